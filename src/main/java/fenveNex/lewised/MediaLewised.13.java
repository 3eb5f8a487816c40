package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Vector;

/** "Lewis dot structures" applet.
 * Displays a Lewis dot structure, and provides a way for the student to construct one.
 */
public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener
{
  protected String form, formDK;

  protected boolean needsClearMessage = false;
  public boolean hasContentChanged() {
          // When either feature flag is active, the content is never reported as changed.
          if (Pack.removeFix("feature0188") ||Pack.removeFix("feature0188n") )return false;
          String answer = this.getAnswer();
          // An answer equal to the parsed reset value counts as unchanged, so a reset applet looks
          // untouched.
          if (answer==null || answer.trim().equals(resetRecall_parsed)) return false;
          return true;
  }

  public int myFullWidth, myFullHeight;

  protected le leMoving, leWithCursor;
  public le getCurrentTool() {return leMoving;}

  protected String atomLabelFontFace = "SansSerif";
  public String getAtomLabelFontFace() {return atomLabelFontFace;}

  protected int[] defaultBondSize;

  protected Vector objectVector = new Vector();
  public Vector getObjectVector() {return objectVector;}

  protected String resetRecall_parsed = "";
  protected String valueName, ansproName;

  protected Vector feedbackArg;

  protected boolean callTutorial = false;
  protected String tutName = "";
  public void callTutorial() {Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,tutName,"runWaitTutorial",null); }

  public le getLeWithCursor() {
    return leWithCursor;
  }
  protected void highlightLone(le debut) {
    le[] neighbor = debut.getNeighbor();
    boolean mode = debut.isHighlight();
    for (int i=0; i<Array.getLength(neighbor); i++) {
      // Bond neighbours (type 2) are skipped unless highlightBondNeighbor is set.
      if (neighbor[i] != null && (highlightBondNeighbor || neighbor[i].getType() != 2)) {
        if (mode == false) {
          neighbor[i].setHighlight(false,true,-1);
          neighbor[i].setActive(false);
        }
        else {
          // A neighbour is highlighted only if every other object it touches already has the new
          // highlight state; unhighlighting needs no such check.
          le[] neighbor2 = neighbor[i].getNeighbor();
          boolean go = true;
          for (int j=0; j<Array.getLength(neighbor2) && go == true; j++) {
            if (neighbor2[j]!=null && neighbor[i] != neighbor2[j] && neighbor2[j].isHighlight() != mode) go = false;
          }
          if (go == true) {
            neighbor[i].setHighlight(mode,true,-1);
            neighbor[i].setActive(false);
          }
        }
      }
    }
  }
  protected boolean highlighterMode = false;
  protected Vector noHighlightList;
  protected boolean highlightBondNeighbor = true;
  public boolean isNoHighlight(String symbol) {
    if (highlighterMode && noHighlightList != null && noHighlightList.contains(symbol)) return true;
    else return false;
  }
  protected boolean isSameCharge(String c1, String c2) {
    int x = this.getChargeValue(c1);
    int y = this.getChargeValue(c2);
    if ( x == y ) return true;
    else return false;
  }
  /**
   * Charges look like "%plus;", "%minus;", a number with either sign text before or after it, or a
   * bare number: "2%minus;" gives -2 and "%plus;3" gives 3. Anything that does not parse,
   * including null, gives 0.
   */
  protected int getChargeValue(String c1) {
    int x = 0;
    try {
      if (c1.equals("%minus;")) x = -1;
      else if (c1.equals("%plus;")) x = 1;
      else if (c1.startsWith("%minus;")) x = -1 * Integer.valueOf(c1.substring(7)).intValue();
      else if (c1.startsWith("%plus;")) x = Integer.valueOf(c1.substring(6)).intValue();
      else if (c1.endsWith("%minus;")) x = -1 * Integer.valueOf(c1.substring(0,c1.length() - 7)).intValue();
      else if (c1.endsWith("%plus;")) x = Integer.valueOf(c1.substring(0,c1.length() - 6)).intValue();
      else x = Integer.valueOf(c1).intValue();
    } catch (Exception e) {  }; //invalid input - zero charge
    return x;
  }



  public Vector buildGraphExcept(le debut, le except) {
    Vector graph = new Vector();
    int[] measures = buildGraphExcept(debut, graph, except);
    // Slots 5 and 6 are padded with zero so the table has the seven entries callers read from it.
    Vector table = new Vector(7);
    table.addElement(new Integer(measures[0]));
    table.addElement(new Integer(measures[1]));
    table.addElement(new Integer(measures[2]));
    table.addElement(new Integer(measures[3]));
    table.addElement(new Integer(measures[4]));
    table.addElement(new Integer(0));
    table.addElement(new Integer(0));
    Vector ret = new Vector(2);
    ret.addElement(graph);
    ret.addElement(table);
    return ret;
  }

  /**
   * Recursive depth-first worker for <code>buildGraphExcept(le, le)</code>.
   *<p>Collects the objects connected to <code>debut</code>, skipping <code>except</code> and the moving snap arrow,
   * and returns their total weight and bounding box.
   */

  public int[] buildGraphExcept(le debut, Vector graph, le except) {
    graph.addElement(debut);
    int[] data = new int[5];
    // Result layout: [0] total weight, [1] min x, [2] min y, [3] max right edge, [4] max bottom
    // edge, merged over every visited object.
    data[0] = debut.getWeight();
    data[1] = debut.getX();
    data[2] = debut.getY();
    data[3] = debut.getX() + debut.getWidth();
    data[4] = debut.getY() + debut.getHeight();
    le[] neighbor = debut.getNeighbor();
    for (int i=0; i<Array.getLength(neighbor); i++) {
      // A neighbour is followed only if it is not null, not one of the two moving snap arrow ends,
      // not already collected, and not the excluded object; the indexOf check stops cycles from
      // recursing forever.
      if ( neighbor[i] != null && (movingSnapArrow==null||( !neighbor[i].equals(movingSnapArrow[0]) && !neighbor[i].equals(movingSnapArrow[1]) ) ) && graph.indexOf(neighbor[i]) == -1 && neighbor[i] != except) {
        int[] temp = buildGraphExcept(neighbor[i], graph, except);
        data[0] += temp[0];
        data[1] = Math.min(data[1], temp[1]);
        data[2] = Math.min(data[2], temp[2]);
        data[3] = Math.max(data[3], temp[3]);
        data[4] = Math.max(data[4], temp[4]);
      }
    }
    return data;
  } 



  protected le[] movingSnapArrow;
  
  protected Vector listMoreBondingInvisible = new Vector();
  protected Vector listMoreBondingTempBond = new Vector();
  protected int moreBondingAngleBondShiftInX2 = 1;
  protected int moreBondingAngleBondShiftInY2 = 5;
  protected int moreBondingAngleDotShiftInX = 4;
  protected int moreBondingAngleDotShiftInY = 5;

  private void addTmpBond(int direction, leAtomSymbol edit, leAtomSymbol editPoint, le theElectron)
  {
    leElectron newElectron = new leBond(this, 0, 0, ((leElectron)theElectron).getNbElectron());
    
    int shiftX2 = moreBondingAngleBondShiftInX2;
    int shiftY2 = moreBondingAngleBondShiftInY2;
    
    if (theElectron.getType() == 1) {
      newElectron = new leDot (this, 0, 0, ((leElectron)theElectron).getNbElectron());
      shiftX2 = moreBondingAngleDotShiftInX;
      shiftY2 = moreBondingAngleDotShiftInY;
    }
    
    newElectron.setOrientation(direction);
    le[] theNeighbor = new le[2];
    theNeighbor[0] = edit; theNeighbor[1] = editPoint;
    // With no second atom and direction 0, 2, 5 or 7, the atom is stored as the second neighbour
    // and the first slot left null.
    if (editPoint == null && (direction == 2 || direction == 5 || direction == 0 || direction == 7)) {
      theNeighbor[0] = null;
      theNeighbor[1] = edit;
    }
    newElectron.setNeighbor(theNeighbor);
    
    int x = 0;
    int y = 0;
    
    // Offsets place the temporary bond at a corner of the atom: 8 lower left, 7 lower right, 5
    // upper right, 6 upper left; any other direction leaves it at the atom's own position.
    if (direction == 8) {
      x = - newElectron.getWidth() + shiftX2;
      y = edit.getHeight() - shiftY2; 
    }
    else if (direction == 7) {
      x = edit.getWidth() - shiftX2;
      y = edit.getHeight() - shiftY2; 
    }
    else if (direction == 5) {
      x = edit.getWidth() - shiftX2;
      y = - newElectron.getHeight() + shiftY2;  
    }
    else if (direction == 6) {
      x = - newElectron.getWidth() + shiftX2;
      y = - newElectron.getHeight() + shiftY2;
    }
    
    
    
    newElectron.setX(edit.getX() + x);
    newElectron.setY(edit.getY() + y);
    
    // The temporary bond and the real electron it replaces are added in step, so the two lists
    // stay aligned by index.
    this.listMoreBondingTempBond.addElement(newElectron);
    this.listMoreBondingInvisible.addElement(theElectron);
    
  }

  
  /**
   * For an atom with four neighbours, computes the translation for a bond placed at an extra angle
   * and adds the matching temporary bond.
   */
  public int[] findTranslateXY(int direction, int possibility, leAtomSymbol edit, leAtomSymbol editPoint, le theElectron)
  {
    int transX = 0;
    int transY = 0;
    
    int shiftX2 = moreBondingAngleBondShiftInX2;
    int shiftY2 = moreBondingAngleBondShiftInY2;

    // Only atoms with exactly four neighbours are handled; otherwise the translation is (0, 0) and
    // no temporary bond is added.
    if (edit.getNeighborNum() == 4) {
       if (direction == 5) {
         if ( possibility == 1 ) {
           if (editPoint != null) {
              // 0.134 and 0.5 scale the bond length; for a bond size of 100 and shifts of 1 and 5
              // this gives transX = 13 + 2 = 15 and transY = -50 - height + 10.
              transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
              transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           // The temporary bond is added even when editPoint is null; only the translation stays
           // zero then.
           addTmpBond(6, edit, editPoint, theElectron);
         } 
         else if (possibility == 3) {
           if (editPoint != null) {
             transX = (int) (edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                             - (defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) ((-edit.getHeight()) + (defaultBondSize[1] * -0.5) + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
       }
       else if (direction == 6) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 3) {
           if (editPoint != null) {
             transX = (int) (-(edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                               - (defaultBondSize[1] * 0.134)) - shiftX2 * 2);
             transY = (int) ((-edit.getHeight()) + (defaultBondSize[1] * -0.5) + editPoint.getHeight() 
                             - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
       }
       else if (direction == 8) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(6, edit, editPoint, theElectron);
         }
         else if (possibility == 2) {
           if (editPoint != null) {
             transX = (int) (-(edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                            - (defaultBondSize[1] * 0.134)) - shiftX2 * 2);
             transY = (int) ((edit.getHeight()) - (defaultBondSize[1] * -0.5) - editPoint.getHeight() 
                             + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
       }
       else if (direction == 7) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 2) {
           if (editPoint != null) {
             transX = (int) ((edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                            - (defaultBondSize[1] * 0.134)) + shiftX2 * 2);
             transY = (int) ((edit.getHeight()) - (defaultBondSize[1] * -0.5) - editPoint.getHeight() 
                             + shiftY2 * 2);
           }
           addTmpBond(6, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
       }
    }
    int[] translate = new int[2];
    translate[0] = transX;
    translate[1] = transY;
    return translate;
  }
  
  
  
  public boolean hasMoreBondingAtom() {
    boolean result = false;
    for (int i=0; i<objectVector.size(); i++) {
      le r = (le)objectVector.elementAt(i);
      // Keeps scanning after a match; true when any atom symbol has more than four neighbours.
      if (r.getType() == 3 && ((leAtomSymbol)r).getNeighborNum() > 4) result = true;
    }
    return result;
  }
  
  public void changeOtherMoreBondingAtom(boolean change, leAtomSymbol symbolAvoid) {
    for (int i=0; i<objectVector.size(); i++) {
      le r = (le)objectVector.elementAt(i);
      if (r.getType() == 3 && r != symbolAvoid) ((leAtomSymbol)r).setMoreBondingAtom(change);
    }
  }
  
  
  
  
  public void moveAtom(le r, int changeX, int changeY, le atomException) {
    Vector temp = new Vector();
    // Every object connected to r, except through atomException, is shifted by the same amount, so
    // the structure moves as one piece.
    if (atomException == null) temp = buildGraph(r);
    else temp = buildGraphExcept(r, atomException);
    Vector measures = (Vector)temp.lastElement();
    Vector graph = (Vector) temp.firstElement();
    for (int i=0; i<graph.size(); i++) {
      le b = (le)graph.elementAt(i);
      int x = b.getX();
      int y = b.getY();
      b.setX(x + changeX);
      b.setY(y + changeY);
    }
  }

  protected boolean isExtraZone(int zone) {
    return ((zone == 5 || zone == 6 || zone == 7 || zone == 8));
  }

  /**
   * Returns the angle 180 degrees away for the eight supported angles, or -1 for any other value.
   */
  protected int getOppAngle(int deg) {
    if (deg == 0) return 180;
    if (deg == 30) return 210;
    if (deg == 90) return 270;
    if (deg == 150) return 330;
    if (deg == 180) return 0;
    if (deg == 210) return 30;
    if (deg == 270) return 90;
    if (deg == 330) return 150;
    return -1;
  }
  /**
   * Pairs each direction with its opposite (0 and 1, 2 and 3, 5 and 8, 6 and 7); unknown
   * directions give -1.
   */
  protected int getOppDir(int direction) {
    if (direction == 0) return 1;
    if (direction == 5) return 8;
    if (direction == 2) return 3;
    if (direction == 6) return 7;
    if (direction == 1) return 0;
    if (direction == 8) return 5;
    if (direction == 3) return 2;
    if (direction == 7) return 6;
    return -1;
  }

  protected String answerHelp = "";

  /**
  * Returns the name of this applet if it answers the given key, otherwise null.
  * @param key A string that determines what information the applet is asking of
  *            the page JavaScript.
  */
  public String getEditorName(String key) {
    // answerHelp is compared to "" by reference, so an empty string built at run time still counts
    // as non-empty.
    if ( key.equals("submitURL"+form) || (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && formDK != null && key.equals("submitURL"+formDK)) ||  (!Pack.removeFix("fix0537a") && key.equals ("submitURLhelp") && ( answerHelp != null &&  answerHelp!="" ) )  ) return myName;
    else return null;
  }

  /**
  * Builds the URL-encoded reply for the given key.
  * @param key A string that determines what information the applet is asking
  * of the page JavaScript.
  */
  public String getStudentAnswer(String key) {
  if ( key.equals("submitURL"+form)
      )
  {
      String s_empty = getParameter("msg_empty");
      boolean hasempty = s_empty != null && s_empty.trim().length() > 0;
      String answer = this.getAnswer();
      boolean isempty = answer == null || answer.trim().length() == 0;
      // Submission is cancelled only when a msg_empty text exists, the answer is blank, and no
      // cancel message has yet been shown; after one cancel, needsClearMessage lets the next
      // submit go through.
      boolean cancel = (!needsClearMessage && hasempty && isempty);

      String[] result = new String[3];
      if(!cancel)
      {
        result = getFeedback();
        // An "Immediate" result means feedback is shown to the student instead of grading; its
        // text is looked up from result[1], and if that text is empty the result is sent as
        // "Wrong".
        if (result[0].equals("Immediate"))
        {
            s_empty = getLangText(result[1]);
            hasempty = s_empty != null && s_empty.trim().length() > 0;
            cancel = !needsClearMessage && hasempty;
            if ( !cancel ) result[0] = "Wrong";
        }
      }
      if (cancel)
      {

        // Set before replying so the same cancel message is not returned twice in a row.
        needsClearMessage = true;
        String toReplayToPage = "cancel feedback="+(s_empty == null ? "" : s_empty);
        return toReplayToPage;
      }
      if(!cancel)
      {
        // The array holds key/value pairs: twelve fixed slots (six pairs) plus one pair per
        // feedbackArg entry, each entry being a String[] of name and value.
        String st[] = new String[12 + (feedbackArg == null ? 0 : 2*feedbackArg.size())];



          st[0] = valueName;
          st[1] = answer;

          // The bounds start from the full applet size and zero so any object shrinks them; with
          // no objects the width and height come out negative (for example 0 - myFullWidth).
          int minx = myFullWidth;
          int maxx = 0;
          int miny = myFullHeight;
          int maxy = 0;

          for (int i = 0; i < objectVector.size(); i++)
          {
            le r = (le) objectVector.elementAt(i);
            minx = Math.min(minx, r.getX());
            maxx = Math.max(maxx, r.getX() + r.getWidth());
            miny = Math.min(miny, r.getY());
            maxy = Math.max(maxy, r.getY() + r.getHeight());
          }

          st[2] = ansproName + "width_lewis";
          st[3] = maxx - minx + "";

          st[4] = ansproName + "height_lewis";
          st[5] = maxy - miny + "";
          // For a "Convention" result the value is reported as "Correct" and the convention name
          // goes in its own field; otherwise the result kind and its argument are sent as value
          // and value_arg.
          if(result[0].equals("Convention"))
          {
            st[6] = ansproName + "type";
            st[7] = result[2];
            st[8] = ansproName + "value";
            st[9] = "Correct";
            st[10] = ansproName + "convention";
            st[11] = result[1];
          }
          else
          {
            st[6] = ansproName + "type";
            st[7] = result[2];
            st[8] = ansproName + "value";
            st[9] = result[0];
            st[10] = ansproName + "value_arg";
            st[11] = result[1];
          }
          for(int i = 0; this.feedbackArg != null && i < this.feedbackArg.size(); i++ )
          {
            String[] param = (String[])feedbackArg.elementAt(i);
            st[12+2*i] = ansproName + "arg_" + param[0];
            st[12+2*i+1] = param[1];
          }


          String reply = "";
          // Pairs whose key is null or empty are skipped, so unused slots add nothing; each kept
          // pair ends with "&", so a non-empty reply always has a trailing "&".
          for (int i = 0; i<st.length - 1; i+=2)
          {

            if(st[i] != null && !st[i].equals(""))
              reply += URLEncoder.encode(st[i] == null ? "" : st[i])
              + "=" + URLEncoder.encode(
              st[i + 1] == null ? "" : st[i + 1]) + "&";
          }

          return reply;
      }
  }
  else
  if ( 
      (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && formDK != null && key.equals("submitURL"+formDK))
      )
  {
    boolean anyChange = this.hasContentChanged();
    String reply = display_dontknow_IF_JavaJS(anyChange,!needsClearMessage);
    // The reply is compared by reference, so only the identical string instance returned for a
    // finished "don't know" leaves needsClearMessage unchanged.
    if(reply!="doneDK=true") needsClearMessage = true;
    return reply;
  }
  else
  if 
    ( 
      (!Pack.removeFix("fix0537a") && key.equals("submitURLhelp")
       && ( answerHelp != null &&  answerHelp!="" ))
    )
  {
        // The help reply is a single pair named by answerHelp holding the current answer.
        return URLEncoder.encode(answerHelp)
                      + "=" + URLEncoder.encode(getAnswer())  + "&";
  }
  return null;
  }
}
