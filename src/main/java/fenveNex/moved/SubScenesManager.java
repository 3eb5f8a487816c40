/*
 * Keeps a tree of scenes in which each scene records its parent, the topmost (main) scene, and the
 * subscenes found among its added elements. addElement links a child by calling setParentScene,
 * which recomputes the main scene down the whole subtree. Name lookups walk this tree through
 * "super." prefixes and dotted paths, and a fallback search runs depth-first from the main scene.
 * Element initialization, stopping and destruction are forwarded from a scene to its subscenes,
 * and a subscene waits to initialize until its parent has.
 */
package fenveNex.moved;

import fenveNex.media.MediaObjectInterface;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.media.MediaObject;
import fenveNex.moved.objects.subSceneObjects.SubSceneObject;
import fenveNex.moved.parameters.SceneParameters;

public class SubScenesManager extends Scene {
    
    /**
     * Root of the tree this scene belongs to; it equals this for a scene with no parent.
     */
    protected SubScenesManager mainScene = this;
    private SubScenesManager parentScene;
    protected ObjectsGroup subScenes = new ObjectsGroup();
    /**
     * The two-argument constructor can set this to false even for a scene with no parent;
     * setParentScene recomputes it from the parent chain.
     */
    private boolean isMainScene = true;
    private boolean elementsInitialized = false;

    public SubScenesManager(SceneContainer sc) {
        super(sc);
        setMainScene();
    }

    public SubScenesManager(SceneContainer sc, boolean isMain) {
        this(sc);
        isMainScene = isMain;
    }
    
    public void initSceneStep1(SceneParameters params) {
        // Drops subscenes left from an earlier initialization before the parent class initializes
        // the scene again.
        subScenes.clear();
        super.initSceneStep1(params);
    }
    
    /**
     * Follows the parent's own getMainScene, so a chain child, parent, root yields root; a parent
     * pointing to itself counts as no parent.
     */
    private void setMainScene() {
        if (parentScene == this || parentScene == null) {
            mainScene = this;
        } else {
            mainScene = parentScene.getMainScene();
        }
        isMainScene = (mainScene == this);
    }
    
    public SubScenesManager getMainScene() {
        if (mainScene == null) {
            setMainScene();
        }
        return mainScene;
    }
    
    public boolean isMainScene() {
        return isMainScene;
    }
    
    /**
     * si l'element ajoute est un mediaobject dont le media est un MovEdManager,
     * ou un SubSceneObject, sa scene associee est ajoutee aux subscenes.
     * par exemple, une scene dans une autre scene.
     */
    public void addElement(ElementWithID element, boolean priority) {
        super.addElement(element,priority);
        if (element instanceof MediaObject) {
            MediaObjectInterface media = ((MediaObject)element).getMedia();
            if (media instanceof MovEdManager) { // -->instance of scene!
                // The media's scene must be a SubScenesManager, otherwise this cast throws
                // ClassCastException.
                SubScenesManager sousScene = (SubScenesManager) ((MovEdManager)media).getScene();
                subScenes.add(sousScene);
                sousScene.setParentScene(this);
            }
        } else if (element instanceof SubSceneObject) {
            SubScenesManager sousScene = (SubScenesManager) ((SubSceneObject)element).getScene();
            subScenes.add(sousScene);
            sousScene.setParentScene(this);
        }
    }
    
    /**
     * get an element of this scene; "super." refers to the parent scene,
     * and a dotted name refers to an element of a subscene.
     */
    public ElementWithID getObject(String name) {
        // Strips the six characters of "super." and asks the parent, so "super.super.ball" climbs
        // two levels; with no parent the result is null.
        if (name.startsWith("super.")) {
            SubScenesManager parent = getParentScene();
            if (parent != null && parent != this) {
                return parent.getObject(name.substring(6));
            } else {
                return null;
            }
        }
        // Splits at the last dot: "a.b.ball" looks up subscene path "a.b" and then element "ball"
        // inside it; an unknown path gives null.
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex != -1) {
            SubScenesManager scene = getSubScene(name.substring(0, dotIndex));
            if (scene == null) {
                return null;
            }
            return scene.getObject(name.substring(dotIndex+1));
        } else {
            return super.getObject(name);
        }
    }
    /**
     * get an element of this scene, otherwise search the main scene and all its subscenes.
     */
    public ElementWithID getObjectInAllScenes(String name) {
        // Looks in this scene first, then runs a depth-first search from the main scene, which
        // also covers the main scene itself and this scene again.
        ElementWithID estim = getObject(name);
        if (estim != null) {
            return estim;
        } else {
            SubScenesManager mainScene = getMainScene();
            return mainScene.getObjectInSubScenes(name);
        }
    }
    /**
     * search this scene, then its subscenes recursively.
     */
    private ElementWithID getObjectInSubScenes(String name) {
        ElementWithID estim = getObject(name);
        if (estim != null) {
            return estim;
        } else {
            Iterator subScenesIterator = subScenes.iterator();
            while (subScenesIterator.hasNext()) {
                SubScenesManager sousScene = (SubScenesManager) subScenesIterator.next();
                estim = sousScene.getObjectInSubScenes(name);
                if (estim != null) {
                    return estim;
                }
            }
            return null;
        }
    }
    
    public SubScenesManager getSubScene(String name) {
        // Splits at the first dot and descends one level per segment: "a.b" takes subscene "a"
        // here, then asks it for "b".
        int dotIndex = name.indexOf('.');
        if (dotIndex != -1) {
            String nextName = name.substring(0,dotIndex);
            SubScenesManager nextScene = (SubScenesManager)subScenes.get(nextName);
            if (nextScene == null) {
                return null;
            }
            return nextScene.getSubScene(name.substring(dotIndex+1));
        }
        return (SubScenesManager) subScenes.get(name);
    }
    public SubScenesManager getParentScene() {
        return parentScene;
    }
    public void setParentScene(SubScenesManager scene) {
        parentScene = scene;
        setMainScene();
        // Re-parenting the children to this scene makes each of them recompute its main scene, so
        // the new root reaches the whole subtree.
        Iterator subScenesIterator = subScenes.iterator();
        while (subScenesIterator.hasNext()) {
            ((SubScenesManager) subScenesIterator.next()).setParentScene(this);
        }
    }
    
    public void restart() {
        destroySubScenes();
        super.restart();
    }

    public void stop() {
        stopSubScenes();
        System.out.println("Warning: SubSceneManager.stop() not implemented");
    }
    public void stopSubScenes() {
        Iterator subScenesIterator = subScenes.iterator();
        while (subScenesIterator.hasNext()) {
            ((SubScenesManager) subScenesIterator.next()).stop();
        }
    }

    public void destroy() {
        destroySubScenes();
        // After each subscene is destroyed the list is emptied, so later traversals no longer
        // reach them.
        subScenes.clear();
        super.destroy();
    }
    protected void destroySubScenes() {
        Iterator subSceneIterator = subScenes.iterator();
        while (subSceneIterator.hasNext()) {
            ((SubScenesManager)subSceneIterator.next()).destroy();
        }
    }
    
    /**
     * une subscene n'initialise ses elements que si sa scene parente
     * a deja initialise les siens.
     */
    protected void initElements() {
        // The main scene and a scene without a parent initialize at once; a subscene whose parent
        // has not yet initialized does nothing here and is reached later through the parent's
        // recursive pass.
        if (isMainScene()) { // scene of the world
            initElemInSubScenes();
        } else {
            SubScenesManager parentScene = getParentScene();
            if (parentScene == null) { // scene separee.
                initElemInSubScenes();
            } else {
                if (parentScene.elementsInitialized()) { // sinon en attente
                    initElemInSubScenes();
                }
            }
        }
    }
    /**
     * initialise les elements de l'actuelle scene,
     * puis appelle la fonction d'elements des subscenes
     */
    private void initElemInSubScenes() {
        // Initializes this scene, then each subscene through this private method, which skips
        // their waiting check; the flag is set only after the whole subtree is done.
        super.initElements();
        Iterator subSceneIterator = subScenes.iterator();
        while (subSceneIterator.hasNext()) {
            ((SubScenesManager)subSceneIterator.next()).initElemInSubScenes();
        }
        elementsInitialized = true;
    }
    
    public boolean elementsInitialized() {
        return elementsInitialized;
    }
    public void setElementsInitialized(boolean b) {
        elementsInitialized = b;
    }
}
