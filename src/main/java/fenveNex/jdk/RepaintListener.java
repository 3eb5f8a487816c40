/*
 * Receives repaint requests, either as a RepaintEvent or naming a media object directly.
 */
package fenveNex.jdk;

import fenveNex.media.MediaObjectInterface;

public interface RepaintListener {
    public void repaintAsked(RepaintEvent re);
    public void repaintMe(MediaObjectInterface moi);
}
