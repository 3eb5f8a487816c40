package fenveNex.toolkit;

/**
 * A link drawn in a MyWindow text: its place (x, y the text baseline, w, h) and the target it
 * opens, "page/where" or "where".
 */
public class Link {
  public int x, y, w, h;
  public String link;

  public Link(int x, int y, int w, int h, String link)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    // The target is stored as given, in either form, without being split.
    this.link = link;
  }
}
