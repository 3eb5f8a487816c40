package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URLEncoder;
import java.util.Vector;

public class MediaEleced extends PanelApplet 
  implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener
{

    public int myFullWidth, myFullHeight;

    protected String form;
    protected String formDK;
    protected boolean needsClearMessage = false;

    protected int spaceLeft = 60;
    protected int spaceOLeft = 20;
    protected int spaceOOut = 15;
    protected int spaceOIn = 10;
    protected int numRow = 5;
    protected MediaAnsed oLabels[];

    protected MediaAnsed oLabelCursor;
    protected Vector orbitalV[];
    protected int currentRow;
    protected el elMoving;

    protected String valueName; //prefix of element name
    protected String ansproName; //prefix of properties name

    protected Vector feedbackArg;
    
    protected boolean callTutorial = false; 
    protected String tutName = "";

    protected FontMetrics fntM;
    protected String answerHelp = "";
    
    public int getOrbitalPosY(int index, int currLength){
        if( index<0 || numRow<index)
            return -1;
        if( currLength < 0 || orbitalV[index].size()<=currLength)
            return -1;
        return ( ((elOrbital)(orbitalV[index].elementAt(currLength))).getY());   	
    }

    public int getCurrentOLabelPos(){
        if(oLabelCursor == null)
            return -1;
        for(int i=0;i<numRow;i++) 
            if(oLabelCursor == oLabels[i])
            return i;
    	return -1;
    }
    
    public int getOLabelPosX(int index){
        if( index < 0 || numRow < index)
            return -1;
        return getOLabelX(index);
    	
    }

    public int getOLabelPosY(int index){
        if( index < 0 || numRow < index)
            return -1;
        return getOLabelY(index);    	
    }
    
    public el getCurrentTool(){
    	return elMoving;
    }

    public boolean isMovingToolActive(){
    	if(elMoving!=null) return elMoving.isActive();
    	return false;
    }
    
    public int getCurrentRow(){
    	return currentRow;
    }

    public int getFontAscent(){
    	if(fntM != null) return fntM.getAscent();
    	return 0;
    }
   
    public int getOLabelFocusRow(){
        if(oLabelCursor != null) 
            for(int i=0;i<numRow;i++) {
                if(oLabelCursor == oLabels[i]) return i;
            }
    	else return -1;
        return -1;
    }

    public void callTutorial(){  // ask the tutorial to run
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tutName, "runWaitTutorial", null);
    }
    

    // x position where the next orbital of the row snaps to
    protected int closeSnapLeft(int currLength, boolean insideResize){
        // A row before the first one means the left margin: spaceLeft + spaceOLeft = 80 with the
        // defaults.
        if(currLength<0) return spaceLeft+spaceOLeft;
        int i = orbitalV[currLength].size();
        // An active orbital at the end of the row is the one being dragged, so it does not count
        // as a place to snap after.
        if (i>0 && ((elOrbital)orbitalV[currLength].elementAt(i-1)).isActive()) i--;
        int dis = spaceOIn;
        if(insideResize) dis = spaceOOut;

        // An empty row snaps after the end of the row above, with the wider spaceOOut gap.
        // Otherwise the gap is spaceOIn: a last orbital at x=100 with width 30 gives 140.
        if(i == 0) 
            return closeSnapLeft(currLength-1,true);
        else 
            return ( ((elOrbital)orbitalV[currLength].elementAt(i-1)).getX() ) 
            + ( ((elOrbital)orbitalV[currLength].elementAt(i-1)).getWidth() ) + dis;
    }
    

    public MediaAnsed getOLabel(int i){
        if(i>-1 && i<numRow) return oLabels[i]; 
        else return null;
    }

    // dashed line: dashes of length l1 separated by gaps of length l2
    public void drawBrokenLine(Graphics g,int x1,int y1,int x2,int y2, int l1,int l2){
       if(x1 == x2){
            int x = x1;
            int min = Math.min(y1,y2);
            int max = Math.max(y1,y2);
            
            // The last dash is cut at max. For example, l1=4 and l2=2 from 0 to 9 draw 0-4 and
            // 6-9.
            for(int y = min;y < max;y += (l1+l2)){
                g.drawLine(x,y,x,y+(((y+l1)>max)?(max-y):l1));                    
            }          
        }else if(y1 == y2){
            int y = y1;
            int min = Math.min(x1,x2);
            int max = Math.max(x1,x2);
            
            for(int x = min;x < max;x += (l1+l2)){
                g.drawLine(x,y,x+(((x+l1)>max)?(max-x):l1),y);                    
            }          
        }else{
            // Steps along the unit direction scaled by the dash length, then by the gap length.
            // The loop tests x only, which ends because vertical lines were handled above.
            double l = Math.sqrt((double)((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1)));
            double y1dx = (double)(x2-x1) / l * (double)l1; 
            double y1dy = (double)(y2-y1) / l * (double)l1;
            double y2dx = (double)(x2-x1) / l * (double)l2; 
            double y2dy = (double)(y2-y1) / l * (double)l2;
	
            double x = x1;
            double y = y1;

            boolean lessThan = true;
            if(x2 < x1) lessThan = false;
            
            while((lessThan && (x <= x2)) || (!lessThan && (x >= x2))){
                int x0 = (int)x;
                int y0 = (int)y;
                
                x += y1dx;
                y += y1dy;
                
                int x3;
                int y3;
                
                // The last dash is cut at the end point so it never runs past (x2, y2).
                if((lessThan && ((int)x > x2)) || (!lessThan && ((int)x < x2))){
                    x3 = x2;
                    y3 = y2;
                }else{
                    x3 = (int)x;
                    y3 = (int)y;
                }
	
                g.drawLine(x0,y0,x3,y3);
	
                x += y2dx;
                y += y2dy;
            }    	  
        }
    }


    public String getEditorName(String eName){
        // Returns this editor's name only for the submit fields it answers; any other field gives
        // null.
        if(eName.equals("submitURL" + form))  return myName;
        if(!Pack.removeFix("fix0537b")){
            if(eName.equals("submitURL" + "help") && answerHelp!=null && answerHelp != "")  return myName; 
        }
        if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186h")){
            if(formDK!=null && eName.equals("submitURL" + formDK))  return myName;
        }
        return null;
    }

    public String getStudentAnswer(String eName){
        if(!Pack.removeFix("fix0537b")){
            if(eName.equals("submitURL" + "help") && answerHelp!=null && answerHelp != ""){
                return URLEncoder.encode(answerHelp) + "=" + URLEncoder.encode(getAnswer()) + "&";
            }
        }
        if(!Pack.removeFix("feature0186")  && !Pack.removeFix("feature0186h") && 
        		formDK!=null && eName.equals("submitURL" + formDK)) {
            // The don't-know answer; anything other than "doneDK=true" means a message was shown,
            // so it is not shown again.
            String temp = display_dontknow_IF_JavaJS(hasContentChanged(),!needsClearMessage);
            if (temp != "doneDK=true") needsClearMessage = true;
    		return temp;
        }
        
        if(eName.equals("submitURL" + form)){
            String clMesg = this.getParameter("msg_empty");
            boolean doClMesg = 	(clMesg != null  &&  clMesg.trim().length()>0);
            String tmpAnswer = getAnswer();
            boolean ansIsEmpty = isAnswerEmpty(tmpAnswer);
            // The empty-answer message is shown only once; needsClearMessage is set below, so the
            // next submit of the same empty answer goes on to grading.
            doClMesg = doClMesg && !needsClearMessage && ansIsEmpty;

            String[] feedback = new String[3];
            if (!doClMesg) {
                feedback = getFeedback();
            
                if(feedback[0].equals("Immediate")){
                    clMesg = getLangText(feedback[1]);
                    doClMesg = (clMesg != null  && clMesg.trim().length()>0) && !needsClearMessage;
                    // Immediate feedback with no text to show, or one already shown, is sent on as
                    // a plain "Wrong".
                    if (!doClMesg) feedback[0] = "Wrong";
                }
            }
            if (doClMesg) {
            	needsClearMessage = true;
                // The "cancel feedback=" prefix makes the submit show the message instead of
                // recording the answer.
                return "cancel feedback=" + (clMesg==null?"":clMesg);
            }
            
            // Slots 0-5 hold the answer and the two sizes, 6-11 the feedback triple, and 12 onward
            // two slots per feedbackArg entry. For example, two entries give 6 + 4 + 6 = 16 slots.
            int len = 6;
            if(feedbackArg != null) len += (2 * feedbackArg.size() + 6);
            String[] pairs = new String[len];
            pairs[0] = valueName;
            pairs[1] = tmpAnswer;
    	    		
            // Bounds start at the applet's full size, so the reported width and height never fall
            // below myFullWidth and myFullHeight and only grow when an orbital sticks out. For
            // example, full width 300 and an orbital at x=-10 give minX -10 and maxX 300, so
            // width_elec is 310.
            int minX = 0, maxX = myFullWidth, minY = 0, maxY = myFullHeight;

            for(int i=0; i< numRow; i++){
                if(orbitalV[i].size()==0) continue;
                for(int j=0; j< orbitalV[i].size(); j++){
                    elOrbital orb = (elOrbital)orbitalV[i].elementAt(j);
                    minX = Math.min(minX,orb.getX());
                    maxX = Math.max(maxX,orb.getX() + orb.getWidth());
                    minY = Math.min(minY,orb.getY());
                    maxY = Math.max(maxY,orb.getY() + orb.getHeight());
                }
            }
   	
            pairs[2] = ansproName + "width_elec";
            pairs[3] = String.valueOf(maxX - minX);
            pairs[4] = ansproName + "height_elec";
            pairs[5] = String.valueOf(maxY - minY);
    		
            if(feedback[0].equals("Convention")){
                pairs[6] = ansproName + "type";
                pairs[7] = feedback[2];
                pairs[8] = ansproName + "value";
                pairs[9] = "Correct";
                pairs[10] = ansproName + "convention";
                pairs[11] = feedback[1];
            }else{
                pairs[6] = ansproName + "type";
                pairs[7] = feedback[2];
                pairs[8] = ansproName + "value";
                pairs[9] = feedback[0];
                pairs[10] = ansproName + "value_arg";
                pairs[11] = feedback[1];
            }

            if(feedbackArg != null){
                for(int i=0; i < feedbackArg.size(); i++){
                    String[] arg = (String[])feedbackArg.elementAt(i);
                    pairs[12 + 2*i] = "" + ansproName + "arg_" + arg[0];
                    pairs[12 + 2*i + 1] = arg[1];
                }
            }

            String rt="";
            // Walks the name/value pairs two at a time; a pair whose name is null or empty is left
            // out of the query string, and a null value is sent as empty.
            for(int i = 0; i < pairs.length - 1; i += 2){
                if(pairs[i] == null || pairs[i].equals("")){
                } else {
                    rt = rt + URLEncoder.encode((pairs[i]==null?"":pairs[i])) + "=" + URLEncoder.encode((pairs[i+1]==null?"":pairs[i+1])) + "&";
                }
            }
            return rt;
        }
    	return null;
    }


}
