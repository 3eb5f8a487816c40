package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.AALine;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class MediaEleced extends PanelApplet implements MediaObjectInterface, Messages,
    AdjustmentListener, RepaintListener {

  protected int myWidth;
  protected int myHeight;
  public int myFullWidth;
  public int myFullHeight;
  protected int myAscent;

  protected boolean init = false;
  
  protected boolean sleep = false;
  protected boolean readOnly = false;
  protected boolean drawFrame = true;
  
  public boolean modified = true;
  protected boolean parseRecall = false;
  
  protected boolean antiAliasing = true;
  protected AALine aaline;
  protected boolean needsClearMessage = false;
  
  protected int spaceLeft = 60;
  protected int spaceRight = 15;
  protected int spaceTop = 30;
  protected int spaceBottom = 20;
  
  protected int numRow = 5;
  
  protected MediaAnsed[] yLabels;
         protected MediaAnsed oLabelCursor;
         protected MediaAnsed yLabel;
  
  protected int yLabelWidth, yLabelHeight;
  protected int currentRow;
  
  protected boolean redrawElements = true;
  
  protected int xMouse = -20, yMouse = -20;
  
  protected Vector undoVector = new Vector();

  protected String resetRecall; 
  
  protected el elMoving;
  
  protected boolean resizable = true;

  protected NewScrollbar vScroll;
  protected NewScrollbar hScroll;
  protected Image scrollImage;
  protected int scrollbarThickness = 13;
  protected boolean scrollPressed = false;

  protected boolean showHorizontalLine = true;

  protected boolean callTutorial = false;
  protected String tutName = "";
  protected boolean tutorialStartOver = false;

  protected Color axisColor = Color.black;
  protected Color bgColor = Color.white;
  protected Color fgColor = Color.black;
  protected Color fgColorSleep = Color.lightGray;

  protected Image offImage;
  protected Graphics offGraphics;
  public Image offImage2;
  public Graphics offGraphics2;

  protected int defaultOrbitalHeight = 30;

  protected boolean isMOAdvanced = false;
  protected boolean isMOSimpleMode = true;
  protected int MOlabelW = 30;
  protected int MOspaceLeft = 5;
  protected int MOspaceRight = 5;
  protected int MOatomLeftW = 120;
  protected int MOatomRightW = 120;
  protected int MOatom1H;
  protected int MOatom2H;
  protected int MOatom3H;
  protected int MOatom4H;
  protected int MOatom5H;
  protected int MOatom6H;
  protected int MOnameH = 36;
  protected int MOdrawSpaceLeft = 77;
  protected int MOdrawSpace;

  protected MediaAnsed[] MOatomLabels = new MediaAnsed[6];

         protected MediaAnsed[] MObottomLabels;
         protected MediaAnsed MOyLabel;

         protected Color axisColorSleep = Color.lightGray;
         
  public void drawMOAtomLabels(Graphics g, int i0, int i1) {
    int x1, x2, x3, x4, x5, x6;
    int y1, y2, y3, y4, y5, y6;
    // validate must run before getWidth/getHeight, which the positions below depend on.
    MOatomLabels[0].validate(g);
    MOatomLabels[1].validate(g);
    MOatomLabels[2].validate(g);
    MOatomLabels[3].validate(g);
                
    if (isMOAdvanced) {
      MOatomLabels[4].validate(g);
      MOatomLabels[5].validate(g);

      // Advanced mode places three levels on the left and three on the right. Each label is
      // vertically centred on its level height, measured upward from the name band.
      x1 = i0 + MOlabelW + MOspaceLeft;
      y1 = i1 + myHeight - MOnameH - MOatom1H - MOatomLabels[0].getHeight()/2;
      x2 = i0 + MOlabelW + MOspaceLeft;
      y2 = i1 + myHeight - MOnameH - MOatom2H - MOatomLabels[1].getHeight()/2;
      x3 = i0 + MOlabelW + MOspaceLeft;
      y3 = i1 + myHeight - MOnameH - MOatom3H - MOatomLabels[2].getHeight()/2;
      x4 = i0 + myWidth - MOspaceRight - MOatomLabels[3].getWidth();
      y4 = i1 + myHeight - MOnameH - MOatom4H - MOatomLabels[3].getHeight()/2;
      x5 = i0 + myWidth - MOspaceRight - MOatomLabels[4].getWidth();
      y5 = i1 + myHeight - MOnameH - MOatom5H - MOatomLabels[4].getHeight()/2;
      x6 = i0 + myWidth - MOspaceRight - MOatomLabels[5].getWidth();
      y6 = i1 + myHeight - MOnameH - MOatom6H - MOatomLabels[5].getHeight()/2;

      MOatomLabels[4].drawAt(g, x5, y5, false);
      MOatomLabels[5].drawAt(g, x6, y6, false);
                
    } else {
      // Simple mode uses two levels on each side.
      x1 = i0 + MOlabelW + MOspaceLeft;
      y1 = i1 + myHeight - MOnameH - MOatom1H - MOatomLabels[0].getHeight()/2;
      x2 = i0 + MOlabelW + MOspaceLeft;
      y2 = i1 + myHeight - MOnameH - MOatom2H - MOatomLabels[1].getHeight()/2;
      x3 = i0 + myWidth - MOspaceRight - MOatomLabels[2].getWidth();
      y3 = i1 + myHeight - MOnameH - MOatom3H - MOatomLabels[2].getHeight()/2;
      x4 = i0 + myWidth - MOspaceRight - MOatomLabels[3].getWidth();
      y4 = i1 + myHeight - MOnameH - MOatom4H - MOatomLabels[3].getHeight()/2;
    }
    MOatomLabels[0].drawAt(g, x1, y1, false);
    MOatomLabels[1].drawAt(g, x2, y2, false);
    MOatomLabels[2].drawAt(g, x3, y3, false);
    MOatomLabels[3].drawAt(g, x4, y4, false);
  }
  
  public void drawMOBottom(Graphics g, int i0, int i1) {
    int x1, x2, x3, y1;
    int offset=10;
    if (isMOSimpleMode) {
      MObottomLabels[0].validate(g);
      y1 = i1 + myHeight - MOnameH;
      x1 = i0 + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - MObottomLabels[0].getWidth()/2+3;
      // Empty labels are skipped so that no blank box is drawn.
      if (!MObottomLabels[0].getAnswer().equals(""))
        MObottomLabels[0].drawAt(g, x1, y1, false);
    } else {
      MObottomLabels[0].validate(g);
      MObottomLabels[1].validate(g);
      MObottomLabels[2].validate(g);
      y1 = i1 + myHeight - MOnameH;
      x1 = i0 + MOlabelW + MOspaceLeft + MOatomLeftW/2 - MObottomLabels[0].getWidth()/2-offset;
      x2 = i0 + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - MObottomLabels[1].getWidth()/2;
      x3 = i0 + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace + MOatomRightW/2 - MObottomLabels[2].getWidth()/2+offset;
      if (!MObottomLabels[0].getAnswer().equals(""))
        MObottomLabels[0].drawAt(g, x1, y1, false);
      if (!MObottomLabels[1].getAnswer().equals(""))
        MObottomLabels[1].drawAt(g, x2, y1, false);
      if (!MObottomLabels[2].getAnswer().equals(""))
        MObottomLabels[2].drawAt(g, x3, y1, false);
    }
  }
      
  public void drawMOAxis(Graphics g, int i0, int i1) {

    MOyLabel.validate(g);
    int yLabelPos = myHeight/2 - MOyLabel.getHeight()/2;
    int xOffset=5;
    // i1 cancels out below: yLabelPos - yOffset + i1 = MOnameH/2. The arrow tip therefore sits at
    // MOnameH/2 plus the label height, e.g. 18 + 14 = 32.
    int yOffset=yLabelPos + i1-MOnameH/2;
    if (sleep)
      g.setColor(axisColorSleep);
    else
      g.setColor(axisColor);
    //draw vertical line with its arrow head
    g.drawLine(MOlabelW/2+i0+5+xOffset, yLabelPos-yOffset+10+i1+MOyLabel.getHeight(), MOlabelW/2+i0+xOffset , yLabelPos-yOffset+i1+MOyLabel.getHeight());
    g.drawLine(MOlabelW/2+i0-5+xOffset,  yLabelPos-yOffset+10+i1+MOyLabel.getHeight(), MOlabelW/2+i0+xOffset , yLabelPos-yOffset+i1+MOyLabel.getHeight());
    g.drawLine(MOlabelW/2+i0+xOffset, myHeight-MOnameH/2, MOlabelW/2+i0+xOffset, yLabelPos-yOffset+i1+MOyLabel.getHeight());
    
    MOyLabel.drawAt(g, i0 + Math.max(0 , (MOlabelW - MOyLabel.getWidth())/2)+5, i1+MOnameH/2, false);     

        
  }
    
  /**
   * Draw the axis for energy diagram
   */
  public void drawAxis(Graphics g, int i0, int i1) {
    int y;
    //draw vertical line
    g.setColor(axisColor);
    g.drawLine(spaceLeft + i0, spaceTop +i1, spaceLeft +i0, myHeight-spaceBottom +i1 +5 );
    g.drawLine(spaceLeft + i0, spaceTop +i1, spaceLeft - 5+i0, spaceTop +5+i1);
    g.drawLine(spaceLeft + i0, spaceTop +i1, spaceLeft+5+i0, spaceTop +5+i1);
      
    //draw horizontal line
    if (showHorizontalLine)
      g.drawLine(spaceLeft+i0, myFullHeight-spaceBottom +i1+5, myFullWidth-spaceRight + i0, myFullHeight-spaceBottom +i1+5);

    //draw scale
    for (int i=0; i<numRow; i++) {
      // Each tick is centred within its row's orbital height.
      y = getOrbitalYPos(i)+defaultOrbitalHeight/2;
      g.drawLine(spaceLeft - 2 + i0, y+i1, spaceLeft + 2+i0, y+i1);
      yLabels[i].validate(g);
      yLabels[i].drawAt(g, spaceLeft - 2 - yLabels[i].getWidth()+i0, y - yLabels[i].getHeight()/2+i1, false);
    }
    yLabel.validate(g);
    yLabel.drawAt(g, spaceLeft - yLabelWidth/2 + i0+2, spaceTop - yLabelHeight +i1, false);
            
  }
  
  /**
  *  draw a rectangle (as border)
  */      
  public void drawFrame(Graphics g, int x, int y) {
      
    if (sleep)
        g.setColor(fgColorSleep);
    else
        g.setColor(fgColor);
    // The -1 keeps the right and bottom edges inside a myWidth x myHeight area.
    g.drawRect(x, y, myWidth-1, myHeight-1);
  }
  
  /**
  *  For screen change (forcing redraw of all elements)
  */  
  public void redrawAllElements() {
    redrawElements = true;
    notifyRepaintListener();
  }
  
  /**
  *  Draws this object at (x,y) in page coordinates.
  */
  public void drawAt(Graphics g, int i0, int i1, boolean clearBg) {
    // Nothing is drawn while a recall string is being parsed, because the elements may be half
    // built.
    if (parseRecall) {
      return;
    }
    int offsetV = 0, offsetH = 0;
    // A frame that was not marked modified still rebuilds the background on the next draw.
    if (!modified)
      redrawElements = true;
    if (redrawElements) {
      redrawElements = false;
      drawDefaultScreen(); 
    }
    if (vScroll.isVisible()) offsetV = -vScroll.getValue();
    if (hScroll.isVisible()) offsetH = -hScroll.getValue();
    // The moving element is drawn only once the mouse position is known. onEvent sets
    // xMouse/yMouse to -1, which hides it until the next mouse coordinates arrive.
    if (!scrollPressed && elMoving != null && xMouse >=0 && yMouse>=0) {
      // The clean background is copied into offImage2 first, so the moving element never lands in
      // offImage and disappears when it moves.
      offGraphics2.drawImage(offImage, 0, 0, this);
      elMoving.drawAt(offGraphics2, xMouse+offsetH, yMouse+offsetV, true);
      if (vScroll.isVisible() && hScroll.isVisible())
        drawBehindScroll(offGraphics2);
      if (vScroll.isVisible())
        vScroll.paint(offGraphics2);
      if (hScroll.isVisible())
        hScroll.paint(offGraphics2);
      if (antiAliasing && aaline != null) {
        // The anti-aliased strokes are kept in a myWidth x myHeight pixel matrix with every point
        // shifted by +1 in drawLine and drawOval, so the image is drawn at (-1,-1) to undo that
        // shift. The matrix is cleared after each frame, so strokes must be redrawn every time.
        Image i2 = createImage(new MemoryImageSource(myWidth, myHeight, aaline.getMatrix(), 0, myWidth));
        offGraphics2.drawImage(i2, -1, -1, null);
        aaline.clearMatrix();
      }
      g.drawImage(offImage2, i0, i1, this);
    } else {
      if (scrollPressed)
        offGraphics.drawImage(scrollImage, offsetH, offsetV, this);
      if (vScroll.isVisible() && hScroll.isVisible())
        drawBehindScroll(offGraphics);
      if (vScroll.isVisible())
        vScroll.paint(offGraphics);
      if (hScroll.isVisible())
        hScroll.paint(offGraphics);
      if (antiAliasing && aaline != null) {
        Image i2 = createImage(new MemoryImageSource(myWidth, myHeight, aaline.getMatrix(), 0, myWidth));
        offGraphics.drawImage(i2, -1, -1, null);
        aaline.clearMatrix();
      }
      g.drawImage(offImage, i0, i1, this);
    }
    if (drawFrame) {
      drawFrame(g, i0, i1);
    }
    
    // Cleared only after a full draw, so repaintAsked can flag the next frame.
    modified = false;
  }
  
  protected void drawBehindScroll(Graphics g) {
    g.setColor(bgColor);
    // Paints the square where both scrollbars meet, which neither scrollbar covers.
    g.fillRect(myWidth - scrollbarThickness, myHeight-scrollbarThickness, myWidth, myHeight);
  }
  
  public Image emptyAAline(int width, int height) {
    if (aaline != null) {
      // Hands the accumulated strokes over as an image and drops the matrix, so the next drawLine
      // starts a fresh one. Returns null when nothing was drawn.
      Image i2 = createImage(new MemoryImageSource(width, height, aaline.getMatrix(), 0, myWidth));
      aaline = null;
      return i2;
    } else
      return null;
  }

  public void drawLine(Graphics g, int a, int b, int c, int d) {
    drawLine(g, a, b, c, d, 0);
  }

  public void drawLine(Graphics g, int a, int b, int c, int d, int width) {
    if (!antiAliasing) {
      g.drawLine(a, b, c, d);
      return;
    }

    // The matrix is created lazily at the current size, so a later resize does not change an
    // existing one.
    if (aaline == null)
      aaline = new AALine(bgColor, myWidth, myHeight);
    aaline.drawLine(a+1, b+1, c+1, d+1, g.getColor(), width);
  }

  public void drawOval(Graphics g, double x, double y, double a, double b) {
    if (!antiAliasing) {
      g.drawOval((int)x, (int)y, (int)a, (int)b);
      return;
    }

    if (aaline == null)
      aaline = new AALine(bgColor, myWidth, myHeight);
    aaline.drawArc(x+1, y+1, a, b, 0, 360, g.getColor());
  }

  public Graphics getGraphics() {
    if (offGraphics == null)
      _init();	//init was not yet called
    return offGraphics;
  }
  
  /**
  *  Handles the editor's tool and button events
  */  
  public void onEvent(int eventKey) {
    currentRow = -1;
    xMouse = -1;
    yMouse = -1;
    lostCursor();
    // The tool codes pick which element follows the mouse. The orbital is not validated here,
    // unlike the eraser and electrons.
    if (eventKey == 6316) {//orbital
      elMoving = new elOrbital(this);
    } else if (eventKey == 6317) {//eraser
      elMoving = new elErasor(this);
      elMoving.validate(offGraphics);
    } else if (eventKey == 6315) {//electron up
      elMoving = new elElectron(this, true);
      elMoving.validate(offGraphics);
    } else if (eventKey == 6318) {//electron down
      elMoving = new elElectron(this, false);
      elMoving.validate(offGraphics);
    } else if (eventKey == 3002) {//reset (init)
      // Reset restores the recall string when one is set and otherwise empties the diagram, then
      // records the result as a new undo step.
      if (resetRecall != null && !resetRecall.equals(""))
        parseRecall(resetRecall);
      else
        removeAllOrbital();
      updateScrollbar();
      modifyUndoVector();
      redrawAllElements();
      if (tutorialStartOver)
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tutName, "sendEventTut", new Integer(3002));
    } else if (eventKey == 3003) {//undo
      undo();
    } else if (eventKey == 6319 && elMoving != null) {//mouse click
      removeelMoving();
      if (callTutorial)
        callTutorial();
    }
    
  }
         
  protected void undo() {
    updateAfterCartoonFrame();
    int length = undoVector.size();
    // The first entry is the base state and is never removed. With [A, B, C], C is dropped and B
    // is restored; with [A], undo does nothing.
    if (undoVector.size() > 1) {
      undoVector.removeElementAt(length-1);
      String answer = (String)undoVector.lastElement();
      // A null or empty saved answer stands for an empty diagram, so all orbitals are removed
      // rather than parsing "".
      if (answer != null && !answer.equals("")) {
        parseRecall(answer);
      } else
        removeAllOrbital();
      updateScrollbar();
      redrawAllElements();
    }
  }
  
  protected void modifyUndoVector() {
            
    updateAfterCartoonFrame();
                
    String answer = getAnswer();
                
    // Called after each change, so the last entry always matches the current state that undo drops
    // first.
    undoVector.addElement(answer);
                
    // The tooltip and cartoon display are reset once, on the first change after the flag was set.
    if (needsClearMessage) {
      needsClearMessage = false;
      getPanelPage2Parent().removeTooltip();
      Pack.sendMessage(myPage, myMagic, myName, myPage, getParameter("magic"), "cartoon", "resetDisplay", "");  
    }
  }
         
  public boolean lostCursor() {
    if (oLabelCursor != null) {
      // Ends label editing before the reference is dropped, so the label does not keep showing a
      // caret.
      oLabelCursor.lostCursor();
      oLabelCursor = null;
    }

    redrawAllElements();
    // Predefined cursor 0 is the default arrow.
    setMyJdkCursor(Cursor.getPredefinedCursor(0));
    return true;
  }
         
  public boolean gainedCursor() {
    return true;
  }
         
  public boolean isResizable() {
    return resizable;
  }
  
  public void resize(int i0, int i1) {
    myWidth  = i0;
    myHeight = i1;
    // The ascent is taken as half the height, which centres the object on the text line.
    myAscent = myHeight/2;
    notifyRepaintListener();
  }
         
  public void repaintAsked(RepaintEvent event) {
    modified = true;
  }
  
  public void repaintMe(MediaObjectInterface object) {
    // Repaints from a child are acted on only while a label is being edited.
    if (oLabelCursor != null) {
      drawDefaultScreen();
      notifyRepaintListener();
    }
  }
  
  public String getText() {
    String answer = new String();
    answer = "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+myWidth+" height="+myHeight+">";
    // The answer is embedded in the tag unless that fix is removed, in which case the tag carries
    // only size and parameters.
    if (!Pack.removeFix("feature0093"))
      answer += getAnswer();
    answer += "</object>";
    return answer;
  }
  
  public void setModified(boolean b) {
    modified = b;
  }
         
  public boolean isModified() {
    return modified;
  }
  
  public void keyTyped(KeyEvent ke) {
    if (init && !sleep && !readOnly && oLabelCursor != null) {
      String answer = oLabelCursor.getAnswer();
      oLabelCursor.keyTyped(ke);
      redrawAllElements();
      // Only an edit that changed the label text adds an undo step; keys that leave the answer
      // unchanged just redraw.
      if (!answer.equals(oLabelCursor.getAnswer())) {
        updateScrollbar();
        modifyUndoVector();
      }
    }
  }
  
  protected void removeelMoving() {
    updateScrollbar();
    elMoving = null;
    setMyJdkCursor(Cursor.getPredefinedCursor(0));
    redrawAllElements();
  }
}
