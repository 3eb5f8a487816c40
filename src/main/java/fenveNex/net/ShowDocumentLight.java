/*
 * Applet that takes page, magic and name from its HTML parameters and evaluates the "eval" then
 * "eval2" parameter scripts through Parser.
 */
package fenveNex.net;

import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;

import java.awt.Color;
import java.awt.Graphics;

public class ShowDocumentLight extends PanelApplet {
    public boolean evalDone = false;
    

    public void init() {
	setBackground(Color.white);
	myPage = getParameter("page");
	myMagic = getParameter("magic");
	setName(getParameter("name"));
	doEval();
    }

    public void paint(Graphics g) {
	doEval();
    }

    /**
     * Called from both init and paint; synchronized with evalDone so the scripts run only on the
     * first call.
     */
    private synchronized void doEval() {
	if (! evalDone) {
	    evalDone = true;
	    String s = getParameter("eval");
	    if (s != null)
		Parser.eval(myPage, myMagic, myName, s);
	    s = getParameter("eval2");
	    if (s != null)
		Parser.eval(myPage, myMagic, myName, s);
	}
    }

}
