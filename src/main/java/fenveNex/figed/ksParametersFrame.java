/*
 * A settings and debugging window for a FigEd instance, laid out with FlowLayout. It holds
 * buttons, checkboxes and two numeric text fields. Every control reports back to this frame, which
 * picks an action by the control's label text and calls the matching method on the stored FigEd.
 * "reload parameters" also writes the static feLocus.DMAX. The label strings in the constructor
 * must therefore match those in the two listener methods exactly.
 */
package fenveNex.figed;

import fenveNex.jdk.ActionEvent;
import fenveNex.jdk.ActionListener;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.ItemListener;
import fenveNex.jdk.MyButton;
import fenveNex.jdk.MyCheckbox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

class ksParametersFrame extends Frame implements ItemListener,ActionListener
{
  /**
   * Fixed 300x300 size, used by resize in the constructor and reported by both preferredSize and
   * getMinimumSize.
   */
  private int W = 300;
  private int H = 300;
  private FigEd 	theApplet;
  private TextField 	lociD;
  private MyCheckbox 	showIntersections;
  private MyCheckbox 	showLoci;
  private MyCheckbox   	noRecalc;
  private MyCheckbox	showRightAngles;
  private MyCheckbox	dontCatch;
  private TextField	testTool;

  public ksParametersFrame(FigEd applet)
  {
    super("FigEd Parameters");
    theApplet = applet;
    setLayout(new FlowLayout());
    
    // lociD's text becomes feLocus.DMAX on "reload parameters"; testTool's text is the integer
    // passed to TestTool.
    lociD = new TextField("2",6);
    testTool = new TextField("100",6);

    showIntersections = new MyCheckbox("show intersections");
    showLoci  = new MyCheckbox("show loci");
    noRecalc = new MyCheckbox("no recalc");
    showRightAngles = new MyCheckbox("show right angles");
    dontCatch = new MyCheckbox("don't catch points");

    // This frame is the only listener, and itemStateChanged ignores the checked state, so both
    // checking and unchecking call the same Switch method.
    showIntersections.addItemListener(this);
    showLoci.addItemListener(this);
    noRecalc.addItemListener(this);
    showRightAngles.addItemListener(this);
    dontCatch.addItemListener(this);

    MyButton button;

    // Every button shares this listener, so its label is the only key actionPerformed has;
    // renaming one here means changing the matching string there.
    add(button = new MyButton("t"));
    button.addActionListener(this);
    add(button = new MyButton("triangle"));
    button.addActionListener(this);

    add(button = new MyButton("clean up"));
    button.addActionListener(this);

    add(button = new MyButton("clean up intersections"));
    button.addActionListener(this);

    add(button = new MyButton("long lines"));
    button.addActionListener(this);

    add(button = new MyButton("reconstruct"));
    button.addActionListener(this);


    add(showIntersections);
    add(showLoci);
    add(noRecalc);
    add(showRightAngles);
    add(dontCatch);

    add(button = new MyButton("print figels"));
    button.addActionListener(this);

    add(button = new MyButton("print for recall"));
    button.addActionListener(this);

    add(button = new MyButton("check construction"));
    button.addActionListener(this);


    add(new Label("loci d"));
    add(lociD);
    add(button = new MyButton("reload parameters"));
    button.addActionListener(this);

    add(button = new MyButton("test tool"));
    button.addActionListener(this);
    add(testTool);

    add(button = new MyButton("count figels"));
    button.addActionListener(this);

    add(button = new MyButton("kill me!"));
    button.addActionListener(this);


    // The frame sizes and shows itself during construction, so creating it is enough to display
    // it.
    resize(new Dimension(W,H));
    show();
  }

  public Dimension preferredSize()
  {
    return new Dimension(W, H);
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(W, H);
  }


  public void paint(Graphics g)
  {
    super.paint(g);
    // Subtracting one keeps the border inside the frame, since drawRect spans width+1 by height+1
    // pixels.
    g.drawRect(0,0,size().width-1,size().height-1);
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() instanceof MyCheckbox)
    {
      // Checks run in order and return on the first match; a label matching none of them does
      // nothing.
      String label = ((MyCheckbox)e.getSource()).getLabel();
      if (label.equals("show intersections"))
      {
         theApplet.SwitchIntersections();
         return;
      }
      if (label.equals("show loci"))
      {
         theApplet.SwitchLoci();
         return;
      }
      if (label.equals("no recalc"))
      {
         theApplet.SwitchNoRecalc();
         return;
      }
      if (label.equals("show right angles"))
      {
         theApplet.SwitchRightAngles();
         return;
      }
      if (label.equals("don't catch points"))
      {
         theApplet.SwitchCatch();
         return;
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof MyButton)
    {
      String label = ((MyButton)e.getSource()).getLabel();
      if (label.equals("reload parameters") )
      {
        // DMAX is set before RecalcLoci so the recalculation uses the new value, and the repaint
        // follows it. Text that is not a number throws NumberFormatException and leaves DMAX
        // unchanged.
        feLocus.DMAX = new Double(lociD.getText()).doubleValue();
        theApplet.RecalcLoci();
        theApplet.repaintFigure();
        return;
      }
      if (label.equals("print figels") )
      {
        theApplet.PrintAllFigureElements();
        return;
      }
      if (label.equals("print for recall") )
      {
        theApplet.PrintForRecall();
        return;
      }
      if (label.equals("check construction") )
      {
        theApplet.CheckConstruction();
        return;
      }
      if (label.equals("test tool") )
      {
        // Text that is not an integer throws NumberFormatException before TestTool is called.
        theApplet.TestTool(new Integer(testTool.getText()).intValue());
        return;
      }
      if (label.equals("count figels") )
      {
        theApplet.CountFigels();
        return;
      }
      if (label.equals("kill me!"))
      {
        // Closes only this window; the FigEd and its figure are left as they are.
        dispose();
        return;
      }
      if (label.equals("clean up"))
      {
        theApplet.CleanUpFigureElements();
        return;
      }
      if (label.equals("clean up intersections"))
      {
        theApplet.CleanUpIntersections();
        return;
      }
      if (label.equals("triangle"))
      {
      }
      if (label.equals("long lines"))
      {
        theApplet.LongLinesFigureElements();
        return;
      }
      if (label.equals("reconstruct"))
      {
        theApplet.ReconstructFigureElements();
        return;
      }
      if (label.equals("t"))
      {
        theApplet.T();
        return;
      }

   }

  }

}
