/*
 * Yields consecutive integers from 101; setSeed restarts the sequence there.
 */
package fenveNex.ansed;

public class ansRandom {
	private int counter = 100;
	public ansRandom(){
		this.counter = 100;
	}
	public void setSeed(int seed){
		this.counter = 100;
	}
	public int nextInt(){
		return ++counter;
	}
}
