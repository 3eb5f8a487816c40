/*
 * Holds the state that each shape builder fills in: a target molecule, a table from text labels to
 * atoms, a table of links keyed by label pairs, and the distance and sizes used to place atoms. A
 * subclass's buildStructure calls addAtom for each position. After that, callers can look atoms up
 * by label, turn one into a lone pair, attach links and move the molecule with setOrigin.
 */
package fenveNex.vsepr.chemistry.structures;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLink3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLonePair3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalMolecule3D;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class Structure implements fenveNex.vsepr.chemistry.structures.StructureInterface{
	protected GraphicalMolecule3D molecule;
	protected double baseDistance;
	protected Hashtable structureAtoms;
	protected Hashtable structureLinks;
	protected int atomRadius;
	protected int linkDiameter;
	
	
	/**
	 * molecule is still null here, so this constructor always makes a new empty one. The defaults
	 * are distance 50, radius 10 and link diameter 10.
	 */
	public Structure(){
		baseDistance = 50;
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		atomRadius = 10;
		linkDiameter = 10;
		if(molecule == null){
			molecule = new GraphicalMolecule3D();
		}
	}
	
	/**
	 * A null a_molecule is kept as is, so later calls such as addAtom or setOrigin would throw
	 * NullPointerException.
	 */
	public Structure(GraphicalMolecule3D a_molecule){
		super();
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		molecule = a_molecule;
		baseDistance = 50;
		atomRadius = 10;
		linkDiameter = 10;
	}
	
	public Structure(int a_baseDistance){
		super();
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		baseDistance = a_baseDistance;
		atomRadius = 10;
		linkDiameter = 10;
		molecule = new GraphicalMolecule3D();
	}
	
	public Structure(GraphicalMolecule3D a_molecule, int a_baseDistance){
		super();
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		baseDistance = a_baseDistance;
		molecule = a_molecule;
		atomRadius = 10;
		linkDiameter = 10;
	}
	
	public Structure(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius){
		super();
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		baseDistance = a_baseDistance;
		molecule = a_molecule;
		atomRadius = a_atomRadius;
		linkDiameter = 10;
	}
	
	public Structure(GraphicalMolecule3D a_molecule, int a_baseDistance, int a_atomRadius, int a_linkDiameter){
		super();
		structureAtoms = new Hashtable();
		structureLinks = new Hashtable();
		baseDistance = a_baseDistance;
		molecule = a_molecule;
		atomRadius = a_atomRadius;
		linkDiameter = a_linkDiameter;
	}
	
	public void setOrigin(GeoPoint a_point){
		molecule.setOrigin(a_point);
	}
	
	public abstract GraphicalMolecule3D buildStructure();
	
	public GraphicalMolecule3D getMolecule(){
		return molecule;
	}
	
	
	public void addAtom(String a_label, GraphicalAtom3D a_atom){
		molecule.addAtom(a_atom);
		structureAtoms.put(a_label, a_atom);
	}
	
	/**
	 * Swaps the atom under a_label for a lone pair built from a clone of it, both in the label
	 * table and in the molecule. An unknown label prints a message and returns false with nothing
	 * changed.
	 */
	public boolean setAsLonepair(String a_label){
		if(!structureAtoms.containsKey(a_label)){System.out.println("Atom NOT found."); return false;}
		GraphicalAtom3D l_atom = getAtom(a_label);
		GraphicalLonePair3D l_lonepair = new GraphicalLonePair3D(l_atom.getClone());
		
		structureAtoms.remove(a_label);
		structureAtoms.put(a_label, l_lonepair);
		if(structureAtoms.containsKey(a_label)){} else{}
		molecule.removeAtom(l_atom);
		molecule.addAtom(l_lonepair);
		
		return true;
	}
	
	public GraphicalAtom3D getAtom(String a_label){
		return (GraphicalAtom3D)structureAtoms.get(a_label);
	}
	
	/**
	 * Copies the label table's values into a new Vector in Hashtable order, not the order in which
	 * atoms were added.
	 */
	public Vector getAllAtoms(){
		Vector l_vector = new Vector();
		Enumeration en = structureAtoms.elements();
		while(en.hasMoreElements()){
			l_vector.addElement(en.nextElement());
		}
		return l_vector;
	}
	
	/**
	 * Both key orders are built so a pair can be found either way. For example, labels center and
	 * top give "center,top" and "top,center".
	 */
	public void addAtomicLink(GraphicalLink3D a_link, String a_atom1_label, String a_atom2_label){
		String l_index1 = new String(a_atom1_label);
		String l_index2 = new String(a_atom2_label);
		l_index1 = l_index1.concat(",");
		l_index2 = l_index2.concat(",");
		l_index1 = l_index1.concat(a_atom2_label);
		l_index2 = l_index2.concat(a_atom1_label);
		
		a_link.setDiameter(linkDiameter);
		if(structureLinks.containsKey(l_index1)||structureLinks.containsKey(l_index2)){
			((Vector)structureLinks.get(l_index1)).addElement(a_link);
		}
		else{
			// For the first link of a pair, one Vector is stored under both keys, so a later
			// append through either key is seen by both.
			Vector l_vector = new Vector();
			l_vector.addElement(a_link);
			structureLinks.put(l_index1, l_vector);
			structureLinks.put(l_index2, l_vector);
		}
	}
	
	/**
	 * The argument must be a combined key as built in addAtomicLink, such as "center,top". A
	 * single label or an unlinked pair returns null.
	 */
	public Vector getAtomicLinks(String a_atom1_label){
		Vector l_vector;
		if(structureLinks.containsKey(a_atom1_label)){
			l_vector = (Vector)(structureLinks.get(a_atom1_label));
			return l_vector;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Only atoms placed by a later buildStructure call use the new distance.
	 */
	public void setBaseDistance(double a_distance){
		baseDistance = a_distance;
	}
	
	public double getBaseDistance(){
		return baseDistance;
	}
}
