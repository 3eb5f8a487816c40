/*
 * Shows a wrapped, possibly multi-line message in an applet panel with clickable link spans, and
 * forwards a clicked link's URL as a network request. Text arrives through setMessage, the message
 * parameter or rcptMessage, and each sets flags that make the next paint parse it. paint runs
 * parseMessage, which expands brace markup into text with links between tilde pairs and fills
 * messageLinks. It then runs splitMessage, which wraps that text into messageLines. drawMessage
 * draws the lines into an offscreen image and gives each link a box, which the mouse handlers
 * hit-test to highlight, press and fire links through myAction.
 */
package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.cartoon.Link;
import fenveNex.cartoon.LinkGroup;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Hover, press and visited checks compare LinkGroup objects rather than single Link objects.
 */
public class DisplayText extends PanelApplet implements  Messages, MouseListener, MouseMotionListener {

  /**
   * True until the first paint, which then reads the font, margin and color parameters and loads
   * the first message.
   */
  protected boolean initStage = true;

  protected Font font;

  protected Color visitedColor;         // color of visited links
  protected Color overColor;            // color of mouse over link
  protected Color linkColor;            // color of unvisited links
  protected Color downColor;            // color of link pressed down

  protected Color fgColor;

  /**
   * Pixel width of the widest wrapped line, recomputed by splitMessage; -1 before any wrap.
   */
  protected int max_mwidth = -1;

  /**
   * Wrapped lines of the current message, with link text still marked by tilde pairs; null when
   * nothing is to be drawn.
   */
  protected Vector messageLines;

  /**
   * Links in the order their tilde pairs appear in the text; drawMessage hands them out one by
   * one, so that order must hold.
   */
  protected Vector messageLinks;

  protected String messageCode;

  /**
   * Raw message with real newline characters, kept so a resize or reset can parse it again.
   */
  protected String messageText;

  /**
   * Arguments for brace references: strings for '$' references, otherwise vectors whose first
   * element is a URL and last element its text.
   */
  protected Vector messageArg;

  /**
   * When set, the next paint parses and wraps messageText again.
   */
  protected boolean resetMessage = false;

  protected boolean hideMessage = true;

  /**
   * Double buffer, created lazily at component size and dropped by reshape when it is too small.
   */
  protected Image offscreen;

  protected LinkGroup moveLink;

  protected LinkGroup downLink;                  // link depressed if not null

  protected boolean inside = false;

  /**
   * The wrap width is the panel width minus the left and right margins; the first baseline lies
   * one font height below topMargin.
   */
  protected int topMargin = 30;

  protected int leftMargin = 60;

  protected int rightMargin = 30;

  protected int align;                  // 0 = left, 1 = right, 2 = center

  /**
   * A literal backslash followed by n, which setMessage turns into a real newline character.
   */
  static final String NEWLINE = "\\n";

  /**
   * Registers this panel with Pack under its page, magic, name and cache parameters; align stays 0
   * unless the parameter reads right or center, in any case.
   */
  public void init() {
    setBackground(Color.white);
    visitedColor = new Color(96, 0, 0);
    overColor = Color.blue;
    linkColor = Color.blue;
    downColor = Color.gray;
    myPage = getParameter("page");
    myMagic = getParameter("magic");
    setName(getParameter("name"));
	myCache = getParameter("cache");
	Pack.setObject(myPage, myMagic, myName, myCache, this);
    String p = getParameter("align");
    if(p != null) {
      String paStr = p.toLowerCase();
      if(paStr.equals("right")) align = 1;
      else if(paStr.equals("center"))  align = 2;
    }

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void start()   { }
  public void stop()    { }
  public void destroy() { }

  /**
   * The default update clears the component first; paint already fills the whole buffer, so
   * calling it directly avoids flicker.
   */
  public void update(Graphics g) { paint(g); }

  public void paint(Graphics g) {
    Graphics gf;

    if(!isValid()) return;

    if(offscreen == null) offscreen = createImage(size().width, size().height);

    gf = offscreen.getGraphics();

    if(initStage) {
      // Font size defaults to 12 and style to plain; any font_style other than bold keeps plain.
      int font_size = 12, font_style = Font.PLAIN;
      String param;

      if( (param=getParameter("font_size")) != null)
        font_size = Integer.parseInt(param);

      if((param=getParameter("font_style")) != null &&
          param.toLowerCase().equals("bold"))
        font_style = Font.BOLD;

      font = new java.awt.Font("Dialog", font_style, font_size);

      String action = getParameter("action");
      String mess = getParameter("message");

      String ln = getParameter("leftMargin");
      if(ln != null) leftMargin = Integer.parseInt(ln);

      String rn = getParameter("rightMargin");
      if(rn != null) rightMargin = Integer.parseInt(rn);

      String tn = getParameter("topMargin");
      if(tn != null) topMargin = Integer.parseInt(tn);

      setBackground(Parameters.getColorParameter(this, "background", Color.white));

      fgColor = Parameters.getColorParameter(this, "foreground", Color.black);

      // A non-empty action script is evaluated in place of the message parameter, so message is
      // ignored when both are given.
      if(action != null && action.length() > 0)
        Parser.eval(myPage, myMagic, myName, action);
      else if(mess != null && mess.length() > 0) setMessage(mess);

      // Forces a parse on this paint, so messageLines is cleared when no message was set.
      hideMessage = false; resetMessage = true;

      initStage = false;
    }

    gf.setFont(font);

    gf.setColor(getBackground());  gf.fillRect(0, 0, size().width, size().height);
    if(resetMessage) {
      if(messageText != null) {
        size();
        parseMessage(messageText, messageArg);
        // Example: a 300-pixel panel with margins 60 and 30 wraps at 210 pixels.
        splitMessage(gf, messageCode, size().width - leftMargin - rightMargin);
      } else messageLines = null;
      resetMessage = false;
    }

    if((messageLines != null) && !hideMessage) drawMessage(gf, leftMargin, topMargin, 1.);
    g.drawImage(offscreen, 0, 0, this);
  }

  /**
   * Draws each line at its own baseline, lenb plus lineno font heights, and splits it at tildes;
   * each tilde toggles link mode, and each piece is drawn at offset bd, which grows by every drawn
   * piece's width.
   */
  private void drawMessage(Graphics gf, int x_corner, int y_corner, double magnint){
    int i, lineno = 0, linkno = 0, xd, bd;
    int lenb;
    boolean insideLink;

    gf.setColor(fgColor);
    FontMetrics fm = gf.getFontMetrics();

    lenb = y_corner + fm.getHeight();
    for(i = 0; i < messageLines.size(); i++) {
      String l = (String)messageLines.elementAt(i);
      xd = fm.stringWidth(l); bd = 0; insideLink = false;

      StringTokenizer sT = new StringTokenizer(l, "~", true);  // return delimeter

      while(sT.hasMoreTokens()) {
        l = sT.nextToken();
        if(l.equals("~")) {
          insideLink = !insideLink;
          // The text after a tilde is drawn in its place; a trailing tilde ends the line.
          if(sT.hasMoreTokens()) l = sT.nextToken();
          else break;
        }
        double xdb, mulnint;
        xdb = x_corner + bd;
        // For right alignment xd is the width of the whole line, so the token's offset is shifted
        // by the space left over.
        if(align == 1) xdb += (size().width - xd);
        if(align == 2) xdb += ((size().width - xd)/2);
        mulnint = lenb + lineno*fm.getHeight();
        Link link;
        // Link text past the number of stored links is drawn in the foreground color and gets no
        // box.
        if(insideLink && (linkno < messageLinks.size())) {
          link = (Link)messageLinks.elementAt(linkno);
          // The pressed color wins over hover, and hover over the plain link color; afterwards a
          // visited link that is not under the pointer is recolored as visited.
          if(downLink == link.getGroup()) gf.setColor(downColor);
            else {
              if(moveLink == link.getGroup()) gf.setColor(overColor);
                else gf.setColor(linkColor);
            }
          // Boxes are rebuilt on every paint, so mouseMoved always tests the latest layout.
          link.box = new Rectangle( (int)xdb, (int)mulnint+fm.getMaxDescent()-fm.getMaxAscent(),
		              fm.stringWidth(l), fm.getHeight());
          if(link.wasVisited() && (moveLink != link.getGroup())) gf.setColor(visitedColor);
          linkno++;
        } else gf.setColor(fgColor);
        gf.drawString(l, (int)xdb, (int)mulnint+fm.getMaxDescent()/2);
        // Text drawn so far moves into the left offset bd; xd stays the whole line width.
        bd+=fm.stringWidth(l);
      }
      lineno++;
    }
  }

  /**
   * Wraps greedily: tokens (words, spaces, newlines) join the current line while its width with
   * the next token stays within termWidth, and a newline token ends the line. The token that
   * overflowed starts the next line through mt0. A single token wider than termWidth is never
   * split and yields an over-wide line.
   */
  private void splitMessage(Graphics gf, String message, int termWidth) {
    FontMetrics fmc = gf.getFontMetrics();
    String mt, mt0 = ""; int i, width, ln;
    messageLines = new Vector(0,8); max_mwidth = -1;
    int linkCount = 0;

    StringTokenizer stM = new StringTokenizer(message, " \n", true);
    while(stM.hasMoreTokens()) {
      String mto = mt0, mto1;
      mto += stM.nextToken(); mto1 = "";
    nextToken:
      while( true) {
        if(mto.charAt(mto.length()-1) == '\n') break nextToken;
        if( !stM.hasMoreTokens()) break nextToken;
        mto1 = stM.nextToken();
        if( fmc.stringWidth(mto + mto1) > termWidth) break nextToken;
        mto += mto1; mto1 = "";
      }
      mt = mto;
      mt = mt.replace('\n', ' ');
      ln = 0;
      for(i = 0; i < mt.length(); i++) if( mt.charAt(i) == '~') ln++;
      linkCount += ln/2;
      // a link broken across two lines: close it here, reopen it on the next line
      if((ln%2) == 1) {
        // Example: 'see ~foo' has one tilde, so it becomes 'see ~foo~' and the carried token gains
        // a leading tilde. A clone of link linkCount is inserted after it, so each half has its
        // own Link and box.
        mt += "~"; mto1 = "~" + mto1;
        if(linkCount < messageLinks.size())
          messageLinks.insertElementAt(((Link)(messageLinks.elementAt(linkCount))).clone(),
                                  linkCount+1);
        linkCount++;
      }
      messageLines.addElement(mt);
      if((width =  fmc.stringWidth(mt)) > max_mwidth) max_mwidth = width;
      mt0 = mto1;
    }
    // Flushes a carried token left over when the input ran out.
    if( !mt0.equals("")) {
      mt0 = mt0.replace('\n', ' ');
      messageLines.addElement(mt0);
      if((width =  fmc.stringWidth(mt0)) > max_mwidth) max_mwidth = width;
    }
  }

  /**
   * Expands brace markup into messageCode. After '{' comes a kind character, then either '/url' or
   * '/url,text' (a link whose text defaults to one space) or an argument reference. Indexes are
   * 1-based, '$' names the last argument and '$$' the one before it. A '$' kind inserts argument
   * strings; any other kind turns each argument vector into a link. Text outside braces is copied.
   */
  private void parseMessage(String s, Vector messageArg) {
    String ms = "", str;
    int iArg = -1, iArgEnd = -1;
    String kindLinkStart, url, text, separator, argEnd, lastSeparator;

    messageCode = null; messageLinks = null;
    if((s == null) || (s.length() == 0)) return;
    if(messageLinks == null) messageLinks = new Vector(0,8);
    StringTokenizer stPar = new StringTokenizer(s, "{}", true);

    while(stPar.hasMoreTokens()) {
      str = stPar.nextToken();
      if( str.equals("{")) {
        str = stPar.nextToken();
        char c = str.charAt(0);
        str = str.substring(1);
        if(str.charAt(0) == '/') {
          url = ""; text = " ";
          int ml = str.indexOf(',');
          if(ml < 0) url = str.substring(1);
          else {
            url = str.substring(1, ml);
            text = str.substring(ml+1);
          }
          Link l = new Link(url, c);
          messageLinks.addElement(l);
          ms += "~" + text + "~";
        } else {
          // argument reference: start'separator'end'lastSeparator
          kindLinkStart = null; separator = null; argEnd = null; lastSeparator = null;
          // Quote-delimited fields fill the four parts in order; StringTokenizer skips empty
          // fields, so a part cannot be left blank in place.
          StringTokenizer stPass = new StringTokenizer(str, "'");
          while(stPass.hasMoreTokens()) {
            if( kindLinkStart == null) {
              kindLinkStart = stPass.nextToken();
              continue;
            }
            if( separator == null) {
              separator = stPass.nextToken();
              continue;
            }
            if( argEnd == null) {
              argEnd = stPass.nextToken();
              continue;
            }
            if( lastSeparator == null) {
              lastSeparator = stPass.nextToken();
              continue;
            }
          }
          if( kindLinkStart == null) kindLinkStart = str;
          if(kindLinkStart.equals("$")) iArg = messageArg.size();
          else if(kindLinkStart.equals("$$")) iArg = messageArg.size()-1;
                 else iArg = Integer.parseInt(kindLinkStart);
          // An index above the argument count is skipped; argument references need a non-null
          // messageArg.
          if(iArg <= messageArg.size()) {
            if(c == '$') {
              String arg = (String)messageArg.elementAt(iArg-1);
              ms += arg;
            } else {
              Vector hUrl = (Vector)messageArg.elementAt(iArg-1);
              Link l = new Link((String)hUrl.firstElement(), c);
              messageLinks.addElement(l);
              ms += "~"+(String)hUrl.lastElement()+"~";
            }
          }
          if( argEnd != null) {
            if(argEnd.equals("$")) iArgEnd = messageArg.size();
            else if(argEnd.equals("$$")) iArgEnd = messageArg.size()-1;
                   else iArgEnd = Integer.parseInt(argEnd);
            // Example: body "1', '3' and " with arguments a, b, c gives 'a', then ', b', then '
            // and c' for end index 3. An end below the start adds nothing.
            while((++iArg) < iArgEnd) {
              if(iArg <= messageArg.size())  {
                if(c == '$') {
                  String arg = (String)messageArg.elementAt(iArg-1);
                  ms += separator + arg;
                } else {
                  Vector hUrl = (Vector)messageArg.elementAt(iArg-1);
                  Link l = new Link((String)hUrl.firstElement(), c);
                  messageLinks.addElement(l);
                  ms += separator + "~" + (String)hUrl.lastElement() + "~";
                }
              }
            }
            if(iArg == iArgEnd) {
              if(iArg <= messageArg.size()) {
                if(c == '$') {
                  String arg = (String)messageArg.elementAt(iArg-1);
                  ms += lastSeparator + arg;
                } else {
                  Vector hUrl = (Vector)messageArg.elementAt(iArg-1);
                  Link l = new Link((String)hUrl.firstElement(), c);
                  messageLinks.addElement(l);
                  ms += lastSeparator + "~" + (String)hUrl.lastElement() + "~";
                }
              }
            }
          }
        }
      } else {
          // A "}" token is skipped.
          if(!str.equals("}")) ms += str;
        }
    }
    if(messageCode != null) messageCode += '\n' + ms;
      else messageCode = ms;
  }

  /**
   * Turns each backslash-n pair into a newline, so a, backslash, n, b becomes a, newline, b;
   * parsing waits for the next paint.
   */
  public synchronized void setMessage(String m, Vector messageArg) {
    StringBuffer sbm = new StringBuffer(m.length());
	int segmentStart = 0, newlineAt;
    while( ( newlineAt = m.indexOf( NEWLINE, segmentStart)) != -1) {
      sbm.append( m.substring( segmentStart, newlineAt) + "\n");
      segmentStart = newlineAt + NEWLINE.length();
    }
	sbm.append( m.substring( segmentStart));
	messageText = sbm.toString();
    this.messageArg = messageArg;
    showNow();
  }

  /**
   * Plain text and '/' links need no arguments.
   */
  public void setMessage(String m) { setMessage(m, null); };

  public void showNow() {
    hideMessage = false; resetMessage = true;
    repaint();
  }

  /**
   * Drops the parsed text and links but keeps messageText, so the next paint rebuilds them from
   * it.
   */
  public void resetNow() {
    resetMessage = true; hideMessage = false;
    messageCode =  null; messageLinks = null;
    repaint();
  }

  /**
   * Keeps messageText, so showNow brings the same message back.
   */
  public void hideNow() {
    hideMessage = true; messageLines = null;
    repaint();
  }

  /**
   * The pending reset rebuilds lines on the next paint, but they stay hidden until showNow.
   */
  public void hideAndResetNow() {
    resetMessage = true;
    messageCode =  null; messageLinks = null;
    hideMessage = true; messageLines = null;
    repaint();
  }

  public void mouseEntered(MouseEvent e) { inside = true; }
  public void mouseExited(MouseEvent e) { inside = false; }
  public void mouseDragged(MouseEvent e) { mouseMoved(e); }

  /**
   * Hit-tests every link box, and the last match wins. The cursor turns to a hand over a link and
   * back to default only on leaving one. A change of hovered group cancels any pending press, so
   * releasing after dragging off a link does not fire it.
   */
  public void mouseMoved(MouseEvent e)
  {
    LinkGroup oldLink = moveLink;
    moveLink = null;

    if(messageLinks == null) return;
    for(int i = 0; i < messageLinks.size(); ++i)
	{ Link l = (Link)messageLinks.elementAt(i);
      if(l.box != null && l.box.inside( e.getX(), e.getY()))
      { setMyJdkCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));    // hand cursor
        moveLink = l.getGroup();
      }
    }
    if(oldLink != null && moveLink == null) {
      setMyJdkCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));       // default cursor
    }
    if(oldLink != moveLink) { downLink = null; repaint(); }
  }

  public void mouseClicked(MouseEvent e) { }

  /**
   * Fires only when released over the group that was pressed; that group is then marked visited
   * for drawMessage.
   */
  public void mouseReleased(MouseEvent e)
  { 
    if((messageLinks != null) && (downLink == moveLink) && (downLink != null)) {
      myAction(downLink);
      downLink.setWasVisited();
      downLink = null;
      repaint();
    }
  }

  public void mousePressed(MouseEvent e)
  { 
    if(moveLink != null) { downLink = moveLink; repaint(); }
  }

  /**
   * Sends two values to net_page: the mode parameter, the group's depth, a slash and the
   * URL-encoded URL; and the parameter named depth plus '_target'. E.g. mode 'x', depth 2, URL 'a
   * b' gives 'x2/a+b' and reads '2_target'.
   */
  public void myAction(LinkGroup l)
  {
    if(l != null)
	{ 
      Vector netPars = new Vector(2);
      netPars.addElement(getParameter("mode") + l.getDepth() + "/" + URLEncoder.encode(l.getURL()));
      netPars.addElement(getParameter(l.getDepth() + "_target"));
      Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"),
        myMagic, "net", "submitURL", netPars);
    }
  }

  /**
   * Returns d when the parameter is absent and an empty string if reading it throws.
   */
  String getStringParameter(String p, String d) {
    try {
      String r = getParameter(p);
      if(r == null) return d; else return r;
    } catch(Exception e) {
        return "";
      }
  }

  /**
   * 'resetDisplay' clears the parsed state and then acts as 'display'. oPars must be a Vector
   * holding the message string and optionally an argument Vector; other names are ignored.
   */
  public void rcptMessage(String sCodeUpdate, String cSource, String cGroupName, String cDestName,
    							Object oPars, Vector vSched) {
    if(cDestName.equals("resetDisplay")) {
      resetNow();
      cDestName = "display";
    }
    if(cDestName.equals( "display")) {
      String mess = null;
      Vector ma = null;
      if(oPars == null) return;
      mess = (String)((Vector)oPars).elementAt(0);
      if(((Vector)oPars).size() > 1) ma = (Vector)((Vector)oPars).elementAt(1);
      setMessage(mess, ma);
      return;
    }
  }

  public boolean isBusy() { return false; }

  /**
   * A buffer at least as large as the new size is kept; the message is always wrapped again
   * because the wrap width follows the width.
   */
  public void reshape(int x, int y, int width, int height) {
    super.reshape(x, y, width, height);
      if((offscreen != null) && ((offscreen.getWidth(this) < width) ||
                                 (offscreen.getHeight(this) < height)))  
        offscreen = null;
      resetMessage = true;
    repaint();
  }

}
