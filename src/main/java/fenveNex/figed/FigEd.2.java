package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Figure editor that routes mouse and key input to the active Tool and keeps an off-screen image
 * the size of the component for double buffering.
 */
public class FigEd extends FigBase
  implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable, UndoObjectInterface
{

  protected Image im;
  protected Graphics offscreen;

  public static boolean showIntersections = false;
  public static boolean showLoci = false;
  public static boolean noRecalc = false;
  public static boolean showRightAngles = false;

  protected ParseCheck stCheck;
  private String checkGraph;
  protected String paramReset;
  protected String paramRecall;
  protected String paramCheck;
  protected String paramWarning;
  protected int paramMode;

  protected boolean showDrag = false;
  protected boolean showTools = true;

  protected double xc1;
  protected double yc1;
  protected boolean showMagnifier = false;

  protected int appW;
  protected int appH;

  protected boolean sleep = false;
  protected String goToRight = null;

  protected boolean tutorMode = false;
  protected boolean graphDrawn = false;

  public boolean startEnd = false;
  public boolean isJavaAntiAliasing = false;

  public boolean noRightClick = false;
  public boolean doubleClickOn = false;
  public boolean noDoubleClick = true;
  public long lastMousePressedTime;
  public int lastPressedX;
  public int lastPressedY;
  public int doubleClickDistance = 5;
  public int doubleClickSpeedMS = 500;

  public boolean isGraphDrawn = false;
  public fePointDrawn currentCloserPoint;

  public void myStart()
  {
    FigBase.PrintlnDebug("APPLET FigEd:  I am in begin (start())");
    FigBase.PrintlnDebug("\tSTART:  mySize().width=" + mySize().width + "  mySize().height=" + mySize()
        .height);

    // The zoom centre is reset to the screen centre, and the model bounds come from mapping the
    // screen corners through mouseX/mouseY. Both must be set before any recall is parsed.
    MidScreenX = (mySize().width / 2);
    MidScreenY = (mySize().height / 2);
    ZoomX = MidScreenX;
    ZoomY = MidScreenY;
    fe.SetBounds(mouseX(0.0D), mouseX(mySize().width), mouseY(0.0D), mouseY(mySize().height));
    // appW/appH must be set before InitParams, because ParseRecall in non-1 paramMode parses with
    // these sizes.
    this.appW = mySize().width;
    this.appH = mySize().height;

    try
    {
      this.im = createImage(this.appW, this.appH);
      this.offscreen = this.im.getGraphics();
      if (this.isJavaAntiAliasing)
      {
        antiAliasingGraphics(this.offscreen);
      }
    }
    catch (Exception e)
    {
      // If creating the buffer fails, offscreen stays null, so any drawing code that uses it must
      // handle null.
      this.offscreen = null;
      FigBase.PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING!!!");
    }

    InitParams();

    FigBase.PrintlnDebug("APPLET FigEd:  I am in end (start())");

    if ((Pack.isSafari) && (!Pack.removeFix("fix0199"))) {
      requestFocus();
    }
    this.startEnd = true;
  }

  public double CoordScreenDiag()
  {
    // Length of the screen diagonal in pixels; for example, a 300 x 400 area gives 500.
    return Math.sqrt(this.appW * this.appW + this.appH * this.appH);
  }

  protected void InitParams()
  {
    // RECALL is parsed first so that the later scans look at the recalled elements. CHECK and
    // WARNING are only stored here.
    this.paramRecall = getParameter("RECALL");

    if (this.paramRecall != null) {
      ParseRecall(this.paramRecall);
    }

    this.paramCheck = getParameter("CHECK");

    if (this.paramCheck != null) {
      ParseCheck(this.paramCheck);
    }

    this.paramWarning = getParameter("WARNING");

    if (this.paramWarning != null) {
      ParseWarning(this.paramWarning);
    }
    String s = getParameter("undo");
    // Only the exact value "new" turns newUndo on. A missing or any other value leaves it off.
    this.newUndo = ((s != null) && (s.equals("new")));

    ContainerFEIterator iterator = this.FigureElements.getIterator();

    // Stops at the first function that is not hide-white; graphDrawn and isGraphDrawn are only
    // ever set to true here.
    while (!iterator.isLast()) {
      if ((iterator.Current().isFunction()) && (!iterator.Current().isHideWhite())) {
        this.graphDrawn = true;
        this.isGraphDrawn = true;
        break;
      }
      iterator.Next();
    }

    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    // CheckGraph runs at most once, however many hide-white functions there are.
    while (!iterator2.isLast()) {
      if ((iterator2.Current().isFunction()) && (iterator2.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator2.Next();
    }
    if (!Pack.removeFix("fix0357")) {
      boolean found = false;
      ContainerFEIterator iterator3 = this.FigureElements.getIterator();
      while ((!iterator3.isLast()) && (!found)) {
        if (iterator3.Current().isPolynomial()) {
          found = true;
        }
        iterator3.Next();
      }
      // GraphFunction runs at most once, however many polynomials there are.
      if (found)
        GraphFunction();
    }
  }

  /**
   * Same as InitParams but reads RESET instead of RECALL. It does not re-evaluate the graph-drawn
   * flags or polynomials.
   */
  protected void InitParamsReset()
  {
    this.paramReset = getParameter("RESET");

    if (this.paramReset != null) {
      ParseRecall(this.paramReset);
    }

    this.paramCheck = getParameter("CHECK");

    if (this.paramCheck != null) {
      ParseCheck(this.paramCheck);
    }

    this.paramWarning = getParameter("WARNING");

    if (this.paramWarning != null) {
      ParseWarning(this.paramWarning);
    }

    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast())
    {
      if ((iterator.Current().isFunction()) && (iterator.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator.Next();
    }
  }

  public void ReplaceReferencesTools(fe oldFe, fe newFe)
  {
    if (this.Tool != null) {
      this.Tool.ReplaceReferences(oldFe, newFe);
    }
    if (this.oldTool != null) {
      this.oldTool.ReplaceReferences(oldFe, newFe);
    }
    if (this.currentTool != null) {
      this.currentTool.ReplaceReferences(oldFe, newFe);
    }

    if (this.secondTool != null)
      this.secondTool.ReplaceReferences(oldFe, newFe);
  }

  public void ParseRecall(String recall)
  {
    ParseRecall tempParse;
    // In mode 1 the recall is parsed straight into FigureElements. Otherwise it goes into
    // FigureElementsLearn, and FigureElements is then pointed at that same container.
    if (this.paramMode == 1) {
      this.FigureElements.RemoveAll();

      char[] chars = new char[recall.length()];
      recall.getChars(0, recall.length(), chars, 0);
      tempParse = new ParseRecall(this, recall, new ksStringInputStream(chars), this.FigureElements, this.FigureElements);

      // Width 0 means this component has no size yet, so the panel parent's size is used, and
      // failing that the AWT parent's.
      if (mySize().width != 0)
        tempParse.ParseRecall(mySize().width, mySize().height);
      else if (getPanelParent() != null)
        tempParse.ParseRecall(getPanelParent().mySize().width, getPanelParent().mySize().height);
      else {
        tempParse.ParseRecall(getParent().size().width, getParent().size().height);
      }
      this.FigureElements.RecalcBary();
    } else {
      this.FigureElementsLearn.RemoveAll();

      char[] chars = new char[recall.length()];
      recall.getChars(0, recall.length(), chars, 0);
      tempParse = new ParseRecall(this, recall, new ksStringInputStream(chars), this.FigureElementsLearn, this.FigureElementsLearn);

      FigBase.PD("PARSING: appW=" + this.appW + "   appH=" + this.appH);
      tempParse.ParseRecall(this.appW, this.appH);

      // From here both fields refer to one container, so a RemoveAll through either one empties
      // both.
      this.FigureElements = this.FigureElementsLearn;
    }

    if (!Pack.removeFix("fix0187")) {
      ContainerFEIterator iterator = this.FigureElements.getIterator();
      while (!iterator.isLast()) {
        // lineDrawn and arcCircleDrawn are only raised here, never cleared, so earlier true values
        // survive a new recall.
        if ((!this.lineDrawn) && (iterator.Current().GetIsUserDrawn()) && (iterator.Current().isLine())) {
          this.lineDrawn = true;
        }
        if ((!this.arcCircleDrawn) && (iterator.Current().GetIsUserDrawn()) && ((iterator.Current().isArc()) || (iterator.Current().isCircle())))
        {
          this.arcCircleDrawn = true;
        }
        iterator.Next();
      }
    }
    resetJoinLineElement();
    resetNoDrawCoordLine();
  }

  public void ParseCheck(String check) {
    // Only a copy is kept here; the CHECK text is parsed fresh on every isConstructionOK call.
    this.paramCheck = new String(check);
  }

  public void ParseWarning(String warning) {
    this.paramWarning = new String(warning);
  }

  public void CheckConstruction()
  {
    FigBase.PD("");

    String[] ansproResult = getAnsproResult(true);
    FigBase.PrintlnNormal("CheckAssess: ************* " + 
      isAnswerValid() + " **********");

    // Expects getAnsproResult to return at least 17 entries.
    FigBase.PrintlnNormal("CheckConstruction: *********** " + 
      ansproResult[1] + " ** " + ansproResult[16] + " **********\n");
  }

  public String isConstructionOK(boolean enoughCheckPoints, boolean isCoordUnused)
  {
    FigBase.PD("isConstructionOK  here 1   checkGraph=" + this.checkGraph + "   modeGraph=" + enoughCheckPoints + "    isGraph=" + isCoordUnused);
    if ((this.checkGraph != null) && (enoughCheckPoints)) {
      FigBase.PD("isConstructionOK  here 2");
    }
    FigBase.PD("isConstructionOK  here 3");
    ContainerFE tmpFiguresCheckDrawn = new ContainerFE();
    ContainerFEIterator tmpFiguresCheckDrawnIterator = this.FigureElements.getIterator();
    while (!tmpFiguresCheckDrawnIterator.isLast()) {
      if (!tmpFiguresCheckDrawnIterator.Current().GetIsUserDrawn())
      {
        tmpFiguresCheckDrawn.addElement(tmpFiguresCheckDrawnIterator.Current());
      }
      tmpFiguresCheckDrawnIterator.Next();
    }
    ContainerFE tmpFiguresCheckNotDrawn = new ContainerFE();
    ContainerFEIterator tmpFiguresCheckNotDrawnIterator = this.FigureElements.getIterator();
    while (!tmpFiguresCheckNotDrawnIterator.isLast()) {
      if (!tmpFiguresCheckNotDrawnIterator.Current().GetIsUserDrawn())
      {
        tmpFiguresCheckNotDrawn.addElement(tmpFiguresCheckNotDrawnIterator.Current());
      }
      tmpFiguresCheckNotDrawnIterator.Next();
    }
    // Without a CHECK parameter there is nothing to grade, and "NoCheck" is returned.
    if (this.paramCheck == null) {
      return "NoCheck";
    }
    char[] chars = new char[this.paramCheck.length()];
    this.paramCheck.getChars(0, this.paramCheck.length(), chars, 0);
    // A new ParseCheck is built on each call, so no parse position carries over between calls.
    this.stCheck = new ParseCheck(this, this.paramCheck, new ksStringInputStream(chars), this.FigureElements, tmpFiguresCheckDrawn, tmpFiguresCheckNotDrawn, isCoordUnused);
    String tmpReturnString = this.stCheck.ParseCheck(0, false);
    FigBase.PD("FIGed: isConstructionOK=" + tmpReturnString);
    return tmpReturnString;
  }

  public void ResetFigure()
  {
    updateAfterCartoonFrame();
    // The value is captured before anything is removed so that compareFeB4 compares against the
    // figure as it was before the reset.
    String figedValue = this.FigureElements.getFigedValue(true);
    this.joinLineV.removeAllElements();
    // Undo is saved before RemoveAll so that it holds the figure as it was before the reset.
    SaveUndo();
    this.FigureElements.RemoveAll();
    ResetZoom();
    InitParamsReset();
    RedrawFigure();
    compareFeB4(figedValue);
  }

  public void ResetFigure(String recallString)
  {
    updateAfterCartoonFrame();
    String figedValue = this.FigureElements.getFigedValue(true);
    this.joinLineV.removeAllElements();
    SaveUndo();
    this.FigureElements.RemoveAll();
    ResetZoom();
    ParseRecall(recallString);
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast())
    {
      if ((iterator.Current().isFunction()) && (iterator.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator.Next();
    }

    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      fe tmpFE = iterator2.Current();

      // Each recalled element is rebuilt against the current appW/appH and recalculated. Object
      // elements also get created with a Graphics before the redraw.
      tmpFE.ParseReconstruct(this.FigureElements, this.appW, this.appH);
      tmpFE.Recalc();

      if (tmpFE.isObject()) {
        ((feObject)tmpFE).CreateObject(this, getGraphics());
      }
      iterator2.Next();
    }
    RedrawFigure();
    compareFeB4(figedValue);
  }

  public void ResetZoom() {
    // Back to the screen centre at scale 1.
    ZoomX = MidScreenX;
    ZoomY = MidScreenY;
    ZoomXX = 1.0D;
    ZoomYY = 1.0D;
  }

  public void CleanUpFigureElements()
  {
    boolean doItAgain = true;

    // after each removal the scan starts over with a fresh iterator
    while (doItAgain) {
      doItAgain = false;
      ContainerFEIterator iterator = this.FigureElements.getIterator();
      while ((!iterator.isLast()) && (!doItAgain)) {
        fe obj = iterator.Current();

        // Only elements that nothing depends on are removed, and only if they rest on nothing or
        // are intersections. Removing one can free others, so passes repeat until one removes
        // nothing. Each repeat follows a removal, so the loop ends.
        if (this.FigureElements.hasNothingBasedOn(obj)) {
          if ((obj.isBasedOnNothing()) || (obj.isIntersection())) {
            FigBase.PrintlnDebug("removing!! (" + obj.GetID() + ")");

            this.FigureElements.RemoveElement(obj);
            doItAgain = true;
          }
        }
        iterator.Next();
      }
    }
    RedrawFigure();
  }

  public void CleanUpIntersections()
  {
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      if (iterator.Current().isIntersection()) {
        feIntersection obj = (feIntersection)iterator.Current();
        // Drops intersection points whose defining elements are no longer all present.
        if (!obj.isReallyBasedOn(this.FigureElements))
        {
          FigBase.PrintlnDebug("removing!! (" + obj.GetID() + ")");
          this.FigureElements.RemoveElement(obj);
        } } iterator.Next();
    }
    RedrawFigure();
  }

  public void LongLinesFigureElements() {
    fe tempFE = null;
    fe line = null;
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      if (iterator.Current().isLine()) {
        ((feLine)iterator.Current()).LongLine(mySize().width, mySize().height);
        line = iterator.Current();

        tempFE = this.FigureElements.Add(line, this);
        if ((tempFE == line) && (tempFE.GetID() == 0))
          line.SetID(this.FigureElements.GetNextID());
      }
      iterator.Next();
    }
    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      if ((iterator2.Current().isLine()) && (iterator2.Current() != tempFE)) {
        // Intersections are taken against the line last handled by the first loop. A twin point,
        // when there is one, is added under the same ID rule.
        feIntersection pt = iterator2.Current().GetIntersections(line, this.FigureElements, false);

        if (pt != null) {
          tempFE = this.FigureElements.Add(pt, this);
          if ((tempFE == pt) && (tempFE.GetID() == 0)) {
            pt.SetID(this.FigureElements.GetNextID());
          }
          if (pt.GetTwin() != null) {
            tempFE = this.FigureElements.Add(pt.GetTwin(), this);
            if ((tempFE == pt.GetTwin()) && (tempFE.GetID() == 0)) {
              pt.GetTwin().SetID(this.FigureElements.GetNextID());
            }
          }
        }
      }
      iterator2.Next();
    }
    RedrawFigure();
  }

  public void ReconstructFigureElements()
  {
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      // Flags are cleared first so that the next pass can tell which elements are already
      // reconstructed.
      iterator.Current().SetIsReconstructed(false);
      iterator.Next();
    }
    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      // Elements already marked reconstructed earlier in this pass are skipped.
      if (!iterator2.Current().GetIsReconstructed()) {
        iterator2.Current().Reconstruct(this.FigureElements, mySize().width, mySize().height);
      }
      iterator2.Next();
    }
    ContainerFEIterator iterator3 = this.FigureElements.getIterator();
    while (!iterator3.isLast()) {
      // Readjust runs only after every element has been reconstructed.
      iterator3.Current().Readjust(this.FigureElements);
      iterator3.Current().ApplyReadjust();
      iterator3.Next();
    }
    RedrawFigure();
  }

  public void SwitchIntersections()
  {
    // These switches are static, so they affect every editor instance at once.
    showIntersections = !showIntersections;
    RedrawFigure();
  }

  public void SwitchLoci() {
    showLoci = !showLoci;
    RedrawFigure();
  }

  public void SwitchNoRecalc() {
    // No redraw here; the change only shows on the next recalculation.
    noRecalc = !noRecalc;
  }

  public void SwitchRightAngles() {
    showRightAngles = !showRightAngles;
    RedrawFigure();
  }

  public boolean isCatch()
  {
    return this.Catch;
  }

  public void SwitchCatch() {
    this.Catch = (!this.Catch);
  }

  public void TestTool(int n)
  {
    Graphics g = getGraphics();

    if (this.Tool != null) {
      long time = System.currentTimeMillis();

      for (int i = 0; i < n; i++) {
        this.Tool.Draw(g, this.FigureElements, this.appW, this.appH);
      }

      // Elapsed time is in seconds. n <= 0 draws nothing but still prints.
      FigBase.PrintlnDebug("TEST TOOL " + n + " times: time=" + (System.currentTimeMillis() - time) / 1000.0D);
    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
    // Any key press restarts the page timeout.
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    if (this.Tool != null) {
      this.Tool.Key(e.getKeyCode());
      repaintFigure();
      if (this.tutorMode) {
        sendDynamicFeedBack(false);
      }
    }
    // 27 is the Escape key code.
    if (e.getKeyCode() == 27) {
      OnEvent(27);
    }
    // 9 is Tab; Shift reverses the direction. hasFocus is cleared only when focus was actually
    // passed on.
    if ((e.getKeyCode() == 9) || (e.getKeyCode() == 14))
      if (e.isShiftDown()) {
        if (sendFocusBackTab()) {
          this.hasFocus = false;
          repaintFigure();
        }
      }
      else if (sendFocusNextTab()) {
        this.hasFocus = false;
        repaintFigure();
      }
  }

  public void mouseEntered(MouseEvent e)
  {
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    if (this.goToRight != null) {
      setPopupCartoon(this.goToRight, true);
    }
    // The cursor reflects sleep first, then a namer tool, then the default editing state.
    if (this.sleep)
      setMyJdkCursor(Cursor.getPredefinedCursor(3));
    else if ((this.Tool != null) && (this.Tool.isToolNamer()))
      setMyJdkCursor(Cursor.getPredefinedCursor(2));
    else {
      setMyJdkCursor(Cursor.getPredefinedCursor(1));
    }
    this.showTools = true;
    repaintFigure();
  }

  public void mouseExited(MouseEvent e)
  {
    if (this.goToRight != null) {
      cleanPopupCartoon(true);
      Pack.sendMessage(this.myPage, this.myMagic, this.myName, this.myPage, this.myMagic, "figed", "resetNeedsClearMessage", "");
    }

    setMyJdkCursor(Cursor.getPredefinedCursor(0));
    this.showTools = false;
    repaintFigure();
  }

  public void mouseMoved(MouseEvent e)
  {
    myMouseMoved(e.getX(), e.getY());
  }

  protected int robotMouseMoveCurrentX;
  protected int robotMouseMoveCurrentY;

  public void myMouseMoved(int x1, int y1)
  {
    // The timeout is restarted even while sleeping, but sleeping ignores the move.
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    if (this.sleep) {
      return;
    }
    this.robotMouseMoveCurrentX = x1;
    this.robotMouseMoveCurrentY = y1;
    myFocusGained(false);

    // With no active tool, hovering creates a point-label or coord-line tool, and it stays active
    // as currentTool and secondTool.
    if ((this.isShowPointCoord) && (this.Tool == null)) {
      this.currentTool = new TlPointLabel(this);
      this.secondTool = this.currentTool;
      SetTool(this.currentTool);
    } else if ((this.isShowCoordLine) && (this.Tool == null)) {
      this.currentTool = new TlCoordLine(this);
      this.secondTool = this.currentTool;
      SetTool(this.currentTool);
    }
    if (this.Tool != null) {
      // Cleared before Move so that the tool can set it afresh for this position.
      this.currentCloserPoint = null;
      this.Tool.Move(mouseX(x1), mouseY(y1));
      repaintFigure();
    } else if (this.showMagnifier) {
      this.xc1 = x1;
      this.yc1 = y1;
      repaintFigure();
    }
    // An extra repaint when focus was lost at the last paint, so the focus look updates.
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  public void mouseDragged(MouseEvent e)
  {
    // Drags are ignored while the current press was swallowed as a double click.
    if ((this.noDoubleClick) && (this.doubleClickOn))
    {
      return;
    }
    myMouseDragged(e.getX(), e.getY());
  }

  public void myMouseDragged(int x1, int y1) {
    if (this.sleep) {
      return;
    }
    this.xc1 = x1;
    this.yc1 = y1;

    reinitCartoon();
    myFocusGained(false);

    this.showDrag = true;

    if (this.Tool != null) {
      this.Tool.Drag(mouseX(x1), mouseY(y1));
    }
    repaintFigure();
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    // Right-button presses are dropped entirely when noRightClick is set.
    if ((this.noRightClick) && (e.isMetaDown()))
    {
      return;
    }

    this.doubleClickOn = false;
    // a second press close in time and place counts as a double click and is swallowed
    if ((this.noDoubleClick) && (this.lastMousePressedTime != 0L) && (System.currentTimeMillis() - this.lastMousePressedTime < this.doubleClickSpeedMS) && (Math.sqrt((this.lastPressedX - e.getX()) * (this.lastPressedX - e.getX()) + (this.lastPressedY - e.getY()) * (this.lastPressedY - e.getY())) < this.doubleClickDistance))
    {
      this.doubleClickOn = true;
      this.lastMousePressedTime = System.currentTimeMillis();
      return;
    }

    this.lastMousePressedTime = System.currentTimeMillis();
    this.lastPressedX = e.getX();
    this.lastPressedY = e.getY();

    myMousePressed(e.getX(), e.getY());
  }

  public void myMousePressed(int x1, int y1)
  {
    if (this.sleep) {
      return;
    }
    myFocusGained(false);

    reinitCartoon();

    if (this.Tool != null) {
      this.Tool.Down(mouseX(x1), mouseY(y1));
    }
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  public void mouseReleased(MouseEvent e)
  {
    // A swallowed press's release is not forwarded to the tool; with a join-lines tool it ends
    // that tool.
    if ((this.noDoubleClick) && (this.doubleClickOn)) {
      this.doubleClickOn = false;

      if ((!Pack.removeFix("feature0160")) && (this.currentTool != null) && ((this.currentTool instanceof TlJoinLines)))
      {
        NoTool();
      }
      return;
    }
    this.doubleClickOn = false;
    myMouseReleased(e.getX(), e.getY(), e.isMetaDown());
  }

  public void myMouseReleased(int x1, int y1)
  {
    myMouseReleased(x1, y1, false);
  }

  public void myMouseReleased(int x1, int y1, boolean fromRight)
  {
    if ((this.noRightClick) && (fromRight))
    {
      return;
    }

    FigBase.PD("########################  mouseReleased in FigEd ###################   x=" + x1 + "   y=" + y1);

    if (this.sleep) {
      return;
    }
    reinitCartoon();

    this.showDrag = false;

    // A right release drops the tool unless the tool is show-only. Tool is then null, so Up below
    // is skipped.
    if ((fromRight) && (
      (this.Tool == null) || (!this.Tool.getShowOnly())))
    {
      UnboldLines();
      NoTool();
    }

    if (this.Tool != null) {
      this.Tool.Up(mouseX(x1), mouseY(y1));
      repaintFigure();

      if (this.tutorMode) {
        sendDynamicFeedBack(false);
      }
    }
    setIntersectionPtsRO();
  }

  public void MoveEnd(fe obj1, fe obj2, double newX, double newY)
  {
    DragFigureElement(obj1, obj2, newX, newY);
  }

  protected boolean isAnswerComplete() {
    // Always true here, so the answer always counts as complete.
    return true;
  }
}
