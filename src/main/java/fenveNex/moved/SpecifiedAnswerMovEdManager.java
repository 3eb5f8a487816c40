/*
 * Manager whose createScene builds a SpecifiedAnswerScene bound to this manager instead of the
 * default scene.
 */
package fenveNex.moved;

public class SpecifiedAnswerMovEdManager extends MovEdManager {
    
    public SpecifiedAnswerMovEdManager() {
    }
    
    public SpecifiedAnswerMovEdManager(int w, int h) {
        super(w,h);
    }
    
    protected void createScene() {
        mov = new SpecifiedAnswerScene(this);
    }
}
