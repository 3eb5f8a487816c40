/*
 * Movement whose every action call restarts the scene.
 */
package fenveNex.moved.anim;

public class Restart extends GlobalMovement implements Movement {
	public void action(long timeElapsed) {
		scene.restart();
	}
}
