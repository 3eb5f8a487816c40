package fenveNex.vsepr.core;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.drawingelements.Line;
import fenveNex.geometry.functions.transformations.basic.Rotation;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalElectron3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLink3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLonePair3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;
import fenveNex.vsepr.chemistry.structures.Linear;
import fenveNex.vsepr.chemistry.structures.Octahedral;
import fenveNex.vsepr.chemistry.structures.Structure;
import fenveNex.vsepr.chemistry.structures.Tetrahedral;
import fenveNex.vsepr.chemistry.structures.Trigonal;
import fenveNex.vsepr.chemistry.structures.TrigonalBipyramidal;
import fenveNex.vsepr.xmlparser.Node;
import fenveNex.vsepr.xmlparser.XMLParser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * The class takes in-charge the appropriate molecular structure's
 * detection and it instantiates a subclass of the abstract class
 * <b>Structure</b>.
 * The structure of the molecular features is parsed through the XML-parser.
 * 
 */
public class main extends PanelApplet implements MediaObjectInterface, Messages {
  
  /**
   *  A constant representing a 
   *  not identified molecular structure.
   */
  private final static int ERRSTR = -1;
  
  /**
   *  Number of electronic domains.
   *  ( 2 - electronic domains )
   */
  private final static int LIN = 1; 
  
  /**
   *  Number of electronic domains.
   *  ( 3 - electronic domains )
   */
  private final static int TRIG = 2;
  
  /**
   *  Number of electronic domains.
   *  ( 4 - electronic domains )
   */
  private final static int TET = 3; 
  
  /**
   *  Number of electronic domains.
   *  ( 5 - electronic domains )
   */
  private final static int TBP = 4;
  
  /**
   *  Number of electronic domains.
   *  ( 6 - electronic domains )
   */
  private final static int OCT = 5;
  
  /**
   *  Number of maximum supported
   *  electronic domains.
   */
  private final static int NE_MAX = 6;
  
  /**
   *  Number of minimum supported
   *  electronic domains.
   */
  private final static int NE_MIN = 2;
  
 /**
 * Holds the current status of the keyboard interaction,
 * <b>false</b> as default value.
 */
  private boolean keyboardOn = false;

 /**
 * Holds the current status of the mouse interaction,
 * <b>false</b> as default value.
 */
  private boolean mouseOn = false;
  
 /**
 * Holds the current status of the rotation interaction,
 * <b>false</b> as default value.
 */
  private boolean rotationOn = false;

  /**
   *  Outside params
   */
  private Hashtable outsideParams; 

  /**
   *  (Outside) reference to the Applet
   */
  private PanelApplet outsidePanelApplet;
  
 /**
 * True if the panel should be repainted.
 */
  private boolean modified;

  /**
   * A storing variable.
   */
  private int x;
  
  /**
   * A storing variable.
   */
  private int y;

  /**
   * A storing variable.
   */
  private int xPressed;
  
  /**
   * A storing variable.
   */
  private int yPressed;
  
  /**
   * A storing variable.
   */
  private int zPressed;
  
  /**
   * A storing variable.
   */
  private int xReleased;
  
  /**
   * A storing variable.
   */
  private int yReleased;
  
  /**
   * A storing variable.
   */
  private int zReleased;
  

  /**
   * A storing boolean variable.
   */
  private boolean rotate = false;

  /**
   * A storing boolean variable setted when the
   * mouse has been pressed
   * @see mousePressed
   */
  private boolean mPressed = false;
  
  /**
   * A storing boolean variable setted when the
   * mouse has been released
   * @see mouseReleased
   */
  private boolean mReleased = false;
  
  /**
   * The detected molecule structure of
   * the type: LINE, TRIG, TET, TBP or OCT
   *  @see main#LIN, main#TRIG, main#TET, 
   *  main#TBP, main#OCT
   */
  private int moleculeType;

  /**
   * A vector containing suggested rotations
   * from outside.  
   */
  private Vector rotationsVector = new Vector();
  
  /**
   * Panel height
   */
  private int myHeight;

  /**
   * Panel width
   */
  private int myWidth;

  /**
   * Panel height's descent
   */
  private int myDescent;

  /**
   * Panel ascent
   */
  private int myAscent;

  /**
   * Enabling anti-aliasing of the drawn links.
   */
  private boolean enableLinkAntiAliasing = false;

  /**
   * Global font
   */
  private Font globalFont;

  /**
   * The abstract structure as reference used
   * to make reference to the current concrete
   * molecule structure
   */
   Structure  structure;

  /**
   * The coordinates of the molecule's origin
   */
   protected GeoPoint theOrigin;

   /**
   * The graphical molecule that is drawn
   */
   protected GraphicalMolecule3D theMolecule;

  /**
   * Pixel to radiant ratio of the rotations
   */
  private double pixelToRadiant = 1;

  /**
   * Rotations member variable
   */
  private Rotation rotation = new Rotation();

  
 /**
   * The variable is used in order to verify whether
   * it is the first time that the <b>drawAt</b>
   * is intended to be asked.
   */
  private boolean firstTime = true;


   /**
   * The variable controls whether a rotation
   * should have been met at the first
   * execution of drawAt().
   */
  private boolean firstRotation = false;

  /**
   * Holding the string containing
   * the first rotation values
   */
  private String firstRotationStr;


  /**
   * Atom radius value 
   */
  private int atomRadius;

  /**
   * Link lenght value 
   */
  private int linkLenght;
  
  /**
   * Link diameter value
   */
  private int linkDiameter;

  /**
   * If the <code>feature0095</code> is not enabled,
   * the <code>noFeature0095</code> turns to TRUE.
   * @see fenveNex.Pack#removeFix
   */
  private boolean noFeature0095 = false;
 
  
  /* ********************************* XMLParameters ********************************* */
  
  /**
   * This variable might be set at TRUE if the mouse
   * has been dragged while was pressed and exited 
   * the component area.
   */
   private boolean mouseExitedWhenDragging = false;
   
   /**
    * The current BACKGROUND-COLOR.
    */
  private Color bgColor = Color.white;
  
  /**
   * The BACKGROUND-COLOR while the mouse is over.
   */
  private Color bgColorMouseOver = Color.white;
  
  /**
   * Is true if the mouse is over the panel.
   */
  private boolean mouseOver = false;
  
  /**
   * A String containing animations to start
   * when bgColorChange get called.
   */
  private String notifyColorChange = "";
  
  /**
   * The last mouse event.
   * It's set to NULL each time
   * that is draw once.
   */
  private MouseEvent drawCursorTextMouseEvent;
  
  /**
   * The COLOR of the mouseRelated text.
   */
  private Color mouseTextColor = Color.red;
  
  /**
   * The VSEPR move text canvas.
   */
  private String moveText = "";
  
  /**
   * True if the move & drag feature has been
   * enabled using a mouse click ( pressed one time,
   * released one time, then moved ).
   */
   private boolean moveDragMode = false;
   
   /**
    * It is true if the mouse has been dragged
    * and a mouse move will enable the standard
    * move-over behavior
    */
   private boolean justDrag = false;
   
  
   /**
    * Initialization of local variables.
    * 
    * @param creator - the outside parameters
    * @param desc - the outside panel applet
    */
  public void initData(Hashtable creator, PanelApplet desc){
      xPressed = 0;
      yPressed = 0;
      zPressed = 0;
      xReleased = 0;
      yReleased = 0;
      zReleased = 0;
      rotate = false; 
      mPressed = false;
      mReleased = false;
      outsideParams = creator;
      outsidePanelApplet = desc;
      modified = false;
      int index = 0; //temp parameter used for the structure list index
      XMLParser parser;
      Node structureNode = null;
      
      rotationsVector.removeAllElements();
      
      myAscent = getExternalParameter("ascent") ;
      myDescent = getExternalParameter("descent") ;
      myHeight = getExternalParameter("height") ;
      myWidth = getExternalParameter("width") ;
      
      theOrigin = new GeoPoint(Parameters.getParameter(this,"xOrg", 100.0),Parameters.getParameter(this,"yOrg", 100.0), 0.0);
      keyboardOn = Parameters.getParameter(this,"keyboard",true);
      mouseOn = Parameters.getParameter(this,"mouse",true);
      rotationOn = Parameters.getParameter(this,"rotation",true);
      // The default of 0.015708 makes one pixel about π/200 rad. A 3-pixel key step is then about
      // 0.047 rad (about 2.7°), and 100 pixels is a quarter turn.
      pixelToRadiant = Parameters.getParameter(this,"pixeltoradiant",0.015708d);
      enableLinkAntiAliasing = Parameters.getParameter(this,"AntiAliasing",true);
      atomRadius = Parameters.getParameter(this, "atomRadius", 10);
      linkDiameter = Parameters.getParameter(this, "linkDiameter", 1);
      linkLenght = Parameters.getParameter(this, "linkLength", 50);
      
      // When feature0095 is removed, the page/magic/cache ids, the background colors and the move
      // text keep their defaults, and all mouse-over behavior is off.
      noFeature0095 = Pack.removeFix("feature0095");

      if(!noFeature0095){
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        myCache = getParameter("cache");
        bgColor = Parameters.getParameter(this,"bgColor",bgColor);
        bgColorMouseOver = Parameters.getParameter(this,"bgColorMouseOver",bgColorMouseOver);
        notifyColorChange = Parameters.getParameter(this,"notifyColorChange",notifyColorChange);
        moveText = Text.getText().readHashtable("vsepr_click_move");
        moveText = Parameters.getParameter(this,"moveText",moveText);
      }

      
      String gFont = Parameters.getParameter(this,"gFont","verdana");
      int gFontSize = Parameters.getParameter(this,"gFontSize",12);
      int gFontStyle;
        // The first default "bold" means a missing gFontStyle yields BOLD. ITALIC needs the value
        // "italic", and any other value yields PLAIN.
        if (Parameters.getParameter(this,"gFontStyle","bold").equals("bold")) {
          gFontStyle=Font.BOLD;
        }
        else if (Parameters.getParameter(this,"gFontStyle","italic").equals("italic")) {
          gFontStyle=Font.ITALIC;
        }
        else  {
          gFontStyle=Font.PLAIN;
        }
      // instaziate a molecule = a group on nodes on the plane with the following properties
      theMolecule = new GraphicalMolecule3D(theOrigin);

      globalFont = new Font(gFont,gFontStyle,gFontSize);
      
      parser = new XMLParser(Parameters.getParameter(this,"xmlmolecule", ""));
      parser.parse();
      structureNode = parser.getNodeByName("structure");
      //detects the structure and calls from the factory the needed class structure
      moleculeType = detectStructure(structureNode);

      //builds the structure
      switch (moleculeType){
        case ERRSTR: System.out.println("[VSEPR Error]: The molecular structure has not been detected.");
          return;
        case LIN: 
          System.out.println("[VSEPR] LIN");
          structure = new Linear(theMolecule, linkLenght, atomRadius, linkDiameter);
          structure.buildStructure();
          break;
        case TRIG: 
          System.out.println("[VSEPR] TRIG");
          structure = new Trigonal(theMolecule, linkLenght, atomRadius, linkDiameter);
          structure.buildStructure();
          break;
        case TET:
          System.out.println("[VSEPR] TET");
          structure = new Tetrahedral(theMolecule, linkLenght, atomRadius, linkDiameter);
          structure.buildStructure();
          break;
        case TBP:
          System.out.println("[VSEPR] TBP");          
		  structure = new TrigonalBipyramidal(theMolecule, linkLenght, atomRadius, linkDiameter);
          structure.buildStructure();
          break;
        case OCT: 
          System.out.println("[VSEPR] OCT");          
          structure = new Octahedral(theMolecule, linkLenght, atomRadius, linkDiameter);
          structure.buildStructure();
          break;
        default: System.out.println("[VSEPR Error]" +
        		" Detected a structure has not been recognized.\n" +
        		"You might want to verify check out the programmed molecular structures.");
        	return;
      }
      
      //Analyze the analysed molecule structure
      for (index = 0; index < structureNode.getChildrenNum(); index++){
        // 1) If lonepair is set to ON then specify it.
        if(structureNode.getChild(index).getChild().getName().equals("lonepair")){
            setAsLonepair(structureNode.getChild(index).getName());
         }
        // 2) SYMBOLS
        else {
          setSymbolName(structureNode.getChild(index).getName(), structureNode.getChild(index).getChild().getValue(),structureNode.getChild(index).getChild().getValue());
        } //else
        
        // 3) NUMBER OF ELECTRONIC DOMAINS
        // Get the molecule structure, in order to know how many electronic
        // domains are needed to make the current structure possible 
        String ne = structureNode.getChild(index).getAttribute("ne");
        // The value is clamped to 2, 4 or 6. For example, 7 becomes 6, 1 becomes 2, 5 becomes 4
        // and 3 becomes 2. A missing "ne" counts as 2. A non-numeric "ne" throws
        // NumberFormatException.
        int additionalElectronDomains = 0;
        if(ne != null) {
          additionalElectronDomains = Integer.parseInt(ne);
          // keeps the value even and within the supported range
          if (additionalElectronDomains > NE_MAX)
            additionalElectronDomains = NE_MAX;
          else if (additionalElectronDomains < NE_MIN)
            additionalElectronDomains = NE_MIN;
          else if (additionalElectronDomains % 2 != 0)
            additionalElectronDomains--;
        }
        else 
          additionalElectronDomains = NE_MIN;
        GeoPoint furstElectronDomainPosition = null;
        GeoPoint secondElectronDomainPosition = null;
        
        // 2 places one electron pair on the center-ligand line. 4 places two pairs split 3 units
        // either side of those points. 6 keeps the on-line pair and adds two more 6 units apart.
        switch (additionalElectronDomains){
	        case 2: // 2 Electronic domains
	        {
	          Line electronicDomain = 
	            new Line(
	                structure.getAtom(
	                    "center"), 
	                    structure.getAtom(structureNode.getChild(index).getName())
	            );
	          // Both points lie at the center atom's radius along the center-ligand line. Index 1
	          // is on the center side and index 2 is on the ligand side.
	          furstElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 1);
	          secondElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 2);
	         
	          // The center child is skipped because its line would run from the center to itself.
	          if(!structureNode.getChild(index).getName().equals("center") && furstElectronDomainPosition != null && secondElectronDomainPosition != null) {
	            GraphicalElectron3D additionalGraphicalElectronFirst = new GraphicalElectron3D(furstElectronDomainPosition);
	            GraphicalElectron3D additionalGraphicalElectronSecond = new GraphicalElectron3D(secondElectronDomainPosition);
	            //if the electrons has been added sucsesffully
	            if( addElectron("center", additionalGraphicalElectronFirst, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecond, false) ){
	              linkAtoms(additionalGraphicalElectronFirst, additionalGraphicalElectronSecond, "center", structureNode.getChild(index).getName());
	            } 
	          }
	          break;
	        }            
	        case 4: // 4 Electrons domains
	        {
	          Line electronicDomain = 
	            new Line(
	                structure.getAtom("center"), 
	                structure.getAtom(structureNode.getChild(index).getName())
	            );
	          furstElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 1);
	          secondElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 2);
	          
	          GraphicalAtom3D node1 = structure.getAtom("center");
	          GraphicalAtom3D node2 = structure.getAtom(structureNode.getChild(index).getName());
	          // Short helper lines 3 units long through each point. Their two ends are the
	          // positions of the two electrons for that atom.
	          Line electronicDomainTemp1 = new Line(furstElectronDomainPosition,3.0,true);
	          Line electronicDomainTemp2 = new Line(secondElectronDomainPosition,3.0,true);

	          if(!structureNode.getChild(index).getName().equals("center") && furstElectronDomainPosition != null && secondElectronDomainPosition != null) {
	            //Creates the electrons of the center.
	            GraphicalElectron3D additionalGraphicalElectronFirst = new GraphicalElectron3D(electronicDomainTemp1.getPointA());
	            GraphicalElectron3D additionalGraphicalElectronSecond = new GraphicalElectron3D(electronicDomainTemp2.getPointA());
	            //if the electrons has been added sucsesffully
	            if( addElectron("center", additionalGraphicalElectronFirst, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecond, false) ){
	              linkAtoms(additionalGraphicalElectronFirst, additionalGraphicalElectronSecond, "center", structureNode.getChild(index).getName());
	            } 
	            // The second pair uses the opposite ends (B) of the same helper lines. This keeps
	            // each center electron paired with the matching ligand electron.
	            GraphicalElectron3D additionalGraphicalElectronFirstFisch = new GraphicalElectron3D(electronicDomainTemp1.getPointB());
	            GraphicalElectron3D additionalGraphicalElectronSecondFisch = new GraphicalElectron3D(electronicDomainTemp2.getPointB());
	            if( addElectron("center", additionalGraphicalElectronFirstFisch, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecondFisch, false) ){
	              linkAtoms(additionalGraphicalElectronFirstFisch, additionalGraphicalElectronSecondFisch, "center", structureNode.getChild(index).getName());
	            } 
              
	          }
	          break;
	        } //6 Electrons domains
	        case 6: 
	        {
	          Line electronicDomain = 
	            new Line(
	                structure.getAtom("center"), 
	                structure.getAtom(structureNode.getChild(index).getName())
	            );
	          furstElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 1);
	          secondElectronDomainPosition = electronicDomain.getPointAt(structure.getAtom("center" ).getRadius(), false, 2);
	          // Longer helper lines, 6 units, keep the outer pairs clear of the pair left on the
	          // main line.
	          Line electronicDomainTemp1 = new Line(furstElectronDomainPosition,6.0,true);
	          Line electronicDomainTemp2 = new Line(secondElectronDomainPosition,6.0,true);

	          if(!structureNode.getChild(index).getName().equals("center") && furstElectronDomainPosition != null && secondElectronDomainPosition != null) {
	            //Creates the electrons of the center.
	            GraphicalElectron3D additionalGraphicalElectronFirst = new GraphicalElectron3D(furstElectronDomainPosition);
	            GraphicalElectron3D additionalGraphicalElectronSecond = new GraphicalElectron3D(secondElectronDomainPosition);
	            //if the electrons has been added sucsesffully
	            if( addElectron("center", additionalGraphicalElectronFirst, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecond, false) ){
	              linkAtoms(additionalGraphicalElectronFirst, additionalGraphicalElectronSecond, "center", structureNode.getChild(index).getName());
	            } 
	            GraphicalElectron3D additionalGraphicalElectronFirstFisch = new GraphicalElectron3D(electronicDomainTemp1.getPointA());
	            GraphicalElectron3D additionalGraphicalElectronSecondFisch = new GraphicalElectron3D(electronicDomainTemp2.getPointA());
	            if( addElectron("center", additionalGraphicalElectronFirstFisch, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecondFisch, false) ){
	              linkAtoms(additionalGraphicalElectronFirstFisch, additionalGraphicalElectronSecondFisch, "center", structureNode.getChild(index).getName());
	            }
	            GraphicalElectron3D additionalGraphicalElectronFirstFischFirst = new GraphicalElectron3D(electronicDomainTemp1.getPointB());
	            GraphicalElectron3D additionalGraphicalElectronSecondFischSecond = new GraphicalElectron3D(electronicDomainTemp2.getPointB());
	            if( addElectron("center", additionalGraphicalElectronFirstFischFirst, false) && addElectron(structureNode.getChild(index).getName(), additionalGraphicalElectronSecondFischSecond, false) ){
	              linkAtoms(additionalGraphicalElectronFirstFischFirst, additionalGraphicalElectronSecondFischSecond, "center", structureNode.getChild(index).getName());
	            }
	             
	              
	          }
	          break;
	        }
	    	default:
	        	System.out.println("[VSEPR] - Error - Check \"ne\" value's parsing.");
	       
	      }            
        
      } //for
      
      
      Node styleNode = parser.getNodeByName("style");
      String parseString = null;
      
      for (index = 0; index < styleNode.getChildrenNum(); index++){
        Node tmpNode = styleNode.getChild(index);
        String name = tmpNode.getName();
        String value = tmpNode.getValue();
        // Camera settings are ignored
        if (name.equalsIgnoreCase("camera")){
          }
        // Rotation settings
        else if (name.equalsIgnoreCase("rotate")){
          int[] rotationsNumbers = new int[3]; 
          // An empty "rotate" value turns the start rotations off. Otherwise the comma-separated
          // degrees are read in x, y, z order. The values are also left in x/y/zReleased.
          firstRotation = !value.equals("");
          if(firstRotation){
	          StringTokenizer auxTokenizer = new StringTokenizer(value,",");
	          int tokenIndex = 0;
	          while(auxTokenizer.hasMoreTokens()){
	            // the degrees of each axis are converted into pixel units of the rotation
	            if(tokenIndex==0){
	              xReleased = getRadiantOfDegrees(Double.valueOf(auxTokenizer.nextToken().toString()).doubleValue());
	              rotationsNumbers[0] = xReleased;
	            }  
	            else if(tokenIndex==1){
	              yReleased = getRadiantOfDegrees(Double.valueOf(auxTokenizer.nextToken().toString()).doubleValue());
	              rotationsNumbers[1] = yReleased;
	            }
	            else if(tokenIndex==2){
	              zReleased =getRadiantOfDegrees(Double.valueOf(auxTokenizer.nextToken().toString()).doubleValue());
	              rotationsNumbers[2] = zReleased;
	              }
	              tokenIndex++;
	            }  
	            rotationsVector.addElement(rotationsNumbers);
	          }
        }
        // Hide option 
        else if (name.equalsIgnoreCase("hide")){
          if (!value.equals("")){
            // The value "plane" is not an atom list and only produces a log line.
            if(!value.equals("plane")){
	            parseString = tmpNode.getAttribute("style");
	            StringTokenizer auxTokenizer = new StringTokenizer(value,",");
	            while(auxTokenizer.hasMoreTokens()){
	              // With no style attribute or with "ligand", only the atom is hidden. With "all",
	              // the bond keyed "name,center" is hidden as well.
	              if (parseString == null || parseString.equals("ligand")){
	            	hideAtom(auxTokenizer.nextToken().toString(),true); 
	              }
	              else if (parseString.equals("all")){
	            	String elementToHide = auxTokenizer.nextToken().toString();
	            	hideAtom(elementToHide,true);
	                hideAtomicLink(elementToHide,"center",true); 
	              }
	              else {
	                // unknown style: the element is skipped
	                auxTokenizer.nextToken();
	              }
	            }
            }  
            else {
        	  System.out.println("[VSEPR] - Printing a grey plane.");
            }
          }
        }
        // ATOM options
        else if (name.equalsIgnoreCase("atom")){
          // atoms fields
          if (tmpNode.getChildrenNum() > 0){
            // at least there is one atom, in that case:
            // NAME (ID) of the atoms
            parseString = tmpNode.getAttribute("name");
            // if the name is available in the tag:
            if (parseString != null){
              StringTokenizer auxTokenizer = new StringTokenizer(parseString,",");
              while(auxTokenizer.hasMoreTokens()){
                String atomId = auxTokenizer.nextToken();
              
                // Every style, background and color child is applied to each comma-separated atom
                // id in the name attribute.
                for (int childIndex = 0; childIndex < tmpNode.getChildrenNum(); childIndex++){
                  if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("style")){
                    setAtomDrawingOptions(atomId.toString(),tmpNode.getChild(childIndex).getValue());
                  } 
                  else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("background")){
                    setColorForAtom(atomId.toString(),tmpNode.getChild(childIndex).getValue());
                  } 
                  else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("color")){
                    setColorForSymbol(atomId.toString(),tmpNode.getChild(childIndex).getValue());
                  }
                } // for choices
              } // atoms in list name
            } 
            else { // apply to all
              for (int childIndex = 0; childIndex < tmpNode.getChildrenNum(); childIndex++){
                if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("style")){
                  setAllAtomsDrawingOptions(tmpNode.getChild(childIndex).getValue());
                } 
                else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("background")){
                 setColorToAllAtoms(tmpNode.getChild(childIndex).getValue());
                } 
                else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("color")){
                 setColorForAllSymbols(tmpNode.getChild(childIndex).getValue());
                }
              }
            }
          } // if atom drawing options
        } 
        //LONEPAIR's configuration options
        else if (name.equalsIgnoreCase("lonepair")){
          if (tmpNode.getChildrenNum() > 0){
            // at least there is one atom, in that case:
            // NAME (ID) of the atoms
            parseString = tmpNode.getAttribute("name");
            // if the name is available in the tag:
            if (parseString != null){
              StringTokenizer auxTokenizer = new StringTokenizer(parseString,",");
              while(auxTokenizer.hasMoreTokens()){
                String atomId = auxTokenizer.nextToken();
                for (int childIndex = 0; childIndex < tmpNode.getChildrenNum(); childIndex++){
                  if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("style")){
                    setLonepairDrawingOptions(atomId.toString(),tmpNode.getChild(childIndex).getValue());
                  } 
                  else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("background")){
                     setColorForLonepair(atomId.toString(),tmpNode.getChild(childIndex).getValue());
                  }
                } // for choices  
              } // atoms in list name
            } 
            else { // apply to all
              for (int childIndex = 0; childIndex < tmpNode.getChildrenNum(); childIndex++){
                if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("style")){
                  setAllLonepairsDrawingOptions(tmpNode.getChild(childIndex).getValue());
                } 
                else if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("background")){
                  // The background of the apply-to-all lonepair block goes through
                  // setColorToAllLonepairs, which sets only lone pairs.
                  setColorToAllLonepairs(tmpNode.getChild(childIndex).getValue());
                } 
              }
            }
          } // if atom drawing options
        } // atom line bonds options
        else if (name.equalsIgnoreCase("bond")){
          parseString = tmpNode.getAttribute("name");
          // if the name is available in the tag:
          if (parseString != null){
            for (int childIndex = 0; childIndex < tmpNode.getChildrenNum(); childIndex++){
              if (tmpNode.getChild(childIndex).getName().equalsIgnoreCase("color")){
                setAtomicLinkColor(parseString,tmpNode.getChild(childIndex).getValue());
              }  
            }
          }
        }
      } // feed data into the abstract structure
      
      // ROTATION
      if(rotationOn)
    	  rotation.addRotatable(theMolecule);  

      firstTime = true;
  }
  
  // JDK drawing approach
  // ********************************************************************
  // ********************************************************************
  public void validate(Graphics graphics){
  }
  
  /**
   * Image creation is handed to the outside applet given to initData.
   */
  public Image createImage(int width, int height){
  	return outsidePanelApplet.createImage(width,height);
  }

  public void paint( Graphics graphics, boolean flip, boolean forward) {
  	drawAt(graphics,0,0,false);
  }

  public void draw(Graphics graphics,boolean flip) {
  	drawAt(graphics,0,0,flip);
  }

  public void drawAt(Graphics graphics, int pageX, int pageY, Component act_comp, boolean flip,boolean forward) {
  	drawAt(graphics,pageX,pageY,true);
  }

  /**
   * Order matters: the drag deltas are taken before anything else, then applied at most once per
   * repaint through the rotate flag. The greeting and the start rotations run only on the first
   * call after initData.
   */
  public void drawAt(Graphics graphics, int pageX, int pageY,boolean flip){
  	// The delta is Released minus Pressed. After a key press Pressed is copied from Released, so
  	// each key step gives a delta of exactly 3 or -3.
  	int yReleasedPr = -(yPressed - yReleased );
  	int xReleasedPr = -(xPressed - xReleased );
    int zReleasedPr = -(zPressed - zReleased );

    rotation.setPixelToRadiant(pixelToRadiant);

      graphics.setColor(Color.white); //Background color
      graphics.fillRect(pageX,pageY, myWidth, myHeight);
      
      //set the overhang, given that the drawing occurs into a painting
      theMolecule.setXOverhead(pageX);
      theMolecule.setYOverhead(pageY);
      
      // Then - one time - asked greeting on canvas
      if (firstTime){
    	//DEALING WITH THE GREETING MESSAGE
        if (Parameters.getParameter(this,"greeting",false))  {
        	graphics.setColor(Parameters.getParameter(this,"colorGreet",Color.blue));
    	    graphics.setFont(new Font( Parameters.getParameter(this,"fontGreet", "verdana"), fontStyleNum(Parameters.getParameter(this,"styleGreet", "plain")) , Parameters.getParameter(this,"sizeGreet",12)));
    	    graphics.drawString(Parameters.getParameter(this,"greetingmsg", "NO GREETING"),Parameters.getParameter(this,"xGreet",500),Parameters.getParameter(this,"yGreet",500));
        }
        
        //DEALING WITH ROTATIONS
        if(firstRotation){
          System.out.println("First time rotation has been defined");
          Object auxObject = null;
          // Each entry holds one {x, y, z} triple in pixel units, made by getRadiantOfDegrees.
          // They are applied in the order the "rotate" style entries appeared.
          for(int i = 0; i < rotationsVector.size(); i++){
            auxObject = rotationsVector.elementAt(i); 
            int[] otherAuxArray = (int[]) auxObject; 
            // update (2) around the X (1), Y (2) and Z (3) axis
            rotation.rotationAlert(2, 1, (new Integer(otherAuxArray[0])).doubleValue());
            rotation.rotationAlert(2, 2, (new Integer(otherAuxArray[1])).doubleValue());
            rotation.rotationAlert(2, 3, (new Integer(otherAuxArray[2])).doubleValue());
          }
        }
        firstTime=false;
      }
      
      //drawing all
      graphics.setFont(globalFont);

      //ACTUAL ROTATIONS
      if(rotationOn && rotate){
		// The vertical delta drives axis 1 and the horizontal delta drives axis 2. A left-right
		// drag therefore turns the molecule about axis 2.
		rotation.rotationAlert(2, 1, (new Integer(yReleasedPr)).doubleValue());
        rotation.rotationAlert(2, 2, (new Integer(xReleasedPr)).doubleValue());
        rotation.rotationAlert(2, 3, (new Integer(zReleasedPr)).doubleValue());
        // Cleared here so a repaint without new input does not apply the same delta a second time.
        rotate = false;
      } 
       
      theMolecule.drawChemistryElement(graphics,false,false,false,false,false,false);
      //If drawMouseMoveText we must draw the text.
      if(!noFeature0095 && drawCursorTextMouseEvent != null){
        drawMouseText(graphics,pageX,pageY);
        drawCursorTextMouseEvent = null;
      }
    
    //default
    setModified(false);
     
  }
  //************************************************************************************
  
  public boolean isEditable(){    
  	return true;
  }

  public boolean isResizable(){
  	return false;
  }

  public boolean isModified() {
  	return modified;
  }

  public void setModified(boolean flag) {
  	modified=flag;
  }
  
  public int getHeight() {
  	return myHeight;
  }

  public int getWidth() {
  	return myWidth;
  }


  public int getAscent() {
  	return myAscent;
  }

  public int getDescent() {
  	return myDescent;
  }

  /** get the point of reference (if), where drawAt is asked */
  public Point getAnchor(){
    return null;
  }
  

  /** Used to notify some event */
  public void onEvent(int whichEvent){
  }

  public boolean gainedCursor() {

  	return true;
  }

  public boolean lostCursor() {
  	return true;
  }

  public String getText() {
  	return null;
  }

  public String getAnswerFeedback() {
  	return null;
  }

  public String getAnswer() {
  	return null;
  }

  public void setAnswer(String answ) {
  }

  public boolean isContentModified() {
  	return false ;
  }

  public void sleep(){
  }
  
  public void wakeUp(){
  }
  public void mouseMovedNoFocus(MouseEvent evt){
  }
  
  public boolean requestTAB(){
  	return false;
  }

  // Keyboard listener
  // ****************************************************************
  // ****************************************************************
  
  public void keyTyped(KeyEvent kev){
  }
  
  public void keyPressed(KeyEvent kev){
	// Each branch copies Released into Pressed before stepping one axis by 3. drawAt then sees a
	// delta of exactly ±3 on that axis and 0 on the others.
	if (!keyboardOn) return;
	  
	switch(kev.getKeyCode()){
      case 37: // left
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		xReleased = xReleased -3;
		notifyRepaintListener();
        return;
      }
	  case 90: // Z
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		xReleased = xReleased -3;
		notifyRepaintListener();
		return;
      }
      case 39: // right
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		xReleased = xReleased +3;
		notifyRepaintListener();
		return;
      }
	  case KeyEvent.VK_A: // A
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		xReleased = xReleased +3;
		notifyRepaintListener();
		return;
      }
      case KeyEvent.VK_UP: // up
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		yReleased = yReleased -3;
		notifyRepaintListener();
		return;
      }
	  case KeyEvent.VK_X: // X
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		yReleased = yReleased -3;
		notifyRepaintListener();
		return;
      }
      case KeyEvent.VK_DOWN: // down
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		yReleased = yReleased +3;
		notifyRepaintListener();
		return;
      }
	  case 83: // S
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		yReleased = yReleased +3;
		notifyRepaintListener();
		return;
      }
	  case KeyEvent.VK_C: // C
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		zReleased = zReleased -3;
		notifyRepaintListener();
		return;
      }
	  case KeyEvent.VK_D: // D
      {
		rotate = true;
		setModified(true);
		xPressed = xReleased;
		yPressed = yReleased;
		zPressed = zReleased;
		zReleased = zReleased +3;
		notifyRepaintListener();
		return;
      }
      case KeyEvent.VK_ESCAPE: // escape
      { 
		// Rebuilds everything from the same parameters, including the start rotations on the next
		// draw. The outside applet given earlier is kept.
		initData(outsideParams,outsidePanelApplet);
		setModified(true);
		notifyRepaintListener();
		return;
      }
    } 
  }

  public void keyReleased(KeyEvent kev){
  }

  // Mouse listener
  // ****************************************************************
  // ****************************************************************

  public void mouseClicked(MouseEvent evt){
  }

  public void mousePressed(MouseEvent evt){
    if (!mouseOn) return;
    // Released is reset to the press point, so the first drag delta is measured from where the
    // button went down.
    zPressed = 0;
    zReleased = 0;
    mPressed = true;
    xPressed = evt.getX();
    yPressed = evt.getY();
    xReleased = xPressed;
    yReleased = yPressed;
    if(!noFeature0095){
      setModified(true);
      notifyRepaintListener();
      drawCursorTextMouseEvent = null;
      justDrag = false;
    }
  }

  public void mouseReleased(MouseEvent evt){
	mPressed = false;
    if(!noFeature0095){
	  // Set only when the pointer left the panel during a real drag. The cursor is restored here,
	  // on release, instead of at exit.
	  if(mouseExitedWhenDragging){
		setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		mouseExitedWhenDragging = false;
	  }
      // A press and release with no drag in between switches on move-drag mode. Keeping mPressed
      // true lets mouseMoved rotate through mouseDragged until the next click or mouse exit.
      if(mouseOn && !justDrag && !moveDragMode){
        // Pressed and released without dragging:
        // the following mouse moves drag the molecule
        moveDragMode = true;
        mPressed = true;
      }
      else {
        moveDragMode = false;
      }
      bgColorChange();   
    }
  }

  public void mouseEntered(MouseEvent evt){
    if(!noFeature0095){
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      mouseOver = true;
      bgColorChange();
    }
  }

  public void mouseExited(MouseEvent evt){
    if(!noFeature0095){
      // During a real drag, mPressed is kept so dragging can go on after the pointer comes back. A
      // move-drag ends on exit.
      if(mPressed && !moveDragMode){
        mouseExitedWhenDragging = true;
      }
      else{
        mPressed = false;
        setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      mouseOver = false;
      moveDragMode = false;
      bgColorChange();
    }
  }

  public void mouseDragged(MouseEvent evt){
    // The previous Released becomes the new Pressed, so each event rotates by the step since the
    // last event and not since the press.
    if (mPressed){
      rotate = true;
      setModified(true);
      xPressed = xReleased;
      yPressed = yReleased;
      xReleased = evt.getX();
      yReleased = evt.getY();
      if (!noFeature0095) {
        justDrag = true;
      }
      notifyRepaintListener();
    }
  }
  
  public void mouseMoved(MouseEvent evt){
    if(!noFeature0095){
      //move & drag after a click
      if(moveDragMode){
        mouseDragged(evt);
        return;
      }
      //MouseMove in play-mode
      drawCursorTextMouseEvent = evt;
      mouseExitedWhenDragging = false;
      setModified(true);
      notifyRepaintListener();
    }
  }
  
  public void repaintAsked(RepaintEvent event){
    
  }
  public void repaintMe(MediaObjectInterface canvas){
  }

  // interfaccie messaggi
  // ****************************************************************
  // ****************************************************************
  public void rcptMessage(String schedPage,String schedMagic,String component,String config,Object receivedObject,Vector extra){
    return;
  }

  /** @return always false */
  public boolean isBusy(){

  	return false;
  }

  // methods
  // ****************************************************************
  // ****************************************************************
  
  public void setMouseOn(boolean mouse) {
	mouseOn = mouse;
  }

  public void setKeyboardOn(boolean tastiera){
	keyboardOn = tastiera;
  }

  private int getExternalParameter(String param){
    String value = null;
    // A missing key gives 0. A non-numeric value throws NumberFormatException.
    if((value = (String)outsideParams.get(param))!=null) {
      return Integer.parseInt(value);
    }
    return 0;
  }

  private int fontStyleNum(String style){
    if(style.equalsIgnoreCase("bold")) {
      return Font.BOLD;
    }
    else if(style.equalsIgnoreCase("plain")){
        return Font.PLAIN;
    }
    else if(style.equalsIgnoreCase("italic")){
        return Font.ITALIC;
    }
    return Font.PLAIN;
  }
   
  /**
   * Detects the type of the molecular structure
   * <br>based on the number of children of the 
   * <b>node structure</b>.<br>
   * 
   * @param node - the structure node containing 
   * all the informations for building the 
   * molecular structure
   * 
   * @return The constant of the detected molecular 
   * structure, e.g.: <br> 3 children - LIN<br> 4 
   * children - TRIG<br> And so forth.<br>
   * Otherwise (if no structure is recognized) a 
   * constant containing the code of an error, 
   * ERRSTR = -1, such constant is returned.
   * 
   * @see fenveNex.vsepr.core.main.LIN
   * @see fenveNex.vsepr.core.main.TRIG
   * @see fenveNex.vsepr.core.main.TET
   * @see fenveNex.vsepr.core.main.TBP
   * @see fenveNex.vsepr.core.main.OCT
   */
  private int detectStructure(Node node) {
    
    // The count includes the "center" child, so it is one more than the number of domains. For
    // example, 3 children means center plus 2 ligands, which is LIN. Fewer than 3 or more than 7
    // children gives ERRSTR.
    switch (node.getChildrenNum()){
    case 1: return ERRSTR;
    case 2: return ERRSTR;
    case 3: return LIN;
    case 4: return TRIG;
    case 5: return TET;
    case 6: return TBP;
    case 7: return OCT;
    default: return ERRSTR;
    }
  }
  
  /**
   * Adds an <code>atomic element</code> to the specified atom.
   * @param centralAtomName -  name of the central atom
   * 							in order to add the chemical
   * 							element atomic characteristic
   * @param lonepair - The electron character to add
   * 					to the central atom
   * @return <code>true</code> - if the electron has been added
   * 			successfully, <code>false</code> otherwise
   */
  private boolean addElectron(String centralAtomName, GraphicalElectron3D  lonepair){
    GraphicalAtom3D centralAtom = structure.getAtom(centralAtomName);
    if (centralAtom != null){
      centralAtom.addElectron(lonepair, true);
      return true;
    }
    else return false;
  }
  
  /**
   * Adds an <code>atomic element</code> to the specified atom.
   * @param centralAtomName -  name of the central atom
   * 							in order to add the chemical
   * 							element atomic characteristic
   * @param lonepair - The electron character to add
   * 					to the central atom
   * @param decrement - passed on to the atom's addElectron
   * @return <code>true</code> - if the electron has been added
   * 			successfully, <code>false</code> otherwise
   */
  private boolean addElectron(String centralAtomName, GraphicalElectron3D  lonepair, boolean decrement){
    GraphicalAtom3D centralAtom = structure.getAtom(centralAtomName);
    if (centralAtom != null){
      // decrement is passed through unchanged. Every call in initData passes false.
      centralAtom.addElectron(lonepair, decrement);
      return true;
    }
    else return false;
  }
  
  /**
   * Links the two parameters atoms passed.
   * It is a link with the center of the structure.
   * 
   * @param atomA - A SUBCLASS of GraphicalAtom3D
   * @param atomB - A SUBCLASS of GraphicalAtom3D
   * @return <code>true</code> - if the atoms has been linked
   * 			successfully, <code>false</code> otherwise
   */
  private boolean linkAtoms(GraphicalElectron3D  atomA, GraphicalElectron3D  atomB, String atomAName, String atomBName){
    // The link goes into the molecule so it is drawn. It goes into the structure under the two
    // atom names so the "bond" and "hide" styles can find it later. Returns true in every case.
    GraphicalLink3D linkElements = new GraphicalLink3D(atomA, atomB, 1, false, Color.gray);
    
    theMolecule.addAtomicLink(linkElements);
    if (enableLinkAntiAliasing) linkElements.setAntiAliasing(true, myWidth, myHeight);
    structure.addAtomicLink(linkElements, atomAName, atomBName);
    
    return true;
  }
  
  /**
   * Sets the color(image file) to the defined atom.
   * 
   * @param atomName
   * @param color
   * @return <code>
   * 			true</code> - if the color has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setColorForAtom(String atomName, String color){
    
    GraphicalAtom3D atom = structure.getAtom(atomName);
  	// Testing is the string value is the gif-file name:
  	if(color.endsWith(".gif")){
  	  atom.setImageFileName(color);
  	} else {
  		atom.setAtomColor(
  				new Color(
  						PanelApplet.hexToInt(color.substring(0,2)),
  						PanelApplet.hexToInt(color.substring(2,4)),
  						PanelApplet.hexToInt(color.substring(4,6))
  				)
  		);
  	}
    
    return true;
  }
  
  /**
   * Sets the color(image file) to the defined lonepair.
   * 
   * @param atomName
   * @param color
   * @return <code>
   * 			true</code> - if the color has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setColorForLonepair(String atomName, String color){
    return setColorForAtom(atomName, color);
  }

  /**
   * Sets the color(image file) to every lonepair.
   */
  private boolean setColorToAllLonepairs(String color){
    Vector allAtomsVector = structure.getAllAtoms();
    for(int i = 0; i < allAtomsVector.size(); i++){
      GraphicalAtom3D atom = (GraphicalAtom3D)allAtomsVector.elementAt(i);
      if (atom instanceof GraphicalLonePair3D){
        if(color.endsWith(".gif")){
          atom.setImageFileName(color);
        } else {
          atom.setAtomColor(new Color(PanelApplet.hexToInt(color.substring(0,2)), PanelApplet.hexToInt(color.substring(2,4)), PanelApplet.hexToInt(color.substring(4,6))));
        }
      }
    }
    return allAtomsVector.size() >= 1;
  }

  /**
   * Sets the color(image file) to every atom.
   * 
   * @param color
   * @return <code>
   * 			true</code> - if the color has been assigned successfully, 
   * 			<code>false</code> otherwise.
   */
  private boolean setColorToAllAtoms(String color){
    Vector allAtomsVector = structure.getAllAtoms();
    GraphicalAtom3D atom = null;
    
    if (allAtomsVector.size() >= 1){
      for(int i = 0; i < allAtomsVector.size(); i++){
	    atom = (GraphicalAtom3D)allAtomsVector.elementAt(i);
	    // Lone pairs are skipped; the lonepair block's background sets theirs.
	    if (!(atom instanceof GraphicalLonePair3D)){
	  	  // Testing is the string value is the gif-file name:
		  if(color.endsWith(".gif")){
		    atom.setImageFileName(color);
		  } else {
		  	atom.setAtomColor(
		  		new Color(
		  			PanelApplet.hexToInt(color.substring(0,2)),
		  			PanelApplet.hexToInt(color.substring(2,4)),
		  			PanelApplet.hexToInt(color.substring(4,6))
		  		)
		  	);
		  }
	    }
      }
      return true;
    }
    else 
      return false;
  }
  
    /**
     * Sets the color for the specified symbol.
     * 
     * @param atomName
     * @param color
     * @return <code>
     * 			true</code> - if the color has been assigned successfully, 
     * 			<code>false</code> otherwise
     */
    private boolean setColorForSymbol(String atomName, String color){
      
      GraphicalAtom3D atom = structure.getAtom(atomName);
      
      // Lone pairs are refused here, but setColorForAllSymbols does not skip them.
      if (atom instanceof GraphicalLonePair3D)
        return false;
      
      atom.setSNameColor(
      		new Color(
      				(PanelApplet.hexToInt(color.substring(0,2))),
      				(PanelApplet.hexToInt(color.substring(2,4))),
      				(PanelApplet.hexToInt(color.substring(4,6)))
      		)
      );
      
      return true;
    }
    
    /**
     * Sets the color for all the included symbols.
     * 
     * @param color
     * @return <code>
     * 			true</code> - if the color has been assigned successfully, 
     * 			<code>false</code> otherwise
     */
    private boolean setColorForAllSymbols(String color){
      Vector allAtomsVector = structure.getAllAtoms();
      GraphicalAtom3D atom = null;
      
      if (allAtomsVector.size() >= 1){
        for(int i = 0; i < allAtomsVector.size(); i++){
      	  atom = (GraphicalAtom3D)allAtomsVector.elementAt(i);
      	    atom.setSNameColor(
      	    		new Color(
      	    				(PanelApplet.hexToInt(color.substring(0,2))),
      	    				(PanelApplet.hexToInt(color.substring(2,4))),
      	    				(PanelApplet.hexToInt(color.substring(4,6)))
      	    		)
      	    );
        }
        return true;
      }
      else 
        return false;
    }

  /**
   * Sets the alternative name of the specified atom.
   * 
   * @param atomName - the node to which change the name
   * @param short_name - the hort name 
   * @param long_name - the long name 
   * @return <code>true</code> if the name has correctly been
   * 			changed, <code>false</code> otherwise
   */
  private boolean setSymbolName(String atomName, String short_name, String long_name){
    
    GraphicalAtom3D atom = structure.getAtom(atomName); 
    atom.setName(short_name, long_name);
    
    return true;
  }
  
  /**
   * Sets the drawing options for all the atoms.
   * 
   * @param options
   * @return <code>
   * 			true</code> - if the options has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setAllAtomsDrawingOptions(String options){
    Vector allAtomsVector = structure.getAllAtoms();
    GraphicalAtom3D atom = null;
    
    if (allAtomsVector.size() >= 1){
      for(int i = 0; i < allAtomsVector.size(); i++){
        atom = (GraphicalAtom3D)allAtomsVector.elementAt(i);
        if (!(atom instanceof GraphicalLonePair3D)){
          // Only the first character of options is used, as a single digit.
          atom.setDrawShpere(Integer.parseInt(options.substring(0,1)));
        }
      }
      return true;
    }
    else 
      return false;
  }
  
  /**
   * Sets the drawing options for all the lonepairs.
   * 
   * @param options
   * @return <code>true</code> - if the options has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setAllLonepairsDrawingOptions(String options){
    return true;
  }
  
  /**
   * Sets the drawing options for the specified atom.
   * 
   * @param atomName - the name of the atom to which set the drawing options
   * @param options - the options to set
   * @return <code>true</code> - if the options has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setAtomDrawingOptions(String atomName, String options){
    GraphicalAtom3D atom = structure.getAtom(atomName);
    // Unknown names and lone pairs are refused without any change.
    if (atom != null && !(atom instanceof GraphicalLonePair3D)){
    	atom.setDrawShpere(Integer.parseInt(options.substring(0,1)));
    	return true;
    } else {
    	return false;
    }
  }
  
  /**
   * Sets the drawing options for the specified lonepair.
   * 
   * @param atomName
   * @param options
   * @return <code>true</code> - if the options has been assigned successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setLonepairDrawingOptions(String atomName, String options){
    return true;
  }
  
  /**
   * Hides the desired atom
   * 
   * @param atomName - the name of the atom to hide
   * @param option
   * @return <code>true</code> - if the atom has been hidden, 
   * 			<code>false</code> otherwise
   */
  private boolean hideAtom(String atomName, boolean option){
    
    GraphicalAtom3D atom = structure.getAtom(atomName);
    if (atom == null) 
      return false;
    atom.setHidden(option);
    
    return true;
  }
  
  /**
   * Hides all the atoms
   * 
   * @param option
   * @return <code>true</code> - if the atoms has been hidden, 
   * 			<code>false</code> otherwise
   */
  private boolean hideAllAtoms(boolean option){
    Vector allAtomsVector = structure.getAllAtoms();
    if (allAtomsVector.size() >= 1){
      for(int i = 0; i < allAtomsVector.size(); i++){
        ((GraphicalAtom3D)allAtomsVector.elementAt(i)).setHidden(option);
      }
      return true;
    }
    else
      return false;
    
  }
  
  /**
   * If the atom if a lonepair the atom is set to lone-pair character.
   *
   * @param atomName - the name of to set as lone-pair
   * 
   * @return <code>true</code> - if the lonepair is set successfully, 
   * 			<code>false</code> otherwise
   */
  private boolean setAsLonepair(String atomName){
    return structure.setAsLonepair(atomName);
  }
  
 /**
  * Sets the color of the atomic link (more than one link can be related
  * to one atomic name).
  * 
  * @param atomicLinkName - the name of the 
  * 				atomic link set of the same type
  * @param color
  * @return <code>true</code> - if the color is set successfully, 
  * 			<code>false</code> otherwise
  */
  private boolean setAtomicLinkColor(String atomicLinkName, String color){
    Vector atomicLinks = structure.getAtomicLinks(atomicLinkName);
    
    if (atomicLinks == null) //there is no atom with that specified name
      return false;
    
    for (int i=0; i < atomicLinks.size(); i++){
      ((GraphicalLink3D)atomicLinks.elementAt(i)).setColor(
    		  new Color(
    			(PanelApplet.hexToInt(color.substring(0,2))),
    			(PanelApplet.hexToInt(color.substring(2,4))),
    			(PanelApplet.hexToInt(color.substring(4,6)))
    		  )
      );
    }
    
    return true;
  }
  
  
  /**
   * Hides the atomic link - related to the specified atom
   * 
   * @param atomAName - the name of atom A to which the atomic link is related
   * @param atomBName - the name of atom B to which the atomic link is related
   * @param option - <b>true</b> - if the option should enable the hide, 
   * 					<b>false</b> if the option should disable the hide
   * @return <b>true</b> - if the atomic link has been hidden, 
   * 				<b>false</b> otherwise
   */
  private boolean hideAtomicLink(String atomAName, String atomBName, boolean option){
    // The key is "A,B" in that order. "center,X" will not find a link stored as "X,center".
    String atomicLinkName = new String(atomAName).concat(",").concat(atomBName);
    // Rebuilding the string in orde to allow consistency
    Vector atomicLinks = structure.getAtomicLinks(atomicLinkName);
    
    if (atomicLinks == null)
      return false;
    
    for(int i = 0; i < atomicLinks.size(); i++){
      ((GraphicalLink3D)atomicLinks.elementAt(i)).setHidden(option);
    }
    
    return true;
  }
  
 /**
  * Transforms the specified degrees into the
  * corresponding rotation in pixel units.
  * 
  * @param deg
  * @return the rotation corresponding to the specified
  * 			degrees.
  */
  private int getRadiantOfDegrees(double deg){
	  // Degrees become pixel units, which the rotation then scales by pixelToRadiant. With the
	  // default 0.015708 (about π/200), 90° gives 1.5708 / 0.015708 = 100. The cast truncates
	  // toward zero, so 0.5° gives 0.
	  return (int)(deg * Math.PI / (180*pixelToRadiant));
  }

  //MOUSE DRAG WORKBENCH
  // ---------------------------------------------------------------
  // ---------------------------------------------------------------
  /**
   * Returns true if the content of the object have changed.
   * @return false - By default
   */
  public boolean hasContentChanged() {
 	return false;
  }
  
  /**
   * Sends the current BACKGROUNDCOLOR, depending
   * on mouse pressed and mouse over, to the
   * components listed in notifyColorChange.
   */
  public void bgColorChange(){
    // With no targets listed, the method returns before the repaint.
    if(notifyColorChange.equals("")){
      return;
    }
    Color bgc = Color.white;
    // After a click, move-drag mode keeps mPressed true, so the mouse-over color stays on even
    // without hovering.
    if(!mouseOver && !mPressed){
      bgc = bgColor;
    }
    else {
      bgc = bgColorMouseOver;
    }

    StringTokenizer tok = new StringTokenizer(notifyColorChange,",");
    while(tok.hasMoreTokens()){
      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tok.nextToken(), "setBgColor", bgc);
    }

    setModified(true);
    notifyRepaintListener();
  }
  
  /**
   * Pastes the text requested on the mouse moved.
   * @param target
   */
  public void drawMouseText(Graphics target, int x, int y){
    int textWidth = target.getFontMetrics() .stringWidth(moveText);
    // The text is centered under the pointer, 37 px below it, then clamped inside the panel. For
    // example, with panel x 0, width 100 and text width 40, a pointer at x 10 gives -10, which
    // becomes 1. A pointer at 90 gives 70, which becomes 59.
    int textX = drawCursorTextMouseEvent.getX() - (textWidth / 2);
    int textY = drawCursorTextMouseEvent.getY() + 37;
    if(textX <= x){
      textX = x + 1;
    }
    if( (textX + textWidth) >= (x + myWidth)) {
      textX = x + myWidth - textWidth -1;
    }
    if(textY >= (y + myHeight)) {
      // Past the bottom edge, the text moves to 5 px above the pointer.
      textY = drawCursorTextMouseEvent.getY() - 5;
    }
    target.setColor(mouseTextColor);
    target.drawString(moveText, textX, textY);
  }

}
