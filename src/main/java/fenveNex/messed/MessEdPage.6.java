package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class MessEdPage extends PanelApplet
    implements Messages, KeyListener, MouseListener, MouseMotionListener, FocusListener,
               AdjustmentListener, RepaintListener, TabListener, MediaPopupContainer,
               MediaDnD, MouseWheelListener {

    
    public MediaDebug _d;

    public static int F_DECO_HIGHLIGHTED;

    private int _MAX                                    = 256;

    private static int _NB_ARGS;

    private static int _X;
    private static int _Y;
    private static int _W;
    private static int _H;
    private static int _LENGTH;                                                                     /** used by drawing methods */

    private static int _ASCENT;
    private static int _SPACE;
    private static int _X_SPACE;
    private static int _FONT;                                                                       /** information on the font */
    private static int _FONT_COLOR;                                                                 /** information on the color  */
    private static int _FONT_BG_COLOR;                                                              /** information on the background color  */
	private static int _FONT_DECORATION;
    private static int _SELECTED;                                                                   /** information on the selection  */
    private static int _QUOTE;                                                                      /** information on the quote decoration */
    private static int _HYPERLINK;                                                                  /** information on the hyperlink */

    private static int _PREV;                                                                       /** link to the previous word */
    private static int _NEXT;                                                                       /** link to the next word */

    private int _BR_MAX                                 = 100;

    private static int _BR_NB_ARGS;

    private static int _BR_Y;                                                                       /** information on the y coord. of the first word */
    private static int _BR_H;                                                                       /** information on the height of breakline */
    private static int _BR_FIRST;                                                                   /** information on the number of the first word */
    private static int _BR_LAST;                                                                    /** information on the number of the last word */

    private Object[] _objects;                                                                      /** Array contenant la valeur de chaque mot/objet */
    private int[] _args;                                                                            /** Array contenant les arguments suivants */
    private int _first;                                                                             /** Index to the first item */

    private int[] _breaklines;                                                                      /** Array used to store info's for the breaklines */

    private Font[] _usedFonts;
    private Color[] _usedColors;

    private int _cursor_current;
    private int _cursor_pos;
	private int _cursor_current_x;
	private static int WAY_FORWARD;

	private boolean _selection_mode 		= false;
	private int _selection_way 				= WAY_FORWARD;
	private int _selection_start_word;
	private int _selection_start_pos;
	private int _selection_stop_word;
	private int _selection_stop_pos;
	
	private String resizeMode 				= "box";
	private boolean _resize_mode 			= false;
	private boolean over_resizing_area		= false;
	
	private boolean editable 				= true;
	private boolean sleep 					= false;
	private boolean objectWordStyle			= false;
	private boolean modeQuote 				= false;
	
	private int top_margin					= 5;

	private int left_margin					= 5;

	private int interline					= 3;
	
	private int object_margin				= 3;
	
	private Color fgColor					= Color.black;
	private Color selectionColor			= Color.blue;
	private Color quoteColor				= Color.red;
	
	private int height					= -1;
	private int YOffset;

	private String messedTab 				= "messed";

	private boolean onScrollbar 			= false;
	
	private boolean one_o_selected 			= false;
	private int current_link 				= -1;	
	private boolean doHyperLink 			= false;

	private int current_object_over;
	private long startTime;
	
	private boolean needReinitTab 			= false;
	private boolean needInitUndo 			= true;
	
	private boolean pageFormat 				= false;
	
	private boolean objectMainFocus 		= false;

	private boolean printingMode 			= false;
	private boolean printInBW 				= true;
	private int printingFirstLine;
	private int printingLastLine;

    /**
     * Paints the word chain starting at _first (or at the first printed line when printing),
     * following _NEXT links until an index leaves [0,_MAX), the line below the visible height is
     * reached, or the last printed line ends. The cursor is drawn only after the loop so it lies
     * on top of every word.
     */
    public void paint(Graphics g, int dim_w, int dim_h) {
		int selected_word_first = 0, selected_word_last = 0;   // index of first & last selected word args
		int selected_word_start = 0, selected_word_stop = 0;   // character offset of first & last selected word

		int cursor_x_offset = 0, cursor_y_offset = 0; // Debut du curseur
		int cursor_height = 0, cursor_ascent = 0;     // Ascent et hauteur de la police courante
		int cursor_descent = 0;                       // Y-offset du bas de police
		int need_to_draw_cursor = 0;                  // Indique si un curseur doit etre dessine
		int is_first = 1;

		int p = _first; // Premier mot
		int line_nb = 0;
		int first_args_index_of_line = -1;

		_d.debug("paint() Yoff="+YOffset+", WxH="+dim_w+"x"+dim_h+", t="+(System.currentTimeMillis()-startTime));

		if (printingMode && printingFirstLine >= 0 && printingFirstLine < _BR_MAX) {
			p = _breaklines[printingFirstLine * _BR_NB_ARGS + _BR_FIRST];
		}
		_d.debug("paint() index starts at "+p);

		int focus_object = 0;
		
		while (p >= 0 && p < _MAX) {

			if (g.getFont().equals(_usedFonts[_args[p * _NB_ARGS + _FONT]]) == false) {
				g.setFont(_usedFonts[_args[p * _NB_ARGS + _FONT]]);
			}
			
			// A new line starts when p is the first word recorded for breakline line_nb; the extra
			// test skips a lone trailing item whose previous item is a break (null object) and
			// which has no next item, so line_nb is not advanced for it.
			if (p==_breaklines[line_nb*_BR_NB_ARGS+_BR_FIRST] && (_args[p*_NB_ARGS+_NEXT]!=-1 || (_args[p*_NB_ARGS+_PREV]!=-1 && _objects[_args[p*_NB_ARGS+_PREV]]==null))) {
				//Drawing Quotes 
				if (_breaklines[line_nb*_BR_NB_ARGS+_BR_Y]-_breaklines[line_nb*_BR_NB_ARGS+_BR_H] > dim_h) {
					_d.debug("paint() : paint getting out here at line :"+line_nb);
					break;
				} else {
					boolean quote = false;
					int idx = _breaklines[line_nb*_BR_NB_ARGS+_BR_FIRST];
					// Scans every word of the line except the last one for a quote flag; the last
					// word is tested separately on the next statement because the loop stops when
					// idx reaches _BR_LAST.
					while (quote==false && idx != _breaklines[line_nb*_BR_NB_ARGS+_BR_LAST] && idx >= 0 && idx < _MAX) {
						quote = (_args[idx*_NB_ARGS+_QUOTE]==1);
						idx = _args[idx*_NB_ARGS+_NEXT];
					}   
					quote |= (_args[_breaklines[line_nb*_BR_NB_ARGS+_BR_LAST]*_NB_ARGS+_QUOTE]==1);
					if (quote && modeQuote) {
						// The quote bar spans the line plus half the interline on each side, e.g.
						// interline 3 gives (3+1)/2 = 2 pixels above and below.
						int y1 = _breaklines[line_nb*_BR_NB_ARGS+_BR_Y] - _breaklines[line_nb*_BR_NB_ARGS+_BR_H] - (interline+1)/2;
						int y2 = _breaklines[line_nb*_BR_NB_ARGS+_BR_Y] + (interline+1)/2;

						// Clamped to [0,dim_h] so a line partly scrolled out still draws only its
						// visible part, and nothing is drawn if the clamp leaves an empty range.
						int y1s = Math.max(y1,0);
						int y2s = Math.min(y2,dim_h);
						if (y2s > y1s) {
							g.setColor(quoteColor);
							if (printingMode && printInBW) g.setColor(fgColor);
							g.drawLine(left_margin/2,y1s,left_margin/2,y2s);
						}
					}
					line_nb++;
				}
			}

			// A word is drawn only if its bottom reaches top_margin; when printing, words above y
			// 0 are also skipped so the previous page does not bleed onto this one.
			if (_args[p * _NB_ARGS + _Y] + _args[p * _NB_ARGS + _H] >= top_margin &&
				(printingMode == false || _args[p * _NB_ARGS + _Y] >= 0)) {

				if (is_first == 1) {
					_d.debug("Paint() draw first index="+p+" ");
					is_first = 0;
				}

				drawDecoration(g, p);

				// Text words: the colour precedence is grey-out for a selected word-style object,
				// then hyperlink blue/green, then the word's own colour; sleep and black-and-white
				// printing override all of these afterwards.
				if (_objects[p] != null && _objects[p] instanceof StringBuffer) {
					if (one_o_selected && objectWordStyle) {
						g.setColor(Color.lightGray);
					} else if (_args[p * _NB_ARGS + _HYPERLINK]!=-1) {
						if ((current_object_over == p || _args[p * _NB_ARGS + _HYPERLINK]==current_link) && doHyperLink) {
							g.setColor(Color.green);
						} else {
							g.setColor(Color.blue);
						}
					} else {
						g.setColor(_usedColors[_args[p * _NB_ARGS + _FONT_COLOR]]);
					}
					
                    if (sleep) {
                        g.setColor(Color.gray);
                    }
					if (printingMode && printInBW) g.setColor(fgColor);
					g.drawString(((StringBuffer) _objects[p]).toString(), _args[p * _NB_ARGS + _X], _args[p * _NB_ARGS + _Y] + _args[p * _NB_ARGS + _ASCENT]);
					if (_args[p * _NB_ARGS + _SELECTED]==1) {
						drawStringSelection(g, p);
					}

					//Draw Cursor
					if (p == _cursor_current && editable && !pageFormat) {

						int x_offset = 0;
						// The cursor may sit past the word's end, inside its trailing spaces; each
						// extra position adds one space width. Otherwise the substring length is
						// clamped to [0,_LENGTH] so substring cannot throw.
						if (_cursor_pos > _args[p * _NB_ARGS + _LENGTH]) {
							x_offset = g.getFontMetrics().stringWidth(((StringBuffer) _objects[p]).toString());
							x_offset += (_cursor_pos - _args[p * _NB_ARGS + _LENGTH]) * g.getFontMetrics().charWidth(' ');
						} else {
							x_offset = g.getFontMetrics().stringWidth((((StringBuffer) _objects[p]).toString()).substring(0, Math.max(0,Math.min(_cursor_pos,_args[p * _NB_ARGS + _LENGTH]))));
						}

						need_to_draw_cursor = 1;
						cursor_x_offset = _args[p * _NB_ARGS + _X] + x_offset;
						cursor_y_offset = _args[p * _NB_ARGS + _Y];
						cursor_height = _args[p * _NB_ARGS + _H];
						cursor_ascent = _args[p * _NB_ARGS + _ASCENT];
						cursor_descent = _args[p * _NB_ARGS + _H] - _args[p * _NB_ARGS + _ASCENT];
						_cursor_current_x = _args[p * _NB_ARGS + _X] + x_offset;
					}
				}

				// A null object marks a line break; a selected break is shown as a 3-pixel-wide
				// tick centred on its x.
				if (_objects[p] == null) {
					if (p == _cursor_current && editable && !pageFormat) {

						need_to_draw_cursor = 1;
						cursor_x_offset = _args[p * _NB_ARGS + _X];
						cursor_y_offset = _args[p * _NB_ARGS + _Y];
						cursor_height = _args[p * _NB_ARGS + _H];
						cursor_ascent = _args[p * _NB_ARGS + _ASCENT];
						cursor_descent = _args[p * _NB_ARGS + _H] - _args[p * _NB_ARGS + _ASCENT];
						_cursor_current_x = _args[p * _NB_ARGS + _X];
					}
					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						// Marque une cesure par un coche
						g.setColor(selectionColor);
						g.fillRect(_args[p * _NB_ARGS + _X] - 1, _args[p * _NB_ARGS + _Y], 3, _args[p * _NB_ARGS + _H]);
					}
				}
				

				if (_objects[p] instanceof MediaObjectInterface) {


					int h = g.getFontMetrics().getHeight();
					int ascent = g.getFontMetrics().getAscent();
					int descent = h - ascent;
					// Vertical shift that aligns a text-height band with the object's baseline:
					// _ASCENT - 2*ascent + h equals _ASCENT - ascent + descent. It positions the
					// highlight of the trailing space, the cursor and the selection after the
					// object.
					int diffmetrics = (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);

					if (_args[p * _NB_ARGS + _FONT_DECORATION] == F_DECO_HIGHLIGHTED) {
						g.setColor(_usedColors[_args[p * _NB_ARGS + _FONT_BG_COLOR]]);
						g.fillRect(_args[p * _NB_ARGS + _X], _args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _H]);
						g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y]+diffmetrics, _args[p * _NB_ARGS + _X_SPACE], h);
					}
					// Exceptions thrown while an embedded object draws itself are swallowed so one
					// faulty object cannot stop the rest of the page from painting.
					try {

						if (printingMode) {
						
							// The translate is undone with the exact negated offsets so later
							// words are drawn in page coordinates again.
							g.translate(_args[p * _NB_ARGS + _X] + object_margin, _args[p * _NB_ARGS + _Y] + object_margin);
							if (_objects[p] instanceof MediaPrintable) {
								((MediaPrintable) _objects[p]).printMedia(g);
							} else {
								((MediaObjectInterface) _objects[p]).draw(g,false);
							}
							g.translate(-(_args[p * _NB_ARGS + _X] + object_margin), -(_args[p * _NB_ARGS + _Y] + object_margin));
						
						} else {
					
							((MediaObjectInterface) _objects[p]).drawAt(g, _args[p * _NB_ARGS + _X] + object_margin, _args[p * _NB_ARGS + _Y] + object_margin,false);
						
						}
					} catch (Exception exc) {}

					// This cast assumes every MediaObjectInterface stored here is also a
					// PanelApplet. The object's own drawing may have changed the font, so it is
					// restored on the next line.
					manageTab(((PanelApplet) _objects[p]).getMediaFamily(), p == _cursor_current && _cursor_pos == 0 && editable && one_o_selected && _selection_mode == false, objectWordStyle && (one_o_selected == false || (p == _cursor_current && _cursor_pos == 0)));
					g.setFont(_usedFonts[_args[p * _NB_ARGS + _FONT]]);

					int notLastFocusElement = p;

					// Once any object has the focus, focus_object stays 1 for the rest of the
					// pass; this blocks reinitTab at the end of paint.
					focus_object = (focus_object == 1 || (p == _cursor_current && _cursor_pos == 0 && one_o_selected)) ? 1 : 0;
					boolean highlight_object = false;

					// Orders the selection bounds so that first/start always precede last/stop,
					// whichever way the selection was made.
					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						if (_selection_way == WAY_FORWARD) {
							selected_word_first = _selection_start_word;
							selected_word_last = _selection_stop_word;
							selected_word_start = _selection_start_pos;
							selected_word_stop = _selection_stop_pos;
						} else {
							selected_word_first = _selection_stop_word;
							selected_word_last = _selection_start_word;
							selected_word_start = _selection_stop_pos;
							selected_word_stop = _selection_start_pos;
						}
						// The object itself is highlighted unless the selection only starts after
						// it (offset not 0 in the first word) or ends before it (offset below 1 in
						// the last word).
						highlight_object = !(selected_word_first == p && selected_word_start != 0) && !(selected_word_last == p && selected_word_stop < 1);
					}
					
					if (editable && !pageFormat) {

						boolean needToDrawRect = false;
						boolean needToDraw3DRect = false;

						if (p==_cursor_current && _cursor_pos == 0 && one_o_selected && objectWordStyle==false) {
							g.setColor(Color.black);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						if (p==_cursor_current && _cursor_pos == 0 && one_o_selected && objectWordStyle==true) {
							g.setColor(Color.red);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}

						// A green frame for resizing is shown only when resizeMode is not "box"; a
						// null resizeMode also counts as not "box".
						if (_resize_mode && ((MediaObjectInterface) _objects[p]).isResizable() && p == _cursor_current && _cursor_pos == 0 && (resizeMode==null || !resizeMode.equals("box"))) {
							g.setColor(Color.green);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						// dashed gray frame around embeddable objects
						if (_objects[p] instanceof MediaEmbeddable) {
							g.setColor(Color.lightGray);
							int gris_x1 = _args[p * _NB_ARGS + _X]+1;
							int gris_y1 = _args[p * _NB_ARGS + _Y]+1;
							int gris_x2 = _args[p * _NB_ARGS + _X]+_args[p * _NB_ARGS + _W]-2;
							int gris_y2 = _args[p * _NB_ARGS + _Y]+_args[p * _NB_ARGS + _H]-2;
							
							// The dashes are 2 pixels long every 6 pixels, clipped to the frame's
							// end so none overshoots a corner.
							for (int i3=gris_x1;i3<gris_x2;i3+=6) {
								g.drawLine(i3,gris_y1,Math.min(i3+2,gris_x2),gris_y1);
							}
							for (int i3=gris_y1;i3<gris_y2;i3+=6) {
								g.drawLine(gris_x1,i3,gris_x1,Math.min(i3+2,gris_y2));
							}
							for (int i3=gris_x1;i3<gris_x2;i3+=6) {
								g.drawLine(i3,gris_y2,Math.min(i3+2,gris_x2),gris_y2);
							}
							for (int i3=gris_y1;i3<gris_y2;i3+=6) {
								g.drawLine(gris_x2,i3,gris_x2,Math.min(i3+2,gris_y2));
							}
							
						}
						if (objectWordStyle==false && _objects[p] instanceof MediaEmbeddable && one_o_selected && p==_cursor_current && _cursor_pos == 0) {
							g.setColor(Color.lightGray);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						if (highlight_object) {
							g.setColor(Color.blue);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}

						if (needToDrawRect && !needToDraw3DRect) {
							g.drawRect(1+_args[p * _NB_ARGS + _X], 1+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2-1, _args[p * _NB_ARGS + _H]-2-1);														
						}

						if (needToDrawRect && needToDraw3DRect) {
							// Nested rectangles, one per pixel of object_margin, give a thick
							// frame that stays inside the object's own box.
							for (int num_draw=0;num_draw<object_margin;num_draw++) {
								g.drawRect(num_draw+_args[p * _NB_ARGS + _X], num_draw+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2*num_draw-1, _args[p * _NB_ARGS + _H]-2*num_draw-1);
							}
						}

						if (!_resize_mode && p==_cursor_current && _cursor_pos >= _args[p * _NB_ARGS + _LENGTH]) {
							int cursor_x;
							if (_cursor_pos==_args[p * _NB_ARGS + _LENGTH]) {
								cursor_x = _args[p * _NB_ARGS + _W];
							} else {
								// The cursor in the object's trailing spaces moves one space width
								// per position beyond _LENGTH.
								cursor_x = _args[p * _NB_ARGS + _W] + g.getFontMetrics().charWidth(' ') * (Math.max(0, _cursor_pos - _args[p * _NB_ARGS + _LENGTH]));
							}

							need_to_draw_cursor = 1;
							cursor_x_offset = _args[p * _NB_ARGS + _X] + cursor_x;
							cursor_y_offset = _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);
							cursor_height = h;
							cursor_ascent = ascent;
							cursor_descent = h - ascent;
							_cursor_current_x = _args[p * _NB_ARGS + _X] + cursor_x;

						}
						if (!_resize_mode && p==_cursor_current && _cursor_pos == 0 && !one_o_selected) {
							need_to_draw_cursor = 1;
							cursor_x_offset = _args[p * _NB_ARGS + _X];
							cursor_y_offset = _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);
							cursor_height = h;
							cursor_ascent = ascent;
							cursor_descent = h - ascent;
							_cursor_current_x = _args[p * _NB_ARGS + _X];
						}
						
					}

					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						// Selection in the trailing spaces of an object; positions past _LENGTH
						// are converted to pixels with the per-space width _X_SPACE/_SPACE
						// (integer division, e.g. 10/3 gives 3). The != 0 test avoids a division
						// by zero.
						if (_args[p * _NB_ARGS + _SPACE]!=0) {

							g.setColor(selectionColor);

							// Because p == selected_word_first makes p != selected_word_first
							// false, this condition holds only when p is the first word with start
							// beyond _LENGTH, or when p is the last word; every other selected
							// object gets its full trailing space filled.
							if ((p == selected_word_first && (p != selected_word_first || selected_word_start > _args[p * _NB_ARGS + _LENGTH])) || p == selected_word_last) {
								if (p == selected_word_first && p != selected_word_last) {

									int x_offset = (selected_word_start - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W] + x_offset, _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), _args[p * _NB_ARGS + _X_SPACE] - x_offset, h);

								} else if (p == selected_word_first && p == selected_word_last) {

									int x_width = (selected_word_stop - selected_word_start) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									int x_offset = (selected_word_start - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W] + x_offset, _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), x_width, h);
									

								} else if (p != selected_word_first && p == selected_word_last) {

									int x_offset = (selected_word_stop - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), x_offset, h);											

								}

							} else {

								g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), _args[p * _NB_ARGS + _X_SPACE], h);

							}
						}
					}

					if (!_resize_mode && over_resizing_area && p == current_object_over && ((MediaObjectInterface) _objects[p]).isResizable()) {
						g.setColor(Color.green);
						for (int num_draw=0;num_draw<object_margin;num_draw++) {
							g.drawRect(num_draw+_args[p * _NB_ARGS + _X], num_draw+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2*num_draw-1, _args[p * _NB_ARGS + _H]-2*num_draw-1);
						}
					}
					
				}

			}

			// The loop stops after the last word of the printed range, before following _NEXT.
			if (printingMode && printingLastLine >= 0 && printingLastLine < _BR_MAX && p==_breaklines[printingLastLine*_BR_NB_ARGS + _BR_LAST]) {
					
				_d.debug("paint() end of print (index = "+p+")");
				break;
			}

			p = _args[p * _NB_ARGS + _NEXT];

		}

		_d.debug("paint() end of while (index = "+p+")");

		if (need_to_draw_cursor == 1) {
			drawCursor(g, cursor_x_offset, cursor_y_offset, cursor_height, cursor_ascent, cursor_descent);
		}

		// The tab order is rebuilt only once no object took the focus in this pass and the user is
		// not on the scrollbar; in page format that also requests a fresh undo start.
		if (focus_object == 0 && needReinitTab && !onScrollbar) {
			needReinitTab = false;
			reinitTab(messedTab);
			if (editable && pageFormat) {
				needInitUndo = true;
			}
		}

		// The focused object is drawn again last so that it appears above any words painted after
		// it.
		if (editable && pageFormat && one_o_selected && objectMainFocus && !printingMode) {
			((MediaObjectInterface) _objects[_cursor_current]).drawAt(g, _args[_cursor_current * _NB_ARGS + _X]+object_margin, _args[_cursor_current * _NB_ARGS + _Y]+object_margin, false);
		}
    }

}
