package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//A tree media object, but for drop, plus show explanation
// Parameter 'displayNumber' : true -> display property number 
// false -> do not display it
public class MediaTreeDrop extends MediaSelector implements Messages 
{
 	protected Hashtable tableDom = new Hashtable();

	protected boolean displayNumber;

	protected int fntHeight = 12;

	protected int stepWarning;								// each space multiple in caseWarning
	protected int maxWarning;								// max number of space in caseWarning
		
	protected Vector nameWarning;							// description of warning medias
		
	protected String textWarning;							// text displayed in notification case

	protected String popupTitle;								// text of title in popup
	protected String textPopupEnd;							// text at the bottom of popup

	protected MediaPopup popup;								// explanation (popup) media
		
  	protected boolean displayBottomPanel()
	{
		return(false);
	}	

	// Obtains the tree and creates the domains it uses
	public void loadTree()
	{
		super.loadTree();
		// The initial masks are saved here so that a resetZ request can bring them back with
		// restoreSelected.
		arbre.saveSelected();
		String di = getParameter("displayNumber");
		this.displayNumber = (di != null && di.equals("true"));
		// A "full__full" root holds one child per domain; any other root is itself a single
		// domain.
		if(arbre.getLabel().equals("full__full"))				// more than one domain : create
			for(int i = 0;i < arbre.nbOfChild();i++)
				getDomain(arbre.childNumber(i).getLabel());
		else
			getDomain(arbre.getLabel());
	}

// Get domain from tableDom. 
// If not present, create it.
	protected Domain getDomain(String dom)
	{
		// The label must contain '_'; without one indexOf returns -1 and substring throws. The key
		// is the text before the first '_', so "abc_x" and "abc_y" share one Domain.
		int dots = dom.indexOf("_");
		String ch = dom.substring(0,dots);
		Domain d;
		if((d = (Domain)tableDom.get(ch)) == null)
		{
			d = new Domain(ch,myMagic,this);
			tableDom.put(ch,d);
		}
		return(d);
	}

// the field selection is explode as
// "applyDomain_abbrev" "selected fields" "applyDomainMask_abbrev" "child flags":
// [0] "applyDomain_abbrev" message identifier of a bloc
// [1] "selected fields" : String representation of selected fields
// [2] "applyDomainMask_abbrev" : message identifier of the mask flags
// [3] "child flags" : one character per child, '1' if masked, '0' otherwise
	protected String[] getSelection(Tree tr)
	{
		String[] two = new String[4];
		String domTr = tr.getLabel();
		Domain d= getDomain(domTr);
		String abbrevDomain = domTr.substring(0,domTr.indexOf("_"));
		two[0]="applyDomain_"+abbrevDomain;
		two[2]="applyDomainMask_"+abbrevDomain;
		BitState maskedItems=new BitState(abbrevDomain);		
		// The capacity is one character per child, which matches the exact length of [3].
		StringBuffer selected=new StringBuffer(tr.nbOfChild());
		for(int j = 0;j < tr.nbOfChild();j++)
		{
			Tree trChild = tr.childNumber(j);
			if(trChild.isMask())
			{
				// The masked children's BitStates are unioned, so [1] holds every field of the
				// masked children; with none masked it stays the empty state built from the
				// abbreviation.
				maskedItems= maskedItems.union(d.getBitState(trChild.getLabel()));
				selected.append('1');
			}
			else
				selected.append('0');
		}
		two[1] = maskedItems.toStringX();
		two[3] = selected.toString();
		return(two);
	}
	
	// External call ("submitURL") 
	// returns "applyMask" "true" followed by
	// chunks of 4 elements per domain (cf. getSelection)
	protected String[] saveSelection()
	{
		Tree arbre=this.arbre;
		Vector selection = new Vector();
		if(arbre.getLabel().equals("full__full"))
			for(int i = 0;i < arbre.nbOfChild();i++)
			{
				String two[]=getSelection(arbre.childNumber(i));
				selection.addElement(two[0]);
				selection.addElement(two[1]);
				selection.addElement(two[2]);
				selection.addElement(two[3]);
			}
			
		else
		{
			String two[]=getSelection(arbre);
			selection.addElement(two[0]);
			selection.addElement(two[1]);
			selection.addElement(two[2]);
			selection.addElement(two[3]);
		}
		// Two header entries come first, then four entries per domain: one domain gives 6
		// elements, three domains give 14.
		String[] res= new String[2+selection.size()];
		res[0]="applyMask";
		res[1]=new String("true");
		for(int i = 0;i < selection.size();i++)
			res[2+i]= ((String)selection.elementAt(i));
		return(res);
	}

// Redefined for catching reactivate Z and submitURL.
// All others, go to super.rcptMessage
	public void rcptMessage(String src,String srcm,String srcn,String msg,Object arg1,Vector arg2)
	{
	 if(msg.equals("resetZ"+form+"_rqst"))
		{
		// The acknowledgement is sent before the redraw, and the method returns, so super never
		// sees this request.
		arbre.restoreSelected();			// restore tree mask
		Pack.sendMessage(myPage,myMagic,myName,src,srcm,srcn,"resetZ"+form+"_ack",null);
		update(true,true,true);
		repaint();
		return;
		}
	 else
	 	if(msg.equals("submitURL"+form+"_rqst"))					// bloc selection
			{
			// The selection goes back as the argument of the acknowledgement; super never handles
			// this request.
			Pack.sendMessage(myPage,myMagic,myName,src,srcm,srcn,"submitURL"+form+"_ack",saveSelection());
		 	return;
			}
		else
			super.rcptMessage(src, srcm, srcn, msg, arg1,arg2);
	}

// click on a leaf name
// Display its items in a popup
	protected void clickLeafName(Tree tr)
	{
		Domain d = getDomain(tr.getFather().getLabel());
		BitState bs = d.getBitState(tr.getLabel()); 
		String lines = new String();
		String explain;

		int leaf = 0;
		// The singular or plural explanation depends on the number of set bits, not on how many
		// entries pass the filter below.
		if(bs.card() == 1)
			explain = Text.getText().readHashtable("explain_drop");
		else
			explain = Text.getText().readHashtable("explain_drops");

		for(int i = 0;i < bs.width();i++)
			{
			int j=d.getTocOrder(i);
			// -2 from getTocOrder means the position is used as is; -1 means the position is
			// skipped.
			if(j==-2)j=i;									// no reordering
			// An item is listed only if it is set in the leaf's BitState and also in the domain's
			// SkipSystemCplt state.
			if(j != -1 && bs.test(j) && d.getSkipSystemCplt().test(j)	)
				{
				String srcData = d.getItem(j);
				String data = Text.getText().readHashtable(srcData);
				// escape the quotes of the text
				StringTokenizer st = new StringTokenizer(data,"'");
				StringBuffer sb = new StringBuffer();
				int count= st.countTokens();
				// Tokenizing on quotes drops empty tokens, so doubled, leading or trailing quotes
				// are not kept; only quotes between non-empty pieces become \' here.
				while(count-- != 0)
				{
					sb.append(st.nextToken());
					if (count != 0) sb.append("\\'");
				}
				String value = sb.toString();
				// insert href and /href
				String srcAbbrDomDot= srcData.substring(srcData.indexOf("_")+1)+": ";
				lines += " <a href=msg:module.net.submitURL(\\'"+this.getParameter("item_prefix")+srcData+"_"+this.getParameter("instance")+"\\'"+",\\'popup"+"\\')>"+(this.displayNumber?srcAbbrDomDot:"")
							+value+"</a> <br>";				
				leaf++;
			}
	    }
		// drop the trailing "<br>"
		String plural = lines.length() >= 4 ? lines.substring(0,lines.length()-4) : lines;
		popupTitle=tr.getName();
		popup(explain,plural,leaf);
		update(true,false,false);
	}

	public boolean contains(String[] suite,String word) 
	{
	boolean found=false;
	// The loop stops at the first match; a null element in suite throws.
	for(int i=0;(!found && i<suite.length);i++)
		{
		found=suite[i].equals(word);
		}
	return found;
	}
 
 public void cancelAction()
{
	update(true,true,true);
}

	// When a box has been clicked
	// - toggle the mask of the node, with undo
	protected void clickBox(Tree tr, boolean pop_down)
	{
		// The undo is recorded before the mask changes so that it keeps the previous state.
		setUndo(Undo_ClickBox,tr.getArbo(),null);
		if(tr.isMask())
			tr.unmask();
		else
			tr.mask(false); 
		setUndoScroll();
		update(true,false,false);
	}
	
	// text for popup box is assembled and sent for display
	protected void popup(String v, String u, int nb)
	{
		// assemble the popup content into mat
		Vector mat = new Vector();
		int line = offDim[represent*2].height;
		mat.addElement(new Integer(line));
		mat.addElement(String.valueOf(nb));
		mat.addElement(v);
		mat.addElement(u);
		// The popup media is created once and reused; its father parameter must be set before the
		// factory builds it.
		if(popup == null)
		{
			myApplet.setParameter(myName+"_popup_panelInt:fatherPopup",myName);
			Hashtable params = new Hashtable(4);
			params.put("nameinstance",myName+"_popup");
			params.put("class","tree.PanelPopupTree");
			popup = (MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopup",params,myApplet);
		}
		Hashtable ht = new Hashtable(4);
		ht.put("name",myName+"_popup");
		ht.put("mediaPopup",popup);
		ht.put("title",popupTitle);
		ht.put("textVect",mat);
		// This centres the popup on the current representation's drawing area.
		ht.put("x",new Integer(xGraph[represent*2]+offDim[represent*2].width/2));	// x position of popup
		ht.put("y",new Integer(offDim[represent*2].height/2));						// y position of popup
		ht.put("posPopup","center");
		Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront",ht); 
		resetMyJdkCursor();
	}

}
