package fenveNex.panel;

import fenveNex.graphcalculator.PP2Manager;

/**
 * A PP2Manager that reads its parameters through an observer applet instead of from its own tag.
 */
public class PP2ManagerInFrame extends PP2Manager {
	PanelApplet myObserver;

public PP2ManagerInFrame(PanelApplet observer) {
	myObserver = observer;
}

public void init(String s) {
	super.init(s);
	myInit();
	offImage2 = null;
	super.repaint();
	}

/* cherche d'abord le parametre préfixé par le nom, puis le parametre simple */
public String getParameter(String paramName) {
	// "name" always returns this object's own name and never looks at the observer.
	if ((paramName!=null)&&(paramName.equals("name")))
		return myName;
	// Example: with the name "g1", asking for "color" first tries "g1:color" and only then
	// "color".
	String retour = myObserver.getParameter(myName+":"+paramName);
	if (retour!=null)
		return retour;
	return myObserver.getParameter(paramName);
	}
}
