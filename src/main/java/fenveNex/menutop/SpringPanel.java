/*
 * Panel whose preferred size tracks a containing panel, with each dimension figured separately
 * from its own margin.
 */
package fenveNex.menutop;

import java.awt.Dimension;
import java.awt.Panel;

class SpringPanel extends Panel {
  Dimension dim;
  Panel containing_panel;
  int margin_width, margin_height;
  int current_width, current_height;

  public SpringPanel(Panel containing_panel, int margin_width, int margin_height) {
    this.containing_panel = containing_panel;
    this.margin_width = margin_width;
    this.margin_height = margin_height;
  }
  public Dimension preferredSize() {
    // A positive margin is a fixed size; zero or negative is added to the container. With a
    // 300-wide container, margin -10 gives 290, 0 gives 300, and 50 gives 50.
    if (dim == null || current_width != size().width || current_height != size().height)
      dim = new Dimension(margin_width>0?margin_width:containing_panel.size().width + margin_width,
              margin_height>0?margin_height:containing_panel.size().height + margin_height);
    return dim;
  }
}
