package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/** Choice object
 */
public class eq0Choice extends eq0Rule {
    // type (quotient, ...) sert aussi pour le parametre d'applet
    private String type,choice,nochoice;
    private int PosCaret;
    // some caching
    private String choiceText, choicePopupText;
    private ChoicePanel choicePanel;
    private PanelApplet panelParent;
    private int _DDX, _DDY;
    private boolean initGrDone = false,selected=false,
        visible=true,modeAnstut=false,isGoodChoice=false;
    private String goodChoice;
    private int nbGoodChoice;

    public eq0Choice(AnsEd ansed) {
	// dummy and false constructor for overloading
	super(ansed);
    }

    public eq0Choice(AnsEd ansed,String strType) {
	super(ansed);
	// The descriptor is "type;choice" or "type;choice;visible". With no semicolon the whole string
	// is the choice and the type is empty.
	int i=strType.indexOf(";");
	if (i==-1) {
	    type="";
	    choice=strType;
	} else {
	    type = strType.substring(0,i);
	    choice = strType.substring(i+1);
	}
	i=choice.indexOf(";");
	if (i!=-1) {
	    // Any value other than "true" (ignoring case) makes the choice read-only. The flag is only
	    // changed when a third part is present.
	    visible = (choice.substring(i+1).equalsIgnoreCase("true"));
	    choice=choice.substring(0,i);
	}
	// mode anstut ?
	if (type.startsWith("anstut")) {
	    modeAnstut = true;
	    try {
		// In anstut mode the type is read by fixed offsets: the character at index 7 is the count
		// of good choices and the text from index 9 on is the good choice. A bad digit leaves the
		// count at 0, but a type shorter than 9 characters throws here.
		nbGoodChoice =Integer.parseInt(type.substring(7,8));
	    } catch (Exception evoid) { }
	    goodChoice = type.substring(9);
	    // Starting on the good choice counts as already good, so a later pick of the same value
	    // does not raise the applet counter again.
	    isGoodChoice = choice.equals(goodChoice);
	}
	init();
    }

    public eq0Choice(AnsEd ansed,String strType,String strChoice,boolean viz) {
	super(ansed);
	type=strType; choice=strChoice; visible=viz;
	init();
    }

    public eqBase getClone() { // for clone
	return new eq0Choice(theApplet,type,choice,visible);
    }

    public boolean isChoice() { return true; }

    /** Methode qui retourne la chaine representant la equation */
    public String EqToString(boolean NoPareces) {
	// The result uses the same three-part form the parsing constructor reads. getClone rebuilds
	// through the other constructor, which does not set anstut mode.
	return "\\choice;["+type+";"+choice+";"+visible+"]";
    }

    public String EqToTree2String(int nb) {
	return Spaces(nb)+"<choice: "+type+" ("+choice+")>";
    }

    public String EqToStringInsert(String LeftStr,String RightStr,boolean NoPareces) {
	return "\\choice;["+type+";"+choice+";"+visible+"]";
    }

    public String EqToHtml3(){    /** Transforme l'equation en une chaine */
	// The choice text is written outside the MATH markup, so the tag is closed before it and
	// reopened after it.
	return "</MATH>"+ruleToText()+"<MATH>";
    }

    public String ruleToText() {
        return choiceText;
    }

    public void show() { setVisible(true); }
    public void hide() { setVisible(false); }
    public void setVisible(boolean v) {
	visible=v;
	initGrDone=false;
    }

    public boolean isSame(eqBase eq) {
	// The cast assumes eq is an eq0Choice. Any other eqBase passed here throws ClassCastException,
	// because isChoice() is checked on this object and not on eq.
	if (isChoice()&&type.equals(((eq0Choice)eq).type)) {
	    return choice.equals(((eq0Choice)eq).choice);
	} else return false;
    }

    // lit les parametres et recupere ou cree le panel choice
    private void init() {
	nochoice = theApplet.getParameter("choice_"+type+"_no_choice");
	if (nochoice==null) nochoice="no_choice";
	choiceText = theApplet.getParameter("choice_"+type+"_item_"+choice);
	if (choiceText==null) choiceText=choice;
	// popup text?
	int i=choiceText.indexOf(";");
	if (i!=-1) { // parse text
	    choicePopupText = choiceText.substring(i+1);
	    choiceText = choiceText.substring(0,i);
	}
	// The page offset and parent panel are refreshed on every init, so the flying panel is placed
	// relative to the applet's current location.
	_DDX = theApplet.getLocationInPanelPage().x;
	_DDY = theApplet.getLocationInPanelPage().y;
	panelParent = (PanelApplet)theApplet.getPanelPageParent();
	// One ChoicePanel is shared per type through Pack. It is created and registered as flying only
	// when no panel exists yet for this type.
	if (choicePanel==null)
	    choicePanel = (ChoicePanel)Pack.getObject(
		            theApplet.myPage,
			    theApplet.myMagic,"ansed_choice_"+type);
	if (choicePanel==null) {
	    // le type n'avait pas de panel choice
	    choicePanel = new ChoicePanel(theApplet,type);
	    choicePanel.setFlying(panelParent);
	    choicePanel.init();
	}

    }

    // calcul de la taille du bloc
    protected void CalcDrawEq(AnsEd A0,Graphics g,int x0,int y0) {
	if (visible) {
	    if (!initGrDone) {
		// init sur la 1ere fois apres changement
		init();
		SetMode(g,0); ChangeSize(g,0);
		choicePanel.initGraphics(g);
		H=choicePanel.getH();
		BL=choicePanel.getBL();
		W=choicePanel.getW();
		// verifie si le min choiceText est bien bon
		FontMetrics fm = g.getFontMetrics(g.getFont());
		// The width must fit both the current item and the "no choice" item, each padded by one
		// font height. For example, a 40px label at a 12px height needs 52px.
		int l1=fm.stringWidth(choiceText)+fm.getHeight();// ++ une marge de 1/2
		SetMode(g,1);
		fm = g.getFontMetrics(g.getFont());
		String noChoiceText = A0.getParameter("choice_"+type+"_item_"+nochoice);
		if (noChoiceText==null) noChoiceText=nochoice;
		int l2=fm.stringWidth(noChoiceText)+fm.getHeight();
		if (l1<l2) l1 = l2;
		if (W<l1) {
		    // The wider width is pushed back into the shared panel, so every choice of this type
		    // grows to the widest item seen.
		    W=l1; choicePanel.setW(l1);
		}
		// ajoute la largeur du petit bouton
		W+=H;
		initGrDone=true;
		SetMode(g,0);
	    }
	} else {
	    // Read-only choices are drawn as "[ text ]" with no button. When nothing has been chosen
	    // they use mode 1.
	    SetMode(g,(choice.equals(nochoice))?1:0); ChangeSize(g,0);
	    FontMetrics fm = g.getFontMetrics(g.getFont());
	    W=fm.stringWidth("[ "+choiceText+" ]");
	    H=fm.getHeight();
	    BL=fm.getAscent();
	    SetMode(g,0);
	}
    }


    // calcul de la taille du bloc et drawing
    public void DrawSymbol(AnsEd A0,Graphics g,int _x0,int _y0,int calC,int calD) {
	if (visible) {
	    Color bc = g.getColor();
	    // draw bouton uniquement si box => gris
	    SetMode(g,(choice.equals(nochoice))?1:0);
	    ChangeSize(g,0);
	    g.drawLine(_x0,_y0,_x0+W,_y0);
	    g.drawLine(_x0,_y0,_x0,_y0+H);
	    g.drawLine(_x0+W-1,_y0+H-1,_x0+W-H,_y0+H-1);
	    g.drawLine(_x0+W-1,_y0+H-1,_x0+W-1,_y0+1);
	    // second level
	    g.setColor(Color.lightGray);
	    g.drawLine(_x0+W,_y0+H,_x0,_y0+H);
	    g.drawLine(_x0+W,_y0+H,_x0+W,_y0);
	    g.fillRect(_x0+W-H,_y0+1,H-1,H-2);
	    g.setColor(Color.white);
	    g.drawLine(_x0+W-H+1,_y0+2,_x0+W-2,_y0+2);
	    g.drawLine(_x0+W-H+1,_y0+2,_x0+W-H+1,_y0+H-2);
	    g.setColor(Color.darkGray);
	    g.drawLine(_x0+W-2,_y0+H-2,_x0+W-2,_y0+2);
	    g.drawLine(_x0+W-2,_y0+H-2,_x0+W-H+2,_y0+H-2);
	    // fleche v
	    int [] x={_x0+W-3*H/4,_x0+W-H/2,_x0+W-H/4};
	    int [] y={_y0+H/3,_y0+2*H/3,_y0+H/3};
	    g.setColor(bc);
	    if (selected) {
		// efface derriere (box separee du dessin equation
		g.fillRect(_x0+W-H,_y0,H,H);
		g.setColor(Color.white);
	    }
	    // dessine la fleche
	    g.fillPolygon(x,y,3);
	    // This is reference equality with Color.gray. The lighter blue is used only when the
	    // caller set that exact constant.
	    if (bc==Color.gray)
		g.setColor(PanelApplet.decodeColor("#8080FF"));
	    else g.setColor(Color.blue);
		g.drawString(choiceText,_x0+H/2,_y0+BL);
	    g.setColor(bc);
	    SetMode(g,0);
	} else { // not visible
	    Color bc = g.getColor();
	    if (bc==Color.gray)
		g.setColor(PanelApplet.decodeColor("#8080FF"));
	    else g.setColor(Color.blue);
	    SetMode(g,(choice.equals(nochoice))?1:0);
	    ChangeSize(g,0);
	    g.drawString("[ "+choiceText+" ]",_x0,_y0+BL);
	    g.setColor(bc);
	    SetMode(g,0);
	}
    }

    // Selection de la variable
    public eqBase FindCaretClick(int mouseX,int mouseY) { 
	if (visible) {
	    if (isPointInRect(mouseX,mouseY)) displayChoice();
	} else {
	    // sinon objet bloque
	    return new eq0Number(theApplet,AnsEd.OUTSIDE_AREA_PROOF);
	}
	return null;
    }
    // Gere le glisser-deposer
    public eqBase FindCaretDrag(int x0,int y0,int xx,int yy) {
	return null;
    }

    // variable
    public void DrawCaret(AnsEd A0,Graphics g) { 
	if(A0.Drag) {
	    super.DrawCaret(A0,g);
	    return;
	}    
	if(PosCaret==1){ // Apres
	    DrawCaretAt(A0, g, X+W,Y+BL-FD.ascent);
	} else if(PosCaret==0){
	    DrawCaretAt(A0, g, X,Y+BL-FD.ascent);
	}
    }
     
    // ------------- Routines de position du caret -------------- 

    protected boolean IsCarFirst() { 
	if(PosCaret!=0) return false;
	else return true;
    }

    protected boolean IsCarLast() { 
	if(PosCaret!=1) return false;
	else return true;
    }

    protected boolean CanGoLeft(eqBase prec) { 
	if(PosCaret==0) return false;
	else return true;
    }

    protected eqBase GoLeft(eqBase father) {
	PosCaret=0;
	return this;
    }

    protected eqBase GetLeftEnd() {
	PosCaret=0;
	return this;
    }

    // Envoie un boolean disant si le caret peut
    // se deplacer vers la droite.
    protected boolean CanGoRight(eqBase prec) {	
	if(PosCaret!=0) return false;
	else return true;
    }

    protected eqBase GoRight(eqBase father) {
	PosCaret=1;
	return this;
    }

    protected eqBase GetRightEnd() {
	PosCaret=1;
	return this;
    }

    // display choice panel
    private void displayChoice() {
	selected=true;
	theApplet.stopCaret();
	// search default into choice values
	choicePanel.setDefault(choice);
	choicePanel.setChoiceRoot(this);
	int yy=Y+2;
	// The panel is moved up so its full height TH stays at least 5px above the applet's bottom
	// edge.
	if (yy+choicePanel.getTH()>theApplet.mySize().height-5)
	    // deplace le choice-panel an pas coupe
	    yy=theApplet.mySize().height-5-choicePanel.getTH();
	choicePanel.setXY(X+2,yy,_DDX,_DDY);
	// insert panel
	panelParent.insertFlyingApplet(choicePanel,0,0,
				       panelParent.mySize().width,
				       panelParent.mySize().height,
				       "mouse_mousemotion_key");
	// appele start si flagse
	if (Pack.removeFix("fix0220"))
        choicePanel.start();
	choicePanel.repaint();
    }
    // stop panel
    private void removeChoice() {
	selected=false;
	theApplet.startCaret();
	panelParent.removeFlyingApplet(choicePanel);
	theApplet.repaint();
    }

    /** retour de la selection faite dans le flying panel */
    public void returnChoice(String c,String ct) {
	if (c!=null && ct!=null) {
	    // The whole equation is saved for undo before the choice changes.
	    theApplet.theMakeEquation.eqUndoString = theApplet.theMakeEquation.theEquation.EquationToStringInsert("|");
	    choice = c; choiceText = ct;
	    theApplet.OnEvent(0);
	    // mode anstut ?
	    if (modeAnstut) {
		// The shared anstut counter changes only on a transition into or out of the good choice.
		// The full solution fires when the counter reaches nbGoodChoice.
		if (!isGoodChoice&&choice.equals(goodChoice)) {
		    isGoodChoice = true;
		    theApplet.anstutGoodChoice++;
		    if (theApplet.anstutGoodChoice==nbGoodChoice)
			theApplet.GoodSolution(true);
		    else theApplet.DisplayText("MsgGood",true);
		} else if (isGoodChoice&&!choice.equals(goodChoice)) {
		    isGoodChoice = false;
		    theApplet.anstutGoodChoice--;
		    theApplet.DisplayText("MsgBackGoodBad",true);
		} else if (!choice.equals(goodChoice)) {
		    theApplet.DisplayText("MsgWrongChoice",true);
		}
	    }
	}
	// The panel is removed even when the selection is null, for example on a cancel.
	removeChoice();
    }

    // transformation de la variable en string (sans $$$)
    public String toString() { return choice; }

    // verifie si aucun choix n'a ete fait
    public boolean HasMissingTerms() { 
	return choice.equals(nochoice);
    }

    // Donne la solution proposee pour une boite !
    public String matchEditBox(Vector strs) {
	for (int i=0; i<strs.size(); i++) {
	    // This is an exact, case-sensitive match. It returns an empty string when no entry equals
	    // the current choice.
	    if (strs.elementAt(i).equals(choice))
		return choice;
	}
	return "";
    }

}
