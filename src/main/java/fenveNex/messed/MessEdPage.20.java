package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import java.net.URLEncoder;

public class MessEdPage extends PanelApplet
       implements 
			Messages, KeyListener, MouseListener, MouseMotionListener, FocusListener, AdjustmentListener, RepaintListener, TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener {





    
    private boolean needsClearMessage=false; //set true once a cancel/feedback message has been shown

    private String needsClearMessageWho;

    private boolean pageFormat=false;

    private String answerHelp;

    protected String myForm;

    protected String myFormDK;

    
	/**
	 * Returns a URL-encoded "name=value&" fragment for the given submit key, "cancel feedback=..."
	 * to stop the submit, or null when this page does not handle the key.
	 */
	public String getStudentAnswer( String theURL) {
		
		// The help request is checked first, so it is answered even when a form key would also
		// match.
		if (answerHelp!=null && theURL.equals("submitURLhelp")) {
			String buff=(URLEncoder.encode("answerHelp"))+"="+(URLEncoder.encode(getData()))+"&";
			return buff;
		}
		
		
		// don't know answer
		if (pageFormat && !Pack.removeFix("feature0186")&& !Pack.removeFix("feature0186i") && myFormDK!=null && theURL.equals(("submitURL")+myFormDK)) {
			//only display one dontknow
			String ret= display_dontknow_IF_JavaJS(hasContentChanged_(),!needsClearMessage);
			// Any result other than "doneDK=true" records that a message was shown, so later calls
			// pass false and only one don't-know prompt appears.
			if (ret!="doneDK=true") {
				needsClearMessageWho=myName;
				needsClearMessage=true;
			}
			return ret;
		}
		// save response
		if (!pageFormat && theURL.equals(("submitURL")+myForm)) {	
			String ret;
			
			String mimeType=getMimeType();
			
			String contentString; 
			if (mimeType!=null && mimeType.equals("text/textfield")) {
				
				String txt = getText(true);
				contentString= txt; 
			}
			else {
				contentString=getText(false);
			}
			
			String[] parms={ getParameter("name_content",myName), contentString,"mime_type",mimeType};
			
			
			// empty answer with a msg_empty message: cancel the submit and show the message once
			if(contentString.length()==0 && !needsClearMessage&& getParameter("msg_empty")!=null && !getParameter("msg_empty").equals("")) {
				needsClearMessage=true;
				needsClearMessageWho=myName;
				return "cancel feedback="+ (getParameter("msg_empty")==null?"":getParameter("msg_empty"));		
			}
			
			// A null name_content becomes an empty name; the trailing "&" lets fragments from
			// several pages be joined.
			ret=(
					(URLEncoder.encode(getParameter("name_content",myName)==null?"":getParameter("name_content",myName)))+"="+(URLEncoder.encode(contentString))+"&"
					+(URLEncoder.encode("mime_type"))+"="+(URLEncoder.encode(mimeType))+"&");

			return ret;
		}
		if (pageFormat && theURL.equals(("submitURL")+myForm)) {
			String err = getAnswerFeedback();
			// Answer feedback cancels the submit only the first time, and never when a
			// noAnswerFeedback parameter is present.
			if (!needsClearMessage && err!=null && getParameter("noAnswerFeedback")==null) {
							needsClearMessageWho=myName;

				needsClearMessage=true;

				return "cancel feedback="+err;
			}

			String[] parms={ getParameter("value_name",myName), getData()};
			String ret=(URLEncoder.encode(getParameter("value_name",myName)==null?"":getParameter("value_name",myName))+"="+(URLEncoder.encode(getData()))+"&");
			return ret;
		}
		return null;
	}

}
