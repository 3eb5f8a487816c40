package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A bracket around a group of components, with an editable charge value
 * drawn next to its right side.
 */
public class leCharge implements le, RepaintListener {

  protected int xPos, yPos, xPosMax, yPosMax;
  protected int activeMoreLength, space, deltaXCharge, deltaYCharge, sizeequaCharge;
  protected boolean isActive = false,
                  isHighlight = false,
                  modified = false,
                  sleep = false,
                  hasCursor = false;
  protected Color bgColor, chargeColor, chargeColorActive, chargeColorSleep;
  protected MediaLewised myObserver;
  protected MediaObjectInterface myAnsed;
  protected int oldAnsedWidth, oldAnsedHeight;
  protected le notFixedLe;
  protected int deltaX, deltaY;
  Vector insideVect;
  protected String userDefinedName = "";

  /**
   * The ansed is built with number and sign menus, no border and no margins. The defaults for
   * getType() supply the colours as background, normal, active and sleep, and the sizes as margin,
   * space, x offset, y offset and text size.
   */
  public leCharge(MediaLewised observer, Vector vect) {
    myObserver = observer;
    insideVect = vect;
    Color[] tmpColor = myObserver.getDefaultColor(getType());
    bgColor = tmpColor[0];
    chargeColor = tmpColor[1];
    chargeColorActive = tmpColor[2];
    chargeColorSleep = tmpColor[3];
    int[] tmpSize = myObserver.getDefaultSize(getType());
    activeMoreLength = tmpSize[0];
    space = tmpSize[1];
    deltaXCharge = tmpSize[2];
    deltaYCharge = tmpSize[3];
    sizeequaCharge = tmpSize[4];
    Hashtable ansedInfo = new Hashtable();
    ansedInfo.put("requestFocus", "false");
    ansedInfo.put("monitor_page", "module");
    ansedInfo.put("lastPage", "index");
    ansedInfo.put("form", "next");
    ansedInfo.put("console", "none");
    ansedInfo.put("fontName", Pack.defaultFont);
    ansedInfo.put("cantoon_page", "main");
    ansedInfo.put("isEditBox", "");
    ansedInfo.put("sizeequa", String.valueOf(sizeequaCharge));
    ansedInfo.put("reset", "");
    ansedInfo.put("mainHTML", "main");
    ansedInfo.put("isChemistryCharge", "true");
    ansedInfo.put("bordervisible", "false");
    ansedInfo.put("menu", "numbers,plusminus");
    ansedInfo.put("extraW", "false");
    ansedInfo.put("useOffsetX", "false");
    ansedInfo.put("setBold", "false");
    ansedInfo.put("useBlueSelection", "true");
    ansedInfo.put("isNewSelection", "true");
    ansedInfo.put("marginX", "0");
    ansedInfo.put("marginY", "0");
    myAnsed = MediaObjectFactory.getMediaObject("MediaAnsed", ansedInfo, myObserver);
    ((PanelApplet)myAnsed).addRepaintListener(this);
    myAnsed.validate(observer.getGraphics());
    modified = true;
  }

  /**
   * Obtient la position du composant
   * @return la position en x du composant
   */
  public int getX() {
    return xPos;
  }

  /**
   * Obtient la position du composant
   * @return la position en y du composant
   */
  public int getY() {
    return yPos;
  }

  /**
   * Impose la position du composant
   * @param x la position en le x
   */
  public void setX(int x) {
    // The right edge moves by the same amount as the left edge, so the width stays the same. For
    // example, xPos 10, xPosMax 40 and x 15 give xPosMax 45.
    xPosMax = xPosMax - xPos + x;
    xPos = x;
  }

  /**
   * Impose la position du composant
   * @param y la position en le y
   */
  public void setY(int y) {
    // The bottom edge moves with the top edge, so the height is kept.
    yPosMax = yPosMax - yPos + y;
    yPos = y;
  }

  /**
   * Défini le déplacement du composant
   * @param x la translation en x
   */
  public void setTranslateX(int x) {
    deltaX = x;
  }

  /**
   * Défini le déplacement du composant
   * @param y la translation en y
   */
  public void setTranslateY(int y) {
    deltaY = y;
  }

  /**
   * Obtient la taille de la composante lors du dessin
   * @return la largeur
   */
  public int getWidth() {
    // The width counts the bracket and the charge value beside it, but not the gap deltaXCharge
    // between them.
    return xPosMax - xPos + (myAnsed != null ? myAnsed.getWidth() : 0);
  }

  /**
   * Obtient la taille de la composante lors du dessin
   * @return l'hauteur
   */
  public int getHeight() {
    return yPosMax - yPos;
  }


  /**
   * Cherche si le composant possède une taille fixe.
   * @return la largeur. 0 si non fixe
   */
  public int getFixWidth() {
    return 0;
  }

  /**
   * Cherche si le composant possède une taille fixe.
   * @return la hauteur. 0 si non fixe
   */
  public int getFixHeight() {
    return 0;
  }

  /**
   * Obtient le type de la composante
   * @return 5, type de la composante
   */
  public int getType() {
    return 5;
  }

  /**
   * Recalcule la taille de la charge et déplace le composant si sa largeur a changé
   * @param g un graphique de base pour les calcul de taille
   */
  public void validate(Graphics g) {
    if (myAnsed != null) {
      int oldWidth = myAnsed.getWidth();
      myAnsed.validate(g);
      if (oldWidth != myAnsed.getWidth()) {
        int deltaWidth = myAnsed.getWidth() - oldWidth;
        // When the charge text grows or shrinks, the observer is told the change in width so that
        // whatever lies to its right can be shifted.
        myObserver.moveCharge(this, deltaWidth);
      }
    }
  }

  /**
   * Dessine la charge à l'écran
   * @param g le graphique où dessiner la charge
   * @param x la position en x
   * @param y la position en y
   * @param diff la composante est elle la selection courante ?
   */
  public void drawAt(Graphics g, int x, int y, boolean diff) {
    // The sleep colour takes priority over both the highlight and the active state.
    if (sleep) {
      g.setColor(chargeColorSleep);
      if (myAnsed != null) {
        ((MediaAnsed)myAnsed).changePenColor(chargeColorSleep);
      }

    } else if (!Pack.removeFix("feature0118") && isHighlight && !isActive) {
      if (myAnsed != null) {
        ((MediaAnsed)myAnsed).changePenColor(myObserver.getHighlightColor());
      }
      g.setColor(chargeColor);

    } else if (isHighlight) {
      if (myAnsed != null) {
        ((MediaAnsed)myAnsed).changePenColor(myObserver.getHighlightColor());
      }
      g.setColor(chargeColor);

    } else if (isActive) {
      g.setColor(chargeColorActive);
      if (myAnsed != null) {
        ((MediaAnsed)myAnsed).changePenColor(chargeColorActive);
      }

    } else {
      g.setColor(chargeColor);

      if (myAnsed != null) {
        ((MediaAnsed)myAnsed).changePenColor(chargeColor);
      }
    }
    // Each side of the bracket is a vertical line with two serifs sizeBase pixels long that point
    // inward at the top and the bottom.
    int xSize = xPosMax - xPos;
    int ySize = yPosMax - yPos;
    int sizeBase = 4;
    g.drawLine(x, y, x, y + ySize);
    g.drawLine(x + xSize, y, x + xSize, y + ySize);
    g.drawLine(x, y, x + sizeBase, y);
    g.drawLine(x, y + ySize, x + sizeBase, y + ySize);
    g.drawLine(x + xSize, y, x + xSize - sizeBase, y);
    g.drawLine(x + xSize, y + ySize, x + xSize - sizeBase, y + ySize);

    if (myAnsed != null) {
      // clear the area of the previous, possibly larger, ansed
      int maxWidth = Math.max(oldAnsedWidth, myAnsed.getWidth());
      int maxHeight = Math.max(oldAnsedHeight, myAnsed.getHeight());
      g.setColor(bgColor);
      g.fillRect(x + xSize + deltaXCharge, y - 1 + deltaYCharge,
              maxWidth + 2, maxHeight + 2);
      myAnsed.drawAt(g, x + xSize + deltaXCharge,
              y + deltaYCharge, false);
    }
    // Drawing clears modified. The repaint callback, sleep, wakeUp and construction set it again.
    modified = false;
  }

  /**
   * L'aimant est il vers la composante souris
   * @param mouseX position en x de la souris
   * @param mouseY position en x de la souris
   * @param sourisWidth longueur de la souris
   * @param sourisHeight hauteur de la souris
   * @param notFixed composant non posé
   * @return vrai si la souris est autour du composant
   */
  public boolean inActiveZone(int mouseX, int mouseY, int sourisWidth, int sourisHeight, le notFixed) {
    // Only type 4 components react to this zone. Any other type is never attracted, even when it
    // lies inside the zone.
    if (notFixed.getType() == 4) {
      // we test if the link is near from the active zone
      if (onLeft(mouseX, mouseY, sourisWidth, sourisHeight) ||
              onRight(mouseX, mouseY, sourisWidth, sourisHeight) ||
              onAnsed(mouseX, mouseY, sourisWidth, sourisHeight)) {
        return true;
      }
    }
    return false;
  }

  protected boolean onLeft(int mouseX, int mouseY, int sourisWidth, int sourisHeight) {
    // The zone is a band of ±activeMoreLength around the left vertical, stretched by the same
    // margin above and below.
    if (mouseX + sourisWidth >= xPos - activeMoreLength &&
            mouseX <= xPos + activeMoreLength &&
            mouseY + sourisHeight >= yPos - activeMoreLength &&
            mouseY <= yPosMax + activeMoreLength) {
      return true;
    }
    return false;
  }

  /**
   * L'aimant est il vers la composante souris
   * @param mouseX position en x de la souris
   * @param mouseY position en x de la souris
   * @param sourisWidth longueur de la souris
   * @param sourisHeight hauteur de la souris
   * @return vrai si la souris est autour du composant
   */
  protected boolean onRight(int mouseX, int mouseY, int sourisWidth, int sourisHeight) {
    if (mouseX + sourisWidth >= xPosMax - activeMoreLength &&
            mouseX <= xPosMax + activeMoreLength &&
            mouseY + sourisHeight >= yPos - activeMoreLength &&
            mouseY <= yPosMax + activeMoreLength) {
      return true;
    }
    return false;
  }

  /**
   * L'aimant est il vers la composante souris
   * @param mouseX position en x de la souris
   * @param mouseY position en x de la souris
   * @param sourisWidth longueur de la souris
   * @param sourisHeight hauteur de la souris
   * @return vrai si la souris est autour du composant
   */
  protected boolean onAnsed(int mouseX, int mouseY, int sourisWidth, int sourisHeight) {
    if (myAnsed != null) {
      // drawAt places the value at xPosMax + deltaXCharge.
      int ansedX = xPosMax + deltaXCharge;
      int ansedY = yPos + deltaYCharge;
      if (mouseX + sourisWidth >= ansedX - activeMoreLength &&
              mouseX <= ansedX + myAnsed.getWidth() + activeMoreLength &&
              mouseY + sourisHeight >= ansedY - activeMoreLength &&
              mouseY <= ansedY + myAnsed.getHeight() + activeMoreLength) {
        return true;
      }
    }
    return false;
  }

  /**
   * Teste si le non accroché peut y être accroché.
   * Seuls les composants de type 4 s'accrochent.
   * @param mouseX position en x de la souris
   * @param mouseY position en x de la souris
   * @param notFixed le non accroché
   * @return si la composante s'accroche
   */
  public boolean isSnappable(int mouseX, int mouseY, le notFixed) {
    if (notFixed.getType() == 4) {
      return true;
    }
    return false;
  }

  /**
   * Accroche au composant un non accroché.
   * Si la valeur est fixée, la dernière variable doit être oubliée
   * @param x position en x de la souris
   * @param y position en x de la souris
   * @param notFixed le non accroché
   * @param fix en train d'être accroché ou décroché
   */
  public void addLe(int x, int y, le notFixed, boolean fix) {
    // A type 4 component is placed one pixel to the right of the bracket, with its y set to the
    // bracket's bottom edge.
    if (notFixed.getType() == 4) {
      // add the new link beyond the charge
      notFixed.setX(xPosMax + 1);
      notFixed.setY(yPosMax);

    } else if (!fix && notFixed.getType() != 6) {
      // remember the component being placed so that updateSize includes it
      notFixedLe = notFixed;
    }
  }

  /**
   * Enlève le composant d'un voisinage.
   * Cette fonction doit être exécutée quand le composant est libéré ou quand
   * le composant a été déplacé.
   * Si la valeur est fixée, la dernière variable doit être oubliée
   * @param x position en x de la souris
   * @param y position en x de la souris
   * @param notFixed le non accroché
   * @param fix en train d'être accroché ou décroché
   */
  public void removeLe(int x, int y, le notFixed, boolean fix) {
    if (!fix) {
      notFixedLe = null;
    }
  }

  /**
   * Obtient la structure dans laquelle est contenue cette charge
   * @return un vecteur
   */
  public Vector getInsideStructure() {
    return insideVect;
  }

  /**
   * Ajoute un composant à l'intérieur de la charge.
   * @param add le composant à ajouter
   * @param fix la composante est elle fixe ?
   * @return vrai si l'ajout est réussi
   */
  public boolean addInsideLe(le add, boolean fix) {
    // A charge cannot hold another charge or a type 6 component.
    if (add.getType() == 5 ||
            add.getType() == 6) {
      // we have a invalid type
      return false;
    }
    int index = -1;
    // A fixed component is accepted only if it is already inside. A component that is not fixed
    // joins only through its first neighbour that is neither null nor type 6 and already belongs
    // to this charge.
    if (fix) {
      // we present a fix element
      index = insideVect.indexOf(add);

    } else {
      // we present a le which will be added to the circuit
      // we check if we have a valid neighbour
      le[] tmpNei = add.getNeighbor();
      int i = 0;
      // The loop skips neighbours that are null or type 6. The check after it repeats the same
      // tests, so the array is never read out of bounds.
      while (i < tmpNei.length &&
              (tmpNei[i] == null ||
              tmpNei[i].getType() == 6)) {
        i++;
      }
      if (i < tmpNei.length &&
              tmpNei[i] != null &&
              tmpNei[i].getType() != 6) {
        index = insideVect.indexOf(tmpNei[i]);
      }
    }

    if (index != -1) {
      // Only a component that is not fixed is appended. A fixed one is already in the vector, so
      // it is not added twice.
      if (!fix) {
        insideVect.addElement(add);
      }
      return true;
    }
    return false;
  }

  /**
   * Enleve un composant à l'intérieur de la charge.
   * @param rem le composant à enlever
   * @return vrai si l'enlèvement est réussi
   */
  public boolean removeInsideLe(le rem) {
    int index = insideVect.indexOf(rem);
    if (index != -1) {
      insideVect.removeElementAt(index);
      return true;
    }
    return false;
  }

  /**
   * Recalcul la taille du composant en fonction de son
   * contenu.
   * @param topOElement liste des éléments au premier niveau
   * @param toposuOfElement informations des groupes, avec leur décalage
   * @param elements les composants de chaque groupe
   */
  public void updateSize(Vector topOElement, Vector toposuOfElement, Vector elements) {
    // An empty charge asks the observer to remove it and keeps its old bounds, so no box is ever
    // computed from an empty set.
    if (insideVect.size() == 0) {
      myObserver.removeLe(this);
      return;
    }

    // The first measured element resets the box and later ones only widen it. This keeps stale
    // bounds from an earlier layout out of the result.
    boolean firstPass = true;
    Vector vect = new Vector();

    if (topOElement != null) {
      // elements of the groups, shifted by the group offset
      for (int i = 0; i < topOElement.size(); i++) {
        Vector currentVector = (Vector)elements.elementAt(i);
        // Entries 5 and 6 of each group's info vector hold the group's x and y offsets, as
        // Integers. Element positions inside a group are relative, so the offset turns them into
        // the charge's coordinates.
        int deltaX = ((Integer)((Vector)toposuOfElement.elementAt(i)).elementAt(5)).intValue();
        int deltaY = ((Integer)((Vector)toposuOfElement.elementAt(i)).elementAt(6)).intValue();
        // now we obtain the currentElements
        for (int j = 0; j < currentVector.size(); j++) {
          le currentle = (le)currentVector.elementAt(j);
          if (currentle.getType() == 5 ||
                  currentle.getType() == 6 ||
                  insideVect.indexOf(currentle) == -1) {
            // the element is not in the charge, or is of a type not measured here
            continue;
          }
          vect.addElement(currentle);
          resizeCharge(firstPass, currentle.getX() + deltaX,
                  currentle.getY() + deltaY,
                  currentle.getWidth(),
                  currentle.getHeight());
          firstPass = false;
        }
      }
    }

    // browse the remaining elements inside the charge
    for (int i = 0; i < insideVect.size(); i++) {
      le tmpInside = (le)insideVect.elementAt(i);
      // The indexOf test on insideVect always passes here because the element was just read from
      // it. The real filter is the vect test, which stops an element already measured through a
      // group from counting twice.
      if (tmpInside.getType() == 5 ||
              vect.indexOf(tmpInside) != -1 ||
              insideVect.indexOf(tmpInside) == -1) {
        // skip charges and elements already measured
        continue;
      }
      vect.addElement(tmpInside);
      resizeCharge(firstPass, tmpInside.getX(),
              tmpInside.getY(),
              tmpInside.getWidth(),
              tmpInside.getHeight());
      firstPass = false;
    }

    // This element is not in insideVect yet, so it is added here with reset false; it can only
    // enlarge a box already set by the earlier passes, never start one.
    if (notFixedLe != null) {
      // we take care of this element
      resizeCharge(false, notFixedLe.getX(),
              notFixedLe.getY(),
              notFixedLe.getWidth(),
              notFixedLe.getHeight());
    }
    // The padding is added after all the elements are measured, so the bracket encloses the
    // content with a margin of space on every side. For example, content spanning 10..50 with
    // space 3 gives xPos 7 and xPosMax 53.
    xPos -= space;
    yPos -= space;
    xPosMax += space;
    yPosMax += space;
  }

  /**
   * Redéfini le composant
   * @param reset est on en mode remise à zéro  ?
   * @param x position en x du composant noté
   * @param y position en x du composant noté
   * @param width longueur du composant noté
   * @param height hauteur du composant noté
   */
  protected void resizeCharge(boolean reset, int x, int y, int width, int height) {
    // With reset the box becomes exactly this element's rectangle. Otherwise it becomes the union,
    // for example (0,0,10,10) joined with x 5, width 20 gives xPosMax 25.
    if (reset) {
      xPos = x;
      yPos = y;
      xPosMax = x + width;
      yPosMax = y + height;
    } else {
      xPos = Math.min(xPos, x);
      yPos = Math.min(yPos, y);
      xPosMax = Math.max(xPosMax, x + width);
      yPosMax = Math.max(yPosMax, y + height);
    }
  }

  /**
   * Poids du composant.
   * @return 0
    */
  public int getWeight() {
    return 0;
  }

  /**
   * Est ce que ce composant est actif ?
   * @return si le composant est actif
   */
  public boolean isActive() {
    return isActive;
  }

  /**
   * Change <CODE>active</CODE>
   * @param t nouvelle valeur
   */
  public void setActive(boolean t) {
    isActive = t;
  }

  /**
   * Calcule le déplacement pour connecter le objet en phase d'accroche
   * @param sourisX mouse position.
   * @param forLink computing for links ?
   * @return new point snapping position.
   */
  public int[] getSnapPos(int sourisX, le forLink) {
    int[] returnValue = new int[2];
    returnValue[0] = 0;
    returnValue[1] = 0;
    return returnValue;
  }

  /**
   * Calcule le déplacement pour connecter le objet en phase d'accroche
   * @param sourisX mouse position.
   * @param sourisY mouse position.
   * @param forLink computing for links ?
   * @return new point snapping position.
   */
  public int[] getSnapPos(int sourisX, int sourisY, le forLink) {
    int[] returnValue = new int[2];
    returnValue[0] = 0;
    returnValue[1] = 0;
    return returnValue;
  }

  /**
   * Obtient le statut si oui ou non le composant à changer
   * @return vrai si nécessite une redraw
   */
  public boolean isModified() {
    return modified;
  }

  /**
   * Remise à zéro du composant
   */
  public void reInit() {
  }

  /**
   * Obtient l'objet gardant la réponse de l'élève
   * @return un objet
   */
  public Object getData() {
    if (myAnsed != null) {
      return myAnsed.getAnswer();
    }
    return null;
  }

  /**
   * Is the component removable when the user wants to remove a part of the circuit
   * @return true if removable
   */
  public boolean isRemovable() {
    return true;
  }

  /**
   * Set user data in the component
   * @param o a Object
   */
  public void setData(Object o) {
    if (myAnsed != null && o instanceof String) {
      oldAnsedWidth = myAnsed.getWidth();
      oldAnsedHeight = myAnsed.getHeight();
      myAnsed.setAnswer((String)o);
    }
  }

  /**
   * Obtient les voisin de la composante
   * @return un tableau
   */
  public le[] getNeighbor() {
    // A fresh empty pair is returned on each call, so callers see two null neighbours, and
    // setNeighbor has no effect.
    return new le[2];
  }

  /**
   * Défini les voisins à un composant.
   * @param neighbor les voisins du composant
   */
  public void setNeighbor(le[] neighbor) {
  }
  /**
   * Modifie le voisin correspondant à une composante
   * @param old l'ancien voisin
   * @param newneighbor le nouveau voisin
   * @param index l'index où appliquer le changement
   */
  public void changeNeighbor(le old, int newneighbor, int index) {
  }

  /**
   * Défini l'orientation de la composante.
   * @param orientation la nouvelle orientation
   */
  public void setOrientation(int orientation) {
  }

  /**
   * Obtient l'orientation de la composant
   * @return 0
   */
  public int getOrientation() {
    return 0;
  }

  /**
   * Met en valeur le composant, sauf si l'observateur l'interdit
   * pour ce nom.
   * @param highlight vrai si sélectionné
   * @param recursif si recursif au voisin
   * @param sco le sens de la recherche
   */
  public void setHighlight(boolean highlight, boolean recursif, int sco) {
    // Names the observer marks as not to be highlighted keep their current highlight state,
    // whatever flag is passed.
    if (myObserver.isNoHighlight(userDefinedName)) {
      return;
    }
    isHighlight = highlight;
  }

  /**
   * Le composant est-il en valeur ?
   * @return vrai si en valeur
   */
  public boolean isHighlight() {
    return isHighlight;
  }

  /**
   * Zone du composant sous le point donné.
   * @return 0
   */
  public int zoneUnder(int x, int y) {
    return 0;
  }
  
  /**
   * Rend le composant non accessible en écriture. Utilisé
   * principalement pour les affichages
   */
  public void sleep() {
    sleep = true;
    if (myAnsed != null) {
      myAnsed.sleep();
    }
    modified = true;
  }

  /**
   * Rend le composant naturel
   */
  public void wakeUp() {
    sleep = false;
    if (myAnsed != null) {
      myAnsed.wakeUp();
    }
    modified = true;
  }

  /**
   * Message de perte du curseur sur l'ansed
   * @return si le composant est libéré ou pas
   */
  public boolean lostCursor() {
    if (myAnsed != null) {
      // The ansed returns true when it lets the cursor go. If it refuses, this component keeps the
      // cursor and reports that it was not released.
      hasCursor = !myAnsed.lostCursor();
      if (hasCursor) {
        return false;
      }
      return true;
    }
    return true;
  }

  /**
   * Message d'obtention du curseur sur l'ansed
   * @return si le composant est saisissable
   */
  public boolean gainedCursor() {
    if (myAnsed != null) {
      hasCursor = myAnsed.gainedCursor();
      return hasCursor;
    }
    return false;
  }

  /**
   * Implementation of the mouseListener interface
   * to forward a click on the charge value to the ansed
   * @param e an <code>MouseEvent</code> value
   */
  public void mousePressed(fenveNex.jdk.MouseEvent e) {
    int mouseX = e.getX();
    int mouseY = e.getY();

    // we compute the ansed position
    int x = xPosMax;
    int y = yPos + deltaYCharge;

    if (myAnsed != null &&
            mouseX >= x &&
            mouseX <= x + myAnsed.getWidth() + deltaXCharge + 2 &&
            mouseY >= y &&
            mouseY <= y + myAnsed.getHeight()) {
      // maybe the ansed will have the cursor
      if (!hasCursor) {
        myObserver.initCursor(this);
      }
      // we compute the new mousePosition
      e.translatePoint(-x - deltaXCharge, -y);
      myAnsed.mousePressed(e);
      e.translatePoint(x + deltaXCharge, y);
    }
  }

  public void mouseReleased(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      // The other mouse events are shifted by the same offset as in mousePressed, the position
      // where drawAt paints the ansed.
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseReleased(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  public void mouseClicked(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseClicked(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  public void mouseMoved(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseMoved(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  public void mouseDragged(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseDragged(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  public void mouseEntered(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseEntered(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  public void mouseExited(fenveNex.jdk.MouseEvent e) {
    if (myAnsed != null) {
      e.translatePoint(-xPosMax - deltaXCharge, -yPos - deltaYCharge);
      myAnsed.mouseExited(e);
      e.translatePoint(xPosMax + deltaXCharge, yPos + deltaYCharge);
    }
  }

  /**
   * Implementation of the keyListener interface
   * to allow the entry of some text
   * @param aKE an <code>KeyEvent</code> value
   */
  public void keyPressed(fenveNex.jdk.KeyEvent aKE) {
    if (myAnsed != null) {
      // The size is saved before the key changes the text, so that drawAt can clear the larger of
      // the old and new areas.
      oldAnsedWidth = myAnsed.getWidth();
      oldAnsedHeight = myAnsed.getHeight();
      myAnsed.keyPressed(aKE);
    }
  }

  public void keyTyped(fenveNex.jdk.KeyEvent aKE) {
    if (myAnsed != null) {
      myAnsed.keyTyped(aKE);
    }
  }

  public void keyReleased(fenveNex.jdk.KeyEvent aKE) {
    if (myAnsed != null) {
      myAnsed.keyReleased(aKE);
    }
  }

  public void repaintAsked(RepaintEvent re) {
    // manage the modifications on a le
    modified = true;
    myObserver.notifyRepaintListener();
  }

  public void repaintMe(fenveNex.media.MediaObjectInterface source) {
  }

  public void setUserDefinedName(String name) {
    userDefinedName = name;
  }

  public String getUserDefinedName() {
    return userDefinedName;
  }
}
