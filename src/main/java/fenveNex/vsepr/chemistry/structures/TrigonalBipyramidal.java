/*
 * Builds a six-atom trigonal bipyramid. A center atom sits at the origin, with top and bottom
 * atoms on the y axis at plus and minus baseDistance. Three more atoms lie in the y = 0 plane, 120
 * degrees apart and at the same distance. The constructors only forward to Structure, and
 * buildStructure registers each atom by label through addAtom.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

public class TrigonalBipyramidal extends fenveNex.vsepr.chemistry.structures.Structure{
	public TrigonalBipyramidal(){super();}
	
	public TrigonalBipyramidal(GraphicalMolecule3D a_molecule){super(a_molecule);}
	
	public TrigonalBipyramidal(int a_baseDistance){super(a_baseDistance);}
	
	public TrigonalBipyramidal(GraphicalMolecule3D a_molecule, int a_baseDistance){super(a_molecule, a_baseDistance);}
	
	public TrigonalBipyramidal(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius) {super(a_molecule, a_baseDistance, a_atomRadius);}
	
	public TrigonalBipyramidal(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){super(a_molecule, a_baseDistance, a_atomRadius, a_linkDiameter);}
	
	public GraphicalMolecule3D buildStructure(){
		GraphicalAtom3D l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("center",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("top",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, -1*baseDistance));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftback",l_atom);
		
		// With l_angle at 30 degrees, the two front atoms sit at (±d·cos30, 0, d·cos60). For d =
		// 50 that is (±43.30, 0, 25), each 50 from the center and 120 degrees from leftback at (0,
		// 0, -50).
		double l_angle = Math.PI/6;
		l_atom = new GraphicalAtom3D(new GeoPoint(baseDistance*Math.cos(l_angle), 0, baseDistance*Math.cos(2*l_angle)));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftfront",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(-1*baseDistance*Math.cos(l_angle), 0, baseDistance*Math.cos(2*l_angle)));
		l_atom.setRadius(atomRadius);
		super.addAtom("right",l_atom);
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, -1*baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("bottom",l_atom);
		
		return molecule;
	}
}
