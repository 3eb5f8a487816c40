package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.menutop.MenuTop;
import fenveNex.tools.Parameters;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PanelPage2 extends PanelApplet implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages, MouseWheelListener
{
    protected static String Msg_CheckDisplay = "checkDisplay";
    public Hashtable mediaHash= new Hashtable();
    protected Vector keyVect= new Vector();
    protected int keyCursor;
    protected Graphics offGraphics;
    protected Vector linkPP2;
    public Window frame;
    public int heightTop;   // height of the top bar of the frame
    public boolean buttonFrameDown =false;
    public boolean repaintTopFrame =false;
    public boolean frameOpen =false;
    public boolean killFrameOnReopen = false;
    public boolean firstPaintWithFrame = false;
    static final String NO_TABS= new String("__*_");
    protected boolean isModified=true;
    protected boolean mediaOnFront=false;
    public String rootName="root";
    protected Vector noneVisibleVect= new Vector();
    protected boolean tutorialMode = false;
    protected boolean tutorialModeNext = false;
    protected boolean tutorialModeFinish = false;
    protected String tutTabedLink;
    protected String thiefName;                         // if this is not null keys go only to this element
    protected int heightAsFrame=-1;
    protected boolean useFixedPosition = false;
    private boolean startInit = false;
    protected String calculator_name;                   // name of the embedded calculator element

    Point positionFrame;

    public String tutCheckDock="";

    protected boolean frame_open_tut = false;           // see tutCheckDock

    protected int topBarReduceW;                        // reduce the total width of the window
    protected int clone_delta_x;                        // horizontal frame offset
    protected int clone_delta_y;                        // vertical frame offset

    protected String nextBtName = "";                  // elements sent "warningIF" when the frame opens
    protected String nextBtEnableTimer = "";           // Time after which we activate the warning button
    public boolean resetFrameOnClose = false;


    public Vector PP2underXY(MouseEvent e)
    //Retourne le vecteur des elements sur lesquels se trouve le 
    //point (e.getX, e.getY) coordonnées données a la souris.
    {
    	Vector PP2Under=new Vector();
    	int x= e.getX(), y=e.getY();
    	Point offsetXY;
    	if (frameOpen)
    	{	offsetXY=getLocationOnScreenFrameNotNull();
    	    Insets insets = frame.insets();
    		offsetXY.x+=insets.left;
    		offsetXY.y+=insets.top;
    		if (!Pack.removeFix("fix0263"))
        		offsetXY.y-=heightTop;    //offsetXY relatif au pan sup, pas à la frame
    	}
    	else
    	{	offsetXY=getLocationOnScreenSpecial();
    		Insets insets = insets();
    		offsetXY.x+=insets.left;
    		offsetXY.y+=insets.top;
    	}
        // These are now screen coordinates. For example, a click at (10,5) on a panel at screen
        // (100,200) with insets left 4 and top 20 gives (114,225).
        x= x+offsetXY.x;
        y= y+offsetXY.y;
    	String key;
    	PanelPage2 pp2=null;
	    // The loop runs one step past the end so that the last pass tests this page itself after
	    // every linked page. linkPP2 must not be null.
	    for (int i=0;i<=linkPP2.size();i++)
	    {
	    	if (i==linkPP2.size())
	    	{	pp2=this; key=myName; }
	    	else
	    	{	pp2=(PanelPage2)linkPP2.elementAt(i); key=pp2.myName; }
	    	// Only pages shown in an open frame or embedded (heightAsFrame -1) are tested.
	    	if(pp2.frameOpen || pp2.heightAsFrame==-1)
	    	{
	    		{
	    		    int xs, ys, width, height;
	    			if (pp2.frameOpen)
	    		    {	Window frame= pp2.frame;
	    		        Insets insets = frame.insets();	    			
	    			    offsetXY=getLocationOnScreenSpecial(frame);
			    		xs=offsetXY.x+insets.left;
	    		        ys=offsetXY.y+insets.top;
	    	    	}
	    			else 
	    			{offsetXY=getLocationOnScreenSpecial(pp2);
	    			 xs=offsetXY.x;
	    		     ys=offsetXY.y;
	    			}    
	    			width=pp2.getSize().width;
	    			height=pp2.getSize().height;
	    		    // The comparisons are strict, so a point lying exactly on an edge counts as
	    		    // outside.
	    		    if ( (x>xs )&&(x<xs+width)&&(y>ys)&&(y<ys+height) )
	    	    		{
	    	    			int level=0, levelTroubleMaker=0;
	    					if (!PP2Under.isEmpty())
	    					{
	    						PanelPage2 ptm=(PanelPage2)PP2Under.firstElement();
	    						// A missing or empty levelOnScreen counts as 0. A non-numeric
	    						// value throws NumberFormatException.
	    						if ((ptm.getParameter("levelOnScreen")!=null)&&(!ptm.getParameter("levelOnScreen").equals("")))
	    							levelTroubleMaker=Integer.parseInt(ptm.getParameter("levelOnScreen"));
	    						else
	    							levelTroubleMaker=0;
	    					}
	    					if ((pp2.getParameter("levelOnScreen")!=null)&&(!pp2.getParameter("levelOnScreen").equals("")))
	    						level= Integer.parseInt(pp2.getParameter("levelOnScreen"));
	    					else
	    						level=0;
	    	    			// Only the current head is compared, so the list is not fully sorted.
	    	    			// The head always holds the highest levelOnScreen seen so far, and on
	    	    			// a tie the later page wins, so this page, checked last, beats linked
	    	    			// pages of equal level.
	    	    			if (level>=levelTroubleMaker)
	    	    				PP2Under.insertElementAt(pp2,0);
	    	    			else
	    	    				PP2Under.addElement(pp2);
	    	    		}
	    		}
	    	}
	    	
		}
    	return(PP2Under);
    }//End PP2underXY

    /**
     * Flags for repaint (index 9) every visible leaf under key whose rectangle overlaps the
     * underKey entry. Index 3 holds X, 4 holds Y, 5 holds the height and 6 holds the width.
     */
    public void repaintMediaUnder (String underKey, String key)
    {   Vector underStruct= (Vector) mediaHash.get(underKey);
        int uX= ((Integer) underStruct.elementAt(3)).intValue();
        int uY= ((Integer) underStruct.elementAt(4)).intValue();
        int uW= ((Integer) underStruct.elementAt(6)).intValue();
        int uH= ((Integer) underStruct.elementAt(5)).intValue();
        Vector struct=(Vector) mediaHash.get(key);
        int X= ((Integer) struct.elementAt(3)).intValue();
        int Y= ((Integer) struct.elementAt(4)).intValue();
        int W= ((Integer) struct.elementAt(6)).intValue();
        int H= ((Integer) struct.elementAt(5)).intValue();
        // The overlap test is strict, so rectangles that only touch do not count.
        if ((uX<X+W)  && (uY<Y+H) && (uX+uW>X) && (uY+uH>Y) )
        {  if (!((String) struct.elementAt(2)).equals("leaf"))
           {   Vector children= (Vector) (((Vector) struct.elementAt(0)).clone());
               //avec un clone pour éviter les problemes de concomitance
               while (!children.isEmpty())
               {  String sonKey= (String) children.firstElement();
                  children.removeElementAt(0);
                  repaintMediaUnder(underKey, sonKey);
               }
               // An area lying strictly inside the box cannot reach its border, so the border is
               // left alone.
               if ((uX>X)&&(uY+uH<Y+H)&&(uY>Y)&&(uX+uW<X+W))
                   return;
               if (((Boolean) struct.elementAt(11)).booleanValue())//cadre dessiné
               {
                   int h= ((Integer) struct.elementAt(5)).intValue();
                   int w= ((Integer) struct.elementAt(6)).intValue();
                   int x= ((Integer) struct.elementAt(3)).intValue();
                   int y= ((Integer) struct.elementAt(4)).intValue();

                   offGraphics.setColor(Color.black);
                   // The border is drawn one pixel outside the box. A box at (10,10) sized 50x30
                   // gives a rectangle from (9,9) to (60,40).
                   offGraphics.drawRect(x-1,y-1,w+1,h+1);

               }
               return;         
           }
           else      // cas struct feuille
           {
              // Leaves with flag 12 set are never flagged.
              if (! ((Boolean) struct.elementAt(12)).booleanValue())  //struct n'est pas invisible
                   struct.setElementAt(new Boolean(true),9); // force repaint
              return;           
           }
        }
    }//end repaintMediaUnder


    //redessine juste ce qui est dessous la zone.
    //Bidouille en deux fois: d'abord les boites puis les medias
    public void repaintMediaUnder (Graphics graph, int x, int y, int h, int w, String key, int offset)
    {   Vector struct=(Vector) mediaHash.get(key);
        int X= ((Integer) struct.elementAt(3)).intValue();
        int Y= ((Integer) struct.elementAt(4)).intValue();
        int W= ((Integer) struct.elementAt(6)).intValue();
        int H= ((Integer) struct.elementAt(5)).intValue();
        if (x<X+W  &&  y<Y+H  &&  x+w>X &&  y+h>Y )
        {  if (!((String) struct.elementAt(2)).equals("leaf"))
           {   Vector children= (Vector) struct.elementAt(0);
               // Children are drawn in list order, so later children cover earlier ones. This is
               // the order that toFront changes.
               for (int i=0; i<children.size();i++)
                   repaintMediaUnder(graph,x,y,h,w,((String) children.elementAt(i)), offset );
               if ((x>X)&&(y+h<Y+H)&&(y>Y)&&(x+w<X+W))
                  return;
               if (((Boolean) struct.elementAt(11)).booleanValue())//cadre dessiné
               {  //struct[5] hauteur cadre
                   //struct[6] largeur cadre
                   int h_= ((Integer) struct.elementAt(5)).intValue();
                   int w_= ((Integer) struct.elementAt(6)).intValue();
                   //struct[3] position X du coin superieur gauche du cadre
                   //struct[4] position Y du coin superieur gauche du cadre
                   int x_= ((Integer) struct.elementAt(3)).intValue();
                   int y_= ((Integer) struct.elementAt(4)).intValue();
                   graph.setColor(Color.black);
                   offGraphics.drawRect(x_-1,y_-1,w_+1,h_+1);
               }
               return;           
           }
           else      // cas struct feuille
           {  //struct[12] fantome
              if (! ((Boolean) struct.elementAt(12)).booleanValue()) //struct n'est pas fantome
              {  //struct[3] position X du coin superieur gauche
                 //struct[4] position Y du coin superieur gauche
                 int x1= ((Integer) struct.elementAt(3)).intValue();
                 int y1= ((Integer) struct.elementAt(4)).intValue();
                 //struct[0] est l'element du pool
                 ((MediaObjectInterface) struct.elementAt(0)).drawAt(graph, x1,y1+offset, this,false, false);

                 // Index 7 names the parent. When the parent is a box with flag 12 set, its
                 // children are painted again after this leaf.
                 Vector bergList= (Vector) mediaHash.get( (String)struct.elementAt(7));// 7 sup media

                 if ( (bergList!= null) && (bergList.size()>= 11) && (bergList.elementAt(2).equals("box")  /*boite*/ &&    ((Boolean) bergList.elementAt(12)).booleanValue())  /* ansed */)
                 {
                   _paint(graph, (Vector) bergList.elementAt(0), true, (String)struct.elementAt(7), offset);
                 }

              }
           }           
        }
        return;
    }


    //Reactualisation de la position de la box struct.
    public void toFront(Vector struct, String key)
    {  if (mediaOnFront) return;
       Vector keyTree=new Vector();
       String key_ = key;
       // Each parent name (index 7) must be present in mediaHash until a struct named rootName is
       // reached.
       while ( !((String) struct.elementAt(1) ).equals(rootName) /*root*/ )
       {    String key_father =(String)struct.elementAt(7);  //return sup nom struct

           struct=(Vector) mediaHash.get(key_father);

           if( ( ((String) struct.elementAt(2)).equals("box")  /*boite*/)&&
               ( ((Boolean) struct.elementAt(10)).booleanValue() ) ) //a shifter
           {
              // If the child is already last, there is nothing to move, so the walk goes on up
              // without setting the repaint flag.
              if (key_.equals((String) ((Vector) struct.elementAt(0)).lastElement() ))
                 {key_ =(String) struct.elementAt(1); continue;} //toujours en dernière place
              ((Vector) mediaHash.get(key_)).setElementAt(new Boolean(true),9);
              Vector keyBergsName=(Vector) struct.elementAt(0);
              if (keyBergsName.removeElement(key_)) //il faut que key y apparaisse
              { //remise au sommet
                 // Inserting at size() appends. The last child is painted last, so it ends up on
                 // top.
                 keyBergsName.insertElementAt(key_, keyBergsName.size());
                 struct.setElementAt(keyBergsName,0);
                 key_ =(String) struct.elementAt(1);
              }
              else
                 return;
           }
           else
              key_ =(String) struct.elementAt(1); //sinon on remonte
       }
    }

    /**
     * For each leaf listed in keyVect and not in noneVisibleVect, sets flag 15 to paint and may
     * move keyCursor there. Nothing happens when mediaHash is empty or key is NO_TABS.
     */
    public void initkeyEvent(String key, boolean paint)
    //initsialisation en parcourant keyVect.
    {  if (mediaHash.isEmpty() || key.equals(NO_TABS) )  return;
       Vector struct=(Vector) mediaHash.get(key);
       if (!((String) struct.elementAt(2)).equals("leaf"))
       {   for (int i=0; i<((Vector) struct.elementAt(0)).size();i++)
               initkeyEvent( (String) ((Vector) struct.elementAt(0)).elementAt(i), paint);
       }
       else
       {    if ((keyVect.contains(key))&&(!noneVisibleVect.contains(key)))
            {
                // While thiefName is set, only that leaf is touched.
                if ((thiefName!=null)&&(!thiefName.equals(key)))
                    return;                                      //used in case of "vol"
                struct.setElementAt(new Boolean(paint),15);
                // When the cursor sits on the last key, it moves here without asking the current
                // holder to release it.
                if (keyCursor==(keyVect.size()-1))
                {       if (paint)
                        {keyCursor=keyVect.indexOf(key);
                        ((MediaObjectInterface) ((Vector) mediaHash.get( ((String)keyVect.elementAt(keyCursor))) ).elementAt(0)).gainedCursor();
                        isModified=true;
                        }
                        return;
                }
                // This equals keyCursor unless a key appears twice in keyVect, in which case it is
                // the first occurrence.
                int keyIndex=keyVect.indexOf(keyVect.elementAt(keyCursor));
                struct=(Vector) mediaHash.get( ((String)keyVect.elementAt(keyIndex)) );
                // The cursor moves only if its current holder has flag 15 cleared or the new key
                // comes earlier in keyVect. The holder must also agree through lostCursor(); if it
                // refuses, the cursor stays put.
                if (paint && 
                     ( !((Boolean) struct.elementAt(15)).booleanValue() ||
                         keyVect.indexOf(key)<keyIndex ) )
                {       if (! ((MediaObjectInterface) struct.elementAt(0)).lostCursor() ) return;
                    keyCursor=keyVect.indexOf(key);
                    ((MediaObjectInterface) ((Vector) mediaHash.get( ((String)keyVect.elementAt(keyCursor))) ).elementAt(0)).gainedCursor();
                    isModified=true;
                }
            }//end if
       }//end classe
    }//end initkeyEvent

    // This test is used to know if the frame is activated
    public boolean testFrame()
    {
        // True only when killFrameOnReopen is set and the frame is showing. initFrame then closes
        // the frame instead of opening it.
        return (frame!=null && frame.isShowing() && this.killFrameOnReopen) ;
    }

    public void initFrame()
    {
        if (testFrame()) {
            closeFrame();
            return;
        }
        
        // nextBtName is comma separated. Each name gets "warningIF", and when a timer value is
        // given, the timer is asked to send it "activeWarningButton".
        if (!Pack.removeFix("feature0131")&&nextBtName!=null && ! nextBtName.equals("")){
            StringTokenizer toksWords= new StringTokenizer( nextBtName,",");
            while(toksWords.hasMoreTokens())
            { String w=toksWords.nextToken();
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, w, "warningIF", "");
                if (nextBtEnableTimer!=null && !nextBtEnableTimer.equals(""))
                {
                    Vector urs_=new Vector(2);
                    urs_.addElement("activeWarningButton");
                    urs_.addElement(nextBtEnableTimer);
                    Pack.sendMessage(myPage,myMagic,w ,"module", myMagic, "timer","setTimer",urs_);
                }
            }
        }
        // Message warning for tutorial mode
        if (!tutCheckDock.equals("")) {
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, tutCheckDock, "frame_open_tut", "");
            frame_open_tut=true;
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, myName, "frame_open_tut", "");
        }

        
        // Leaves tutorial mode for the next step and shows the after_undock_msg cartoon.
        if ((Pack.removeFix("feature0105") || tutCheckDock.equals("")) && tutorialMode){
            tutorialMode = false;
            tutorialModeNext = true;
            tutorialModeFinish = false;
            String test = "";
            if (Pack.removeFix("feature0141"))
                test = "after_undock_msg";
            setCartoon(Parameters.getParameter(this,"after_undock_msg",test));
        }
        
        if (tutTabedLink!=null)
        {
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, tutTabedLink,"frame_open","popup");
        }
        // The frame is created once and reused on later opens.
        if (frame==null) createFrame();
        setMyFrameNotNull();
        showFrameNotNull();
        buttonFrameDown= false;
        repaintTopFrame=true;
        firstPaintWithFrame =true;
        frameOpen =true; // the frame is open
        requestFocusFrameNotNull();
        // Notify the listed elements that the popup is open
        String ret;
        if ((ret=getParameter("notifyPopupActions"))!=null)
        {	StringTokenizer stoks= new StringTokenizer(ret,",");
	        while (stoks.hasMoreTokens())
	        	Pack.sendMessageNow(myPage, this.myMagic, this.myName, myPage, this.myMagic, stoks.nextToken(), "popup_open", this.myName);
        }
        if (!Pack.removeFix("fix0542")){
	        // Ask the timer to call "cartoonFrameToFront" after 1000
	        Vector urs_=new Vector(3);
	        urs_.addElement("cartoonFrameToFront");
	        urs_.addElement("1000");
	        Pack.sendMessage(myPage,myMagic,myName ,"module", myMagic, "timer","setTimer",urs_);
        }
    }


//Calculator
    public void initFrameCalculator(String type, Object e)
    {    Point p=new Point(0,0);
         PanelApplet topPab;
    	// A frame carrying clone offsets is dropped and the offsets are reset, so the next open
    	// builds a fresh frame.
    	if (!Pack.removeFix("fix0324")&&(this.clone_delta_x!=0||this.clone_delta_y!=0))
        {   this.frame=null;
            this.clone_delta_x =0;
            this.clone_delta_y =0;
        }
         if (Pack.removeFix("fix0150"))
         {  Object top= Pack.getObject(myPage, this.myMagic, "menutop");
            if (top!=null &&(top instanceof MenuTop ) )
    	    {  topPab=(MenuTop)top;
    	       p=getLocationOnScreenSpecial(topPab);
    	   
    		   if (!Pack.NoMouseCursor)
    		   {
    		      p.x+=topPab.size().width;
    		      p.y+=topPab.size().height;     		
    	       }
    	    }
    	    else
    		  p=getLocationOnScreenSpecial();
         }
    	// The previous cache is read before this page stores its own. An equal value means the
    	// same page is toggling its calculator again.
    	String cache=(String) Pack.getMemory(myPage,myMagic,"cache_calculator");
    	Pack.setMemory(myPage,myMagic,"cache_calculator",myCache);
    	
    	Object o = Pack.getObject(myPage, myMagic, calculator_name);
    	if (frame!=null && frame instanceof PanelPage2AsWindow && ((PanelPage2AsWindow)frame).isIconified())
    	{
    		if (o!=null && o instanceof MediaAnsed)
    		{
    			String s = ((MediaAnsed)o).getAnsedAnswerCaret();
    			killFrame();
    			setParameter(myName + ":RECALL",s);
    		}
    	}
    	if(frame==null)
    	{
    		initFrame();
    		// With cache null, the toggle branch below runs only when the frame is not a
    		// PanelPage2AsWindow.
    		cache=null;
    	}
    	// This toggles the frame. "open" hides a shown frame, "insertExpressionFocus" hides and
    	// shows it again, and a hidden frame is reopened and the calculator gets "reopen_frame".
    	if  ((cache!=null && cache.equals(myCache)) || !(frame instanceof PanelPage2AsWindow))
    	{
			if(frame.isShowing())
			{
				if(type.equals("open"))	hideFrameNotNull();
				else if (type.equals("insertExpressionFocus"))
				{hideFrameNotNull();
				 showFrameNotNull();
				}
			}
			else {
				initFrame();
				Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, calculator_name, "reopen_frame", e);
				type.equals("open");
			}
			return ;
    	}
    	if (Pack.removeFix("fix0150"))
    	{
    		if (getParameter("frame_deltaX")!=null)
    			p.x+=Integer.parseInt(getParameter("frame_deltaX"));
    		if (getParameter("frame_deltaY")!=null)
    			p.y+=Integer.parseInt(getParameter("frame_deltaY"));
    		if (p.x<0) p.x=0;
    		if (p.y<0) p.y=0;
    		initFrameNotNull(this,myName,p.x,p.y, getSize().width, getSize().height-heightTop);
    	}
    			
    	requestFocusFrameNotNull();
    
    }


    protected void createFrame()
    {
        createFrame(this);
    }

    protected void createFrame(PanelPage2 parent)
    {
    	// init runs only while startInit is false. For another parent, that parent's name is
    	// initialized unless the parent has already started.
    	if(!Pack.removeFix("fix0403") && !startInit)	
    	{
    		if(!Pack.removeFix("fix0458") && parent!=this && parent!=null) {
    			if(!parent.startInit)  init(parent.myName);
    		}
    		else init(myName);// Initialize my self
    	}
    	if (doLogKeys) {
           panelLogKeys.append(System.currentTimeMillis()-timeLogKeys);
           panelLogKeys.append(":cf[");
           panelLogKeys.append(myName);
           panelLogKeys.append("];");
        } 

        // Create the frame in a form depending of the parameter "frameType"
        // we have PanelPage2AsDialog as default
        if (parent.getParameter("frameType")!=null && parent.getParameter("frameType").equals("PanelPage2AsFrame"))
        {
            createPanelPage2AsFrame(parent);
        } else if (parent.getParameter("frameType")!=null && parent.getParameter("frameType").equals("PanelPage2AsFrameMac"))
        {
            createPanelPage2AsFrameMac(parent);
        } else
        {
            createPanelPage2AsDialog(parent);
        }
        Vector urs_= new Vector(2);
        urs_.addElement(Msg_CheckDisplay);
        urs_.addElement("500");
        // The parent gets "checkDisplay" from the timer every 500.
        Pack.sendMessage(parent.myPage,parent.myMagic,parent.myName,"module", myMagic, "timer","setRepeatedTimer",urs_);
        // A stored positionFrame turns off every frame_delta offset. getLocationOnScreenSpecial
        // returns it and clears it.
        boolean positionFixed= (this.positionFrame!= null)? true: false;
        Point p = getLocationOnScreenSpecial();
        int saveX=p.x;
        int saveY=p.y;
        try
        {   if ((parent.getParameter("frame_deltaX")!=null) && !positionFixed)
                p.x+=Integer.parseInt(parent.getParameter("frame_deltaX"));
            if ((parent.getParameter("frame_deltaY")!=null) && !positionFixed)
                p.y+=Integer.parseInt(parent.getParameter("frame_deltaY"));
            if ((parent.getParameter("frame_delta_pt")!=null) && !positionFixed)
            {   StringTokenizer ntoks= new StringTokenizer(parent.getParameter("frame_delta_pt"),"=,]");
                if (ntoks.hasMoreTokens()) ntoks.nextToken();
                if (ntoks.hasMoreTokens()) p.x+=Integer.parseInt(ntoks.nextToken());
                if (ntoks.hasMoreTokens()) ntoks.nextToken();
                if (ntoks.hasMoreTokens()) p.y+=Integer.parseInt(ntoks.nextToken());
            }
            // Clone offsets replace the parameter offsets and are measured from the unshifted
            // position.
            if((!Pack.removeFix("fix0324")))
            {   if(clone_delta_x!=0)  p.x=saveX+clone_delta_x;
                if(clone_delta_y!=0)  p.y=saveY+clone_delta_y;
            }
        }  catch (Throwable e){ debug("Error in reading frame_delta variable: "+e); }
        // The position is clamped so the frame never starts off the left or top edge.
        if (p.x<0) p.x=0;
        if (p.y<0) p.y=0;
        if (topBarReduceW!=0)
        {
            // The frame height leaves out the parent's top bar.
            initFrameNotNull(parent,myName,p.x,p.y, parent.getSize().width-topBarReduceW, parent.getSize().height-parent.heightTop);
        }
        else
            initFrameNotNull(parent,myName,p.x,p.y, parent.getSize().width, parent.getSize().height-parent.heightTop);
    }

    // create a frame from PanelPage2AsFrame
    protected void createPanelPage2AsFrame(PanelPage2 parent)
    {
        frame= new PanelPage2AsFrame( parent.getParameter("frameTitle") );
    }

    // create a frame from PanelPage2AsFrameMac
    protected void createPanelPage2AsFrameMac(PanelPage2 parent)
    {
        Component c=this; Frame parent_frame = null;
        while(c != null && !(c instanceof Frame)) c=c.getParent();
        parent_frame=(Frame)c; 
        frame= new PanelPage2AsFrameMac(parent_frame, parent.getParameter("frameTitle") );
    }

    // create a frameDialog
    protected void createPanelPage2AsDialog(PanelPage2 parent)
    {
        // Find the parent frame
        Component c=this; Frame parent_frame = null;
        while(c != null && !(c instanceof Frame)) c=c.getParent();
        parent_frame=(Frame)c; 
        // A frame made for another page marks that page to reset on close.
        if (!parent.equals(this))
        	parent.resetFrameOnClose = true;
        frame= new PanelPage2AsDialog( parent_frame, parent.getParameter("frameTitle") );
    }

    public void setMyFrameNotNull()
    {
        setMyFrame(frame);
    }

   
    
    /**
     * A fixed position defaults to (20,20). Otherwise a stored positionFrame is returned once
     * before falling back to the real screen location.
     */
    public Point getLocationOnScreenSpecial()
    { if ((useFixedPosition) || (
            Pack.NoMouseCursor && (Pack.removeFix("fix0188") || Pack.isMacOS9)
            )
        )
        {   // defaults to 20x20
            int x = Parameters.getParameter(this, "posFrameX",20);
            int y = Parameters.getParameter(this, "posFrameY",20);
            return new Point(x,y);
        }
        else {
            if (this.positionFrame!=null)
            {
                Point p=this.positionFrame;
                this.positionFrame=null;
                return p;
            }
            else return getLocationOnScreen();
        }
    }
}
