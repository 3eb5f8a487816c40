package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface,
		 	Messages, AdjustmentListener  {	
	protected Vector objectVector = new Vector();
	protected Vector chargeVect = new Vector();
	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;
	protected boolean highlighterMode = false;
	protected boolean useUserDefinedName = false;
	protected boolean moreBondingAngle = false;
	/******************************************************************************
		METHOD: get structures:
		- splits the objects into connected structures and returns
		  the object lists of the non-empty ones.
	******************************************************************************/
	
	protected Vector getStructures() {
	
		// The clone is consumed by buildStructure, so objectVector itself keeps every object.
		// Indices into objectVector are used as names elsewhere and must not shift.
		Vector memObjectVector = (Vector)objectVector.clone();
		Vector arrowVector = new Vector();
		Vector structureVect = new Vector();
		StringBuffer strBuffer = new StringBuffer("<lewis>");
	
		// While there are object in vector
		while (memObjectVector.size() != 0) {
			Vector[] vect = new Vector[8];
			for (int i=0; i < 8;i++) vect[i] = new Vector();
			
			// Generate single structure
			buildStructure((le)memObjectVector.firstElement(),
							memObjectVector, vect, arrowVector);
							
			// Add to list of structure
			if (!vect[7].isEmpty()) structureVect.addElement(vect[7]);
		}
		
		return structureVect;
	}
	
	// Collects the structure connected to freeObject, removing the visited objects
	// from objectVector; arrows (type 6) are collected in arrowVector.
	protected void buildStructure(le freeObject, Vector objectVector,
								  Vector[] vect, Vector arrowVector) {
		
		// Removing the object before anything else is what ends the recursion: the neighbor loop
		// below only follows objects still present in this list, so each object is visited once
		// even when the structure has cycles.
		objectVector.removeElement(freeObject);
		// Analyze arrow
		if (freeObject.getType() == 6) {
			// Arrows are set aside and never followed, so two structures linked only by an arrow
			// stay separate structures.
			arrowVector.addElement(freeObject);
			return;
		}
							
		// vect[7] gathers every non-arrow object of the structure and is what getStructures keeps;
		// objects of other types are still visited for their neighbors but stored in none of the
		// lists.
		if (freeObject.getType() == 3) {
			vect[0].addElement(freeObject);
			vect[3].addElement(freeObject);
			vect[7].addElement(freeObject);
		} else if ( (freeObject.getType() == 2)||
					(freeObject.getType() == 1)) {
					
			le[] objectNeighbor = freeObject.getNeighbor();
			// An electron object of type 1 or 2 with a missing neighbor, or with an arrow as a
			// neighbor, counts as a lone pair (vect[2]); only one joining two non-arrow objects
			// counts as a bond (vect[1]). The same rule is repeated in toXML and the two must stay
			// in step.
			if ( objectNeighbor[0] == null ||
				 objectNeighbor[1] == null ||
				 (objectNeighbor[0] != null &&
				  objectNeighbor[0].getType() == 6) ||
				 (objectNeighbor[1] != null &&
				  objectNeighbor[1].getType() == 6)) {
				 
				vect[2].addElement(freeObject);
				vect[7].addElement(freeObject);
				// For a lone pair the owner is the first neighbor that is present and not an
				// arrow; otherwise the second neighbor is recorded, which may be null.
				if (objectNeighbor[0] != null &&
					objectNeighbor[0].getType() != 6) {
					vect[6].addElement(objectNeighbor[0]);
				} else {
					vect[6].addElement(objectNeighbor[1]);
				}
			} else {
				vect[1].addElement(freeObject);
				vect[7].addElement(freeObject);
				vect[4].addElement(objectNeighbor[0]);
				vect[5].addElement(objectNeighbor[1]);
			}
		} 
		
		// Continue with neighbor.
		le[] objectNeighbor = freeObject.getNeighbor();
		// Every non-null neighbor that is not an arrow and is still unvisited is walked depth
		// first, so the whole connected structure ends up in vect before the caller's loop picks
		// the next starting object.
		for (int i=0; i < Array.getLength(objectNeighbor); i++) {
			if ( objectNeighbor[i] != null &&
				 objectNeighbor[i].getType() != 6 &&
				 objectVector.indexOf(objectNeighbor[i]) != -1) {
				buildStructure(objectNeighbor[i],objectVector, vect, arrowVector);
			}
		}
	}	
	/**
	 	METHOD: output to XML 2:
	 	one structure element for each connected structure.
	*/
	public String toXML2(boolean useScrollbar, boolean dofile) {
		StringBuffer strBuffer = new StringBuffer();
		// An empty editor yields the empty string rather than an empty lewis element.
		if (objectVector.size() == 0) return strBuffer.toString();
		Vector tempObjectVector = (Vector)objectVector.clone();
		Vector arrowVector = new Vector();
		strBuffer.append("<lewis>");

		// While there are object in vector
		while (tempObjectVector.size() != 0) {
			Vector[] vect = new Vector[8];
			for (int i=0; i < 8;i++) vect[i] = new Vector();
			
			// Generate single structure
			le firstObject = (le)tempObjectVector.firstElement();
			buildStructure(firstObject,tempObjectVector, vect, arrowVector);
				
			// Add to list of structure
			if (firstObject.getType() != 6 &&
				firstObject.getType() != 5)
				strBuffer.append(toXMLStructure(useScrollbar, dofile, vect));
		}
		// Now convert arrowVector to XML
		if (arrowVector.size() > 0)
			strBuffer.append(toXMLArrow(dofile, arrowVector));
		strBuffer.append("</lewis>");
		return strBuffer.toString();
	}
	
	protected String toXML(boolean useScrollbar) { 
		return toXML(useScrollbar, false);
	}
	/**
	 * METHOD: convert all objects to XML.
	 */
	public String toXML(boolean useScrollbar, boolean dofile) {
		return toXML(useScrollbar, dofile, objectVector);
	}
	public String toXML(boolean useScrollbar, boolean dofile, Vector ObjectVector) {
		
		Vector atomVector = new Vector();
		Vector bondVector = new Vector();
		Vector arrowVector = new Vector();
		Vector belseVector = new Vector();
		Vector[] vect = new Vector[3];
		// The same split as in buildStructure, but over the given list without following
		// neighbors, so everything lands in one structure element.
		if (ObjectVector.size() == 0)return "";
		for (int i=0;i<ObjectVector.size();i++) {
			le tmpLe = (le) ObjectVector.elementAt(i);
			if (tmpLe.getType()==3)
				atomVector.addElement(tmpLe);
			else if ((tmpLe.getType()==2)||(tmpLe.getType()==1)) {
				le[] neighbors = tmpLe.getNeighbor();
				if ( neighbors[0] == null ||
					 neighbors[1] == null ||
					 (neighbors[0] != null && neighbors[0].getType()==6) ||
					 (neighbors[1] != null && neighbors[1].getType()==6))
					belseVector.addElement(tmpLe);
				else 
					bondVector.addElement(tmpLe);
			}
			else if (tmpLe.getType()==6)
				arrowVector.addElement(tmpLe);
		}
		vect[0] = atomVector;
		vect[1] = bondVector;
		vect[2] = belseVector;
		StringBuffer strBuffer = new StringBuffer("<lewis>");
		strBuffer.append(toXMLStructure(useScrollbar, dofile, vect));
		
		// now do arrowVector
		if (arrowVector.size() > 0)
			strBuffer.append(toXMLArrow(dofile, arrowVector));
			
		strBuffer.append("</lewis>");
		return strBuffer.toString();
	}
	public StringBuffer toXMLStructure(boolean useScrollbar, boolean dofile, Vector[] vect) {
		StringBuffer structBuffer = new StringBuffer("<structure>");
		
		StringBuffer XMLBuffer = new StringBuffer("<style><position>");
		StringBuffer bondLine = new StringBuffer();
		int fistBondLine = 1;
		String atomHighlightString = "";
		String bondHighlightString = "";
		String loneHighlightString = "";
		Vector atomVector = vect[0];
		Vector bondVector = vect[1];
		Vector elseVector = vect[2];
		// Names and indices always come from objectVector, the full object list, not from the
		// lists in vect, so an atom keeps the same name whichever structure it is written in.
		int iMaxObjectVar=objectVector.size();
		int elementsMaxVector=objectVector.size();
		String[] ti = new String[4];
		ti[0] = "a";
		ti[1] = "b";
		ti[2] = "c";
		ti[3] = "d";
		String originName = "";
		String from = "";
		String to = "";
		for (int i = 0; i < atomVector.size(); i++) {
			le le = (le)atomVector.elementAt(i);
			
			// Without a user-defined name an atom is named "a" plus its index in objectVector, for
			// example "a4" for the fifth object.
			if (useUserDefinedName && ! le.getUserDefinedName().equals("")) {
				originName = le.getUserDefinedName();
				structBuffer.append("<atom name='"+originName);
				} else {structBuffer.append("<atom name='"+ti[0]+objectVector.indexOf(le));}
			// The label, alignment and bond length attributes are written only while
			// removeFix("feature0118") returns false.
			if (!Pack.removeFix("feature0118")) {	
				if(le.getType()==3) {
					String label = ((leAtomSymbol) le).getLabel();
					Color labelColor = ((leAtomSymbol) le).getLabelColor();
					if(label!=null && !label.equals("")) {
						structBuffer.append("' label='"+label); 
						if (labelColor != null)
							structBuffer.append("' labelcolor='#"+
									Parameters.intToHex(labelColor.getRed())+
									Parameters.intToHex(labelColor.getGreen())+
									Parameters.intToHex(labelColor.getBlue()));
					}
					int alt = ((leAtomSymbol) le).getAlign();
					if (alt == 2) 
						structBuffer.append("' align='last");
					else if (alt == 0)
						structBuffer.append("' align='center");					
				}
			}
				
			// Attributes are appended as "' key='value" so that each one closes the previous
			// attribute's quote; the final "'>" or "' />" closes the last one.
			if (moreBondingAngle == true && le.getType() == 3 ) {
				if (((leAtomSymbol) le).isMoreBondingAtom())
					structBuffer.append("' morebonds='true");
			}
	
			structBuffer.append("'>");		
			structBuffer.append(le.getData());		
			structBuffer.append("</atom>");	
			if (useUserDefinedName && ! le.getUserDefinedName().equals("")) {
				originName = le.getUserDefinedName();
				XMLBuffer.append("<atom name='"+originName);
				} else {XMLBuffer.append("<atom name='"+ti[0]+objectVector.indexOf(le));}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			XMLBuffer.append("' />");
			
			// Highlight atoms
			if (highlighterMode  && le.isHighlight()){
				atomHighlightString+="<atoms>";
				// originName is only set when a user-defined name is used, so without one this
				// adds the last name assigned earlier, or an empty string.
				atomHighlightString += originName;
				atomHighlightString += "</atoms>";
			}		
		}
		//bond
		for (int i = 0; i < bondVector.size(); i++) {
			le le = (le)bondVector.elementAt(i);
			le[] objectNeighbor = le.getNeighbor();
			Vector leVector = (Vector)le.getData();
			// Bond data is a Vector holding the electron count at index 0, the direction code at
			// index 2 and, for type 2, an optional length at index 3.
			int numElectron = ((Integer)leVector.elementAt(0)).intValue();
			int dir = ((Integer)leVector.elementAt(2)).intValue();
			double bond_length = 1.0;
			if (!Pack.removeFix("feature0118")) {
				if(le.getType()==2 && leVector.size()>3) {
					bond_length=((Double)leVector.elementAt(3)).doubleValue();
				}
			}
			int f = objectVector.indexOf(objectNeighbor[1]);
			int t = objectVector.indexOf(objectNeighbor[0]);
			// The default bond name joins the two neighbor indices with no separator, for example
			// indices 1 and 23 give "b123", the same as indices 12 and 3.
			String bondName = "b"+f+t;
			if (useUserDefinedName) { 
			originName = le.getUserDefinedName();
			from = objectNeighbor[1].getUserDefinedName();
			to = objectNeighbor[0].getUserDefinedName(); }
			if (le.getType()==2) {
				// For type 2 the stored count is doubled, for example 1 becomes ne 2. Type 2
				// objects are also listed in bondlines.
				numElectron=(numElectron*2);
				if (fistBondLine==1) {fistBondLine=0;
					bondLine.append("<bondlines>");}
					else bondLine.append(",");
				if (useUserDefinedName && ! originName.equals("")) {
					bondLine.append(originName);
					} else {bondLine.append(bondName);}
			}
			// Direction codes 2 and 3 map to 90 degrees. Codes 5 to 8 map to 30, 150, 210 and 330
			// only when moreBondingAngle is set, and every other code maps to 0.
			if (dir == 2 || dir == 3) {
				dir = 90;
			// External implementation of Bondingangle 
			}else if (moreBondingAngle == true && dir == 5) {
				dir = 30;
			}else if (moreBondingAngle == true && dir == 6) {
				dir = 150;
			}else if (moreBondingAngle == true && dir == 8) {
				dir = 210;
			}else if (moreBondingAngle == true && dir == 7) {
				dir = 330;
			// end
			} else {dir = 0;}
			structBuffer.append("<bond name='");
			if (useUserDefinedName && ! originName.equals("")) {
				structBuffer.append(originName);
				} else {structBuffer.append(bondName);}
			structBuffer.append("'");
			structBuffer.append(" angle='"+dir+"'");
			// An electron count of 2 is the default and is left out of the output.
			if (numElectron!=2)
			{
				structBuffer.append(" ne='"+numElectron+"'");
			}
			// from and to carry over from earlier objects when the current ones have empty names;
			// only non-empty values are written.
			if (useUserDefinedName && ! from.equals("")  && ! to.equals("") ) {
				structBuffer.append(" from='"+from+"'"); 
				structBuffer.append(" to='"+to);
				} else {structBuffer.append(" from='"+ti[0]+f+"'");
				structBuffer.append(" to='"+ti[0]+t);}
			if (!Pack.removeFix("feature0118")) {
				if (bond_length!=1.0)
					structBuffer.append("' len='"+bond_length); 
			}
			structBuffer.append("' />");
			
			
			XMLBuffer.append("<bond name='");
			if (useUserDefinedName && ! originName.equals("")) {
				XMLBuffer.append(originName);
				} else {XMLBuffer.append(bondName);}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			
			XMLBuffer.append("' />");
			// Highlight bonds
			if (highlighterMode  && le.isHighlight()){
				bondHighlightString+="<bonds>";
				if (useUserDefinedName && ! originName.equals("")) {
					bondHighlightString+=originName;
					} else {bondHighlightString+=bondName;}
				bondHighlightString+="</bonds>";
			}

		}
		// lone pair
		Hashtable lpAtomNumberHashTable = new Hashtable();
		for (int i = 0; i < elseVector.size(); i++) {
			le le = (le)elseVector.elementAt(i);
			le[] objectNeighbor = le.getNeighbor();
			Vector leVector = (Vector)le.getData();
			int numElectron = ((Integer)leVector.elementAt(0)).intValue();
			int dir = ((Integer)leVector.elementAt(2)).intValue();
			int f = objectVector.indexOf(le);
			int t = 0;
			if (objectNeighbor[0] != null && objectNeighbor[0].getType() != 6) {
				t = objectVector.indexOf(objectNeighbor[0]);
				
				// tagging add-on
				if (useUserDefinedName) {
				from = objectNeighbor[0].getUserDefinedName();
				}
				
				// A lone pair hanging on its first neighbor uses codes 0 and 1 for 180 degrees
				// with 270 as the default; one on its second neighbor uses 90 with a default of 0.
				if (dir == 0 || dir == 1) {
					dir = 180;
				// External implementation of Bondingangle 
				}else if (moreBondingAngle == true && dir == 5) {
					dir = 30;
				}else if (moreBondingAngle == true && dir == 6) {
					dir = 150;
				}else if (moreBondingAngle == true && dir == 8) {
					dir = 210;
				}else if (moreBondingAngle == true && dir == 7) {
					dir = 330;
				// end	
				} else {dir = 270;}
			} else {
				t = objectVector.indexOf(objectNeighbor[1]);
				
			// tagging add-on
				if (useUserDefinedName) {
				from = objectNeighbor[1].getUserDefinedName();
				}
			
				if (dir == 2 || dir == 3) {
					dir = 90;
				// External implementation of Bondingangle 
				}else if (moreBondingAngle == true && dir == 5) {
					dir = 30;
				}else if (moreBondingAngle == true && dir == 6) {
					dir = 150;
				}else if (moreBondingAngle == true && dir == 8) {
					dir = 210;
				}else if (moreBondingAngle == true && dir == 7) {
					dir = 330;
				// end				
				} else {dir = 0;}
			}
			
			String belseName = "lp"+f;
			
			if (useUserDefinedName) {
				originName = le.getUserDefinedName();
				} 
			if (le.getType() == 2) {
				numElectron = numElectron*2;
				if (fistBondLine==1) {fistBondLine=0;
					bondLine.append("<bondlines>");}
					else bondLine.append(",");
				if (useUserDefinedName && ! originName.equals("")) {
					bondLine.append(originName);
					} else {bondLine.append(belseName);}
			}
			
			structBuffer.append("<lone name='");
			if (useUserDefinedName &&  ! originName.equals("")) {
				structBuffer.append(originName);
				} else {structBuffer.append(belseName);}
			structBuffer.append("'");
			structBuffer.append(" angle='" + dir + "'");
			if (numElectron!=2)
			{
				structBuffer.append(" ne='"+numElectron+"'");
			}
			if (useUserDefinedName && ! from.equals("")) {
				structBuffer.append(" from='"+from);
				} else {structBuffer.append(" from='"+ti[0]+t);}
			structBuffer.append("' />");
			
			XMLBuffer.append("<lone name='");
			if (useUserDefinedName && ! originName.equals("")) {
				XMLBuffer.append(originName);
				} else {XMLBuffer.append(belseName);}
			if (!dofile) {
			XMLBuffer.append("'");
			XMLBuffer.append(" x='"+le.getX()+"'");
			XMLBuffer.append(" y='"+le.getY());
			}
			XMLBuffer.append("' />");
			
			// Highlight lone pairs
			if (highlighterMode  && le.isHighlight()){
				loneHighlightString+="<lonepairs>";
				if (useUserDefinedName && ! originName.equals("")) {
					loneHighlightString+=originName;
					} else {loneHighlightString+=belseName;}
				loneHighlightString+="</lonepairs>";
			}
			}

		XMLBuffer.append("</position>");
		// vScroll and hScroll must be set whenever useScrollbar is true. The attribute values here
		// are written without quotes.
		if (useScrollbar){
		XMLBuffer.append("<scrollbar>");
		if (vScroll.isVisible()){
			XMLBuffer.append("<vscroll maximum=");
			XMLBuffer.append(vScroll.getMaximum());
			XMLBuffer.append(" value=");
			XMLBuffer.append(vScroll.getValue());
			XMLBuffer.append(" />");  
		}
		if (hScroll.isVisible()){
			XMLBuffer.append("<hscroll maximum=");
			XMLBuffer.append(hScroll.getMaximum());
			XMLBuffer.append(" value=");
			XMLBuffer.append(hScroll.getValue());
			XMLBuffer.append(" />");  
		}
		XMLBuffer.append("</scrollbar>");
		}
		// Highlighted atoms, bonds and lone pairs.
		if (highlighterMode && (!atomHighlightString.equals("")||
								!loneHighlightString.equals("")||
								!bondHighlightString.equals("")) ){ 
			XMLBuffer.append("<highlight>");
			if (!atomHighlightString.equals(""))
					XMLBuffer.append(atomHighlightString);
			if (!bondHighlightString.equals(""))
					XMLBuffer.append(bondHighlightString);
			if (!loneHighlightString.equals(""))
					XMLBuffer.append(loneHighlightString);
			XMLBuffer.append("</highlight>");
		}
		// fistBondLine drops to 0 once the first type 2 object is written, so bondlines is closed
		// and added only if it was opened.
		if (fistBondLine==0) {
			bondLine.append("</bondlines>");
			XMLBuffer.append(bondLine);
		}
		
		if (!chargeVect.isEmpty()) {
			int i =0; 
			leCharge tmpLeCharge = null;
			le atomsFirst = null;
			while (i < chargeVect.size()) {
				tmpLeCharge = (leCharge)chargeVect.elementAt(i);
				Vector tmpInsideVector = tmpLeCharge.getInsideStructure();
				// first atom of the charged structure
				atomsFirst = (le)tmpInsideVector.firstElement();
				int g = 1;
				while (atomsFirst.getType() != 3 &&
					g < tmpInsideVector.size()) {
					atomsFirst = (le)tmpInsideVector.elementAt(g);
				g++;}
				if (atomVector.indexOf(atomsFirst) != -1) {
					XMLBuffer.append("<charge name='c"+i);
					XMLBuffer.append("' arround='a"+objectVector.indexOf(atomsFirst));
					XMLBuffer.append("'>");
					XMLBuffer.append(tmpLeCharge.getData());
					XMLBuffer.append("</charge>");
				}
			i++;}
		}
		
		structBuffer.append("</structure>");
		
		XMLBuffer.append("</style>");
		StringBuffer strBuffer = new StringBuffer();
		// The style block, holding positions, is placed before the structure block.
		strBuffer.append(XMLBuffer);
		strBuffer.append(structBuffer);
		return strBuffer;
	}
	/**
	 * METHOD: to XML Arrow
	 */	
	protected StringBuffer toXMLArrow(boolean dofile, Vector arrowVector) {
		StringBuffer structBuffer = new StringBuffer("<structure>");
		
		StringBuffer XMLBuffer = new StringBuffer("<style><position>");
		
		String arrowHighlightString = "";
		String Name = "";
		String[] from_to_name = new String[2];
		
		for (int i = 0; i < arrowVector.size(); i++) {
			le le = (le)arrowVector.elementAt(i);
			
			le[] objectNeighbor = le.getNeighbor();
			int dir = le.getOrientation();
			String[] from_to_atom = new String[2];
			int t = 0;
			for (int j = 0; j <= 1; j++) {
				if (objectNeighbor[j] != null) {
					// Neighbor 0 fills the "to" slot and neighbor 1 fills the "from" slot.
					t = (j+1)%2;
					if (useUserDefinedName) {
				from_to_name[t] = objectNeighbor[j].getUserDefinedName();
				}
					if (objectNeighbor[j].getType() == 3) {
						int tmpInt = objectVector.indexOf(objectNeighbor[j]);
						from_to_atom[t] = "a"+tmpInt;
					} else {
						int tmpInt = objectVector.indexOf(objectNeighbor[j]);
						from_to_atom[t] = "lp"+tmpInt;
					}
				}
			}
			
			if (dir == 2 || dir == 3) 
			{ dir = 90; } 
			else { dir = 0;}
			
			// An arrow with only a "to" end is written with that end as "from", and its angle is
			// turned 180 degrees, so 0 becomes 180 and 90 becomes 270.
			if (from_to_atom[0] == null) { 
				// if From is null switch 
				from_to_atom[0] = from_to_atom[1];
				from_to_atom[1] = null;
				 dir +=180;
			} 
			if (highlighterMode){
				if (from_to_name[0] == null) { 
					from_to_name[0] = from_to_name[1];
					from_to_name[1] = null;}			
				}
			
			// The default arrow name joins the "ar" prefix, the arrow's position in arrowVector
			// and the end names, for example "ar0a3lp5".
			String arrowName = "ar"+i;
			if (from_to_atom[0] != null)
				arrowName += from_to_atom[0];
			if (from_to_atom[1] != null)
				arrowName += from_to_atom[1];
			
			structBuffer.append("<arrow name='");

			if (useUserDefinedName) {
				Name = le.getUserDefinedName();
				structBuffer.append(Name);
				} else {structBuffer.append(arrowName);}
			structBuffer.append("'");
			structBuffer.append(" angle='"+dir+"'");
			if (from_to_atom[0] != null) {
				
				structBuffer.append(" from='");
				if (useUserDefinedName && ! from_to_name[0].equals("")) {
					structBuffer.append(from_to_name[0]);
					} else {structBuffer.append(from_to_atom[0]);}

				structBuffer.append("'");
			}
			if (from_to_atom[1] != null) {
				structBuffer.append(" to='");
				if (useUserDefinedName && ! from_to_name[1].equals("")) {
					structBuffer.append(from_to_name[1]);
					} else {structBuffer.append(from_to_atom[1]);}
				
				structBuffer.append("'");
			}
			structBuffer.append(" />");
			
			XMLBuffer.append("<arrow name='");

			// Name carries over from the previous arrow when useUserDefinedName is false, since it
			// is only assigned inside the branch above.
			if (useUserDefinedName && ! Name.equals("")) {
				XMLBuffer.append(Name);
				} else {XMLBuffer.append(arrowName);}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			
			XMLBuffer.append("' />");
			if (highlighterMode  && le.isHighlight()){
				arrowHighlightString+="<arrows>";
				if (useUserDefinedName && ! Name.equals("")) {
					arrowHighlightString+=Name; 
									} else {arrowHighlightString+=arrowName;}
				arrowHighlightString+="</arrows>";
			}
		}

		if (highlighterMode && !arrowHighlightString.equals("")){
			XMLBuffer.append("<highlight>");
			XMLBuffer.append(arrowHighlightString);
			XMLBuffer.append("</highlight>");
		}
		structBuffer.append("</structure>");
		
		XMLBuffer.append("</style>");
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(XMLBuffer);
		strBuffer.append(structBuffer);
		return strBuffer;
	}
}
