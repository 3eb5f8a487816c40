/*
 * Adds group-driven visibility to MediaAnsed: the blackout flag hides the object, and it starts
 * hidden. initData joins the named MediaGroup, so checkbox changes in that group reach
 * memberChanged, which sets or clears blackout. While blackout is set, input, cursor, menu, drag
 * and event calls are ignored or return false, empty or null. destroy leaves the group again.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/** The MediaAnsedAccount class extends the MediaAnsed class adding the group propriety.
The object stays hidden until a checkbox of its group shows it.
*/
public class MediaAnsedAccount extends MediaAnsed implements MediaGroupMember {

  /**
   * Set only when the "group" parameter is non-empty. MediaGroupFactory supplies it from the group
   * name, page, magic, cache and applet name.
   */
  MediaGroup group;
  String myInfo;
  boolean blackout = true;
  boolean sleepBlackout = true;
  boolean resetBlackout = true;
  String showOn;
  /**
   * Matched by substring: a checkbox shows the object if its name occurs anywhere in this string,
   * e.g. showOnm "a1,b2" with checkbox "b2".
   */
  String showOnm;
  String hideOn;
  /**
   * Set when hideOn is "all": then any checked checkbox that did not match a show rule hides the
   * object.
   */
  boolean hideOnAll = false;
  boolean firstPaintHide = true;
  
  
  public MediaAnsedAccount() {
  }

  public void initData(Hashtable table, PanelApplet ma) {
    super.initData(table,ma);
    myInfo = (String)table.get("info");
    myCache = getParameter("cache");

    if(table.get("group") != null && !table.get("group").equals("")) {
      group = MediaGroupFactory.getMediaGroup((String)table.get("group"),myPage,myMagic,myCache,ma.myName);
      // Registering here is what lets memberChanged receive this group's checkbox changes.
      group.addElement(this);
    }
    sleepBlackout = Parameters.getParameter(this,"sleepHide",true);
    resetBlackout = Parameters.getParameter(this,"resetHide",true);
    hideOn = Parameters.getParameter(this,"hideOn","no");
    showOn = Parameters.getParameter(this,"showOn","yes");
    showOnm = Parameters.getParameter(this,"showOnm","");
    if(hideOn.equals("all")) {
      hideOnAll = true;
    }
        
  }

  public void drawAt(Graphics g, int x, int y, boolean backStore) {
    // Runs once, on the first paint. Showing through memberChanged clears firstPaintHide first, so
    // an object made visible before its first paint is not put to sleep.
    if(sleepBlackout && firstPaintHide) {
      sleep();
      firstPaintHide = false;
    }
    
    // With sleepHide off, a hidden object draws nothing. Clearing modified keeps it from being
    // reported as needing a repaint.
    if(blackout && !sleepBlackout) {
      modified = false;
      return;
    }
    
    super.drawAt(g,x,y,backStore);
  }
  
  public void wakeUp() {
    if(blackout) return;
    super.wakeUp();
  }

  /**
   * This call passes through the onEvent override, which does nothing while blackout is set. So
   * callers reset before setting blackout.
   */
  public void reset() {
    // reset event
    onEvent(3002);
  }
  
  /**
   * Only Vector payloads from MediaCheckboxText count. Element 0 is matched against the show and
   * hide names, element 1 against "true" or "false", and element 2 against "reset". The branches
   * are tried in order, so a name that is both showOn and hideOn shows the object.
   */
  public void memberChanged(MediaGroupMember member,Object par) {
    if(member instanceof MediaCheckboxText && 
       par instanceof Vector) {
      Vector v = (Vector)par;
      if(((String)v.elementAt(2)).equals("reset") && 
         !((String)v.elementAt(0)).endsWith("hide")) {
        // Reset runs before blackout is set, otherwise the overridden onEvent would swallow it.
        reset();
        blackout = true;
        stopBlink();
        if(sleepBlackout) {
          sleep();
        }
        modified = true;
        if(myApplet instanceof RepaintListener) {
          ((RepaintListener)myApplet).repaintMe(this);
        }
      } 
      else if((((String)v.elementAt(0)).equals(showOn) ||
               showOnm.indexOf(((String)v.elementAt(0))) != -1) &&
                ((String)v.elementAt(1)).equals("true")) {
        if(blackout) { 
          // bisogna mostrare
          firstPaintHide = false;
          blackout = false;
          if(sleepBlackout) {
            // Runs after blackout is cleared because the wakeUp override returns while blackout is
            // set.
            wakeUp();
          }
          modified = true;
          if(myApplet instanceof RepaintListener) {
            ((RepaintListener)myApplet).repaintMe(this);
          }
        }
      } 
      else if((((String)v.elementAt(0)).equals(hideOn) || hideOnAll) && 
               ((String)v.elementAt(1)).equals("true")) {
        if(!blackout) {
          if(resetBlackout) {
            // Also runs before blackout is set so the reset event is not dropped.
            reset();
          }
          blackout = true;
          stopBlink();
          if(sleepBlackout) {
            sleep();
          }
          modified = true;
          if(myApplet instanceof RepaintListener) {
            ((RepaintListener)myApplet).repaintMe(this);
          }          
        }
      }
     else
        if(((String)v.elementAt(0)).equals(showOn) && 
         ((String)v.elementAt(1)).equals("false") &&
         !blackout) {
        // Unchecking the showOn checkbox hides the object like a hide rule does.
        if(resetBlackout) {
          reset();
        }
        blackout = true;
        stopBlink();
        if(sleepBlackout) {
          sleep();
        }
        modified = true;
        if(myApplet instanceof RepaintListener) {
          ((RepaintListener)myApplet).repaintMe(this);
        }
      } 
    }
  }

  public boolean lostCursor() {
    if(blackout) return false;
    return super.lostCursor();
  }
  
  public boolean gainedCursor() {
    if(blackout) return false;
    return super.gainedCursor();
  }
  
  public void keyPressed(KeyEvent ke) {
    if(blackout) return;
    super.keyPressed(ke);
  }
  
  public void keyTyped(KeyEvent ke) {
    if(blackout) return;
    super.keyTyped(ke);
  }
  
  public void keyReleased(KeyEvent ke) {
    if(blackout) return;
    super.keyReleased(ke);
  }
  
  public void mouseEntered(MouseEvent me){
    if(blackout) return;
    super.mouseEntered(me);
  }
  public void mouseExited(MouseEvent me){
    if(blackout) return;
    super.mouseExited(me);
  }
  public void mousePressed(MouseEvent me){
    if(blackout) return;
    super.mousePressed(me);
  }
  public void mouseClicked(MouseEvent me){
    if(blackout) return;
    super.mouseClicked(me);
  }
  public void mouseReleased(MouseEvent me){
    if(blackout) return;
    super.mouseReleased(me);
  }
  public void mouseMoved(MouseEvent me){
    if(blackout) return;
    super.mouseMoved(me);
  }
  public void mouseDragged(MouseEvent me){
    if(blackout) return;
    super.mouseDragged(me);
  }

   public void cursorEnterRight() {
    if(blackout) return;
    super.cursorEnterRight();
  }
    public void cursorEnterLeft() {
    if(blackout) return;
    super.cursorEnterLeft();
  }
  public boolean moveCursorRight() {
    if(blackout) return false;
    return super.moveCursorRight();
  }
  public boolean moveCursorLeft() {
    if(blackout) return false;
    return super.moveCursorLeft();
  }

  public boolean moveCursorDown() {
    if(blackout) return false;
    return super.moveCursorDown();
  }

  public boolean moveCursorUp() {
    if(blackout) return false;
    return super.moveCursorUp();
  }

  public void onEvent(int key) {
    if(blackout) return;
    super.onEvent(key);
  }
  
  public void rcptMessage(String page,String magic,String name,String command,Object parameter,Vector par) {
    // While hidden, only this form's submit request gets through, e.g. with myForm "1" the command
    // must be "submitURL1_rqst".
    if(blackout && !("submitURL"+myForm+"_rqst").equals(command)) return;
    super.rcptMessage(page,magic,name,command,parameter,par);
  }

  public String getAnswerFeedback() {
    if(blackout) return null;
    // Always passes true to the superclass overload.
    return super.getAnswerFeedback(true);
  }

  public String getMenu(MouseEvent me) {
    if(blackout) return "";
    return super.getMenu(me);
  }

  public String getText()
  {
    String s=new String();

    // Concatenating group uses its toString, so an object without a group writes "group=null".
    s = "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" comma="+commaThousand+" group="+group+">";
    s+= getAnsedAnswer();
    s+= "</object>";
    return s;
  
  }  

  public boolean isDrop(MouseEvent me) {
    if(blackout) return false;
    return super.isDrop(me);
  }

  public boolean isDragTarget() {
   if(blackout) return false;
   return super.isDragTarget();
 }

 public void destroy() {
   super.destroy();
   // group is null when no group was configured in initData.
   if(group != null) {
      group.removeElement(this);
    }
  }
}
