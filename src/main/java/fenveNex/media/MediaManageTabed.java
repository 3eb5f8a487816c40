/*
 * Makes two sibling page objects, named by the tabedleft and tabedright parameters, act as one
 * answer unit, and draws nothing of its own. initData registers the object in Pack and subscribes
 * it to the form's submit messages. rcptMessage then handles each request in one of two ways. It
 * either shows the first non-empty feedback of the two siblings and cancels the submit, or it
 * acknowledges with both siblings' answers packed as "\set1;[[left];[right]]". Once both siblings
 * report initDone, insertAnswer parses a recall string in that same format back into them. The
 * flags nextClearAll and undoAll, together with lastContentModified, decide whether a sendEvent
 * goes to both siblings or only to the one that changed last.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaManageTabed extends PanelApplet implements MediaObjectInterface, Messages {


    protected int myHeight;
    protected int myWidth;
    protected int myAscent;
    protected int myDescent;

    protected String
            myGroup,
            myForm,myFormDK ;

    protected PanelApplet myApplet ;

    /**
     * Starting size in pixels; initData copies these into myWidth and myHeight and splits the
     * height evenly into ascent and descent.
     */
    protected int DEFAULT_HEIGHT = 2;
    protected int DEFAULT_WIDTH = 2;

    protected boolean modified = false;

    /*
    * init method of the object is called
    */
    protected boolean init = false;

    protected boolean needMessage = true;




    protected Vector
            groupOrder,
            recallMember ;
    protected Hashtable
            groupData;
    protected String
            recall ;

    protected boolean
            tabedLeftInit = false,
            tabedRightInit = false ;

    protected
            String
            tabedLeft, // name of the leftElement
             tabedRight // name of the rightElement
             ;

/**
 * Last answer string built for a submitURL or help request, in the format that insertAnswer
 * parses.
 */
protected String rec ; // answer


     int index ;

 String empty = "";
 double contentValue;

 protected MediaPopup popup;

   /**
    * name of the last element that sent contentModified
    */
   String lastContentModified = "";



   /**
    * true while a feedback cartoon is shown
    */
   boolean  popupCartoonIsVisible = false;
   /**
    * One-shot flag: the next setPopupCartoon also starts a removal timer, then clears this flag.
    */
   public boolean blockingPopup = false;






   /**
    * Set after insertAnswer runs and after the undoAll branch of sendEvent, so that the next
    * matching sendEvent is broadcast to both siblings; contentModified clears it.
    */
   boolean nextClearAll = false; // SEQUENCE
   /**
    * Set by the nextClearAll branch of sendEvent and by tooManyReset; contentModified clears it.
    */
   boolean undoAll = false; // SEQUENCE



/*
     * DON'T CHANGE HERE
     * Data is the table with all the parameters of the page (set in of the XML file)
     */

    public synchronized void initData(
                           Hashtable data,
                           fenveNex.panel.PanelApplet myApplet) {

        /*
        **	Demander son parent
        */
        this.myApplet = myApplet;


        /*
        **	Enregistrer ma presence dans le cache
        */
        myMagic = getParameter("magic");
        myPage = getParameter("page");
        myCache = getParameter("cache");


        /*
        **	Recuperer les formulaires associe a cet object
        */
        myForm = getParameter("form");
        myFormDK = getParameter("formDK");


        // Registers this object under page, magic and name so that siblings and Pack.getObject
        // lookups can reach it.
        Pack.setObject(myPage,myMagic,myName,myCache,this);

        Pack.subscribe(myPage, myMagic, myName,  "submitURL"+myForm);


        // The "don't know" form is only subscribed when both removeFix checks return false and a
        // formDK parameter was given.
        if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186d")){
          if(myFormDK != null) Pack.subscribe(myPage, myMagic, myName,  "submitURL"+myFormDK);
        }

        Pack.subscribe(myPage, myMagic, myName,  "submitURLhelp");


        myHeight = DEFAULT_HEIGHT;
        myWidth  = DEFAULT_WIDTH;
        // With the default height of 2, integer division gives an ascent of 1 and a descent of 1.
        myAscent = myHeight/2;
        myDescent = myHeight/2;



        // Both sibling names default to the empty string, and Pack.getObject is later cast on them
        // without checks, so the page must define both objects.
        tabedLeft = Parameters.getParameter(this,"tabedleft","");
        tabedRight = Parameters.getParameter(this,"tabedright","");


        // An empty recall means initDone inserts nothing.
        recall = Parameters.getParameter(this,"recall","");

    }


    public int getHeight() { return myHeight ; }
    public int getWidth() { return myWidth ; }


    public int getAscent() { return myAscent ; }
    public int getDescent() { return myDescent ; }


    public void validate(Graphics g){}


    public void draw(Graphics g,boolean editable) {}

    public void drawAt(Graphics g,int x,int y, boolean useAnchor) {}


    public void paint(Graphics g, boolean editable, boolean disable) {}


    public void drawAt(Graphics g,int x,int y,Component owner, boolean editable, boolean disable) {}


    public void onEvent(int type) {}

    public boolean lostCursor() {return true;}

    public boolean gainedCursor() {return true;}

    public boolean isEditable() {return false;}

    public boolean isResizable() {return true;}

    /*
          ** Resize this object.
     */
    public void resize(int width,int height) {
        // Only width and height change here; ascent and descent keep the values set in initData.
        myWidth  = width;
        myHeight = height;
    }



    
    public void setModified(boolean b) { }

    public boolean isModified() {return false;}

    /*
     ** there is no text for this object
     */
    public String getText () { return empty ; }

    public void copyClipboard() {}

    public void cutClipboard() {}

    public void pasteClipboard(String contentTxt, double contentDouble, String contentType, Object contentObject) {}
 
 
    /**
     * getAnswerFeedback
     *
     * @return String
     *
     * Retrieve the answer feedback
     * return the first (left-Right)
     */
    public String getAnswerFeedback(){
        // retrieve answerfeedback on tabedLeft

        String answerFeedbackLeft = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedLeft)).getAnswerFeedback();


        // retrieve answerfeedback on tabedRight
        String answerFeedbackRight = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedRight)).getAnswerFeedback();


        // return the first non-empty one, or empty
        if(answerFeedbackLeft != null && ! answerFeedbackLeft.equals("")){
            // The left sibling wins whenever it has text; for example, left "" and right "Try
            // again" returns "Try again".
            return answerFeedbackLeft;
        }else if(answerFeedbackRight != null &&  ! answerFeedbackRight.equals("")){
            return answerFeedbackRight;
        }else
          return "";
    }


   public String getAnswer() {
	   return empty;
		}

   public double getContentDouble(boolean userSectionContentDouble){
     return contentValue ;
   }
   
   public String getContentText(boolean userSectionContentText){
     return empty;
   }
   
   public String getContentType(boolean userSectionContentType){
     return empty;
   }
   
   public Object getContentObject(boolean userSectionContentObject){
     return empty;
   }


   public void repaintAsked(RepaintEvent repaintEvt) {
	   modified=  true ;
   }



   public void repaintMe(MediaObjectInterface movedObject){
   }


   public void keyTyped(KeyEvent ev) {}


    public void keyPressed(KeyEvent ev) {}


    public void keyReleased(KeyEvent ev) {}


    public void mouseClicked(MouseEvent ev) {}


    public void mousePressed(MouseEvent ev) {}

    public void mouseReleased(MouseEvent ev) {}


    public void mouseEntered(MouseEvent ev) {}


    public void mouseExited(MouseEvent ev) {}








    public void mouseDragged(MouseEvent ev) {}


    public void mouseMoved(MouseEvent ev) {}


    public void setAnswer(String answer) {}



    public boolean isContentModified() {return false;}

    public void sleep() {}


    public void wakeUp() {}


    public void mouseMovedNoFocus(MouseEvent ev) {}


    public boolean requestTAB() {return false;}


    public void setCartoon(String text){
        // Both the cartoon and the popup entry points share the same logic, so which kind is shown
        // depends only on the feedbackAs parameter.
        setPopupCartoon(text);
    }


    public void setPopupCartoon (String text) {

        popupCartoonIsVisible = true;

        // The comparison ignores case, and any value other than "popup", including a missing
        // parameter, falls back to a cartoon.
        if(Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
            super.setPopupCartoon(text);
        else // "cartoon"
            super.setCartoon(text);


        if(blockingPopup){
            Vector	v = new Vector	(2);

            /*
             **	Remove popup after 2 secondes
             */
            v.addElement("RemovePopup");
            v.addElement("2000");

            Pack.sendMessage(myPage,myMagic, myName, "module", myMagic, "timer", "setTimer", v);

            // Clearing the flag here means only the first cartoon after blockingPopup is set gets
            // an automatic removal timer.
            blockingPopup = false;
        }



    }


    public void cleanCartoon(){
        cleanPopupCartoon();
    }
    /** clean  popup
     */
    public void cleanPopupCartoon (){

        // Nothing is cleaned unless this object showed a cartoon itself; feedbackAs is read again
        // so the same kind that was shown is the one removed.
        if(popupCartoonIsVisible){

            if(Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
                super.cleanPopupCartoon();
        else // "cartoon"
                super.cleanCartoon();

            popupCartoonIsVisible = false;
        }
    }


    /* insert the values alternately in the leftElement and in the RightElement
     *
     * items are separated by ";", an item may be enclosed in [] (nested [] are kept)
     *
     * a token starting with "\" or "%" is inserted together with the following token
     *
     * @param   answerToInsert String to insert in the tabulation
     *
     */
    public void insertAnswer(String answerToInsert){


        // The delimiters are returned as tokens so that brackets and semicolons can drive the
        // parse; the string needs at least four tokens, or nextToken throws
        // NoSuchElementException.
        StringTokenizer recallTokenizer = new StringTokenizer(answerToInsert, "[];", true);



         // switch between one receiver to another
        String receiver =  tabedLeft ; // just to init the inner loop

        // skip the leading tokens
        recallTokenizer.nextToken();recallTokenizer.nextToken();recallTokenizer.nextToken();
        // For "\set1;[[a];[b]]" the three skipped tokens are "\set1", ";" and "[", so parsing
        // starts at the second "[".
        String token = recallTokenizer.nextToken();

        // One Vector is reused for every item: the first setElementAt fails on the empty vector
        // and falls back to addElement, and later items replace element 0.
        Vector vector= new Vector (2);

        // for each item do
        while(recallTokenizer.hasMoreTokens()){
            StringBuffer st = new StringBuffer(100);


            // put all item inner the delimeters
            // inner a receiver...
            boolean out = false;

            while (!out) {
                if (token.equals("[")){       // item is inner []
                    // Bracket depth counter: inner "[" and "]" are copied into the item, and only
                    // the closing bracket that brings the depth back to zero is dropped, so
                    // "[[x]]" yields "[x]".
                    int open =1;
                    while(open>0){
                        token =  recallTokenizer.nextToken() ;
                        if (token.equals("]")) {
                            if( (--open)!=0) st.append(token);
                        }else if (token.equals("[")){
                            ++open;
                            st.append(token);
                        }else st.append(token);
                    }
                } else if (token.startsWith("\\") || token.startsWith("%")) {
                 // insert

                    st.append(token);
                    // The token after an escape is appended directly, so a following ";" or
                    // bracket becomes part of the item instead of being parsed.
                    token = recallTokenizer.nextToken(); // one by one !!!!
                    st.append(token);
                    
                } else if (token.equals(";")){
                    // change the current receiver
                    out= true;
                }else {  // just a word
                st.append(token);
                }
                
               // The item also ends when the tokens run out, so the last item needs no trailing
               // ";".
               if (recallTokenizer.hasMoreTokens()) {
                   token =  recallTokenizer.nextToken() ;
                } else {
                    out = true;
                }
                if(!recallTokenizer.hasMoreTokens()){
                    out = true;
                }
            }

            try {
                      vector.setElementAt(st.toString(), 0);
            } catch (Exception e) {
              vector.addElement(st.toString());
            }
            //  send it to the receiver
            Pack.sendMessageNow(myPage, myMagic,myName, myPage,myMagic, receiver,"insertAnswer",vector);
           // After the first item the receiver stays tabedRight, so the first item goes to the
           // left sibling and every later item goes to the right one.
           receiver =  tabedRight ; // fill in the pack in alternate

        }


        // Arms the broadcast path of sendEvent right after an insert.
        nextClearAll = true;

    }

    
 public synchronized void rcptMessage(
                         String rcptPage,
                         String rcptMagic,
                         String msgFrom,
                         String msgId,
                         Object content,
                         Vector vector) {
		

	if(msgId.equals("focusLost") ) { // perhaps a new content was inserted
	}
        
        
        
        
     if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186d")){
         // Any contentModifiedRemoveCartoon message resets the flag without cleaning the display,
         // so answer feedback can be shown again on the next submit.
         if(myFormDK != null && msgId.equals("contentModifiedRemoveCartoon") ) { 

                 popupCartoonIsVisible = false;
         }

         if(myFormDK != null && msgId.equals("submitURL"+myFormDK+"_rqst") ) {


             // A true result marks a cartoon as visible, which blocks the answer-feedback branch
             // below until the flag is reset.
             if(display_dontknow_IF(hasContentChanged(),!popupCartoonIsVisible,rcptPage,rcptMagic,msgFrom,myFormDK))
                 popupCartoonIsVisible= true;

         }
     }

			if( msgId.equals( "submitURL"+myForm+"_rqst" )){

			// feedback anser...
			String answerFeedback = getAnswerFeedback();

			// Feedback is shown and the submit cancelled only when no cartoon is up, a sibling has
			// non-empty feedback and noAnswerFeedback is absent; in every other case the answers
			// are acknowledged.
			if (  (!popupCartoonIsVisible) && (answerFeedback!=null) && (! answerFeedback.equals(""))  && (( getParameter("noAnswerFeedback") == null ))    ) { // feedback propriated to a question
				setCartoon(answerFeedback );
				Pack.sendMessage(myPage,myMagic,myName,rcptPage,rcptMagic,msgFrom,"submitURL"+myForm+"_cancel",null);


			}else {

				//  retrieve recall array...

				String	recallLeft,recallRight ;
				recallLeft = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedLeft)).getAnswer();
				recallRight = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedRight)).getAnswer();

				//	Prepare the answer
				rec =
				"\\set1;[["+ recallLeft  + "];";
				// With left answer "a" and right answer "b", rec becomes "\set1;[[a];[b]]", which
				// insertAnswer splits back into "a" and "b".
				rec +=
				"["+ recallRight + "]]";

				String	[]parameters = new String[2];


				// The answer is keyed by name_eq when that parameter is present, and by this
				// object's name otherwise.
				parameters[0] = getParameter("name_eq") == null?myName:getParameter("name_eq");
				parameters[1] = rec;


				//	Send the answer
				Pack.sendMessage(myPage,myMagic,myName,rcptPage,rcptMagic,msgFrom,"submitURL"+myForm+"_ack",parameters);

			}



	}else if(  msgId.equals( "submitURLhelp_rqst" ) ) {
		debugGwen("submitURLhelp_rqst");


				// retrieve recall array...

				String	recallLeft,recallRight ;
				recallLeft = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedLeft)).getAnswer();
				recallRight = ((MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedRight)).getAnswer();

				//	Prepare the answer
				rec =
				"\\set1;[["+ recallLeft  + "];";
				rec +=
				"["+ recallRight + "]]";

				String	[]parameters = new String[2];


				// Same packing as the submit branch, but keyed by answerHelp; no feedback check is
				// made before the help answer is sent.
				parameters[0] = getParameter("answerHelp");
				parameters[1] = rec;

debugGwen("rec=" + rec);
				//	Send the answer
				Pack.sendMessage(myPage,myMagic,myName,rcptPage,rcptMagic,msgFrom,"submitURLhelp_ack",parameters);



	}else if (msgId.equals("insertAnswer")){


			// The parent page's everybodyIsReady flag is held false while insertAnswer sends items
			// to the siblings, then set to true afterwards.
			if(myApplet instanceof PanelPage2)
				((PanelPage2)myApplet).everybodyIsReady = false;

			// content must be a Vector whose first element is the String to parse.
			insertAnswer((String) ((Vector)content).elementAt(0));

			if(myApplet instanceof PanelPage2)
				((PanelPage2)myApplet).everybodyIsReady = true;


	}else if(msgId.equals("initDone")){


	// init working one by one the two ojects...

debugGwen("initDone from " + msgFrom);
				// Each sibling reports on its own, so the flags collect the two reports in any
				// order; a sender that matches neither name is ignored.
				if(msgFrom .equals(tabedLeft))
					tabedLeftInit = true;
				else if ( msgFrom  .equals(tabedRight) )
					tabedRightInit = true;




				if( tabedLeftInit && tabedRightInit ){


					// Once both flags are true they stay true, so any further initDone repeats the
					// recall insert.
					if(!recall.equals("")) insertAnswer(recall);


					if(myApplet instanceof PanelPage2)
						((PanelPage2)myApplet).everybodyIsReady = true;



				}

			}else if( msgId.equals("contentModified")){

					// Any edit disarms both broadcast flags, and the sender becomes the sole
					// target of later sendEvent messages.
					nextClearAll = false ;
					undoAll = false ;
                                        
                                        lastContentModified = msgFrom;
				
			}else if( msgId.equals("sendEvent")){


					// content must be an Integer; the two codes alternate, since 3002 after an
					// insert arms undoAll, and 3003 then re-arms nextClearAll, each time being
					// sent to both siblings.
					if(undoAll
					   && ((Integer)content).intValue() == 3003 ){ // translation in a good value




						// Forwarded with the original sender's page, magic and name as the source,
						// not this object's.
						Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedLeft,"sendEvent", content);

						Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedRight,"sendEvent", content);

                        lastContentModified = "" ;

                        nextClearAll = true ;

					} else if(nextClearAll 
							  && ((Integer)content).intValue() == 3002 ){ // translation in a good value


						Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedLeft,"sendEvent", content);

						Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedRight,"sendEvent", content);

                        nextClearAll = false ;

						undoAll = true ;

                        lastContentModified = "" ;

					}else if( !lastContentModified .equals("")){

						Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,lastContentModified,"sendEvent", content);

				}

			}else if( msgId.equals("tooManyReset")){

				// Sends bigReset to the sibling that did not send tooManyReset, and arms undoAll
				// whichever sibling sent it.
				if(msgFrom .equals(tabedLeft))
					Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedRight,"bigReset", null);
				else if ( msgFrom  .equals(tabedRight) )
					Pack.sendMessage(rcptPage,rcptMagic,msgFrom,myPage,myMagic,tabedLeft,"bigReset", null);

				undoAll = true ;

				
			}
			


    }


/*
 ** DON'T CHANGE HERE
 */
public boolean isBusy() {return false;}

  /**
   * destroy the object
   */
  public void destroy(){

  }



public Point getAnchor(){
  // Both coordinates are Integer.MAX_VALUE.
  return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
}





	public boolean hasContentChanged (){
	        if(!Pack.removeFix("feature0188")  && !Pack.removeFix("feature0188j") ){
		// Short-circuit evaluation means the right sibling is not queried when the left one
		// already reports a change; when either removeFix check is true the result is always
		// false.
		if(( (MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedLeft)).hasContentChanged() ||
  		   ( (MediaObjectInterface)Pack.getObject(myPage,myMagic,tabedRight)).hasContentChanged()   )
			return true;
		else return false;
	     }else{
	       return false;
	     }
	}



}
