/*
 * Scene is an AWT component that holds a scene's elements in a SceneContent and builds them from a
 * description string, which is parsed or preprocessed into SceneParameters and then filled in by a
 * SceneFiller. Building runs in two steps: initSceneStep1 clears and fills the content, and
 * initSceneStep2 initialises the elements, rebuilds the interaction graph and creates the
 * SceneDrawer. Mouse events go first to the selected object, then to the interacting objects from
 * top to bottom. draw repaints everything, while smartDraw repaints only the elements SceneContent
 * marks as dirty, inside a clip area.
 */
package fenveNex.moved;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.geom.RectangleSet;
import fenveNex.moved.interaction.Interaction;
import fenveNex.moved.interaction.InteractionGraph;
import fenveNex.moved.interaction.InteractionObject;
import fenveNex.moved.javaTools.java.awt.BasicStroke;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.ManipulableObject;
import fenveNex.moved.objects.UserInteractionObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;
import fenveNex.moved.parser.ParserToolsScene;
import fenveNex.moved.parser.Preprocessor;
import fenveNex.moved.parser.SceneFiller;
import fenveNex.moved.snapArea.SnapArea;
import fenveNex.panel.PanelApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

public class Scene extends Component
	implements ElementWithID, PropagatedEventsListener {

	/**
	 * Sentinel scene built with a null parent; the constructor only stores it, but setSize
	 * dereferences the parent, so this instance must never be resized.
	 */
	public static final Scene NO_AFFECTED_SCENE = new Scene(null);

	/**
	 * Rebuilt by createDrawer on every setSize and initSceneStep2; drawAt checks for null, but
	 * removeElement, restart and getCurrentGraphics need it created first.
	 */
	protected SceneDrawer drawer;
	/**
	 * Recorded by initSceneStep1 so that restart can rebuild the same scene.
	 */
	private SceneParameters lastParameters;
	protected SceneContent content = new SceneContent();
	/**
	 * Starts true, is set true after each build, and is cleared at the end of draw and smartDraw.
	 */
	private boolean modified = true;
	/**
	 * Values from setSize; getWidth and getHeight return these instead of the Component's own
	 * bounds.
	 */
	private int width, height;

	private ElementID id = new ElementID();

	/**
	 * Set whenever levels or the displayed set change; sortElementsToDisplay sorts once at the
	 * next draw and clears it.
	 */
	protected boolean hasToBeSorted = true;

	public Background theBackground;

	protected InteractionGraph theInteractionGraph = new InteractionGraph();
	protected UserInteractionObject selectedObject;

	private SceneContainer parentContainer;

	public final BasicStroke defaultStroke = new BasicStroke(1f);
	public final Color defaultColor = Color.black;


	private boolean putSelectedObjectOnTop = true;

	/**
	 * Returned by getPanelApplet whenever the parent container is not a PanelApplet.
	 */
	protected final PanelApplet panelAppletBidon = new MediaBidon(this);

	protected SceneFiller sceneFiller;


	public Scene(SceneContainer parentContainer) {
		this.parentContainer = parentContainer;
		theBackground = new Background(0, 0, this);
	}

	public void initScene(int startWidth, int startHeight, String sceneBuilderString) {
		setSize(startWidth, startHeight);
		initScene(sceneBuilderString);
	}

	public void initScene(int startWidth, int startHeight, String sceneBuilderString, String bluffAppletString) {
		setSize(startWidth, startHeight);
		initScene(sceneBuilderString, bluffAppletString);
	}

	/**
	 * Any exception from preprocessing, parsing or filling is printed and swallowed, so the scene
	 * keeps whatever state it had reached.
	 */
	public void initScene(String sceneBuilderString, String bluffAppletString) {
		try {
			initScene(Preprocessor.preProcess(sceneBuilderString, bluffAppletString));
		} catch (Exception e) {
			System.out.println("Big error in initScene: " + e);
			e.printStackTrace();
		}
	}

	public void initScene(String sceneBuilderString) {
		try {
			initScene(ParserToolsScene.parseScene(sceneBuilderString));
		} catch (Exception e) {
			System.out.println("Big error in initScene: " + e);
			e.printStackTrace();
		}
	}

	public void initScene() {
		initScene(new SceneParameters());
	}

	public void initScene(final SceneParameters params) {
		initSceneStep1(params);
		initSceneStep2();
	}

	/**
	 * Must run before initSceneStep2, because initElements uses the sceneFiller created here.
	 */
	public void initSceneStep1(final SceneParameters params) {
		lastParameters = params;

		content.clear();

		sceneFiller = createSceneFiller();
		sceneFiller.fillScene(params);
	}

	public void initSceneStep2() {
		initElements();

		initTheGraph();

		setModified(true);

		createDrawer();
	}

	protected SceneFiller createSceneFiller() {
		return new SceneFiller(this);
	}

	protected void initElements() {
		sceneFiller.initElements();
	}

	protected void createDrawer() {
		drawer = new SceneDrawer(this, isMainScene());
	}


	public void addClipArea(SnapArea s, boolean visible) {
		addElement(s, visible);
	}

	public void addInteraction(Interaction interaction, boolean visible) {
		addElement(interaction, visible);
	}

	/**
	 * Rebuilt from scratch in content order, displayed elements first and then hidden ones; only
	 * interaction objects that actually have interactions join the graph.
	 */
	private void initTheGraph() {
		theInteractionGraph.clear();
		Iterator it = content.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if (object instanceof InteractionObject) {
				if (((InteractionObject) object).hasInteractions()) {
					theInteractionGraph.add((InteractionObject) object);
				}
			}
		}
		theInteractionGraph.init();
	}

	/**
	 * A duplicate is rejected with a warning. A visible element that is not Displayable is stored
	 * as hidden.
	 */
	public void addElement(ElementWithID element, boolean visible) {

		if (content.contains(element)) {
			System.out.println("Warning: trying to insert in the scene an object already in it: " + element.getName());
			System.out.println("operation ignored");
			return;
		}

		if (visible && element instanceof Displayable) {
			content.addAsDisplayed(element);
			((Displayable) element).setHasToBeDrawn();
		} else {
			content.addAsHidden(element);
		}

	}

	/**
	 * Only an actual removal deselects the element and forces a full redraw; if nothing was
	 * removed, nothing changes.
	 */
	public void removeElement(ElementWithID element) {
		if (content.remove(element)) {
			if (selectedObject == element) {
				select(null);
			}
			drawer.drawThemAllNextTime();
		}
	}

	public void removeElement(String elementName) {
		removeElement(getObject(elementName));
	}



	/**
	 * Each refusing object clears the selection before the next is asked. For example, with A on
	 * top of B, A refusing calls select(null), then B accepting selects B. If no object interacts,
	 * the selection is left unchanged.
	 */
	public void mousePressed(MouseEvent event) {

		if (selectedObject != null && selectedObject.mousePressed(event)) {
			return;
		}

		Object object = null;
		Iterator it = content.iteratorUserInteractObjects();
		while (it.hasNext()) {
			object = it.next();

			if (((UserInteractionObject) object).mousePressed(event)) {
				select((UserInteractionObject) object);
				return;
			} else {
				select(null);
			}

		}

	}

	public void mouseReleased(MouseEvent event) {
		if (selectedObject != null) {
			selectedObject.mouseReleased(event);
		}
	}

	public void mouseMoved(MouseEvent event) {
		Iterator it = content.iteratorUserInteractObjects();
		while (it.hasNext()) {
			((UserInteractionObject) it.next()).mouseMoved(event);
		}
	}

	public void mouseDragged(MouseEvent event) {
		if (selectedObject != null) {
			selectedObject.mouseDragged(event);
		}

		// Repaints on every drag, even with no selection.
		repaint();
	}

	public void mouseExited(MouseEvent event) {
		// Treated as a move, so every interacting object still receives the pointer's last
		// position.
		mouseMoved(event);
	}

	public void select(UserInteractionObject object) {
		selectedObject = object;
		// Clearing the selection does not reorder anything; raising the level only takes effect at
		// the next sort, which the flag requests.
		if (putSelectedObjectOnTop && object != null) {
			content.putObjectOnTop(object);
			hasToBeSorted = true;
		}
	}

	public UserInteractionObject getSelectedObject() {
		return selectedObject;
	}


	protected synchronized void draw(Graphics2D gr2D) {

		theBackground.draw(gr2D);

		synchronized (content) {

			// Sorting first makes the iteration order match the levels.
			sortElementsToDisplay();

			Iterator it = content.iteratorDisplay();
			Displayable displayable;
			while (it.hasNext()) {
				// Resetting before each element keeps one element's stroke or colour from leaking
				// into the next.
				setDefaultsGraphics(gr2D);

				displayable = (Displayable) it.next();
				// Each envelope is refreshed before drawing and then copied into the old envelope,
				// so smartDraw can later compare where the element was with where it is.
				displayable.updateRectangularEnvelope();
				displayable.draw(gr2D, this);
				displayable.oldEnveloppeGetsNewValues();
			}
		}

		modified = false;
	}

	protected synchronized void smartDraw(Graphics2D gr2D) {

		synchronized (content) {

			sortElementsToDisplay();

			// This also refreshes the envelopes and marks the dirty elements, so it must precede
			// getHasToBeRedrawn; the background is repainted only inside the returned clip.
			RectangleSet clip = content.setThoseWhichHasToBeRedrawn();
			theBackground.draw(gr2D, clip);

			Displayable displayable;
			Iterator it = content.getHasToBeRedrawn();
			while (it.hasNext()) {
				setDefaultsGraphics(gr2D);

				displayable = (Displayable) it.next();
				displayable.draw(gr2D, this);
				displayable.oldEnveloppeGetsNewValues();
			}
		}

		modified = false;
	}


	public ObjectsGroup getObjects(String[] objectsNames) {
		ObjectsGroup objects = new ObjectsGroup();

		for (int i = 0; i < objectsNames.length; i++) {
			objects.add(getObject(objectsNames[i]));
		}

		return objects;
	}


	protected void setDefaultsGraphics(Graphics2D gr2D) {
		gr2D.setStroke(defaultStroke);
		gr2D.setColor(defaultColor);
	}

	public ElementWithID getObject(String objectName) {
		// The name "background" is reserved and resolves to theBackground before the content is
		// searched; a null name throws.
		if (objectName.equals("background"))
			return theBackground;
		return content.getObject(objectName);
	}

	public void hide(Displayable displayable) {
		synchronized (content) {
			// The selection is dropped first, so a hidden object stops receiving mouse events.
			if (selectedObject == displayable) {
				select(null);
			}

			content.hide(displayable);
		}
	}

	public void show(Displayable displayable) {

		synchronized (content) {
			content.show(displayable);
			hasToBeSorted = true;
		}
	}

	public void showWithChecking(Displayable displayable) {
		synchronized (content) {
			content.showWithChecking(displayable);
			hasToBeSorted = true;
		}

	}

	private void sortElementsToDisplay() {
		if (hasToBeSorted) {
			content.sort();
			hasToBeSorted = false;
		}
	}

	public String getAnswer() {
		return content.getAnswer();
	}



	public boolean isInPanel() {
		return (parentContainer instanceof PanelApplet);
	}

	public boolean isInApplet() {
		// A PanelApplet parent counts as a panel even if it is also an Applet.
		return (!isInPanel() && parentContainer instanceof Applet);
	}

	public PanelApplet getPanelApplet() {
		if (isInPanel()) {
			return (PanelApplet) parentContainer;
		} else {
			return panelAppletBidon;
		}
	}

	public SceneContainer getParentContainer() {
		return parentContainer;
	}

	public Container getParent() {
		if (isInPanel()) {
			// When the scene sits in a panel, the panel's panelParent stands in as the AWT parent.
			return ((PanelApplet) parentContainer).panelParent;
		}

		return super.getParent();
	}


	public int getID() {
		return id.getID();
	}

	public void setName(String elementName) {
		super.setName(elementName);
		id.setName(elementName);
	}

	public String toString() {
		return id.toString();
	}

	public void repaint() {
		// Forwards to the container instead of Component's repaint; with no container it does
		// nothing.
		if (parentContainer != null) {
			parentContainer.repaint();
		}
	}

	public void setSize(int newWidth, int newHeight) {
		// The background is one pixel smaller in each direction; for example, 400×300 gives
		// 399×299. The parent must be non-null.
		theBackground.setSize(newWidth - 1, newHeight - 1);
		height = newHeight;
		width = newWidth;

		parentContainer.setSizeCalledByScene(newWidth, newHeight);

		createDrawer();
	}

	public void setLimitsForAllManipulableObjects() {
		Iterator it = content.iterator();
		Object object;
		while (it.hasNext()) {
			object = it.next();
			if (object instanceof ManipulableObject) {
				((ManipulableObject) object).setLimits(0.0, getWidth(), 0.0, getHeight());
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setModified(boolean newModifiedValue) {
		modified = newModifiedValue;
	}

	public boolean isModified() {
		return modified;
	}

	public void restart() {
		// Rebuilds the scene from lastParameters while holding the content lock, so a drawing pass
		// cannot run in the middle; initScene must have run before.
		synchronized (content) {
			drawer.clearWorkspace();
			initScene(lastParameters);
		}
	}

	public void destroy() {
		content.clear();
	}

	public boolean isMainScene() {
		// Passed to SceneDrawer when it is created.
		return true;
	}

	public void drawAt(Graphics g, int x, int y) {
		if (drawer != null) {
			drawer.draw(g, x, y);
		}
	}

	public Graphics2D getCurrentGraphics() {
		return drawer.getCurrentGraphics();
	}

	public void setGlobalAttributes(ElementParameters params) {}

	public void putSelectedObjectOnTop(boolean flag) {
		putSelectedObjectOnTop = flag;
	}

}
