/*
 * Builds a seven-atom octahedral shape: a center atom at the origin plus one atom at baseDistance
 * along each direction of the x, y and z axes. The constructors only forward to Structure.
 * buildStructure places every atom through addAtom, so each one is both drawn in the molecule and
 * reachable by its label.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

public class Octahedral extends fenveNex.vsepr.chemistry.structures.Structure{
	public Octahedral(){super();}
	
	public Octahedral(GraphicalMolecule3D a_molecule){super(a_molecule);}
	
	public Octahedral(int a_baseDistance){super(a_baseDistance);}
	
	public Octahedral(GraphicalMolecule3D a_molecule, int a_baseDistance){super(a_molecule, a_baseDistance);}
	
	public Octahedral(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius) {super(a_molecule, a_baseDistance, a_atomRadius);}
	
	public Octahedral(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){super(a_molecule, a_baseDistance, a_atomRadius, a_linkDiameter);}
	
	/**
	 * With baseDistance 50, the six outer atoms sit at (0,±50,0), (±50,0,0) and (0,0,±50), and
	 * neighbouring atoms are 90 degrees apart around the center.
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
		
		// The x and z atoms carry position-name labels only: rightback is at negative x and
		// leftfront at positive x.
		l_atom = new GraphicalAtom3D(new GeoPoint(-1*baseDistance, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("rightback",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, baseDistance));
		l_atom.setRadius(atomRadius);
		super.addAtom("rightfront",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, -1*baseDistance));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftback",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(baseDistance, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftfront",l_atom);
		
		return molecule;
	}
}
