/*
 * Builds the live contents of a Scene from a parsed parameter table. fillScene stores the table
 * and links every element entry to the scene. It then applies scene-wide settings and the
 * background, and creates objects, snap areas and interactions through their factories, storing
 * each result under instance in its entry. Drawings come after these because they look up the
 * created objects and interaction lists. Movements, built only when enabled, come last.
 * initElements is a separate call that runs init on the object factory, and on the movement
 * factory when movements are enabled.
 */
package fenveNex.moved.parser;

import fenveNex.moved.Drawable;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.Scene;
import fenveNex.moved.anim.MovementsFactory;
import fenveNex.moved.drawing.DrawingFactory;
import fenveNex.moved.interaction.InteractionsFactory;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.InitiableObject;
import fenveNex.moved.objects.ObjectsFactory;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.Parameters;
import fenveNex.moved.parameters.SceneParameters;
import fenveNex.moved.snapArea.SnapArea;
import fenveNex.moved.snapArea.SnapAreaFactory;

import java.util.Enumeration;

/*******************************************************************************
 * Classe mère pour le chargement d'une scène.
 * Vous pouvez l'utiliser comme telle ou l'étendre selon vos besoins.
 ******************************************************************************/
public class SceneFiller {

	protected Scene scene;
	/**
	 * Set by fillScene(SceneParameters) and read by every step, so it must be set before
	 * fillScene() runs.
	 */
	protected SceneParameters paramsHistory;

	/**
	 * The factories are kept for the filler's lifetime because initElements calls the object and
	 * movement factories again after creation.
	 */
	protected DrawingFactory drawfact = new DrawingFactory();
	protected ObjectsFactory objfact = new ObjectsFactory();
	protected InteractionsFactory interfact = new InteractionsFactory();
	protected SnapAreaFactory snapfact = new SnapAreaFactory();
	protected MovementsFactory movfact = new MovementsFactory();
	/**
	 * Can only be true when the scene is a RunnableScene. The constructor enforces this, since
	 * createMovements casts the scene.
	 */
	private boolean sceneWithMovements;
	
	/**************************************************************************
	 * Les mouvements ne sont gérés que si la scène est une RunnableScene.
	 *************************************************************************/
	public SceneFiller(Scene scene, boolean sceneWithMovements) {
		this.scene = scene;
		// Asking for movements on a plain Scene prints a warning and turns movements off, rather
		// than failing later at the cast.
		if (sceneWithMovements && !(scene instanceof RunnableScene)) {
			System.out.println("Warning: in SceneFiller, the scene must be a RunnableScene to have movements.");
			this.sceneWithMovements = false;
		} else {
			this.sceneWithMovements = sceneWithMovements;
		}
	}

	/**************************************************************************
	 * Active les mouvements si la scène passée en paramètre est une
	 * RunnableScene, une scène simple sinon.
	 *************************************************************************/
	public SceneFiller(Scene scene) {
		this(scene, scene instanceof RunnableScene);
	}

	public void fillScene (SceneParameters paramsHistory) {
		this.paramsHistory = paramsHistory;
		fillScene();
	}

	protected void fillScene() {
		// setScene runs first so every element entry already refers to the scene before any
		// factory is handed those entries.
		setScene();
		setGlobalAttributes();
		createBackground();
		createObjects();
		createSnapAreas();
		createInteractions();
		createDrawings(); //attention à ce que ce soit après : cela dépend des objets, zones et interactions
		if (sceneWithMovements) {
			createMovements();	//attention à ce que ce soit à la fin : cela dépend des objets		
		}
	}
	
	private void setGlobalAttributes() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			// Uses the null-safe form of equals here. Each entry whose class is scene is passed to
			// the scene in enumeration order.
			if ("scene".equals(p.getDescribedElementClass())) {
				scene.setGlobalAttributes((ElementParameters) p);
			}
		}		
	}

	private void setScene() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			// Only element entries get the scene field set, and instructions are skipped.
			if (o instanceof ElementParameters) {
				ElementParameters p = (ElementParameters) o;
				p.scene = scene;
			}
		}		
	}
	
	private void createBackground() {
		// The background entry is found by the fixed key background, not by its class.
		ElementParameters p = (ElementParameters) paramsHistory.get("background");
		scene.theBackground.init(p);
	}

	private void createObjects() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			if (p.getDescribedElementClass().equals("object")) {
				// The created object is stored under instance in its own entry.
				InitiableObject o = objfact.createAndInsertObject((ElementParameters) p, paramsHistory, scene);
				((ElementParameters) p).put("instance", o);
			}
		}				
	}
	
	private void createSnapAreas() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			if (p.getDescribedElementClass().equals("snapArea")) {
				SnapArea s = snapfact.createAndInsertSnapArea((ElementParameters) p, paramsHistory, scene);
				((ElementParameters) p).put("instance", s);
			}
		}				
	}
	
	private void createInteractions() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			if (p.getDescribedElementClass().equals("interaction")) {
				// createInteraction yields a list, and the whole list is stored under instance.
				// associateInteractionWithItsDrawing later reads it back as that list.
				ArrayList i = interfact.createInteraction((ElementParameters) p, scene);
				((ElementParameters) p).put("instance", i);
			}
		}		
	}
	
	private void createDrawings() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			String describedClass = p.getDescribedElementClass();
			// Objects and snap areas are found through scene.getObject by name. Interactions are
			// found through their stored instance list.
			if (describedClass.equals("object") || describedClass.equals("snapArea")) {
				associateElementWithItsDrawing((ElementParameters) p);
			} else if (describedClass.equals("interaction")) {
				associateInteractionWithItsDrawing((ElementParameters) p);
			}
		}			
	}
	
	private void associateElementWithItsDrawing(ElementParameters p) {
		associateElementWithItsDrawing(scene.getObject(p.getDescribedElementName()),
										p, drawfact, scene, paramsHistory);
	}
	
	/**
	 * There are four cases. A Drawable with a drawing name gets the factory's drawing, and a
	 * Drawable without one gets its default drawing. A non-Drawable with a name only prints a
	 * warning, and a non-Drawable without a name is left alone. Being static, it takes the
	 * factory, scene and table as arguments.
	 */
	public static void associateElementWithItsDrawing(Object drawnElement, 
													ElementParameters p, DrawingFactory drawfact, 
													Scene scene, SceneParameters paramsHistory) {
		p.stringMode = false;
		String drawingName = (String) p.get("drawing");
		if (drawnElement instanceof Drawable) {
			if (drawingName != null) {
				((Drawable) drawnElement).setDrawing(drawfact.createDrawing(drawingName,
																								(Drawable) drawnElement, 
																								paramsHistory, 
																								scene));
			} else {
				((Drawable) drawnElement).createDefaultDrawing(scene);
			}			
		} else {
			if (drawingName != null) {
				System.out.println("---------");
				System.out.println("Warning: trying to associate a drawing to a non drawable element: "
									+ p.getDescribedElementName());
				System.out.println("Class of the element: " + drawnElement.getClass());
			}
		}
	}
	
	private void associateInteractionWithItsDrawing(ElementParameters p) {
		// Every member of the interaction's list is given a drawing from the same entry, so all of
		// them use one drawing name.
		for (Iterator i = ((ArrayList) p.get("instance")).iterator(); i.hasNext();) {
			associateElementWithItsDrawing(i.next(), p, drawfact, scene, paramsHistory);
		}
	}

	private void createMovements() {
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Parameters p = (Parameters) e.nextElement();
			if (p.getDescribedElementClass().equals("movement")) {
				// The scene is cast to RunnableScene, which the constructor guarantees whenever
				// movements are enabled.
				movfact.createMovements((InstructionParams) p, paramsHistory, (RunnableScene) scene);
			}
		}				
	}

	public void initElements() {
		// Runs init on the same factory instances that fillScene used, and on the movement factory
		// only when movements are enabled.
		objfact.initObjects();
		if (sceneWithMovements) {
			movfact.initMovements();
		}
	}

}
