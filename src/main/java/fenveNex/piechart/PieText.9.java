package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.map.MyPieMapChoiceSwitch;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Colors;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class PieText extends PanelApplet implements Runnable,Messages,MouseListener,
                                           MouseMotionListener,KeyListener,MyPieMapChoiceListener {

  int frame[];
  int display=100;

  int nTopic[];

  boolean pieVisible[];
  String namePie[];
  String aboveNamePie[];

  boolean displayLecture=false;

  String nameOver_pie[];
  int angle[][];
  int startAngle[][];
  int currentRadian[][];
  int radian_pre[][];
  int r[];
  int cx[],cy[];

  protected TopicName label[][];
  protected boolean setToAbrLabel=false;

  Color col[][];

  int animCpt;
  Graphics ggg;

  public TextPanel displayTopic;

  protected boolean endInit=false;
  protected boolean readyToInit=false;
  protected boolean readyListReceived=false;
  protected boolean allReceived=false;
  protected boolean initLaunched=false;

  protected boolean sleep=false;	// pour le sleep

  protected Vector piesData, readyData;

  protected MyPieMapChoiceSwitch myPieMap;

  protected TextWarning windowWarning;

  boolean drawLegend;

  public boolean modeStudent;


// ---------------------------------------------------------------------

  //-------------------------------
  //      reception des messages
  //-------------------------------

  public void rcptMessage(String senderP,String senderM,
                          String senderN,String mess,
                          Object o,Vector v) {

    if (mess==null) return;

    if (mess.compareTo("answerAll")==0) {
      piesData=(Vector)o;
      allReceived=true;
      // Init starts once, when init is ready and both the full data and the ready list have
      // arrived, whichever comes last; initLaunched keeps the second arrival from starting it
      // again.
      if (readyToInit && allReceived && readyListReceived && !initLaunched) {
        launchInit("1");
      }
    }

    if (mess.compareTo("answerReadyList")==0) {
      readyData=(Vector)o;
      readyListReceived=true;
      if (readyToInit && allReceived && readyListReceived && !initLaunched) {
        launchInit("3");
      }
    }

    // Language changes are only applied after init ends, because the flags and labels do not exist
    // before then.
    if (mess.compareTo("language")==0 && endInit) {
      putSomeFlags();
      putFlags();
      sayMonit();
      repaint();
      return;
    }

    // A print request is refused with "print_cancel" while an animation runs or before init ends,
    // so the layout is only reported once it is final.
    if (mess.compareTo("print_rqst")==0 || mess.equals("printRequested")) {
      if (!noAnim() || !endInit) {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "print_cancel",null);
        System.out.println("Print canceled by Piechart.");
        return;
      }
      String s="";
      final String sep="[";

      int nVis=0;
      // Only pies both flagged visible and present are counted; the same test selects the pies
      // written below, so the count leads the list that follows it.
      for (int i=0;i<=4;i++) if (pieVisible[i] && pieIsHere(i)) nVis++;

      // The payload opens with "{", then the visible pie count, with "[" as the separator between
      // every field; for two pies it starts "{2[".
      s=new StringBuffer("{").append(nVis).append(sep).toString();

      // Bidouille : regarder si vrai camembert
      if (pieIsHere(0)) s=new StringBuffer(s).append(1).toString();else s=new StringBuffer(s).append(0).toString();

      s=new StringBuffer(s).append(sep).toString();

      for (int i=0;i<=4;i++) if (pieVisible[i] && pieIsHere(i)) {
        s=new StringBuffer(s).append(r[i]).append(sep).append(cx[i]).
          append(sep).append(cy[i]).append(sep).toString();
        // The label above the pie and the pie name are joined by a newline and split again, so
        // multi-line names give one field per line, preceded by their line count.
        final StringTokenizer st=new StringTokenizer(new StringBuffer(String.valueOf(aboveNamePie[i])).
                                                     append("\n").append(namePie[i]).toString(),"\n");
        s=new StringBuffer(s).append(st.countTokens()).append(sep).toString();
        if (st.hasMoreTokens()) s=new StringBuffer(s).append(st.nextToken()).append(sep).toString();
        // The second line has nameOver_pie appended to it; when the text has only one line this
        // suffix is never written.
        if (st.hasMoreTokens()) s=new StringBuffer(s).append(st.nextToken()).
          append(nameOver_pie[i]).append(sep).toString();
        while (st.hasMoreTokens()) s=new StringBuffer(s).append(st.nextToken()).append(sep).toString();

        s=new StringBuffer(s).append(nTopic[i]).append(sep).toString();
        for (int j=0;j<nTopic[i];j++) {
          if (drawLegend) {
            if (setToAbrLabel)
              s=new StringBuffer(s).append(Text.getText().
                  readHashtable(new StringBuffer(String.valueOf(label[i][j].getLabel())).append("abr").
                                toString())).append(": ").toString();
            s=new StringBuffer(s).append(Text.getText().readHashtable(label[i][j].getLabel())).
                toString();
          } else s=new StringBuffer(s).append(" ").toString();

          s=new StringBuffer(s).append(sep).append(label[i][j].getNamePer()).
              append(sep).append(startAngle[i][j]).append(sep).
              append(startAngle[i][j]-angle[i][j]).append(sep).
              append(currentRadian[i][j]).append(sep).
              append((i==4 || i==3 || displayLecture)?
                       radian_pre[i][j]:0).
              append(sep).append(Colors.getLabel(col[i][j])).append(sep).toString();


        }
      }

      s=new StringBuffer(s).append("}").toString();
      final Vector u=new Vector(2);
      u.addElement(myName);
      u.addElement(s);

      // The acknowledgement name follows the request name: "printRequested" gets
      // "printAcknowledge", "print_rqst" gets "print_ack".
      if (mess.equals("printRequested")) {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "printAcknowledge",u	);
      } else {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "print_ack",u	);
      }
    }

    // Next is ignored until init ends, and only handled here when onNext() returns false.
    if (mess.equals("next") && endInit && !onNext()) {
      // boutons next propres aux applets passage au deuxieme niveau ou fin them
      String ret=getParameter("isGameOver");
      // On display 7 with isGameOver set to "1" the full report page is submitted instead of the
      // next page.
      if (display==7 && ret!=null && ret.equals("1")) {
        final Vector u=new Vector(2);
        u.addElement(getParameter("drRegularFull"));
        u.addElement(getParameter("student_target"));
        Pack.sendMessage(myPage, myMagic, myName,
            getParameter("net_page"), myMagic, "net", "submitURL", u);

      } else {
        Vector u=new Vector(4);
        u.addElement(getParameter("student_nextPage"));
        u.addElement(myPage);
        u.addElement("domain");
        u.addElement(getParameter("student_nextDomain"));
        Pack.sendMessage(myPage,myMagic,myName,
                         getParameter("net_page"),myMagic,"net","submitURL",u);

        // The saved pie step is removed unless blockLearning is exactly "true".
        ret=getParameter("blockLearning");
        if (ret==null || !ret.equals("true"))
          Pack.removeMemory(myPage,myMagic,new StringBuffer(String.valueOf(myName)).append("_stepPie").toString());
      }

    }

    if (mess.equals("back") && !onBack()) {
      // boutons back propres aux applets passage au module precedent
      final Vector u=(Vector)o;
      // The back message carries a vector whose first element is the expression to evaluate; it
      // must not be null.
      Parser.eval(myPage,myMagic,myName,(String)u.elementAt(0));
    }

    if (mess.equals("clearMemory"))
      Pack.removeMemory(myPage,myMagic,new StringBuffer(String.valueOf(myName)).append("-display").toString());


    // Sleep disables the pie map and shows the wait cursor until "wakeUp" turns them back.
    if (mess.equals("sleep")) {
      sleep=true;
      if (myPieMap!=null) {
        myPieMap.desable();
        repaint();
      }
      // curseur d'attente
      setMyCursor(Cursor.getPredefinedCursor(3));
    }

    if (mess.equals("wakeUp")) {
      sleep=false;
      if (myPieMap!=null) {
        myPieMap.enable();
        repaint();
      }
      resetMyJdkCursor();
    }

    if (displayTopic!=null && mess.equals("popupReady")) displayTopic.setCurrentTopic();
    if (mess.equals("animBeep")) {
      animCpt++;
      // Each animation tick advances the frame of all five pies, indexes 0 to 4.
      for (int i=0;i<=4;i++) frame[i]++;
      repaint();
    }

    if (mess.equals("waitMerge")) {
      // Display 200 marks the merge state before merge() runs.
      display=200;
      sayMonit();
      merge();
    }

    if (windowWarning!=null && mess.equals("displayWarning")) windowWarning.setCurrent();

    if (mess.equals("initRepaint")) {
      initRepaint();
      return;
    }
  }

// ---------------------------------------------------------------------

  //-----------------------------------
  //     redefinitions des methodes
  //            du PanelApplet
  //-----------------------------------

  public boolean isBusy() {
    // This applet always reports itself as not busy.
    return false;
  }

  public void resetMyCursor() {
    resetMyJdkCursor();
  }

  public void setMyHandCursor() {
    // curseur main
    setMyCursor(Cursor.getPredefinedCursor(12));
  }

  public void doRepaint() {
    redrawAll(ggg, false);
    repaint();
  }

// ---------------------------------------------------------------------

  //---------------------------
  // portion de methode recuperee avec l'interface
  //        MyPieMapChoiceListener
  //---------------------------

  /**
  * defining what to do when a button is chosen
  * (1==SHOW MAP)
  */
  public void buttonChoose(int button) {
    if (button==1) {
      final Vector v=new Vector(6);
      v.addElement(getParameter("myPageMap"));
      v.addElement(getParameter("myPageMapName"));
      v.addElement("myMap");
      v.addElement("true");
      // The file options are only added outside student mode.
      if (!modeStudent){
        v.addElement("#file");
        v.addElement("true");
      }
      String extraMap=getParameter("extra_mymap_param");
      if (extraMap!=null) {
        // Extra map parameters are split on both "&" and "=", so "a=1&b=2" adds a, 1, b, 2 in turn
        // as name/value pairs.
        StringTokenizer st=new StringTokenizer(extraMap, "&=");
        while (st.hasMoreTokens()) {
          v.addElement(st.nextToken());
        }
      }
      Pack.sendMessage(myPage,myMagic,myName,
                       getParameter("net_page"),myMagic,"net","submitURL",v);
    }
  }

// ---------------------------------------------------------------------
}
