package fenveNex.map;

import fenveNex.Messages;
import fenveNex.general.BitState;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class
MyMap
	extends PanelApplet
	implements KeyListener, Messages, MouseListener, MouseMotionListener, MyPieMapChoiceListener, LightSimpleButtonListener
{
	// *** ATTRIBUTES ***
	private int display = 100;
	private boolean teacherMode = false;

	// Colors
	private Color bgColor = Color.white;
	private Color graphColor = Color.black;
	private Color mymapColor = Color.red;
	private Color gradeColor = Color.gray.darker();
	private Color lectureColor = Color.gray.darker();
	private Color gradeTextColor = Color.black;
	private Color lectureTextColor = Color.gray.darker();
	private Color borderStateColor = Color.black;
	private Color prereqColor = Color.yellow;
	private Color goalColor = Color.blue;
	private Color flagColor = Color.green;

	// Fonts
	private Font fnt;
	private Font tinyFnt;
	private Font smallFnt;
	private Font bigFnt;
	private int tinyFntHeight = 11;
       

	// Size are measured in pixels!
	public   int WE, HE;			// width and height of this display area

	// The areas
	private int X_MAP, Y_MAP;
	private int W_MAP = 500;
	private int H_MAP = 180;
	private int delta_Y = -30;
	private int MARGIN_X = 10;
	private int deltaArrow = 15;

	// Horizontal line
	private boolean horizontalLine = false;
	private int HLPosition = 1;
	private boolean numbersVisible = false;

	// MyPieMap queue
	private int MymapX = -120, MymapY = 5;
	private MyPieMapChoiceSwitch myPieMap;
	private boolean useMyPieButton = true;
       
	// *** ATTRIBUTES FOR MODEL ***
	private Domain domain;
	private int nbOfItems;

	// Goal
	private String goal_name = "Goal";
	private String goal_prereq_name = "Pre.Req.";
	private String goal_extra_name = "Extra";
   
	// Lecture
	private boolean lectureMode = true;
	private boolean displayLineLecture = true;
	private boolean dottedLecture = true;
	private int dottedLineStep = 3;
	private String lecture;
	private String lecture_name = "Lecture";
	private int min_bot_goal;
	private int max_top_goal;

	// Grades
	private boolean showGrades = true;
	private boolean showGradesLines = false;
	private boolean showLegentGrade = false;
       
	// Goals arrows
	private int showGoalArrow;		
	private int GA_h = 8;
	private boolean GA_border = true;
	private boolean GA_aa = true;
                   
	// Zoom
	private boolean allowZoom = false;
	private boolean zoomIn = true;
	private boolean needZoom = true;
	private boolean allowNavigation = false;
	
	// Position of zoom and navigation tools
	private int zoomX = -30;
	private int zoomY = 80;
	private int navX1 = -85;
	private int navX2 = -35;
	private int navY1 = 80;
	private int navY2 = 80;
	
	// Internal data from model
	private int nbOfStates;
	private BitState[] array_states;
	private int[] Index_Array_States;
	private int CURRENT = NONE;
	private int state_size = 12;

	// Further attributes
	private boolean modeClass = false;
	
	private void drawAxis(Graphics g) {
		// Horizontal line
		if (horizontalLine) {
			int yy = HE / 2 + delta_Y;
			// HLPosition 0 puts the axis above the map and 2 puts it below; any other value keeps
			// it at the vertical center offset by delta_Y.
			if (HLPosition == 0) {
				yy = Y_MAP - (deltaArrow / 2);
			}
			if (HLPosition == 2) {
				yy = Y_MAP + H_MAP + (deltaArrow / 2);
			}
		   
			g.setColor(graphColor);

			// Horizontal line
			g.drawLine(X_MAP - 3, yy, X_MAP + W_MAP + deltaArrow, yy);
		    
			// Milestones of horizontal line
			int i = 0;
			int j;
			// Ticks are placed every 10 items by state index; the loop ends once state_x reaches
			// W_MAP, so state_x must keep increasing with i or the loop never ends.
			for (j = X_MAP; j < (X_MAP + W_MAP); j = X_MAP + state_x(i)) {
				g.drawLine(j, yy - 3, j, yy + 3);
				if (numbersVisible) g.drawString(String.valueOf(i), j - 2, yy + 10);
				i += 10;
			}
		   
			g.drawLine(X_MAP + W_MAP + deltaArrow, yy, X_MAP + W_MAP + deltaArrow - 4, yy - 3);
			g.drawLine(X_MAP + W_MAP + deltaArrow, yy, X_MAP + W_MAP + deltaArrow - 4, yy + 3);
		}

		// Showing grades
		if (showGrades) {
			// Grades lines
			if (showGradesLines) {
				g.setColor(gradeColor);
				for (int i = 0; i < 3; i++) {
					if (min_bot_goal != 0) {
						g.drawLine(i + X_MAP + state_x(min_bot_goal), Y_MAP, i + X_MAP + state_x(min_bot_goal), Y_MAP + H_MAP);
					}
					if (max_top_goal != nbOfItems) g.drawLine(i + X_MAP + state_x(max_top_goal), Y_MAP, i + X_MAP + state_x(max_top_goal), Y_MAP + H_MAP);
				}
			}

			// Background arrow for goal
			boolean bArrow = false;
			// Range of grade as bar
			if (showGoalArrow == 1) {
				bArrow = true;
		       
				// Filled bar
				g.setColor(prereqColor);
				g.fillRect(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h, state_x(max_top_goal) - state_x(min_bot_goal), GA_h);

				// Blended color for the sloped edge
				int ww = (state_x(max_top_goal) - state_x(min_bot_goal)) / GA_h;
				// Mixing is 75% prereq and 25% goal color per channel, so the result stays inside
				// 0-255 and the edge reads as a prereq-side blend.
				Color gradedBorder = new Color((int)(0.75 * prereqColor.getRed() + 0.25 * goalColor.getRed()),
											   (int)(0.75 * prereqColor.getGreen() + 0.25 * goalColor.getGreen()), 
											   (int)(0.75 * prereqColor.getBlue() + 0.25 * goalColor.getBlue())); 
				for (int i = 0; i <= GA_h; i++) {
					// Compute the skew
					int indent = (int)Math.round((double)((GA_h - i) * (state_x(max_top_goal) - state_x(min_bot_goal)))/GA_h);
					g.setColor(goalColor);
					g.drawLine(X_MAP + state_x(min_bot_goal) + indent, Y_MAP - 3 - GA_h + i, X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h + i);
					// The first and last rows get no blended stroke, so the rectangle border drawn
					// afterwards is left unchanged.
					if (GA_aa && i != 0 && i != GA_h) {
						g.setColor(gradedBorder);
						g.drawLine(X_MAP + state_x(min_bot_goal) + indent - ww/5, Y_MAP - 3 - GA_h + i, X_MAP + state_x(min_bot_goal) + indent + ww/5, Y_MAP - 3 - GA_h + i);
					}
				}
				g.setColor(graphColor);
				if (GA_border)
					g.drawRect(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h, state_x(max_top_goal) - state_x(min_bot_goal), GA_h);
			}
			// Left and right arrows
			if (showGoalArrow == 2 || showGoalArrow == 3) {
				bArrow = true;
			
				// Graded left arrow
				g.setColor(goalColor);
				g.drawLine(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(min_bot_goal) + GA_h, Y_MAP - 3 - GA_h);
				g.drawLine(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(min_bot_goal) + GA_h, Y_MAP - 3);
				// Graded right arrow
				g.drawLine(X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(max_top_goal) - GA_h, Y_MAP - 3 - GA_h);
				g.drawLine(X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(max_top_goal) - GA_h, Y_MAP - 3);

				int left = X_MAP + state_x(min_bot_goal);
				int right = X_MAP + state_x(max_top_goal);
				// Dash segments are trimmed to a whole multiple of dottedLineStep so each dotted
				// end finishes on a step boundary; e.g. left=100, right=400, step 3 gives
				// 300/6=50, 50/3*3=48, so leftLim=148 and rightLim=352.
				int leftLim = left + (right - left)/6/dottedLineStep*dottedLineStep;
				int rightLim = right - (right - left)/6/dottedLineStep*dottedLineStep;
				int y = Y_MAP - 3 - GA_h/2;

				// Left side
				for (int start = left; start < leftLim; start += 2 * dottedLineStep) {
					g.drawLine(start, y, Math.min(start + dottedLineStep,leftLim), y);
				}
				// Right side
				for (int start = right; start > rightLim; start -= 2 * dottedLineStep) {
					g.drawLine(start, y, Math.max(start - dottedLineStep,rightLim), y);
				}
				// Unbroken middle part
				g.drawLine(leftLim, y, rightLim, y);
			}
			
			g.setFont(tinyFnt);
			FontMetrics fm = g.getFontMetrics(tinyFnt);
			g.setColor(gradeTextColor);
			// stop_prereq and start_extra default to 0 and WE, so with no side labels the goal
			// label fits anywhere.
			int stop_prereq=0, start_extra=WE;
			boolean gradeLegend = false;
			boolean offset_bottom = false;
			boolean offset_top = false;
			int l, x;
			int W1, W2, W3;

			// Prereq width
			if (min_bot_goal != 0 && goal_prereq_name != null && goal_name != "") {
				W1 = fm.stringWidth(goal_prereq_name);
				// The prereq label is centered on the half-width of the prereq range and clamped
				// to the left edge at 0.
				l = X_MAP + state_x(min_bot_goal) / 2 - W1 / 2;
				if (l < 0)
					l = 0;
				stop_prereq = l + W1;
				// When the label runs past the range midpoint and an arrow is drawn, the label
				// moves up one text line so the two do not overlap.
				offset_bottom = stop_prereq > (X_MAP + state_x(min_bot_goal) / 2)
					&& bArrow;
				if (showLegentGrade) {
					gradeLegend = true;
					stop_prereq += 2 * state_size;
					offset_bottom = stop_prereq > (X_MAP + state_x(min_bot_goal) / 2)
						&& bArrow;
					drawState(g, 
							  stop_prereq - state_size,
							  Y_MAP - 3 - 1 * (state_size / 2)
							  + (bArrow ? -2 - tinyFntHeight : 0),
							  prereqColor, 0, borderStateColor);
				}
				g.drawString(goal_prereq_name, l, Y_MAP - 3
							 + (offset_bottom ? -2 - tinyFntHeight: 0));
			}
			
			
			// Extra width
			if(max_top_goal != nbOfItems
			   && goal_extra_name != null 
			   && goal_name != "") {
				W3 = fm.stringWidth(goal_extra_name);
				x = X_MAP + (state_x(max_top_goal) + W_MAP - W3) / 2;
				// Labels are pulled in from the right edge so they end MARGIN_X pixels before WE.
				if (x + W3 > WE - MARGIN_X)
					x = WE - W3 - MARGIN_X;
				offset_top = x < (X_MAP + state_x(max_top_goal))
					&& bArrow;
				if (showLegentGrade) {
					gradeLegend = true;
					// The legend swatch takes room to the right of the extra label, so the label
					// moves left four state sizes first.
					x -= 4 * (state_size);
					offset_top = x < (X_MAP + state_x(max_top_goal))
						&& bArrow;
					drawState(g,
							  x + W3 + (state_size),
							  Y_MAP - 3 - 1 * (state_size / 2)
							  + (offset_top ? -2 - tinyFntHeight : 0),
							  prereqColor, 100, borderStateColor);
				}
				g.drawString(goal_extra_name, x, Y_MAP - 3
							 + (offset_top ? -2 - tinyFntHeight : 0));
				start_extra = x;
			}

			// Goal width
			if (goal_name != null && goal_name != "") {
				String s_goal;
				s_goal = ((teacherMode) ?
						  Text.getText().readHashtable("goal_teacher_prefix") + " " :
						  "")
					+ goal_name
					+ ((teacherMode) ?
					   " " + Text.getText().readHashtable("goal_teacher_suffix"):
					   "");
				W2 = fm.stringWidth(s_goal);
				x = X_MAP + (state_x(min_bot_goal) + state_x(max_top_goal) - W2) / 2;
				if (x + W2 > WE - MARGIN_X)
					x = WE - W2 - MARGIN_X;
				// Arrow styles 1 and 2 raise the goal label above the arrow; style 3 keeps it on
				// the line and blanks a background strip behind it.
				offset_bottom = bArrow && showGoalArrow != 3;
				// When the goal label would collide with a side label it moves to the other text
				// row, so the two rows swap.
				if ( x > stop_prereq && ( x + W2 ) < start_extra) {
					if(showGoalArrow == 3) {
						g.setColor(bgColor);
						g.drawLine(x-3, Y_MAP - 3 - GA_h/2, x+W2 + 6, Y_MAP - 3 - GA_h/2);
					}
					g.setColor(gradeTextColor);
					g.drawString(s_goal, x, Y_MAP - 3 + (offset_bottom ? -2 - tinyFntHeight : 0));
				} else {
					if(showGoalArrow == 3) {
						g.setColor(bgColor);
						g.drawLine(x-3, Y_MAP - 3 - GA_h/2, x+W2 + 6, Y_MAP - 3 - GA_h/2);
					}
					g.setColor(gradeTextColor);
					g.drawString(s_goal, x, Y_MAP - 3 + (offset_bottom ? 0 : -2 - tinyFntHeight));
				}
				// The goal swatch is drawn only when a side swatch was drawn too, so the legend
				// stays a complete set.
				if (showLegentGrade && gradeLegend) {
					if ( x > stop_prereq && ( x + W2 ) < start_extra) {
						drawState(g,
								  x + W2 + (state_size),
								  Y_MAP - 3 - 1 * (state_size / 2)
								  + (offset_bottom ? -2 - tinyFntHeight : 0),
								  prereqColor, 30, borderStateColor);
					} else {
						drawState(g,
								  x + W2 + (state_size),
								  Y_MAP - 3 - 1 * (state_size / 2) 
								  + (offset_bottom ? 0 : -2 - tinyFntHeight),
								  prereqColor, 30, borderStateColor);
					}
				}
			}
			// Zoom
			g.setColor(graphColor);
			if (allowZoom && needZoom) {
				String s = Text.getText().readHashtable("zoom_" + (zoomIn ? "out" : "in"))+" : ";
				// Text on the left of cell			
				g.setFont(fnt);
				int W = g.getFontMetrics(fnt).stringWidth(s);
				g.drawString(s, X_MAP + zoomX - W - 6,
							 Y_MAP + zoomY
							 + g.getFontMetrics(fnt).getAscent() - 3);
				// Zoom cursor
				g.drawLine(X_MAP + zoomX,      Y_MAP + zoomY,     X_MAP + zoomX + 10, Y_MAP + zoomY + 10);
				g.drawLine(X_MAP + zoomX + 1,  Y_MAP + zoomY,     X_MAP + zoomX + 11, Y_MAP + zoomY + 10);
				g.drawLine(X_MAP + zoomX,      Y_MAP + zoomY + 1, X_MAP + zoomX + 10, Y_MAP + zoomY + 11);
				g.setColor(bgColor);
				g.fillOval(X_MAP + zoomX - 6, Y_MAP + zoomY - 6, 12, 12);
				g.setColor(graphColor);
				g.drawOval(X_MAP + zoomX - 6, Y_MAP + zoomY - 6, 12, 12);
				// A single dash shows the minus glyph; the extra vertical stroke adds the plus
				// glyph, and the label text shows the opposite action.
				if (zoomIn) {
					g.drawLine(X_MAP + zoomX - 3,Y_MAP + zoomY,X_MAP + zoomX + 3, Y_MAP + zoomY);
				} else {
					g.drawLine(X_MAP + zoomX - 3,Y_MAP + zoomY,X_MAP + zoomX + 3, Y_MAP + zoomY);
					g.drawLine(X_MAP + zoomX,Y_MAP + zoomY -3,X_MAP + zoomX, Y_MAP + zoomY + 3);
				}
			}

			// Navigation
			if (allowNavigation) {
				int[] xx = new int[3];
				int[] yy = new int[3];
				// Each arrow is a triangle of height tinyFntHeight; the first points left from
				// navX1 and the second points right from navX2.
				xx[0] = X_MAP + navX1 - tinyFntHeight / 2;
				xx[1] = X_MAP + navX1 + tinyFntHeight / 2;
				xx[2] = X_MAP + navX1 + tinyFntHeight / 2;
				yy[0] = Y_MAP + navY1;
				yy[1] = Y_MAP + navY1 - tinyFntHeight / 2;
				yy[2] = Y_MAP + navY1 + tinyFntHeight / 2;
				g.fillPolygon(xx, yy, xx.length);
				xx[0] = X_MAP + navX2 + tinyFntHeight / 2;
				xx[1] = X_MAP + navX2 - tinyFntHeight / 2;
				xx[2] = X_MAP + navX2 - tinyFntHeight / 2;
				yy[0] = Y_MAP + navY2;
				yy[1] = Y_MAP + navY2 - tinyFntHeight / 2;
				yy[2] = Y_MAP + navY2 + tinyFntHeight / 2;
				g.fillPolygon(xx, yy, xx.length);
			}
		}	
	}

	// Paint the lecture line with its label and flag
	private void drawAxisLecture(Graphics g) {
		if (displayLineLecture
			   && lectureMode &&
			   !modeClass &&
			   lecture != null) {
			BitState lecture_bs;
			BitState current_bs;
			BitState result_bs;

			// Both the lecture closure and the current state are masked with the same complement
			// set, so the containment tests compare like with like.
			lecture_bs = 
				domain.getBitStateClose(lecture)
				.inter(domain.getSkipSystemCplt());
			result_bs = lecture_bs;
				
			// Index 0 and indices at or past nbOfStates are skipped, so the lecture line then uses
			// only the lecture's own closure.
			if (CURRENT >= 1 && CURRENT < nbOfStates) {
				current_bs = array_states[CURRENT]
					.inter(domain.getSkipSystemCplt());
				// When the current state already holds the lecture, the line moves back to an
				// earlier state; otherwise the current state is merged in so the line never sits
				// left of it.
				if (lecture_bs.in(current_bs) ) {
					int i = CURRENT - 1; 

					// Walks back through the ordered states from the one before CURRENT and stops
					// at the first state the lecture set is not contained in, or at index 0, so
					// the lecture line falls just before the current state.
					while (result_bs.in(array_states[Index_Array_States[i]])
						   && i > 0) i--;	
					result_bs = result_bs
						.union(array_states[Index_Array_States[i]]);
				} else {
					result_bs = result_bs
						.union(current_bs);
				}
			}
				
			// The line's x is set by how many items the combined state holds, which matches the
			// scale used by state_x elsewhere.
			int x = state_x(result_bs.card());

			g.setColor(lectureColor);		

			if (dottedLecture) {
				drawDottedVLine(g,
								X_MAP + x, Y_MAP,
								Y_MAP + H_MAP);
			} else {
				// unbroken vertical line
				g.drawLine(X_MAP + x, Y_MAP,
						   X_MAP + x, Y_MAP + H_MAP);
			}
			g.setFont(tinyFnt);
			int lecture_width
				= g.getFontMetrics(tinyFnt)
				.stringWidth(lecture_name);
			int lecture_x = X_MAP + x -(lecture_width / 2); 
			// The right-edge clamp runs before the left one, so a label wider than the space ends
			// up pinned at x=0.
			if (lecture_x + lecture_width > WE - MARGIN_X) {
				lecture_x = WE - lecture_width - MARGIN_X;
			}
			if (lecture_x < 0) {
				lecture_x = 0;
			}
			g.setColor(lectureTextColor);		
			g.drawString(lecture_name,
						 lecture_x, Y_MAP + H_MAP + tinyFntHeight + 3);
			drawFlag(g, X_MAP + x, Y_MAP + statePosition(result_bs)[1],
					 borderStateColor, flagColor);
		}
	}

	protected void drawDottedVLine(Graphics g,
								   int x, int y_lim_min, int y_lim_max) {
		// Segments are dottedLineStep long with equal gaps, and the last segment is cut at the
		// limit so the line never runs past it.
		for (int start = y_lim_min;
			 start < y_lim_max;
			 start += 2 * dottedLineStep) {
			g.drawLine(x, start, x, Math.min(start + dottedLineStep,y_lim_max));
		}
	}

	protected void drawDottedHLine(Graphics g,
									 int x_lim_min,
									 int x_lim_max,
									 int y) {
		for (int start = x_lim_min;
			 start < x_lim_max;
			 start += 2 * dottedLineStep) {
			g.drawLine(start, y, Math.min(start + dottedLineStep,x_lim_max), y);
		}
	}
	
	protected void drawMyMap(Graphics g) {
		// The pie switch is built on first paint, when the fonts it needs are expected to be set;
		// 3 or 1 chooses the button variant.
		if (myPieMap == null)
			myPieMap = new 
				MyPieMapChoiceSwitch(this,
									 ((useMyPieButton) ? 3 : 1),
									 bigFnt, smallFnt,
									 mymapColor);
		// The pie map is painted only at display level 7 or higher.
		if(display >= 7)
			myPieMap.paint(g, X_MAP+MymapX, Y_MAP+MymapY);
	}
}
