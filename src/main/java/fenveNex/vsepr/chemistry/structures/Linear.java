/*
 * Builds a straight three-atom shape. One atom sits at the origin, and two sit on the y axis at
 * plus and minus baseDistance. Each atom is registered under a label in Structure and added to its
 * molecule. The constructors only pass through the distance, radii and target molecule that
 * buildStructure later reads.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

public class Linear extends fenveNex.vsepr.chemistry.structures.Structure{
	public Linear(){super();}
	
	public Linear(GraphicalMolecule3D a_molecule){super(a_molecule);}
	
	public Linear(int a_baseDistance){super(a_baseDistance);}
	
	public Linear(GraphicalMolecule3D a_molecule, int a_baseDistance){super(a_molecule, a_baseDistance);}
	
	public Linear(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius) {super(a_molecule, a_baseDistance, a_atomRadius);}
	
	public Linear(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){super(a_molecule, a_baseDistance, a_atomRadius, a_linkDiameter);}
		
	/**
	 * Returns the base class's molecule field itself, now holding the atoms labelled center, top
	 * and bottom.
	 */
	public GraphicalMolecule3D buildStructure(){
		GraphicalAtom3D l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("center",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("top",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, -1*baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("bottom",l_atom);
		
		return molecule;
	}
	
}
