/*
 * Popup panel that builds a text layout description during init: a title line, an HTML link text,
 * a confirm button and, optionally, a cancel button. When the HTML text has more lines than fit in
 * the father's height, the layout also gets previous and next buttons, and the text is shown one
 * page at a time, with stepLink tracking the first visible line. Clicks arrive through
 * actionButton and are answered with messages to the father popup and the global father panel. The
 * mouse and key handlers keep MISFocus naming the button that holds the cursor.
 */
package fenveNex.tree;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaButton;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.buttons.MediaTextButton;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

public class PanelPopupTree extends PanelPage2
{
  /**
   * lineNb is the HTML text's line count, maxLink is the number of lines that fit on one page, and
   * stepLink is the first line of the page shown; stepLink moves in steps of maxLink.
   */
  protected int lineNb, maxLink, stepLink;
  protected boolean cancelBut;
  protected String fatherName;
  /**
   * Receives clickBoxNow and cancelClickBox; defaults to fatherName.
   */
  protected String fatherPopup;
  /**
   * Name of the button holding the cursor, or NO_RESULT when none does; starts on yesitem.
   */
  protected String MISFocus;

  public void myInit()
  {
    MISFocus = "yesitem";

    // myName must contain "_panelInt": otherwise lastIndexOf returns -1 and substring throws.
    // Example: "menu_panelInt2" gives "menu".
    fatherName = myName.substring(0,myName.lastIndexOf("_panelInt"));
    fatherPopup = Parameters.getParameter(this,"fatherPopup",fatherName);
    // Only the exact string "true" enables the cancel button.
    cancelBut=Parameters.getParameter(this,"cancelButton","false").equals("true");
    stepLink=0;maxLink=0;

    // utilisation d'un HTML
    String htmlText = getParameter("linkText");
    if (htmlText!=null)
     {
      // parametres
      String simpleText = Parameters.getParameter(this,"simpleText","");
      int heightButton = Parameters.getParameter(this,"heightButton",23);
      int widthButton = Parameters.getParameter(this,"widthButton",48);
      lineNb = Parameters.getParameter(this,"lineNb",1);
      // determine la dimension du texte
      String defaultSimpleFont = Pack.defaultFont;
      String defaultHtmlFont = Pack.defaultFont;
      int defaultSimpleSize = 12;
      int defaultHtmlSize = 12;

      String fontMediaSimpleText = Parameters.getParameter(this,"media.MediaSimpleText:fontFace",defaultSimpleFont);
      String fontMediaHTMLText = Parameters.getParameter(this,"media.MediaHTMLText:fontFace",defaultHtmlFont);
      int sizeMediaSimpleText = Parameters.getParameter(this,"media.MediaSimpleText:fontSize",defaultSimpleSize);
      int sizeMediaHTMLText = Parameters.getParameter(this,"media.MediaHTMLText:fontSize",defaultHtmlSize);

      Font fontSimpleText = new Font(fontMediaSimpleText,Font.PLAIN,sizeMediaSimpleText);
      Font fontHTMLText = new Font(fontMediaHTMLText,Font.PLAIN,sizeMediaHTMLText);

      // The offscreen graphics are created at the panel's size the first time they are needed,
      // here only to measure the two fonts.
      if (offGraphics2==null)
       {
        offImage2 = createImage(size().width,size().height);
        offGraphics2 = offImage2.getGraphics();
       }

      offGraphics2.setFont(fontSimpleText);
      FontMetrics fmTitre = offGraphics2.getFontMetrics();
      int hTitreText=fmTitre.getHeight();

      offGraphics2.setFont(fontHTMLText);
      fmTitre = offGraphics2.getFontMetrics();
      int hHTMLText=fmTitre.getHeight();

      // Lines that fit: the father's height minus the button height, the title height and 32
      // pixels, floored at 0 before dividing by the HTML line height. Example: heightFather 200,
      // heightButton 23, both line heights 15: (200-23-15-32)/15 = 130/15 = 8.
      maxLink = Math.max(0,Parameters.getParameter(this,"heightFather",0)
                             -heightButton-hTitreText-32) / hHTMLText;

      // Height of the visible HTML text: all lines when they fit, otherwise one page of maxLink
      // lines.
      int hBut = (maxLink>=lineNb) ? lineNb*hHTMLText : maxLink*hHTMLText;

      // creation du layout
      StringBuffer layoutText = new StringBuffer("text=media.MediaSimpleText(RECALL=");
      // ajout du texte simple
      layoutText.append("\'");layoutText.append(simpleText);layoutText.append("\')");
      layoutText.append(";");

      layoutText.append("yesitem=media.buttons.MediaTextButton(keyEvent=");
      layoutText.append(0)
                .append(",w=").append(widthButton).append(",h=")
                .append(heightButton).append(");");

      if (cancelBut)
       {
        layoutText.append("noitem=media.buttons.MediaTextButton(keyEvent=");
        layoutText.append(1)
                  .append(",w=").append(widthButton).append(",h=")
                  .append(heightButton).append(");");
       }

      // Everything fits: a single stack of title, link text and buttons, with its height set to
      // text plus button plus title.
      if (maxLink>=lineNb)
       {
        layoutText.append("textLink=media.MediaHTMLText(RECALL=");
        // ajout du texte simple
        layoutText.append("\'");layoutText.append(htmlText);
        layoutText.append("\')");layoutText.append(";");
        layoutText.append("root=stack(panels={space(h=5),row(panels={space(w=5),text,space(w=5),space(w=grow)},w=textLink.w+20),");
        layoutText.append("textLink,space(h=10),row(panels={yesitem");
        if (cancelBut)
         {
          // ajout du bouton noitem
          layoutText.append(",");layoutText.append("space(w=2),noitem");
         }
        layoutText.append("})},halign=center,yspace=0,h=").append(hBut+heightButton+hTitreText).append(",");
        layoutText.append("w=textLink.w+20);");
       }
      else
       {
        // Paged layout: the link text is clipped to hBut, and endPaint is maxLink*2, the same
        // doubled scale that setPaint uses later.
        layoutText.append("textLink=media.MediaHTMLText(h=");layoutText.append(hBut);
        layoutText.append(",");layoutText.append("endPaint=");layoutText.append(maxLink*2);layoutText.append(",");
        layoutText.append("RECALL=");
        // ajout du texte simple
        layoutText.append("\'");layoutText.append(htmlText);
        // fermeture texte simple
        layoutText.append("\')");layoutText.append(";");

        layoutText.append("previousitem=media.buttons.MediaTextButton(keyEvent=");
        layoutText.append(4).append(",state=disabled,w=")
                  .append(widthButton).append(",h=").append(heightButton).append(");");

        layoutText.append("nextitem=media.buttons.MediaTextButton(keyEvent=");
        layoutText.append(3)
                  .append(",w=").append(widthButton).append(",h=")
                  .append(heightButton).append(");");

        layoutText.append("textStack=stack(panels={space(h=5),row(panels={space(w=5),text,space(w=5),space(w=grow)},w=textLink.w+20),");
        layoutText.append("textLink},w=textLink.w+20,halign=center);");

        layoutText.append("buttonRow=row(panels={previousitem,space(w=grow),yesitem,");
        if (cancelBut)
         {
          // ajout du bouton noitem
          layoutText.append("space(w=2),noitem,");
         }

        layoutText.append("space(w=grow),nextitem},w=grow,h=");layoutText.append(heightButton);layoutText.append(");");

        layoutText.append("root=stack(panels={textStack,space(h=10),buttonRow,space(h=2)},halign=center,w=grow);");
       }

      setParameter("layout",layoutText.toString());
     }
    else
     {
      // Without linkText the layout is empty and no button holds focus.
      setParameter("layout","");
      MISFocus = NO_RESULT;
     }

    setParameter(myName+":media.MediaHTMLText:bgColor","#ffffcc");
    setParameter(myName+":media.MediaHTMLText:linkStyle","mouseOver");
        String  str = "bgcolor linkstyle";

        setParameter(myName+":media.MediaHTMLText:listParam",str);

    setParameter(myName+":media.MediaSimpleText:bgColor","#ffffcc");
    setParameter(myName+":media.buttons.MediaTextButton:bgColor","#ffffcc");
    setParameter(myName+":media.buttons.MediaTextButton:fgColor","#000000");
    // Every button gets an action that names this panel's actionButton.
    setParameter(myName+":media.buttons.MediaTextButton:action","main."+myName+".actionButton()");

    // Base initialisation runs last, once the layout and every media parameter above are set.
    super.myInit();
  }

  /**
   * Returns the paged view to its first page. It does nothing when stepLink is already 0, because
   * only the next and previous buttons ever move it.
   */
  public void initCounter()
  {
    if (stepLink!=0)
     {
      MediaButton mSuivant = (MediaTextButton)((Vector)mediaHash.get("nextitem")).elementAt(0);
      MediaButton mPrecedent = (MediaTextButton)((Vector)mediaHash.get("previousitem")).elementAt(0);

      if (!mSuivant.isEnabled())
      {
       mSuivant.enable(true);mSuivant.setModified(true);
      }

      mPrecedent.enable(false);mPrecedent.setModified(true);

      stepLink = 0;

      MediaHTMLText mL = (MediaHTMLText)((Vector)mediaHash.get("textLink")).elementAt(0);

      mL.setPaint(stepLink*2,(stepLink+maxLink)*2);
      isModified=true;repaint();
     }
  }

  public void actionButton(String name)
  {
    if (name.equals("yesitem"))
     {
      // Without a cancel button, yes only dismisses (cancelClickBox); with one, yes confirms
      // through clickBoxNow. In both cases putFront off then goes to the global father.
      if (!cancelBut)
       {
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,fatherPopup,"cancelClickBox","");
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,globalPanelFather.myName,"putFront","off");
       }
      else
       {
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,fatherPopup,"clickBoxNow","");
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,globalPanelFather.myName,"putFront","off");
       }
     }
    else
      if (name.equals("noitem"))
       {
        // Cancel always dismisses, the same way yes does when there is no cancel button.
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,fatherPopup,"cancelClickBox","");
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,globalPanelFather.myName,"putFront","off");
       }
      else
        if (maxLink<=lineNb)
         {
          // Paging buttons; any name other than nextitem steps back.
          MediaButton mSuivant = (MediaTextButton)((Vector)mediaHash.get("nextitem")).elementAt(0);
          MediaButton mPrecedent = (MediaTextButton)((Vector)mediaHash.get("previousitem")).elementAt(0);
          // en avant
          if (name.equals("nextitem"))
          {
           if (!mPrecedent.isEnabled())
            mPrecedent.enable(true);
           // Example: lineNb 20, maxLink 8. Next gives stepLink 8, then 16, and since 16+8>=20
           // next is disabled. Previous returns to 8, then to 0, which disables previous.
           stepLink+=maxLink;
           if (stepLink+maxLink>=lineNb) mSuivant.enable(false);
          }
          else
          // en arriere
           {
            if (!mSuivant.isEnabled())
              mSuivant.enable(true);
            stepLink -= maxLink;
            if (stepLink==0) mPrecedent.enable(false);
           }
           MediaHTMLText mL = (MediaHTMLText)((Vector)mediaHash.get("textLink")).elementAt(0);

           // Shows lines stepLink to stepLink+maxLink, doubled to match endPaint.
           mL.setPaint(stepLink*2,(stepLink+maxLink)*2);
           isModified=true;repaint();
         }
  }

  public void rcptMessage(String from,String fromDomain,String to,String mess,
                          Object arg,Vector mediasTo)
  {
    // The button name is the text after '#' in the target; with no '#', indexOf gives -1 and the
    // whole target is used.
    if (mess.equals("actionButton"))
     actionButton(to.substring(to.indexOf('#')+1));
    else
      super.rcptMessage(from,fromDomain,to,mess,arg,mediasTo);
  }

  public void keyPressed(KeyEvent e)
  {
    // Keys are ignored until the first paint and while media are being brought to the front.
    if (firstPaint || waitMediaOnFront) return;
    super.keyPressed(e);

    // After the base handler has run, Tab or key code 14 moves MISFocus to the name stored in
    // keyVect at keyCursor.
    if (e.getKeyCode()==KeyEvent.VK_TAB||e.getKeyCode() == 14)
     {
      String str = (String)keyVect.elementAt(keyCursor);

      // lostCursor is called on the currently focused button before MISFocus changes.
      if (!MISFocus.equals(NO_RESULT))
       {
        Vector mB = (Vector)mediaHash.get(MISFocus);

        MediaTextButton mT = (MediaTextButton)mB.elementAt(0);
        // il a perdu
        if (mT.lostCursor())
         {

         }
       }

      if (!MISFocus.equals(str))
       {
        MISFocus = str;
       }
     }
  }

  public void mouseMoved(MouseEvent e)
  {
    if (firstPaint || waitMediaOnFront) return;

    // Name of the media under the pointer, searched from root.
    String str = underXY(e.getX(),e.getY(),new String("root"));

    if (str.equals("yesitem")||str.equals("noitem")
     ||str.equals("nextitem")||str.equals("previousitem"))
     {
      // il a perdu
      if (!MISFocus.equals(str))
      if ((!MISFocus.equals(NO_RESULT)&&((MediaTextButton)((Vector)mediaHash.get(MISFocus)).elementAt(0)).lostCursor()
          || MISFocus.equals(NO_RESULT)
         )
          // et gagne
          &&((MediaTextButton)((Vector)mediaHash.get(str)).elementAt(0)).gainedCursor())
        {
          // Reached only when the old button's lostCursor returns true, or nothing had focus, and
          // the new button's gainedCursor returns true; keyCursor is then resynced so Tab
          // continues from this button.
          MISFocus = str;
          keyCursor = keyVect.indexOf(MISFocus);
        }
     }
    else
     {
      // Off the buttons, focus is dropped once the focused button's lostCursor returns true.
      if (!MISFocus.equals(NO_RESULT))
       {
        Vector mB = (Vector)mediaHash.get(MISFocus);

        // il a perdu
        if (((MediaTextButton)mB.elementAt(0)).lostCursor())
         {

          MISFocus = NO_RESULT;
          // keyCursor becomes the index of NO_RESULT in keyVect, or -1 when it is not there.
          keyCursor = keyVect.indexOf(MISFocus);
         }
       }
     }

    // The base handler runs on every move that gets past the opening guard.
    super.mouseMoved(e);
  }
}
