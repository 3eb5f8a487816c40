/*
 * Relays selection messages between applets that share its page and magic. init registers the
 * applet with Pack and may evaluate an eval script. rcptMessage turns incoming messages into tab
 * switches, or into requests sent to applets named by its own parameters.
 */
package fenveNex.mail;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;

import java.util.Vector;

/** Applet qui relaie les messages de selection vers les applets concernees.
 */
public class Send extends PanelApplet implements Messages
{
	public void init()
	{
		String myPage_   = getParameter("page");
		String myMagic_  = getParameter("magic");
		String myName_   = getParameter("name");
		String myCache_  = getParameter("cache");

    myPage = myPage_;
    myMagic = myMagic_;
    setName(myName_);
    myCache = myCache_;
		Pack.setObject(myPage, myMagic, myName, myCache, this);
		
		String eval=getParameter("eval");
		// The eval script runs only when that parameter is given, after the applet is registered.
		if(eval!=null)
			Parser.eval(myPage, myMagic, myName, eval);
	}

	public void rcptMessage(String rcptPage, String rcptMagic, String rcptName,
			String message, Object objet, Vector vector)
	{
    if (message.equals("setTabVisible"))
    {
      try
      {
				String tag = (String)((Vector)objet).elementAt(0);
        setTabVisible(tag);
      }
      catch (Exception e) { e.printStackTrace(); }
    }

    if (message.equals("destSelected"))
    {
      Vector params = (Vector)objet;
      // The first vector element picks the parameter applet_selector_<element> that names the
      // target, which receives the whole vector unchanged as askSelected.
      Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
      	getParameter("applet_selector_"+(String)params.elementAt(0)),
        "askSelected", objet);
		}
		if (message.equals("answerSelected"))
		{
			String[] answer = (String[])objet;
			// answer[2] picks the applet_select_ parameter that names the target, so the array
			// needs at least three entries.
			Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
				getParameter("applet_select_"+answer[2]),
				"insertNewValue", objet);
			setTabVisible("messed");
		}
	}

	public boolean isBusy() { return false; }
}
