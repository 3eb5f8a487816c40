package fenveNex.moved;

/** A dummy media. */
public class MediaBidon extends MediaAbstract {

  /** The Moved object containing the dummy media. */
  public Scene mov;

  /** Constructor.
  	@param movCopy The Moved object containing the dummy media.
  */
	public MediaBidon(Scene movCopy) {
		// Stores the scene that contains this object. No further setup is done here.
		mov = movCopy;
	}


}
