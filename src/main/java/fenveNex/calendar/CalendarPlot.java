/*
 * Draws one or more month grids with coloured markers for dated token groups, tracks a selected
 * day and a hovered day, and turns presses and clicks into evaluated script strings. initData
 * reads the parameters into fields and into paramHash, a per-token table of color, fgcolor, shape,
 * size, position and a Vector of {year, 0-based month, day} arrays. validate must then run once
 * with a Graphics so _init can fit the geometry to font metrics before drawAt paints. monthDiv,
 * the offset in months from the current month to the first shown month, links painting
 * (_initMonth, dateToPose) to input (posToDateGlobal); the mouse handlers change it, select_event
 * and move_event, then clear initBack so the cached off-screen image is rebuilt. Single and double
 * actions are told apart with timestamps and a timer message, and eval strings are formatted by
 * getAnswer or getAnswer2, while rcptMessage moves the selection, answers form requests and places
 * popups.
 */
package fenveNex.calendar;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/** Draw a calendar plot. <BR>
 * @see fenveNex.media.MediaObjectInterface
 * @see fenveNex.Messages
 *
 * @param column:                      number of vertical cells (used to split the calendar in cells). Default = 1
 * @param row:                         number of horizontal cells (used to split the calendar in cells). Default = 1
 * @param month_start:                 offset for the first month that can be select. Default = 0. (0 means current month)
 * @param year_start:                  offset for the first year that can be select. Default = -2. (0 means current year)
 * @param month_stop:                  offset for the last month that can be select. Default = -column*row. (0 means current month); (-1 means current month minus one; * -2 means current month minus 2...)
 * @param year_stop:                   offset for the last month that can be select. Default = 2.
 * @param day_stop:                    offset for the last month that can be select. Default = 0. See also end_month paramters.
 *
 * @param futur_only:                  boolean. Default = false; If true only futur date are selectable, whereas the visible calendar
 *                                     is not modified.
 * @param simple_press:                eval string done with a simple press (left button down).
 * @param simple_click:                eval string done with a simple click (left button down + up).
 * @param double_press:                eval string done with a fast double click (left button ).
 * @param double_click:                eval string done with a fast double click (left button down + up).
 * @param simple_click_*:              for link mecanism
 * @param action_on_press:             boolean. default=false. If true a press on a day of a neighbouring month scrolls the calendar
 *
 * @param escape_action:               eval string done when the escape key is pressed.
 *
 * @param tokens:                      list of key (plus) words for matching other parameters.
 * @param select_size:                 size of the big select. (big | normal | small). Default = big.
 * @param select_shape:                shape of the second select. (empty_b ox | box | empty_circle | circle | cross). Default = box.
 * @param select_color:                color of the big select (#RRGGBB). Default = lightGray.
 * @param select_fgcolor:              color of the fg (#RRGGBB).
 * @param select_position:             see for token.
 * @param select_date:                 see for tokens.
 *
 * @param move_size:                   see for select.
 * @param move_shape:                  see for select.
 * @param move_color:                  see for select.
 * @param move_fgcolor:                see for select.
 * @param move_position:               see for select.
 *
 * @param today_size:                  see for select. Default = big.
 * @param today_shape:                 see for select. Default = empty_box.
 * @param today_color:                 see for select. Default = red.
 * @param today_fgcolor:               see for select.
 * @param today_position:              see for select. Default = top right.
 *
 * @param testDraw:                    boolean. Default false. If true some entries of the interface differ from the default.
 *
 * @param mouse_moved_draw:            boolean. Default true. If false no mouseMaved event are taken into account.
 *
 * @param no_action_change_month       boolean. Do not set the action defined by simpleClick parameter when the calendar
 *                                     is moved.
 *
 * @param textPopupTut:                used for showing a tutorial balloon
 * @param datePopupTut:                used for showing a tutorial balloon
 * @param arrayPosPopupTut:            used for showing a tutorial balloon
 * @param deltaXPopupTut:              used for showing a tutorial balloon
 * @param deltaYPopupTut:              used for showing a tutorial balloon
 */

public class CalendarPlot extends PanelApplet implements
    MediaObjectInterface,
    Messages
{

    /**
     * Target page and name of the "setTimer" message that mousePressed and mouseReleased send with
     * "moveScroll" and Pack.TimeDoubleClick after a first press or release.
     */
    public static final String
        Page_Timer = "module",
        Name_Timer = "timer";

    public boolean
        debug = false;

        /** default height */
        protected int
            DEFAULT_HEIGHT = 150;

        /** mWidth, default width */
        protected int
            DEFAULT_WIDTH = 150;

        /** global width height ascent descent param */
        protected int
            mWidth,
            mHeight,
            mAscent,
            mDescent,
            heightLegend;

        /** font */
        protected Font
            fnt,
            littleFnt;

        /** the different other font */
        protected FontMetrics
            fntM;

        /** font name */
        protected String
            fontFace = Pack.defaultFont;

        /** font size */
        protected int
            fontSize = 12,
            littleFontSize = 10;

        /** height of one line */
        protected int
            heightLine,
            widthColumn,
            widthMonth,
            heightMonth;

        /** info on cells */
        protected int
            colMonthVisible = 1,
            rowMonthVisible = 1,
            year_start,
            month_start,
            year_stop,
            month_stop,
            day_stop;

        /** info on selection */
        protected Vector
            tokens,
            legend;

        /** param */
        protected Hashtable
            paramHash = new Hashtable(),
            items = new Hashtable();

        /** feterence alignation words */
        protected String
            TOP = "top",
            BOTTOM = "bottom",
            RIGHT = "right",
            LEFT = "left",
            CENTER = "center";

        /** event for calendar */
        protected Calendar
            oldest_event,
            select_event,
            move_event;

        /**
         * True while the current selection must not be drawn: drawSelect skips the "select" token
         * then, and the press, release and popup2 handlers store the out-of-range result of
         * posToDate here; initData sets it to false once a default or parameter date exists.
         */
        protected boolean
            noSelect = true;

        /** message */
        protected String
            sendEvalType,
            simplePress,
            doublePress,
            simpleClick,
            doubleClick;

        /**
         * oneClick and oneRelease are set true after a first press or release that starts the
         * timer and false after a double one; changeMonth is set by posToDateGlobal when a click
         * on a neighbouring-month day scrolled monthDiv, and blocks simple_press and simple_click
         * when no_action_change_month is "true".
         */
        protected boolean
            oneClick = false,
            oneRelease = false,
            changeMonth = false;

        /** show popup */
        protected String
            popup_link;

        /** color */
        protected Color
            white,
            lightGray,
            lightlightGray,
            backColor,
            darkGray,
            black,
            blue,
            gray,
            bgColor;

        /** bool */
        protected boolean
            // used to check if the init method has been called
            init = false,
            monthChange = true,
            downRight = false,
            downLeft = false,
            testDraw = false,
            initBack = false,
            drawLegend = false,
            firstTest = true,
            tab = false,
            littleFont = false,
            cornerDay = false,
            disabled = false,
            sleep = false,
            futur_only = false,
            mouseMovedDraw = true,
            actionOnPress = false;

        /** week */
        protected String[]
            week;

        /** gobal cal */
        protected Calendar
            globalCal;

        /** div */
        protected int
            monthDiv;

        /** off image */
        protected Image
            offImage;
        /**
         * Graphics of offImage; the buffer is created on the first off-screen draw at mWidth by
         * mHeight and kept, so it must not be created before _init has fixed those sizes.
         */
        protected Graphics
            offGraphics;

        /**
         * modified is cleared at the end of every drawAt and set again by repaintAsked,
         * setModified and the select_month and select_day messages.
         */
        public boolean
            modified = true,
            backgrounded = false,
            had_cursor = false;

        /**
         * Position of the last press; mouseReleased uses it to decide which arrow to release,
         * popup places its box three pixels up and left of it, and popup2 maps it to a day cell.
         */
        protected int
            xPressed, yPressed;

        /**
         * Times in milliseconds of the last counted press and release; a new one within
         * Pack.TimeDoubleClick of these counts as a double press or double click.
         */
        protected long
            lastMouseDown,
            lastMouseUp;

    /**
     * Host panel passed to initData; it supplies createImage, its size for popupTut, its name as
     * the target of "putFront" messages, and it is cast to PanelPage2 to show and place tutorial
     * popups.
     */
    protected PanelApplet
        myApplet;

    /**
     * linkMedia is set by a "link" message and, when not empty, makes getSimpleClick read
     * "simple_click_" plus its value; textPopupTut is shown once by drawAt and then cleared;
     * arrayPosPopupTut names the preferred popup corner, "br" by default.
     */
    protected String
        linkMedia = "",
        textPopupTut = "",
        datePopupTut = "",
        arrayPosPopupTut = "br";

    /**
     * A value of -1 makes popupTut compute the shift itself: three quarters of the cell width
     * (widthColumn-2) across and a third of the arrowLength parameter down.
     */
    protected int
        // deltaX and deltaY default is three nth of a cell (x) and one third of one arrow (y)
        deltaXPopupTut = -1,
        deltaYPopupTut = -1;

    /**
     * popupW and popupH come from popupWidth and popupHeight (150 and 100 by default); the last_
     * pair records them in _init and is brought up to date in popupTut.
     */
    public int
        last_popupW,
        last_popupH,
        popupW,
        popupH;

    /**
     * Name of the popup panel that popupTut made visible last; it is hidden when a different popup
     * name has to be shown.
     */
    public String
        oldVisible;

    /**
     * Form name from the "form" parameter; when set, initData subscribes to "submitURL"+form and
     * rcptMessage answers "submitURL"+form+"_rqst" with the selected day, month and year.
     */
    protected String
        myForm;

    protected Vector
        posDVect = new Vector(),
        colorVect = new Vector();
        /**
         * Set by popup2; the next press that selects a different date sends "putFront" with "off3"
         * to the host panel and clears it.
         */
        boolean popup2Val = false;

    /** for compatibilty with html output and defauilt parameter */
    public void initData(Hashtable ht, PanelApplet myApplet) {
        // Stored first because the rest of the object uses myApplet for images, sizes and
        // messages.
        this.myApplet = myApplet;
        // Identity fields come from parameters and are registered with Pack.setObject, so messages
        // addressed to this page, magic and name reach rcptMessage.
        myMagic = getParameter("magic");
        myPage = getParameter("page");
        myForm = getParameter("form");
        myCache = getParameter("cache");
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        addRepaintListener(this);

        // Columns and rows are read before the sizes because the default height and width multiply
        // the per-month defaults by them.
        if(getParameter("column")!=null) {
            colMonthVisible = Integer.parseInt(getParameter("column"));
        }
        if(getParameter("row")!=null) {
            rowMonthVisible = Integer.parseInt(getParameter("row"));
        }

        // Sizes come from the ht table, not from getParameter; without them a 2-row, 3-column
        // calendar starts at 300 by 450 pixels before _init rounds them.
        if(ht.get("height")!=null)
            mHeight = Integer.parseInt((String)ht.get("height"));
        else
            mHeight = DEFAULT_HEIGHT*rowMonthVisible;

        if(ht.get("width")!=null)
            mWidth = Integer.parseInt((String)ht.get("width"));
        else
            mWidth = DEFAULT_WIDTH*colMonthVisible;

        // A positive ascent takes descent from ht or, failing that, from the rest of the height;
        // otherwise both become half the height, so 150 gives 75 and 75, and an odd 151 also gives
        // 75 and 75.
        if(ht.get("ascent")!=null)
            mAscent = Integer.parseInt((String)ht.get("ascent"));
        if(mAscent > 0 && ht.get("descent")!=null)
            mDescent = Integer.parseInt((String)ht.get("descent"));
        else if(mAscent > 0)
            mDescent = mHeight-mAscent;
        else {
            mAscent = mHeight/2;
            mDescent = mHeight/2;
        }
        // A default of 20 only lasts until _init, which recomputes heightLegend from the legend
        // size or sets it to 0.
        if(ht.get("height_legend")!=null)
            heightLegend = Integer.parseInt((String)ht.get("height_legend"));
        else
            heightLegend = 20;

        // Only the exact value "disabled" turns the disabled state on; disabled blocks all mouse
        // handlers and greys every marker.
        if (getParameter("state")!=null && getParameter("state").equals("disabled"))
            disabled = true;

        // Disabled or sleeping calendars use the paler palette that sleep() also applies; wakeUp()
        // restores the normal one below.
        if(disabled||sleep) {
            white = Color.white;
            lightlightGray = Color.white;
            lightGray = Color.white;
            backColor = new Color(216,216,216);
            gray = new Color(216,216,216);
            darkGray = new Color(168,168,168);
            black = Color.gray;
            blue = Color.blue;
        }
        else {
            white = Color.white;
            lightlightGray = new Color(240,240,240);
            lightGray = new Color(216,216,216);
            backColor = new Color(204,204,204);
            gray = new Color(168,168,168);
            darkGray = Color.gray;
            black = Color.black;
            blue = Color.blue;
        }

        // ParamCOLOR expects "#RRGGBB"; an empty or absent background gives white.
        if(getParameter("background")!=null && !getParameter("background").equals("")) {
            bgColor = ParamCOLOR(getParameter("background"));
        }
        else
            bgColor = Color.white;

        // globalCal holds "now" and is refreshed by every validate call; oldest_event starts at
        // now and only moves earlier, through initEvent dates and the start range below, and it
        // limits how far the left arrow scrolls back.
        globalCal = Calendar.getInstance();
        oldest_event = (Calendar)globalCal.clone();

        // Tokens are the names of marker groups, parsed as words only, so "assess, lecture" gives
        // [assess, lecture].
        if(getParameter("tokens")!=null && !getParameter("tokens").equals("")) {
            tokens = initTokens(getParameter("tokens"));
        }
        else
            tokens = new Vector();

        // "true" shows a legend for the listed tokens, "false" shows none, and any other value is
        // itself a list of token names to show.
        if(getParameter("draw_legend")!=null && !getParameter("draw_legend").equals("")) {
            String legendOptions = getParameter("draw_legend");
            if(legendOptions.equals("true")) {
                drawLegend = true;
                // The clone is taken before initTokensParam reorders tokens and adds move, select
                // and today, so the legend lists only the tokens given as parameters.
                legend = (Vector)tokens.clone();
            }
            else if(!legendOptions.equals("false")) {
                drawLegend = true;
                legend = initTokens(legendOptions);
            }
        }

        // Must run after tokens exists; the today, select and move tables put below replace any
        // table it made for a token with one of those names.
        initTokensParam();

        {
            // The today marker covers the current date only, with defaults red, empty_box, big,
            // top right, each replaceable by a today_ parameter.
            Hashtable ht2 = new Hashtable(5);
            Vector date = new Vector();
            date.addElement(new int[] {globalCal.get(Calendar.YEAR), globalCal.get(Calendar.MONTH), globalCal.get(Calendar.DATE)});
            ht2.put("date", date);

            if(getParameter("today_color")!=null && !getParameter("today_color").equals(""))
                ht2.put("color", ParamCOLOR(getParameter("today_color")));
            else
                ht2.put("color", Color.red);

            if(getParameter("today_fgcolor")!=null && !getParameter("today_fgcolor").equals(""))
                ht2.put("fgcolor", ParamCOLOR(getParameter("today_fgcolor")));

            if(getParameter("today_shape")!=null && !getParameter("today_shape").equals(""))
                ht2.put("shape", getParameter("today_shape"));
            else
                ht2.put("shape", "empty_box");

            if(getParameter("today_size")!=null && !getParameter("today_size").equals(""))
                ht2.put("size", getParameter("today_size"));
            else
                ht2.put("size", "big");

            if(getParameter("today_position")!=null && !getParameter("today_position").equals(""))
                ht2.put("position", initPos(getParameter("today_position")));
            else
                ht2.put("position", new String[] {TOP, RIGHT});
            paramHash.put("today", ht2);
        }

        {
            // Select marker style, box and big by default, with the colour defaulting to the
            // lightGray chosen above for the current state.
            Hashtable ht2 = new Hashtable(5);

            if(getParameter("select_color")!=null && !getParameter("select_color").equals(""))
                ht2.put("color", ParamCOLOR(getParameter("select_color")));
            else
                ht2.put("color", lightGray);

            if(getParameter("select_fgcolor")!=null && !getParameter("select_fgcolor").equals(""))
                ht2.put("fgcolor", ParamCOLOR(getParameter("select_fgcolor")));

            if(getParameter("select_shape")!=null && !getParameter("select_shape").equals(""))
                ht2.put("shape", getParameter("select_shape"));
            else
                ht2.put("shape", "box");

            if(getParameter("select_size")!=null && !getParameter("select_size").equals(""))
                ht2.put("size", getParameter("select_size"));
            else
                ht2.put("size", "big");

            if(getParameter("select_position")!=null && !getParameter("select_position").equals(""))
                ht2.put("position", initPos(getParameter("select_position")));
            else
                ht2.put("position", new String[] {TOP, RIGHT});

            Vector date;
            // the first date in the parameter is the selected one
            if(getParameter("select_date")!=null && !getParameter("select_date").equals("")) {
                // Only the first date of select_date sets select_event, but the whole list is
                // stored as the marker dates; the time of day stays the current time.
                select_event = Calendar.getInstance();
                date = initEvent(getParameter("select_date"));
                select_event.set(Calendar.YEAR, ((int [])(date.firstElement()))[0]);
                select_event.set(Calendar.MONTH, ((int [])(date.firstElement()))[1]);
                select_event.set(Calendar.DATE, ((int [])(date.firstElement()))[2]);
                ht2.put("date", date);
            }
            else {
                // default is today, unlike lecture and assess
                select_event = Calendar.getInstance();
                date = new Vector();
                // should not be used
                int[] ymd = new int[3];
                ymd[0] = select_event.get(Calendar.YEAR);
                ymd[1] = select_event.get(Calendar.MONTH);
                ymd[2] = select_event.get(Calendar.DATE);
                // Today as {year, 0-based month, day}, the same layout that initEvent produces.
                int[] ymd2 = {select_event.get(Calendar.YEAR), select_event.get(Calendar.MONTH), select_event.get(Calendar.DATE)};
                date.addElement(ymd2);
                ht2.put("date", date);
            }
            // Both branches leave a date in select_event, so the selection is drawn from the
            // start.
            noSelect = false;

            paramHash.put("select", ht2);
        }

        {
            // Style of the hover marker, whose date is filled from move_event by drawSelect while
            // the mouse is over a day.
            Hashtable ht2 = new Hashtable(5);

            if(getParameter("move_color")!=null && !getParameter("move_color").equals(""))
                ht2.put("color", ParamCOLOR(getParameter("move_color")));
            else
                ht2.put("color", lightlightGray);

            if(getParameter("move_fgcolor")!=null && !getParameter("move_fgcolor").equals(""))
                ht2.put("fgcolor", ParamCOLOR(getParameter("move_fgcolor")));

            if(getParameter("move_shape")!=null && !getParameter("move_shape").equals(""))
                ht2.put("shape", getParameter("move_shape"));
            else
                ht2.put("shape", "box");

            if(getParameter("move_size")!=null && !getParameter("move_size").equals(""))
                ht2.put("size", getParameter("move_size"));
            else
                ht2.put("size", "big");

            if(getParameter("move_position")!=null && !getParameter("move_position").equals(""))
                ht2.put("position", initPos(getParameter("move_position")));
            else
                ht2.put("position", new String[] {TOP, RIGHT});

            paramHash.put("move", ht2);
        }

        // starting div
        monthDiv = select_event.get(Calendar.MONTH)-globalCal.get(Calendar.MONTH)+12*(select_event.get(Calendar.YEAR)-globalCal.get(Calendar.YEAR));
            // message
        if(getParameter("simple_press")!=null && !getParameter("simple_press").equals(""))
            simplePress = getParameter("simple_press");
        else
            simplePress = "";

        // An absent or empty eval string is kept as "", which sendEval ignores, so that action
        // does nothing.
        if(getParameter("double_press")!=null && !getParameter("double_press").equals(""))
            doublePress = getParameter("double_press");
        else
            doublePress = "";

        if(getParameter("simple_click")!=null && !getParameter("simple_click").equals(""))
            simpleClick = getParameter("simple_click");
        else
            simpleClick = "";

        // "2" routes eval strings through getAnswer2 and any other value through getAnswer; the
        // default is "1".
        sendEvalType = Parameters.getParameter(this, "sendEvalType", "1");

        if(getParameter("double_click")!=null && !getParameter("double_click").equals(""))
            doubleClick = getParameter("double_click");
        else
            doubleClick = "";

            // font
        if(getParameter("fontFace")!=null && !getParameter("fontFace").equals(""))
            fontFace = getParameter("fontFace");
        // Non-numeric sizes throw NumberFormatException from parseInt and stop initData.
        if(getParameter("fontSize")!=null)
            fontSize = Integer.parseInt(getParameter("fontSize"));
        if(getParameter("littleFontSize")!=null)
            littleFontSize = Integer.parseInt(getParameter("littleFontSize"));

        // fnt is used for titles and day numbers; littleFnt for the legend and, when the
        // littleFont test flag is on, for day numbers.
        fnt = new Font(fontFace, Font.PLAIN, fontSize);
        littleFnt = new Font(fontFace, Font.PLAIN, littleFontSize);

            // box
        if(getParameter("column")!=null)
            colMonthVisible = Integer.parseInt(getParameter("column"));
        // Re-reading column and row gives the same values as at the top, so the range defaults
        // below use the same cell count.
        if(getParameter("row")!=null)
            rowMonthVisible = Integer.parseInt(getParameter("row"));

            // msg
        week = new String[7];
        // Fills week with localized names ordered from globalCal's first day of the week, so
        // globalCal must be set before this call.
        initWeek(week);

            // limit
        if(getParameter("year_start")!=null && !getParameter("year_start").equals(""))
            year_start = Integer.parseInt(getParameter("year_start"))-globalCal.get(Calendar.YEAR);
        else
            year_start = -2;
        // year_start and year_stop are given as absolute years and stored as offsets from the
        // current year; in 2021, year_stop=2023 becomes 2, and the defaults are -2 and 2.
        if(getParameter("year_stop")!=null && !getParameter("year_stop").equals(""))
            year_stop = Integer.parseInt(getParameter("year_stop"))-globalCal.get(Calendar.YEAR);
        else
            year_stop = 2;
        // Months are given 1-based and stored as offsets from the 0-based current month:
        // month_start=3 in November (MONTH 10) gives 3-10-1 = -8; month_stop defaults to minus the
        // number of cells, so a 1x1 calendar with default years may show months up to 2*12-1 = 23
        // ahead.
        if(getParameter("month_start")!=null && !getParameter("month_start").equals(""))
            month_start = Integer.parseInt(getParameter("month_start"))-globalCal.get(Calendar.MONTH)-1;
        else
            month_start = 0;
        if(getParameter("month_stop")!=null && !getParameter("month_stop").equals(""))
            month_stop = Integer.parseInt(getParameter("month_stop"))-globalCal.get(Calendar.MONTH)-1;
        else
            month_stop = - rowMonthVisible*colMonthVisible;
        // day_stop is a day offset from today added after the year and month offsets to give the
        // last selectable day.
        if(getParameter("day_stop")!=null && !getParameter("day_stop").equals("")) {
            if(getParameter("day_stop").equals("end_month")) {
                // "end_month" gives the days from today to the last day of the stop month; on 15
                // November with month_stop -1 the stop month index is 9 (31 days), so day_stop =
                // 31-15 = 16.
                day_stop = getDayInMonth(globalCal.get(Calendar.MONTH)+month_stop, globalCal.get(Calendar.YEAR)+year_stop)-
                    globalCal.get(Calendar.DATE);
            }
            else
                day_stop = Integer.parseInt(getParameter("day_stop"))-globalCal.get(Calendar.DATE);
        }
        else
            day_stop = 0;

        // future_only			all the date before today are greyed (can be selected though)
        if(getParameter("futur_only")!=null && !getParameter("futur_only").equals(""))
            futur_only = new Boolean(getParameter("futur_only")).booleanValue();
        else
            futur_only = false;
        // set oldest date
        if(futur_only) {
            // With futur_only the start offsets become zero, so the earliest selectable month is
            // the current one and oldest_event is left unchanged here.
            month_start = 0;
            year_start = 0;
        }
        else {
            // The first day of the start month, by default two years before the current month,
            // becomes oldest_event when it is earlier than every date seen so far.
            Calendar date_start = Calendar.getInstance();
            date_start.add(Calendar.YEAR, year_start);
            date_start.add(Calendar.MONTH, month_start);
            date_start.set(Calendar.DATE, 1);
            if(date_start.before(oldest_event)) {
                oldest_event = date_start;
            }
        }

        // testDraw				interface (space of legend...) is changed...
        if(getParameter("testDraw")!=null && !getParameter("testDraw").equals(""))
            testDraw = new Boolean(getParameter("testDraw")).booleanValue();

        // Name of the popup that popup and popup2 ask the host panel to bring to the front;
        // "popup" by default.
        if(getParameter("popup_link")!=null && !getParameter("popup_link").equals(""))
            popup_link = getParameter("popup_link");
        else
            popup_link = "popup";

        // Subscribing lets rcptMessage receive the form's "submitURL"+form+"_rqst" request.
        if(myForm!=null)
            Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);

        // Hover handling is on unless this parameter is exactly "false"; action_on_press needs
        // exactly "true".
        if(getParameter("mouse_moved_draw")!=null && getParameter("mouse_moved_draw").equals("false"))
            mouseMovedDraw = false;

        if(getParameter("action_on_press")!=null && getParameter("action_on_press").equals("true"))
            actionOnPress = true;

        // Each value keeps the default shown when the parameter is absent, as read through
        // Parameters.getParameter.
        popupW = Parameters.getParameter(this,"popupWidth",150);
        popupH = Parameters.getParameter(this,"popupHeight",100);
        textPopupTut = Parameters.getParameter(this,"textPopupTut",textPopupTut);
        datePopupTut = Parameters.getParameter(this,"datePopupTut",datePopupTut);
        arrayPosPopupTut = Parameters.getParameter(this,"arrayPosPopupTut",arrayPosPopupTut);
        deltaXPopupTut = Parameters.getParameter(this,"deltaXPopupTut",deltaXPopupTut);
        deltaYPopupTut = Parameters.getParameter(this,"deltaYPopupTut",deltaYPopupTut);

    }

    /** returns a color on the parameterized hex scheme */
    public Color ParamCOLOR(String colorVal) {
        // Reads "#RRGGBB": characters 1-2, 3-4 and 5 onward are hex red, green and blue, so
        // "#FF8000" gives 255, 128, 0; a null value gives black, while a shorter string or a
        // non-hex digit throws from substring or parseInt.
        Color color;
        if(colorVal == null)
            color = Color.black;
        else
            color = new Color(Integer.parseInt(colorVal.substring(1,3),16),
                              Integer.parseInt(colorVal.substring(3,5),16),
                              Integer.parseInt(colorVal.substring(5),16));
        return color;
    }

    /** returns a vector of tokens generated from a character chain */
    public Vector initTokens(String param) {
        // Uses StreamTokenizer defaults, where words hold letters only, digits are parsed as
        // numbers and '/' starts a comment; only word tokens are kept, so a name must be made of
        // letters.
        Vector tk = new Vector();
        StreamTokenizer st;

        st = new StreamTokenizer(new StringBufferInputStream(param));
        // Commas become ordinary characters so "a,b" splits into two words; they are skipped like
        // every other non-word token.
        st.ordinaryChar(',');
        try {
            while(st.nextToken()!=StreamTokenizer.TT_EOF) {
                if(st.ttype==StreamTokenizer.TT_WORD) {
                    tk.addElement(st.sval);
                }
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read tokens");
        }
        // An empty or all-numeric input yields an empty Vector.
        return tk;
    }


    /** Initializes the parameter and theirs values for each token. Set priority to big shape colored box */
    public void initTokensParam() {
        // Gives every token a style table, starting from built-in defaults for assess, lecture and
        // cancel and a black top-left box for any other name, then applying the token's own
        // _color, _fgcolor, _shape, _size, _position and _date parameters.
        Vector bigBox = new Vector();
        for(int i=0; i<tokens.size(); i++) {
            // default

            String entry = ((String)tokens.elementAt(i));
            Hashtable ht = new Hashtable(5);
            if(entry.equals("assess")) {
                ht.put("color", Color.green);
                ht.put("shape","box");
                ht.put("size", "normal");
                ht.put("position", new String[] {TOP, RIGHT});
            }
            else if(entry.equals("lecture")) {
                ht.put("color", Color.red);
                ht.put("shape","circle");
                ht.put("size", "normal");
                ht.put("position", new String[] {BOTTOM, RIGHT});
            }
            // cancel
            else if(entry.equals("cancel")) {
                ht.put("color", Color.black);
                ht.put("shape","cross");
                ht.put("size", "big");
                ht.put("position", new String[] {TOP, RIGHT});
            }
            else {
                ht.put("color", Color.black);
                ht.put("shape","box");
                ht.put("size", "normal");
                ht.put("position", new String[] {TOP, LEFT});
            }
            // Every token gets a date Vector, empty unless <token>_date is given, so drawSelect
            // can loop over it without a null check.
            ht.put("date", new Vector());

            // parameter
            if(getParameter(entry + "_color")!=null &&
               !getParameter(entry + "_color").equals(""))
                ht.put("color", ParamCOLOR(getParameter(entry + "_color")));

            if(getParameter(entry + "_fgcolor")!=null &&
               !getParameter(entry + "_fgcolor").equals(""))
                ht.put("fgcolor", ParamCOLOR(getParameter(entry + "_fgcolor")));

            if(getParameter(entry + "_shape")!=null &&
               !getParameter(entry + "_shape").equals(""))
                ht.put("shape", getParameter(entry + "_shape"));

            if(getParameter(entry + "_size")!=null &&
               !getParameter(entry + "_size").equals(""))
                ht.put("size", getParameter(entry + "_size"));

            if(getParameter(entry + "_position")!=null &&
               !getParameter(entry + "_position").equals(""))
                ht.put("position", initPos(getParameter(entry + "_position")));

            if(getParameter(entry + "_date")!=null &&
               !getParameter(entry + "_date").equals(""))
                ht.put("date", initEvent(getParameter(entry + "_date")));

            // Tokens ending big and box are remembered so they can be drawn first, under the
            // smaller markers that share their cell.
            paramHash.put(entry, ht);
            // queue... (last more important)
            if(((String)ht.get("size")).equals("big")&&((String)ht.get("shape")).equals("box")) {
                bigBox.addElement(entry);
            }
        }

        // Each big box is moved to index 0 in turn, which reverses their relative order: [a, B1,
        // c, B2] becomes [B2, B1, a, c].
        for(int i=0; i<bigBox.size(); i++) {
            String entry = ((String)bigBox.elementAt(i));
            tokens.removeElement(entry);
            tokens.insertElementAt(entry,0);
        }

        // select is placed right after the big boxes, whether or not it was listed, so it paints
        // over them but under the other markers.
        tokens.removeElement("select");
        tokens.insertElementAt("select",bigBox.size());

        // today is appended last and move put first when absent; with the example above the final
        // drawing order is [move, B2, B1, select, a, c, today].
        if(!tokens.contains("today"))
            tokens.addElement("today");
        if(!tokens.contains("move"))
            tokens.insertElementAt("move",0);
    }

    /** write the text message on a string array
    * the first day of the week is week[0], ... */
    public void initWeek(String[] week) {
        // addGlobal is firstDayOfWeek-7, so index (i-addGlobal)%7 equals (i-first+7)%7 with i the
        // DAY_OF_WEEK number; with Monday first (2) Sunday (1) lands at 6 and Monday at 0.
        int addGlobal = globalCal.getFirstDayOfWeek()-7;
        for(int i=1; i<=7; i++) {
            switch(i) {
                case(1):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("sun");
                    break;
                case(2):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("mon");
                    break;
                case(3):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("tue");
                    break;
                case(4):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("wed");
                    break;
                case(5):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("thu");
                    break;
                case(6):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("fri");
                    break;
                case(7):
                    week[(i-addGlobal)%7] =  Text.getText().readHashtable("sat");
                    break;
            }
        }
    }

    /** extract the position of an element */
    public String[] initPos(String param) {

        // The array holds {vertical, horizontal}; the first word sets one side, the second word
        // sets the other and fills the still-empty side with center, so "bottom left" gives
        // [bottom, left] and "top center" gives [top, center].
        String[] array = new String[2];
        StreamTokenizer st;

        st = new StreamTokenizer(new StringBufferInputStream(param));
        try {
            // A first word that is neither a vertical nor a horizontal keyword leaves both slots
            // empty until the second word is read.
            st.nextToken();
            if(st.sval.equals(TOP)||st.sval.equals(BOTTOM))
                array[0] = st.sval;
            else if(st.sval.equals(RIGHT)||st.sval.equals(LEFT))
                array[1] = st.sval;

            st.nextToken();
            if(st.sval.equals(TOP)||st.sval.equals(BOTTOM)) {
                array[0] = st.sval;
                if(array[1]==null)
                    array[1] = CENTER;
            }
            else if(st.sval.equals(RIGHT)||st.sval.equals(LEFT)) {
                array[1] = st.sval;
                if(array[0]==null)
                    array[0] = CENTER;
            }
            else {
                if(array[0]==null)
                    array[0] = CENTER;
                if(array[1]==null)
                    array[1] = CENTER;
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read input stream");
        }

        return array;
    }

    /** extract event inside a parameters string */
    public Vector initEvent(String param) {

        // Reads dates as YYYY-MM-DD with '-' separators, each optionally followed by "(key)" and
        // optionally by "/YYYY-MM-DD" for an inclusive range; entries are split by any single
        // ordinary token such as a comma.
        Vector dates = new Vector();
        StreamTokenizer st;

        st = new StreamTokenizer(new StringBufferInputStream(param));
        // '-' and '/' are made ordinary after parseNumbers so "2021-03-05" gives the number 2021,
        // '-', 3, '-', 5 instead of negative numbers or a comment.
        st.parseNumbers();
        st.ordinaryChar('/'); st.ordinaryChar(','); st.ordinaryChar('-');
        st.ordinaryChar('(');
        st.ordinaryChar(')');
        try {
            // Each pass expects the year number as the current token; the token read after a date,
            // range or key, such as a comma, is skipped by this nextToken.
            while(st.nextToken()!=StreamTokenizer.TT_EOF) {
                Calendar dayGrid = Calendar.getInstance();
                int [] ymd = new int[3];
                // input
                int year, month, day;

                // Parsing stops at the first date missing its month or day; dates already added
                // are kept and the incomplete one is not.
                ymd[0] = year = (int)st.nval;
                if(st.nextToken()==(int)'-' && st.nextToken()==StreamTokenizer.TT_NUMBER) {
                    // month is -1 because Calendar months start at 0
                    ymd[1] = month = (int)st.nval-1;
                }
                else
                    break;
                if(st.nextToken()==(int)'-' && st.nextToken()==StreamTokenizer.TT_NUMBER) {
                    ymd[2] = day = (int)st.nval;
                }
                else
                    break;

                // heure
                dayGrid.set(year,month,day,1,1,1);
                // The fixed time keeps the before comparisons below independent of the time of
                // day.
                dayGrid.set(Calendar.MILLISECOND,1);

                // Dates earlier than every one seen so far move oldest_event back, which lets the
                // left arrow scroll to them.
                if(dayGrid.before(oldest_event))
                    oldest_event = dayGrid;

                dates.addElement(ymd);

                // end and look for text
                if(st.nextToken()==StreamTokenizer.TT_EOF)
                    break;

                // text
                if(st.ttype==(int)'(') {
                    // The key may be a word or a number; "2021-03-05(exam)" stores
                    // items["2021/2/5"] = "exam", with the month 0-based as %i in getAnswer
                    // expects.
                    if(st.nextToken()==StreamTokenizer.TT_WORD||st.ttype==StreamTokenizer.TT_NUMBER) {
                        String key;
                        if(st.ttype==StreamTokenizer.TT_NUMBER)
                            key = "" + (int)st.nval;
                        else
                            key = st.sval;
                        // build key
                        String keyDate = new String();
                        keyDate = keyDate + ymd[0] + "/";
                        keyDate = keyDate + ymd[1] + "/";
                        keyDate = keyDate + ymd[2];

                        items.put(keyDate, key);

                    }
                    else
                        break;
                    // Reads the ')' and the token after it; a missing ')' or the end of input
                    // right after it ends parsing.
                    if(!(st.nextToken()==(int)')'&&st.nextToken()!=StreamTokenizer.TT_EOF)) {
                        break;
                    }
                }

                // interval of date?
                if(st.ttype==(int)'/') {
                    // A range runs from the first date to this one, in either order.
                    Calendar dayGrid2 = Calendar.getInstance();
                    if(st.nextToken()==StreamTokenizer.TT_NUMBER) {
                        year = (int)st.nval;
                        if(st.nextToken()==(int)'-' && st.nextToken()==StreamTokenizer.TT_NUMBER) {
                            // month is -1 because Calendar months start at 0
                            month = (int)st.nval-1;
                        }
                        else
                            break;
                        if(st.nextToken()==(int)'-' && st.nextToken()==StreamTokenizer.TT_NUMBER) {
                            day = (int)st.nval;
                        }
                        else
                            break;

                        // Only the date is set here, so dayGrid2 keeps the current time while
                        // dayGrid has 01:01:01.001.
                        dayGrid2.set(year,month,day);

                        if(dayGrid2.before(oldest_event))
                            oldest_event = dayGrid2;

                        // walk from the earlier date to the later one
                        boolean before = dayGrid2.before(dayGrid);
                        // When the second date is earlier it is added and advanced until it
                        // reaches the first; otherwise the first is advanced and added until it
                        // reaches the second. Both "2021-03-05/2021-03-08" and its reverse yield
                        // every day from the 5th to the 8th once.
                        while(!(dayGrid2.get(Calendar.YEAR)==dayGrid.get(Calendar.YEAR) &&
                                dayGrid2.get(Calendar.MONTH)==dayGrid.get(Calendar.MONTH) &&
                                dayGrid2.get(Calendar.DATE)==dayGrid.get(Calendar.DATE))) {
                            int[] newYmd = new int[3];

                            if(before) {
                                newYmd[0] = dayGrid2.get(Calendar.YEAR);
                                newYmd[1] = dayGrid2.get(Calendar.MONTH);
                                newYmd[2] = dayGrid2.get(Calendar.DATE);
                                dayGrid2.add(Calendar.DATE,1);
                            }
                            else {
                                dayGrid.add(Calendar.DATE,1);
                                newYmd[0] = dayGrid.get(Calendar.YEAR);
                                newYmd[1] = dayGrid.get(Calendar.MONTH);
                                newYmd[2] = dayGrid.get(Calendar.DATE);
                            }

                            dates.addElement(newYmd);
                        }
                        // The token after a range, if not the end, is skipped by the next loop
                        // test like a separator.
                        if(st.nextToken()==StreamTokenizer.TT_EOF)
                            break;
                    }
                    else
                        break;
                }
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read input stream");
        }

        return dates;
    }

    /** used by the applet to set the size of the container */
    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getAscent() {
        return mAscent;
    }

    public int getDescent() {
        return mDescent;
    }



    /** build the graphic box */
    public void validate(Graphics g) {
        // Refreshes "now" on every call so today's marker and the range checks use the current
        // date; _init runs only on the first call because it needs a Graphics for font metrics.
        globalCal = Calendar.getInstance();
        if(!init) {
            _init(g);
            init = true;
        }
    }

    private synchronized void _init(Graphics g) {

        // Records the popup size used at initialization for the comparison in popupTut.
        last_popupW = popupW;
        last_popupH = popupH;

        int height;

        // get font
        g.setFont(littleFnt);
        // The legend rows are measured with littleFnt, the font drawLegend uses.
        fntM = g.getFontMetrics();
        height = fntM.getHeight();

        // Each legend entry gets one and a half text lines: a 13-pixel line and 3 entries give
        // 3*13*3/2 = 58 pixels added to mHeight.
        if(drawLegend&&!tokens.isEmpty()) {
            heightLegend = 3*height*legend.size()/2;
            mHeight += heightLegend;
        }
        else
            heightLegend = 0;

        // update geometry
        mHeight = rowMonthVisible*8*((mHeight-1-heightLegend)/(rowMonthVisible*8))+1+heightLegend;
        // Both sizes are shrunk to fit whole cells: a month has 8 lines (title, weekday initials,
        // 6 weeks) and 7 columns, plus one border pixel; 150 by 150 with one cell and no legend
        // becomes 8*(149/8)+1 = 145 high and 7*(149/7)+1 = 148 wide.
        mWidth = colMonthVisible*7*((mWidth-colMonthVisible)/(colMonthVisible*7))+colMonthVisible;

        // define width
        widthMonth = mWidth/colMonthVisible;
        // With the example above, widthMonth is 148, heightMonth 144, widthColumn (148-1)/7 = 21
        // and heightLine 144/8 = 18.
        heightMonth = (mHeight-1-heightLegend)/rowMonthVisible;
        widthColumn = (widthMonth-1)/7;

        // define height
        heightLine = heightMonth/8;
    }

    /** graphics method; calls directly draw method */
    public void paint(Graphics g, boolean navigatorDraw, boolean displayInline) {
        // Draws directly at the origin without the off-screen image.
        drawAt(g, 0, 0, false);
    }

    /** graphics method; calls directly draw method */
    public void drawAt(Graphics g, int x, int y, Component parent,
            boolean bitSupport, boolean navigatorDraw) {
        // Always takes the off-screen path, whatever bitSupport says.
        drawAt(g, x, y, true);
    }

    /** graphics method */
    public void draw(Graphics g, boolean bitSupport) {
        drawAt(g, 0, 0, bitSupport);
    }

    /** graphics method */
    public void drawAt(Graphics gi, int x, int y, boolean bitSupport) {

        // draw box
        if(bitSupport) {
            // The image is created once, so it is sized by the geometry _init has set.
            if(offImage==null) {
                offImage = myApplet.createImage(mWidth, mHeight);
                offGraphics = offImage.getGraphics();
            }
            // The grid, day numbers and markers are redrawn into the buffer only after a handler
            // clears initBack; otherwise the cached image is reused.
            if(!initBack) {

                // White fills the whole area, including the legend strip below the calendar,
                // before bgColor covers the calendar part only.
                offGraphics.setColor(white);
                offGraphics.fillRect(0,0,mWidth,mHeight);
                // legend out of the drawing cell
                if(drawLegend&&!tokens.isEmpty())
                    drawLegend(offGraphics);
                offGraphics.setColor(bgColor);
                offGraphics.fillRect(0,0,mWidth,mHeight-heightLegend);

                // Order matters: frame and headers, then day numbers, then markers, whose day
                // numbers are redrawn on top of their shapes.
                _initBack(offGraphics);
                _initMonth(offGraphics);
                drawSelect(offGraphics);

                initBack = true;
            }

            // The arrows are drawn on every call, on top of the cached image, so their pressed
            // look follows downLeft and downRight without rebuilding the grid.
            drawArrow(offGraphics, 1, 1, widthColumn-2, heightLine-2, true);
            // The right arrow sits in the top-right corner of the last row of months, the left one
            // in the top-left corner of the first.
            drawArrow(offGraphics, mWidth-widthColumn, (rowMonthVisible-1)*heightMonth+1, widthColumn-2, heightLine-2, false);

            // myApplet serves as the ImageObserver.
            gi.drawImage(offImage, x, y, myApplet);
        }

        // do not use offscreen image
        else {
            // The translation lets every helper draw at origin-based coordinates; it is undone at
            // the end.
            gi.translate(x,y);
            gi.setColor(white);
            gi.fillRect(0,0,mWidth,mHeight);

            // legend out of the drawing cell
            if(drawLegend&&!tokens.isEmpty())
                drawLegend(gi);

            gi.setColor(bgColor);
            gi.fillRect(0,0,mWidth,mHeight-heightLegend);

            _initBack(gi);
            _initMonth(gi);
            drawSelect(gi);
            drawArrow(gi, 1, 1, widthColumn-2, heightLine-2, true);
            drawArrow(gi, mWidth-widthColumn, (rowMonthVisible-1)*heightMonth+1, widthColumn-2, heightLine-2, false);
            gi.translate(-x,-y);
        }
        // Marks the content as painted until repaintAsked or a setter marks it again.
        modified = false;
        // The tutorial balloon is placed after the first paint because dateToPose needs the
        // geometry; clearing the text keeps it from being placed again.
        if(!textPopupTut.equals("")) {
            popupTut(textPopupTut,datePopupTut,deltaXPopupTut,deltaYPopupTut,arrayPosPopupTut,false);
            textPopupTut = "";
        }

    }

    /** draw the box, name days, headers and day rectangle */
    private synchronized void _initBack(Graphics g) {

        int x, y, height;
        int xDay, yDay;

        // get font
        g.setFont(fnt);
        // Measures fnt for the weekday initials drawn below.
        fntM = g.getFontMetrics();
        height = fntM.getHeight();

        // draw box
        g.setColor(black);
        // The frame covers only the calendar area, above the legend strip.
        g.drawRect(0, 0, mWidth-1, mHeight-heightLegend-1);

        // x and y are the top-left corner of each month cell; y is shifted by one for the top
        // border line.
        for(int col=0; col<colMonthVisible; col++) {
            for(int row=0; row<rowMonthVisible; row++) {
                x = col*widthMonth;
                y = row*heightMonth+1;

                // name of days
                if(col==0) {
                    // index month
                    g.setColor(backColor);
                    // The first cell of each row draws the title band across the full width, with
                    // a white top line and a darkGray line above the weekday row for a raised
                    // look.
                    g.fillRect(2,1+y,mWidth-3,heightLine-1);

                    g.setColor(white);
                    g.drawLine(1,y,mWidth-2,y);
                    g.setColor(darkGray);
                    g.drawLine(1,y+heightLine-2,mWidth-2,y+heightLine-2);
                    g.setColor(black);
                    g.drawLine(0,y-1,mWidth-1,y-1);
                }
                    // inner box
                    // month box
                    g.setColor(black);
                    // A black line closes the title line of every month; the white and darkGray
                    // vertical lines between months continue the bevel.
                    g.drawLine(x,y+heightLine-1,x+widthMonth-1,y+heightLine-1);
                    g.setColor(white);
                    if(col!=0)
                        g.drawLine(x, y+2, x, y+heightLine-4);
                    else
                        g.drawLine(x+1,y,x+1,y+heightLine-3);
                    g.setColor(darkGray);
                    // The last column has no darkGray right edge because the outer frame already
                    // closes it.
                    if(col!=colMonthVisible-1)
                        g.drawLine(x+widthMonth-1, y+2, x+widthMonth-1, y+heightLine-4);
                    g.setColor(black);

                    // week of day
                    xDay = x+widthColumn/2;
                    // The initials are centred in each column and sit on the second line, about a
                    // third of a text height below its middle.
                    yDay = y+3*heightLine/2+height/3-1;
                    int widthDayS;
                    String dayS;
                    // msg
                    for(int iDay=0; iDay<7; iDay++) {
                        // Only the first character of each localized name is drawn; week[0] is the
                        // locale's first day of the week.
                        dayS = week[iDay].substring(0,1);
                        widthDayS = fntM.stringWidth(dayS);
                        g.drawString(week[iDay].substring(0,1),xDay+iDay*widthColumn-widthDayS/2,yDay);
                    }

                    // day - add widthColumn/8 to prevent from overlapping of the border
                int xTemp, yTemp;
                // Reuses the month origin with y at the first week row.
                xTemp = col*widthMonth;
                yTemp = row*heightMonth+2*heightLine;
                // Draws a line below the weekday row, inset by an eighth of a column at both ends,
                // and vertical lines at the month's left and right edges over the week rows.
                if(firstTest) {
                    g.drawLine(xTemp+widthColumn/8, yTemp, xTemp+7*widthColumn-widthColumn/8, yTemp);
                    g.drawLine(xTemp, yTemp+heightLine/2, xTemp, yTemp-5*heightLine/2+heightMonth);
                    g.drawLine(xTemp+widthMonth-1, yTemp+heightLine/2, xTemp+widthMonth-1, yTemp-5*heightLine/2+heightMonth);
                }
                    // test: draw the grid of the days
                if(tab) {
                    // Test grid: a horizontal line every heightLine down to the month bottom, then
                    // a vertical line every widthColumn.
                    while(yTemp<=(row+1)*heightMonth+1) {
                        g.drawLine(xTemp+1,yTemp,xTemp+widthMonth-2,yTemp);
                        yTemp += heightLine;
                    }
                    xTemp = col*widthMonth;
                    yTemp = row*heightMonth+heightLine;
                    while(xTemp<(col+1)*widthMonth+1) {
                        g.drawLine(xTemp,yTemp,xTemp,yTemp+heightMonth-heightLine);
                        xTemp += widthColumn;
                    }
                    xTemp = col*widthMonth;
                }
            }
        }
    }

    /** fill boxes with decimal day and name of the month */
    private synchronized void _initMonth(Graphics g) {

        int xText, yText;
        int heightText, widthTextS;

        int newYear, newMonth;

        int newDate;
        int day_in_month;

        int xDay, yDay;
        int weekDay = 0, weekLine = 0;

        g.setFont(fnt);
        fntM = g.getFontMetrics();
        heightText = fntM.getHeight();

        // The first shown month is the first day of the current month moved by monthDiv; one month
        // is then added per cell in row-major order, the same order posToDateGlobal uses (xPos +
        // yPos*columns), so with two columns and monthDiv -1 in November the cells show October
        // then November.
        Calendar splitCal = (Calendar)globalCal.clone();
        splitCal.set(Calendar.DATE, 1);
        splitCal.add(Calendar.MONTH, monthDiv);

        for(int row=0; row<rowMonthVisible; row++) {
            for(int col=0; col<colMonthVisible; col++) {
                // With the littleFont test flag the title switches back to fnt here and the day
                // numbers use littleFnt below.
                if(littleFont) {
                    g.setFont(fnt);
                    fntM = g.getFontMetrics();
                    heightText = fntM.getHeight();
                }
                // month
                xText = col*widthMonth;
                yText = row*heightMonth+heightLine/2;

                // Read before the previous-month walk below changes splitCal and then restores it.
                newMonth = splitCal.get(Calendar.MONTH);
                newYear = splitCal.get(Calendar.YEAR);
                // text
                g.setColor(black);
                String sTmp = getMonth(newMonth);
                String sTmp2 = sTmp + " " + String.valueOf(newYear);
                widthTextS = fntM.stringWidth(sTmp2);
                // The title string is the localized month name and year, centred in the month
                // width.
                g.drawString(sTmp2,xText+widthMonth/2-widthTextS/2,yText+heightText/3);
                // day
                if(littleFont) {
                    g.setFont(littleFnt);
                    fntM = g.getFontMetrics();
                    heightText = fntM.getHeight();
                }
                // cornerDay puts numbers near the top-left of each cell; otherwise their centre is
                // at half a column.
                if(cornerDay) {
                    xDay = xText+widthColumn/6;
                    yDay = yText+(2*heightLine-heightLine/2+2*heightText/3);
                }
                else {
                    xDay = xText+(widthColumn/2+1);
                    yDay = yText+(2*heightLine+heightText/3);
                }

                // get the week day of the first day of the month
                weekDay = getFirstDayOfMonth(newMonth, newYear);
                // The first weekday number (1 Sunday to 7 Saturday) is turned into a column
                // counted from the locale's first day: a month starting Wednesday (4) with Monday
                // first (2) begins at column (4-2+7)%7 = 2.
                day_in_month = getDayInMonth(newMonth, newYear);

                // begin with one
                newDate = 1;

                // week position
                weekLine = 0;
                // 0 is beginning day of the week
                weekDay = (weekDay - globalCal.getFirstDayOfWeek()+7)%7;

                // previous month (gray days)
                if(col==0&&row==0) {
                    // Only the first cell fills its empty leading columns with the last days of
                    // the previous month, in gray.
                    int date;
                    g.setColor(gray);
                    // day before
                    splitCal.add(Calendar.MONTH,-1);
                    // Columns are filled from right to left counting down from the last day:
                    // weekDay 2 after a 31-day month gives 31 in column 1 and 30 in column 0.
                    date = getDayInMonth(splitCal.get(Calendar.MONTH), splitCal.get(Calendar.YEAR));
                    for(int i=weekDay-1; i>=0; i--) {
                        sTmp = String.valueOf(date);
                        widthTextS = fntM.stringWidth(sTmp);
                        if(cornerDay)
                            g.drawString(sTmp,xDay+i*widthColumn,yDay+weekLine*heightLine);
                        else
                            g.drawString(sTmp,xDay+i*widthColumn-widthTextS/2,yDay+weekLine*heightLine);
                        date--;
                    }
                    // set back month
                    splitCal.add(Calendar.MONTH,1);
                }
                // Last selectable day: now plus the year, month and day stop offsets.
                Calendar stop_cal = (Calendar)globalCal.clone();
                stop_cal.add(Calendar.YEAR,year_stop);
                stop_cal.add(Calendar.MONTH,month_stop);
                stop_cal.add(Calendar.DATE,day_stop);

                // month days (gray days + black days
                for(int date=1; date<=day_in_month; date++) {
                    // gray
                    if((futur_only&&splitCal.get(Calendar.YEAR)<=globalCal.get(Calendar.YEAR))&&
                            splitCal.get(Calendar.MONTH)<=globalCal.get(Calendar.MONTH)&&date<globalCal.get(Calendar.DATE)
                            ||(splitCal.get(Calendar.YEAR)==stop_cal.get(Calendar.YEAR)&&
                            splitCal.get(Calendar.MONTH)==stop_cal.get(Calendar.MONTH)&&date>stop_cal.get(Calendar.DATE))
                            ||(futur_only&&strictMonthBefore(splitCal,globalCal)))
                        g.setColor(gray);
                    // black
                    else
                        g.setColor(black);

                    // A day is gray when futur_only is on and it lies before today in the current
                    // month, when it lies after the stop day in the stop month, or when futur_only
                    // is on and its month is before the current one.
                    sTmp = String.valueOf(date);
                    widthTextS = fntM.stringWidth(sTmp);
                    if(cornerDay)
                            g.drawString(sTmp,xDay+weekDay*widthColumn,yDay+weekLine*heightLine);
                    else
                        g.drawString(sTmp,xDay+weekDay*widthColumn-widthTextS/2,yDay+weekLine*heightLine);
                    // After column 6 the next day starts column 0 of the next week line.
                    if(weekDay==6) {
                        weekDay = 0; weekLine++;
                    }
                    else
                        weekDay++;
                }
                // Moves splitCal on to the month of the next cell.
                splitCal.add(Calendar.MONTH,1);

                // next month (gray days)
                if(col==colMonthVisible-1&&row==rowMonthVisible-1) {
                    // Only the last cell continues with the first days of the next month in gray
                    // until the sixth week line (weekLine 5) is full, so the grid always ends with
                    // six rows.
                    g.setColor(gray);
                    // day after
                    int date = 1;
                    for(int i=weekDay; i<=6; ) {
                        sTmp = String.valueOf((date));
                        widthTextS = fntM.stringWidth(sTmp);
                        if(cornerDay)
                            g.drawString(sTmp,xDay+i*widthColumn,yDay+weekLine*heightLine);
                        else
                            g.drawString(sTmp,xDay+i*widthColumn-widthTextS/2,yDay+weekLine*heightLine);
                        date++;
                        // Wraps to the next line after column 6 unless the sixth line has just
                        // been finished, in which case i goes to 7 and the loop ends.
                        if(i==6&&weekLine!=5) {
                            weekLine++;
                            i = 0;
                        }
                        else
                            i++;
                    }
                }
            }
        }
    }

    /** returns the name associated with a given month index */
    public static String getMonth(int tempMonth) {
        String returnMonth = new String();

        // The index is taken modulo 12, so 12 maps to "jan"; a negative index leaves a negative
        // remainder that matches no case and returns an empty string.
        switch(tempMonth%12) {
            case(0):
                returnMonth =  Text.getText().readHashtable("jan");
                break;
            case(1):
                returnMonth =  Text.getText().readHashtable("feb");
                break;
            case(2):
                returnMonth =  Text.getText().readHashtable("mar");
                break;
            case(3):
                returnMonth =  Text.getText().readHashtable("apr");
                break;
            case(4):
                returnMonth =  Text.getText().readHashtable("may");
                break;
            case(5):
                returnMonth =  Text.getText().readHashtable("jun");
                break;
            case(6):
                returnMonth =  Text.getText().readHashtable("jul");
                break;
            case(7):
                returnMonth =  Text.getText().readHashtable("aug");
                break;
            case(8):
                returnMonth =  Text.getText().readHashtable("sep");
                break;
            case(9):
                returnMonth =  Text.getText().readHashtable("oct");
                break;
            case(10):
                returnMonth =  Text.getText().readHashtable("nov");
                break;
            case(11):
                returnMonth =  Text.getText().readHashtable("dec");
                break;
        }
        return returnMonth;
    }

    /** returns the small name associated with a given month index */
    public static String getMonthSmall(int tempMonth) {
        String returnMonth = new String();

        // Same mapping as getMonth but with the "_s" text keys.
        switch(tempMonth%12) {
            case(0):
                returnMonth =  Text.getText().readHashtable("jan_s");
                break;
            case(1):
                returnMonth =  Text.getText().readHashtable("feb_s");
                break;
            case(2):
                returnMonth =  Text.getText().readHashtable("mar_s");
                break;
            case(3):
                returnMonth =  Text.getText().readHashtable("apr_s");
                break;
            case(4):
                returnMonth =  Text.getText().readHashtable("may_s");
                break;
            case(5):
                returnMonth =  Text.getText().readHashtable("jun_s");
                break;
            case(6):
                returnMonth =  Text.getText().readHashtable("jul_s");
                break;
            case(7):
                returnMonth =  Text.getText().readHashtable("aug_s");
                break;
            case(8):
                returnMonth =  Text.getText().readHashtable("sep_s");
                break;
            case(9):
                returnMonth =  Text.getText().readHashtable("oct_s");
                break;
            case(10):
                returnMonth =  Text.getText().readHashtable("nov_s");
                break;
            case(11):
                returnMonth =  Text.getText().readHashtable("dec_s");
                break;
        }
        return returnMonth;
    }

    /** returns the small name associated with a given day index */
    public static String getDay(int tempDay) {
        String returnWeek = new String();

        // Follows Calendar DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday; 7 becomes 0
        // modulo 7 and so reads "sat".
        switch(tempDay%7) {
            case(1):
                returnWeek =  Text.getText().readHashtable("sun");
                break;
            case(2):
                returnWeek =  Text.getText().readHashtable("mon");
                break;
            case(3):
                returnWeek =  Text.getText().readHashtable("tue");
                break;
            case(4):
                returnWeek =  Text.getText().readHashtable("wed");
                break;
            case(5):
                returnWeek =  Text.getText().readHashtable("thu");
                break;
            case(6):
                returnWeek =  Text.getText().readHashtable("fri");
                break;
            case(0):
                returnWeek =  Text.getText().readHashtable("sat");
                break;
        }

        return returnWeek;
    }

    /** draw a solid triangular element on page boundaries */
    public void drawArrow(Graphics g, int x, int y, int width, int height, boolean goLeft) {
        int jMax;
        boolean pressed = false;
        // The left arrow looks pressed while downLeft is set, the right one while downRight is
        // set; mousePressed toggles these and mouseReleased clears them.
        if(((downLeft&&goLeft)||(downRight&&!goLeft))) // pressed
            pressed = true;

        // A pressed arrow gets a darkGray outline and its glyph moves one pixel down and right.
        if(pressed) {
            g.setColor(darkGray);
            g.drawRect(x,y,width,height);
            g.setColor(backColor);
            g.fillRect(x+1,y+1,width-1,height-1);
        }
        else {
            // x == 1 only for the left arrow, which gets a white outline; the right arrow only
            // gets a white top line.
            if(x==1) {
                g.setColor(white);
                g.drawRect(x,y,width,height-1);
                g.setColor(backColor);
                g.fillRect(x+1,y+1,width,height-1);
            }
            else {
                g.setColor(white);
                g.drawLine(x,y,x+width,y);
                g.setColor(backColor);
                g.fillRect(x,y+1,width+1,height-1);
            }
        }
        if(pressed) {
            x++;
            y++;
        }
        // The glyph turns gray at a scroll limit: the left one when the first shown month is the
        // month of oldest_event, the right one when the last shown month, monthDiv+cells-1, equals
        // year_stop*12+month_stop.
        if((monthDiv==12*(oldest_event.get(Calendar.YEAR)-globalCal.get(Calendar.YEAR))+
            oldest_event.get(Calendar.MONTH)-globalCal.get(Calendar.MONTH)&&goLeft)||
            (monthDiv+colMonthVisible*rowMonthVisible-1==year_stop*12+month_stop&&!goLeft)) {
            g.setColor(gray);
        }
        else
            g.setColor(black);
        // The triangle has jMax vertical lines, at most half the width and a quarter of the
        // height: for 19 by 16 that is min(9, 4) = 4.
        jMax = Math.min(width/2,height/4);
        int test = -1;
        if(!goLeft) test = 1;
        // The longest line is at the centre and each line one step further left (left arrow) or
        // right (right arrow) is two pixels shorter, which forms the point.
        for(int i=0; i<jMax; i++) {
            g.drawLine(x+width/2+i*test,y+height/2-(jMax-1-i),x+width/2+i*test,
            y+height/2+(jMax-1-i));
        }
    }

    /** draw the selected date as a solid cell */
    protected void drawSelect(Graphics g) {

        int x, y, width, height;

        // update paramHash if value changed in setters();
        if(select_event!=null&&!noSelect) {
            // Copies the current selection into the select table so a date changed through
            // select_event, for example by moveSelect, is drawn at its new place.
            Vector date = new Vector();
            date.addElement(new int [] {select_event.get(Calendar.YEAR), select_event.get(Calendar.MONTH), select_event.get(Calendar.DATE)});
            ((Hashtable)paramHash.get("select")).put("date", date);
        }
        // move event is not set by setters()... (for the moment?)
        if(move_event!=null) {
            // The hover table likewise gets move_event's date while a day is hovered.
            Vector date = new Vector();
            date.addElement(new int [] {move_event.get(Calendar.YEAR), move_event.get(Calendar.MONTH), move_event.get(Calendar.DATE)});
            ((Hashtable)paramHash.get("move")).put("date", date);
        }

        // Day numbers with a foreground colour are collected here and drawn after all markers, so
        // later markers cannot hide them.
        Vector dateFg = new Vector(), colorFg = new Vector();
        int [] selectGrid = new int[3];
        if(select_event!=null) {
            selectGrid[0] = select_event.get(Calendar.DATE);
            selectGrid[1] = select_event.get(Calendar.MONTH);
            selectGrid[2] = select_event.get(Calendar.YEAR);
        }

        int height2;

        g.setFont(fnt);
        fntM = g.getFontMetrics();
        height2 = fntM.getHeight();

        // tokens is the drawing order set up by initTokensParam, so later tokens paint over
        // earlier ones in a shared cell.
        for(int iToken=0; iToken<tokens.size(); iToken++) {

            String token = (String)tokens.elementAt(iToken);

            // skip select when nothing is selected and move when no day is under the mouse
            if(((token.equals("select")&&noSelect))||(token.equals("move")&&move_event==null))
                continue;

            // Every token in tokens has a table: initTokensParam made one for each listed name and
            // initData added today, select and move.
            Hashtable ht = (Hashtable)paramHash.get(token);

            String shape = (String)ht.get("shape");
            String size = (String)ht.get("size");
            String[] pos = (String[])ht.get("position");
            String vAlign = pos[0];
            String hAlign = pos[1];

            Vector dates = (Vector)ht.get("date");

            Color c;

            // Disabled or sleeping calendars draw every marker in gray.
            if(!disabled&&!sleep) {
                    // color
                c = (Color)ht.get("color");
            }
            else {
                    // color
                c = gray;
            }

            // Each stored date is converted to a cell; dateToPose returns -1 for dates not visible
            // with the current monthDiv.
            for(int iDate=0; iDate<dates.size(); iDate++) {
                // query cell
                Calendar dateCal = Calendar.getInstance();
                int [] selDate = (int[])dates.elementAt(iDate);
                dateCal.set(selDate[0], selDate[1], selDate[2]);
                // pos
                int[] pose = dateToPose(dateCal);
                // is the date visible? tokens which are not on the calendar are not drawn
                if(pose[0]!=-1&&pose[1]!=-1) {
                    // dateToPose gives the cell's top-left plus one pixel; the marker area is one
                    // cell minus a two-pixel border.
                    x = pose[0]; y = pose[1];
                    // border: one pixel
                    width = widthColumn-2; height = heightLine-2;
                    drawSelect(g, x, y, width, height, c, size, shape, vAlign, hAlign);

                    // fgcolor on for select
                    Color fg = null;
                    if(ht.get("fgcolor")!=null) {
                        int[] temp = new int[3];
                        // keep fg characteristics
                        temp[0] = x;
                        temp[1] = y;
                        temp[2] = dateCal.get(Calendar.DATE);

                        // Foreground colours apply only while a selection exists and the calendar
                        // is neither disabled nor asleep.
                        if(select_event!=null &&
                           (!disabled && !sleep)) {
                             fg = (Color)ht.get("fgcolor");

                            // do not draw for classes out of the calendar and keep color for next day
                            dateFg.addElement(temp);
                            colorFg.addElement(fg);
                        }
                    }

                    // month limit (do not test for all tokens but using date parameters)
                    Calendar stop_cal = (Calendar)globalCal.clone();
                    stop_cal.add(Calendar.YEAR,year_stop);
                    stop_cal.add(Calendar.MONTH,month_stop);
                    stop_cal.add(Calendar.DATE,day_stop);
                    // draw
                    if(fg==null) {
                        // position of day depending on the height of the date and last row
                        if(((x<widthMonth && y<heightMonth-4*heightLine&&dateCal.get(Calendar.DATE)>20) || (x>widthMonth*(colMonthVisible-1)&&y>heightMonth*rowMonthVisible-2*heightLine&&dateCal.get(Calendar.DATE)<15))
                           || (disabled || sleep)
                           || (futur_only&&(dateCal.get(Calendar.YEAR)==globalCal.get(Calendar.YEAR)&&
                                    dateCal.get(Calendar.MONTH)==globalCal.get(Calendar.MONTH)&&dateCal.get(Calendar.DATE)<globalCal.get(Calendar.DATE)))
                           || (dateCal.get(Calendar.YEAR)==stop_cal.get(Calendar.YEAR)&&
                                    dateCal.get(Calendar.MONTH)==stop_cal.get(Calendar.MONTH)&&dateCal.get(Calendar.DATE)>stop_cal.get(Calendar.DATE)))
                            fg = gray;
                        else
                            fg = black;
                    }
                    // Without a foreground colour the number is gray when it looks like a
                    // neighbouring-month day (a date above 20 near the top of the first cell or
                    // below 15 near the bottom of the last), when disabled or asleep, when
                    // futur_only hides a past day of the current month, or when it lies past the
                    // stop day in the stop month; otherwise black.
                    g.setColor(fg);

                    // msg position
                    String sDay = String.valueOf(dateCal.get(Calendar.DATE));
                    // Placement matches the day numbers drawn by _initMonth so the redrawn number
                    // covers the same pixels.
                    int width2 = fntM.stringWidth(sDay);
                    if(cornerDay)
                        g.drawString(sDay, x+width/6, y-height/2+2*height2/3);
                    else
                        g.drawString(sDay, x+width/2+1-width2/2, y+height/2+height2/3);
                }
            }
        }
        // Nothing was collected in this state, because fgcolor entries are only added when not
        // disabled and not asleep.
        if(disabled || sleep)
            return;
        // fg draw
        for(int i=0; i<dateFg.size(); i++) {
            int[] temp = (int[])dateFg.elementAt(i);
            g.setColor((Color)colorFg.elementAt(i));
            // msg position
            String sDay = String.valueOf(temp[2]);
            int width2 = fntM.stringWidth(sDay);
            // The cell size is recomputed from the geometry, as the stored entries hold only
            // position and day.
            int x2 = temp[0], y2 = temp[1], width2b = widthColumn-2, height2b = heightLine-2;
            if(cornerDay)
                g.drawString(sDay, x2+width2b/6, y2-height2b/2+2*height2/3);
            else
                g.drawString(sDay, x2+width2b/2+1-width2/2, y2+height2b/2+height2/3);
        }
    }

    /** returns the box position of the cell representing the argument date */
    protected int[] dateToPose(Calendar dateCal) {
        // Returns {-1, -1} when the date has no visible cell, otherwise the cell's top-left plus
        // one pixel.
        int xDay=-1, yDay=-1, index;
        int posReturn[] = new int[2];

        // default
        posReturn[0] = xDay; posReturn[1] = yDay;

            // index month
        Calendar splitCal = (Calendar)globalCal.clone();
        // index counts months from the first shown month: with a first shown month of March 2021,
        // May 2021 gives 2 and December 2020 gives -3, which is not visible.
        splitCal.set(Calendar.DATE, 1);
        splitCal.add(Calendar.MONTH,monthDiv);
            // behaviour for more than two months on a calendar
        index = (dateCal.get(Calendar.MONTH)-splitCal.get(Calendar.MONTH))+12*(dateCal.get(Calendar.YEAR)-splitCal.get(Calendar.YEAR));

        // not visible ...
        if(index < -1)
            return posReturn;
        else if(index > colMonthVisible*rowMonthVisible)
            return posReturn;

        // previous month
        else if(index == -1) {
            // A previous-month day shows only in the first week line of the first cell: it must
            // share the week of its month's last day, and that last day must not be a Saturday,
            // which would end its week before the new month.
            index = 0;
            Calendar tmpCal = (Calendar)dateCal.clone();
            tmpCal.set(Calendar.DATE, getDayInMonth(tmpCal.get(Calendar.MONTH),tmpCal.get(Calendar.YEAR)));
            // not the same line
            if(tmpCal.get(Calendar.WEEK_OF_MONTH)!=dateCal.get(Calendar.WEEK_OF_MONTH)||(tmpCal.get(Calendar.DAY_OF_WEEK)==7))
                return posReturn;
            else
                yDay = 2*heightLine;
        }
        // next month
        else if(index == colMonthVisible*rowMonthVisible) {
            // A next-month day shows only in the last cell, on the rows after the previous month's
            // last week.
            index = colMonthVisible*rowMonthVisible-1;
            Calendar tmpCal = (Calendar)dateCal.clone();
            tmpCal.add(Calendar.MONTH,-1);
            tmpCal.set(Calendar.DATE, getDayInMonth(tmpCal.get(Calendar.MONTH),tmpCal.get(Calendar.YEAR)));
            int special = 0;
            // bug : saturday and 5th to be fixed
            if(tmpCal.get(Calendar.DAY_OF_WEEK)==7)
                special = 1;
            // The row is the week of the previous month's last day plus the date's own week of
            // month, plus one when that last day is a Saturday; a sum above 7 falls past the sixth
            // week line.
            if(tmpCal.get(Calendar.WEEK_OF_MONTH)+dateCal.get(Calendar.WEEK_OF_MONTH)+special >7)
                return posReturn;
            else
                yDay = (tmpCal.get(Calendar.WEEK_OF_MONTH)+dateCal.get(Calendar.WEEK_OF_MONTH)+special)*heightLine;
        }
        else
            yDay = (dateCal.get(Calendar.WEEK_OF_MONTH)+1)*heightLine;
        // The column is counted from the locale's first day of the week, as in _initMonth.
        xDay = ((dateCal.get(Calendar.DAY_OF_WEEK)-globalCal.getFirstDayOfWeek()+7)%7)*widthColumn+1;
        int row = index/colMonthVisible;
        yDay += row*heightMonth+1;
        int column2;
        // Adding colMonthVisible before the modulo leaves the column unchanged: with 3 columns
        // index 4 is row 1, column (4-0)%3 = 1.
        column2 = ((index-(row-1)*colMonthVisible)%colMonthVisible);
        xDay += column2*widthMonth;
        posReturn[0] = xDay; posReturn[1] = yDay;

        return posReturn;
    }

    /** draw each token relevant for the present month */
    protected void drawLegend(Graphics g) {
        // Each entry gets an equal slice of heightLegend: 58 pixels for 3 entries gives 19-pixel
        // slots and 12-pixel sample squares.
        int widthSlot = heightLegend/(legend.size());
        // The sample squares sit at a thirty-second of the width from the left edge.
        int widthInside = mWidth/32;
        int yG;

        String token;
        Hashtable ht;

        // get font
        g.setFont(littleFnt);
        fntM = g.getFontMetrics();
        int height2 = fntM.getHeight();

        // Entries start a third of a slot below the top of the legend strip.
        yG = mHeight-heightLegend+widthSlot/3;
        for(int iToken=0; iToken<legend.size(); iToken++) {
            token = (String)legend.elementAt(iToken);

            ht = (Hashtable)paramHash.get(token);
            String[] pos = (String[])ht.get("position");
            // box main rectangle
            g.setColor(black);
            g.drawRect(widthInside, yG, 2*widthSlot/3, 2*widthSlot/3);
            // The sample reuses the token's own shape, size, colour and alignment, inset by one
            // pixel inside the black square.
            drawSelect(g, widthInside+1, yG+1, 2*widthSlot/3-2, 2*widthSlot/3-2, (Color)ht.get("color"), (String)ht.get("size"), (String)ht.get("shape"), pos[0], pos[1]);
            // text
            g.setColor(black);
            // The label is read from the text table under the key token+"_legend".
            g.drawString(Text.getText().readHashtable(token + "_legend"), 2*widthInside+height2, yG+2*widthSlot/3);
            yG += widthSlot;
        }
    }

    /** draw the characteristics of the color of the cell */
    protected void drawSelect(Graphics g, int x, int y, int width, int height, Color c, String size, String shape, String vAlign, String hAlign) {
        // width and height are the marker area, one cell minus its border; markers are shrunk and
        // aligned inside it.
        int xCircleOffset = 0, yCircleOffset = 0;

        // Greys out the marker in the disabled or sleeping state, whatever colour was passed.
        if(disabled||sleep)
            c = gray;

        g.setColor(c);

        // full size of the cell
        int widthT = width+2, heightT = height+2;

        // "normal" halves and "small" quarters the marker; any other size, such as "big", keeps
        // the full area.
        if(size.equals("normal")) {
            width /= 2; height /= 2;
        }
        else if(size.equals("small")) {
            width /= 4; height /= 4;
        }
        // The offsets align the shrunk marker in the full area: width 19 at "normal" becomes 9,
        // with offset 10 for right and 19/2-9/2 = 5 for center.
        xCircleOffset = halign(width, hAlign, widthT);
        yCircleOffset = valign(height, vAlign, heightT);

        // Filled shapes get one extra pixel so they cover the same extent as the outlined ones; an
        // unknown shape draws nothing.
        if(shape.equals("empty_box")) {
            g.drawRect(x+xCircleOffset,y+yCircleOffset,width,height);
        }
        else if(shape.equals("box")) {
            g.fillRect(x+xCircleOffset,y+yCircleOffset,width+1,height+1);
        }
        else if(shape.equals("empty_circle")) {
            g.drawOval(x+xCircleOffset,y+yCircleOffset,width,height);
        }
        else if(shape.equals("circle")) {
            g.fillOval(x+xCircleOffset,y+yCircleOffset,width+1,height+1);
        }
        else if(shape.equals("cross")) {
            // The cross is the two diagonals of the marker area.
            g.drawLine(x+xCircleOffset,y+yCircleOffset,x+xCircleOffset+width,y+yCircleOffset+height);
            g.drawLine(x+xCircleOffset+width,y+yCircleOffset,x+xCircleOffset,y+yCircleOffset+height);
        }
    }

    /**
     * Left, or any value other than center and right, gives offset 0.
     */
    protected int halign(int width, String hAlign, int widthT) {
        int offset = 0;
        if(hAlign.equals(CENTER))
            offset = (widthT-2)/2-width/2;
        else if(hAlign.equals(RIGHT)) {
            offset = widthT-2-width;
        }
        return offset;
    }

    /**
     * Top, or any value other than center and bottom, gives offset 0.
     */
    protected int valign(int height, String vAlign, int heightT) {
        int offset = 0;
        if(vAlign.equals(CENTER))
            offset = (heightT-2)/2-height/2;
        else if(vAlign.equals(BOTTOM)) {
            offset = heightT-2-height;
        }
        return offset;
    }

    /**
     * Delegates to the host panel so the off-screen image belongs to it.
     */
    public Image createImage(int x, int y) {
        return myApplet.createImage(x,y);
    }

    /** Return the week day (number between 1 and 7) for day one of an inme month */
    public int getFirstDayOfMonth(int newMonth, int newYear) {
        // Returns the Calendar DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday.
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(newYear , newMonth, 1);
        return myCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Return the number of days in an inme month */
    public int getDayInMonth(int newMonth, int newYear) {
        int dayInMonth = 0;
        // Months are 0-based; an index outside 0 to 11 matches no case and gives 0.
        switch(newMonth) {
            case(0):
            case(2):
            case(4):
            case(6):
            case(7):
            case(9):
            case(11):
                dayInMonth = 31;
                break;
            case(1):
                // cond for leap year
                Calendar myCalendar = Calendar.getInstance();
                // February is tested by adding a day to the 28th: in 2024 the result is still
                // February, giving 29; in 2023 it is 1 March, giving 28.
                myCalendar.set(newYear, newMonth, 28);
                // add a day
                myCalendar.add(Calendar.DATE, 1);

                // for february
                if(myCalendar.get(Calendar.MONTH)==newMonth)
                    dayInMonth = 29;
                else
                    dayInMonth = 28;
                break;
            case(3):
            case(5):
            case(8):
            case(10):
                dayInMonth = 30;
                break;
        }
        return dayInMonth;
    }

    /**
     * Default variant that lets a click on a neighbouring-month day scroll the calendar.
     */
    protected boolean posToDate(int xPos, int yPos, int width, int height) {
        return posToDateGlobal(xPos, yPos, width, height, "select_event", true);
    }

    /** set select_grid to the date at position x and y */
    protected boolean posToDate(int xPos, int yPos, int width, int height, boolean monthChangeVal) {
        return posToDateGlobal(xPos, yPos, width, height, "select_event", monthChangeVal);
    }

    /**
     * xPos and yPos select the month cell, width the column inside the week and height the line
     * inside the month (2 is the first week line); returns true when the position is outside the
     * selectable range, and the date is stored in move_event or select_event either way.
     */
    protected boolean posToDateGlobal(int xPos, int yPos, int width, int height, String var, boolean monthChangeVal) {
    // width and height variables (pose in the cell) are more on a borders basis...
        int tmpMonth;
        boolean posOut = false;

        // The bevel pixels at a month's right edge can give column 7; it is clamped to the last
        // column.
        if(width>6) width = 6;

        // Cleared on every call so it reports only a scroll caused by this position.
        changeMonth = false;

        // The date is built from the first day of the cell's month, found with the same row-major
        // count as _initMonth.
        Calendar splitCal = Calendar.getInstance();
        splitCal.set(Calendar.DATE,1);
        splitCal.add(Calendar.MONTH,monthDiv);
        splitCal.add(Calendar.MONTH,xPos+(yPos*colMonthVisible));
        // set equal hours
        splitCal.set(Calendar.HOUR,1); splitCal.set(Calendar.MINUTE,1); splitCal.set(Calendar.SECOND,1);
        // Fixed time fields make calendars built for the same day compare equal in the double
        // press and hover checks.
        splitCal.set(Calendar.MILLISECOND,1);
        // The cell's month is kept to detect whether the computed day rolled into a neighbouring
        // month.
        tmpMonth = splitCal.get(Calendar.MONTH);
        splitCal.set(Calendar.DATE,1+width+(height-2)*7-((splitCal.get(Calendar.DAY_OF_WEEK)-splitCal.getFirstDayOfWeek()+7)%7));

        // Selectable range: from the first day of the start month (or today with futur_only) to
        // now plus the stop offsets.
        Calendar stop_cal = (Calendar)globalCal.clone();
        stop_cal.add(Calendar.YEAR,year_stop);
        stop_cal.add(Calendar.MONTH,month_stop);
        stop_cal.add(Calendar.DATE,day_stop);

        Calendar start_cal = (Calendar)globalCal.clone();
        if(!futur_only) {
            start_cal.add(Calendar.YEAR,year_start);
            start_cal.add(Calendar.MONTH,month_start);
            start_cal.set(Calendar.DATE,1);
        }


        // scrolling when a day of a neighbouring month is chosen

        if(xPos==0&&yPos==0&&((tmpMonth+11)%12==splitCal.get(Calendar.MONTH))&&monthDiv>=12*year_start+month_start+1) {
            // A previous-month day in the first cell scrolls back one month when monthChangeVal
            // allows it and monthDiv is at least one above year_start*12+month_start; the position
            // then counts as selectable.
            if(monthChangeVal) {
                changeMonth = true;
                monthDiv--;
            }
            posOut = false;
        }
        else if((xPos==colMonthVisible-1&&yPos==rowMonthVisible-1) && ((tmpMonth+1)%12==splitCal.get(Calendar.MONTH))&&
            (monthDiv<=12*year_stop+month_stop-1) && before(splitCal,stop_cal)&&!strictBefore(splitCal,start_cal)) {
            // A next-month day in the last cell scrolls forward when monthChangeVal allows it, the
            // last shown month is below the stop limit and the day is within the range.
            if(monthChangeVal) {
                changeMonth = true;
                monthDiv++;
            }
            posOut = false;
        }
        else if(tmpMonth!=splitCal.get(Calendar.MONTH)||strictBefore(stop_cal,splitCal)||strictBefore(splitCal,start_cal)) {
            // Any other day of a different month, or outside the range, is out.
            posOut = true;
        }

        // A hover only updates move_event; a selection replaces select_event and clears the hover.
        if(var.equals("move_event"))
            move_event = splitCal;
        else {
            move_event = null;
            select_event = splitCal;
        }
        return posOut;
    }

        //=============== actions


    /**
        Type 27 = escape
    */

    public void keyPressed(KeyEvent eInput) {

        // Escape evaluates escape_action unless disabled; this check does not look at init or
        // sleep.
        if (!disabled && eInput.getKeyCode() == KeyEvent.VK_ESCAPE) {

            String list = getParameter("escape_action");
            if (list != null)
                Parser.eval(myPage, myMagic, myName, list);
        }
        // tests
        if(testDraw && !disabled) {
            // With testDraw, key codes 112 to 119 switch the drawing tests, put the calendar to
            // sleep or wake it, or send itself select_month 7 and select_day 29 through Pack.
            switch(eInput.getKeyCode()) {
                case (112) :
                    // Only flags change; the new look appears at the next rebuild of the image.
                    firstTest = true; tab = false;
                    return;
                case (113) :
                    firstTest = false; tab = true;
                    return;
                case (114) :
                    littleFont = ! littleFont;
                    return;
                case (115) :
                    cornerDay = ! cornerDay;
                    return;
                case (116) :
                    sleep();
                    return;
                case (117) :
                    wakeUp();
                    return;
                case (118) :
                    {
                        Vector vect = new Vector();
                        String value = new String();
                        value = value + 7;
                        vect.addElement(value);
                        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "select_month", vect);
                        return;
                    }
                case (119) :
                    {
                        Vector vect = new Vector();
                        String value = new String();
                        value = value + 29;
                        vect.addElement(value);
                        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "select_day", vect);
                        return;
                    }
            }
        }
    }

    public void keyTyped(KeyEvent event) {
        if (!init || disabled || sleep)
            return;

    }

    public void keyReleased(KeyEvent event) {
        if (!init || disabled || sleep)
            return;

    }

    /**
        click method
    */

    public void mouseEntered(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;

    }

    public void mouseExited(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;

        // Leaving the panel removes the hover marker and forces a rebuild.
        if(move_event!=null) {
            move_event = null;
            initBack = false;
            notifyRepaintListener();
        }
    }

    public void mousePressed(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;

        // The press position is kept for mouseReleased, popup and popup2.
        xPressed = eInp.getX();
        yPressed = eInp.getY();

        // action of two arrows
        if(eInp.getX()>0 && eInp.getX()<heightLine && eInp.getY()>0 && eInp.getY()<heightLine && monthDiv>=12*(oldest_event.get(Calendar.YEAR)-globalCal.get(Calendar.YEAR))+
            oldest_event.get(Calendar.MONTH)-globalCal.get(Calendar.MONTH)+1) {
            // Left arrow press: a heightLine square at the top-left, accepted only while the first
            // shown month is at least one month after oldest_event's month, so scrolling stops at
            // that month.
            monthDiv--;
            downLeft = !downLeft;
        }
        else if(eInp.getX()>mWidth-heightLine && eInp.getX()<mWidth && eInp.getY()>mHeight-heightLegend-heightMonth &&
            eInp.getY()<mHeight-heightLegend-heightMonth+heightLine && monthDiv+colMonthVisible*rowMonthVisible-1<=year_stop*12+month_stop-1) {
            // Right arrow press in the top-right corner of the last row, accepted while the last
            // shown month offset is at most the stop limit minus one.
            monthDiv++;
            downRight = !downRight;
        }
    // return button
        else if(drawLegend&&tokens.contains("today")&&eInp.getX()>=mWidth/32&&eInp.getX()<=mWidth/32+2*heightLegend/(3*tokens.size())&&
            eInp.getY()>=mHeight-(3*(tokens.size()-tokens.indexOf("today"))-1)*heightLegend/(3*tokens.size())&&eInp.getY()<=mHeight-(tokens.size()-tokens.indexOf("today")-1)*heightLegend/(tokens.size())) {
            // The "today" entry of the legend resets the calendar to the current month; its hit
            // box is computed from tokens.size() and the index of today in tokens.
            monthDiv = 0;
        }
        // select
        else if(eInp.getY() < mHeight-heightLegend) {
            // The pixel is split into month cell, column and line, as in mouseReleased, mouseMoved
            // and popup2.
            int monthX = eInp.getX()/(widthMonth);
            int monthY = eInp.getY()/heightMonth;
            int offsetX = eInp.getX()-(monthX*widthMonth);
            int offsetY = eInp.getY()-(monthY*heightMonth);
            int dateX = offsetX/widthColumn;
            int dateY = offsetY/heightLine;

            Calendar oldCal = null;
            boolean firstTimeSel = true;
            // The previous selection is kept to restore it or to detect a repeated press on the
            // same day.
            if(!noSelect) {
                oldCal = (Calendar)select_event.clone();
                firstTimeSel = false;
            }
            // fix
            if(dateY<2)
                return;

            // Scrolling on a neighbouring-month day happens on press only with action_on_press;
            // the result says whether the day is out of range.
            noSelect = posToDate(monthX, monthY, dateX, dateY, actionOnPress);
            // to send a message to leave popup2
            if(popup2Val && !oldCal.equals(select_event)) {
                // Once a different date is pressed after popup2, the host is told to hide that
                // popup.
                popup2Val = false;
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName,
                    "putFront", "off3");
            }
            // no select but move call
            if(noSelect||(strictBefore(select_event,globalCal)&&futur_only)) {
                // A press on an unselectable day still counts for double press timing: a second
                // one within Pack.TimeDoubleClick evaluates double_press, otherwise the timer is
                // started.
                if(System.currentTimeMillis()-lastMouseDown<Pack.TimeDoubleClick) {
                    oneClick = false;
                    sendEval(doublePress);
                }
                else {
                    oneClick = true;
                    Vector params = new Vector(2);
                    params.addElement("moveScroll");
                    params.addElement(String.valueOf(Pack.TimeDoubleClick));
                    Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", params);
                    lastMouseDown = System.currentTimeMillis();
                }
                // restore the previous selection
                if(noSelect&&!firstTimeSel) {
                    // The earlier date is put back in select_event and the image rebuilt; the
                    // method returns before the redraw at its end.
                    select_event = oldCal;
                    initBack = false;
                    notifyRepaintListener();
                }
                return;
            }

            // A double press needs an earlier selection, the same date and a gap below
            // Pack.TimeDoubleClick.
            if(System.currentTimeMillis()-lastMouseDown<Pack.TimeDoubleClick&&!firstTimeSel&&oldCal.equals(select_event)) {
                oneClick = false;
                sendEval(doublePress);
            }
            else {
                oneClick = true;
                Vector params = new Vector(2);
                params.addElement("moveScroll");
                params.addElement(String.valueOf(Pack.TimeDoubleClick));
                Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", params);
                // deactivated if the scrolling takes place with the arrows
                if(!changeMonth || getParameter("no_action_change_month")==null ||
				            		!getParameter("no_action_change_month").equals("true")) {
                	// simple_press is skipped only when this press scrolled the calendar and
                	// no_action_change_month is exactly "true".
                	sendEval(simplePress);
				        }
            }

        }
        // Arrow, legend and day presses all end here: the image is rebuilt and the press time
        // recorded.
        initBack = false;
        lastMouseDown = System.currentTimeMillis();
        notifyRepaintListener();
    }

    // not used

    public void mouseClicked(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;
    }

    public void mouseReleased(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;

        // release after a push on a button
        if(xPressed>0 && xPressed<heightLine && yPressed>0 && yPressed<heightLine && monthDiv>=12*(oldest_event.get(Calendar.YEAR)-globalCal.get(Calendar.YEAR))+
            oldest_event.get(Calendar.MONTH)-globalCal.get(Calendar.MONTH)) {
            // The release check uses the press position and a limit one month looser than the
            // press, because the press already moved monthDiv by one.
            downLeft = false;
            notifyRepaintListener();
        }
        // Same for the right arrow, whose press limit was one month tighter.
        if(xPressed>mWidth-heightLine && xPressed<mWidth && yPressed>mHeight-heightLegend-heightMonth &&
            yPressed<mHeight-heightLegend-heightMonth+heightLine && monthDiv+colMonthVisible*rowMonthVisible-1<=year_stop*12+month_stop) {
            downRight = false;
            notifyRepaintListener();
        }
        // sedn message
        if(eInp.getY() < mHeight-heightLegend) {
            // Releases in the calendar area repeat the date mapping so the click acts on the
            // released day.
            Calendar oldCal = null;
            boolean firstTimeSel = true;
            if(!noSelect) {
                oldCal = (Calendar)select_event.clone();
                firstTimeSel = false;
            }
            int monthX = eInp.getX()/(widthMonth);
            int monthY = eInp.getY()/heightMonth;
            int offsetX = eInp.getX()-(monthX*widthMonth);
            int offsetY = eInp.getY()-(monthY*heightMonth);
            int dateX = offsetX/widthColumn;
            int dateY = offsetY/heightLine;

            // Releases on the title or weekday lines are ignored.
            if(dateY<2)	// fix
                return;

            // On release a neighbouring-month day always scrolls the calendar.
            noSelect = posToDate(monthX, monthY, dateX, dateY);

            // no select but move call
            if(noSelect||(strictBefore(select_event,globalCal)&&futur_only)) {

                // An unselectable day counts only for double-click timing and returns without a
                // redraw.
                if(System.currentTimeMillis()-lastMouseUp<Pack.TimeDoubleClick) {
                    oneRelease = false;
                    sendEval(doubleClick);
                    return;
                }
                else {
                    oneRelease = true;
                    Vector params = new Vector(2);
                    params.addElement("moveScroll");
                    params.addElement(String.valueOf(Pack.TimeDoubleClick));
                    Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", params);
                    lastMouseUp = System.currentTimeMillis();
                    return;
                }
            }

            // A double click needs the same date as before and a gap below Pack.TimeDoubleClick
            // since the last counted release.
            if(System.currentTimeMillis()-lastMouseUp<Pack.TimeDoubleClick&&!firstTimeSel&&oldCal.equals(select_event)) {
                oneRelease = false;
                sendEval(doubleClick);
            }
            else {
                oneRelease = true;
                Vector params = new Vector(2);
                params.addElement("moveScroll");
                params.addElement(String.valueOf(Pack.TimeDoubleClick));
                Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", params);
                // getSimpleClick picks the link-specific action when a link is set; it is skipped
                // after a scroll when no_action_change_month is "true".
                if(!changeMonth || getParameter("no_action_change_month")==null ||
				            		!getParameter("no_action_change_month").equals("true")) {
                	       sendEval(getSimpleClick());
				        }
            }

            // Only releases in the calendar area rebuild the image and update the release time.
            initBack = false;
            lastMouseUp = System.currentTimeMillis();
            notifyRepaintListener();
        }
    }

    public void mouseMoved(MouseEvent eInp) {
        // Hover handling is skipped before init, when disabled or asleep, and when
        // mouse_moved_draw is "false".
        if (!init || disabled || sleep || !mouseMovedDraw)
            return;

        // calendar area
        if(eInp.getY() < mHeight-heightLegend) {
            // Same pixel-to-cell split as mousePressed.
            int monthX = eInp.getX()/(widthMonth);
            int monthY = eInp.getY()/heightMonth;
            int offsetX = eInp.getX()-(monthX*widthMonth);
            int offsetY = eInp.getY()-(monthY*heightMonth);
            int dateX = offsetX/widthColumn;
            int dateY = offsetY/heightLine;

            // A copy of the previous hover date, used to redraw only when it changes.
            Calendar oldCal = null;
            if(move_event==null)
                oldCal = null;
            else
                oldCal = (Calendar)move_event.clone();

            // fix
            if(dateY<2) {
            	// Over the title or weekday lines the hover is removed, redrawing only if one was
            	// shown.
            	if(move_event!=null) {
                    move_event = null;
                    initBack = false;
                    notifyRepaintListener();
            	}
                return;
            }

            // monthChangeVal false: hovering never scrolls the calendar.
            boolean posOut = posToDateGlobal(monthX, monthY, dateX, dateY, "move_event", false);

            // Unselectable days show no hover marker.
            if(posOut) {
                move_event = null;
                initBack = false;
                notifyRepaintListener();
                return;
            }

            // A hover that appears or disappears needs a rebuild.
            if((oldCal==null&&move_event!=null)||(oldCal!=null&&move_event==null)) {
                initBack = false;
                notifyRepaintListener();
                return;
            }
            // A rebuild happens only when the new hover calendar is not equal to the previous one.
            if(oldCal!=null&&!oldCal.equals(move_event)) {
                initBack = false;
                notifyRepaintListener();
            }
        }
    // legend area
        else if(move_event!=null) {
            // In the legend strip the hover is removed.
            move_event = null;
            initBack = false;
            notifyRepaintListener();
        }
    }

    public void mouseDragged(MouseEvent eInp) {
        if (!init || disabled || sleep)
            return;
    }

    public void onEvent(int event) {
    }

    public boolean lostCursor(){
        return true;
    }

    public boolean gainedCursor(){
        // The cursor is refused only when the calendar is both disabled and asleep.
        if(disabled&&sleep)
            return false;
        else
            return true;
    }

    public boolean isResizable(){
        return false;
    }

    public void resize(int width, int height){
        return;
    }

    public void repaintAsked(RepaintEvent event) {
        // Only marks the content as changed; the image itself is rebuilt when initBack is cleared.
        modified = true;
    }

    public void repaintMe(MediaObjectInterface moi) {

    }

    public String getText() {
        return "";
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isEditable() {
        return false;
    }

    public String getAnswerFeedback() {
        return "";
    }

    public String getAnswer() {
        // The default format "(%d,%m,%Y)" gives "(5,3,2021)" for 5 March 2021.
        return getAnswer(Parameters.getParameter(this,"typeAnswer","(%d,%m,%Y)"));
    }

    public void setAnswer(String answer) {

    }

    public boolean isContentModified() {
        return false;
    }

    protected String getSimpleClick() {
    	// A "link" message makes the simple click read "simple_click_"+linkMedia, falling back to
    	// simple_click when that parameter is absent.
    	String simpleClickVal = "";
    	if(!linkMedia.equals(""))
            	simpleClickVal = Parameters.getParameter(this,"simple_click_" + linkMedia,simpleClick);
    	else
        	simpleClickVal = simpleClick;
        return simpleClickVal;
    }

    public void rcptMessage(String sendPage, String sendMagic, String sendName,
        String msg, Object content, Vector extraParams) {

        // This test stands apart from the chain below, so a "doublePress" message is also checked
        // against the other names.
        if(msg.equals("doublePress"))
            sendEval(doublePress);

        // Timer-driven messages run the single or double actions after the delay; single ones also
        // set oneClick or oneRelease.
        if(msg.equals("simplePress")) {
            sendEval(simplePress);
            oneClick = true;
        }
        else if(msg.equals("doubleClick"))
            sendEval(doubleClick);
        else if(msg.equals("simpleClick")) {
            sendEval(getSimpleClick());
            oneRelease = true;
        }
        else if(msg.equals("link"))
            linkMedia = (String)((Vector)content).elementAt(0);
        else if(msg.equals("popup"))
            popup((Vector)content);
        else if(msg.equals("popup2"))
            popup2(); 	// call method for popup2
        else if(msg.equals("submitURL" + myForm + "_rqst")) {
            String[] list = new String[6];
            // With futur_only, a past selection is reset to the first select_date before
            // answering, when that parameter is given.
            if(strictBefore(select_event,globalCal)&&futur_only&&getParameter("select_date")!=null&&!getParameter("select_date").equals("")) {
                Vector date = initEvent(getParameter("select_date"));
                select_event.set(Calendar.YEAR, ((int [])(date.firstElement()))[0]);
                select_event.set(Calendar.MONTH, ((int [])(date.firstElement()))[1]);
                select_event.set(Calendar.DATE, ((int [])(date.firstElement()))[2]);
            }
            // The answer lists name and value pairs, with the month sent 1-based.
            list[0] = "day";
            list[1] = String.valueOf(select_event.get(Calendar.DATE));
            list[2] = "month";
            list[3] = String.valueOf(1+select_event.get(Calendar.MONTH));
            list[4] = "year";
            list[5] = String.valueOf(select_event.get(Calendar.YEAR));
            Pack.sendMessage(myPage, myMagic, myName, sendPage, sendMagic, sendName, "submitURL" + myForm + "_ack", list);
            return;
        }
        else if(msg.equals("select_month")) {
            // The message gives a 1-based month; the day of the current selection is kept.
            moveSelect(Integer.parseInt((String)((Vector)content).elementAt(0))-1, select_event.get(Calendar.DATE));
            initBack = false;
            modified = true;
            repaint();
        }
        else if(msg.equals("select_day")) {
            // Keeps the selected month and changes the day.
            int dateVal = Integer.parseInt((String)((Vector)content).elementAt(0));
            moveSelect(select_event.get(Calendar.MONTH), dateVal);
            initBack = false;
            modified = true;
            repaint();
        }

    }

    protected void moveSelect(int monthVal, int dateVal) {
        // The day is set before the month; Calendar recomputes lazily, so a day past the new
        // month's length rolls into the next month.
        select_event.set(Calendar.DATE, dateVal);
        select_event.set(Calendar.MONTH, monthVal);

        // stop_cal is the last selectable day, as in the drawing code.
        Calendar stop_cal = (Calendar)globalCal.clone();
        stop_cal.add(Calendar.YEAR,year_stop);
        stop_cal.add(Calendar.MONTH,month_stop);
        stop_cal.add(Calendar.DATE,day_stop);

        // set date between bounds
        if(strictBefore(select_event,globalCal))
            select_event.add(Calendar.YEAR,1);
        // A date before today moves one year on and a date after the stop moves one year back;
        // then monthDiv shows its month first: in November 2020, select_month 3 gives March 2021
        // and monthDiv = (2-10)%12 + 12 = 4.
        if(strictBefore(stop_cal,select_event))
            select_event.add(Calendar.YEAR,-1);

        // month move
        monthDiv = (select_event.get(Calendar.MONTH)-globalCal.get(Calendar.MONTH))%12+(select_event.get(Calendar.YEAR)-globalCal.get(Calendar.YEAR))*12;
    }

    protected boolean before(Calendar cal1, Calendar cal2) {
        boolean result = true;

        // The score DATE + 40*MONTH + 600*YEAR orders dates like year, month, day because 40
        // exceeds any day and 600 exceeds 40*11+31; 5 March 2021 scores 5+80+1212600 = 1212685.
        // The time of day is ignored and equal dates count as before.
        if((cal1.get(Calendar.DATE) + 40*cal1.get(Calendar.MONTH) + 600*cal1.get(Calendar.YEAR)) >
            (cal2.get(Calendar.DATE) + 40*cal2.get(Calendar.MONTH) + 600*cal2.get(Calendar.YEAR)))
            result = false;

        return result;
    }

    protected boolean strictBefore(Calendar cal1, Calendar cal2) {
        boolean result = true;

        // Same score, but equal dates are not strictly before.
        if((cal1.get(Calendar.DATE) + 40*cal1.get(Calendar.MONTH) + 600*cal1.get(Calendar.YEAR)) >=
            (cal2.get(Calendar.DATE) + 40*cal2.get(Calendar.MONTH) + 600*cal2.get(Calendar.YEAR)))
            result = false;

        return result;
    }

    protected boolean strictMonthBefore(Calendar cal1, Calendar cal2) {
        boolean result = true;

        // Only months and years are compared, so any two days of the same month give false.
        if((40*cal1.get(Calendar.MONTH) + 600*cal1.get(Calendar.YEAR)) >=
            (40*cal2.get(Calendar.MONTH) + 600*cal2.get(Calendar.YEAR)))
            result = false;

        return result;
    }

    public boolean isBusy() {
        return false;
    }

    public void popup(Vector date) {
        DateFormat.getDateInstance();
        // The content holds Double day, 1-based month and year, in that order.
        Calendar tmp = (Calendar)globalCal.clone();
        int year = ((Double)date.elementAt(2)).intValue();
        int month = ((Double)date.elementAt(1)).intValue();
        int day = ((Double)date.elementAt(0)).intValue();
        tmp.set(Calendar.DATE, day);
        tmp.set(Calendar.MONTH, month-1);
        tmp.set(Calendar.YEAR, year);

        // The popup title is the date in the default locale's medium style.
        DateFormat currentDateFmt = DateFormat.getDateInstance(DateFormat.MEDIUM);

        // The text key is "text_" plus a zero-padded date, for example "text_2021-03-05".
        String item = "text_";
        item = item + year + "-";
        if(month<10)
            item = item + "0" + month + "-";
        else
            item = item + month + "-";
        if(day<10)
            item = item + "0" + day;
        else
            item = item + day;

        Hashtable ht = new Hashtable(4);
        ht.put("name", popup_link);
        ht.put("title", currentDateFmt.format(tmp.getTime()));
        ht.put("text_item", item);
        // The popup opens three pixels up and left of the last press.
        ht.put("x", new Integer(xPressed-3));
        ht.put("y", new Integer(yPressed-3));
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", ht);
    }

    public void popup2() {

        // Marks the popup as open so the next press on another date closes it.
        popup2Val = true;

        // Maps the last press, not the current pointer, to a cell and selects that day.
        int monthX = xPressed/(widthMonth);
        int monthY = yPressed/heightMonth;
        int offsetX = xPressed-(monthX*widthMonth);
        int offsetY = yPressed-(monthY*heightMonth);
        int dateX = offsetX/widthColumn;
        int dateY = offsetY/heightLine;

        noSelect = posToDate(monthX, monthY, dateX, dateY);
        Hashtable ht = new Hashtable(4);
        ht.put("name", popup_link);
        ht.put("popupOnFront", "false");

        // The cell rectangle is sent so the host can place the popup next to the day.
        ht.put("x_cell", new Integer(monthX*widthMonth+dateX*widthColumn-1));
        ht.put("y_cell", new Integer(monthY*heightMonth+dateY*heightLine-1));
        ht.put("h_cell", new Integer(heightLine));
        ht.put("w_cell", new Integer(widthColumn));

        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", ht);

    }

    public String getAnswer(String answer) {

        // An empty format gives an empty answer.
        if(answer.equals(""))
            return "";

        StreamTokenizer st;
        // Whitespace separates words and is dropped; numbers are parsed and not copied, so literal
        // digits and spaces in the format do not reach the output.
        st = new StreamTokenizer(new StringBufferInputStream(answer));

        // These punctuation marks are copied one by one; '.', '(', ';' and '#' become word
        // characters so they stay inside copied words.
        st.ordinaryChar('%'); st.ordinaryChar(','); st.ordinaryChar(')'); st.ordinaryChar('\'');
        st.ordinaryChar('-'); st.ordinaryChar('/');
        st.wordChars('.','.'); st.wordChars('(','('); st.wordChars(';',';'); st.wordChars('#','#');

        String ctReturn = new String();

        try {
            // Word tokens are copied; a word right after '%' is read as a conversion, so it must
            // be followed by a non-word character such as ',' or ')'.
            while(st.nextToken() != StreamTokenizer.TT_EOF) {
                if(st.ttype==StreamTokenizer.TT_WORD) {
                    ctReturn = ctReturn + st.sval;
                }
                else if(st.ttype==(int)',') {
                    ctReturn = ctReturn + ",";
                }
                else if(st.ttype==(int)')') {
                    ctReturn = ctReturn + ")";
                }
                else if(st.ttype==(int)'-') {
                    ctReturn = ctReturn + "-";
                }
                else if(st.ttype==(int)'/') {
                    ctReturn = ctReturn + "/";
                }
                else if(st.ttype==(int)'\'') {
                    ctReturn = ctReturn + "'";
                }
                else if(st.ttype==(int)'%') {
                    // A '%' followed by anything other than a word makes the whole answer empty.
                    st.nextToken();
                    if(st.ttype==StreamTokenizer.TT_WORD) {
                        String aMsg = st.sval;
                        int oppositeMonth;
                        // %A gives the full weekday name from week, %a its first three characters.
                        if(aMsg.equals("a")||aMsg.equals("A")) {
                            int dayOfWeek = select_event.get(Calendar.DAY_OF_WEEK);
                            String tmp = week[(dayOfWeek-select_event.getFirstDayOfWeek()+7)%7];
                            if(aMsg.equals("A"))
                                ctReturn = ctReturn + tmp;
                            else
                                ctReturn = ctReturn + tmp.substring(0,3);
                        }
                        else if(aMsg.equals("b")||aMsg.equals("B")) {
                            // %B gives the full month name and %b its first three characters.
                            String tmp = String.valueOf(getMonth(select_event.get(Calendar.MONTH)));
                            if(aMsg.equals("B"))
                                ctReturn = ctReturn + tmp;
                            else
                                ctReturn = ctReturn + tmp.substring(0,3);
                        }
                        else if(aMsg.equals("d"))
                            ctReturn = ctReturn + select_event.get(Calendar.DATE);
                        else if(aMsg.equals("j"))		// since Jan 1; warning to the fact that Calendar.DAY_OF_YEAR starts from 1 Jan
                            ctReturn = ctReturn + select_event.get(Calendar.DAY_OF_YEAR);
                        else if(aMsg.equals("m")) {
                            // %m is 1-based; %M, %D and %J zero-pad below 10, so March gives "03".
                            oppositeMonth = 1+select_event.get(Calendar.MONTH);
                            ctReturn = ctReturn + oppositeMonth;
                        }
                        else if(aMsg.equals("D")) {
                            String tmp = String.valueOf(select_event.get(Calendar.DATE));
                            if(select_event.get(Calendar.DATE)<10)
                                ctReturn = ctReturn + "0" + tmp;
                            else
                                ctReturn = ctReturn + tmp;
                        }
                        else if(aMsg.equals("J")) {
                            String tmp = String.valueOf(select_event.get(Calendar.DAY_OF_YEAR));
                            // if numerical value is under 10 add 0
                            if(select_event.get(Calendar.DAY_OF_YEAR)<10)
                                ctReturn = ctReturn + "0" + tmp;
                            else
                                ctReturn = ctReturn + tmp;
                        }
                        else if(aMsg.equals("M")) {
                            String tmp = String.valueOf(1+select_event.get(Calendar.MONTH));
                            // if numerical value is under 10 add 0
                            if(1+select_event.get(Calendar.MONTH)<10)
                                ctReturn = ctReturn + "0" + tmp;
                            else
                                ctReturn = ctReturn + tmp;
                        }
                        else if(aMsg.equals("y")) {
                            // %y keeps the digits after the first two, so 2021 gives "21".
                            String tmp = String.valueOf(select_event.get(Calendar.YEAR));
                            // two last digits
                            ctReturn = ctReturn + tmp.substring(2);
                        }
                        else if(aMsg.equals("Y"))
                            ctReturn = ctReturn + select_event.get(Calendar.YEAR);
                        else if(aMsg.equals("i")) {
                            // %i looks up the key stored by initEvent, "year/0-based month/day"; a
                            // date with no key appends the text "null".
                            String keyDate = new String();
                            keyDate = keyDate + select_event.get(Calendar.YEAR) + "/";
                            keyDate = keyDate + select_event.get(Calendar.MONTH) + "/";
                            keyDate = keyDate + select_event.get(Calendar.DATE);
                            ctReturn = ctReturn + items.get(keyDate);
                        }
                    }
                    else
                        return "";
                }
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read message");
        }
        return ctReturn;
    }

    public String getAnswer2(String answer) {

        // An empty format gives an empty answer.
        if(answer.equals(""))
            return "";

        StreamTokenizer st;
        st = new StreamTokenizer(new StringBufferInputStream(answer));

        // Almost every printable character becomes a word character, then the listed ones are made
        // ordinary again so they are still copied one by one.
        st.whitespaceChars(' ', ' '); st.whitespaceChars('\t', '\t');
        st.whitespaceChars('\n', '\n');
        st.whitespaceChars('\r', '\r');
        st.wordChars('!','\u00ff');

        st.ordinaryChar('%'); st.ordinaryChar(','); st.ordinaryChar(')'); st.ordinaryChar('\'');
        st.ordinaryChar('-'); st.ordinaryChar('/');
        st.ordinaryChar('\\');

        StringBuffer ctReturn = new StringBuffer();

        try {
            while(st.nextToken() != StreamTokenizer.TT_EOF) {
                if(st.ttype==StreamTokenizer.TT_WORD) {
                    ctReturn.append(st.sval);
                }
                else if(st.ttype==(int)',') {
                    ctReturn.append(",");
                }
                else if(st.ttype==(int)')') {
                    ctReturn.append(")");
                }
                else if(st.ttype==(int)'-') {
                    ctReturn.append("-");
                }
                else if(st.ttype==(int)'/') {
                    ctReturn.append("/");
                }
                else if(st.ttype==(int)'\'') {
                    ctReturn.append("'");
                }// escaped space
                else if(st.ttype==(int)'\\') {
                    // "\s" produces a space; any other backslash is copied and the following token
                    // is pushed back to be read normally.
                    st.nextToken();
                    if(st.ttype==StreamTokenizer.TT_WORD&&st.sval.equals("s"))
                        ctReturn.append(" ");
                    else {
                        ctReturn.append("\\");
                        st.pushBack();
                    }
                }
                else if(st.ttype==(int)'%') {
                    st.nextToken();
                    if(st.ttype==StreamTokenizer.TT_WORD) {
                        String aMsg = st.sval;
                        int oppositeMonth;
                        if(aMsg.equals("a")||aMsg.equals("A")) {
                            int dayOfWeek = select_event.get(Calendar.DAY_OF_WEEK);
                            String tmp = week[(dayOfWeek-select_event.getFirstDayOfWeek()+7)%7];
                            if(aMsg.equals("A"))
                                ctReturn.append(tmp);
                            else
                                ctReturn.append(tmp.substring(0,3));
                        }
                        else if(aMsg.equals("b")||aMsg.equals("B")||aMsg.equals("bm")) {
                            // Month names are reduced to three lowercase letters, which become
                            // text keys: %B reads that key, %b reads key+"_s", %bm copies the
                            // letters.
                            String tmp = String.valueOf(getMonth(select_event.get(Calendar.MONTH)));
                            tmp = tmp.toLowerCase().substring(0,3);// small
                            if(aMsg.equals("B"))
                                ctReturn.append(Text.getText().readHashtable(tmp));
                            else if(aMsg.equals("bm"))
                                ctReturn.append(tmp);
                            else
                                ctReturn.append(Text.getText().readHashtable(tmp + "_s"));
                        }
                        else if(aMsg.equals("d")) {
                            ctReturn.append(select_event.get(Calendar.DATE));
                        }
                        else if(aMsg.equals("j")) {		// since Jan 1; warning to the fact that Calendar.DAY_OF_YEAR starts from 1 Jan
                            ctReturn.append(select_event.get(Calendar.DAY_OF_YEAR));
                        }
                        else if(aMsg.equals("m")) {
                            oppositeMonth = 1+select_event.get(Calendar.MONTH);
                            ctReturn.append(oppositeMonth);
                        }
                        else if(aMsg.equals("D")) {
                            String tmp = "";
                            if(select_event.get(Calendar.DATE)<10)
                                tmp = "0";
                            tmp = tmp + select_event.get(Calendar.DATE);
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("J")) {
                            String tmp = "";
                            if(select_event.get(Calendar.DAY_OF_YEAR)<10)
                                tmp = "0";
                            tmp = tmp + select_event.get(Calendar.DAY_OF_YEAR);
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("M")) {
                            String tmp = "";
                            if(1+select_event.get(Calendar.MONTH)<10)
                                tmp = "0";
                            tmp = tmp + (1+select_event.get(Calendar.MONTH));
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("y")) {
                            String tmp = String.valueOf(select_event.get(Calendar.YEAR));
                            tmp = tmp.substring(2); // two last digits
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("Y")) {
                            ctReturn.append(select_event.get(Calendar.YEAR));
                        }
                        else if(aMsg.equals("i")) {
                            String keyDate = new String();
                            keyDate = keyDate + select_event.get(Calendar.YEAR) + "/";
                            keyDate = keyDate + select_event.get(Calendar.MONTH) + "/";
                            keyDate = keyDate + select_event.get(Calendar.DATE);
                            ctReturn.append(items.get(keyDate));
                        }
                    }
                    else
                        return "";
                }
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read message");
        }
        return ctReturn.toString();
    }

    /**
     * Formats any calendar, not only the selection, with the same conversions as getAnswer2,
     * except that %a uses getDay, %b uses getMonthSmall and %i copies the key text instead of
     * looking it up.
     */
    public static String addDate(Calendar cal, String answer) {

        // An empty format gives an empty answer.
        if(answer.equals(""))
            return "";

        StreamTokenizer st;
        st = new StreamTokenizer(new StringBufferInputStream(answer));

        // Only '%' and '\' are ordinary, so ',' or '/' join the neighbouring word: a conversion
        // letter must be followed by whitespace, '%' or '\', and "%d/%m" reads the word "d/",
        // which matches no conversion.
        st.whitespaceChars(' ', ' '); st.whitespaceChars('\t', '\t');
        st.whitespaceChars('\n', '\n');
        st.whitespaceChars('\r', '\r');
        st.wordChars('!','\u00ff');

        st.ordinaryChar('%');
        st.ordinaryChar('\\');

        StringBuffer ctReturn = new StringBuffer();

        try {
            while(st.nextToken() != StreamTokenizer.TT_EOF) {
                if(st.ttype==StreamTokenizer.TT_WORD) {
                    ctReturn.append(st.sval);
                }
                else if(st.ttype==(int)'\\') {
                    st.nextToken();
                    if(st.ttype==StreamTokenizer.TT_WORD&&st.sval.equals("s"))
                        ctReturn.append(" ");
                    else {
                        ctReturn.append("\\");
                        st.pushBack();
                    }
                }
                else if(st.ttype==(int)'%') {
                    st.nextToken();
                    if(st.ttype==StreamTokenizer.TT_WORD) {
                        String aMsg = st.sval;
                        int oppositeMonth;
                        if(aMsg.equals("a")||aMsg.equals("A")) {
                            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                            // getDay maps the Calendar DAY_OF_WEEK number to a localized name.
                            String tmp = getDay(dayOfWeek);
                            if(aMsg.equals("A"))
                                ctReturn.append(tmp);
                            else
                                ctReturn.append(tmp.substring(0,3));
                        }
                        else if(aMsg.equals("b")||aMsg.equals("B")) {
                            int month = cal.get(Calendar.MONTH);
                            if(aMsg.equals("B"))
                                ctReturn.append(getMonth(month));
                            else
                                ctReturn.append(getMonthSmall(month));
                        }
                        else if(aMsg.equals("d"))
                            ctReturn.append(cal.get(Calendar.DATE));
                        else if(aMsg.equals("j"))		// since Jan 1; warning to the fact that Calendar.DAY_OF_YEAR starts from 1 Jan
                            ctReturn.append(cal.get(Calendar.DAY_OF_YEAR));
                        else if(aMsg.equals("m")) {
                            oppositeMonth = 1+cal.get(Calendar.MONTH);
                            ctReturn.append(oppositeMonth);
                        }
                        else if(aMsg.equals("D")) {
                            String tmp = "";
                            if(cal.get(Calendar.DATE)<10)
                                tmp = "0";
                            tmp = tmp + cal.get(Calendar.DATE);
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("J")) {
                            String tmp = "";
                            if(cal.get(Calendar.DAY_OF_YEAR)<10)
                                tmp = "0";
                            tmp = tmp + cal.get(Calendar.DAY_OF_YEAR);
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("M")) {
                            String tmp = "";
                            if(1+cal.get(Calendar.MONTH)<10)
                                tmp = "0";
                            tmp = tmp + (1+cal.get(Calendar.MONTH));
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("y")) {
                            String tmp = String.valueOf(cal.get(Calendar.YEAR));
                            tmp = tmp.substring(2); // two last digits
                            ctReturn.append(tmp);
                        }
                        else if(aMsg.equals("Y")) {
                            ctReturn.append(cal.get(Calendar.YEAR));
                        }
                        else if(aMsg.equals("i")) {
                            // Appends "year/0-based month/day", the key format of items.
                            String keyDate = new String();
                            keyDate = keyDate + cal.get(Calendar.YEAR) + "/";
                            keyDate = keyDate + cal.get(Calendar.MONTH) + "/";
                            keyDate = keyDate + cal.get(Calendar.DATE);
                            ctReturn.append(keyDate);
                        }
                    }
                    else
                        return "";
                }
            }
        }
        catch(IOException e) {
            System.out.println("Calendar: cannot read format");
        }
        return ctReturn.toString();
    }

    public void sendEval(String list) {
        // Empty eval strings do nothing; otherwise sendEvalType picks the formatter and the result
        // is evaluated under this object's page, magic and name.
        if(list.equals(""))
            return;
        String eval = null;
        if(sendEvalType.equals("2"))
            eval = getAnswer2(list);
        else
            eval = getAnswer(list);
        Parser.eval(myPage, myMagic, myName, eval);
    }

    public void sendEval2(String list) {
        // Always formats with getAnswer2, whatever sendEvalType says.
        if(list.equals(""))
            return;
        String eval = getAnswer2(list);
        Parser.eval(myPage, myMagic, myName, eval);
    }

    public void sleep() {
        // Sleeping switches to the pale palette and blocks mouse input; the image is rebuilt so
        // the greyed markers show.
        sleep = true;
        white = Color.white;
        lightlightGray = Color.white;
        lightGray = Color.white;
        backColor = new Color(216,216,216);
        gray = new Color(216,216,216);
        darkGray = new Color(168,168,168);
        black = Color.gray;
        blue = Color.blue;

        initBack = false;
        notifyRepaintListener();
    }

    public void wakeUp() {

        // Restores the normal palette that initData uses for an enabled calendar.
        sleep = false;
        white = Color.white;
        lightlightGray = new Color(240,240,240);
        lightGray = new Color(216,216,216);
        backColor = new Color(204,204,204);
        gray = new Color(168,168,168);
        darkGray = Color.gray;
        black = Color.black;
        blue = Color.blue;

        initBack = false;
        notifyRepaintListener();
    }

    public void mouseMovedNoFocus(MouseEvent event) {}

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {}

    public Point getAnchor() {
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void popupTut(String text2, String date2, int deltaX, int deltaY, String arrayPos, boolean ok) {
        Calendar pose = Calendar.getInstance();
        // Only the first date of date2 is used to locate the cell.
        Vector date = initEvent(date2);
        pose.set(Calendar.YEAR, ((int [])(date.firstElement()))[0]);
        pose.set(Calendar.MONTH, ((int [])(date.firstElement()))[1]);
        pose.set(Calendar.DATE, ((int [])(date.firstElement()))[2]);

        // Gives the top-left of the day's cell, or -1 when it is not visible, in which case
        // nothing is shown.
        int[] tabPos = dateToPose(pose);
        int xArrow = tabPos[0];
        int yArrow = tabPos[1];
        int popupWidthE = popupW, popupHeightE = popupH;
        // differenceYE, the arrow length, keeps the default box below the cell by that many pixels
        // plus the shift.
        int sizeSelectE = Parameters.getParameter(this,"arrowLength",30);
        int xBoxE = 0;
        int yBoxE = 0;
        int xBoxO = xArrow;
        int yBoxO = yArrow;
        int shiftX = -1;
        int shiftY = -1;
        int differenceYE = sizeSelectE;
        boolean drawPopup = true;
        int widthCellE = widthColumn-2;

        String orientation = "TOP_LEFT";
        // invisible box
        if(xArrow<0 || yArrow<0)
            return;
        // With defaults and a 21-pixel column the cell is 19 wide, so shiftX = 3*19/4 = 14 and
        // shiftY = 30/3 = 10.
        if(deltaX != -1)
            shiftX = deltaX;
        else
            shiftX = 3*widthCellE/4;
        if(deltaY != -1)
            shiftY = deltaY;
        else
            shiftY = sizeSelectE/3;
        // Starting box: right of and below the cell; a cell at (45, 37) gives (59, 77).
        xBoxE = xBoxO+shiftX;
        yBoxE = yBoxO+shiftY+differenceYE;

        // The usable area is the host panel's size, three pixels narrower.
        int xApplet = myApplet.size().width-3;
        int yApplet = myApplet.size().height;
        // Picks a corner from arrayPos ("tr", "bl", "br" or "tl") or, for other values, from where
        // the box would overflow; a forced corner that does not fit falls back, and "_" then lets
        // the next pass choose by overflow, where every branch sets drawPopup, so the loop ends.
        do{

            // top right
            if(((xBoxE+popupWidthE >= xApplet && yBoxE+popupHeightE < yApplet) || arrayPos.equals("tr"))
                    && !arrayPos.equals("tl") && !arrayPos.equals("bl") && !arrayPos.equals("br")) {
                // Top right: the box is moved left of the cell by its width.
                xBoxE = xBoxO+(deltaX!= -1 ? deltaX : widthCellE/4)-popupWidthE;
                orientation = "TOP_RIGHT";
                drawPopup = true;
                if(arrayPos.equals("tr")&&(xBoxE+popupWidthE >= xApplet || yBoxE+popupHeightE >= yApplet)) {
                    drawPopup = false;
                    if((xBoxE+popupWidthE < xApplet && yBoxE+popupHeightE >= yApplet))
                        arrayPos = "br";
                    else {
                        // Back to the default position for the automatic pass.
                        xBoxE = xBoxO+(deltaX!= -1 ? deltaX : 3*widthCellE/4);
                        yBoxE = yBoxO+(deltaY!= -1 ? deltaY : sizeSelectE/3)+differenceYE;
                        arrayPos = "_";
                    }
                }
            }
            // bottom left
            else if(((xBoxE+popupWidthE < xApplet && yBoxE+popupHeightE >= yApplet) || arrayPos.equals("bl"))
                    && !arrayPos.equals("tl") && !arrayPos.equals("br")) {
                // Bottom left: the box is moved above the cell.
                yBoxE = yBoxO-differenceYE+(deltaY!= -1 ? deltaY : sizeSelectE/3)-popupHeightE;
                orientation = "BOTTOM_LEFT";
                drawPopup = true;
                // A forced bottom-left that does not fit becomes "br" when only the width
                // overflows, otherwise the automatic choice.
                if(arrayPos.equals("bl")&&(xBoxE+popupWidthE >= xApplet || yBoxE+popupHeightE >= yApplet)) {
                    drawPopup = false;
                    if((xBoxE+popupWidthE >= xApplet && yBoxE+popupHeightE < yApplet))
                        arrayPos = "br";
                    else {
                        xBoxE = xBoxO+(deltaX!= -1 ? deltaX : 3*widthCellE/4);
                        yBoxE = yBoxO+(deltaY!= -1 ? deltaY : sizeSelectE/3)+differenceYE;
                        arrayPos = "_";
                    }
                }
            }
            // bottom right
            else if(((xBoxE+popupWidthE >= xApplet && yBoxE+popupHeightE >= yApplet) || arrayPos.equals("br"))
                    && !arrayPos.equals("tl")) {
                // Bottom right, the default corner: the cell at (45, 37) with a 150 by 100 box
                // gives x = 45+4-150 = -101 and y = 37-30+10-100 = -83, which fits a 300 by 300
                // host.
                xBoxE = xBoxO+(deltaX!= -1 ? deltaX : widthCellE/4)-popupWidthE;
                yBoxE = yBoxO-differenceYE+(deltaY!= -1 ? deltaY : sizeSelectE/3)-popupHeightE;
                orientation = "BOTTOM_RIGHT";
                drawPopup = true;
                if(arrayPos.equals("br")&&(xBoxE+popupWidthE >= xApplet || yBoxE+popupHeightE >= yApplet)) {
                    drawPopup = false;
                    xBoxE = xBoxO+(deltaX!= -1 ? deltaX : 3*widthCellE/4);
                    yBoxE = yBoxO+(deltaY!= -1 ? deltaY : sizeSelectE/3)+differenceYE;
                    arrayPos = "_";
                }
            }
            // default: top left
            else {
                // Top left keeps the starting position.
                xBoxE = xBoxO+(deltaX!= -1 ? deltaX : 3*widthCellE/4);
                yBoxE = yBoxO+(deltaY!= -1 ? deltaY : sizeSelectE/3)+differenceYE;
                orientation = "TOP_LEFT";
                drawPopup = true;
            }
        }while(drawPopup==false);

        // The popup name encodes this object's name, the "_ok" variant and the popup height, so
        // each combination addresses its own popup.
        String popupMsg = myName + "_popup" + (ok? "_ok":"") + popupHeightE;
        // update
        if(last_popupW != popupW || last_popupH != popupH) {
            last_popupW = popupW;
            last_popupH = popupH;
        }
        // Text and arrow orientation are sent at once, before the popup is shown and moved.
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, new
            StringBuffer("popup_").append(myName).append("_text").append(ok? "_ok":"").append(popupHeightE).toString(), "setText", text2);
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, popupMsg, "setArrow", orientation);

        // Only one tutorial popup is visible: a different one hides the previous.
        if(!popupMsg.equals(oldVisible)) {
            if(oldVisible!=null) {
                PanelPage2 tmpPage = (PanelPage2)myApplet;
                tmpPage.setVisible(oldVisible, false);
            }
            PanelPage2 tmpPage = (PanelPage2)myApplet;
            tmpPage.setVisible(popupMsg, true);
            oldVisible = popupMsg;
        }
        // with an OK button the popup takes the events
        if(ok) {
            // A popup with an OK button takes the events; otherwise event capture is cleared.
            PanelPage2 tmpPage = (PanelPage2)myApplet;
            tmpPage.setThiefEvent(popupMsg);
        }
        else {
            PanelPage2 tmpPage = (PanelPage2)myApplet;
            tmpPage.setThiefEvent(null);
        }

        ((PanelPage2)myApplet).setX(popupMsg, xBoxE);
        ((PanelPage2)myApplet).setY(popupMsg, yBoxE, true);
        // The popup position changes outside the calendar image, so the host is repainted as well.
        bigRepaint();
        notifyRepaintListener();
    }
    public boolean hasContentChanged(){
        return false;
    }
}
