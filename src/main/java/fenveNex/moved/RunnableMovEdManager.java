/*
 * A MovEdManager whose createScene installs a RunnableScene, so its movements run on a thread.
 */
package fenveNex.moved;

public class RunnableMovEdManager extends MovEdManager implements SceneContainer {
    public RunnableMovEdManager() {
        super();
    }

    public RunnableMovEdManager(int w, int h) {
        super(w,h);
    }

    protected void createScene() {
        mov = new RunnableScene(this);
    }
    
}
