/*
 * A menubar button labelled with an italic "M" whose arrow popup lists molar masses taken from the
 * "|"-separated molarMassList parameter. Entries of the form left:right are shown in two columns,
 * and other entries as single lines. The constructor fixes the popup's size from those entries,
 * temporarily changing the static PanelArrow.fntHeight while it measures. DisplayPopupArrow builds
 * the PanelArrow and the MediaPopup on first use and asks the parent page to show it.
 * RemovePopupArrow hides it and drops the panel so it is rebuilt next time.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.Pack;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BtMolarMass extends BtBaseImagePopup {
   protected PanelPage2 myPP2Parent;
   public BtMolarMass(ksMenubar thePopupMenu, String name, int ID) {
       super(thePopupMenu,name,ID,1.0);
       // The parent page is read from the menu before the menu itself is tested for null.
       myPP2Parent = thePopupMenu.getPanelPage2Parent();
       // Without a parent page namePopup stays null; otherwise the popup name is unique per parent
       // page.
       if (thePopupMenu!=null && myPP2Parent!=null) {
           namePopup =  "popupMolarMass_"+myPP2Parent.myName;
       }
       if (theMenu.getParameter("molarMassList")!=null) {
           String molarMass = theMenu.getParameter("molarMassList");
           // Each "|"-separated token becomes one popup line, in order; empty tokens are skipped
           // by StringTokenizer.
           StringTokenizer st = new StringTokenizer(molarMass,"|");
           while (st.hasMoreTokens()) {
               String aTok1 = st.nextToken();
               arrowV.addElement(aTok1);
           }
       }

       // The title is shown unless arrowPopupNoTitle_<ID> is set to true, and it adds 7 pixels of
       // spacing.
       if (!Parameters.getParameter(theMenu,"arrowPopupNoTitle_"+ID,false)) {
           showTitle = true;
           titleLineSpace = 7;
       }

       // Each size and shift value can be overridden by a menu parameter; otherwise the field's
       // current value is kept.
       panelPageMolarMassPopupShiftX = Parameters.getParameter(theMenu,"panelPageMolarMassPopupShiftX",panelPageMolarMassPopupShiftY);
       panelPageMolarMassPopupShiftY = Parameters.getParameter(theMenu,"panelPageMolarMassPopupShiftY",panelPageMolarMassPopupShiftY);
       panelPageMolarMassPopupEachH = Parameters.getParameter(theMenu,"panelPageMolarMassPopupEachH",panelPageMolarMassPopupEachH);
       panelPageMolarMassPopupEachW = Parameters.getParameter(theMenu,"panelPageMolarMassPopupEachW",panelPageMolarMassPopupEachW);
       minSpaceBtw = Parameters.getParameter(theMenu,"molarMassMinSpaceBtw", minSpaceBtw);
       int lh = PanelArrow.fntHeight;
       // line height actually used (falls back to the font height)
       int ll = panelPageMolarMassPopupEachH;
       if (ll==0)
           ll = lh;
       // Overwrites the shared static PanelArrow.fntHeight while sizing; the old value is restored
       // at the end of the constructor and set again each time the panel is built.
       savePageMolarMassPopupH = PanelArrow.fntHeight;
       PanelArrow.fntHeight = ll;
       int lw = panelPageMolarMassPopupEachW;
       // A column width of 0 falls back to the 60-pixel default.
       if (lw==0 )
           lw = _popupW;

       // The popup sits under the button, at least 2 pixels from the top, and is then moved by the
       // shift values.
       popupX = X;
       popupY = Y+H;
       popupW = lw;
       if ( popupY<2) popupY = 2;
       popupY+=panelPageMolarMassPopupShiftY;
       popupX+=panelPageMolarMassPopupShiftX;

       // The row count is capped by the room left in the parent, minus 40 pixels; for example, 5
       // entries, ll 17, parent height 200 and popupY 30 give min(5, 130/17 = 7) = 5 rows, so 85
       // pixels plus three top borders, plus 17 + 7 when there is a title.
       if (arrowV!=null && arrowV.size()!=0) {
           if (this.showTitle) {
               popupH = Math.min(arrowV.size(),myPP2Parent==null ? arrowV.size() : (myPP2Parent.mySize().height-popupY-40)/ll)*ll+PanelArrow.borderTop*3+PanelArrow.fntHeight +titleLineSpace;
           } else {
               popupH = Math.min(arrowV.size(),myPP2Parent==null ? arrowV.size() : (myPP2Parent.mySize().height-popupY-40)/ll)*ll+PanelArrow.borderTop*3;
           }
           int maxRightW=0;
           int maxKeyW=0;
           MediaHTMLText mt2=null;
           // One parameter table is reused for every measurement; only RECALL changes, while line
           // height and font size stay fixed.
           Hashtable ht = new Hashtable();
           ht.put("height",String.valueOf(ll));
           ht.put("fontSize",String.valueOf(PanelArrow.fntSize));
           for (int nbv=0;nbv<arrowV.size();nbv++) {
               String rightx = (String)arrowV.elementAt(nbv);
               // For "left:right" the text before the first colon is measured for the left column
               // (plus minSpaceBtw) and the rest for the right column.
               if (rightx.indexOf(":")!= -1) {
                   ht.put("RECALL",(rightx.substring(0, rightx.indexOf(":"))));
                   mt2 = (MediaHTMLText)MediaObjectFactory.getMediaObject("media.MediaHTMLText",ht,theMenu.myApplet);
                   mt2.validate(theMenu.myApplet.getGraphics());
                   if ((mt2.getWidth()+ this.minSpaceBtw)>maxLeftW) maxLeftW = mt2.getWidth()+ this.minSpaceBtw;
                   rightx = (String)arrowV.elementAt(nbv);
                   ht.put("RECALL",(rightx.substring(rightx.indexOf(":")+1)));
                   mt2 = (MediaHTMLText)MediaObjectFactory.getMediaObject("media.MediaHTMLText",ht,theMenu.myApplet);
                   mt2.validate(theMenu.myApplet.getGraphics());
                   if ((mt2.getWidth())>maxRightW) maxRightW = mt2.getWidth();
               } else {
                   ht.put("RECALL",rightx);
                   mt2 = (MediaHTMLText)MediaObjectFactory.getMediaObject("media.MediaHTMLText",ht,theMenu.myApplet);
                   mt2.validate(theMenu.myApplet.getGraphics());
                   // A line without a colon is measured with both right borders and 2 extra
                   // pixels; the gap minSpaceBtw is added only to the stored width.
                   if ((mt2.getWidth()+(2*PanelArrow.borderRight)+2)>maxKeyW) maxKeyW = (mt2.getWidth()+(2*PanelArrow.borderRight)+2)+ this.minSpaceBtw;
               }
           }
           // A wide single line wins outright; otherwise the two columns widen the popup when they
           // need it, e.g. left 30 (10+20) plus right 35 = 65 > 60 gives 65 + 2·borderRight + 3.
           if (maxKeyW>popupW)
               popupW = maxKeyW;
           else {
               if (maxRightW+maxLeftW>popupW)
                   popupW = maxRightW+maxLeftW+(2*PanelArrow.borderRight)+3;
           }
       } else {
           // An empty list leaves a popup one line high at the base width.
           popupH = ll+PanelArrow.borderTop*3;
           popupW = lw;
       }
       PanelArrow.fntHeight = savePageMolarMassPopupH;
   }




   protected int _popupW = 60;
   protected int popupW = _popupW;
   protected int popupH = 10;
   protected MediaPopup mediaPopup;
   protected PanelArrow panelPopup;
   protected String namePopup;
   protected int popupX;
   protected int popupY;
   protected boolean popupOn = false;
   /**
    * Filled only by the constructor and handed to the panel on every rebuild.
    */
   protected Vector arrowV = new Vector();
   public void DisplayPopupArrow(Graphics g) {
       // The panel is built only once per display cycle; while it exists, later calls just show it
       // again.
       if (panelPopup == null) {
           savePageMolarMassPopupH = PanelArrow.fntHeight;
           // The line height is left at this value until RemovePopupArrow restores it.
           PanelArrow.fntHeight = (panelPageMolarMassPopupEachH==0) ? savePageMolarMassPopupH : panelPageMolarMassPopupEachH;
           popupX = X;
           popupY = Y+H;
           if ( popupY<2) popupY = 2;
           popupY+=panelPageMolarMassPopupShiftY;
           popupX+=panelPageMolarMassPopupShiftX;
           // The panel takes its font from the graphics passed in and its size from the
           // constructor's measurements.
           panelPopup = new PanelArrow(theMenu,g.getFont(),popupW,popupH);
           panelPopup.setVectorList(arrowV,true);
           if (showTitle) {
               String titleX = theMenu.getParameter("arrowPopupTitle_"+ID);
               if (titleX==null)
                   titleX = "<b>"+Name+"</b>";
               // The title comes from arrowPopupTitle_<ID>, or else the button name in bold.
               panelPopup.setTitle(titleX,PanelArrow.fntHeight+titleLineSpace);
           }
           // maxLeftW is the widest left entry plus minSpaceBtw, so the right column starts after
           // it.
           panelPopup.setLeftColWidth(maxLeftW);
           mediaPopup = (MediaPopup) Pack.getObject(theMenu.myPage,theMenu.myMagic,namePopup);
           if (mediaPopup==null) {
               Hashtable params = new Hashtable(3);
               params.put("nameinstance",namePopup);
               params.put("height",String.valueOf(popupH));
               params.put("width",String.valueOf(popupW));
               params.put("bgColor","#ffffff");
               // A new popup is owned by the parent page and sized from popupW and popupH.
               mediaPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup",params,myPP2Parent);
               mediaPopup.setParameter("noTitle","true");
           }
       }
       // The panel is attached on every call, so a reused popup always shows the current panel.
       mediaPopup.setPanel(panelPopup);
       Hashtable hashT = new Hashtable(4);
       hashT.put("name",namePopup);
       hashT.put("mediaPopup",mediaPopup);
       hashT.put("x",new Integer(popupX));
       hashT.put("y",new Integer(popupY));
       hashT.put("popupOnFront","false");
        popupOn=true;
        // The sender is the menu when the applet is a PanelPage2, else the applet; the parent page
        // is the receiver either way.
        if (theMenu.myApplet instanceof PanelPage2) {
   		    Pack.sendMessage(
      		            theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myName,
      		            theMenu.getParameter("page"),theMenu.getParameter("magic"),myPP2Parent.myName,
      		            "putFront",hashT);
        } else {
            Pack.sendMessage(
                    theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myApplet.myName,
                    theMenu.getParameter("page"),theMenu.getParameter("magic"),myPP2Parent.myName,
                    "putFront",hashT);
        }


   }
   public void RemovePopupArrow() {
       // Acts only on a popup that was built and is still shown.
       if (panelPopup!=null && popupOn) {
           popupOn=false;
           if (!mediaPopup.popupEnd) {
               Pack.sendMessage(
               		theMenu.getParameter("page"),theMenu.getParameter("magic"),namePopup,
               		theMenu.getParameter("page"),theMenu.getParameter("magic"),myPP2Parent.myName,
               		"putFront","off_" + theMenu.myName);
                // Dropping the panel forces a full rebuild on the next display; when the popup has
                // already ended, the panel is kept and reused.
                panelPopup=null;
                PanelArrow.fntHeight = savePageMolarMassPopupH;
           }
           super.RemovePopupArrow();
       }
   }


   // indicate size of arrow popup panel
   /** Gives in pixels width of left/right columns **/
   protected int panelPageMolarMassPopupEachW;

   /** Move arrow popup on y axis by X pixels TO the bottom **/
   protected int panelPageMolarMassPopupShiftY;

   /** Move arrow popup on x axis by X pixels **/
   protected int panelPageMolarMassPopupShiftX;

   /** Set height of each panel Popup arrow line **/
   protected int panelPageMolarMassPopupEachH = 17;

   protected int savePageMolarMassPopupH;

   /** show a title above the list **/
   protected boolean showTitle = false;

   protected int titleLineSpace;

   /**
    * Only grows, starting from 0 in the constructor's measuring loop.
    */
   protected int maxLeftW;

   protected int minSpaceBtw = 20;

   Font nf;
   public void endPaint(Graphics g) {
       calcSizePopup(g);
       SetColor(g,blackPen);
       Font df = g.getFont();
       String strm = "M";
       // On first paint the font grows one point at a time, in italic, until "M" is wider than WR
       // or size 36 is reached; if the current font's "M" is already wider, nf stays the plain
       // current font.
       if (nf==null) {
           nf = g.getFont();
           int width_str_ = g.getFontMetrics().stringWidth(strm);
           int fntSize = df.getSize();
           while (width_str_<=WR && fntSize<36) {
               nf = new Font(nf.getName(),Font.ITALIC,++fntSize);
               g.setFont(nf);
               width_str_ = g.getFontMetrics().stringWidth(strm);
           }
       }
       g.setFont(nf);
       // The "M" is centred on width w, with its baseline two HR below the top, and the caller's
       // font is restored afterwards.
       g.drawString(strm, X + DX+w/2-(g.getFontMetrics().stringWidth(strm))/2, Y + DY+HR*2);
       g.setFont(df);
   }




}
