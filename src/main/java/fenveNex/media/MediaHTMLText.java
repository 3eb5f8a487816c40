/*
 * Displays a short HTML-like markup string, taken from the RECALL parameter or set later by
 * messages, as laid-out rich text in a panel component, with font changes, colors, underline,
 * strike, sub- and superscripts, named symbols and clickable links. initData reads the
 * configuration, and validate runs _init whenever initDone is false. _init has parseRECALL split
 * the markup into per-token parallel arrays, measures each token, wraps lines when the width is
 * fixed and assigns each token a position. drawAt and drawMedia paint straight from those arrays,
 * optionally through an offscreen image, and the mouse handlers hit-test the same arrays to track
 * and run links. Answer setters, messages and group notifications replace the text or change
 * strike and colors, then clear initDone so the next validate rebuilds the layout.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.calendar.CalendarPlot;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every token-indexed array (data, symbol, line, data_x and the others) must keep the same length
 * and order, so tokens are only added through resizeArrays and insertData, which treat all of them
 * together.
 */
public class MediaHTMLText
    extends PanelApplet
    implements MediaObjectInterface, MediaGroupMember, Messages, MediaPopupContainer, MediaDnD, MediaPrintable
{ 	
	/**
	 * Horizontal alignment uses _LEFT, _CENTER, _RIGHT and _JUSTIFY, vertical alignment uses _TOP,
	 * _CENTER and _BOTTOM, and SIZE_ARRAY is the starting capacity of the token, font and link
	 * arrays before they double.
	 */
	protected static int SIZE_ARRAY=16, _TOP=-2, _LEFT=-1, _CENTER=0, _RIGHT=1, _BOTTOM=2, _JUSTIFY=3;
	/**
	 * Divisor applied per nesting level of sup or sub, so a 12-point font inside one <sup> is
	 * built at 12/1.2 = 10 points.
	 */
	protected static double _SUP_SUB_DELTA_FONT_SIZE = 1.2;

    protected PanelApplet myApplet;

    /**
     * Size of the current offscreen image; the starting -1 makes the first buffered draw create
     * the image.
     */
    protected int old_W=-1, old_H=-1;
    protected Graphics offG;
    protected Image offI;

// PARAMETERS

	protected String recall="";    // contient la cha"ne avec les tags HTML
	/**
	 * o_fgColor keeps the configured foreground for getFgColor even after a setBgFgColor message
	 * replaces fgColor.
	 */
	protected Color fgColor=Color.black, o_fgColor=fgColor, bgColor=Color.white, strikeColor=Color.gray;
	public boolean isStriked=false;
	/**
	 * When true, myWidth stays as configured and _init wraps any line that is wider than myWidth
	 * minus both x margins.
	 */
	protected boolean fixed_size=false;
    protected boolean heightFixed=false;
    /**
     * With useYAnchor, a single-line text whose height is not fixed publishes its ascent as
     * anchorY; deltaTopY and deltaBottomY add space above and below the text, and deltaY shifts
     * every baseline.
     */
    protected boolean useYAnchor=false;
    protected int deltaTopY, deltaBottomY;
    protected int deltaY;
	protected String linkStyle="default";  // ou "plain" ou "mouseOver"

    /**
     * When orderPaint is set, only tokens in the range from startPaint up to but not including
     * endPaint are painted and hit-tested.
     */
    protected boolean orderPaint=false;
    protected int startPaint, endPaint;

	protected String fontFace=Pack.defaultFont;
	protected int fontStyle=Font.PLAIN;
	/**
	 * Pixel offsets: supline raises superscripts, subline lowers subscripts, underline is drawn
	 * below the baseline and strike above it; interline is added between lines.
	 */
	protected int fontSize=12, dist_interline, dist_supline=6, dist_subline=3, dist_underline=2, dist_strike=4;
	protected int align=_LEFT, valign=_TOP;
	protected int xmargin, ymargin;
	protected boolean noWordGroup=false;

	protected boolean resizable=false;
	protected String contentType="text";

// STUFF

    protected int myWidth=20;
    protected int myHeight=20;
    protected int myAscent=20;
    protected int myDescent=20;

    /**
     * initDone false means the token layout is stale and validate must rebuild it; modified true
     * means the offscreen image must be repainted before it is shown.
     */
    protected boolean initDone=false, modified=false, sleep=false;
	/**
	 * Index into links of the link under the pointer, or -1 when no link is active.
	 */
	public int link_active=-1;
	/**
	 * nb_data counts the valid entries of the token arrays; slots at or above it are spare
	 * capacity.
	 */
	protected int nb_data;
	/**
	 * data holds a token's text, or null when the token is a symbol whose name is in symbol.
	 */
	protected String data[], symbol[];
	/**
	 * Per token: line index, x, baseline y, text width, width including any trailing space, line
	 * height and ascent; before _init measures them, data_w_sp holds only a 0 or 1 space flag.
	 */
	protected int line[], data_x[], data_y[], data_w[], data_w_sp[], data_h[], data_a[];
	protected int index_font[];
	protected boolean underline[];
	protected Color color[];
	protected int strike[], index_link[];
	protected int sup[], sub[];
	protected boolean eol[];
	/**
	 * Font cache: fonts_name holds "face_size_style" keys so that tokens with equal settings share
	 * one Font and one index_font value.
	 */
	protected int nb_fonts;
	protected Font fonts[];
	protected String fonts_name[];
	/**
	 * One entry per <a> tag in parse order, with clickedLinks recording which ones have been
	 * followed.
	 */
	protected int nb_links;
	protected String links[];
	protected boolean clickedLinks[];
	protected boolean redAfterClick=true;
	
	/**
	 * Per line: the summed pixel width and the index of its first token, built and kept up to date
	 * by _init during wrapping.
	 */
	protected int nb_line;
	protected int lines_width[], lines_first[];

	/**
	 * Optional group membership; when info is "hide", blackout hides the text until memberChanged
	 * reports "yes".
	 */
	protected MediaGroup group;
	protected String myInfo;
	protected boolean blackout=false;

	/**
	 * Popup menu options, including where the "Send To Calculator" action sends the text.
	 */
	protected boolean usePopupMenu=false, useSendToCalc=false;
	protected String page_calc="main", name_calc="calculator", msg_calc="sendExpressionToCalculator";

	/**
	 * Drag-and-drop state: the text and offsets for the drag preview, and textToCopy, which when
	 * set replaces the plain text put on the clipboard.
	 */
	protected boolean useDragNDrop=false;
	protected boolean hasInitModeDrop=false;
	protected boolean showDragJump=true;
	protected String textToDrag, textToCopy;
	protected int initXDrag, initYDrag;
	protected int deltaXDrag, deltaYDrag;
	protected boolean settextToDrag=false;

    /**
     * The string "null" stands for no answer; undoSaveValue holds the previous answer so event
     * 3003 can swap it back.
     */
    protected String saveValue="null", undoSaveValue="null";
    protected boolean allowSetValue=false, allowSetAnswer=false, tutorialMode=false;
    protected boolean textIsModifiable=false;
    protected String firstRecall="", undoRecall="";

    protected boolean popupColorAnima=false, autoAdjustPopupCartoonWidth=false;
    protected int originalMyWidth=myWidth, autoAdjustPopupCartoonBorder;
    protected String tutPP2Name="";
    
    /**
     * The closing-quote handling: addBrNum names the quote, counted in parse order, that must
     * start a new line, and quoteNextLineFixLoopNum counts the extra layout passes this triggers.
     */
    protected boolean quoteNextLineFix=true;
    protected boolean needInitAgain=false;
    protected int addBrNum=-1, quoteNextLineFixLoopNum;
    protected boolean newValidate=false;

	/**
	 * ANTIALIASING is the general switch; isJavaAntiAliasing additionally applies
	 * antiAliasingGraphics to the offscreen graphics.
	 */
	boolean ANTIALIASING=true, isJavaAntiAliasing=false;

    /**
     * Characters drawn in place of ',' and '.' inside numbers; the defaults leave text unchanged.
     */
    public String commaAs=",", decimalAs=".";
    public boolean ignoreCommaDecimalAs=false;

    /**
     * Integer.MAX_VALUE on either axis means no anchor has been set.
     */
    public int anchorX=Integer.MAX_VALUE, anchorY=Integer.MAX_VALUE;
 
    /**
     * Reads sizes from initTab and the rest from component parameters; later reads of an alias
     * override earlier ones, so in each pair the second name wins when both are given.
     */
    public void initData(Hashtable initTab, PanelApplet applet)  
    { String str;

		// Kept for creating the offscreen image and for repaintMe callbacks.
		myApplet=applet;

		addRepaintListener(this);

		myMagic = getParameter("magic");
		myPage = getParameter("page");
		myCache = getParameter("cache");
		// Registers this object with Pack under its page, magic, name and cache unless the
		// noObject parameter is true.
		if ( !Parameters.getParameter(this, "noObject", false ) )
				Pack.setObject(myPage,myMagic,myName,myCache, this);

		// A missing height becomes the placeholder 2 and stays unfixed, so _init replaces it with
		// the measured height.
		if (initTab.get("height")!=null) { myHeight=Integer.parseInt( (str=(String)initTab.get("height")) ); heightFixed=true; }
			else myHeight=2;
		// An explicit width fixes the size and turns on wrapping; originalMyWidth keeps it for the
		// popup width adjustment in _init.
		if (initTab.get("width")!=null) { myWidth=Integer.parseInt( (str=(String)initTab.get("width")) ); originalMyWidth=myWidth; fixed_size=true; }
			else { myWidth=2; originalMyWidth=myWidth; }

        // The fixed_size parameter overrides what the width entry implied, and turning it off also
        // releases a fixed height.
        if ( (str=getParameter("fixed_size"))!=null ) { fixed_size=(str).equals("true"); if (!fixed_size) heightFixed=false; }

		if (initTab.get("ascent")!=null) myAscent=Integer.parseInt( (str=(String)initTab.get("ascent")) );
		// When the ascent is positive, the descent comes from the table or is the rest of the
		// height, e.g. a height of 30 with ascent 20 gives descent 10; _init overwrites both
		// values whenever the text is not empty.
		if (myAscent>0)
		{ if (initTab.get("descent")!=null) myDescent=Integer.parseInt( (str=(String)initTab.get("descent")) );
				else myDescent=myHeight-myAscent;
		}
			else { myAscent=myHeight/2; myDescent=myHeight/2; }

		// A non-empty group name joins the shared MediaGroup from MediaGroupFactory; only then is
		// info read, and "hide" starts the text hidden.
		str = Parameters.getParameter( this, "group", "" );
		if (!str.equals(""))
		{ group=MediaGroupFactory.getMediaGroup(str, myPage, myMagic, myCache, applet.myName);
		  group.addElement(this);
		  myInfo=Parameters.getParameter(this, "info", "");
		  if (myInfo.equals("hide")) blackout=true;
			else blackout=false;
		}
		 else blackout=false;

		// recall is trimmed here, then converted at 196 so that a literal backslash-n becomes
		// <br>.
		recall = Parameters.getParameter(this,"RECALL",recall).trim();
 
	    String listParam = Parameters.getParameter(this,"listParam","");
		createVectParam(listParam);
        // Either bound being positive restricts painting to a token range, which setPaint can also
        // set later.
        startPaint=Parameters.getParameter(this, "startPaint", startPaint);
        if (startPaint>0) orderPaint=true;
        endPaint=Parameters.getParameter(this, "endPaint", endPaint);
        if (endPaint>0) orderPaint=true;

		// Matching ignores case; an unknown value leaves the previous alignment.
		if ( (str=Parameters.getParameter(this, "align","")).length()>0 )
		{ if (str.equalsIgnoreCase("left")) align=_LEFT;
			if (str.equalsIgnoreCase("right")) align=_RIGHT;
			if (str.equalsIgnoreCase("center")) align=_CENTER;
			if (str.equalsIgnoreCase("justify")) align=_JUSTIFY;
		}
		if ( (str=Parameters.getParameter(this, "valign","")).length()>0  )
		{ if (str.equalsIgnoreCase("top")) valign=_TOP;
			if (str.equalsIgnoreCase("middle")) valign=_CENTER;
			if (str.equalsIgnoreCase("center")) valign=_CENTER;
			if (str.equalsIgnoreCase("bottom")) valign=_BOTTOM;
		}

    // firstRecall keeps the text before the <br> conversion, and it is restored when the answer is
    // cleared.
    firstRecall=recall;
		recall=N_To_BR(recall);

		// A listParam of "default" skips this whole block, leaving every field below at its
		// declared default.
		if ( !(listParam.equals("default")) )
		{
		  linkStyle=Parameters.getParameter(this, "linkStyle", linkStyle);

		  bgColor=Parameters.getParameter(this, "bgcolor", bgColor);
		  fgColor=Parameters.getParameter(this, "fgColor", fgColor);
      o_fgColor=fgColor;
		  strikeColor=Parameters.getParameter(this, "strikeColor", strikeColor);

		  fontFace=Parameters.getParameter(this, "fontFace", fontFace);
		  fontStyle=Parameters.getParameter(this, "fontStyle", fontStyle);
		  fontSize=Parameters.getParameter(this, "fontSize", fontSize);

		  // The short names are read after the long ones, so fFace, fStyle and fSize win when both
		  // forms are present.
		  fontFace=Parameters.getParameter(this, "fFace", fontFace);
		  fontStyle=Parameters.getParameter(this, "fStyle", fontStyle);
		  fontSize=Parameters.getParameter(this, "fSize", fontSize);

		  dist_interline=Parameters.getParameter(this, "dist_interline", dist_interline);
		  // Unless given, these offsets scale with the font size: size 12 gives supline 6, subline
		  // 3, underline 2 and strike 4.
		  dist_supline=Parameters.getParameter(this, "dist_supline", fontSize/2);
		  dist_subline=Parameters.getParameter(this, "dist_subline", fontSize/4);
		  dist_underline=Parameters.getParameter(this, "dist_underline", fontSize/5);
		  dist_strike=Parameters.getParameter(this, "dist_strike", fontSize/3);

		  // margin sets both margins first, and xmargin or ymargin then override their own axis.
		  xmargin=Parameters.getParameter(this, "margin", xmargin);
		  xmargin=Parameters.getParameter(this, "xmargin", xmargin);
		  ymargin=Parameters.getParameter(this, "margin", ymargin);
		  ymargin=Parameters.getParameter(this, "ymargin", ymargin);

		  usePopupMenu=Parameters.getParameter(this, "usePopupMenu", usePopupMenu);
		  usePopupMenu=Parameters.getParameter(this, "popup", usePopupMenu);
		  
		  useSendToCalc=Parameters.getParameter(this, "SendToCalc", useSendToCalc);
		  useSendToCalc=Parameters.getParameter(this, "calc", useSendToCalc);
		  page_calc=Parameters.getParameter(this, "page_calc", page_calc);
		  name_calc=Parameters.getParameter(this, "name_calc", name_calc);
		  msg_calc=Parameters.getParameter(this, "msg_calc", msg_calc);

		  redAfterClick=Parameters.getParameter(this, "redAfterClick", redAfterClick);

// These are just GenericMedia parameters

		  useDragNDrop=Parameters.getParameter(this, "useDragNDrop", useDragNDrop);
		  showDragJump=Parameters.getParameter(this, "showDragJump", showDragJump);
          // dnd may be "false", "true" or any other non-empty string, which turns drag and drop on
          // and becomes the content type.
          if ( (str=getParameter("dnd"))!=null )
          { if (str.toLowerCase().equals("false")) useDragNDrop=false;
              else if (str.toLowerCase().equals("true")) useDragNDrop=true;
              else if (str.length()>0) { useDragNDrop=true; contentType=str; }
          }

		  // dndText sets both drag and copy text, and ref then overrides only the copy text.
		  textToDrag=Parameters.getParameter(this, "dndText", textToDrag);
		  textToCopy=Parameters.getParameter(this, "dndText", textToCopy);
		  textToCopy=Parameters.getParameter(this, "ref", textToCopy);

          resizable=Parameters.getParameter(this, "resize", resizable);
          resizable=Parameters.getParameter(this, "resizable", resizable);

          // ansedLike is a preset of anchor and spacing values; the individual parameters read
          // right after it can still override each part.
          if (Parameters.getParameter(this, "ansedLike", false))
          { heightFixed=false; useYAnchor=true; deltaTopY=1; deltaBottomY=1; ymargin=1; deltaY=-1; }
          heightFixed=Parameters.getParameter(this, "heightFixed", heightFixed);
          useYAnchor=Parameters.getParameter(this, "useYAnchor", useYAnchor);
          deltaTopY=Parameters.getParameter(this, "deltaTopY", deltaTopY);
          deltaBottomY=Parameters.getParameter(this, "deltaBottomY", deltaBottomY);
          deltaY=Parameters.getParameter(this, "deltaY", deltaY);

          // Read after the dnd parameter, so an explicit contentType takes precedence over a type
          // given through dnd.
          contentType=Parameters.getParameter(this, "contentType", contentType);

// popupMenu for sending to calc

          if (Parameters.getParameter(this, "toCalc", false))
          { usePopupMenu=true; useSendToCalc=true; }

        // Allowing setValue also allows setAnswer, because getAnswer and setAnswer both gate on
        // allowSetAnswer.
        allowSetValue= Parameters.getParameter(this, "setValue", allowSetValue);
        allowSetAnswer= Parameters.getParameter(this, "setAnswer", allowSetAnswer);
        if (allowSetValue) allowSetAnswer=true;

        textIsModifiable=Parameters.getParameter(this, "text_modifiable", textIsModifiable);

        popupColorAnima=Parameters.getParameter(this, "popupColorAnima", popupColorAnima);
        autoAdjustPopupCartoonWidth=Parameters.getParameter(this, "autoAdjustPopupCartoonWidth", autoAdjustPopupCartoonWidth);
        autoAdjustPopupCartoonBorder=Parameters.getParameter(this, "autoAdjustPopupCartoonBorder", autoAdjustPopupCartoonBorder);

        tutPP2Name=Parameters.getParameter(this, "tutPP2Name", tutPP2Name);

        // The quote line-break handling stays on unless Pack switches it off or the page sets the
        // opt-out parameter to true.
        quoteNextLineFix=(!Pack.removeFix("fix0135")) && !Parameters.getParameter(this, "noQuoteNextLineFix", false);
		}

	emptyVectParam();

 // ANTIALIASING is APPLIED unless a parameter "antialiasing" is set to false

    ANTIALIASING=Parameters.getParameter(this, "antialiasing", ANTIALIASING);
    // Java-style antialiasing applies only while general antialiasing is on and antialiasingStyle
    // is exactly "java".
    if ( !Pack.removeFix("feature0145") && ANTIALIASING )
      isJavaAntiAliasing=Parameters.getParameter(this, "antialiasingStyle", "").equals("java");

    // When ignoreCommaDecimalAs is true, decimalAs and commaAs keep their defaults, so
    // decimalCommaConvert returns text unchanged.
    if ( !Pack.removeFix("feature0198") && !Pack.removeFix("feature0198d") && getParameter("ignoreCommaDecimalAs")!=null &&
                      getParameter("ignoreCommaDecimalAs").equals("true") ) 
      ignoreCommaDecimalAs = true;
    if ( !Pack.removeFix("feature0198") && !Pack.removeFix("feature0198d") && getParameter("decimalAs")!=null && !ignoreCommaDecimalAs )
      decimalAs = getParameter("decimalAs");
    if ( !Pack.removeFix("feature0198") && !Pack.removeFix("feature0198d") && getParameter("commaAs")!=null && !ignoreCommaDecimalAs )
      commaAs = getParameter("commaAs");
    }
  
	/**
	 * Walks the tokenizer output and appends one token per text chunk, word or symbol, each
	 * recording the current style. Opening font, b, i and u tags push five style values and the
	 * matching closing tag pops them back. br and p move to the next line and mark the previous
	 * token as ending its line. The loop keeps fonts and links in their caches across calls,
	 * because nb_fonts and nb_links are not reset here.
	 */
	private void parseRECALL(String str)
	{ HtmlTag tag;
	  int token;
  	  HtmlTokenizer tk=new HtmlTokenizer(str);
	  Stack<Object> tagStack=new Stack<Object>();

	  int line=0, fontSize=this.fontSize, fontStyle=this.fontStyle, sup=0, sub=0, strike_s=0;
      String fontFace=this.fontFace;
	  boolean underline=false, lineBreak=false;
      Color fgColor=this.fgColor;
      int index_link=-1;
      int quoteCount=0;    // quotes met so far, compared with addBrNum

      // Setting data to null makes the next resizeArrays allocate fresh token arrays at SIZE_ARRAY
      // capacity.
      data=null;
      nb_data=0;
      nb_line=0;

	  while ( (token=tk.nextToken())!=-1 )    // -1: end of input
	  { switch (token)
        { case 1 :    // text
                                        String text=tk.getText();

                                        boolean found_quote_extra=false;

                                        // A text chunk that starts with a quote followed by a
                                        // space, period or comma gets its first two characters as
                                        // a token of their own, so a later layout pass can break
                                        // the line before that quote.
                                        if (quoteNextLineFix)
                                        { if (text.startsWith("\" ") || text.startsWith("\".") || text.startsWith("\","))
                                          { quoteCount++;

                                          	if (quoteCount==addBrNum) { line++; if (nb_data>0) eol[nb_data-1]=true; }
											resizeArrays();

                                            // After a forced break before the quote, the last word
                                            // of the previous token is moved down with it: with a
                                            // previous token "he said", "he" stays and "said"
                                            // becomes a new token on the new line, copying the
                                            // style of "he".
                                            if ( !Pack.removeFix("fix0535") && (nb_data>0) && (line!=this.line[nb_data-1]) )
                                            { String temp;
                                              if (data[nb_data-1].indexOf(" ")!=-1)
                                              { int temp1=data[nb_data-1].lastIndexOf(" ");

                                                temp=data[nb_data-1].substring( 0, data[nb_data-1].lastIndexOf(" ") );

                                                String temp2=data[nb_data-1].substring( 1+data[nb_data-1].lastIndexOf(" ") );

                                                data[nb_data-1]=temp;       // changes the last one
                                                quoteCount++;

                                              	data[nb_data]=temp2;
                                          		if (!Pack.removeFix("fix0142") && Pack.removeFix("fix0183")) data[nb_data]=data[nb_data].trim();
                                                symbol[nb_data]=null;
                                                this.line[nb_data]=line;
                                                data_x[nb_data]=-1; data_y[nb_data]=-1;
                                                data_w[nb_data]=-1; if (!Pack.removeFix("fix0183")) data_w_sp[nb_data]=0; else data_w_sp[nb_data]=1; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                                index_font[nb_data]=index_font[nb_data-1];
                                                this.underline[nb_data]=this.underline[nb_data-1];
                                                color[nb_data]=color[nb_data-1];
                                                strike[nb_data]=strike[nb_data-1];
                                                this.index_link[nb_data]=this.index_link[nb_data-1];
                                                this.sup[nb_data]=this.sup[nb_data-1]; this.sub[nb_data]=this.sub[nb_data-1];
                                                this.eol[nb_data]=this.eol[nb_data-1];
                                              	nb_data++;
                                              }
                                            	
                                              else this.line[nb_data-1]=line;
                                          	}
                                          
                                            // These two characters are the quote and the character
                                            // after it; the rest of the chunk continues below as
                                            // ordinary text.
                                            data[nb_data]=text.substring(0,2);

                                          	if (!Pack.removeFix("fix0142") && Pack.removeFix("fix0183")) data[nb_data]=data[nb_data].trim();
                                            symbol[nb_data]=null;
                                            this.line[nb_data]=line;
                                            data_x[nb_data]=-1; data_y[nb_data]=-1;
                                            data_w[nb_data]=-1; if (!Pack.removeFix("fix0183")) data_w_sp[nb_data]=0; else data_w_sp[nb_data]=1; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                            index_font[nb_data]=getFontIndex(fontFace, fontSize, sup, sub, fontStyle);
                                            this.underline[nb_data]=underline;
                                            color[nb_data]=fgColor;
                                            strike[nb_data]=strike_s;
                                            this.index_link[nb_data]=index_link;
                                            this.sup[nb_data]=sup; this.sub[nb_data]=sub;
                                            this.eol[nb_data]=false;
                                          	nb_data++;

                                            text=text.substring(2);
                                          }

                                          // A chunk ending in space-quote has that quote removed
                                          // here and added back after the text as its own token at
                                          // 449.
                                          if (text.endsWith(" \""))
                                          { found_quote_extra=true;
                                            quoteCount++;
                                            text=text.substring(0,text.length()-2);
                                          }
                                        }

                                        if ( (text!=null) && (!text.equals("")) )
                                        { if ( (nb_data>0) && (text.charAt(0)<=' ') ) data_w_sp[nb_data-1]=1;
                                          // Trailing whitespace is remembered so that the last
                                          // token of this chunk gets its space flag at 446.
                                          lineBreak=(text.charAt(text.length()-1)<=' ');
                                          String trimmed=text.trim();

// suppress mutiple spaces

                                          String temp="";

										  int temp_n=trimmed.length();
                                          boolean temp_flag=false;
										  char c;

                                          // A chunk that is only whitespace right after a line
                                          // break is dropped, so the new line does not start with
                                          // a space.
                                          if ( (nb_data>0) && eol[nb_data-1] && (temp_n==0) ) continue;

										  // Runs of spaces, tabs and newlines collapse to one
										  // space, e.g. "a  \t b" becomes "a b".
										  for (int j=0;j<temp_n;j++)
										  { c=trimmed.charAt(j);
										  	if ( (c!=' ')&&(c!='\n')&&(c!='\t') )
                                            { temp=temp+""+c; temp_flag=false; }
											else if (!temp_flag) { temp=temp+" "; temp_flag=true; }
                                          }
										  
// spaces has been suppressed

										  if ( (align==_JUSTIFY) || noWordGroup )
										  { StringTokenizer st=new StringTokenizer(text," \t\n\r\f,:;",true);	// delimiters are kept as tokens
											// For justified text or noWordGroup, each word and
											// each ",", ":" or ";" becomes its own token with a
											// trailing-space flag; whitespace tokens trim to empty
											// and are skipped by the inner do-while, and the loop
											// stops when only whitespace remains.
											while (st.hasMoreTokens())
                                            { resizeArrays(); do { data[nb_data]=st.nextToken().trim(); } while (data[nb_data].equals("") && st.hasMoreTokens()); if (data[nb_data].equals("")) break; symbol[nb_data]=null;
											  this.line[nb_data]=line;
											  data_x[nb_data]=-1; data_y[nb_data]=-1; data_w[nb_data]=-1; data_w_sp[nb_data]=1; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                              index_font[nb_data]=getFontIndex(fontFace, fontSize, sup, sub, fontStyle);
											  this.underline[nb_data]=underline;
											  color[nb_data]=fgColor;
											  strike[nb_data]=strike_s;
											  this.index_link[nb_data]=index_link;
											  this.sup[nb_data]=sup; this.sub[nb_data]=sub;
      										  this.eol[nb_data]=false;
                                              nb_data++;
                                            }
										  }
										  else 
                                          { resizeArrays(); data[nb_data]=temp.trim(); symbol[nb_data]=null;
											this.line[nb_data]=line;
											data_x[nb_data]=-1; data_y[nb_data]=-1; data_w[nb_data]=-1; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                            index_font[nb_data]=getFontIndex(fontFace, fontSize, sup, sub, fontStyle);
											this.underline[nb_data]=underline;
											color[nb_data]=fgColor;
											strike[nb_data]=strike_s;
											this.index_link[nb_data]=index_link;
											this.sup[nb_data]=sup; this.sub[nb_data]=sub;
                                            this.eol[nb_data]=false;
     										nb_data++;
                                          }
                                          // Overwrites the flag of the last token just added, so
                                          // it follows the chunk's trailing whitespace rather than
                                          // the value set above.
                                          if (nb_data>0) data_w_sp[nb_data-1]=( lineBreak?1:0 );
                                        }

                                        // If this is the quote chosen by addBrNum, the line breaks
                                        // before it and it is stored without its leading space;
                                        // otherwise it keeps the form space-quote.
                                        if (found_quote_extra)
                                        { if (quoteCount==addBrNum) { line++; if (nb_data>0) eol[nb_data-1]=true; }
                                          resizeArrays();

                                          if (quoteCount==addBrNum)
                                          { data[nb_data]="\""; }
                                            else data[nb_data]=" \"";

                                          symbol[nb_data]=null;
                                          this.line[nb_data]=line;
                                          data_x[nb_data]=-1; data_y[nb_data]=-1;
                                          data_w[nb_data]=-1; data_w_sp[nb_data]=0; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                          index_font[nb_data]=getFontIndex(fontFace, fontSize, sup, sub, fontStyle);
                                          this.underline[nb_data]=underline;
                                          color[nb_data]=fgColor;
                                          strike[nb_data]=strike_s;
                                          this.index_link[nb_data]=index_link;
                                          this.sup[nb_data]=sup; this.sub[nb_data]=sub;
                                          this.eol[nb_data]=false;
                                          nb_data++;
                                        }
                                      break;
              case 2 :    // tag
                                             // Tag names are lowercased, so <B> and <b> behave the
                                             // same.
                                             tag=tk.getTag(); String t=tag.getName().toLowerCase();
											  // Closing tags undo their opening tag; the
											  // font-style pops run in the reverse of the push
											  // order at 497, and a close with an empty stack
											  // leaves the style as it is.
											  if (tag.isClosing())
                                              { if (t.equals("font")||t.equals("b")||t.equals("i")||t.equals("u"))
                                                { if (!(tagStack.empty())	) fgColor=(Color)tagStack.pop();
                                                  if (!(tagStack.empty())	) underline=((Boolean)tagStack.pop()).booleanValue();
                                                  if (!(tagStack.empty())	) fontStyle=((Integer)tagStack.pop()).intValue();
                                                  if (!(tagStack.empty())	) fontSize=((Integer)tagStack.pop()).intValue();
												  if (!(tagStack.empty())	) fontFace=(String)tagStack.pop();
                                                }
                                                else if (t.equals("a"))
                                                { index_link=-1;
                                                }
                                                else if (t.equals("sup"))
                                                { if ( --sup <0) sup=0;
                                                }
                                                else if (t.equals("sub"))
                                                { if ( --sub <0) sub=0;
                                                }
                                                else if (t.equals("s"))
                                                { strike_s=0;
                                                }
                                              }
											  else
                                              { if (t.equals("font")||t.equals("b")||t.equals("i")||t.equals("u"))
                                                { tagStack.push(fontFace);
													tagStack.push(new Integer(fontSize));
                                                  tagStack.push(new Integer(fontStyle));
                                                  tagStack.push(new Boolean(underline));
                                                  tagStack.push(fgColor);
                                                  if (tag.getArg("face")!=null) fontFace=tag.getArg("face").toLowerCase();
                                                  // A size that does not parse as an integer is
                                                  // ignored and the current size stays.
                                                  if (tag.getArg("size")!=null)
                                                  { try { fontSize=(new Integer(tag.getArg("size"))).intValue(); }
                                                    catch (Exception e) {}
                                                  }
                                                  if (tag.getArg("style")!=null)
                                                  { String temp=tag.getArg("style").toLowerCase();
                                                    // "plain" resets the style, while "bold" and
                                                    // "italic" are OR-ed in, so nested tags accumulate
                                                    // styles.
                                                    if (temp.equals("plain")) fontStyle=Font.PLAIN;
                                                    if (temp.equals("bold")) fontStyle|=Font.BOLD;
                                                    if (temp.equals("italic")) fontStyle|=Font.ITALIC;
                                                  }
                                                  if (tag.getColorArg("color")!=null) fgColor=tag.getColorArg("color");
                                                  if (t.equals("b")) fontStyle|=Font.BOLD;
                                                  if (t.equals("i")) fontStyle|=Font.ITALIC;
                                                  if (t.equals("u")) underline=true;
                                                }
                                                else if (t.equals("br")||t.equals("p"))
                                                { line++;
                                                  if (nb_data>0) eol[nb_data-1]=true;
                                                }
                                                else if (t.equals("a"))
                                                { index_link=getLinkIndex(tag.getArg("href")); 
                                                }
                                                else if (t.equals("sup"))
                                                { sup++;
                                                }
                                                else if (t.equals("sub"))
                                                { sub++;
                                                }
                                                else if (t.equals("s"))
                                                { strike_s=1; if ((tag.getArg("strike")!=null) && (tag.getArg("strike").toLowerCase().equals("double"))) strike_s=2;
                                                }
                                                else if ( t.equals("symbol") || t.equals("sp") || t.equals("space") )
                                                { resizeArrays();
                                                  // Symbol tokens have null text; sp and space tags
                                                  // become the symbol "nbsp", and <symbol> uses its
                                                  // name argument.
                                                  data[nb_data]=null;
                                                  symbol[nb_data]= t.equals("symbol") ? tag.getArg("name") : "nbsp" ;
                                                  this.line[nb_data]=line;
                                                  data_x[nb_data]=-1; data_y[nb_data]=-1; data_w[nb_data]=-1; data_h[nb_data]=-1; data_a[nb_data]=-1;

                                                  index_font[nb_data]=getFontIndex(fontFace, fontSize, sup, sub, fontStyle);
                                                  this.underline[nb_data]=underline;
                                                  color[nb_data]=fgColor;
                                                  strike[nb_data]=strike_s;
                                                  this.index_link[nb_data]=index_link;
                                                  this.sup[nb_data]=sup; this.sub[nb_data]=sub;
                                                  this.eol[nb_data]=false;
                                                  nb_data++;
                                                }

// DND TAGS

                                              else if ( t.equals("param") )
                                              {
                                                // <param> tags inside the text set drag-and-drop
                                                // options with the same meanings as the dnd, dndText
                                                // and ref component parameters.
                                                String temp_value="";
                                                if (tag.getArg("value")!=null) temp_value=tag.getArg("value");

                                                if (tag.getArg("name")!=null)
                                                { String temp_name=tag.getArg("name");

                                                  if (temp_name.equalsIgnoreCase("dnd"))
												  { String temp=temp_value;
													if (temp!=null)
													{ if (temp.toLowerCase().equals("false")) useDragNDrop=false;
														  else if (temp.toLowerCase().equals("true")) useDragNDrop=true;
														  else if (temp.length()>0) { useDragNDrop=true; contentType=temp; }
													}
												  }
												  else
                                                  if (temp_name.equalsIgnoreCase("textToDrag")) textToDrag=temp_value;
												  else
                                                  if (temp_name.equalsIgnoreCase("dndText")) { textToDrag=temp_value; textToCopy=temp_value; }
												  else
												  if (temp_name.equalsIgnoreCase("textToCopy")) textToCopy=temp_value;
												  else
												  if (temp_name.equalsIgnoreCase("ref")) textToCopy=temp_value;
                                                }
                                              }

                                              }

											  break;
            default : break;
		}
      }
    }

	/**
	 * Opens slot ind by shifting every token array up one place from ind, so slot ind+1 starts as
	 * a copy of token ind; the caller then overwrites one of the two. Capacity is safe because
	 * resizeArrays always leaves at least two free slots.
	 */
	private void insertData(int ind)
	{ resizeArrays();

	  nb_data++;
	  for (int k=nb_data-2;k>=ind;k--) 
	  { data[k+1]=data[k];
	    symbol[k+1]=symbol[k];
	  	line[k+1]=line[k];
		data_x[k+1]=data_x[k];
		data_y[k+1]=data_y[k];
		data_w[k+1]=data_w[k];
		data_w_sp[k+1]=data_w_sp[k];
		data_h[k+1]=data_h[k]; data_a[k+1]=data_a[k];
        index_font[k+1]=index_font[k];
		underline[k+1]=underline[k];
		color[k+1]=color[k];
		strike[k+1]=strike[k];
		index_link[k+1]=index_link[k];
		sup[k+1]=sup[k];
		sub[k+1]=sub[k];
        eol[k+1]=eol[k];
    }
  }

  /**
   * Adds one line slot right after line ind: both arrays grow by one and the entries above ind+1
   * move up, leaving slot ind+1 for the caller to fill.
   */
  private void insertLine(int ind)
  { nb_line++;

	int temp[]=new int[nb_line];
	System.arraycopy(lines_width,0,temp,0,nb_line-1);
	lines_width=temp;
	temp=new int[nb_line];
	System.arraycopy(lines_first,0,temp,0,nb_line-1);
	lines_first=temp;
	for (int k=nb_line-2;k>ind;k--) { lines_width[k+1]=lines_width[k]; lines_first[k+1]=lines_first[k]; }
  }

  /**
   * The first call allocates every token array at SIZE_ARRAY; later calls double them all once
   * fewer than two free slots remain, e.g. length 16 grows to 32 when nb_data reaches 14, which
   * keeps room for the write at nb_data and for insertData.
   */
  private void resizeArrays()
  { int temp0[];
	String temp10[];
	boolean temp6[];
	Color tempColor[];

	if (data==null)
	{ data=new String[SIZE_ARRAY]; symbol=new String[SIZE_ARRAY]; line=new int[SIZE_ARRAY];
	  data_x=new int[SIZE_ARRAY]; data_y=new int[SIZE_ARRAY]; data_w=new int[SIZE_ARRAY]; data_w_sp=new int[SIZE_ARRAY]; data_h=new int[SIZE_ARRAY]; data_a=new int[SIZE_ARRAY];
	  index_font=new int[SIZE_ARRAY]; underline=new boolean[SIZE_ARRAY]; color=new Color[SIZE_ARRAY];
	  strike=new int[SIZE_ARRAY]; index_link=new int[SIZE_ARRAY]; sup=new int[SIZE_ARRAY]; sub=new int[SIZE_ARRAY]; eol=new boolean[SIZE_ARRAY];
	  return;
	}

    // Returning early while two or more slots are free keeps every array the same length, because
    // they only ever grow together.
    if (nb_data<data.length-2) return;

	int n=data.length;
	temp10=new String[2*n];
    System.arraycopy(data,0,temp10,0,n);
    data=temp10;
	temp10=new String[2*n];
    System.arraycopy(symbol,0,temp10,0,n);
    symbol=temp10;
	temp0=new int[2*n];
    System.arraycopy(line,0,temp0,0,n);
    line=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_x,0,temp0,0,n);
    data_x=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_y,0,temp0,0,n);
    data_y=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_w,0,temp0,0,n);
    data_w=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_w_sp,0,temp0,0,n);
    data_w_sp=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_h,0,temp0,0,n);
    data_h=temp0;
	temp0=new int[2*n];
    System.arraycopy(data_a,0,temp0,0,n);
    data_a=temp0;

	temp0=new int[2*n];
    System.arraycopy(index_font,0,temp0,0,n);
    index_font=temp0;
	temp6=new boolean[2*n];
    System.arraycopy(underline,0,temp6,0,n);
    underline=temp6;
	tempColor=new Color[2*n];
    System.arraycopy(color,0,tempColor,0,n);
    color=tempColor;
	temp0=new int[2*n];
    System.arraycopy(strike,0,temp0,0,n);
    strike=temp0;
	temp0=new int[2*n];
    System.arraycopy(index_link,0,temp0,0,n);
    index_link=temp0;
	temp0=new int[2*n];
    System.arraycopy(sup,0,temp0,0,n);
    sup=temp0;
	temp0=new int[2*n];
    System.arraycopy(sub,0,temp0,0,n);
    sub=temp0;
	temp6=new boolean[2*n];
    System.arraycopy(eol,0,temp6,0,n);
    eol=temp6;
  }

  /**
   * Shrinks the size once for each sup and sub level combined: size 12 with one level gives 12/1.2
   * = 10, and with two levels gives 12/2.4 = 5.
   */
  private int getFontIndex(String face, int size, int sup, int sub, int style)
  { return getFontIndex(face, (int)(size/((sup+sub==0)? 1:(sup+sub)*_SUP_SUB_DELTA_FONT_SIZE)) , style);
  }

  /**
   * Returns the cache index for this face, size and style, creating and appending a Font on a miss
   * and doubling both cache arrays when they are full.
   */
  private int getFontIndex(String f, int s, int t)
  { int i;
	String tempn;

	tempn=f+"_"+s+"_"+t;

	if (nb_fonts==0) 
	{ fonts=new Font[SIZE_ARRAY];
	  fonts_name=new String[SIZE_ARRAY];
	}

	// Key comparison ignores case, so faces that differ only in case share one cached Font.
	for (i=0;i<nb_fonts;i++) if ( fonts_name[i].equalsIgnoreCase(tempn) ) return i;

    if (nb_fonts==fonts.length)
	{ int n=fonts.length;
	  Font temp1[]=new Font[2*n];
      System.arraycopy(fonts,0,temp1,0,n);
      fonts=temp1;
	  String temp2[]=new String[2*n];
      System.arraycopy(fonts_name,0,temp2,0,n);
      fonts_name=temp2;
	}
	fonts[nb_fonts]=new Font(f,t,s);
	fonts_name[nb_fonts]=tempn;

	return nb_fonts++;
  }

  /**
   * Always appends the href as a new entry, even when it repeats, so each <a> gets its own index
   * and its own clicked state.
   */
  private int getLinkIndex(String l)
  { if (nb_links==0)
	{ links=new String[SIZE_ARRAY];
	  clickedLinks=new boolean[SIZE_ARRAY];
	}

    if (nb_links==links.length)
	{ int n=links.length;
	  String temp1[]=new String[2*n];
      System.arraycopy(links,0,temp1,0,n);
      links=temp1;

	  boolean temp6[]=new boolean[2*n];
      System.arraycopy(clickedLinks,0,temp6,0,n);
      clickedLinks=temp6;
	}

	links[nb_links]=l;
	return nb_links++;
  }

  /**
   * Rebuilds the whole layout: parses recall, measures every token, sums the line widths, sets the
   * width, wraps lines when the width is fixed and too small, assigns each token x and a baseline
   * y, and sets the height, ascent and descent. It may then call itself again to fix where quotes
   * break. Synchronized, so a layout runs to the end before another thread can start one.
   */
  protected synchronized void _init(Graphics g)
  { int i, j, x, y, line, h;
    FontMetrics fm=null;
    int f=-1;
  
  	parseRECALL(recall);
	// Empty text leaves the sizes from initData, apart from the popup width adjustment, and marks
	// the layout done.
	if (nb_data==0)
	{ if (!Pack.removeFix("fix0327") && autoAdjustPopupCartoonWidth)
	  { if (originalMyWidth==2) myWidth=0;
	      else myWidth=Math.min(0,originalMyWidth-autoAdjustPopupCartoonBorder*2-5);
	  }
	  initDone=true; return;
	}

  	// Font metrics are fetched again only when a token's font index differs from the previous
  	// token's.
  	for (i=0;i<nb_data;i++)
	{ if ( (fm==null) || (index_font[i]!=f) )
	  { f=index_font[i];
        fm=g.getFontMetrics(fonts[index_font[i]]);
	  }
      if (data[i]!=null) data_w[i]=fm.stringWidth(data[i]); else data_w[i]=PanelApplet.symbolWidth(symbol[i], fm);
      // Turns the space flag into pixels: a token 30 pixels wide with flag 1 and a 3-pixel space
      // gets 33.
      data_w_sp[i]=data_w[i]+data_w_sp[i]*fm.charWidth(' ');
      data_h[i]=fm.getHeight();
      data_a[i]=fm.getAscent();
    }

    // Valid because line numbers never decrease through the token list, so the last token is on
    // the last line.
    nb_line=this.line[nb_data-1]+1;
    lines_width=new int[nb_line];
    lines_first=new int[nb_line];

    int max_width=0;

    for (int k=0;k<nb_line;k++) { lines_width[k]=0; lines_first[k]=-1; }
    for (int k=0;k<nb_data;k++)
    { if (lines_first[this.line[k]]==-1) lines_first[this.line[k]]=k;
      // A token's trailing space counts only when another token follows it on the same line:
      // tokens of widths 30 (33 with space) and 20 give a line width of 53.
      lines_width[this.line[k]]+= ( (k==nb_data-1) || (this.line[k+1]!=this.line[k]) ) ? data_w[k] : data_w_sp[k];
    }
    for (int k=0;k<nb_line;k++) max_width=Math.max(max_width,lines_width[k]);
    
	// Natural width of the widest line plus both margins; this becomes myWidth only when the size
	// is not fixed.
	int my_temp_width=max_width+2*xmargin;
    if (!fixed_size) myWidth=my_temp_width;
    // For a popup cartoon, a width left at the placeholder 2 takes the natural width; otherwise
    // the width is capped to the configured width minus two borders and 5 pixels, e.g. 200 with
    // border 10 allows at most 175.
    if (autoAdjustPopupCartoonWidth) 
    {
    	// target width -2 *border - 5 so we have some margin
    	
    	if (originalMyWidth==2) myWidth=my_temp_width;
    		else myWidth=Math.min(my_temp_width,originalMyWidth-autoAdjustPopupCartoonBorder*2-5);
    }

    // Wraps each line that is too wide; insertLine raises nb_line, so the loop reaches each newly
    // created line later and breaks it again if it is still too wide.
    if ( fixed_size && (my_temp_width>myWidth) )
    { int k,l,x_temp;
      String temp_s,temp_s2;
      FontMetrics fontMetrics;

      for (k=0;k<nb_line;k++)
      { if (lines_width[k]>myWidth-2*xmargin)
        {
// DETERMINE THE POSITION OF THE END OF THE LAST TOKEN OF THE LINE 
          x_temp=0; x=0; l=lines_first[k];
		  // l ends at the first token whose width with trailing space no longer fits, and x_temp
		  // is the width of the tokens before it.
		  while ( (l<nb_data) && (x_temp+data_w_sp[l]<=myWidth-2*xmargin) ) { x_temp+=data_w_sp[l]; l++; }

		  boolean toSplitLast=(k==nb_data-1) || ( (k<nb_line-1) && (l+1==lines_first[k+1]) );	// does the next line exist and start after the last complete token of the precedent line
		  // The token fits without its trailing space, so the break goes right after it.
		  if (x_temp+data_w[l]<=myWidth-2*xmargin)			// we can insert the next token on the same line
		  { if (!toSplitLast)
		    { insertLine(k);
              lines_first[k+1]=l+1;
              lines_width[k+1]=lines_width[k]-x_temp-data_w_sp[l];
              lines_width[k]=x_temp+data_w[l];
              for (j=l+1;j<nb_data;j++) this.line[j]++;
  		    }
		  } else
		  {
// TRY TO DIVIDE THE NEXT TOKEN IN TWO LINES!

 // LIMITATION: If token is a symbol, it won't be split

			if (data[l]==null)
			{ if (l==lines_first[k])
			  { if (!toSplitLast)
				{ insertLine(k);
              	  // A symbol that alone overflows the start of a line stays there, and the tokens
              	  // after it move to the next line.
              	  lines_first[k+1]=l+1;
			      lines_width[k+1]=lines_width[k]-x_temp-data_w_sp[l];
			      lines_width[k]=x_temp+data_w[l];
			      for (j=l+1;j<nb_data;j++) this.line[j]++;
			    }
			  } else
			  { insertLine(k);
				// A symbol later in the line moves down with everything after it, and the previous
				// token loses its trailing space in this line's width.
				lines_first[k+1]=l;
				lines_width[k+1]=lines_width[k]-x_temp;
			    lines_width[k]=x_temp-data_w_sp[l-1]+data_w[l-1];
				for (j=l;j<nb_data;j++) this.line[j]++;
			  }
			} else
			{ fontMetrics=g.getFontMetrics(fonts[index_font[l]]);
			  int spaceWidth=fontMetrics.charWidth(' ');
			  int tokenWidth=0;
			  boolean tooLong=false;
              temp_s="";
              temp_s2="";
			  x=0;

              // Tokenizes on whitespace, so the pieces are the words of this grouped token.
              StringTokenizer tok=new StringTokenizer(data[l]);
              while (tok.hasMoreTokens())
              { temp_s2=tok.nextToken();
                tokenWidth=fontMetrics.stringWidth(temp_s2);
                // With 100 pixels left, words of 40, 30 and 40 pixels and a 4-pixel space, the
                // first two make x=74, and the third needs 74+4+40=118, so it overflows and the
                // first two words stay on the line.
                if (x_temp+x+((x>0)?spaceWidth:0)+tokenWidth>myWidth-2*xmargin) { tooLong=true; break; }
				temp_s+=((x>0)?" ":"")+temp_s2;
				x+=((x>0)?spaceWidth:0)+tokenWidth;
              }

			  // All the words fit and only the trailing space overflowed, so the line breaks after
			  // the whole token.
			  if (!tooLong)
			  { if (!toSplitLast)
				{ insertLine(k);
				  lines_first[k+1]=l+1;
				  lines_width[k+1]=lines_width[k]-x_temp-data_w_sp[l];
				  lines_width[k]=x_temp+data_w[l];
				  for (j=l+1;j<nb_data;j++) this.line[j]++;
				}
			  } else
			  {
// TOO LONG!
			    if (x==0 && l==lines_first[k] && !tok.hasMoreTokens())
			    { if (!toSplitLast)
				  { 
					// A single word that starts the line and is wider than the line cannot be
					// divided, so it stays and the line breaks after it.
					insertLine(k);
					lines_first[k+1]=l+1;
				    lines_width[k+1]=lines_width[k]-x_temp-data_w_sp[l];
				    lines_width[k]=x_temp+data_w[l];
					for (j=l+1;j<nb_data;j++) this.line[j]++;
				  }
				  continue;
    		    }
				// Not even the first word fits after earlier tokens, so the whole token starts the
				// next line.
				if (x==0 && l!=lines_first[k])
				{ insertLine(k);
				  lines_first[k+1]=l;
				  lines_width[k+1]=lines_width[k]-x_temp;
			      lines_width[k]=x_temp;
				  for (j=l;j<nb_data;j++) this.line[j]++;
				  continue;
                }
                // The first word starts the line but is too wide: it is kept on this line anyway,
                // and the word after it starts the remainder.
                if (x==0 && l==lines_first[k])
                {
// first word alone is wider than the line: keep it whole on this line
	                temp_s=temp_s2;
	                x=tokenWidth;
    		        // Another word must exist here, because the case of a lone word continued at
    		        // 877.
    		        temp_s2=tok.nextToken();
    		        tokenWidth=fontMetrics.stringWidth(temp_s2);
   		        }
              
			  	// Token l keeps only the words that fit; extraSpace keeps the original trailing
			  	// space for the remainder token.
			  	data[l]=temp_s;
			  	int extraSpace=data_w_sp[l]-data_w[l];
				data_w[l]=x;
                data_w_sp[l]=x+spaceWidth;

				insertLine(k);
				lines_first[k+1]=l+1;
				lines_width[k+1]=lines_width[k]-x_temp-x-spaceWidth;
			    lines_width[k]=x_temp+x;
                // The words that did not fit are joined into one remainder string, its width
                // summed as word widths plus one space per gap.
                String wordRemainder=temp_s2;
                int wordRemainderWidth=tokenWidth;

				while (tok.hasMoreTokens())
				{ temp_s2 = tok.nextToken();
				  int ww = fontMetrics.stringWidth(temp_s2);
				  wordRemainder+=" "+temp_s2;
				  wordRemainderWidth+=(spaceWidth+ww);
                }
                // insertData copies token l, style included, into slot l+1, which then receives
                // the remainder text and widths.
                insertData(l);

                data[l+1]=wordRemainder;
				data_w[l+1]=wordRemainderWidth;
				data_w_sp[l+1]=wordRemainderWidth + extraSpace;

				// Every token after l moves down one line, and the first-token index of every line
				// after the new one moves up by one for the inserted token.
				for (j=l+1;j<nb_data;j++) this.line[j]++;
				for (j=k+2;j<nb_line;j++) lines_first[j]++;
			  }
			}
          }
        }
      }
    }

/* LAYOUT */

	int temp[]=new int[nb_line]; for (i=0;i<nb_line;i++) temp[i]=0; int temp2[]=new int[nb_line]; for (i=0;i<nb_line;i++) temp2[i]=0;
    // temp holds each line's tallest token height and temp2 its largest ascent.
    for (i=0;i<nb_data;i++) { temp[this.line[i]]=Math.max(temp[this.line[i]],data_h[i]); temp2[this.line[i]]=Math.max(temp2[this.line[i]],data_a[i]); }
    int h0=0;
    for (i=0;i<nb_line;i++) h0+=temp[i];
  	// Total text height is the sum of the line heights plus one interline gap between each pair of
  	// lines.
  	h=h0+(nb_line-1)*dist_interline;
	// y tracks the current baseline, starting at the top margin plus deltaTopY.
	x=0; y=ymargin+deltaTopY; line=-1; int line_w_sp=0, nb_words_line=0, word_in_line=0;

	// With a fixed height, the text block moves down to the bottom or to the middle; e.g. a height
	// of 100 with 40 pixels of text starts centered text at y=30, margin ignored.
	if (heightFixed)
    { if (valign==_BOTTOM) { y=ymargin+myHeight-h; }
		else if (valign==_CENTER) y=(myHeight-h)/2;
        else y=ymargin;
    }

    // Without a configured drag text, the words of the first line become the drag text at 963.
    settextToDrag=( (textToDrag==null) || (textToDrag.equals("")) ) && useDragNDrop;

	for (i=0;i<nb_data;i++)
	{ if (line!=this.line[i])
	  { if (line!=-1) y+=temp[line]-temp2[line];
		// On a new line, y passes the previous line's part below its baseline, then this line's
		// ascent and the interline gap, so y lands on the new baseline.
		line=this.line[i]; y+=temp2[line]+dist_interline;

		// Right and center use the line width, center ignoring margins; justify computes the extra
		// pixels to spread, but uses none on the last line, on a line ending in a break, or on a
		// single-token line.
		if (align==_RIGHT) x=myWidth-lines_width[line]-xmargin;
			else if (align==_CENTER) x=(myWidth-lines_width[line])/2;
				else if (align==_JUSTIFY) { x=xmargin; line_w_sp=myWidth-lines_width[line]-2*xmargin; nb_words_line=0; word_in_line=0; for (j=i;(j<nb_data) && (this.line[j]==line);j++) nb_words_line++; if ( (j==nb_data) || (eol[j-1]) || (nb_words_line==1) ) line_w_sp=0; }
      			else x=xmargin;

        if (useDragNDrop && line==0) { initXDrag=x; initYDrag=y; }
	  }

  	  // Integer steps spread the extra pixels exactly: 10 extra pixels over 4 tokens (3 gaps) add
  	  // 3, 3 and 4 to the first three tokens.
  	  if (align==_JUSTIFY && line_w_sp!=0) { data_w_sp[i]+= ((word_in_line+1)*line_w_sp)/(nb_words_line-1) - (word_in_line*line_w_sp)/(nb_words_line-1); word_in_line++; }
	  data_x[i]=x; x+=data_w_sp[i];
	  // Superscripts are raised and subscripts lowered by fixed offsets, whatever their nesting
	  // depth.
	  data_y[i]=y+deltaY; if (sup[i]>0) data_y[i]-=dist_supline; if (sub[i]>0) data_y[i]+=dist_subline;

      if (settextToDrag && (line==0) ) textToDrag=( (textToDrag==null)?"":textToDrag+" " ) + ((data[i]==null)?PanelApplet.symbolToString(symbol[i]):data[i]);
	}
	if (line!=-1) y+=temp[line]-temp2[line];
	// The measured height is used only when no height was fixed, with ymargin at the top and
	// ymargin plus deltaBottomY at the bottom.
	if (!heightFixed) myHeight=h+2*ymargin+deltaBottomY;  // bottom margin is ymargin

    // Multi-line text splits ascent and descent in half; a single line takes its top offset plus
    // line ascent, so its baseline can line up with the text around it.
    if (nb_line>1) { myAscent=myHeight/2; myDescent=myHeight/2; }
	else
    {   int my_temp_ymargin = ymargin;
        if (heightFixed)
        { if (valign==_BOTTOM) my_temp_ymargin=ymargin+myHeight-h;
            else if (valign==_CENTER)
            { my_temp_ymargin=(myHeight-h)/2;
              // A centered single line with a fixed height gets a height made symmetric around the
              // text.
              myHeight=h+2*my_temp_ymargin;
            }
            else my_temp_ymargin=ymargin;
        }
		myAscent=my_temp_ymargin+temp2[0];
		myDescent=myHeight-myAscent;
	}
    // Only a single-line text with a free height publishes its ascent as the vertical anchor.
    if (useYAnchor)
        if (!heightFixed && nb_line==1) anchorY=myAscent;

    // After layout, looks for a quote token that a line break separated from its word, and if
    // found, records its quote count in addBrNum and runs the layout again so the parser breaks
    // the line before that quote.
    if (quoteNextLineFix && quoteNextLineFixLoopNum<10) // limits the number of layout passes
    { quoteNextLineFixLoopNum++;
      needInitAgain=false;
      addBrNum=-1;
      int quoteNum=0;

      // The scan stops at the first symbol token, since symbol tokens hold null text.
      for (i=0;i<nb_data && !needInitAgain && data[i]!=null;i++)
      { if (data[i].equals(" \""))
        { if (!Pack.removeFix("fix0183")) quoteNum++;

          if (i+1<nb_data)
          { if (this.line[i]!=this.line[i+1])
            { if (Pack.removeFix("fix0183")) quoteNum++;

              addBrNum=quoteNum; needInitAgain=true;
            }
          }
        }
        else if (data[i].equals("\" ") || data[i].equals("\",") || data[i].equals("\"."))
          { if (!Pack.removeFix("fix0183")) quoteNum++;

            if (i>0 && this.line[i]!=this.line[i-1])
            {if (Pack.removeFix("fix0183")) quoteNum++;
             addBrNum=quoteNum;
             needInitAgain=true;
            }
          }
      }
      // The recursive pass reparses recall with the new addBrNum and repeats this check until no
      // such quote remains or the pass limit is reached.
      if (needInitAgain) _init(g);
    }

	initDone=true;
  }

  /**
   * Rebuilds the layout only when it is stale; newValidate is true only while this layout runs, so
   * a draw at the same time keeps modified set.
   */
  public void validate(Graphics g) 
  { if (!initDone)
    { newValidate=true;
      quoteNextLineFixLoopNum=0; _init(g);
        newValidate=false;
    }
  }

  public void paint(Graphics g, boolean d, boolean b)
  { draw(g,true);
  }

    public void drawAt(Graphics g, int x, int y, Component c, boolean useBackBuffer, boolean boo)
    { drawAt(g, x, y, true);
    }

    public void draw(Graphics g, boolean useBackBuffer)
    { drawAt(g, 0, 0, useBackBuffer);
    }

    /**
     * Buffered drawing recreates the offscreen image when the size changes, repaints it only when
     * modified, and copies it to g; unbuffered drawing paints straight to g, moved to x and y.
     */
    public void drawAt(Graphics g, int x, int y, boolean useBackBuffer)
    { if (useBackBuffer)
      { if ( (old_W !=myWidth) || (old_H!=myHeight) )
        { myWidth=Math.max(1,myWidth);  // crashFix
          myHeight=Math.max(1,myHeight);
          offI=myApplet.createImage(myWidth,myHeight);
          offG=offI.getGraphics();
          if (isJavaAntiAliasing) antiAliasingGraphics(offG);
          old_W =myWidth;
          old_H =myHeight;
          modified=true;
        }

        // The offscreen image is repainted only when something marked it modified, so unchanged
        // text is just copied again.
        if (modified) drawMedia(offG);

        g.drawImage(offI, x, y, myApplet);
      } else
            if (x==0&&y==0) drawMedia(g);
            else
            { g.translate(x,y);
              drawMedia(g);
              g.translate(-x,-y);
            }

      // modified is cleared only after a complete layout and outside validate, so a draw during a
      // rebuild paints again the next time.
      if ( (Pack.removeFix("fix0205")) || (modified && initDone && !newValidate) ) modified=false;
    }

  /**
   * Fills the background and draws each token in the paint range with its font, color, underline
   * and strike; nothing at all is drawn while blackout is set.
   */
  public void drawMedia(Graphics g)
  { int k;

    if (!blackout)
    { g.setColor(bgColor);
      g.fillRect(0, 0, myWidth, myHeight);

      g.setColor(fgColor); int f=-1;

      // Clamps the paint range to the valid tokens; without orderPaint all tokens are drawn.
      if (!orderPaint)    { startPaint=0; endPaint=nb_data; }
        else { startPaint=Math.max(0,startPaint); endPaint=Math.min(nb_data,endPaint); }

  	  for (k=startPaint; k<endPaint; k++)
      { if (index_font[k]!=f) { f=index_font[k]; g.setFont(fonts[f]); }
	    // Sleeping text is all gray; links take blue or red from linkStyle and the clicked state,
	    // and other tokens use their own color unless popupColorAnima imposes the current fgColor.
	    if (sleep) g.setColor(Color.gray);
         else if (index_link[k]!=-1)
              { if (linkStyle.equalsIgnoreCase("plain")) g.setColor(color[k]);
	       else if (linkStyle.equalsIgnoreCase("mouseOver"))
		    { if ( (link_active!=index_link[k]) && (!clickedLinks[index_link[k]]) )
                    { if ( redAfterClick && (clickedLinks[index_link[k]]) ) g.setColor(Color.red);
                        else g.setColor(Color.blue);
                    }
		      else g.setColor(Color.red);
		    }
                 else
                 if ( !redAfterClick || (!clickedLinks[index_link[k]]) ) g.setColor(Color.blue);
                  else g.setColor(Color.red);
              }
        else 
        	if (popupColorAnima)
        		 g.setColor(fgColor);
        else g.setColor(color[k]);

        // Text goes through decimalCommaConvert at draw time, so the stored tokens and their
        // measured widths keep the original characters.
        if (data[k]!=null) g.drawString(this.decimalCommaConvert(data[k]),data_x[k],deltaY(k));
        else PanelApplet.drawSymbol(symbol[k],g,data_x[k],deltaY(k));

        // Links are underlined only in the default link style; the underline spans the trailing
        // space when the next token on the same line is underlined too, so the line looks
        // continuous.
        if ( underline[k] || ( (index_link[k]!=-1) && linkStyle.equalsIgnoreCase("default") ) )
        { int w2=data_w[k];
          if ( (k+1<nb_data) && (this.line[k]==this.line[k+1]) && (underline[k+1] || ( (index_link[k+1]!=-1) && linkStyle.equalsIgnoreCase("default") )) ) w2=data_w_sp[k];
          g.drawLine(data_x[k],deltaY(k)+dist_underline,data_x[k]+w2,deltaY(k)+dist_underline);
        }
        if (strike[k]!=0)
        { int w2=data_w[k];
          // The strike likewise spans the gap when the next token on the line has the same strike
          // kind.
          if ( (k+1<nb_data) && (this.line[k]==this.line[k+1]) && (strike[k]==strike[k+1]) ) w2=data_w_sp[k];
          
          g.setColor(strikeColor);
          // strike[k]-1 is the rectangle height: 1 gives 0 (a single line) and 2 gives 1 (two
          // pixel rows).
          g.drawRect(data_x[k],deltaY(k)-dist_strike, w2, strike[k]-1);
        }
      }
    }
  }

 /**
  * Shifts baselines so the first painted token sits where token 0 would: with baselines 14, 34 and
  * 54 and startPaint 2, token 2 is drawn at 54-54+14 = 14.
  */
 protected int deltaY(int k)
 { return data_y[k]-data_y[startPaint]+data_y[0];
 }

 /**
  * Shows only tokens i up to j, placed at the top through deltaY, and asks listeners to repaint.
  */
 public void setPaint(int i, int j)
 { startPaint=i; endPaint=j; orderPaint=true;
   notifyRepaintListener();
 }

/*

****************************
****** MOUSE LISTENERS *****
****************************

*/

    public void mousePressed(MouseEvent e)
    { if (blackout) return;
      // A press starts a new drag, so isDrop will take its offset and clipboard data again.
      hasInitModeDrop=false;
      mouseMoved(e);
    }

    /**
     * On release over an active link with a non-empty target, the link is marked clicked and its
     * target, minus any "msg:" prefix, is evaluated by Parser.eval in this page.
     */
    public void mouseReleased(MouseEvent e)
    { if (blackout) return;
      mouseMoved(e);
      if ( link_active!=-1 )
      { if ( (links[link_active]!=null) && !links[link_active].equals("") )
        { String str;
          if (!clickedLinks[link_active]) { clickedLinks[link_active]=true; }
          str=links[link_active];
          if ( str.startsWith("msg:") ) str=str.substring(4);
          setDefaultCursor();
          Parser.eval(myPage, myMagic, myName, str);
        }
      }
    }

    public void mouseExited(MouseEvent e)
    { if (blackout) return;
      if (link_active!=-1) { link_active=-1; setDefaultCursor(); notifyRepaintListener(); }
    }

    /**
     * Hit-tests the token boxes; the first token containing the pointer decides, activating its
     * link or, for a plain token, clearing the active link.
     */
    public void mouseMoved(MouseEvent e)
    { if (blackout) return;
      int x=e.getX(), y=e.getY();

        // Outside the component bounds, any active link is cleared right away.
        if ( (x<0) || (x>myWidth) || (y<0) || (y>myHeight) )
        { if (link_active!=-1)              { link_active=-1; setDefaultCursor(); notifyRepaintListener(); }
                    return;
        }

        int k;

        // Uses the same token range as drawMedia, so only painted tokens can be hovered.
        if (!orderPaint)  { startPaint=0; endPaint=nb_data; }
          else { startPaint=Math.max(0,startPaint); endPaint=Math.min(nb_data,endPaint); }

      	// A token box runs from baseline minus ascent for one line height, and across the token
      	// width including its trailing space.
      	for (k=startPaint;k<endPaint;k++)
	    { if ( ( ( y>=deltaY(k)-data_a[k] ) & ( y<=deltaY(k)-data_a[k]+data_h[k] ) & ( x>=data_x[k] ) ) & ( x<=data_x[k]+data_w_sp[k]) )
	      { if (index_link[k]!=-1)
		    { if (link_active==index_link[k]) return;
		      link_active=index_link[k]; setHandCursor(); notifyRepaintListener();
		      return;
		    } else break;
		  }
        }
	
    // Reached when no token, or a token without a link, is under the pointer.
    if (link_active!=-1)
    { link_active=-1; setDefaultCursor(); notifyRepaintListener();
    }
  }

	private void setDefaultCursor() 
    { setMyJdkCursor(new Cursor(0));    // default cursor
	}

	private void setHandCursor() 
    { setMyJdkCursor(new Cursor(12));   // hand cursor
	}

    private void showData() { showData(""); }

	private void showData(String str)			// for testing only
    { int i;

      System.out.println("\n* SHOW DATA ("+str+")\n");
      System.out.println("\n* RECALL ("+recall+")*");
		  System.out.print("* myHeight = "+myHeight+", "+"myWidth = "+myWidth+", ");
		  System.out.print("myAscent = "+myAscent+", "+"myDescent = "+myDescent+"\n");
		  System.out.print("* align = "+align+", "+"valign = "+valign+"\n");
	
		  System.out.println("* Fonts ("+nb_fonts+")*"); for (i=0;i<nb_fonts;i++) System.out.println("fonts["+i+"] = "+fonts_name[i]+" ("+fonts[i]+")");
		  System.out.println("* Lines ("+nb_line+")*"); for (i=0;i<nb_line;i++) System.out.println("first["+i+"] = "+lines_first[i]+", width = "+lines_width[i]+")");
		  System.out.println("* links ("+nb_links+")*"); for (i=0;i<nb_links;i++) System.out.println("links["+i+"] = "+links[i]);
		  System.out.println("* Data ("+nb_data+")*");
		  for (i=0;i<nb_data;i++)
		  { if (data[i]!=null) System.out.println("-> "+i+" data"+"\t= \""+data[i]+"\"");
			if (symbol[i]!=null) System.out.println("-> "+i+" symbol"+"\t= \""+symbol[i]+"\"");
			System.out.println("(x,y,w,h,w_sp,a) = ("+data_x[i]+", "+data_y[i]+", "+data_w[i]+", "+data_h[i]+", "+data_w_sp[i]+", "+data_a[i]+")");
			System.out.println("index_font"+"\t= "+index_font[i]+" ("+fonts_name[index_font[i]]+")");
			System.out.println("underline"+"\t= "+underline[i]);
			System.out.println("color"+"\t= "+color[i]);
			System.out.println("strike"+"\t= "+strike[i]);
			System.out.println("index_link"+"\t= "+index_link[i]+( (index_link[i]!=-1) ? (" ("+links[index_link[i]]+")") : "" ));
			System.out.println("sup"+"\t\t= "+sup[i]);
			System.out.println("sub"+"\t\t= "+sub[i]);
			System.out.println("line"+"\t= "+line[i]);
			System.out.println("eol"+"\t\t= "+eol[i]);
		  }
      }

    /**
     * Replaces each literal backslash-n pair with <br>, e.g. "a\\nb" becomes "a<br>b"; null gives
     * an empty string.
     */
    public static String N_To_BR( String s )
    { int pos;
      if (s==null) return "";
      do
      { if ((pos=s.indexOf("\\n"))>=0)
        { s=s.substring(0,pos)+"<br>"+(s.length()>pos+2?s.substring(pos+2):"");
        }
      } while (pos>=0);
      return s;
    }

    public int getHeight()        { return myHeight; }
    public int getWidth()         { return myWidth;  }
    public int getAscent()        { return myAscent; }
    public int getDescent()       { return myDescent;}

    public void mouseClicked(MouseEvent e)   { }
    /**
     * Entering only clears any stale active link; hover starts with the next move.
     */
    public void mouseEntered(MouseEvent e)   { mouseExited(e); }

    public void mouseDragged(MouseEvent e)   { }

	// MEDIA POPUP CONTAINER 

    public String getMenu(MouseEvent e) 
    { String str="";
	  // The menu string lists pairs of action id and label, separated by commas.
	  if (usePopupMenu)
      { str="copy,Copy";
        if (useSendToCalc) str+=",separator,_,to_calc,Send To Calculator";
	  }
	  return str;
	}

    /**
     * "copy" puts the text on the clipboard; "to_calc" sends the plain text to the configured
     * calculator.
     */
    public void doMenuAction(String str)
    { if (str==null) return;
		if (str.equals("copy"))      { copyClipboard(); return; }
		if (str.equals("to_calc"))   { Pack.sendMessage(myPage,myMagic,myName,page_calc,myMagic,name_calc,msg_calc,getContentText(true)); return; }
	}

    public void printMedia(Graphics g) { drawMedia(g); }
  
	/**
	 * The first call of a drag publishes the drag data and records the grab offset; later calls
	 * only return true until mousePressed or setDrop outside the zone resets hasInitModeDrop.
	 */
	public boolean isDrop(MouseEvent e) 
	{ if (!useDragNDrop) return false;	
      if (!hasInitModeDrop)
      { hasInitModeDrop=true;
        setDnDClipboard();
        if (e!=null) { deltaXDrag=e.getX(); deltaYDrag=e.getY(); }
        if (link_active!=-1) { link_active=-1; setDefaultCursor(); notifyRepaintListener(); }
      }
      return true;
    }
	
    public void setDrop(String type, String value, boolean isInZone)
    { if (!isInZone)
	  { hasInitModeDrop=false;
        if (link_active!=-1) { link_active=-1; setDefaultCursor(); notifyRepaintListener(); }
	  }
    }

	public boolean isDragTarget() 
	{ return false;
	}

	public void setDrag(String type, String value, boolean isInZone) { }

	public void mouseDragMove(MouseEvent e) { }
	public void mouseDragDrop(MouseEvent e) { }

    /**
     * Draws the drag preview so the text moves as if grabbed at the pressed point; when it would
     * leave the dialog it falls back to the pointer's x, or to the edge when showDragJump is
     * false, and otherwise draws nothing.
     */
    public void drawDragSelection(Graphics g, int x, int y, boolean firstDraw, Component dlg) 
    { Dimension d=dlg.size();
      FontMetrics fm;
      
      // we adjust to char dimensions.

      g.setFont(fonts[getFontIndex(fontFace, fontSize, fontStyle)]);
      fm=g.getFontMetrics();
      int w=fm.stringWidth(textToDrag);

      int x2=x-deltaXDrag+initXDrag;
      int y2=y-deltaYDrag+initYDrag;

	  // An explicitly configured drag text is drawn at the pointer itself, without the grab
	  // offset.
	  if (!settextToDrag) { x2=x; y2=y; }

      String word=decimalCommaConvert(textToDrag);
      
      // First choice: the offset position, when the whole text fits inside the dialog.
      if ( (x2>=0)&&(x2+w<d.width)&&(y2-fm.getAscent()>=0)&&(y2+fm.getDescent()<d.height) )
      { g.setColor(Color.black);
	    g.drawString(word,x2,y2);
        return;
	  }

      // Second choice: starting at the pointer, for a text that would leave on the left.
      if ( (x>=0)&&(x2+w<d.width)&&(y2-fm.getAscent()>=0)&&(y2+fm.getDescent()<d.height) )
      { if (showDragJump) { g.setColor(Color.black); g.drawString(word,x,y2); }
          else { g.setColor(Color.black); g.drawString(word,0,y2); }
        return;
      }

      // Last choice: ending at the pointer, for a text that would pass the right edge.
      if ( (x2>=0)&&(x<d.width)&&(y2-fm.getAscent()>=0)&&(y2+fm.getDescent()<d.height) )
      { if (showDragJump) { g.setColor(Color.black); g.drawString(word,x-w,y2); }
          else { g.setColor(Color.black); g.drawString(word,d.width-w,y2); }
	  }
    }

	/* KEY BOARD */

	public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}


    public void setDnDClipboard()
    { setDnDClipboard(getContentType(true), getContentDouble(true), getContentText(true), getContentObject(true));
    }

// CLIPBOARD

    public void copyClipboard()
    { setClipboard(getContentType(true), getContentDouble(true), getContentText(true), getContentObject(true));
    }

  public double getContentDouble(boolean toDrag)  { return 0.0; }
  /**
   * The copy text wins when set; otherwise the tokens are flattened into plain text.
   */
  public String getContentText(boolean toDrag) { if ((textToCopy==null) || (textToCopy.equals(""))) return getRecallWithoutFormat(); else return textToCopy; }
  public Object getContentObject(boolean toDrag) { return recall; }
  public String getContentType(boolean toDrag)     { return contentType; }
  
  	/**
  	 * Joins the tokens, writing "X" for symbols and a space after each token that has one; the
  	 * test reads the raw space flag before layout (data_w below 0) and compares the measured
  	 * widths afterwards.
  	 */
  	public String getRecallWithoutFormat()
	{ int i; StringBuffer sb=new StringBuffer(); for (i=0;i<nb_data;i++)
	  { sb.append( ((data[i]==null)?"X":data[i]) + ( ( (data_w[i]<0) ? (data_w_sp[i]==0) : (data_w_sp[i]<=data_w[i]) )?"":" ") );
	  }
 	  return sb.toString();
	} 

    /**
     * For editable text, events 3003 and 3002 change the stored answer, the tutorial is notified
     * of the result, and the displayed text is rebuilt from the answer.
     */
    public void onEvent(int n)
    { boolean stopA=false;
      if (textIsModifiable)
      { if (n==3003)    // swap with the undo value
        { stopA=true; String str=saveValue; saveValue=undoSaveValue; undoSaveValue=str; }
          else if (n==3002)    // clear the value
               { if (!saveValue.equals("null")) { stopA=true; undoSaveValue=saveValue; saveValue="null"; }
               }
        // Tutorial feedback compares the expected result with the new and previous answers: a
        // match finishes, clearing a wrong answer corrects positively, and leaving a correct one
        // corrects negatively.
        String tutorialResult = getParameter("tutorial_result");
        if (tutorialResult!=null && !tutorialResult.equals(""))
          if (tutorialResult.equals(saveValue))
            getPanelPage2Parent().tutorialFinish(true);
             else if (!tutorialResult.equals(undoSaveValue) && saveValue.equals("null"))
              getPanelPage2Parent().tutorialCorrection(true);
              else if (tutorialResult.equals(undoSaveValue) && !tutorialResult.equals(saveValue))
                   getPanelPage2Parent().tutorialCorrection(false);

        if (stopA)
        { modified=true;
          initDone=false;
          link_active=-1; notifyRepaintListener(); 
          // No answer restores the original text; otherwise the answer is formatted as a date and
          // wrapped between the open_link parameter and </a>, and a failed format leaves the text
          // unchanged.
          if (saveValue.equals("null")) recall=firstRecall;
          else
          { String saveValue2=translateDate(saveValue);
            if (!saveValue2.equals(""))
              recall=N_To_BR(getParameter("open_link_"+myName)+saveValue2+"</a>");
          }
        }
      }

    }


    public boolean lostCursor() { return true; }
    public boolean gainedCursor() { return false; }

  public boolean isResizable() { return resizable; }

  /**
   * Resizing applies only when resizable and forces a new layout, which keeps the new width when
   * the size is fixed.
   */
  public void resize(int w, int h)
  {
    if ( resizable )
    { myWidth=w; myHeight=h; initDone=false;
      link_active=-1; notifyRepaintListener();
    }
  }

    public void repaintAsked( RepaintEvent r )
    { modified=true;
    }

	public void repaintMe( MediaObjectInterface md )
    { 
    }

	/**
	 * Rebuilds the object markup with the current size and unparsed text.
	 */
	public String getText()
    { return "<object  name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+myWidth+" height="+myHeight+">"+recall+"</object>"; 
    } 
        
    public String toString()
    { return "fenveNex.media.MediaHTMLText[width="+myWidth+", height="+myHeight+", text="+recall+"]"; 
    }

    public void setModified(boolean b) { modified=b; }
    public boolean isModified() { return modified; }
    public boolean isEditable() { return true; }

// TUTORIAL MODE

    public String getAnswerFeedback()
    { if ( allowSetValue )
        if ( saveValue.equals("null") )
        { String temp=getParameter("msg_no_answer");
          // Only a set-value object without an answer returns the msg_no_answer text; every other
          // case returns null.
          return (temp!=null)?temp.trim():null;
        }
      return null;
    }

    /**
     * Set-value objects report the stored answer and other answer objects their text; objects not
     * allowing answers report an empty string.
     */
    public String getAnswer() {
        if ( allowSetAnswer ) return (allowSetValue)?saveValue:recall;
      else return "";
    }

    /**
     * With an open_link parameter, s is an answer value: it is stored with undo, reported to the
     * tutorial, and shown as a formatted date inside the link markup. Without one, s itself
     * becomes the text. An empty result leaves the text unchanged.
     */
    public void setAnswer( String s )
    { if ( allowSetAnswer )
    	{ if ( (getParameter("open_link_"+myName)!=null) && !getParameter("open_link_"+myName).equals("") )
        { if (!s.equals(saveValue))
          { if (textIsModifiable && (myApplet instanceof TabEd)) ((TabEd)myApplet).contentCellModified(this);
            undoSaveValue=saveValue;
          }
          saveValue=s;

          String tutorialResult = getParameter("tutorial_result");
          if (tutorialResult!=null && !tutorialResult.equals(""))
            if (tutorialResult.equals(saveValue))
              getPanelPage2Parent().tutorialFinish(true);
                else if (!tutorialResult.equals(undoSaveValue) && saveValue.equals("null"))
                    getPanelPage2Parent().tutorialCorrection(true);
                else if (tutorialResult.equals(undoSaveValue) && !tutorialResult.equals(saveValue))
                    getPanelPage2Parent().tutorialCorrection(false);
                else getPanelPage2Parent().tutorialFinish(false);

          // The "null" answer shows the original text again.
          if (saveValue.equals("null")) s=firstRecall;
            else
            { String saveValue2=translateDate(s);
              // A value that cannot be read as a date produces an empty string, which skips the
              // text update at 1468.
              if (saveValue2.equals("")) s=saveValue2;
              else s=getParameter("open_link_"+myName)+saveValue2+"</a>";
            }
        }
         if (!s.equals("")) recall=N_To_BR(s);
          initDone=false;
          link_active=-1; notifyRepaintListener();

          // The object named by popupTextName also starts the tutorial panel named by tutPP2Name.
          if ( !tutPP2Name.equals("") )
          { String name=Parameters.getParameter(this,"popupTextName","");
            if (myName.equals(name)) Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tutPP2Name, "runTutorial", "");
          }
        }
    }

    /**
     * Reads year, month and day separated by hyphens and formats them with the dateFormat
     * parameter; any missing or non-numeric part gives an empty string.
     */
    protected String translateDate(String s) {

      String result="";
      StringTokenizer tok = new StringTokenizer(s,"-");

      try
      {
        int year  = Integer.parseInt(tok.nextToken());
        // Calendar months count from zero, so one is subtracted from the written month.
        int month = Integer.parseInt(tok.nextToken()) - 1;
        int date = Integer.parseInt(tok.nextToken());

          Calendar c=Calendar.getInstance();

          c.set(year, month,date);

          result=CalendarPlot.addDate(c,Parameters.getParameter(this,"dateFormat","%B \\s %d , \\s %Y"));

      }
      catch(Exception e)
      {
      }

      return result;
    }

    public boolean isContentModified() { return false; }

    /**
     * While asleep, drawMedia paints every token gray.
     */
    public void sleep()
    { sleep=true;
      notifyRepaintListener();
    }

    public void wakeUp()
    { sleep=false;
      notifyRepaintListener();
    }
  
    public void mouseMovedNoFocus(MouseEvent m) { mouseMoved(m); }

    public boolean requestTAB() { return false; }

  // parameters: 0 : none // 1 : strike // 2 : double strike
   public void strikeAll(int n) { 
     // Applies one strike kind to every token: 0 none, 1 single, 2 double.
     int i; for (i=0;i<nb_data;i++) strike[i]=n;
     if (n>0) isStriked=true; else isStriked=false;
   }
   
    public boolean isBusy() { return false; }

    /**
     * Handles setAnswer, setText, the three strike messages and the two color messages; any other
     * message is ignored.
     */
    public void rcptMessage(String fromMagic, String fromPage, String fromName, String msg, Object objParam, Vector extParams)
    {   
      if (msg==null) return;
      // The answer may come as a String or as the first element of a Vector.
      if (msg.equals("setAnswer")) { if (objParam instanceof String) setAnswer((String)objParam); else setAnswer((String)((Vector)objParam).elementAt(0)); initDone=false; }
      if (msg.equals("setText") && objParam!=null && (objParam instanceof String || objParam instanceof Vector)) 
      { if (objParam instanceof Vector) 
        { if (((Vector)objParam).size()<1) return; else
          objParam=((Vector)objParam).elementAt(0);
        }
        if (!(objParam instanceof String)) return;
	    if (textIsModifiable && (myApplet instanceof TabEd)) ((TabEd)myApplet).contentCellModified(this);

	      // With an open_link parameter, the text is treated as an answer: undo is kept, the
	      // tutorial is told, and the value is shown as a formatted date inside the link markup.
	      if ( (getParameter("open_link_"+myName)!=null) && (!getParameter("open_link_"+myName).equals("")) )
        { undoSaveValue=saveValue;
          saveValue=(String)objParam;
          if (myApplet instanceof TabEd) ((TabEd)myApplet).setNoEmptyFeedback(true);

                String temp = getParameter("tutorial_result");
                if (temp!=null && !temp.equals(""))
               if (temp.equals(saveValue))
                getPanelPage2Parent().tutorialFinish(true);
                  else if (!temp.equals(undoSaveValue) && saveValue.equals("null"))
                       getPanelPage2Parent().tutorialCorrection(true);
                       else if (temp.equals(undoSaveValue) && !temp.equals(saveValue))
                            getPanelPage2Parent().tutorialCorrection(false);
                            else
                            getPanelPage2Parent().tutorialFinish(false);

               // Unlike setAnswer, a date that fails to parse still replaces the text, leaving
               // only the link markup around an empty string.
               objParam=getParameter("open_link_"+myName)+translateDate((String)objParam)+"</a>";
        }

	    recall=N_To_BR((String)objParam); 
            	initDone=false; 
          link_active=-1; notifyRepaintListener();

          // The container is asked to repaint directly, as the size may have changed.
          if (myApplet instanceof RepaintListener)
            ((RepaintListener)myApplet).repaintMe(this);

	  	  return;
	    }

      if (msg.equals("strikeAll")) { 
      	strikeAll(1); 
        notifyRepaintListener();
      	return; 
      }

      if (msg.equals("doubleStrikeAll")) {
      	strikeAll(2); 
        notifyRepaintListener();
      	return;
      }      
      
      if (msg.equals("unStrikeAll")) {
      	strikeAll(0);
        notifyRepaintListener();
      	return;
      }

     if (msg.equals("setBgColor"))
     { if (objParam instanceof String)
         bgColor = decodeColor((String)objParam, Color.white);
         else if(objParam instanceof Color)
          bgColor = (Color)objParam;
       notifyRepaintListener();
       return;
     }
   
     // Expects a Vector whose elements 0 and 1 are the new background and foreground Colors.
     if (msg.equals("setBgFgColor"))
       {
     	bgColor=(Color)((java.util.Vector)objParam).elementAt(0);
     	fgColor=(Color)((java.util.Vector)objParam).elementAt(1);
     	notifyRepaintListener();
        return;
       }

    }

   /**
    * A String from the group shows or hides a hidden object when it ends in "yes" or "no"; a
    * Vector whose element 1 is "true" or "false" sets or removes a double strike.
    */
   public void memberChanged(MediaGroupMember m, Object newObjectInfo)
   { 
   	if (newObjectInfo==null) return;
	if ( newObjectInfo instanceof String )
	{ if ( !myInfo.equals("hide") ) return; // we don't care

	  // Only objects configured with info "hide" react, and only when visibility actually changes,
	  // which then asks the container to repaint.
	  if ( ((String)newObjectInfo).endsWith("yes") )
	  { if (blackout)
          { blackout=false; modified=true;
          if (myApplet instanceof RepaintListener) ((RepaintListener) myApplet).repaintMe(this);
          }
	  }
	    else if ( ((String)newObjectInfo).endsWith("no"))
          if ( !blackout ) { blackout=true; modified=true;
          if (myApplet instanceof RepaintListener) ((RepaintListener) myApplet).repaintMe(this); }
   }
	
   	// Element 1 of the Vector must be a String, since it is cast without a check.
   	if ( newObjectInfo instanceof Vector )
    {
	  if ( ((String)((Vector)newObjectInfo).elementAt(1)).equals("true") )
	  {
	  	strikeAll(2); 
        	  notifyRepaintListener();
		if (myApplet instanceof RepaintListener) ((RepaintListener) myApplet).repaintMe(this);
       	return; 
	  }
	  	else if ( ((String)((Vector)newObjectInfo).elementAt(1)).equals("false") )
	  	{
 	 	strikeAll(0);
 	 		notifyRepaintListener();
 	 	if (myApplet instanceof RepaintListener) ((RepaintListener) myApplet).repaintMe(this);
      	return;
		}
	}
   }

   public void destroy()
   {
   	if (group!=null) group.removeElement(this); 
   }

   /**
    * Stays at Integer.MAX_VALUE on the x axis, and on the y axis unless _init sets a y anchor.
    */
   public Point getAnchor()
   {
   	return new Point(anchorX,anchorY);
   }

   public Color getFgColor()
   {
   	return o_fgColor;
   }

   /**
    * Only editable text with a stored answer can count as changed, and then only when that answer
    * differs from the original text.
    */
   public boolean hasContentChanged() 
   { 
    if (Pack.removeFix("feature0188") || Pack.removeFix("feature0188d")) return false;
   	if (textIsModifiable && firstRecall != null && !saveValue.equals("null")) 
   	{
   		if (!firstRecall.equals(saveValue)) return true;
   	}
   	return false; 
   }
   
    /**
     * Replaces ',' and '.' only next to digits, e.g. commaAs " " turns "1,500" into "1 500", and
     * decimalAs "," turns "3.14" into "3,14"; with the default characters the text comes back
     * unchanged.
     */
    public String decimalCommaConvert(String str) 
    { if (Pack.removeFix("feature0198") || Pack.removeFix("feature0198d") || (commaAs.equals(",") && decimalAs.equals(".")) ) return str;

      String answer=str;
      
      for (int i=0; i<answer.length(); i++)
        if (answer.charAt(i)==',' && !commaAs.equals(","))
          {
            // A comma is replaced only with a digit on both sides and at least two characters
            // after it, so "1,5" stays as it is.
            if (i>0 && i<answer.length()-2 && isNumber(answer.substring(i-1,i)) && isNumber(answer.substring(i+1,i+2)) )   
              answer=answer.substring(0,i)+commaAs+answer.substring(i+1); 
          }
        else if (answer.charAt(i)=='.' && !decimalAs.equals("."))
          if ((i>0 && isNumber(answer.substring(i-1,i))) || (i<answer.length()-2 && isNumber(answer.substring(i+1,i+2)))  )
            answer=    /* anything before decimal point */     (i==0?"": answer.substring(0,i))+   
                                /* replace decimal point */          decimalAs   + 
                                /* anything after decimal point*/     (i+1==answer.length()?"":answer.substring(i+1));
      return answer;
    }

  /**
   * Checks one character with Integer.parseInt, so a lone sign such as "-" is not a number.
   */
  protected boolean isNumber(String s) { try{Integer.parseInt(s);} catch (NumberFormatException e) {return false;} return true;}
}
