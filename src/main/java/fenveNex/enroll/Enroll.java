/*
 * Shows a class roster as pages of coloured names, lets the user toggle each student's enrollment
 * by clicking, and reports the changes through Pack messages. init reads names, ids and statuses
 * from applet parameters, lays them out in nbCol columns per tab, and paints into an off-screen
 * image that paint copies to the screen. Mouse releases flip a student's status in enrolled, while
 * enrolled_init holds the baseline from loading or the last submit. rcptMessage answers
 * form-specific reset and submit requests, handles sleep and wake-up, and merges names loaded on
 * demand by loadData when drawNames meets one that is still null.
 */
package fenveNex.enroll;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.Tabs;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class Enroll extends PanelApplet implements Messages, MouseListener,
        MouseMotionListener {
    /**
     * Number of name columns per tab, overridable by the nbCol parameter.
     */
    int nbCol = 3;
    // horizontal and vertical space between names
    int spaceH = 10, spaceV = 4;
    // Y position of the first name
    int firstNameY;
    // width of a drawn name
    int width;
    // colors
    Color bgColor = Color.white, writeColor = Color.black, linkColor = Color.blue, borderColor = Color.lightGray;
    /**
     * Fill colors by status: nameInClass for 0, nameOther for 1, nameNoClass for every other
     * value.
     */
    Color nameInClass = new Color(204, 204, 204), nameNoClass = Color.white, nameOther = new Color(
            255, 255, 204);
    // if the panel receives a sleep, must be waken up (if so)
    boolean sleep, updateTree = false;
    // a unique key to identify request/acknowledges
    String form;
    // number of students
    int nb;
    // data :
    // the name, the id and the status
    String[] name;
    /**
     * Parallel arrays indexed by student; status 2 is shown but cannot be toggled, and
     * enrolled_init is the baseline that reset restores and submit compares against.
     */
    int id[], enrolled[], enrolled_init[];
    /**
     * paint shows only the wait message until endInit is set at the end of init.
     */
    boolean endInit = false, firstPaint = true;
    // image for off-screen paint
    Image img;
    /**
     * Off-screen graphics that all drawing goes to; paint only copies img to the screen.
     */
    Graphics offg;
    Font fnt;
    int fntHeight;
    // the number of names on each page
    int nbNames;
    // tabs
    Tabs tabs;
    // the current mouse index position
    int mouseIndex = -1;

    public void init() {
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        setName(getParameter("name"));
        form = getParameter("form");
        myCache = getParameter("cache");
        // Registers this panel with Pack and subscribes to the submit and reset messages keyed by
        // form, so that several forms on one page stay apart.
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        Pack.subscribe(myPage, myMagic, myName, "submitURL" + form);
        Pack.subscribe(myPage, myMagic, myName, "resetZ" + form);

        nameInClass = Parameters.getColorParameter(this, "nameInClass",
                nameInClass);
        nameNoClass = Parameters.getColorParameter(this, "nameNoClass",
                nameNoClass);
        nameOther = Parameters.getColorParameter(this, "nameOther", nameOther);

        img = createImage(size().width, size().height);
        offg = img.getGraphics();

        fnt = new Font("Dialog", Font.PLAIN, 10);
        offg.setFont(fnt);
        fntHeight = offg.getFontMetrics().getHeight();

        offg.setColor(bgColor);
        offg.fillRect(0, 0, size().width, size().height);

        setBackground(bgColor);

        nbCol = Parameters.getParameter(this, "nbCol", nbCol);

        // Column width shares what is left after nbCol+1 gaps, e.g. a 400-pixel panel with 3
        // columns and spaceH 10 gives (400-40)/3 = 120.
        width = (size().width - (nbCol + 1) * spaceH) / nbCol;

        // nb names
        nb = Integer.parseInt(getParameter("nb_students"));
        name = new String[nb];
        id = new int[nb];
        enrolled = new int[nb];
        enrolled_init = new int[nb];
        for (int i = 0; i < nb; i++) {
            // A missing name stops the loop, leaving that slot and later ones null so that
            // drawNames requests them from the server.
            if ((name[i] = getParameter("_name_" + (i + 1))) == null)
                break;
            // Each pass drops ten characters and adds "...", a net cut of seven, until the name
            // fits its column.
            while (offg.getFontMetrics().stringWidth(name[i]) > width)
                name[i] = name[i].substring(0, name[i].length() - 10) + "...";
            try {
                // A bad id is reported and leaves the array's default of 0.
                id[i] = Integer.parseInt(getParameter("id_" + (i + 1)));
            } catch (Exception e) {
                System.err.println("Bad id for " + name[i]);
            }
            enrolled[i] = Integer.parseInt(getParameter("enrolled_" + (i + 1)));
            enrolled_init[i] = enrolled[i];
        }

        // the tabs
        tabs = new Tabs(this);
        tabs.setBgColor(bgColor);
        // Row pitch: one text line plus the vertical gap.
        int h = spaceV + fntHeight;
        firstNameY = tabs.getSpaceTabV() + fntHeight + tabs.getLineTab()
                + spaceV * 2;
        // Rows that fit below the tabs times the column count, e.g. (300-2-40)/16 = 16 rows times
        // 3 = 48 names per tab.
        nbNames = ((size().height - 2 - firstNameY) / h) * nbCol;
        // Index of the last tab, so the loop below makes nbTabs+1 labels; e.g. 100 students at 48
        // per tab gives 2, i.e. three tabs.
        int nbTabs = ((nb - 1) / nbNames);
        Vector tabsLabels = new Vector(nbTabs);
        String initials = getParameter("initials");
        // The initials parameter holds two characters per student; each label joins the first and
        // last initials on its tab, the last capped at nb-1.
        for (int i = 0; i <= nbTabs; i++)
            tabsLabels.addElement(initials.substring(i * nbNames * 2, i
                    * nbNames * 2 + 2)
                    + "-"
                    + initials.substring(Math.min((i + 1) * nbNames - 1,
                            nb - 1) * 2, Math.min((i + 1) * nbNames - 1, nb - 1)
                            * 2 + 2));
        tabs.init(tabsLabels, 0, size().width, firstNameY - spaceV * 2);

        drawNames();

        addMouseListener(this);
        addMouseMotionListener(this);

        endInit = true;
        repaint();
    }

    /**
     * Repaints the whole off-screen image: background, tabs, a border below them, then the current
     * tab's names column by column.
     */
    public void drawNames() {
        // tabs
        offg.setColor(bgColor);
        offg.fillRect(0, 0, size().width, size().height);
        tabs.paint(offg);
        offg.setColor(borderColor);
        offg.drawRect(0, tabs.getHeight() + tabs.getOffsetY(), size().width - 1,
                size().height - tabs.getHeight() - tabs.getOffsetY() - 1);
        int x = spaceH, y = 0;
        for (int i = tabs.getCurrentTab() * nbNames; i < Math.min((tabs
                .getCurrentTab() + 1)
                * nbNames, nb); i++) {
            // The first unloaded name triggers a load request that starts at this index and stops
            // drawing; the loadData reply redraws everything.
            if (name[i] == null) {
                Vector args = new Vector(4);
                args.addElement(getParameter("loadNameIsl"));
                args.addElement(getParameter("loadNamePage"));
                args.addElement("index");
                args.addElement(String.valueOf(i));
                Pack.sendMessage(myPage, myMagic, myName, "module", myMagic,
                        "net", "submitURL", args);
                return;
            }
            // The y argument is the text baseline; rows step by fntHeight+spaceV.
            drawName(i, x, firstNameY + fntHeight + (fntHeight + spaceV) * y);
            y++;
            // After nbNames/nbCol rows the next name starts a new column.
            if (y >= (nbNames / nbCol)) {
                y = 0;
                x += width + spaceH;
            }
        }

    }

    void drawName(int i, int x, int y) {
        // drawname
        if (enrolled[i] == 0)
            offg.setColor(nameInClass);
        else if (enrolled[i] == 1)
            offg.setColor(nameOther);
        else
            offg.setColor(nameNoClass);
        // The box spans from just above the ascent to one pixel below the baseline, the full
        // column width.
        offg.fillRect(x, y - fntHeight + 1, width, fntHeight + 1);
        // Status 2 is drawn in plain text colour, the others in link colour to show they can be
        // clicked.
        if (enrolled[i] == 2)
            offg.setColor(writeColor);
        else
            offg.setColor(linkColor);
        offg.drawString(name[i], x, y);
    }

    /**
     * Redraws one student given its overall index, and does nothing when it is not on the current
     * tab.
     */
    void drawName(int i) {
        if (i < tabs.getCurrentTab() * nbNames
                || i >= (tabs.getCurrentTab() + 1) * nbNames)
            return;
        i -= tabs.getCurrentTab() * nbNames;
        // Column-major position, e.g. 48 per tab and 3 columns: local index 20 gives column 60/48
        // = 1 and row 20-16 = 4.
        int x = i * nbCol / nbNames;
        int y = i - x * (nbNames / nbCol);
        drawName(i + tabs.getCurrentTab() * nbNames, x * (width + spaceH)
                + spaceH, y * (fntHeight + spaceV) + fntHeight + firstNameY);
    }

    /**
     * Overridden so AWT does not clear the panel first; paint always covers it with the full
     * image.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (!endInit) {
            if (firstPaint) {
                g.setColor(bgColor);
                g.fillRect(0, 0, size().width, size().height);
            }
            g.setColor(writeColor);
            g.setFont(fnt);
            // The wait message is centred horizontally and drawn at half height.
            String mess = Text.getText().readHashtable("pleasewait");
            g.drawString(mess, (size().width - g.getFontMetrics(fnt).stringWidth(mess)) / 2, size().height / 2);
            firstPaint = false;
            return;
        }
        firstPaint = false;
        if (endInit)
            g.drawImage(img, 0, 0, this);
    }

    /**
     * Hit-tests a point, first against the tabs, then against the name grid, and sets mouseIndex
     * and the cursor.
     */
    void whereMouse(int x, int y, boolean clic) {
        // the mouse is over a tab ?
        mouseIndex = -1;
        int w = tabs.whereMouse(x, y, clic);
        if (w != 0) {
            // bit 2: over a tab button, bit 4: tabs must be redrawn
            if ((w & 2) == 2)
                setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            else
                setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if ((w & 4) == 4) {
                drawNames();
                repaint();
            }
            return;
        }
        // Column and row under the point, using the same pitch as drawNames.
        int x2 = (x - spaceH) / (width + spaceH);
        int y2 = (y - firstNameY) / (fntHeight + spaceV);
        int index = tabs.getCurrentTab() * nbNames + y2 + x2
                * (nbNames / nbCol);
        // A hit needs the point inside the text height of its row and within the drawn string's
        // width, not just within the cell.
        if (index >= 0 && index < nb && y > firstNameY
                && y - firstNameY - (fntHeight + spaceV) * y2 < fntHeight
                && name[index] != null && x > spaceH
                && x - spaceH - (width + spaceH) * x2 < getWidth(name[index]))
            mouseIndex = index;

        if (mouseIndex == -1 || enrolled[mouseIndex] == 2)
            setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        else
            setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        // The timeout is renewed before the sleep check, so it is renewed even while asleep.
        Pack.setTimeOut(myPage, myMagic, myName, myCache);
        if (sleep)
            return;
        whereMouse(e.getX(), e.getY(), false);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);
        if (sleep)
            return;
        whereMouse(e.getX(), e.getY(), true);
        if (mouseIndex == -1 || enrolled[mouseIndex] == 2)
            return;
        // Toggle: statuses 1 and -1 become 0; 0 goes back to 1 if the student started as 1,
        // otherwise to -1.
        if (enrolled[mouseIndex] == 1 || enrolled[mouseIndex] == -1)
            enrolled[mouseIndex] = 0;
        else
            if (enrolled_init[mouseIndex] == 1)
                enrolled[mouseIndex] = 1;
            else
                enrolled[mouseIndex] = -1;
        // Only this name is redrawn, not the whole page.
        drawName(mouseIndex);
        repaint();

    }

    public void setMyCursor(Cursor c) {
        // cursor type 3 is the wait cursor, which is kept while sleeping
        if (getMyJdkCursor().getType() != c.getType()
                && getMyJdkCursor().getType() != 3)
            setMyJdkCursor(c);
    }

    /**
     * Bypasses the guard in setMyCursor, which is how wakeUp clears the wait cursor.
     */
    public void resetMyJdkCursor() {
        setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    int getWidth(String str) {
        return offg.getFontMetrics().stringWidth(str);
    }

    public void rcptMessage(String senderPage, String senderMagic,
            String senderName, String message, Object data, Vector v) {
        // Reset restores every status to its baseline, redraws and acknowledges to the sender.
        if (message.equals("resetZ" + form + "_rqst")) {
            for (int i = 0; i < nb; i++)
                enrolled[i] = enrolled_init[i];
            drawNames();
            Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic,
                    senderName, "resetZ" + form + "_ack", null);
            repaint();
        } else if (message.equals("submitURL" + form + "_rqst")) {
            // lists the ids to enroll and the ids to unenroll
            String[] res = new String[4];
            res[0] = Parameters.getParameter(this, "enrollArg", "enroll");
            res[1] = "";
            res[2] = Parameters.getParameter(this, "unenrollArg", "unenroll");
            res[3] = "";
            // Changed students now at 0 go in the enroll list and other changed ones in the
            // unenroll list, each id followed by a comma, e.g. "12,15,".
            for (int i = 0; i < nb; i++) {
                if (enrolled[i] != enrolled_init[i]) {
                    if (enrolled[i] == 0)
                        res[1] += id[i] + ",";
                    else
                        res[3] += id[i] + ",";
                }
                // Making the current state the new baseline means a later submit sends only newer
                // changes and reset returns here.
                enrolled_init[i] = enrolled[i];
            }

            Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic,
                    senderName, "submitURL" + form + "_ack", res);
            // The tree refresh is deferred until the next wakeUp.
            updateTree = true;
        } else if (message.equals("sleep")) {
            sleep = true;
            setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        // Separate from the chain above, so these are checked for every message.
        if (message.equals("wakeUp")) {
            sleep = false;
            resetMyJdkCursor();
            if (updateTree) {
                updateTree = false;
                String[] updtArg = new String[2];
                updtArg[0] = getParameter("tabTree");
                updtArg[1] = getParameter("argTree");
                // Asks the panel named by the nameTree parameter on this page to refresh itself.
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                        getParameter("nameTree"), "updateTree", updtArg);
            }
        }
        if (message.equals("loadData")) {
            loadData(Integer.parseInt((String) ((Vector) data).elementAt(0)),
                    (String) ((Vector) data).elementAt(1));
            drawNames();
            repaint();
        }
    }

    /**
     * Always reports the panel as not busy.
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Parses repeated name[id[status groups into consecutive slots from index, e.g.
     * "Ann[12[0[Bob[13[1" fills index and index+1.
     */
    void loadData(int index, String data) {
        try {
            StringTokenizer stk = new StringTokenizer(data, "[");
            while (stk.hasMoreTokens()) {
                name[index] = stk.nextToken();
                try {
                    // The id token is consumed even when it does not parse, so the status still
                    // comes from the next token.
                    id[index] = Integer.parseInt(stk.nextToken());
                } catch (Exception e) {
                    System.err.println("Enroll: Bad id for " + name[index]);
                }
                enrolled[index] = Integer.parseInt(stk.nextToken());
                enrolled_init[index] = enrolled[index];
                index++;
            }

        } catch (Exception e) {
            // Any other parse error, including running past the last slot, ends loading; slots
            // filled before it are kept.
            System.err.println("Enroll: error while parsing data.");
        }
    }

}
