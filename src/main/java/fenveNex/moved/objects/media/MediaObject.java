package fenveNex.moved.objects.media;

import fenveNex.media.MediaObjectInterface;

/**
 * Implemented by objects that hold a media object and expose it.
 */
public interface MediaObject {

	/** Get the media corresponding to an object
	 * @return the media corresponding to the object
	 */
	public MediaObjectInterface getMedia();
}
