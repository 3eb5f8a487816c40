/*
 * Builds a four-atom shape in the z = 0 plane. A center atom sits at the origin, and three atoms
 * sit baseDistance from it and 120 degrees apart: one straight up the y axis and two below. The
 * constructors only forward to Structure.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

public class Trigonal extends fenveNex.vsepr.chemistry.structures.Structure{
	public Trigonal(){super();}
	
	public Trigonal(GraphicalMolecule3D a_molecule){super(a_molecule);}
	
	public Trigonal(int a_baseDistance){super(a_baseDistance);}
	
	public Trigonal(GraphicalMolecule3D a_molecule, int a_baseDistance){super(a_molecule, a_baseDistance);}
	
	public Trigonal(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius) {super(a_molecule, a_baseDistance, a_atomRadius);}
	
	public Trigonal(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){super(a_molecule, a_baseDistance, a_atomRadius, a_linkDiameter);}
	
	public GraphicalMolecule3D buildStructure(){
		GraphicalAtom3D l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("center",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("top",l_atom);
		
		// left is at (-0.5d, -√3/2·d, 0). Since 0.25 + 0.75 = 1, it is d from the center; for
		// example, d = 50 gives (-25, -43.30, 0). right mirrors it across x = 0.
		l_atom = new GraphicalAtom3D(new GeoPoint(-0.5*baseDistance, -1*Math.sqrt(3)/2*baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("left",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0.5*baseDistance, -1*Math.sqrt(3)/2*baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("right",l_atom);
		
		return molecule;
	}
}
