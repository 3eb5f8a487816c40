/*
 * Abstract base for selector panels, holding the drawing colours, image set, display and
 * drag-and-drop settings read by classes such as TextFieldSelector, plus an abstract text-width
 * measure.
 */
package fenveNex.tree;

import fenveNex.panel.PanelApplet;

import java.awt.Color;

public abstract class SelectorInterface extends PanelApplet
{
  public DefineImage images;
  // les couleurs d'affichage
  public Color colorWrite,colorLine,colorLink,colorBack,colorScroll,
               colorInvVideo,
               dragColor,dragColorMulti,
               colorButton;
  public boolean boxBeforeFolder,displaySelected,hideRoot;
  protected int borderLeft;
  public String dragAllowed,dropAllowed;
  public boolean isHomework;

  public abstract int stringWidth(String text);
}
