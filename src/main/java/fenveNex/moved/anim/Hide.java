/*
 * Hides the object on its first action, marks itself done and flags the scene as modified.
 */
package fenveNex.moved.anim;

import fenveNex.moved.Displayable;

/**
 * cache l'objet.
 */
public class Hide extends Show implements Movement {
    
    public void action(long deltaTime) {
        scene.hide((Displayable)obj);
        done = true;
        scene.setAsMovementModified();
    }
}
