/*
 * Builds a five-atom tetrahedral shape. A center atom sits at the origin and one atom sits up the
 * y axis at baseDistance. Three lower atoms are spread around the y axis below the horizontal
 * plane. The constructors only forward to Structure, and buildStructure registers each atom by
 * label through addAtom.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

public class Tetrahedral extends fenveNex.vsepr.chemistry.structures.Structure{
	public Tetrahedral(){super();}
	
	public Tetrahedral(GraphicalMolecule3D a_molecule){super(a_molecule);}
	
	public Tetrahedral(int a_baseDistance){super(a_baseDistance);}
	
	public Tetrahedral(GraphicalMolecule3D a_molecule, int a_baseDistance){super(a_molecule, a_baseDistance);}
	
	public Tetrahedral(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius) {super(a_molecule, a_baseDistance, a_atomRadius);}
	
	public Tetrahedral(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){super(a_molecule, a_baseDistance, a_atomRadius, a_linkDiameter);}
	
	public GraphicalMolecule3D buildStructure(){
		GraphicalAtom3D l_atom = new GraphicalAtom3D(new GeoPoint(0, 0, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("center",l_atom);
		
		// angles of the lower atoms below the horizontal plane, in radians
		double l_angle = 0.33995304048196673;
		// l_angle is used only for leftback, and l_lowerAngle only for the other two lower atoms.
		// The two values differ only in the last digit, so all three get the same height.
		double l_lowerAngle = 0.3399530404819668;
		
		l_atom = new GraphicalAtom3D(new GeoPoint(0, baseDistance, 0));
		l_atom.setRadius(atomRadius);
		super.addAtom("top",l_atom);
		
		// leftback lies in the y-z plane behind the center at (0, -d·sin, -d·cos) of l_angle, so
		// its distance from the center is exactly d.
		l_atom = new GraphicalAtom3D(new GeoPoint(0, -1*baseDistance*Math.sin(l_angle), -1*baseDistance*Math.cos(l_angle)));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftback",l_atom);
		
		// This atom and the next sit 120 degrees either side of the previous one around the
		// vertical axis, at the same distance from the center.
		l_atom = new GraphicalAtom3D(new GeoPoint(baseDistance*Math.cos(l_lowerAngle)*Math.sin(Math.PI/3), -1*baseDistance*Math.sin(l_lowerAngle), baseDistance*Math.cos(l_lowerAngle)*Math.cos(Math.PI/3)));
		l_atom.setRadius(atomRadius);
		super.addAtom("leftfront",l_atom);
		
		// right mirrors leftfront across x = 0. Both have horizontal reach d·cos(l_lowerAngle),
		// split into x and z by sin and cos of 60 degrees, so they also stay d from the center.
		l_atom = new GraphicalAtom3D(new GeoPoint(-1*baseDistance*Math.cos(l_lowerAngle)*Math.sin(Math.PI/3), -1*baseDistance*Math.sin(l_lowerAngle), baseDistance*Math.cos(l_lowerAngle)*Math.cos(Math.PI/3)));
		l_atom.setRadius(atomRadius);
		super.addAtom("right",l_atom);
		
		return molecule;
	}
}
