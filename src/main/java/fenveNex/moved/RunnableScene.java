/*
 * Adds timed movements to a scene. Step 1 of initialization clears the movement list; step 2
 * starts the movements and creates a Runner thread that repeatedly calls elemOp, which advances
 * every movement by the elapsed time, repaints the main scene once when a movement has flagged a
 * change, and sleeps for the rest of the time step. Only the main scene starts threads, recursing
 * into its sub-scenes, and a scene without unfinished movements has its runner killed before
 * start, so its loop ends at once. Movement lookup accepts "super." and dotted sub-scene prefixes.
 */
package fenveNex.moved;

import fenveNex.moved.anim.Movement;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class RunnableScene extends SubScenesManager {
    private Runner theThread;
    protected ArrayList movements = new ArrayList();
    /**
     * Target period of one runner tick, in milliseconds.
     */
    protected long timeStep = 50;
    /**
     * Length of the previous tick in milliseconds, passed to each movement's action.
     */
    protected long dt;
    protected long t = System.currentTimeMillis();
    /**
     * Starts true so that the first tick repaints.
     */
    private boolean modifiedByMovement = true;
    protected boolean movementsStarted = false;

    public RunnableScene(SceneContainer container) {
        super(container);
    }

    public RunnableScene(SceneContainer container, boolean hasTimer) {
        super(container, hasTimer);
    }

    public void initSceneStep1(SceneParameters params) {
        // Cleared before super.initSceneStep1 so that each initialization starts from an empty
        // list.
        movements.clear();
        super.initSceneStep1(params);
    }

    public void initSceneStep2() {
        super.initSceneStep2();
        // Movements are started before the Runner exists; the thread is then created in every
        // scene, even one that will never run.
        startMovements();
        theThread = new Runner(this);
        startTreads();
    }

    private void startTreads() {
        if (!this.hasMovements()) {
            // Killing before start sets continueToRun to false, so run only prints and returns.
            theThread.kill();
        }
        // Other scenes are started later by the main scene's recursive startTheThreads.
        if (this.isMainScene()) {
            startTheThreads();
        }
    }

    protected void startTheThreads() {
        theThread.start();
        // Each sub-scene must be a RunnableScene whose initSceneStep2 has already created its
        // Runner.
        Iterator it = subScenes.iterator();
        while (it.hasNext()) {
            ((RunnableScene)it.next()).startTheThreads();
        }
    }

    private void startMovements() {
        if (isMainScene()) {
            // A sub-scene starts its movements only when it is main, parentless, or its parent has
            // already started; otherwise the parent's later recursion starts them. The flag is set
            // in every case.
            startMovementsInSubScenes();
        } else {
            RunnableScene parentScene = (RunnableScene)getParentScene();
            if (parentScene == null) {
                startMovementsInSubScenes();
            } else {
                if (parentScene.movementsStarted()) {
                    startMovementsInSubScenes();
                }
            }
        }
        movementsStarted = true;
    }

    public boolean movementsStarted() {
        return movementsStarted;
    }

    private void startMovementsInSubScenes() {
        startMovementsOfThisScene();
        Iterator it = subScenes.iterator();
        while (it.hasNext()) {
            ((RunnableScene)it.next()).startMovementsInSubScenes();
        }
    }
    
    private void startMovementsOfThisScene() {
        Iterator it = movements.iterator();
        while (it.hasNext()) {
            ((Movement)it.next()).start();
        }
    }

    private boolean hasMovements() {
        Iterator it = movements.iterator();
        Movement movement;
        while (it.hasNext()) {
            movement = (Movement) it.next();
            if (!movement.finished()) {
                // An empty list or all movements finished gives false.
                return true;
            }
        }
        return false;
    }

    public void setGlobalAttributes(ElementParameters params) {
        MyDouble time = (MyDouble)params.get("timeStep");
        if (time != null) {
            // The value is converted with intValue before being stored as the step.
            setTimeStep(time.intValue());
        }
    }

    public void setTimeStep(long ts) {
        timeStep = ts;
    }

    protected void elemOp() {
        t = System.currentTimeMillis();
                // Locks content, then movements, so actions cannot interleave with destroy or
                // Restarter, which hold the movements lock.
                synchronized (content) {
                    synchronized (movements) {
                        Iterator it = movements.iterator();
                        while (it.hasNext()) {
                            ((Movement)it.next()).action(dt);
                        }
                    }
                }
        if (modifiedByMovement) {
            // One repaint per tick, however many movements flagged a change.
            mainScene.repaint();
            modifiedByMovement = false;
        }
        // With timeStep 50 and 12 ms of work the thread sleeps 38 ms, and dt is then about 50. If
        // work exceeds the step, the negative sleep throws, the catch swallows it, and the next
        // tick starts at once.
        dt = System.currentTimeMillis() - t;
        try {
            Thread.sleep(timeStep-dt);
        } catch(Exception e) {}
        dt = System.currentTimeMillis() - t;
    }


    public void addMovement(Movement move) {
        movements.add(move);
    }

    public Movement getMovement(String name, String objectName) {
        ElementWithID object = getObject(objectName);
        if (object == null) {
            System.out.println("Error: object "+objectName+" not found in scene "+getName());
            return null;
        }
        return getMovement(name, object);
    }
    
    private Movement getMovement(String name, ElementWithID object) {
        // "super.walk" drops six characters and asks the parent for "walk" with the same object; a
        // parent scene must exist.
        if (name.startsWith("super.")) {
            return ((RunnableScene)getParentScene()).getMovement(name.substring(6), object);
        }
        // For "a.b.walk" the split is at the last dot: getSubScene receives "a.b" and the
        // sub-scene looks up "walk".
        int i = name.lastIndexOf('.');
        if (i != -1) {
            RunnableScene scene = (RunnableScene)getSubScene(name.substring(0, i));
            if (scene == null) {
                return null;
            }
            return scene.getMovement(name.substring(i+1), object);
        } else {
            Iterator it = movements.iterator();
            Movement movement;
            while (it.hasNext()) {
                movement = (Movement)it.next();
                if (movement.getName().equals(name)) {
                    // Matched by object identity, so movements sharing a name but driving
                    // different objects stay distinct.
                    if (movement.getObject() == object) {
                        return movement;
                    }
                }
            }
            System.out.println("Error: movement "+name+" for object "+object.getName()+" not found");
            return null;
        }
    }

    public long getTimeStep() {
        return timeStep;
    }

    public void setAsMovementModified() {
        // The flag makes the next tick issue a repaint; setModified marks the scene itself.
        modifiedByMovement = true;
        setModified(true);
    }

    public void restart() {
        // Runs on a separate thread, so the caller returns before the restart is done.
        new Restarter(this).start();
    }

    public void superRestart() {
        super.restart();
    }

    public void destroy() {
        // kill only sets a flag; a tick in progress still completes, and the clear below waits for
        // its action loop to release the lock.
        theThread.kill();
        synchronized(movements)
        {
            movements.clear();
        }
        super.destroy();
    }

    private static class Restarter extends Thread {
        private RunnableScene runnableScene;

        public void run() {
            runnableScene.theThread.kill();
            // Taking the movements lock waits until any running action loop has finished.
            synchronized (runnableScene.movements) {
                runnableScene.modifiedByMovement = true;
            }
            runnableScene.superRestart();
        }

        Restarter(RunnableScene scene) {
            this.runnableScene = scene;
        }
    }

    private static class Runner extends Thread {
        private RunnableScene runnableScene;
        private boolean continueToRun;

        public void run() {
            System.out.println("go!");
            // Exits only after kill, once the current elemOp, including its sleep, has returned.
            while(continueToRun) {
                runnableScene.elemOp();
            }
        }

        public void kill() {
            continueToRun = false;
        }

        Runner(RunnableScene scene) {
            this.runnableScene = scene;
            continueToRun = true;
        }
    }
    
}
