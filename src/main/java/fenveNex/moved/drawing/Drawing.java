/*
 * Groups drawing instructions into one instruction, so that drawings can nest and be run, measured
 * and initialised as a unit. init builds each child from a parameter list by looking up its class
 * through DrawingFactory and calling its init. execute and applyImpact visit the children in
 * insertion order. Children that report themselves dynamic are also kept in a second list, so
 * applyDynamicImpact recomputes only those.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.ElementID;
import fenveNex.moved.ElementWithID;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.Polygon;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class Drawing
	extends ArrayList
	implements DynamicDrawingInstruction, ElementWithID {

	private ElementID id = new ElementID();
	private boolean isDynamic = false;
	private ArrayList dynamicInstructions = new ArrayList();
	private Drawable appliedElem;
	/**
	 * Null and anything that is not a DrawingInstruction are refused with false, which keeps the
	 * casts in the loops below from failing.
	 */
	public boolean add(Object elem) {
		if (elem == null) {
			return false;
		} else if (elem instanceof DrawingInstruction)
			return super.add(elem);
		else {
			System.out.println(
				"Warning: trying to insert an element wich is not a DrawingInstruction in a Drawing");
			System.out.println("operation ignored");
			return false;
		}
	}
	public void execute(Graphics2D g) {
		for (Iterator i = iterator(); i.hasNext();)
			((DrawingInstruction)i.next()).execute(g);
	}
	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		params.setAppliedElement(elem.getName());
		params.setParamsHistory(currentParams);
		appliedElem = elem;
		setName(params.name);
		InstructionParams p = null;
		// An empty parameter list leaves the drawing empty but still named.
		if (params.size() == 0)
			return;
		// When the first entry is itself an instruction block, the whole list holds the children;
		// otherwise that entry is a key into the current scene parameters, whose value holds the
		// list.
		if (params.get(0) instanceof InstructionParams)
			p = params;
		else
			p =
				(InstructionParams) currentParams.get(params.get(0));
		for (Iterator i = p.iterator(); i.hasNext();) {
			p = (InstructionParams)i.next();
			// The class is found from the instruction name and instantiated by reflection, so it
			// needs an accessible no-argument constructor.
			Class c = DrawingFactory.getClass(p.instruction);
			try {
				// The instruction is added after init, so one whose init throws is left out.
				DrawingInstruction instr = (DrawingInstruction)c.newInstance();
				instr.init(p, elem, currentParams, scene);
				add(instr);
				if (instr instanceof DynamicDrawingInstruction
					&& ((DynamicDrawingInstruction)instr).isDynamic()) {
					isDynamic = true;
					dynamicInstructions.add(instr);
				}
			} catch (Exception e) {
				System.out.println(
					"Big Bug in Drawing "
						+ getName()
						+ ", instruction "
						+ p.instruction+": "+e);
				e.printStackTrace();
			}
		}
	}
	public void applyImpact(RectImpact rect) {
		for (Iterator i = iterator(); i.hasNext();)
			((DrawingInstruction)i.next()).applyImpact(rect);
	}
	public void applyDynamicImpact(RectImpact rect) {
		for (Iterator i = dynamicInstructions.iterator(); i.hasNext();)
			((DynamicDrawingInstruction)i.next()).applyDynamicImpact(rect);
	}
	public String getName() {
		return id.getName();
	}
	public void setName(String name) {
		id.setName(name);
	}
	public int getID() {
		return id.getID();
	}
	public boolean isDynamic() {
		return isDynamic;
	}

	/**
	 * Small demo: two crossed lines and a triangle go into one drawing, then the combined impact
	 * rectangle is printed.
	 */
	public static void main(String[] args) {
		Drawing d = new Drawing();
		d.add(new DrawLine(-5, -5, 5, 5));
		d.add(new DrawLine(5, -5, -5, 5));
		double[] c = { 0, 0, 4, 6, -4, 6 };
		Polygon p = new Polygon(c);
		System.out.println(p.envelopeToString());
		d.add(new DrawShape(new Polygon(c)));
		RectImpact rect = new RectImpact();
		d.applyImpact(rect);
		System.out.println(rect.toString());
	}
	public String toString() {
		return "drawing: "+getName()+", applied to "+appliedElem.getName();
	}
}
