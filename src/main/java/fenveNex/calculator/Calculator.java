/*
 * A calculator panel that draws its display into an off-screen image and passes key, button and
 * message input to a parser, which reports results back through setDisplay. init reads the page
 * parameters, and the first paint calls myInit, which builds the parser and the back buffer in
 * that order. Plus and minus update the last entry of a list of memory values kept beside the
 * parser's own memory. rcptMessage handles sleep and wake, focus, forwarded events, pasted
 * expressions and form submission. When a testResult parameter is given, each input id is stored
 * in idTest and doTestResult checks the typed sequence against expected ones, sending a message to
 * the cartoon.
 */
package fenveNex.calculator;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.media.MediaTools;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class Calculator extends PanelApplet implements Messages, KeyListener, FocusListener, Runnable, DisplayCalculator, MemoryInterface
{
  /**
   * Default sizes for the main and smaller fonts, replaced by the fontSize and fontSizeM
   * parameters; fntHeight also sets the text baseline in redraw.
   */
  public int fntHeight = 12;
  public int fntHeightM = 12;
  /**
   * Despite the name, this gap is kept between the right border and the right-aligned text.
   */
  public int leftMargin = 5;
  public Font myFont;
  public Font myFontM;
  public Font myFontB;
  public boolean isBold = false;

  public Color bgColor = Color.white;
  public Color blackColor = Color.black;
  public Color grayColor = Color.gray;
  public Color blueColor = Color.blue;
  /**
   * Black while active, gray while asleep or out of focus.
   */
  public Color writeColor;
  /**
   * Set when an event arrives by message and cleared on sleep or focus loss; in tutorial mode it
   * forces black text whatever writeColor is.
   */
  public boolean shouldBeBlack = false;

  /**
   * Mantissa text; displayExp holds the exponent digits, empty when there is none, padded by
   * setDisplay to at least two characters.
   */
  public String display;
  public String displayExp;
  public int width, height;
  /**
   * Back buffer made in myInit2; redraw does nothing while offG is still null.
   */
  public Image offImage;
  public Graphics offG;
  public FontMetrics fm, fm2;
  /**
   * While true, key presses and sendEvent messages are ignored.
   */
  public boolean sleep = false;
  public boolean firstPaint = true;
  public boolean accountingMode = false;

  public BaseParser parser;
  public Thread parserThread;
  /**
   * Expected final value of a test; a non-null value turns on sequence checking.
   */
  public String zeTestResult;

  public boolean hasFocusCalc = false;
  /**
   * The two ignore flags pair the AWT focus callbacks with the focusIn and focusOut messages so
   * one focus change is not handled twice.
   */
  public boolean ignoreNextFocusOut = false;
  public boolean ignoreNextFocusLost = false;
  public boolean inTutorial = false;
  public boolean useComma = true; // by default
  public boolean modeExp = false;


  /**
   * True in decimal mode (normal mode), false when the scientific notation is shown.
   */
  public boolean modeDecimal = true;
  /** 
   * Was the scientific mode requested.
   */
  public boolean modeSciRequested = false;
  /** memory store */
  public Vector memoryStore = new Vector();
  /** @todo rename so it describes what it is. */
  public Vector recallMemoryV = new Vector();
  /**
   * What is the last button pressed. Not necessarily a digit.
   */
  public int lastUpdateContentID = -1;
  public String runTutorialName = "";
  public boolean usePP2Tut = false;

  public void init()
  {
    setBackground(bgColor);
    myPage = getParameter("page");
    myMagic = getParameter("magic");
    setName(getParameter("name"));
    myCache = getParameter("cache");
    initTab();
    // Read before myInit1, which uses it to decide whether to load the expected key sequence.
    zeTestResult = getParameter("testResult");

    // accounting calculator when the parameter is present
    accountingMode = getParameter("accounting") != null;

    fntHeight = Parameters.getParameter(this, "fontSize", fntHeight);
    fntHeightM = Parameters.getParameter(this, "fontSizeM", fntHeightM);
    myFont = new Font(Parameters.getParameter(this, "fontFace", Pack.defaultFont), Font.PLAIN, fntHeight);
    myFontM = new Font(Parameters.getParameter(this, "fontFaceM", Pack.defaultFont), Font.PLAIN, fntHeightM);
    myFontB = new Font(Parameters.getParameter(this, "fontFace", Pack.defaultFont), Font.BOLD, fntHeight);

    writeColor = Color.black;

    // A display set before init is kept; otherwise a single space gives redraw a string to
    // measure.
    if (display == null)
    {
      display = new String(" ");
    }
    displayExp = "";
    addKeyListener(this);
    addFocusListener(this);

    inTutorial = Parameters.getParameter(this, "inTutorial", inTutorial);
    useComma = Parameters.getParameter(this, "useComma", useComma);
    modeExp = Parameters.getParameter(this, "modeExp", modeExp);
    runTutorialName = Parameters.getParameter(this, "displayRunTutorial", runTutorialName);
    // The parameter name is prefixed with the parent page's name.
    usePP2Tut = Parameters.getParameter(this, getPanelPage2Parent().myName + ":usePP2Tut", usePP2Tut);
  }

  public void myInit()
  {
    myInit1();
    myInit2();
  }

  /**
   * Synchronized with an early return so calls from paint and from rcptMessage create the parser
   * only once.
   */
  public synchronized void myInit1()
  {
    if (parser != null)
    {
      return;
    }
    if (accountingMode)
    {

      // Accounting parsers run without a thread and start from "0."; the standard Parser is run on
      // its own thread.
      if (Parameters.getParameter(this, "useAccntParser", false))
      {
        parser = new AccntParser(this, modeExp);
      } else
      {
        parser = new AccntParser2(this, modeExp);
      }
      display = "0.";
      displayExp = "";
    } else
    {
      parser = new Parser(this, modeExp);
      parserThread = new Thread((Parser) parser, "Parser");

      parserThread.start();
    }

    // Registers this panel with Pack so messages addressed to its name reach rcptMessage.
    Pack.setObject(myPage, myMagic, myName, myCache, this);

    // calculator test: expected key sequence and submit handling
    if (zeTestResult != null)
    {
      // The first expected sequence; subscribing to submitURL plus the form name lets rcptMessage
      // see the submit request.
      tutorial = getParameter("testResultSeq");
      Pack.subscribe(myPage, myMagic, myName, "submitURL" + getParameter("form"));
    }

  }

  public void myInit2()
  {
    // The buffer takes the component's size at this moment; it is not resized later.
    width = size().width;
    height = size().height;
    offImage = createImage(width, height);
    offG = offImage.getGraphics();

    // Set up initial font metrics
    offG.setFont(myFontM);
    // fm2 measures the small font and fm the main font; redraw uses both to place the text.
    fm2 = offG.getFontMetrics();

    offG.setFont(myFont);
    fm = offG.getFontMetrics();

    redraw();

    if (zeTestResult != null)
    {
      requestFocus(); // for the testResult to work
    }
  }

  /**
   * Empty body; required by Runnable.
   */
  public void run()
  {
  }

  /**
   * Calls paint directly, skipping the default background clear, since paint covers the panel with
   * the full buffer.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    // Setup waits for the first paint because the buffer needs a shown component with a real size.
    if (firstPaint)
    {
      firstPaint = false;
      myInit();
    }

    g.drawImage(offImage, 0, 0, this);
  }

  /**
   * Draws only into the buffer; callers must call repaint afterwards for it to reach the screen.
   */
  public void redraw()
  {
    // don't do image manipulation for an initial paint since
    // this can occur before getting a graphics object for the
    // image:

    if (!isShowing() || offG == null) // don't work offScreen if not visible
    {
      return;
    }

    offG.setColor(bgColor);
    offG.fillRect(0, 0, width, height);

    if (!inTutorial)
    {
      offG.setColor(writeColor);
      offG.drawRect(0, 0, width - 1, height - 1);
    }
    // The "M" marker is drawn at the left edge whenever the parser reports active memory.
    if (parser.memActive())
    {
      offG.setColor(blueColor);
      offG.setFont(myFontM);
      offG.drawString("M", 5, (height + fntHeightM) / 2);
    }

    // set correct color to display
    if (shouldBeBlack && inTutorial)
    {
      offG.setColor(Color.black);
    } else
    {
      offG.setColor(writeColor);
    }

    // draw head of calculator:
    offG.setFont(isBold ? myFontB : myFont);
    // Text is right-aligned; in exponent mode the width of "x10", a 2 pixel gap and "-88" is kept
    // free for the exponent. Example: width 200, margin 5, text 40 wide, no exponent mode gives x
    // = 155; height 30 and font 12 give baseline 21.
    offG.drawString(display, width - leftMargin - fm.stringWidth(display) - (modeExp ? fm.stringWidth("x10") + 2 + fm.stringWidth("-88") : 0),
            (height + fntHeight) / 2);

    // draw exponent
    if (modeExp && displayExp != null && !displayExp.equals(""))
    {
      // The exponent is drawn in the smaller font, right-aligned and raised 5 pixels above the
      // mantissa baseline.
      offG.drawString("x10", width - leftMargin - fm.stringWidth("x10") - 2 - fm2.stringWidth("-88"), (height + fntHeight) / 2);
      offG.setFont(myFontM);
      offG.drawString(displayExp, width - leftMargin - fm2.stringWidth(displayExp), (height + fntHeight) / 2 - 5);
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
    // Asleep: the key is dropped and the popup is not cleaned either.
    if (sleep)
    {
      return;
    }
    // key codes 9 and 14 move the focus
    if (e.getKeyCode() == KeyEvent.VK_TAB ||
            e.getKeyCode() == 14)
    {
      if (e.isShiftDown())
      {
        sendFocusBackTab();
      } else
      {
        sendFocusNextTab();
      }
    } else
    {
      // Any key other than a focus key passes its character code as the event id.
      updateContent(e.getKeyChar());
    }
    // clean popup
    String menubar_page = getParameter("menubar_page");
    String menubar_name = getParameter("menubar_name");
    if (menubar_page != null && menubar_name != null)
    {
      // The popup is cleaned only when both menubar parameters are present.
      Pack.sendMessage(myPage, myMagic, myName, menubar_page, myMagic, menubar_name, "cleanPopup", null);
    }
  }

  protected void changeButtonName(String toName, String keyWasA, String keyishnowA)
  {
    // The old and new labels travel as a two-element vector; nothing is sent without a menubar
    // page and target name.
    Vector parameters = new Vector(2);
    parameters.addElement(keyWasA);
    parameters.addElement(keyishnowA);
    String menubar_page = getParameter("menubar_page");
    if (menubar_page != null && toName != null)
    {
      Pack.sendMessage(myPage, myMagic, myName, menubar_page, myMagic, toName, "changeName", parameters);
    }
  }

  /**
   * Toggle between decimal and scientific notation displays depending on the
   * situation.
   */
  public void setNotationMode()
  {
    // scientific display when an exponent is shown or the scientific mode was requested
    if (modeExp && ((displayExp != null && !displayExp.equals("")) || modeSciRequested))
    {
      // Scientific display when an exponent is shown or was requested; the rename is sent only on
      // an actual change of mode.
      if (modeDecimal)
      {
        modeDecimal = false;
        changeButtonName(getParameter("menubar_name"), "SCI", "DEC");
      }
    } else
    {
      if (!modeDecimal)
      {
        modeDecimal = true;
        changeButtonName(getParameter("menubar_name"), "DEC", "SCI");
      }
    }
  }

  public boolean getNotationMode()
  {
    return modeDecimal;
  }

  public boolean getModeSciRequested()
  {
    return modeSciRequested;
  }

  /**
   * Called in response to a key or button press and needs to be transformed into
   * an eventID in order to standardize the events and call parser.addInput.
   * @param theUpdateContentID
   */
  public void updateContent(int theUpdateContentID)
  {
    // Keeps the raw id, before the mapping below.
    lastUpdateContentID = theUpdateContentID; // save the character typed

    // Keyboard codes are mapped onto the parser's ids, e.g. Enter 10 becomes 61 and Escape 27
    // becomes 3002.
    switch (theUpdateContentID)
    {   
      case 10:
        theUpdateContentID = 61; // newline acts as '='
        break;
      case 27:
        theUpdateContentID = 3002;
        break;
      case 94:
        theUpdateContentID = 2204;
        break;
      case 127:
        theUpdateContentID = 8; // delete acts as backspace
        break;
      case 2200:
        theUpdateContentID = 47; // '/'
        break;
      case 2210:
        theUpdateContentID = 42; // '*'
        break;
      default:
        break;
    }

    // Id 4002 flips the request: off and in decimal turns it on, on and not in decimal turns it
    // off. The id still goes on to the parser.
    if (theUpdateContentID == 4002)
    {
      if (!modeSciRequested && modeDecimal)
      {
        modeSciRequested = true;
      }
      if (modeSciRequested && !modeDecimal)
      {
        modeSciRequested = false;
      }
    }

    // The mapped id is stored so setDisplay and doTestResult can see which input came last.
    testResult(theUpdateContentID);

    // Id 2347 pastes a fixed constant's digits instead of sending a key.
    if (theUpdateContentID == 2347)
    {
      parser.paste("3.141592654");
    } else
    {
      parser.addInput(theUpdateContentID);
    }
    // clearing resets to decimal notation
    if (theUpdateContentID == 27 || theUpdateContentID == 2805 ||
            theUpdateContentID == 3002 || theUpdateContentID == 3002)
    {
      modeSciRequested = false;
      modeDecimal = true;
      changeButtonName(getParameter("menubar_name"), "DEC", "SCI");
    }

    // The exponent is joined with "E" so Double.valueOf reads scientific form, e.g. "1.5" and "03"
    // give "1.5E03", or 1500.0; if parsing fails, memory stays 0.
    String dispString = this.display;

    if (modeExp && displayExp != null && !displayExp.equals(""))
    {
      dispString += "E" + displayExp;
    }

    double memory = 0;
    try
    {
      memory = Double.valueOf(MediaTools.removeAllCommas(dispString)).doubleValue();
    } catch (Exception e)
    {
    }

    switch (theUpdateContentID)
    {
      // Id 3010 appends the current value as a new entry, but only when it is nonzero.
      case 3010:
        if (memory != 0)
        {
          memoryStore.addElement(MediaTools.removeAllCommas(dispString));
        }
        break;
      // Ids 3011 and 3014 add the value to, or subtract it from, the last entry; e.g. last "5" and
      // display 2 give "7.0". Both do nothing on an empty store or a zero value.
      case 3011:
        if (memory != 0 && !memoryStore.isEmpty())
        {
          double lastValue = Double.valueOf(((String) memoryStore.lastElement())).doubleValue();
          memoryStore.setElementAt("" + (lastValue + memory), memoryStore.size() - 1);
        }
        break;
      case 3013:
        // Id 3013 empties the store by replacing the vector.
        memoryStore = new Vector();
        break;
      case 3014:
        if (memory != 0 && !memoryStore.isEmpty())
        {
          double lastValue = Double.valueOf(((String) memoryStore.lastElement())).doubleValue();
          memoryStore.setElementAt("" + (lastValue - memory), memoryStore.size() - 1);
        }
        break;
      case 3020: // send the display to the editor
        String expressionInsert = "";
        if (displayExp != null && !displayExp.equals(""))
        {
          // Integer.parseInt drops the padding, so an exponent "05" is sent as 5 and "-03" as -3.
          expressionInsert = "\\times;[10^" + Integer.parseInt(displayExp) + "]";
        }
        Pack.sendMessage(myPage, myMagic, myName, getParameter("editor_page"), myMagic,
                getParameter("editor_name"), "insertExpressionNoResetString", this.display + expressionInsert);
        break;
      default:
        break;
    }

    // The parent page refreshes its tutorial only when usePP2Tut is set and the feature flag check
    // passes.
    if (!Pack.removeFix("feature0141") && getPanelPage2Parent() != null && usePP2Tut)
    {
      getPanelPage2Parent().updateAfterCartoonFrame();
    }
  }

  /**
   * Update the display with the string <b>display</b>, split into mantissa and
   * exponent when in exponential mode.
   */
  public void setDisplay(String display)
  {
    // Splits at the first 'E' unless the text is an error message. Example: "1.2E5" gives "1.2"
    // and "05", "4E-3" gives "4" and "-03".
    if (modeExp && display.indexOf('E') != -1 &&
            display.indexOf("Error") == -1 && display.indexOf("ERROR") == -1)
    {

      this.display = display.substring(0, display.indexOf('E'));
      displayExp = display.substring(display.indexOf('E') + 1);

      if (displayExp.length() == 1)
      {
        displayExp = "0" + displayExp;
      }
      if (displayExp.length() == 2 && displayExp.charAt(0) == '-')
      {
        displayExp = "-0" + displayExp.charAt(1);
      }
    } else
    {
      this.display = display;
      displayExp = "";
    }
    // Commas are inserted after the split, so only the mantissa is grouped.
    if (this.useComma)
    {
      this.display = MediaTools.checkCommas(this.display);
    }
    redraw();

    // When the last input was a recall (3012), the shown value is logged in recallMemoryV.
    if (idTest == 3012)
    {
      recallMemoryV.addElement(this.display.trim());
    }

    // A named tutorial runner is told after every display update.
    if (!runTutorialName.equals(""))
    {
      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic,
              runTutorialName, "runWaitTutorial", null);
    }

    repaint();
  }

  /**
   * Sets the display and the exponent.
   *
   * @param display
   */
  public void setDisplay(String display, String exp)
  {
    // Here the exponent comes separately; outside exponent mode it is ignored and displayExp keeps
    // its old value.
    this.display = display;
    if (this.useComma)
    {
      this.display = MediaTools.checkCommas(this.display);
    }
    if (modeExp)
    {
      this.displayExp = exp;
      if (this.displayExp.length() == 1)
      {
        this.displayExp = "0" + this.displayExp;
      }
      if (this.displayExp.length() == 2 && this.displayExp.charAt(0) == '-')
      {
        this.displayExp = "-0" + this.displayExp.charAt(1);
      }
    }

    redraw();
    repaint();
  }

  /**
   * Each message name is tested on its own, and checkSetTab sees every message.
   */
  public void rcptMessage(String sp, String sm, String sn, String rm, Object pm, Vector extra)
  {
    // Sleep dims the text and drops the tutorial black override.
    if (rm.equals("sleep") || rm.equals("focusGone"))
    {
      sleep = true;
      writeColor = grayColor;
      shouldBeBlack = false;
      redraw();
      repaint();
    }
    if (rm.equals("wakeUp") || rm.equals("wakeUpFocus") || rm.equals("focusActivated"))
    {
      sleep = false;
      writeColor = blackColor;
      redraw();
      repaint();
      // Only these two wake messages also take keyboard focus.
      if (rm.equals("wakeUpFocus") || rm.equals("focusActivated"))
      {
        requestFocus();
      }
    }
    if (rm.equals("sendEvent"))
    {
      if (sleep)
      {
        return;
      }
      shouldBeBlack = true;
      // The payload must be an Integer; id 14 is treated as Tab with Shift and moves focus
      // backwards.
      int updateContentID = ((Integer) pm).intValue();
      boolean isShift = false;
      if (updateContentID == 14)
      {
        updateContentID = 9;
        isShift = true;
      }
      if (updateContentID == 9)
      {
        if (isShift)
        {
          sendFocusBackTab();
        } else
        {
          sendFocusNextTab();
        }
      } else
      {
        updateContent(updateContentID);
      }
      // After a clear, the 3002 event is forwarded to each name in the comma-separated
      // forward_clear parameter.
      if (updateContentID == 2805 || updateContentID == 3002 ||
              updateContentID == 27)
      {
        String forward_Clear = this.getParameter("forward_clear");
        if (forward_Clear != null)
        {
          StringTokenizer st = new StringTokenizer(forward_Clear, ",");
          while (st.hasMoreTokens())
          {
            String resp = st.nextToken();

            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, resp, "sendEvent", new Integer(3002));
          }
        }

      }
    }
    if (rm.equals("focusIn"))
    {
      // The focusIn message sets this flag so the next AWT focusLost does not gray the display;
      // the focusOut message clears it.
      ignoreNextFocusLost = true;
      focusIn();
    }
    if (rm.equals("focusOut"))
    {
      if (!ignoreNextFocusOut)
      {
        focusOut();
      }
      ignoreNextFocusLost = false;
    }
    if (getParameter("form") != null && rm.equals("submitURL" + getParameter("form") + "_rqst"))
    {
      // A submit is cancelled once when the typed sequence does not equal the expected one,
      // outside help pages. The warning sets needsClearMessage, so a second submit is
      // acknowledged.
      if (!tutorial.equals(answer) && !needsClearMessage &&
              (getParameter("isHelp") == null || !getParameter("isHelp").equals("true")))
      {
        // something bad has been done...
        Pack.sendMessage(myPage, myMagic, myName, sp, sm, sn, "submitURL" + getParameter("form") + "_cancel", null);
        String msg = Text.getText().select("tAnstutMsgBadDone");
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "cartoon", "resetDisplay", msg);
        needsClearMessage = true;
      } else
      {
        Pack.sendMessage(myPage, myMagic, myName, sp, sm, sn, "submitURL" + getParameter("form") + "_ack", null);
      }
    }
    checkSetTab(rm, pm);
    if (rm.equals("focusGained"))
    {
      requestFocus();
    }
    if (rm.equals("sendExpressionToCalculator") || rm.equals("insertExpressionRecall"))
    {
      // A pasted expression can arrive before the first paint, so the parser is built here on
      // demand.
      if (parser == null)
      {
        myInit1();
      }
      parser.paste((String) pm); //insert expression 
      // The paste counts as a recall (3012) and is checked at once.
      testResult(3012);
      doTestResult();
    }
    if (rm.equals("reopen_frame"))
    {
      if (parser != null && accountingMode)
      {
        // Reopening an accounting calculator sends the raw Escape id 27 to the parser.
        parser.addInput(27);
      }
    }
  }

  public boolean isBusy()
  {
    return false;
  }

  public boolean lastIsDigit = false;
  /**
   * tutorial is the expected sequence, answer the sequence built from input, and answerCE the
   * answer as of the last operator; cptSeq counts sequences loaded after the first.
   */
  public String tutorial = "", answer = "", answerCE = "";
  public int cptSeq;
  public boolean correct = true;
  public boolean justReadNewSequence = false;
  public boolean needsClearMessage = false;

  public void testResult(int theId)
  {
    idTest = theId;
  }
  // id of the last input, checked by doTestResult
  protected int idTest;

  /**
   * Compares the entered key sequence with the expected one and shows the
   * corresponding message.
   */
  public void doTestResult()
  {
    int id = idTest;
    // Ids 0, -1 and 3020 are not checked; idTest is set to 0 at the end, so a repeated call does
    // nothing.
    if (zeTestResult == null || id == 0 || id == -1 || id == 3020)
    {
      return;
    }
    if (needsClearMessage)
    {
      // Any earlier warning is cleared before the new check.
      Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "cartoon", "resetDisplay", "");
      needsClearMessage = false;
    }
    // set when going back to an earlier state of the sequence
    boolean wentBack = false;
    if (Character.isDigit((char) id) || id == '.')
    {
      // A '0' typed when the previous input was not a digit is skipped, so typing 0, '.', 5
      // records ".5".
      if (!lastIsDigit && id == '0')
      {
        // avoid multiple zeros at the beginning.
      } else
      {
        answer += (char) id;
        lastIsDigit = true;
      }
    } else if ((id == 8 || id == 2540 || id == 127)
            && answer.length() > 1)
    {
      // Backspace removes only a trailing digit or point, and only while answer has more than one
      // character.
      if (Character.isDigit(answer.charAt(answer.length() - 1)) || answer.charAt(answer.length() - 1) == '.')
      {
        answer = answer.substring(0, answer.length() - 1);
        lastIsDigit = Character.isDigit(answer.charAt(answer.length() - 1)) || answer.charAt(answer.length() - 1) == '.';
      }
    } else if (id == 2805 || id == 3002 || id == 27)
    {
      answer = "";
      answerCE = "";
      lastIsDigit = false;
      // A clear counts as going back unless a new sequence was just loaded.
      wentBack = !justReadNewSequence;
    } else if (id == 2804)
    {
      // Id 2804 restores the answer from the last operator, and only when digits were typed since.
      if (lastIsDigit)
      {
        answer = answerCE;
        lastIsDigit = false;
        wentBack = !justReadNewSequence;
      }
    } else
    {
      // Other ids become printable characters: memory keys map to codes 76 to 80, and anything
      // outside 32 to 127 becomes '?'.
      if (id == 10)
      {
        id = 61;
      }
      if (id == 2204)
      {
        id = 94;
      }
      if (id == 2210)
      {
        id = 42;
      }
      if (id == 3010)
      {
        id = 76;
      }
      if (id == 3011)
      {
        id = 77;
      }
      if (id == 3014)
      {
        id = 78;
      }
      if (id == 3012)
      {
        id = 79;
      }
      if (id == 3013)
      {
        id = 80;
      }

      if (id < 32 || id >= 128)
      {
        id = 63; // question mark value
      }
      // A new operator replaces the previous one, e.g. "12+" then '*' gives "12*".
      if (!lastIsDigit && answer.length() > 1)
      {
        answer = answer.substring(0, answer.length() - 1);
      }
      answer += (char) id;
      answerCE = answer;
      lastIsDigit = false;
    }
    String msg = "tAnstutMsgWrongCalculator";

    boolean oldCorrect = correct;
    // correct starts false for each check and is set true only by the branches below that accept
    // the input.
    correct = false;

    if (!wentBack)
    {
      justReadNewSequence = false;
    }
    if (oldCorrect && wentBack)
    {
      correct = true;
      msg = "tAnstutMsgBackGoodGood";
    } else if (!oldCorrect && wentBack)
    {
      msg = "tAnstutMsgBackBadGood";
    } else if (id == 2805 && oldCorrect)
    {
      correct = true;
      msg = "tAnstutMsgBackGoodGood";
    } else if (id == 2805 && !oldCorrect)
    {
      msg = "tAnstutMsgResetBad";
    } else if ((id == 8 || id == 2540 || id == 127) && oldCorrect)
    {
      correct = true;
      msg = "tAnstutMsgBackGoodGood";
    } else if (id == 8 && !oldCorrect)
    {
      msg = "tAnstutMsgBackBadGood";
    } else if (tutorial.equals(answer))
    {

      // On a full match the next numbered sequence is loaded if present; otherwise the shown
      // value, exponent included, must equal zeTestResult numerically.
      if (getParameter("testResultSeq" + (cptSeq + 1)) != null)
      {

        cptSeq++;
        tutorial = getParameter("testResultSeq" + cptSeq);

        msg = "tAnstutMsgGood";

        justReadNewSequence = true; // new comparison
        correct = true;
      } else // last part!
      {
        // compare the final result here:

        if (!Double.valueOf(zeTestResult).equals(Double.valueOf(MediaTools.removeAllCommas(display + (modeExp && displayExp.length() > 0 ? "E" + displayExp : "") + ""))))
        {
          msg = "tAnstutMsgWrongCalculator";
        } else
        {
          // The lastPage parameter picks which success message is shown.
          if (getParameter("lastPage") != null && getParameter("lastPage").equals("true"))
          {
            msg = "tAnstutMsgGoodDoneAssess";
          } else if (getParameter("lastPage") != null && getParameter("lastPage").equals("index"))
          {
            msg = "tAnstutMsgGoodDoneIndex";
          } else if (getParameter("lastPage") != null && getParameter("lastPage").equals("question"))
          {
            msg = "tAnstutMsgGoodDoneQuestion";
          } else
          {
            msg = "tAnstutMsgGoodDone";
          }
          correct = true;
        }
      }
    } else if (tutorial.startsWith(answer))
    {
      msg = "tAnstutMsgGood"; // good so far
      correct = true;
    }
    // just show the corresponding message
    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "cartoon", "resetDisplay", Text.getText().select(msg));
    idTest = 0;
  }

  public void focusGained(FocusEvent e)
  {
    // Set so the focusOut message that may follow is ignored.
    ignoreNextFocusOut = true;
    focusIn();
  }

  public void focusLost(FocusEvent e)
  {
    if (!ignoreNextFocusLost)
    {
      focusOut();
    }
    ignoreNextFocusOut = false;
  }

  public void focusIn()
  {
    // Colors change only when focus state actually changes, avoiding needless redraws.
    if (hasFocusCalc == false)
    {
      hasFocusCalc = true;
      writeColor = blackColor;
      redraw();
      repaint();
    }
  }

  public void focusOut()
  {
    if (hasFocusCalc == true)
    {
      hasFocusCalc = false;
      writeColor = grayColor;
      shouldBeBlack = false;
      redraw();
      repaint();
    }
  }

  /**
   * Returns the memory store.
   *
   * @return
   */
  public Vector getMem()
  {
    // The live vector is returned, not a copy.
    return memoryStore;
  }

  /**
   * Returns the single memory value of the calculator.
   *
   * @return
   */
  public double getSingleMem()
  {
    // The parser's own memory comes first for the three known parser types; otherwise the last
    // stored entry is used, and NaN when the store is empty.
    if (parser != null)
    {
      if (parser instanceof AccntParser)
      {
        return ((AccntParser) parser).memory;
      }
      if (parser instanceof AccntParser2)
      {
        return ((AccntParser2) parser).memory;
      }
      if (parser instanceof Parser)
      {
        return ((Parser) parser).cg.getMemory();
      }
    }    
    if (!memoryStore.isEmpty())
    {
      return Double.valueOf(((String) memoryStore.lastElement())).doubleValue();
    }
    
    return Double.NaN;
  }
}
