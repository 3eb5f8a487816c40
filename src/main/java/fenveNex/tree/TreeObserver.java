package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.toolkit.MyWindow;
import fenveNex.toolkit.SimpleButton;
import fenveNex.toolkit.SimpleButtonListener;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.util.StringTokenizer;
import java.util.Vector;

/**
This class is meant to manage a tree-like data structure, and is intended to deal with Domains (fenveNex.tools.Domain).
It is used for fast tree observation, tree expanding, collapsing, and knowledge flags, goal selection
 @see fenveNex.tree.Tree
 @see fenveNex.tools.Domain
*/

public class TreeObserver extends Selector
                           implements Runnable,Messages, SimpleButtonListener{

    protected BitState[] currentSelection; // selection z
    protected BitState[] originalSelection; // original goal for reset
    protected BitState[] prepSelection; // prerequisites
    protected BitState[] mask; // mask
    protected BitState[] originalMask; // original mask for reset

    protected Domain[] domains;
    protected Vector[] fastFind; // per domain: item index -> leaf
    protected String originalName;
    public static int MaxNameGrade = 40; // truncate grades' names

    /**
    closeState is a boolean. If false, then there is no problem if the state received as the url arguments is not ideal,
    i.e. a subset of the closure of its extension, i.e. something stable and coherent.
    If true, and the initial state is not perfect, it is replaced by its closure.
    */
    protected boolean closeState;
    protected BitState[][] undoListSelect; // selections saved for undo

    protected boolean doConfirm = false; // display a warning screen when updating
    protected boolean doConfirmLecture=false; // display a warning screen when choosing a goal, asking if we skip prerequisites?
    protected boolean allowMaskItems=false; // allow masking items
    protected Tree click;

    protected String nbOfItems; // name of the receiver of the number of selected items
    protected boolean displayNumber; // whether the node name is prefixed with a number
    protected String nameCartoon; // name of the receiver of explanations
    protected int maxWarning; // max number of warning lines displayed at once
    protected Vector nameWarning; // warning lines, for scrolling forward/back
    protected String textWarning; // the beginning of warning
    protected int stepWarning; // step for scrolling down or up
    protected int fntHeight=12; // font height

/****************************************************************************************/

    public void loadTree() {
        String s;
        nbOfItems=getParameter("nbItemsName");
        s=getParameter("displayConfirm");
        if (s!=null&&s.equals("true"))
            doConfirm=true;
        s=getParameter("allowMaskItems");
        if (s!=null&&s.equals("true"))
            allowMaskItems=true;
        s=getParameter("displayConfirmLecture");
        if (s!=null&&s.equals("true"))
            doConfirmLecture=true;
        nameCartoon=getParameter("nameCartoon");
        originalName=getParameter("nameCurriculum");
        s=getParameter("displayNumber");
        if (s!=null&&s.equals("true"))
            displayNumber=true;
        else displayNumber=false;
        s=getParameter("close");
        if (s==null)
            closeState=true;
        else if (s.equals("false"))
            closeState=false;
        else closeState=true;

        // domains
        StringTokenizer domainsTokenizer=new StringTokenizer(getParameter("domainList"),",");
        Vector domainsVector=new Vector(domainsTokenizer.countTokens());
        Domain d; String domainTst;
        while (domainsTokenizer.hasMoreTokens()) {
            domainTst=domainsTokenizer.nextToken();
            d=new Domain(domainTst,myMagic,this);
            if (d.getNbItems()==0)
                System.err.println("TreeObserver: domain "+domainTst+" contains 0 element. Not used");
            else domainsVector.addElement(d);
        }
        // Only domains with at least one item survive, so every index below refers to a non-empty
        // domain and domains.length may be smaller than the token count.
        domains=new Domain[domainsVector.size()];
        // One saved selection per domain for each undo slot; undoCpt picks the row, so this must
        // be sized after empty domains are dropped.
        undoListSelect=new BitState[undoMaxIndex][domains.length];

	    // fast lookup
        fastFind=new Vector[domains.length];
	    for (int i=0; i<domains.length; i++) {
	        domains[i]=(Domain)domainsVector.elementAt(i);
		    // Capacity only; the vector stays empty until the tree exists and is filled with one
		    // placeholder per item.
		    fastFind[i]=new Vector(domains[i].getNbItems());
	    }

        // the arrays of selections and Masks
        prepSelection=new BitState[domains.length];
        currentSelection=new BitState[domains.length];
        originalSelection=new BitState[domains.length];
        mask=new BitState[domains.length];
        originalMask=new BitState[domains.length];

        for (int i=0; i<domains.length; i++) {
            s=getParameter("selection_"+domains[i].getName());
            if (s==null) {
                // A missing selection becomes the empty string, which yields the state parsed from
                // no items rather than failing.
                s=new String();
                System.err.println("In TreeObserver, selection_"+domains[i].getName()+" not found.");
            }
            if (closeState) // there might be errors in the input, better compute the Closure
                currentSelection[i]=domains[i].getBitStateClose(s);
            else currentSelection[i]=domains[i].getBitState(s);
            originalSelection[i]=new BitState(domains[i].getName(),currentSelection[i]);
            s=getParameter("mask_prereq_"+domains[i].getName());
            if (s==null)
                s=new String();
            if (closeState) // we could store them all close, this way we compute only once
                prepSelection[i]=domains[i].getBitStateClose(s);
            else prepSelection[i]=domains[i].getBitState(s);
            // With lecture confirmation, prepSelection is replaced by the complement of the
            // lecture mask, discarding the prerequisite state read just above; it is not closed.
            if (doConfirmLecture) { // we must get only the lectures here
                s=getParameter("mask_lecture_"+domains[i].getName());
                // getParameter may return null here, unlike the other parameters, which get an
                // empty-string default.
                prepSelection[i]=domains[i].getBitState(s).complement();
            }
            s=getParameter("mask_"+domains[i].getName());
            if (s==null) {
                s=new String();
                System.err.println("In TreeObserver, mask_"+domains[i].getName()+" not found.");
            }
            // Masks are never closed, whatever closeState says.
            mask[i]=domains[i].getBitState(s);
            originalMask[i]=new BitState(domains[i].getName(),mask[i]);
        }

        // THE REAL CALL STARTS HERE !
        super.loadTree();

        // Each slot first gets a detached Tree so that an item with no matching leaf still has a
        // target for select, mask and flags; real leaves then overwrite their slot.
        for (int i=0; i<domains.length; i++) {
            for (int item=0; item<domains[i].getNbItems(); item++)
                fastFind[i].addElement(new Tree(this));
            for (Tree t=arbre.firstLeaf(); t!=null; t=t.nextLeaf()) {
                int k=domains[i].getIndex(t.getLabel());
                if (k!=-1)
                    fastFind[i].setElementAt(t,k);
                // The prefix is the label text after the first underscore, e.g. label "ch_12" and
                // name "Sets" give "12: Sets"; with no underscore the whole label is used.
                if (displayNumber&&i==0)
                    t.setName(t.getLabel().substring(t.getLabel().indexOf("_")+1)+": "+t.getName());
            }
        }
        arbre.setLabel("rootTree");
        // Read-only trees keep their flags, so the flag column is only seeded for editable trees.
        if (!readOnly) // just to see all flags
            arbre.setFlags("$");
        arbre.openRight();
        arbre.click(); // otherwise click not drawn
        // labels to the nodes
        for (int i=0; i<domains.length; i++) {
            // Flags must be set before selection so masks and goals are drawn over the
            // prerequisite marks.
            updateFlagsTree(i); // check know things
            updateSelectTree(i); // check mask to check goals
        }
        // Passing null updates the selection state without drawing, since no graphics are ready
        // during loading.
        arbre.updateSelect(null);
        if (originalName==null||originalName.length()==0)
            arbre.setName(Text.getText().readHashtable("newgoal"));
        else arbre.setName(originalName);
    }

    public String applyName() {
        String s=arbre.getName();
        if (s==null||s.equals(""))
            s=Text.getText().readHashtable("newgoal");
        // Names longer than MaxNameGrade are cut, e.g. a 50-character name keeps only its first 40
        // characters.
        if (s.length()>MaxNameGrade)
            return s.substring(0,MaxNameGrade);
        return s;
    }

    public Vector applyDomain() { // parms must be interface
        // return: ApplyDomain_inequalities \inequalities ApplyMask_inequalities \inequalities
        if (domains==null||arbre==null)
            return new Vector(0);
        // Four entries per domain: the applyDomain key, its selection, the applyMask key and its
        // mask.
        Vector arguments=new Vector(domains.length*4);
        String fmt=getParameter("formatOutput"); // expecting #{}
        for (int i=0; i<domains.length; i++) {
            arguments.addElement("applyDomain_"+domains[i].getName());
            // Only the exact value "#{}" selects the extended form; any other or missing value
            // gives the reduced form.
            if (fmt!=null&&fmt.equals("#{}")) // old format
                arguments.addElement(domains[i].extendForm(currentSelection[i]));
            else arguments.addElement(Domain.reduceForm(currentSelection[i]));
            arguments.addElement("applyMask_"+domains[i].getName());
            if (fmt!=null&&fmt.equals("#{}")) // old format
                arguments.addElement(domains[i].extendForm(mask[i]));
            else arguments.addElement(Domain.reduceForm(mask[i]));
        }
        return arguments;
    }

    // ****************************************************************************************
    // input devide and variables processing
    // ****************************************************************************************

    protected void clickBox(Tree t,boolean actionIsMask){
        click=t;
        // Non-short-circuit & is used, so both flags are evaluated, but masking happens only when
        // both are true.
        if (actionIsMask&allowMaskItems)
            clickBoxNow(true);
        else {
            // Clicks on masked nodes are ignored unless they toggle the mask.
            if (click.isMask())
                return;
            // we don't allow subsets of masks
	        if (doConfirm) {
                // redefine the state after click, lucky: we know just one bit has changed
                // trick to retrieve the original domain
                int j=0, i=-1;
	            String s="";
                // Finds the first domain containing the clicked label; i is the item index within
                // domain j.
                while (i==-1&&j<domains.length) {
                    i=domains[j].getIndex(click.getLabel());
                    if (i==-1) j++;
                }
                if (i==-1) {
                    System.err.println("TreeObserver, clickBox: "+click.getLabel()+" not found.");
                    return;
                }
                BitState sAfter=new BitState(domains[j].getName(),currentSelection[j]);
	            // The warning window shows at most this many link lines, never fewer than 1, e.g.
	            // height 300, font 12 and spacing 1 give 25-7=18.
	            maxWarning=Math.max(1,(int)(offDim[represent*2].height/(fntHeight*MyWindow.SpaceLine))-7);
		        nameWarning=new Vector();
                // The test uses the state before the click: an unselected node is being added.
                if (!click.isSelected()) { // adding new item
                    sAfter.set(i);
                    if (closeState)
		                sAfter=domains[j].getClosure().close(sAfter);
                    // A symmetric difference of 1 means closing added nothing beyond the clicked
                    // item, so the change is applied without a prompt.
                    if (sAfter.symDiffCard(currentSelection[j])==1) {
                        // only the clicked item is added, no confirmation needed
                        clickBoxNow();
                        return;
                    }
                    s=Text.getText().readHashtable("additems")+"\n";
		            textWarning=new String(s);
		            String a,b;
                    for (int bit=0; bit<sAfter.width(); bit++) {
                        // Bits are walked in table-of-contents order; -2 means no ordering, so the
                        // raw bit is used, and -1 skips the bit.
                        int idx=domains[j].getTocOrder(bit);
                        if (idx==-2) idx=bit;
                        // Lists only items that the click would newly add, are not masked, lie in
                        // the skip-system complement and are not the clicked item.
                        if (idx!=-1&&idx!=i&&
                                sAfter.test(idx)&&!mask[j].test(idx)&&
                                !currentSelection[j].test(idx)&&
                                domains[j].getSkipSystemCplt().test(idx)) {
			                a=domains[j].getItem(idx);
			                // \link{target/prefix item_instance,label}
			                b="\\link{"+getParameter("item_target")+"/"+
                                getParameter("item_prefix")+a+"_"+
                                getParameter("instance")+","+
                                (displayNumber?a.substring(a.indexOf("_")+1)+": ":"")+
                                Text.getText().readHashtable(a)+"}\n";
		                    nameWarning.addElement(b);
		                    // All lines are kept for scrolling, but only the first maxWarning are
		                    // put into the initial text.
		                    if (nameWarning.size()<=maxWarning)
                        		s+=b;
                    	}
                    }
                    Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,
                        nameCartoon,"switchDisplay",Text.getText().readHashtable("explainadditems"));
                } else { // removing an item
                   // not correct for and/or graphs: may remove other goals
                   if (closeState) {
                        // Removing an item also removes everything in its right side in the
                        // closure, not just the item itself.
                        sAfter=sAfter.minus(domains[j].getClosure().rightSide(i));
                    }
                    else sAfter.clear(i);
                    if (sAfter.symDiffCard(currentSelection[j])==1) {
                        // only the clicked item is removed, no confirmation needed
                        clickBoxNow();
                        return;
                    }
                    s=Text.getText().readHashtable("removeitems")+"\n";
                    textWarning=new String(s);
                    for (int bit=0; bit<sAfter.width(); bit++)  {
                        int idx=domains[j].getTocOrder(bit);
                        if (idx==-2) idx=bit;
                        // Lists items that would disappear with the click, using the same filters
                        // as when adding.
                        if (idx!=-1&&idx!=i&&
                                !sAfter.test(idx)&&!mask[j].test(idx)&&
                                currentSelection[j].test(idx)&&
                                domains[j].getSkipSystemCplt().test(idx)) {
                            String a=domains[j].getItem(idx);
                            String b="\\link{"+getParameter("item_target")+"/"+
                                getParameter("item_prefix")+a+"_"+
                                getParameter("instance")+","+
                                (displayNumber?a.substring(a.indexOf("_")+1)+": ":"")+
                                Text.getText().readHashtable(a)+"}\n";
       		                nameWarning.addElement(b);
       		                if (nameWarning.size()<=maxWarning)
                                s+=b;
                        }
                    }
                    Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,nameCartoon,"switchDisplay",
                        Text.getText().readHashtable("explainremoveitems"));
              	}
                // Items hidden by the filters can make the count differ from 1 while nothing is
                // listed; then no prompt is shown.
                if (nameWarning.size()==0) {
                    clickBoxNow(); // nothing else changes, no warning needed
                    return;
                }
                // Scroll buttons are added only when scrolling is allowed and the list exceeds one
                // page; previousitem starts disabled at step 0.
                if (getParameter("allowWarningScroll")!=null&&nameWarning.size()>maxWarning) {
        		    s+="\n\\button{previousitem,disable}\\center{\\button{yesitem,focus}"+
                    "     "+"\\button{noitem}}\\right{\\button{nextitem}}";
        		    stepWarning=0;
        		} else s+="\n\\center{\\button{yesitem,focus}"+
                    "     "+"\\button{noitem}}";
                myWindow=new MyWindow(this,panelInt[represent*2],offGraphics[represent*2],
                    Text.getText().readHashtable("titleitems"),s,fntHeight,offDim[represent*2].height,myCache);
                myWindow.display(0,0,true,nameWarning);
                // Main buttons stay disabled while the window is open; yesitem applies the stored
                // click and noitem cancels it.
                for (int bu=0; bu<buttonButton.length; bu++)
                    buttonButton[bu].enable(false);
                update(true,false,false);
            } else if (doConfirmLecture) { // prerequisites missing
                // redefine the state after click, lucky: we know just one bit has changed
                int j=0, i=-1;
                while (i==-1&&j<domains.length) {
                    i=domains[j].getIndex(click.getLabel());
                    if (i==-1) j++;
                }
                if (i==-1) {
                    System.err.println("TreeObserver, clickBox: "+click.getLabel()+" not found.");
                    return;
                }
                BitState sAfter=new BitState(domains[j].getName(),currentSelection[j]);
                // Only selecting an item listed in prepSelection asks for confirmation;
                // deselecting goes straight through.
                if (!click.isSelected()&&prepSelection[j].test(i)) {
                    Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,
                        nameCartoon,"switchDisplay",Text.getText().readHashtable("explainadditems"));
                    myWindow=new MyWindow(this,panelInt[represent*2],offGraphics[represent*2],
                        Text.getText().readHashtable("titlelecturegoal"),
                        Text.getText().readHashtable("explainlecturegoal")+
                    	"\n\\center{\\button{yesitem,focus}"+"     "+"\\button{noitem}}",
                        fntHeight,offDim[represent*2].height,myCache);
                    myWindow.display(0,0,true);
                    for (int bu=0; bu<buttonButton.length; bu++)
                        buttonButton[bu].enable(false);
                    update(true,false,false);
                    return;
                }
                // otherwise follow default action
                clickBoxNow();
            }
            else clickBoxNow();
        }
    }

    protected void clickBoxNow() { clickBoxNow(false); }

    protected void clickBoxNow(boolean actionIsMask){

        // The undo snapshot is taken before updateProgram changes any selection, so undo restores
        // the state before the click.
        setUndo(Undo_ClickBox,click.getArbo(),null);
        for (int i=0; i<domains.length; i++)
            undoListSelect[undoCpt][i]=new
                BitState(domains[i].getName(),currentSelection[i]);
        // For mask actions, tryMask is the inverse of the current mask state, so the click toggles
        // the mask bit.
        updateProgram(click,!click.isSelected(),!click.isMask(),actionIsMask);
        setUndoScroll();
        update(true,true,true);
    }

    protected void undoClickBox(Tree t) {
        for (int i=0; i<domains.length; i++) {
            // Copies the slot instead of sharing it, so later edits leave the undo snapshot
            // unchanged.
            currentSelection[i]=new
                BitState(domains[i].getName(),undoListSelect[undoCpt][i]);
            updateSelectTree(i);
        }
        arbre.updateSelect(offGraphics);
    }

    protected void clickLeafName(Tree t) { // called when clicking a leaf on names
        // redirect to net with the item of the node
        Vector arg=new Vector(2); // idem showItemsFromNet
        arg.addElement(getParameter("item_prefix")+t.getLabel()+"_"+
            getParameter("instance"));
        arg.addElement(getParameter("item_target"));
        Pack.sendMessage(myPage,myMagic,myName,getParameter("net_page"),myMagic,
            "net","submitURLItem",arg);
    }

    protected void updateProgram(Tree t,boolean select,boolean tryMask, boolean actionIsMask){
    // called when a (Geometric) Selector wants an update of the program
        // retrieve index in the data structures
        int i=0,j=-1;
        // Labels are looked up in domain order; the first domain that knows the label wins.
        while (j==-1&&i<domains.length) {
	        j=domains[i].getIndex(t.getLabel());
            if (j==-1)
                i++;
        }
        if (j==-1) {
            System.err.println("TreeObserver, mouseDown: "+t.getLabel()+" not found.");
            return;
        }
        if (actionIsMask) {
            if (tryMask)
                mask[i].set(j);
            else mask[i].clear(j);
        } else if (select) {
            currentSelection[i].set(j);
            if (closeState) // we mark everything implied
                currentSelection[i]=domains[i].getClosure().close(currentSelection[i]);
        } else if (closeState) // retract only implied, and the Closure were predefined, so we need the Crit
            currentSelection[i]=currentSelection[i].minus(domains[i].getClosure().rightSide(j));
        else
            currentSelection[i].clear(j);
        updateSelectTree(i);
        // retracting may affect remaining leaves: we could pass only the crit here
        arbre.updateSelect(offGraphics);
    }

    protected void updateSelectTree(int i) {
        BitState z=currentSelection[i];
        BitState z_mask=mask[i];
        for (int j=0; j<z.width(); j++) {
            // Relies on fastFind holding exactly z.width() entries for domain i.
            Tree t=(Tree)fastFind[i].elementAt(j);
      	    if (z.test(j))
        		t.select();
      	    else t.unselect();
      	    if (z_mask.test(j))
        		t.mask();
      	    else t.unmask();
        }
    	// The count sent covers the first domain only and excludes masked and system items, e.g.
    	// 10 selected, 2 masked and 1 system gives 9.
    	if (nbOfItems!=null) {
            Vector arg=new Vector(1); // idem showItemsFromNet
            // number of selected items, without masked items and systems, first domain only
            arg.addElement(String.valueOf((currentSelection[0].minus(mask[0])).minus(domains[0].getSkipSystem()).card()));
            Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,nbOfItems,"resetDisplay",arg);
    	}
    }

    protected void updateFlagsTree(int i) {
        BitState z=currentSelection[i];
        for (int j=0; j<z.width(); j++) {
            Tree t=(Tree)fastFind[i].elementAt(j);
      	    // "-" marks items in prepSelection and "_" all others.
      	    if (prepSelection[i].test(j))
        		t.setFlags("-");
      	    else t.setFlags("_");
        }
    }

    // ****************************************************************************************

    public void actionButton(SimpleButton b) {
        // Buttons are ignored while clicks are blocked.
        if (!clickOk)
	        return;
        if (b.name().equals("yesitem")) {
	        killWindow();
	        clickBoxNow();
        }
        else if (b.name().equals("noitem"))
    	    cancelAction();
        else if (b.name().equals("nextitem")||b.name().equals("previousitem")) {
    	    // deals with scrolling the warning text
    	    SimpleButton previousButton=myWindow.button("previousitem"),nextButton=myWindow.button("nextitem");
    	    if (b.name().equals("nextitem")) {
        	    if (previousButton!=null&&!previousButton.isEnabled()) previousButton.enable(true);
                // Moving forward stops once the current page already reaches the end of the list.
                if (stepWarning+maxWarning>=nameWarning.size())
                    return;
                // Pages move by a whole maxWarning, so stepWarning always stays a multiple of it.
                stepWarning+=maxWarning;
                if (nextButton!=null&&stepWarning+maxWarning>=nameWarning.size())
            		nextButton.enable(false); // disable it because no more step forward
    	    }
    	    else { // previous
        		if (nextButton!=null&&!nextButton.isEnabled()) nextButton.enable(true);
                if (stepWarning==0)
                    return;
                stepWarning-=maxWarning;
        		if (previousButton!=null&&stepWarning==0)
	            	previousButton.enable(false); // disable it because no more step backwards
    	    }
    	    String s=new String(textWarning);
    	    for (int i=stepWarning; i<Math.min(nameWarning.size(),stepWarning+maxWarning); i++)
    	        s+=(String)nameWarning.elementAt(i);
            // The last page is padded with blank lines so the window keeps the height of a full
            // page, e.g. 18 per page with 5 lines left adds 13.
            if (stepWarning+maxWarning>nameWarning.size()) {
        		for (int i=0; i<stepWarning+maxWarning-nameWarning.size(); i++)
        		    s+=" \n";
            }
    	    myWindow.newText(s);
    	    update(true,false,false);
        } else super.actionButton(b);
    }

    public void cancelAction() {
        killWindow();
        update(true,true,true);
    }

    protected void killWindow() {
        if (myWindow!=null)
	    	myWindow.undisplay();
        myWindow=null;
        Pack.sendMessage(myPage,myMagic,myName,
        	myPage,myMagic,nameCartoon,"switchDisplay","");
        changeButtonsStatus(false);
    }

    // implementing a receiver
    public void rcptMessage(String rcptPage,String rcptMagicNumber,
                            String rcptName, String mess,Object anything, Vector args) {
	if ( mess.equals("resetZ"+form+"_rqst") ) {
	    for (int i=0; i<domains.length; i++) {
	        // A reset copies the originals so they stay usable for later resets.
	        currentSelection[i]=new BitState(domains[i].getName(),originalSelection[i]);
		    mask[i]=new BitState(domains[i].getName(),originalMask[i]);
	        updateSelectTree(i); // check mask to check goals
	    }
	    arbre.updateSelect(offGraphics);
            Pack.sendMessage(myPage,myMagic,myName,rcptPage,rcptMagicNumber,rcptName,"resetZ"+form+"_ack",null);
            update(true,true,true);
	    repaint();
        } else if ( mess.equals("submitURL"+form+"_rqst") ) { // get all ""items""
            validTextfield(); // not super useful here
            Vector s=applyDomain();
            // Four fixed entries, the apply flag and the name pair, come before the domain key and
            // value pairs.
            String[] ss=new String[4+(s.size())];
            ss[0]="apply";
	        ss[1]="true";
	        ss[2]="applyName";
            ss[3]=applyName();
            for(int j=0; j<s.size(); j++)
                ss[j+4]=(String)(s.elementAt(j));
            Pack.sendMessage(myPage,myMagic,myName,rcptPage,rcptMagicNumber,rcptName,
			     "submitURL"+form+"_ack",ss);
        } else if (mess.equals("updateValues")) {
            Vector s=(Vector)anything;
	        arbre.setName((String)(s.elementAt(0)));
	        // in case the upper level does not want to change domain
            for (int i=1; i<s.size(); i+=3) {
                String ss=(String)s.elementAt(i);
		        int j=0;
		        while (j<domains.length&&!(domains[j].getName()).equals(ss))
		           j++;
                if (j==domains.length) {
                    System.err.println("TreeObserver: updateValues -> domain "+ss+" not found.");
                    // An unknown domain stops processing, leaving earlier triples applied and
                    // skipping the final redraw.
                    return;
                }
                ss=(String)(s.elementAt(i+1)); // object one: selection
                if (closeState) // here also, more optimal with bitsets
                    currentSelection[j]=domains[j].getBitStateClose(ss);
                else currentSelection[j]=domains[j].getBitState(ss);
                // Updated values become the new reset point for this domain; masks keep their old
                // originals.
                originalSelection[j]=new BitState(domains[j].getName(),currentSelection[j]);
                ss=(String)(s.elementAt(i+2)); // object two: prerequisites
                // Prerequisites received here are always closed, unlike those read at load time.
                prepSelection[j]=domains[j].getBitStateClose(ss);
                updateFlagsTree(j); // check know things
                updateSelectTree(j); // check mask to check goals
            }
            arbre.updateSelect(null);
            // Drops any pending text field edit so it is not applied over the new values.
            txtf=null; // like in Selector
            update(true,true,true);
            repaint();
	    } else if (mess.equals("focusGained") && myWindow!=null) {
	        for (int i=0; i<myWindow.buttons.size(); i++)
		        if (((SimpleButton)myWindow.buttons.elementAt(i)).name().equals((String)anything)) {
		           ((SimpleButton)myWindow.buttons.elementAt(i)).requestFocus();
		           ((SimpleButton)myWindow.buttons.elementAt(i)).focusGained(null);
		        }
	    } else if (mess.equals("focusLost") && myWindow!=null) {
	        for (int i=0; i<myWindow.buttons.size(); i++)
		        if (!((SimpleButton)myWindow.buttons.elementAt(i)).name().equals(rcptName))
		           ((SimpleButton)myWindow.buttons.elementAt(i)).focusLost(null);
        } else super.rcptMessage(rcptPage,rcptMagicNumber,rcptName,mess,anything,args);
    }           

}
