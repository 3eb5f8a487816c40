/*
 * Coordinates a graphing-calculator page: it routes key and menu events to the calculator,
 * equation, table and graph media and keeps them in step with the list of checked equations. Tab
 * changes go through changeToTabs and other traffic through rcptMessage; both refresh equationList
 * from the equation media and then rebuild the table (modifyTable) or the figure's curves
 * (modifyGraph). Zero, extremum and intersection searches attach a range or guess-point tool to a
 * curve, mirror its position into text fields, and show the solution as a point plus formatted
 * text. Several steps wait for the figure to finish starting (startEnd): a recalled action,
 * capture of the initial range, and tools resolved later by their ID.
 */
package fenveNex.graphcalculator;

import fenveNex.Pack;
import fenveNex.figed.ContainerFE;
import fenveNex.figed.ContainerFEIterator;
import fenveNex.figed.FigBase;
import fenveNex.figed.fe;
import fenveNex.figed.feFindIntersection;
import fenveNex.figed.feFunction;
import fenveNex.figed.feRange;
import fenveNex.jdk.KeyEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaChoice;
import fenveNex.media.MediaFiged;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaTabed;
import fenveNex.media.MediaTools;
import fenveNex.menubar.MediaMenubar;
import fenveNex.panel.PanelPage2;
import fenveNex.panel.PanelPage2AsWindow;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PP2Manager is the PanelPage2 for the calculator computing.
 * It does the interface between the EquationTabed and the FigEd, and it manages
 * the tools on the equation and the table.
 */

public class PP2Manager extends PanelPage2 {

  /**
   * Positions inside each equationList entry, matching how modifyGraph reads it: 0 the equation
   * number, 1 the vector of MediaAnsed inputs, 2 the colour name, 3 the curve style.
   */
  protected final static int NB_EQUATION = 0;
  protected final static int ANSED_EQUATION = 1;
  protected final static int COLOR_EQUATION = 2;
  protected final static int STYLE_EQUATION = 3;

  /**
   * The media names below are defaults; init replaces most of them from page parameters, so code
   * must use the fields rather than the literals.
   */
  protected String       nameCalculator = "calculator";

  // names used by the manager
  protected String       nameEquation = "equation";
  /**
   * nameEquation starts equal to this and is later set by changeTabDisplay to the parametric or
   * polar media name, so getMedia(nameEquation) reaches the equation media of the current mode.
   */
  protected String       nameEquationFunction = "equation";
  protected String       nameEquationParametric = "equation_parametric";
  protected String       nameEquationPolar = "equation_polar";
  /**
   * myInit writes this name into slot 8 of the parametric and polar equation entries in mediaHash.
   */
  protected String       nameEquationTab = "equation_gc";
  /**
   * Media that shows the function values; nameTableX is the separate one-column table of x (or T,
   * θ) values.
   */
  protected String       nameTable = "table_y";
  protected String       nameTableX = "table_x";
  protected String       nameGraphic = "graphic";
  protected String       nameTableTab = "table";
  /**
   * Each entry is a Vector of [Integer equation number, Vector of MediaAnsed inputs, colour
   * String, style String]; the field is reassigned from getCheckEquation rather than edited, and
   * modifyGraph works on a clone.
   */
  protected Vector       equationList = new Vector(); // list of the equation which are selected
  protected String       nameTableStart = "input_table_start";
  protected String       nameTableDelta = "input_table_delta";
  protected String       nameTableDeltaWarning = "warning_text_delta_table";
  protected String       nameTextTableSelected = "text_table_selected";
  /**
   * Text put into the warning field when closeTableRangePopup sees a step of zero or less.
   */
  protected String       warningDeltaText = "";
  protected int          nbRowTable = 8; // number of row in the table
  protected int          widthColMin = 62; // minimum value for the width of a column in the table
  /**
   * Indexed [column][row]: column 0 holds the x of rows 1..nbRowTable, row 0 of every other column
   * holds its equation number, and the other cells hold computed values; modifyTable reallocates
   * it with size (columns+1) × (nbRowTable+1).
   */
  protected double       tableValue[][]; // store the values in the table
  protected double       roundNb = 2; // number of digits after the zero in the E notation
  protected double       roundNb2 = 4; // number for which to use the E notation
  /**
   * Used by formatDouble: with 9, a sum such as 0.1+0.2 = 0.30000000000000004 is shown as 0.3.
   */
  protected double       roundDouble = 9; // number of digits to round to when a double value is asked from this class

  protected String       currentMediaOnTab;//holds the name of the current tab on which the current tab manager opereates
  /**
   * Set by changeToTabs to the sub-tab being entered and cleared when one is left; updateTicks,
   * updateTicksNumber, autoScaleWindow and the drag_tick message read it to choose which fields to
   * update.
   */
  protected String       currentSubTab="";//for keysent
  // popup to edit the range of the table
  protected MediaPopup   popupTableRange;
  /**
   * Each popup is built on first use by createMyPopup from its layout parameter and then reused;
   * the layouts stay null unless init finds the parameter.
   */
  protected String   layoutPopupTableRange;
  protected String              namePopupTableRange = "popup_range_table";
  protected String              titlePopupTableRange = "Table Set";

  // popup to create a new matrix in the calculator
  protected MediaPopup       popupMatrix;
  protected String           layoutPopupMatrix;
  protected String           namePopupMatrix = "popup_matrix";
  protected String           titlePopupMatrix = "Matrix size";
  protected String           nameMatrixCol = "input_column_matrix";
  protected String           nameMatrixRow = "input_row_matrix";

  // popup to draw some text in the graph
  protected MediaPopup       popupDrawText;
  protected String           layoutPopupDrawText;
  protected String           namePopupDrawText = "popup_draw_text";
  protected String           titlePopupDrawText = "Draw Text";
  protected String           nameDrawTextX = "x_draw_value";
  protected String           nameDrawTextY = "y_draw_value";
  protected String           nameDrawTextText = "text_draw_value";
  /**
   * Offset passed to openPopup for the draw-text popup; the matrix, vertical-line and table-range
   * popups use a fixed 2, 10.
   */
  protected int              posXDrawTextPopup = 2;
  protected int              posYDrawTextPopup = 250;

  // popup to draw a vertical line in the graph
  protected MediaPopup       popupVerticalLine;
  protected String           layoutPopupVerticalLine;
  protected String           namePopupVerticalLine = "popup_vline";
  protected String           titlePopupVerticalLine = "Draw Vertical Line";
  protected String           nameVerticalLineX = "x_vline_value";

  // popup to warn the user
  protected MediaPopup       popupWarning;
  protected String           layoutPopupWarning;
  protected String           namePopupWarning = "popup_warning_text";
  protected String           titlePopupWarning = "Warning";
  protected int              posXWarningPopup = 2;
  protected int              posYWarningPopup = 200;

  /**
   * When either choice media is absent, getFunctionType and getAngleType fall back to the two
   * defaults below.
   */
  protected String           nameFunctionType = "fct_type_choice";
  protected String           nameAngleType = "angle_type_choice";
  protected static String    DEFAULT_FUNCTION_TYPE = "function";
  protected static String    DEFAULT_ANGLE_TYPE = "degree";
  /**
   * Text fields of the window sub-tab; setWindowRangeToTab writes them, while
   * setWindowRangeToGraph and autoScaleWindow parse them.
   */
  protected String           nameXRangeMin = "xmin_value";
  protected String           nameXRangeMax = "xmax_value";
  protected String           nameXGraduation = "xscale_value";
  protected String           nameYRangeMin = "ymin_value";
  protected String           nameYRangeMax = "ymax_value";
  protected String           nameYGraduation = "yscale_value";

  /**
   * Menubar media switched by changeButtonDisplay; outside oldMode its content comes from the page
   * parameter nameMenubarX + ":" + menu name.
   */
  protected String           nameMenubarX = "xBut";

  // name of the choices in the tab for the calculation on a function
  protected String           nameCurveValue = "curve_value";
  /**
   * Curve choices of the value, zero, extremum and intersection sub-tabs answer with the equation
   * number, and 1000 plus that number is the figure element ID the tools look for.
   */
  protected String           namePointValue = "point_value";
  protected String           nameCurveZero = "curve_zero";
  protected String           nameLeftBoundZero = "left_bound_zero";
  protected String           nameRightBoundZero = "right_bound_zero";
  protected String           nameCurveExtrema = "curve_extrema";
  protected String           nameLeftBoundExtrema = "left_bound_extrema";
  protected String           nameRightBoundExtrema = "right_bound_extrema";
  protected String           nameFirstCurveIntersection = "first_curve_intersec";
  protected String           nameSecondCurveIntersection = "second_curve_intersec";
  protected String           nameGuessPointIntersection = "guess_intersec";
  protected String           nameResultValue    = "result_value_value";
  protected String           nameResultZero = "result_zero_value";
  protected String           nameResultExtrema = "result_extrema_value";
  protected String           nameResultIntersection = "result_intersec_value";
  /**
   * Shown by displaySolution or searchExtremum when a search gives no point; empty unless set by
   * parameters.
   */
  protected String           noZeroSolutionText = "";
  protected String           noIntersectionSolutionText = "";
  protected String           noMinExtremaSolutionText = "";
  protected String           noMaxExtremaSolutionText = "";
  /**
   * Targets of moveTabs: the button tab is shown when a main tab is entered, the error tab when a
   * calculation sub-tab is entered outside function mode.
   */
  protected String           nameButtonTab = "final_button1:pile_button1";
  protected String           nameTabError = "tabs_error:pile_button1";
  protected String           nameTextError = "error_text";
  protected String           nameGridOption = "grid_option_check";
  protected String           nameNumberOption = "number_option_check";
  /**
   * Label of the single option initChoiceCurve writes into a curve choice when no equation is
   * checked; that option's value is '0'.
   */
  protected String           emptyChoiceOption = "empty";

  /**
   * Range tool on a curve for zero and extremum searches; if the figure had not started,
   * startToolTick keeps only its ID in currentRangeNb and initCurrentRange resolves it later.
   */
  protected feRange          currentRange;
  protected int              currentRangeNb = -1; // used for init a currentRange after a recall
  /**
   * Guess-point tool for intersection searches, resolved the same way through
   * currentFindIntersectionNb and initCurrentFindIntersection.
   */
  protected feFindIntersection currentFindIntersection;
  protected int              currentFindIntersectionNb = -1; // used for init a currentFindIntersection after a recall
  protected boolean          setRangeToTab = false; // true when the range on the tab has to be modified. In this case, it will be done in the next repaint
  /**
   * Header text for the x column in polar mode, set by changeTableDisplay and used in the
   * selected-value text; it holds markup rather than a plain letter.
   */
  protected String           variableTheta = "<font size=14><symbol name=theta></font>";
  protected String           variableX = "X";
  protected String           variableT = "T";

  /**
   * Code of the event that opened the last popup (8000, 8001, 8002 or 8004); closeMatrixPopup
   * hands it to createMatrix so the matrix shape follows the event.
   */
  protected int              currentEvent = -1;

  /**
   * initRecall stores the key "type" plus each name=value pair of an action clause here, numbers
   * as Double; initAction reads it.
   */
  protected Hashtable        action = new Hashtable(); // store the current action to perform when the feFigure will be started
  protected boolean          doAction = false; // true if an action need to be done after the end of the init of the feFigure

  /**
   * Passed to Eval and to the figure's SetRadian; initMode recomputes it from the angle choice
   * whenever the mode sub-tab is left, replacing what init set.
   */
  public double radian = 1; // 1 means mode radian, 0.0174533 means mode degree

  /**
   * paint copies the figure's real range and graduations into the fields below once the figure has
   * started; resetWindow and resetZoom restore from them.
   */
  protected boolean        setInitialRange = true;// true if the range of the graph has to be initialized
  protected double         xMinInitial = -10.0;
  protected double         xMaxInitial = 10.0;
  protected double         yMinInitial = -8.0;
  protected double         yMaxInitial = 8.0;
  protected double         scaleXInitial = 1.0;
  protected double         scaleYInitial = 1.0;
  /**
   * Tolerance for accepting a zero or intersection: a result whose |y|, or difference of the two
   * curves, exceeds it is reported as no solution.
   */
  protected double         epsilon = 1E-9;
  /**
   * Count passed to recallLastEntry on each 8003 event and then increased; any other message
   * except checkDisplay, and every tab change, sets it back to 0.
   */
  public int recallCalcul;

  /**
   * First x of the table; each further row adds tableDelta. They change only through
   * closeTableRangePopup, which rejects a step of zero or less, and the range_up and range_down
   * messages.
   */
  protected double         tableStart;
  protected double         tableDelta = 1;

  /**
   * Number of checked equations the table was last built for; modifyTable compares it with
   * equationList.size() to choose between rebuilding the table markup and updating cells in place.
   */
  protected int            nbEquationChecked;

  protected boolean      firstResetGraph = true; //first de_zoom is called with default parameters
  /**
   * Chooses how changeButtonDisplay switches the menubar: restarting the menubar media directly,
   * or sending it a changeInside message.
   */
  protected boolean         oldMode = false;

  /**
   * Reads every name and setting from page parameters, each keeping its field default when absent,
   * then parses a non-empty recall parameter. A recalled action is only stored here; paint runs it
   * once the figure has started.
   */
  public void init(String parameters){
    super.init(parameters);
    nameCalculator = Parameters.getParameter(this,"name_calculator", nameCalculator);
    nameEquationFunction = Parameters.getParameter(this,"name_equation_function", nameEquationFunction);
    nameEquationParametric = Parameters.getParameter(this,"name_equation_parametric", nameEquationParametric);
    nameEquationPolar = Parameters.getParameter(this,"name_equation_polar", nameEquationPolar);
    // The function-mode equation media is the active one until initMode switches mode.
    nameEquation = nameEquationFunction;
    nameEquationTab = Parameters.getParameter(this,"name_equation_tab", nameEquationTab);
    nameTable = Parameters.getParameter(this,"name_table", nameTable);
    nameTableTab = Parameters.getParameter(this,"name_table_tab", nameTableTab);
    nameGraphic = Parameters.getParameter(this,"name_graphic", nameGraphic);
    nameTableStart = Parameters.getParameter(this,"name_table_start", nameTableStart);
    nameTableDelta = Parameters.getParameter(this,"name_table_delta", nameTableDelta);
    nameTableDeltaWarning = Parameters.getParameter(this,"name_table_delta_warning", nameTableDeltaWarning);
    warningDeltaText = Parameters.getParameter(this,"warning_delta_text", warningDeltaText);
    nbRowTable = Parameters.getParameter(this,"nb_row_table", nbRowTable);
    widthColMin = Parameters.getParameter(this,"width_col_min", widthColMin);
    roundNb = Parameters.getParameter(this,"round_nb", roundNb);
    roundNb2 = Parameters.getParameter(this,"round_nb2", roundNb2);
    // Keys and digits are routed to the calculator until another tab is entered.
    currentMediaOnTab = nameCalculator;

    layoutPopupTableRange = Parameters.getParameter(this, "popup_table_range", layoutPopupTableRange);
    namePopupTableRange = Parameters.getParameter(this, "name_popup_table_range", namePopupTableRange);
    titlePopupTableRange = Parameters.getParameter(this, "title_popup_table_range", titlePopupTableRange);

    layoutPopupMatrix = Parameters.getParameter(this, "popup_matrix", layoutPopupMatrix);
    namePopupMatrix = Parameters.getParameter(this, "name_popup_matrix", namePopupMatrix);
    titlePopupMatrix = Parameters.getParameter(this, "title_popup_matrix", titlePopupMatrix);
    nameMatrixCol = Parameters.getParameter(this, "name_matrix_col", nameMatrixCol);
    nameMatrixRow = Parameters.getParameter(this, "name_matrix_row", nameMatrixRow);

    layoutPopupDrawText = Parameters.getParameter(this, "popup_draw_text", layoutPopupDrawText);
    namePopupDrawText = Parameters.getParameter(this, "name_popup_draw_text", namePopupDrawText);
    titlePopupDrawText = Parameters.getParameter(this, "title_popup_draw_text", titlePopupDrawText);
    nameDrawTextX = Parameters.getParameter(this, "name_draw_text_x", nameDrawTextX);
    nameDrawTextY = Parameters.getParameter(this, "name_draw_text_y", nameDrawTextY);
    nameDrawTextText = Parameters.getParameter(this, "name_draw_text_text", nameDrawTextText);
    posXDrawTextPopup = Parameters.getParameter(this, "pos_x_draw_text_popup", posXDrawTextPopup);
    posYDrawTextPopup = Parameters.getParameter(this, "pos_y_draw_text_popup", posYDrawTextPopup);

    layoutPopupVerticalLine = Parameters.getParameter(this, "popup_vline", layoutPopupVerticalLine);
    namePopupVerticalLine = Parameters.getParameter(this, "name_popup_vline", namePopupVerticalLine);
    titlePopupVerticalLine = Parameters.getParameter(this, "title_popup_vline", titlePopupVerticalLine);
    nameVerticalLineX = Parameters.getParameter(this, "name_vline_x", nameVerticalLineX);

    layoutPopupWarning = Parameters.getParameter(this, "popup_warning", layoutPopupWarning);
    namePopupWarning = Parameters.getParameter(this, "name_popup_warning", namePopupWarning);
    titlePopupWarning = Parameters.getParameter(this, "title_popup_warning", titlePopupWarning);
    posXWarningPopup = Parameters.getParameter(this, "pos_x_warning_popup", posXWarningPopup);
    posYWarningPopup = Parameters.getParameter(this, "pos_y_warning_popup", posYWarningPopup);

    nameFunctionType = Parameters.getParameter(this, "name_function_type", nameFunctionType);
    nameAngleType = Parameters.getParameter(this, "name_angle_type", nameAngleType);

    nameXRangeMin = Parameters.getParameter(this, "name_xmin_range", nameXRangeMin);
    nameXRangeMax = Parameters.getParameter(this, "name_xmax_range", nameXRangeMax);
    nameXGraduation = Parameters.getParameter(this, "name_x_graduation", nameXGraduation);
    nameYRangeMin = Parameters.getParameter(this, "name_ymin_range", nameYRangeMin);
    nameYRangeMax = Parameters.getParameter(this, "name_ymax_range", nameYRangeMax);
    nameYGraduation = Parameters.getParameter(this, "name_y_graduation", nameYGraduation);
    nameMenubarX = Parameters.getParameter(this, "name_menubar_x", nameMenubarX);

    nameCurveValue = Parameters.getParameter(this, "name_curve_value", nameCurveValue);
    namePointValue = Parameters.getParameter(this, "name_point_value", namePointValue);
    nameCurveZero = Parameters.getParameter(this, "name_curve_zero", nameCurveZero);
    nameLeftBoundZero = Parameters.getParameter(this, "name_left_bond_zero", nameLeftBoundZero);
    nameRightBoundZero = Parameters.getParameter(this, "name_right_bound_zero", nameRightBoundZero);
    nameCurveExtrema = Parameters.getParameter(this, "name_curve_extrema", nameCurveExtrema);
    nameLeftBoundExtrema = Parameters.getParameter(this, "name_left_bound_extrema", nameLeftBoundExtrema);
    nameRightBoundExtrema = Parameters.getParameter(this, "name_right_bound_extrema", nameRightBoundExtrema);
    nameFirstCurveIntersection = Parameters.getParameter(this, "name_first_curve_intersec", nameFirstCurveIntersection);
    nameSecondCurveIntersection = Parameters.getParameter(this, "name_second_curve_intersec", nameSecondCurveIntersection);
    nameGuessPointIntersection = Parameters.getParameter(this, "name_guess_point_intersec", nameGuessPointIntersection);
    nameResultValue = Parameters.getParameter(this, "name_result_value", nameResultValue);
    nameResultZero = Parameters.getParameter(this, "name_result_zero", nameResultZero);
    nameResultExtrema = Parameters.getParameter(this, "name_result_extrema", nameResultExtrema);
    nameResultIntersection = Parameters.getParameter(this, "name_result_intersection", nameResultIntersection);
    noZeroSolutionText = Parameters.getParameter(this, "no_zero_solution_text", noZeroSolutionText);
    noIntersectionSolutionText = Parameters.getParameter(this, "no_intersection_solution_text", noIntersectionSolutionText);
    noMinExtremaSolutionText = Parameters.getParameter(this, "no_min_extrema_solution_text", noMinExtremaSolutionText);
    noMaxExtremaSolutionText = Parameters.getParameter(this, "no_max_extrema_solution_text", noMaxExtremaSolutionText);
    emptyChoiceOption = Parameters.getParameter(this, "empty_choice_option", emptyChoiceOption);
    nameButtonTab = Parameters.getParameter(this, "name_button_tab", nameButtonTab);
    nameTabError = Parameters.getParameter(this, "name_tab_error", nameTabError);
    nameTextError = Parameters.getParameter(this, "name_text_error", nameTextError);
    nameGridOption = Parameters.getParameter(this, "name_grid_option", nameGridOption);
    nameNumberOption = Parameters.getParameter(this, "name_number_option", nameNumberOption);

    variableTheta = Parameters.getParameter(this, "variable_theta", variableTheta);
    variableX = Parameters.getParameter(this, "variable_x", variableX);
    variableT = Parameters.getParameter(this, "variable_t", variableT);
    epsilon = Parameters.getParameter(this, "epsilon", epsilon);

    oldMode = Parameters.getParameter(this,"oldMode", oldMode);

    // The recall can set the figure's stored content and a pending action; see initRecall.
    if (getParameter("recall") != null && !getParameter("recall").equals("")) initRecall(getParameter("recall"));
    // Unless Pack.removeFix("feature0178") returns true, a mode_drg parameter of "degree" sets the
    // angle factor to π/180, about 0.0174533; otherwise radian stays 1.
    if(!Pack.removeFix("feature0178") && Parameters.getParameter(this,"mode_drg","radian").equals("degree")) {
       radian = 1.0 * Math.PI / 180.0; // define the parameter to switch from degree to radian if "mode_drg" is set to "degree"
    }
  }

  /**
   * After the base class has filled mediaHash, slot 8 of the parametric and polar equation entries
   * is overwritten with nameEquationTab; an entry that is missing is skipped.
   */
  public void myInit() {
    super.myInit(); // update the hashtable for the media
    if (mediaHash.get(nameEquationParametric) != null) {
      ((Vector) mediaHash.get(nameEquationParametric)).setElementAt(nameEquationTab, 8);
    }
    if (mediaHash.get(nameEquationPolar) != null) {
      ((Vector) mediaHash.get(nameEquationPolar)).setElementAt(nameEquationTab, 8);
    }
  }

  /**
   * After the base paint, handles three deferred jobs. A pending setRangeToTab reads the visible
   * grid limits from the figure's pixel edges (x from 0 to width, y from height to 0, as screen y
   * grows downward) and writes them to the window fields. The other two wait for the figure's
   * startEnd flag: a recalled action is run once, and the starting range and graduations are
   * captured once for resetWindow.
   */
  public void paint(Graphics g, int whoCalled) {
    super.paint(g, whoCalled);
    if (setRangeToTab) {
      // do after having paint the figure to have the real limit
      setRangeToTab = false;
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      double xMin = fig.FigureElements.ToCoordGridX(fig.mouseX(0));
      double xMax = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width));
      double yMin = fig.FigureElements.ToCoordGridY(fig.mouseY(fig.size().height));
      double yMax = fig.FigureElements.ToCoordGridY(fig.mouseY(0));
      setWindowRangeToTab(xMin, xMax, fig.FigureElements.GetXGraduation(), yMin, yMax, fig.FigureElements.GetYGraduation());
    }
    // doAction is only cleared once the figure has started, so the action waits across paints
    // until then.
    if (doAction && ((MediaFiged) getMedia(nameGraphic)).startEnd) {
      doAction = false;
      initAction();
    }
    if (setInitialRange && ((MediaFiged) getMedia(nameGraphic)).startEnd ) {
      setInitialRange = false;
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      xMinInitial = fig.FigureElements.GetXRangeMin();
      xMaxInitial = fig.FigureElements.GetXRangeMax();
      yMinInitial = fig.FigureElements.GetYRangeMin();
      yMaxInitial = fig.FigureElements.GetYRangeMax();
      scaleXInitial = fig.FigureElements.GetXGraduation();
      scaleYInitial = fig.FigureElements.GetYGraduation();
    }
  }

  /**
   * Handles a switch from tab sender to tab tabs and returns whether the new tab may take keys.
   * While a popup that stays open on outside clicks is in front, only the four main tabs can be
   * entered (the popup is closed first) and any other switch is refused with false. The sender
   * branch tidies what is left, the tabs branch prepares what is entered; recallCalcul and
   * firstResetGraph are reset on every call, before any early return.
   */
  public boolean changeToTabs(String sender, String tabs) {
    boolean candidateForKeySent = true;
    recallCalcul = 0;
    firstResetGraph = true;
    if (mediaOnFront && !popupCloseOnClickOut) {
      if (tabs.equals(nameEquation) || tabs.equals(nameCalculator) || tabs.equals(nameTableTab) || tabs.equals(nameGraphic)) popupOff();
      else return false;
      candidateForKeySent = false;
    }

    try {
      if (sender.equals(nameEquation)) {
        // Leaving the equation tab picks up the checks just edited.
        equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
      }
      else if (sender.equals(nameCalculator)) {
        // Leaving the calculator restores the menubar of the current function type, e.g.
        // "menu_polar".
        changeButtonDisplay("menu_" + getFunctionType());
      }
      else if (sender.equals(nameGraphic) && !tabs.equals(nameGraphic)) {
        ((MediaFiged) getMedia(nameGraphic)).NoTool();
        ((MediaFiged) getMedia(nameGraphic)).storeTool();
        // Curves may have been added or removed on the graph, so checkboxes are first synced to
        // the figure and the list is only re-read when verifyCheckEquation reports a change.
        if (verifyCheckEquation()) {
          equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
        }
      }
      else if (sender.equals("tabs_window")) {
        currentSubTab = "";
        // Leaving the window sub-tab applies the typed range and graduations to the figure if they
        // pass the checks in setWindowRangeToGraph.
        setWindowRangeToGraph();
        ((MediaFiged) getMedia(nameGraphic)).NoTool();
        ((MediaFiged) getMedia(nameGraphic)).storeTool();
      }
      else if (sender.equals("tabs_mode")) {
        currentSubTab = "";
        // Leaving the mode sub-tab applies the function type and angle unit.
        initMode();
      }
      else if (sender.equals("tabs_zero") || sender.equals("tabs_extrema") || sender.equals("tabs_intersec") || sender.equals("tabs_draw") || sender.equals("tabs_value")) {
        currentSubTab = "";
        if (sender.equals("tabs_draw")) {
          // Drawing can change the curves on the figure, so checkboxes are resynced before
          // leaving.
          if (verifyCheckEquation()) {
            equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
          }
        }
        // Each calculation sub-tab clears its own result text when it is left.
        if (sender.equals("tabs_zero")) {
          getMedia(nameResultZero).setAnswer(" ");
        }
        else if(sender.equals("tabs_extrema")) {
          getMedia(nameResultExtrema).setAnswer(" ");
        }
        else if(sender.equals("tabs_intersec")) {
          getMedia(nameResultIntersection).setAnswer(" ");
        }
        else if(sender.equals("tabs_value")) {
          getMedia(nameResultValue).setAnswer(" ");
        }
        ((MediaFiged) getMedia(nameGraphic)).NoTool();
        ((MediaFiged) getMedia(nameGraphic)).storeTool();
        // Removes point elements from the figure and re-syncs its curves with equationList.
        modifyGraph(false, true);
      }

      // Entering the calculator, equation or table tab shows the button tab and makes that media
      // the target of forwarded events.
      if (tabs.equals(nameCalculator)) {
        moveTabs(nameButtonTab);
        currentMediaOnTab = nameCalculator;
        changeButtonDisplay("menu");
      }
      else if (tabs.equals(nameEquation)) {
        moveTabs(nameButtonTab);
        currentMediaOnTab = nameEquation;
      }
      else if (tabs.equals(nameTableTab)) {
        moveTabs(nameButtonTab);
        // Events go to the y-value table media, not to the tab that holds it.
        currentMediaOnTab = nameTable;
        modifyTable();
      }
      else if (tabs.equals(nameGraphic)) {
        currentMediaOnTab = nameGraphic;
        modifyGraph(false, false);
      }
      else if (tabs.equals("tabs_window")) {
        currentSubTab = "tabs_window";
        // The window fields are filled during the next paint, after the figure has drawn and its
        // real limits are known.
        setRangeToTab = true;
      }
      else if ((tabs.equals("tabs_zero") || tabs.equals("tabs_extrema") || tabs.equals("tabs_intersec") || tabs.equals("tabs_value")) && !getFunctionType().equals("function")) {
        ((MediaFiged) getMedia(nameGraphic)).NoTool();
        ((MediaFiged) getMedia(nameGraphic)).storeTool();
        // Calculations only run on plain functions; in other modes the error tab is shown with the
        // parameter text_error_<type>, if present, and the tab gets no keys.
        moveTabs(nameTabError);
        if (getParameter("text_error_" + getFunctionType()) != null) getMedia(nameTextError).setAnswer(getParameter("text_error_" + getFunctionType()));
        candidateForKeySent = false;
      }
      else if (tabs.equals("tabs_zero")) {
        currentSubTab = "tabs_zero";
        // true asks for a default curve and bounds instead of reading the fields.
        newZero(true);
      }
      else if (tabs.equals("tabs_extrema")) {
        currentSubTab = "tabs_extrema";
        newExtrema(true);
      }
      else if (tabs.equals("tabs_intersec")) {
        currentSubTab = "tabs_intersec";
        newIntersection(true);
      }
      else if (tabs.equals("tabs_value")) {
        currentSubTab = "tabs_intersec";
        // Fills the curve choice and sets the point field to the x at the centre of the graph.
        newValue();
      }
      else if (tabs.equals("tabs_mode") || tabs.equals("tabs_zoom") || tabs.equals("tabs_value") || tabs.equals("tabs_draw")) {
        ((MediaFiged) getMedia(nameGraphic)).NoTool();
        ((MediaFiged) getMedia(nameGraphic)).storeTool();
      }
    } catch(Exception excep) {
      // Any failure during the switch is only logged; the key flag is still returned.
      error("An error occured in graphcalculator.PP2Manager.changeToTabs(String,String)");
      excep.printStackTrace(System.out);
    }
   return(candidateForKeySent);
  }

  //holds the name of the current tab on which the current tab manager opereates
  public String getCurrentMediaOnTab(){
    return(currentMediaOnTab);
   }

  /**
   * Central message dispatcher. sendEvent messages carry an Integer event code: with no popup in
   * front they open popups, send digits to the focused media, reset the graph, or are passed on to
   * currentMediaOnTab; with a popup in front only digit, '.' and '-' codes are handled. Named
   * messages from popups, tabs and the figure run the matching action, and anything else goes to
   * the base class.
   */
  public void rcptMessage(String senderPage, String senderMagic, String senderName, String message, Object data, Vector smartData) {
    // Handled before the counter reset below, so repeated 8003 events pass 0, then 1, then 2 to
    // recallLastEntry.
    if (message.equals("sendEvent") && ((Integer) data).intValue() == 8003) {
        ((CalculatorTabed) getMedia(nameCalculator)).recallLastEntry(recallCalcul);
        recallCalcul++;
        return;
    }
    // Any other message except checkDisplay restarts the recall count at 0.
    if(!message.equals("checkDisplay")) recallCalcul = 0;
    if (message.equals("sendEvent") && !mediaOnFront) {
      int event = (Integer) data;
      if (event == 8001 || event == 8002) {
        // open Popup window to create a matrix
        currentEvent = event;
        // In read-only mode no popup is created; openPopup then does nothing since it ignores a
        // null popup.
        if (popupMatrix == null && !readOnly) popupMatrix = createMyPopup(namePopupMatrix, layoutPopupMatrix);
        openPopup(popupMatrix, titlePopupMatrix, namePopupMatrix, 2, 10, false);
      }
      else if (event == 8000){
        // open Popup window to draw some text in the graph
        currentEvent = event;
        if (popupDrawText == null && !readOnly) popupDrawText = createMyPopup(namePopupDrawText, layoutPopupDrawText);
        openPopup(popupDrawText, titlePopupDrawText, namePopupDrawText, posXDrawTextPopup, posYDrawTextPopup, false);
      }
      else if (event == 8004){
        // open Popup window to draw a vertical line in the graph
        currentEvent = event;
        if (popupVerticalLine == null && !readOnly) popupVerticalLine = createMyPopup(namePopupVerticalLine, layoutPopupVerticalLine);
        openPopup(popupVerticalLine, titlePopupVerticalLine, namePopupVerticalLine, 2, 10, false);
      }
      else if ((event == 10084 || event == 10120 || event == 2360) && currentMediaOnTab != nameEquation){ // these events are only allowed in the equation tab
        if (popupWarning == null && !readOnly) popupWarning = createMyPopup(namePopupWarning, layoutPopupWarning);
        openPopup(popupWarning, titlePopupWarning, namePopupWarning, posXWarningPopup, posYWarningPopup, true); // close the popup if the user clicks out of it
      }
      else if ((event >= 48 && event <= 57) || event == 46 || event == 45) { // a number has been entered by the keybord or is a . or -
        if (frame != null && frame.isShowing() && frame instanceof PanelPage2AsWindow) ((PanelPage2AsWindow) frame).getIFA().keyPressed(new KeyEvent(this,event)); // forward the key to the right media
        else keyPressed(new KeyEvent(this,event)); // forward the key to the right media
      }
      else if (event == 3002 && currentMediaOnTab == nameGraphic){ // reset
        // The first reset after a tab change rebuilds the graph; later ones go to the figure (see
        // resetGraph).
        resetGraph();
      }
      else {
        // Event 3008 is dropped unless the calculator is the current target.
        if (event == 3008 && currentMediaOnTab != nameCalculator) {
          return;
        }
        // These events make the next 3002 rebuild the graph instead of passing it to the figure.
        if (event == 6278 || event == 6279 || event == 6280 || event == 3003 ) firstResetGraph = true;
        // Every other event is sent at once to the media that currently takes input.
        Pack.sendMessageNow(senderPage, senderMagic, senderName, myPage, myMagic, currentMediaOnTab, message, data);
      }
      //8000 : draw text
      //8001 : create a new line matrix
      //8002 : create a new rectangle matrix
      //8004 : draw vertical line

      if (Pack.removeFix("fix0325") && (event == 6232 || event == 6233) && currentMediaOnTab.equals(nameGraphic)) {
        // When Pack.removeFix returns true for its key, events 6232 and 6233 on the graph tab are
        // followed by a new automatic choice of graduations.
        autoScaleWindow();
      }
      if (usePP2Tut) PP2Tut.tutorialTest("PP2Manager: rcptMessage sendEvent");
      return;
    }
    else if (message.equals("sendEvent")) {
      // With a popup in front, every event other than these key codes is ignored.
      int event = (Integer) data;
      if ((event >= 48 && event <= 57) || event == 46 || event == 45) { // a number has been entered by the keybord or is a . or -
        if (frame != null && frame.isShowing() && frame instanceof PanelPage2AsWindow) ((PanelPage2AsWindow) frame).getIFA().keyPressed(new KeyEvent(this,event)); // forward the key to the right media
        else keyPressed(new KeyEvent(this,event)); // forward the key to the right media
      }
    }
    else if (message.equals("edit_range_table")){ // open a popup to edit the range of the table
      openTableRangePopup();
    }
    else if (message.equals("change_range")){ // ok for the range table
      // If the step is rejected the popup stays open, but the table is still recomputed with the
      // unchanged start and step.
      closeTableRangePopup();
      modifyTable();
      // With no checked equation the selection text is blanked; otherwise the first value cell is
      // described.
      if (equationList.size() == 0) modifyValueSelected(-1, -1);
      else modifyValueSelected(1, 1); // if a value is selected, it selects the first one
    }
    else if (message.equals("create_matrix")){ // ok for creating a matrix
      closeMatrixPopup();
      repaint();
    }
    else if (message.equals("draw_text")){ // ok for drawing some text in the graph
      closeDrawTextPopup();
      repaint();
    }
    else if (message.equals("vertical_line")){ // ok for drawing a vertical line in the graph
      closeVerticalLinePopup();
      repaint();
    }
    else if (message.equals("range_up")){ // shift the range of the table up by one step
      // range_up lowers tableStart by one step (see modifyTableStartRange).
      modifyTableStartRange(true);
    }
    else if (message.equals("range_down")){ // shift the range of the table down by one step
      modifyTableStartRange(false);
    }
    else if (message.equals("drag_tick")){
		// A dragged tick is the guess point on the intersection sub-tab and a range bound
		// elsewhere; its new position is copied into the matching fields.
		if (currentSubTab.equals("tabs_intersec"))updateGuessPointNumber();
		else updateTicksNumber();
    }
    else if (message.equals("select_curve")){
      updateCurveSelected();
    }
    else if (message.equals("change_curve")){
      // The choice sends its selected value, the equation number as a String, as the first element
      // of a Vector.
      updateCurve(new Integer((String) ((Vector) data).firstElement()).intValue());
    }
    else if (message.equals("change_curve_1")){
      updateCurve(new Integer((String) ((Vector) data).firstElement()).intValue(), 1);
    }
    else if (message.equals("change_curve_2")){
      updateCurve(new Integer((String) ((Vector) data).firstElement()).intValue(), 2);

    }
    else if (message.equals("move_tick")){
      updateTicks();
    }
    else if (message.equals("move_guess_point")){
      updateGuessPoint();
    }
    else if (message.equals("validateStylePopup")) { //redirect to the Ansed tab
      ((EquationTabed) getMedia(nameEquation)).validateStylePopup();
    }
    else if (message.equals("searchValue")) { //search the value for the point in the values tab
        searchValue();
    }
    else if (message.equals("searchZero") && currentRange != null) {
        // Zero and extremum searches are skipped while currentRange is null, even if a tool is
        // pending in currentRangeNb.
        searchZero();
    }
    else if (message.equals("searchMinimum") && currentRange != null) {
        searchExtremum(feFunction.MINIMUM);
    }
    else if (message.equals("searchMaximum") && currentRange != null) {
        searchExtremum(feFunction.MAXIMUM);
    }
    else if (message.equals("searchIntersection")) {
        searchIntersection();
    }
    else if (message.equals("newZero")) {
        newZero(false);
    }
    else if (message.equals("newExtrema")) {
        newExtrema(false);
    }
    else if (message.equals("newIntersection")) {
        newIntersection(false);
    }
    else if (message.equals("clearGraph")) {
        // Syncs checkboxes, then rebuilds every curve; deleteAll also removes unmatched elements
        // whose ID is below 1000.
        if (verifyCheckEquation()) {
          equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
        }
        modifyGraph(true, true);
    }
    else if (message.equals("resetZoom")) {
        // Resets zoom and graduations on the figure only; the window fields keep their text.
        resetZoom();
        repaint();
    }
    else if (message.equals("resetWindow")) {
        // Restores both the figure and the window fields to the range captured by paint at start.
        resetZoom();
        setWindowRangeToTab(xMinInitial, xMaxInitial, scaleXInitial, yMinInitial, yMaxInitial, scaleYInitial);
        setWindowRangeToGraph();
        repaint();
    }
    else if (message.equals("autoScaleWindow")) {
        autoScaleWindow();
    }
    else if (message.equals("gridOptionCheck")) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        // data is a Vector whose first element is "true" or "false"; checked shows the grid,
        // unchecked only the axes.
        if (((Vector)data).firstElement().equals("true")) fig.FigureElements.SetShowGrid(ContainerFE.GRID);
        else fig.FigureElements.SetShowGrid(ContainerFE.AXES);
        fig.setModified(true);
        repaint();
    }
    else if (message.equals("numberOptionCheck")) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        // The number labels follow the check state in the same way.
        fig.FigureElements.SetShowNumber(((Vector)data).firstElement().equals("true"));
        fig.setModified(true);
        repaint();
    }
    else {
      // Any message not listed here is left to PanelPage2.
      super.rcptMessage(senderPage, senderMagic, senderName, message, data, smartData);
    }
  }

  /**
   * Label of an equation in the current mode, with HTML subscripts.
   */
  public String fullNameEquation(String numberEquation){
    return(fullNameEquation(numberEquation, true));
  }

  /**
   * Builds the label from the function type: for "3", parametric gives "X3<sub>T</sub>
   * Y3<sub>T</sub>" (or "X3t Y3t" without html), polar "r3", sequential "3", and any other type
   * "Y3".
   */
  public String fullNameEquation(String numberEquation, boolean html){
    if (getFunctionType().equals("parametric")) {
      if (html) {
        return("X" + numberEquation + "<sub>T</sub> " + "Y" + numberEquation + "<sub>T</sub>");
      }
      else {
        return("X" + numberEquation + "t Y" + numberEquation + "t");
      }
    }
    else if (getFunctionType().equals("polar")) {
      return("r" + numberEquation);
    }
    else if (getFunctionType().equals("sequential")) {
      return(numberEquation);
    }
    return("Y" + numberEquation);
  }

  /**
   * Label of only the X or the Y half of a parametric pair, e.g. "Y2<sub>T</sub>".
   */
  public String nameEquationParametric(String numberEquation, boolean isX){
    if (isX) {
      return("X" + numberEquation + "<sub>T</sub>");
    }
    else {
      return("Y" + numberEquation + "<sub>T</sub>");
    }
  }

  /**
   * Writes the description of one table cell into the selection text. The first argument indexes
   * tableValue's column (1 = first value column), the second its row, so (1,1) is the first
   * equation at the first x. In parametric mode odd columns are X and even ones Y, so column 2 is
   * the Y half of the first pair. (-1,-1) blanks the text and calls moveSelected(2) on the table.
   */
  protected void modifyValueSelected(int row, int col){
    if (row != -1 && col != -1) {
      String value = formatDouble(tableValue[0][col]);
      String valueFct = formatDouble(tableValue[row][col]);
      String nameFct = formatDouble(tableValue[row][0]);
      if (getFunctionType().equals("parametric")) {
        // The equation number is stored as a double, so formatDouble turns 2.0 into "2" before it
        // becomes part of the label.
        getMedia(nameTextTableSelected).setAnswer(variableT + "=" + value + "<br>" + nameEquationParametric(nameFct, (row / 2) * 2 != row) + "=" + valueFct);
      }
      else if (getFunctionType().equals("polar")) {
        getMedia(nameTextTableSelected).setAnswer(variableTheta + "=" + value + "<br>" + fullNameEquation(nameFct) + "=" + valueFct);
      }
      else {
        getMedia(nameTextTableSelected).setAnswer(variableX + "=" + value + "<br>" + fullNameEquation(nameFct) + "=" + valueFct);
      }
    }
    else {
      getMedia(nameTextTableSelected).setAnswer(" "); // a space must be written or the table is not already draw the first time
      ((TableTabed) getMedia(nameTable)).moveSelected(2);
    }
    repaint();
  }

  protected void modifyTable(boolean increase) {
	modifyTable();
  }

  /**
   * Recomputes every table value from equationList, tableStart and tableDelta. When the count of
   * checked equations differs from nbEquationChecked, the whole y table is rebuilt as table markup
   * and loaded with changeRecall; otherwise only cell texts are replaced. Each row's x is
   * evaluated through the first input of each checked equation, and the second as well for the Y
   * column of a parametric pair, filling both tableValue and the visible text.
   */
  protected void modifyTable(){
    int newNbEquationChecked = equationList.size();
    boolean modNbEquation = false;
    int nbColTable;
    if (nbEquationChecked != newNbEquationChecked) {
      nbEquationChecked = newNbEquationChecked;
      modNbEquation = true;
    }
    if (getFunctionType().equals("parametric")) {
      // A parametric equation takes two columns, X then Y.
      nbColTable = nbEquationChecked * 2;
    }
    else {
      nbColTable = nbEquationChecked;
    }
    // With no equation one empty column is kept, so the table is never zero columns wide.
    if (nbColTable == 0) nbColTable = 1;
    // Columns share 186 pixels but keep at least widthColMin: 2 columns get 93, and 4 columns get
    // max(62, 46) = 62.
    int widthCol = Math.max(widthColMin, 186 / nbColTable);
    int heightRow = 18;
    StringBuffer answer = new StringBuffer();
    if (modNbEquation) {
      // Start of the rebuilt markup; the nbRowTable+1 rows include this header row.
      answer.append("<table rows=");
      answer.append(nbRowTable+1);
      answer.append(" cols=");
      answer.append(nbColTable);
      answer.append(" editable=false border=0><tr height=");
      answer.append(heightRow);
      answer.append(">");
    }
    TabEd xTable = (MediaTabed) getMedia(nameTableX);
    TableTabed yTable = (TableTabed) getMedia(nameTable);
    // Completes each header <td> tag after its width and opens a non-draggable stext object
    // holding the label.
    String questionText = " ro bl=simple br=simple bb=simple valign=middle align=center selectable=false returnvalue=false><object name=stext nodrag=true>";
    String numberText = "";
    // Reallocated on each call, so values of an earlier, wider table are not kept.
    tableValue = new double[nbColTable+1][nbRowTable+1];
    // Header loop; in parametric mode index1 is also advanced inside the body, so each pass writes
    // both headers of a pair.
    for(int index1 = 0; index1 < nbColTable; index1++) {
      // first row to indicated the name of the equation
      String nameFct = "";
      int index2 = index1;
      if (getFunctionType().equals("parametric")) {
        index2 = index1 / 2;
      }
      if (nbEquationChecked != 0) {
        // Only the last digit labels the column: an entry numbered 13 is shown as 3.
        int nbEq = ((Integer) ((Vector) equationList.elementAt(index2)).elementAt(0)).intValue()%10;
        if (getFunctionType().equals("parametric")) {
          String nameX = nameEquationParametric(String.valueOf(nbEq), true);
          // Row 0 of each value column keeps the equation number for modifyValueSelected.
          tableValue[index1+1][0] = nbEq;
          if (modNbEquation) {
            answer.append("<td width=");
            answer.append(widthCol);
            answer.append(questionText);
            answer.append(nameX);
            answer.append("</object></td>");
          }
          else {
            yTable.cells[index1][0].setAnswer(nameX);
          }
          // Moves to the Y column of the pair; the shared code after the if writes its header.
          index1++;
          nameFct = nameEquationParametric(String.valueOf(nbEq), false);
          tableValue[index1+1][0] = nbEq;
        }
        else {
          nameFct = fullNameEquation(String.valueOf(nbEq));
          tableValue[index1+1][0] = nbEq;
        }
      }
      else if (getFunctionType().equals("parametric")) {
        // With no equation in parametric mode the single column takes the width of a pair.
        widthCol *= 2;
      }
      if (modNbEquation) {
        answer.append("<td width=");
        answer.append(widthCol);
        answer.append(questionText);
        answer.append(nameFct);
        answer.append("</object></td>");
      }
      else {
        // Updating in place relies on the cells of the last rebuild, which had the same number of
        // columns.
        yTable.cells[index1][0].setAnswer(nameFct);
      }
    }
    answer.append("</tr>");
    double norm;
    double value = tableStart;
    // value starts at tableStart and grows by tableDelta per row: start 0, step 0.5 gives 0, 0.5,
    // 1, … over nbRowTable rows.
    for(int index1 = 1, eq; index1 <= nbRowTable; index1++, value += tableDelta) {
      norm = value;
      // Rounds to 7 decimals to remove the drift of repeated additions, e.g. ten additions of 0.1
      // give 0.9999999999999999, which becomes 1.0; this rounded x is evaluated and displayed.
      norm = java.lang.Math.rint(norm*10000000)/10000000;
      // The x kept for the selection text is the unrounded sum.
      tableValue[0][index1] = value;
      if (modNbEquation) {
        // Only the last row gets a bottom border.
        questionText = " ro bl=simple br=simple bb=" + (index1 == nbRowTable? "simple" : "none") +" valign=middle align=center selectable=false returnvalue=false><object name=text nodrag=true>";
        answer.append("<tr height=");
        answer.append(heightRow);
        answer.append(">");
      }
      for(int index3 = 0; index3 < nbColTable; index3++) {
        if (nbEquationChecked != 0) {
          if (getFunctionType().equals("parametric")) {
            // Both columns of a parametric pair read the same equationList entry.
            eq = index3/2;
          }
          else {
            eq = index3;
          }
          Vector equationItem = (Vector) equationList.elementAt(eq);
          if (getFunctionType().equals("parametric")) {
            // The first input is evaluated at the rounded x with the current angle factor.
            double y = ((MediaAnsed) ((Vector) equationItem.elementAt(1)).elementAt(0)).theMakeEquation.GetEquation().Eval(norm, radian, true);
            numberText = evalToStringTable(y);
            tableValue[index3+1][index1] = y;
            if (modNbEquation) {
              answer.append("<td width=");
              answer.append(widthCol);
              answer.append(questionText);
              answer.append(numberText);
              answer.append("</object></td>");
            }
            else {
              yTable.cells[index3][index1].setAnswer(numberText);
            }
            // The second input gives the Y value; index3 is advanced so the cell written after the
            // if is the Y column.
            y = ((MediaAnsed) ((Vector) equationItem.elementAt(1)).elementAt(1)).theMakeEquation.GetEquation().Eval(norm, radian, true);
            numberText = evalToStringTable(y);
            index3++;
            tableValue[index3+1][index1] = y;
          }
          else {
            double y = ((MediaAnsed) ((Vector) equationItem.elementAt(1)).elementAt(0)).theMakeEquation.GetEquation().Eval(norm, radian, true);
            numberText = evalToStringTable(y);
            tableValue[index3+1][index1] = y;
          }
        }
        else {
          // Without equations the cells are blank.
          numberText = "";
        }
        if (modNbEquation) {
          answer.append("<td width=");
          answer.append(widthCol);
          answer.append(questionText);
          answer.append(numberText);
          answer.append("</object></td>");
        }
        else {
          yTable.cells[index3][index1].setAnswer(numberText);
        }
      }
      answer.append("</tr>");
      // The x column is updated in place even when the y table was rebuilt.
      xTable.cells[0][index1].setAnswer(evalToStringTable(norm));
    }
    if (modNbEquation) {
      answer.append("</table>");
      // put the table back in the table
      yTable.changeRecall(String.valueOf(answer));
    }
    // After a rebuild the selection moves to the first value cell; after an in-place update it is
    // left where it was.
    if (nbEquationChecked == 0) modifyValueSelected(-1,-1);
    else if (modNbEquation) {
      modifyValueSelected(1,1); // if a value is selected, it selects the first one
      ((TableTabed) getMedia(nameTable)).moveSelected(0);
    }
    xTable.flushBuf = false;
    xTable.repaint();
    yTable.flushBuf = false;
    yTable.repaint();
  }

  /**
   * Makes the figure's curves match equationList. A curve's ID is idFct plus its equation number,
   * with base 1000 for functions, 1010 parametric and 1020 polar. Walking the figure, point
   * elements are removed first when deleteTools is set; a matching curve is updated in place with
   * expression, colour, style and domain and struck off a cloned list; an unmatched element is
   * removed if its ID is 1000 or more, or whatever its ID when deleteAll. Entries left in the
   * clone are added as new curves.
   */
  protected void modifyGraph(boolean deleteAll, boolean deleteTools){
    if (getMedia(nameGraphic) != null) {
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      Vector optionEquation = null;
      Vector equation = null;
      StringBuffer message = new StringBuffer();
      // The clone lets matched entries be removed without touching equationList.
      Vector equationTemp = (Vector) equationList.clone();
      int type = 1;
      int idFct = 1000;
      if (getFunctionType().equals("parametric")) {
        type = 2;
        idFct = 1010;
      }
      else if (getFunctionType().equals("polar")) {
        type = 3;
        idFct = 1020;
      }
      ContainerFEIterator p = fig.FigureElements.getIterator();
      while(!p.isLast()) {
        if (p.Current().isPoint() && deleteTools) {// delete the tools
          fig.RemoveFigEl(p.Current());
        }
        else {
          boolean found = false;
          for(int index1 = 0, nbEq; index1 < equationTemp.size(); index1++) {
            equation = (Vector) equationTemp.elementAt(index1);
            nbEq = ((Integer) equation.elementAt(0)).intValue();
            if (p.Current().GetID() == idFct+nbEq) { // modify the old equations
              found = true;
              String color = (String) equation.elementAt(2);
              String styleCurve = (String) equation.elementAt(3);
              // "bold" draws a thick line and "dotted" a dotted one; any other style a plain line.
              boolean isThick = styleCurve.equals("bold");
              boolean isDotted = styleCurve.equals("dotted");
              optionEquation = (Vector) equation.elementAt(1);
              message.setLength(0); // reset to 0, not create a new one
              message.append(((MediaAnsed)optionEquation.elementAt(0)).getAnsedAnswer());
              String eq2 = null;
              double xMin = 0;
              double xMax = 0;
              // Parametric inputs are X, Y, then the lower and upper parameter bounds, which are
              // evaluated at 0.
              if (getFunctionType().equals("parametric")) {
                eq2 = ((MediaAnsed)optionEquation.elementAt(1)).getAnsedAnswer();
                xMin = ((MediaAnsed)optionEquation.elementAt(2)).theMakeEquation.GetEquation().Eval(0, radian, true);
                xMax = ((MediaAnsed)optionEquation.elementAt(3)).theMakeEquation.GetEquation().Eval(0, radian, true);
              }
              else if (getFunctionType().equals("polar")) {
                // Polar inputs are r, then the lower and upper angle bounds.
                xMin = ((MediaAnsed)optionEquation.elementAt(1)).theMakeEquation.GetEquation().Eval(0, radian, true);
                xMax = ((MediaAnsed)optionEquation.elementAt(2)).theMakeEquation.GetEquation().Eval(0, radian, true);
              }
              fig.modifyFunction((feFunction) p.Current(), message.toString(), eq2, type, color, isThick, isDotted, xMin, xMax);
              // The matched entry is dropped so it is not added again below, and the search for
              // this element stops.
              equationTemp.removeElementAt(index1);
              break;
            }
          }
          if (p.Current() != null && !found && (p.Current().GetID() >= 1000 || deleteAll)) {
            // delete some old equations or all old equations
            fig.RemoveFigureElement(p.Current());
          }
        }
        p.Next();
      }
      // Entries not matched to an existing curve are added with the same settings and ID idFct +
      // number.
      for(int index = 0; index < equationTemp.size(); index++) { // the new equations are add
        equation = (Vector) equationTemp.elementAt(index);
        int nbEq = ((Integer) equation.elementAt(0)).intValue();
        String color = (String) equation.elementAt(2);
        String styleCurve = (String) equation.elementAt(3);
        boolean isThick = styleCurve.equals("bold");
        boolean isDotted = styleCurve.equals("dotted");
        optionEquation = (Vector) equation.elementAt(1);
        message.setLength(0); // reset to 0, not create a new one
        message.append(((MediaAnsed)optionEquation.elementAt(0)).getAnsedAnswer());
        String eq2 = null;
        double xMin = 0;
        double xMax = 0;
        if (getFunctionType().equals("parametric")) {
          eq2 = ((MediaAnsed)optionEquation.elementAt(1)).getAnsedAnswer();
          xMin = ((MediaAnsed)optionEquation.elementAt(2)).theMakeEquation.GetEquation().Eval(0, radian, true);
          xMax = ((MediaAnsed)optionEquation.elementAt(3)).theMakeEquation.GetEquation().Eval(0, radian, true);
        }
        else if (getFunctionType().equals("polar")) {
          xMin = ((MediaAnsed)optionEquation.elementAt(1)).theMakeEquation.GetEquation().Eval(0, radian, true);
          xMax = ((MediaAnsed)optionEquation.elementAt(2)).theMakeEquation.GetEquation().Eval(0, radian, true);
        }
        fig.addFunction(message.toString(), eq2, type, color, isThick, isDotted, idFct+nbEq, xMin, xMax);
      }
      fig.repaintFigure();
    }
  }

  /**
   * Sets each equation checkbox to match the figure: slot n is checked when an element with ID
   * idFct + n + 1 exists and unchecked otherwise, for n from 0 to 9. Returns true when any box
   * changed, or when the equation media is not initialised yet, telling callers to re-read
   * getCheckEquation. Boxes sit in column 1 at row n*shift, since an equation takes 1, 4 or 3 rows
   * in function, parametric or polar layout; parametric slot 2 is row 8.
   */
  protected boolean verifyCheckEquation() {
    boolean newEquationList = false;
    FigBase fig = (MediaFiged) getMedia(nameGraphic);
    EquationTabed equation = (EquationTabed) getMedia(nameEquation);
    if (!equation.initDone) return true; // the equation tab is not initialized yet
    int sizeList = 1;
    int idFct = 1000;
    int shift = 1;
    if (getFunctionType().equals("parametric")) {
      sizeList = 2;
      idFct = 1010;
      shift = 4;
    }
    else if (getFunctionType().equals("polar")) {
      sizeList = 3;
      idFct = 1020;
      shift = 3;
    }
    boolean[] found = new boolean[10];
    ContainerFEIterator p = fig.FigureElements.getIterator();
    while(!p.isLast()) {
      // A function curve with ID 1003 maps to slot 2; IDs outside the ten slots are ignored.
      int nbEq = p.Current().GetID() - idFct - 1;
      if (nbEq >= 0 && nbEq < 10) {
        found[nbEq] = true;
        if (!equation.cells[1][nbEq*shift].getAnswer().equals("true")) {
          newEquationList = true;
          equation.cells[1][nbEq*shift].setAnswer("true");
          equation.repaintCell(1, nbEq*shift);
        }
      }
      p.Next();
    }
    // Every slot not seen on the figure is unchecked.
    for(int index = 0; index < 10; index++) {
      if (!found[index]) {
        found[index] = true;
        if (!equation.cells[1][index*shift].getAnswer().equals("false")) {
          newEquationList = true;
          equation.cells[1][index*shift].setAnswer("false");
          equation.repaintCell(1, index*shift);
        }
      }
    }
    return newEquationList;
  }

  /**
   * The first call after firstResetGraph is set resyncs checkboxes and rebuilds every curve and
   * drops point elements; later calls pass event 3002 to the figure.
   */
  protected void resetGraph() {
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    if(firstResetGraph){
      firstResetGraph = false;
        if (verifyCheckEquation()) {
          equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
        }
      modifyGraph(true, true);
      }
    else fig.OnEvent(3002);
  }

  /**
   * Creates the popup once, fills its start and step fields with the current values through
   * formatDouble, clears the warning field and puts the popup in front. The fields are looked up
   * with Pack.getObject, and start and step are only filled when both are found.
   */
  public void openTableRangePopup(){
    if (popupTableRange == null && !readOnly) popupTableRange = createMyPopup(namePopupTableRange, layoutPopupTableRange);
    if (popupTableRange != null) {
      Hashtable input = new Hashtable(5);
      MediaObjectInterface mp = null;
      mp = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableStart);
      MediaObjectInterface mp2 = null;
      mp2 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableDelta);
      if (mp != null && mp2 != null) {
        mp.setAnswer(formatDouble(tableStart));
        mp2.setAnswer(formatDouble(tableDelta));
      }
      mp = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableDeltaWarning);
      if (mp != null) {
        mp.setAnswer("");
      }
      openPopup(popupTableRange, titlePopupTableRange, namePopupTableRange, 2, 10, false);
    }
  }

  /**
   * Acts only while a popup is in front. A step of zero or less shows warningDeltaText and returns
   * with the popup still open; otherwise the table selection is cleared before the new start and
   * step are taken. Text that is not a number makes getDoubleValue throw NumberFormatException.
   */
  public void closeTableRangePopup(){
    if (mediaOnFront) {
      MediaObjectInterface mp = null;
      MediaObjectInterface mp2 = null;
      mp = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableStart);
      mp2 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableDelta);
      if (mp2 != null && mp != null) {
        if (getDoubleValue(mp2) <= 0) {
          mp = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameTableDeltaWarning);
          mp.setAnswer(warningDeltaText);
          return;
        }
        else {
          ((TableTabed) getMedia(nameTable)).moveSelected(0); // before changing the delta, we unselect the table
          tableStart = getDoubleValue(mp);
          tableDelta = getDoubleValue(mp2);
        }
      }
      popupOff(namePopupTableRange);
    }
  }

  /**
   * Shifts the table by one row: increase=true lowers tableStart by tableDelta (start 0, step 1
   * becomes −1), false raises it. The table selection is moved by 1 or −1 with the shift, then the
   * table is recomputed.
   */
  protected void modifyTableStartRange(boolean increase){
    if(increase){
      tableStart = tableStart - tableDelta;
    }else{
      tableStart = tableStart + tableDelta;
    }
    ((TableTabed) getMedia(nameTable)).moveSelected(increase?1:-1);
    modifyTable(increase);
   }

  // creation of any popup thanks to the layout where this popup is specified
  protected MediaPopup createMyPopup(String name, String layout) {
    // Builds a MediaPopup through MediaObjectFactory from the instance name and layout text, and
    // validates it against the off-screen graphics before returning it.
    Hashtable info = new Hashtable(3);
    info.put("nameinstance", name);
    info.put("text", layout);
    info.put("doGainedCursorOnValidate", "true");
    MediaPopup temp = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", info, this);
    temp.validate(offGraphics2);
    return temp;
  }

  /**
   * Sends a putFront message with a one-element Vector holding a Hashtable of popup, title, name
   * and x, y offsets. The popupCloseOnClickOut key is added, as "false", only when the popup must
   * stay open on outside clicks; a null popup sends nothing.
   */
  public void openPopup(MediaPopup popup, String title, String name, int x, int y, boolean popupCloseOnClickOut){
    Hashtable h=new Hashtable(5);
    if (popup != null){
      h.put("mediaPopup",popup);
      h.put("title",title);
      h.put("name",name);
      h.put("x", new Integer(x));
      h.put("y", new Integer(y));
      if (!popupCloseOnClickOut) h.put("popupCloseOnClickOut", "false");
      Vector info2=new Vector(1);
      info2.addElement(h);
      Pack.sendMessage(myPage, myMagic, nameTable, myPage, myMagic, myName, "putFront", info2);
    }
  }

  /**
   * Closes the popup, then parses the column and row counts as integers and asks the calculator to
   * create the matrix, passing the event that opened the popup so it can choose the shape.
   * Non-integer text makes new Integer throw NumberFormatException.
   */
  public void closeMatrixPopup(){
    if (mediaOnFront) {
      popupOff(namePopupMatrix);
      MediaObjectInterface mp = null;
      MediaObjectInterface mp2 = null;
      mp = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameMatrixCol);
      mp2 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameMatrixRow);
      if (mp != null && mp2 != null) {
        ((CalculatorTabed) getMedia(nameCalculator)).createMatrix(new Integer(mp.getAnswer()), new Integer(mp2.getAnswer()), currentEvent);
      }
    }
  }

  /**
   * Closes the popup and converts the typed grid x and y to screen coordinates, where the text is
   * added to the figure.
   */
  public void closeDrawTextPopup(){
    if (mediaOnFront) {
      popupOff(namePopupDrawText);
      MediaObjectInterface drawTextX = null;
      MediaObjectInterface drawTextY = null;
      MediaObjectInterface drawText = null;
      drawTextX = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameDrawTextX);
      drawTextY = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameDrawTextY);
      drawText = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameDrawTextText);
      if (drawTextX != null && drawTextY != null && drawText != null) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        double xScreen = fig.FigureElements.ToCoordScreenX(getDoubleValue(drawTextX));
        double yScreen = fig.FigureElements.ToCoordScreenY(getDoubleValue(drawTextY));
        fig.addText(drawText.getAnswer(), xScreen, yScreen);
      }
    }
  }

  /**
   * Closes the popup and adds a vertical line on the figure at the screen position of the typed
   * grid x.
   */
  public void closeVerticalLinePopup(){
    if (mediaOnFront) {
      popupOff(namePopupVerticalLine);
      MediaObjectInterface x = null;
      x = (MediaObjectInterface) Pack.getObject(myPage, myMagic, nameVerticalLineX);
      if (x != null) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        double xScreen = fig.FigureElements.ToCoordScreenX(getDoubleValue(x));
        fig.addSimpleAsymptote(xScreen);
      }
    }
  }

  /**
   * Formats a value for the table and fields. If the decimal exponent has size roundNb2 (default
   * 4) or more, the value is written as a mantissa rounded to roundNb (default 2) decimals plus E
   * and the exponent: 12345.678 gives "1.23E4" and 0.00001234 gives "1.23E-5". Otherwise an
   * exponent of 0 or below rounds to roundNb2 decimals and a larger one to roundNb: 0.123456 gives
   * "0.1235", 123.456 gives "123.46". Trailing zeros and a bare point are stripped, so 3.0 gives
   * "3"; NaN and infinities give "NaN".
   */
  public String evalToStringTable(double value){
    if (!Double.isNaN(value) && !Double.isInfinite(value)) {
      StringBuffer string = new StringBuffer();
      double base = 10.0;
      double roundM = java.lang.Math.pow(base, roundNb);
      double roundM2 = java.lang.Math.pow(base, roundNb2);
      if (value > 0) {
        double power = java.lang.Math.floor(java.lang.Math.log(value) / java.lang.Math.log(base));
        if (java.lang.Math.abs(power) >= roundNb2) {
          string.append(java.lang.Math.rint(value/java.lang.Math.pow(base, power)*roundM)/roundM);
          String number = string.toString();
          while(number.endsWith("0") && number.indexOf('.')!=-1 && number.indexOf('E')==-1 && number.indexOf('e')==-1) number = number.substring(0,number.length()-1);
          if (number.endsWith(".")) number.substring(0,number.length()-1);
          string.append("E");
          string.append((int)power);
        }
        else {
          if (power <= 0) {
            string.append(java.lang.Math.rint(value*roundM2)/roundM2);
          }
          else {
            string.append(java.lang.Math.rint(value*roundM)/roundM);
          }
        }
      }
      else if (value == 0) {
        string.append("0"); // avoid to print -0
      }
      else {
        // The exponent of a negative number comes from its magnitude, so −12345 gives "-1.23E4";
        // adding 0.0 turns a rounded −0.0 into 0.0.
        double power = java.lang.Math.floor(java.lang.Math.log(-value) / java.lang.Math.log(base));
        if (java.lang.Math.abs(power) >= roundNb2) {
          string.append(0.0 + java.lang.Math.rint(value/java.lang.Math.pow(base, power)*roundM)/roundM); //+0.0 to prevent -0 issues
          String number = string.toString();
          while(number.endsWith("0") && number.indexOf('.')!=-1 && number.indexOf('E')==-1 && number.indexOf('e')==-1) number = number.substring(0,number.length()-1);
          if (number.endsWith(".")) number.substring(0,number.length()-1);
          string.append("E");
          string.append((int)power);
        }
        else {
          if (power <= 0) {
            string.append(0.0 + java.lang.Math.rint(value*roundM2)/roundM2);
          }
          else {
            string.append(0.0 + java.lang.Math.rint(value*roundM)/roundM);
          }
        }
      }
      // The final trim only touches plain decimals: "2.0" becomes "2", while any text with an
      // exponent is left as it is.
      String number = string.toString();
      while(number.endsWith("0") && number.indexOf('.')!=-1 && number.indexOf('E')==-1 && number.indexOf('e')==-1) number = number.substring(0,number.length()-1);
      if (number.endsWith(".")) number = number.substring(0,number.length()-1);
      return(number);
    }
    return("NaN");
  }

  /**
   * Answer of the function-type choice; the values tested in this class are function, parametric,
   * polar and sequential.
   */
  protected String getFunctionType(){
    if (getMedia(nameFunctionType) != null) {
      return(getMedia(nameFunctionType).getAnswer());
    }
    return(DEFAULT_FUNCTION_TYPE);
  }

  /**
   * Answer of the angle-type choice; initMode reads the choice media directly instead.
   */
  protected String getAngleType(){
    if (getMedia(nameAngleType) != null) {
      return(getMedia(nameAngleType).getAnswer());
    }
    return(DEFAULT_ANGLE_TYPE);
  }

  /**
   * Applies the six window fields to the figure only if min < max on both axes and both
   * graduations are positive. Each graduation also becomes the step and grid spacing, with unit
   * 1/graduation (2 gives 0.5). An unparsable field throws inside getDoubleValue before anything
   * is applied, and the exception is swallowed.
   */
  protected void setWindowRangeToGraph(){
    try {
      FigBase fig = (MediaFiged) getMedia(nameGraphic);
      double xMin = getDoubleValue(getMedia(nameXRangeMin));
      double xMax = getDoubleValue(getMedia(nameXRangeMax));
      double yMin = getDoubleValue(getMedia(nameYRangeMin));
      double yMax = getDoubleValue(getMedia(nameYRangeMax));
      double xGraduation = getDoubleValue(getMedia(nameXGraduation));
      double yGraduation = getDoubleValue(getMedia(nameYGraduation));
      if (xMin < xMax && yMin < yMax && xGraduation > 0 && yGraduation > 0){
        fig.changeRange(xMin, xMax, yMin, yMax);
        fig.FigureElements.SetXGraduation(xGraduation);
        fig.FigureElements.SetXGraduationUnit(1.0 / xGraduation);
        fig.FigureElements.SetXGraduationStep(xGraduation);
        fig.FigureElements.SetXGraduationGrid(xGraduation);
        fig.FigureElements.SetYGraduation(yGraduation);
        fig.FigureElements.SetYGraduationUnit(1.0 / yGraduation);
        fig.FigureElements.SetYGraduationStep(yGraduation);
        fig.FigureElements.SetYGraduationGrid(yGraduation);
        repaint();
      }
    }
    catch (Exception excep) {
    }
  }

  /**
   * Writes the range into the six window fields formatted by evalToStringTable; any exception is
   * ignored.
   */
  public void setWindowRangeToTab(double xMin, double xMax, double xGraduation, double yMin, double yMax, double yGraduation){
    try {
      getMedia(nameXRangeMin).setAnswer(evalToStringTable(xMin));
      getMedia(nameXRangeMax).setAnswer(evalToStringTable(xMax));
      getMedia(nameXGraduation).setAnswer(evalToStringTable(xGraduation));
      getMedia(nameYRangeMin).setAnswer(evalToStringTable(yMin));
      getMedia(nameYRangeMax).setAnswer(evalToStringTable(yMax));
      getMedia(nameYGraduation).setAnswer(evalToStringTable(yGraduation));
      repaint();
    }
    catch (Exception excep) {
    }
  }

  /**
   * Chooses round graduations for the current range: the visible one, or on the window sub-tab the
   * typed one, which is then applied. Each axis starts from 10 divisions; the step is replaced by
   * 2, 5 or 10 times a power of ten, and the division count drops while the labels would not fit
   * this panel's width or height. Results go to the figure and back into the graduation fields.
   */
  protected void autoScaleWindow() {
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    Graphics g = offGraphics2;
    g.setFont(FigBase.fontAxesXY);
    FontMetrics fm = g.getFontMetrics();
    double xMin = fig.FigureElements.ToCoordGridX(fig.mouseX(0));
    double xMax = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width));
    double yMin = fig.FigureElements.ToCoordGridY(fig.mouseY(fig.size().height));
    double yMax = fig.FigureElements.ToCoordGridY(fig.mouseY(0));
    if (currentSubTab.equals("tabs_window")){
      xMin = getDoubleValue(getMedia(nameXRangeMin));
      xMax = getDoubleValue(getMedia(nameXRangeMax));
      yMin = getDoubleValue(getMedia(nameYRangeMin));
      yMax = getDoubleValue(getMedia(nameYRangeMax));
    }

    if (xMin < xMax && yMin < yMax) {
      if (currentSubTab.equals("tabs_window")) fig.changeRange(xMin, xMax, yMin, yMax);

      // x examples: 20 units over 10 divisions gives 2, kept as 2; 37 units gives 3.7, whose
      // leading digit 3 selects 5; 70 units gives 7, which is above 5 and becomes 10.
      double nbDivisionX = 10;
      double graduation = (xMax - xMin) / nbDivisionX;
      double power = java.lang.Math.floor(java.lang.Math.log(graduation) / java.lang.Math.log(10));
      double div = java.lang.Math.floor(graduation / java.lang.Math.pow(10, power));
      if (div > 5) {
        div = 1;
        power = power + 1;
      }
      else if (div > 2) {
        div = 5;
      }
      else {
        div = 2;
      }
      graduation = div * java.lang.Math.pow(10, power);
      // Room for the axis name before the first label; each label then needs its width plus 5
      // pixels.
      double size = fm.stringWidth("x") + 3; // for the wording of the first axis
      // Each pass removes one division and rounds again, stopping at one division.
      while(nbDivisionX * (fm.stringWidth(fig.doubleToString(graduation))+5) + size + 10 > size().width && nbDivisionX >= 2) {
        nbDivisionX--;
        graduation = (xMax - xMin) / nbDivisionX;
        power = java.lang.Math.floor(java.lang.Math.log(graduation) / java.lang.Math.log(10));
        div = java.lang.Math.floor(graduation / java.lang.Math.pow(10, power));
        if (div > 5) {
          div = 1;
          power = power + 1;
        }
        else if (div > 2) {
          div = 5;
        }
        else {
          div = 2;
        }
        graduation = div * java.lang.Math.pow(10, power);
      }
      fig.FigureElements.SetXGraduation(graduation);
      fig.FigureElements.SetXGraduationUnit(1.0 / graduation);
      fig.FigureElements.SetXGraduationStep(graduation);
      fig.FigureElements.SetXGraduationGrid(graduation);
      getMedia(nameXGraduation).setAnswer(evalToStringTable(graduation));

      // For y the count is reduced first, by text height, and the rounding happens once
      // afterwards.
      double nbDivisionY = 10;
      graduation = (yMax - yMin) / nbDivisionY;
      size = fm.getHeight() + 3; // for the wording of the first axis
      // Each y label needs the font height plus 4 pixels.
      while(nbDivisionY * (fm.getHeight() + 4) + size > size().height && nbDivisionY >= 2) {
        nbDivisionY--;
        graduation = (yMax - yMin) / nbDivisionY;
      }
      power = java.lang.Math.floor(java.lang.Math.log(graduation) / java.lang.Math.log(10));
      div = java.lang.Math.floor(graduation / java.lang.Math.pow(10, power));
      if (div > 5) {
        div = 1;
        power = power + 1;
      }
      else if (div > 2) {
        div = 5;
      }
      else {
        div = 2;
      }
      graduation = div * java.lang.Math.pow(10, power);
      fig.FigureElements.SetYGraduation(graduation);
      fig.FigureElements.SetYGraduationUnit(1.0 / graduation);
      fig.FigureElements.SetYGraduationStep(graduation);
      fig.FigureElements.SetYGraduationGrid(graduation);
      getMedia(nameYGraduation).setAnswer(evalToStringTable(graduation));

      fig.setModified(true);
      repaint();
    }
  }

  /**
   * Resets the figure's zoom and sets both axes' graduation, unit, step and grid back to the
   * scales captured at start.
   */
  protected void resetZoom() {
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    fig.ResetZoom();
    fig.FigureElements.SetXGraduation(scaleXInitial);
    fig.FigureElements.SetXGraduationUnit(1.0 / scaleXInitial);
    fig.FigureElements.SetXGraduationStep(scaleXInitial);
    fig.FigureElements.SetXGraduationGrid(scaleXInitial);
    fig.FigureElements.SetYGraduation(scaleYInitial);
    fig.FigureElements.SetYGraduationUnit(1.0 / scaleYInitial);
    fig.FigureElements.SetYGraduationStep(scaleYInitial);
    fig.FigureElements.SetYGraduationGrid(scaleYInitial);
    fig.repaintFigure();
  }

  // fills the choice with the checked equations and returns the number of the selected one
  protected int initChoiceCurve(String input, int minEquation){
      // Each option is labelled by fullNameEquation and valued by the equation number mod 10; the
      // entry at index minEquation is selected, or the last one if the list is shorter. With
      // equations 1, 2, 3 and minEquation 1 it selects and returns 2; with only equation 1 it
      // returns 1. With none, the only option is emptyChoiceOption valued '0' and 0 is returned;
      // errors are logged and the answer found so far is returned.
      int answer=0;
      try {
			MediaChoice choice = (MediaChoice) getMedia(input);
			String  value = "";
			int nbEq = 0;
			int nbEquation = equationList.size();
			StringBuffer optionText = new StringBuffer(); // the name of the option in the choice
			StringBuffer answerText = new StringBuffer(); // is the value which is associate with the option
			for(int index = 0; index < nbEquation; index++) {
				nbEq = ((Integer) ((Vector) equationList.elementAt(index)).elementAt(0)).intValue()%10;
				if (index <= minEquation) {
					value = String.valueOf(nbEq);
					answer = nbEq;
				}
				if (index != 0) {
					optionText.append(",");
					answerText.append(",");
				}
				optionText.append("'");
				optionText.append(fullNameEquation(String.valueOf(nbEq)));
				optionText.append("'");
				answerText.append("'");
				answerText.append(nbEq);
				answerText.append("'");
				
			}
			if (nbEquation == 0) { //if no equation is selected
				value = "0";
				optionText.append("'");
				optionText.append(emptyChoiceOption);
				optionText.append("'");
				answerText.append("'0'");				
			}
			// updateValue gets [selected value, quoted values joined by commas, quoted labels
			// joined by commas], e.g. "2", "'1','2'", "'Y1','Y2'".
			Vector vec2  = new Vector(3);
			vec2.addElement(value);
			vec2.addElement( answerText.toString());
			vec2.addElement(optionText.toString());
			choice.updateValue(vec2);
	      
      }catch (Exception e){
			error("An error occurred in graphcalculator.PP2Manager.initChoiceCurve()");
			e.printStackTrace(System.out);
      }
      return(answer);
    }

  /**
   * Same as newZero(initToolPoint, true), which also places the range tool.
   */
  protected void newZero(boolean initToolPoint) { newZero(initToolPoint,true); }

  /**
   * Prepares the zero search: point elements are cleared and the checked list re-read. With
   * initToolPoint the curve choice is refilled and the bounds lie one grid unit either side of the
   * figure's centre; otherwise curve and bounds come from the fields, and reversed bounds are
   * swapped in the fields too, so left 3 and right −1 become −1 and 3. The bounds are converted to
   * screen x for startToolTick, which runs only when initTick is true.
   */
  protected void newZero(boolean initToolPoint, boolean initTick){
    modifyGraph(false, true);
    equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    getMedia(nameResultZero).setAnswer(" ");
    int curve = 0;
    double leftBound = 0;
    double rightBound = 0;
    if (initToolPoint) {
      curve = initChoiceCurve(nameCurveZero, 0);
      leftBound = fig.mouseX(fig.FigureElements.ToCoordScreenX(fig.FigureElements.ToCoordGridX(fig.size().width/2)-1));
      rightBound = fig.mouseX(fig.FigureElements.ToCoordScreenX(fig.FigureElements.ToCoordGridX(fig.size().width/2)+1));
    }
    else {
      // The choice's answer is the equation number as text.
      curve = new Integer(getMedia(nameCurveZero).getAnswer());
      leftBound = getDoubleValue(getMedia(nameLeftBoundZero));
      rightBound = getDoubleValue(getMedia(nameRightBoundZero));
      if (leftBound > rightBound) {
        getMedia(nameLeftBoundZero).setAnswer(formatDouble(rightBound));
        getMedia(nameRightBoundZero).setAnswer(formatDouble(leftBound));
        double temp = leftBound;
        leftBound = rightBound;
        rightBound = temp;
        leftBound = fig.FigureElements.ToCoordScreenX(leftBound);
        rightBound = fig.FigureElements.ToCoordScreenX(rightBound);
      }
      else {
        leftBound = fig.FigureElements.ToCoordScreenX(leftBound);
        rightBound = fig.FigureElements.ToCoordScreenX(rightBound);
      }
    }
    if(initTick)startToolTick(curve, leftBound, rightBound);
  }

  /**
   * Same preparation for the extremum search, except that typed bounds are passed on in the order
   * they were entered.
   */
  protected void newExtrema(boolean initToolPoint){
    modifyGraph(false, true);
    equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    getMedia(nameResultExtrema).setAnswer(" ");
    int curve = 0;
    double leftBound = 0;
    double rightBound = 0;
    if (initToolPoint) {
      curve = initChoiceCurve(nameCurveExtrema, 0);
      leftBound = fig.mouseX(fig.FigureElements.ToCoordScreenX(fig.FigureElements.ToCoordGridX(fig.size().width/2)-1));
      rightBound = fig.mouseX(fig.FigureElements.ToCoordScreenX(fig.FigureElements.ToCoordGridX(fig.size().width/2)+1));
    }
    else {
      curve = new Integer(getMedia(nameCurveExtrema).getAnswer());
      leftBound = fig.FigureElements.ToCoordScreenX(getDoubleValue(getMedia(nameLeftBoundExtrema)));
      rightBound = fig.FigureElements.ToCoordScreenX(getDoubleValue(getMedia(nameRightBoundExtrema)));
    }
    startToolTick(curve, leftBound, rightBound);
  }

  /**
   * Prepares the intersection search. With initToolPoint the first choice selects the first
   * checked equation and the second choice the next one, or the same one if only one is checked,
   * and the guess is the figure's centre x; otherwise both curves and the guess come from the
   * fields.
   */
  protected void newIntersection(boolean initToolPoint){
    modifyGraph(false, true);
    equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    getMedia(nameResultIntersection).setAnswer(" ");
    int curve1 = 0;
    int curve2 = 0;
    double guessPoint = 0;
    if (initToolPoint) {
      curve1 = initChoiceCurve(nameFirstCurveIntersection, 0);
      curve2 = initChoiceCurve(nameSecondCurveIntersection, 1);
      guessPoint = fig.mouseX(fig.size().width/2);
    }
    else {
      curve1 = new Integer(getMedia(nameFirstCurveIntersection).getAnswer());
      curve2 = new Integer(getMedia(nameSecondCurveIntersection).getAnswer());
      guessPoint = fig.FigureElements.ToCoordScreenX(getDoubleValue(getMedia(nameGuessPointIntersection)));
    }
    startToolFindIntersection(curve1, curve2, guessPoint);
  }

  /**
   * Fills the curve choice and sets the point field to the grid x at the figure's centre as plain
   * Double text; no tool is placed.
   */
  protected void newValue(){
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    getMedia(nameResultValue).setAnswer(" ");
    int curve = initChoiceCurve(nameCurveValue, 0);
    double point = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width/2));
    getMedia(namePointValue).setAnswer(String.valueOf(point));
  }

  /**
   * Attaches a range tool to the curve with ID 1000 + curve. When the figure has started, or curve
   * is 0, the curve element is looked up and addFeRange gets its screen bounds directly; otherwise
   * addFeRange gets only the ID and the number it returns is kept in currentRangeNb for
   * initCurrentRange. Event 6288 follows either call, then the bound fields are refreshed.
   */
  protected void startToolTick(int curve, double leftBound, double rightBound){
    try {
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      if (curve == 0 || fig.startEnd) {
        ContainerFEIterator p = fig.FigureElements.getIterator();
        while(!p.isLast()) {
          if (p.Current().GetID() == 1000+curve) {
            currentRange = fig.addFeRange(p.Current(), leftBound, rightBound);
            fig.OnEvent(6288);
          }
          p.Next();
        }
      }
      else {
        currentRangeNb = fig.addFeRange(1000+curve);
        fig.OnEvent(6288);
      }
      updateTicksNumber();
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.startToolTick()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Same scheme for the intersection tool: with a started figure both curves are looked up by ID
   * 1000 + number and the guess x is used; otherwise only the IDs are given and the returned
   * number is kept in currentFindIntersectionNb.
   */
  protected void startToolFindIntersection(int curve1, int curve2, double guessPoint){
    try {
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      if (curve1 == 0 || curve2 == 0 || fig.startEnd) {
        fe fe1 = null;
        fe fe2 = null;
        ContainerFEIterator p = fig.FigureElements.getIterator();
        while(!p.isLast()) {
          if (p.Current().GetID() == 1000+curve1) {
            fe1 = p.Current();
          }
          if (p.Current().GetID() == 1000+curve2) {
            fe2 = p.Current();
          }
          p.Next();
        }
        currentFindIntersection = fig.addFeFindIntersection(fe1, fe2, guessPoint);
        fig.OnEvent(6288);
      }
      else {
        currentFindIntersectionNb = fig.addFeFindIntersection(1000+curve1, 1000+curve2);
        fig.OnEvent(6288);
      }
      updateGuessPointNumber();
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.startToolFindIntersection()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Copies the range tool's screen bounds, as grid x, into the zero or extremum bound fields
   * according to currentSubTab, after trying to resolve a pending tool; with no tool it does
   * nothing.
   */
  protected void updateTicksNumber(){
    try {
      if (currentRange == null && currentRangeNb != -1) {
        initCurrentRange();
      }
      if (currentRange == null) return;
      FigBase fig = (MediaFiged) getMedia(nameGraphic);
      if (currentSubTab.equals("tabs_zero")){
        getMedia(nameLeftBoundZero).setAnswer(evalToStringTable(fig.FigureElements.ToCoordGridX(currentRange.GetX1())));
        getMedia(nameRightBoundZero).setAnswer(evalToStringTable(fig.FigureElements.ToCoordGridX(currentRange.GetX2())));
      }
      else if (currentSubTab.equals("tabs_extrema")){
        getMedia(nameLeftBoundExtrema).setAnswer(evalToStringTable(fig.FigureElements.ToCoordGridX(currentRange.GetX1())));
        getMedia(nameRightBoundExtrema).setAnswer(evalToStringTable(fig.FigureElements.ToCoordGridX(currentRange.GetX2())));
      }
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateTicksNumber()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Copies the intersection tool's x, as grid x, into the guess field.
   */
  protected void updateGuessPointNumber(){
    try {
      if (currentFindIntersection == null && currentFindIntersectionNb != -1) {
        initCurrentFindIntersection();
      }
      if (currentFindIntersection == null) return;
      FigBase fig = (MediaFiged) getMedia(nameGraphic);
      getMedia(nameGuessPointIntersection).setAnswer(evalToStringTable(fig.FigureElements.ToCoordGridX(currentFindIntersection.GetX())));
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateTicksNumber()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Reads back which curve the tool sits on and sets the matching choice to its ID minus 1000, so
   * a curve with ID 1002 selects 2.
   */
  protected void updateCurveSelected(){
    try {
      if (currentSubTab.equals("tabs_zero") || currentSubTab.equals("tabs_extrema")) {
        if (currentRange == null && currentRangeNb != -1) {
          initCurrentRange();
        }
        if (currentSubTab.equals("tabs_zero")) {
          getMedia(nameCurveZero).setAnswer(String.valueOf(currentRange.GetFEP().GetID()-1000));
        }
        else if (currentSubTab.equals("tabs_extrema")) {
          getMedia(nameCurveExtrema).setAnswer(String.valueOf(currentRange.GetFEP().GetID()-1000));
        }
      }
      else {
        if (currentFindIntersection == null && currentFindIntersectionNb != -1) {
          initCurrentFindIntersection();
        }
        if (currentFindIntersection == null) return;
        getMedia(nameFirstCurveIntersection).setAnswer(String.valueOf(currentFindIntersection.GetFE1().GetID()-1000));
        getMedia(nameSecondCurveIntersection).setAnswer(String.valueOf(currentFindIntersection.GetFE2().GetID()-1000));
      }
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateCurveSelected()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Applies typed bounds to the range tool. Each bound is clamped to the visible x range and the
   * clamped value is written back to its field: on a view from −10 to 10, a left bound of −15
   * becomes −10. The smaller bound goes to X1 and the larger to X2 as screen x, then the tool is
   * recalculated.
   */
  protected void updateTicks(){
    try {
      if (currentRange == null && currentRangeNb != -1) {
        initCurrentRange();
      }
      if (currentRange == null) return;
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      String leftBoundName = nameLeftBoundZero;
      String rightBoundName = nameRightBoundZero;
      if (currentSubTab.equals("tabs_extrema")) {
        leftBoundName = nameLeftBoundExtrema;
        rightBoundName = nameRightBoundExtrema;
      }
      // Visible grid limits from the figure's left and right pixel edges.
      double leftBoundScreen = fig.FigureElements.ToCoordGridX(fig.mouseX(0));
      double rightBoundScreen = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width));
      double leftBound = getDoubleValue(getMedia(leftBoundName));
      if (leftBound < leftBoundScreen) {
        leftBound = leftBoundScreen; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(leftBoundName).setAnswer(formatDouble(leftBound));
      }
      else if (leftBound > rightBoundScreen) {
        leftBound = rightBoundScreen; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(leftBoundName).setAnswer(formatDouble(leftBound));
      }
      double rightBound = getDoubleValue(getMedia(rightBoundName));
      if (rightBound < leftBoundScreen) {
        rightBound = leftBoundScreen; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(rightBoundName).setAnswer(formatDouble(rightBound));
      }
      else if (rightBound > rightBoundScreen) {
        rightBound = rightBoundScreen; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(rightBoundName).setAnswer(formatDouble(rightBound));
      }
      if (leftBound > rightBound) {
        currentRange.SetX1(fig.FigureElements.ToCoordScreenX(rightBound));
        currentRange.SetX2(fig.FigureElements.ToCoordScreenX(leftBound));
      }
      else {
        currentRange.SetX1(fig.FigureElements.ToCoordScreenX(leftBound));
        currentRange.SetX2(fig.FigureElements.ToCoordScreenX(rightBound));
      }
      currentRange.Recalc();
      fig.repaintFigure();
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateTicks()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Clamps the typed guess to the visible x range in the same way, writes a clamped value back as
   * Double text, then moves the tool there and recalculates it.
   */
  protected void updateGuessPoint(){
    try {
      if (currentFindIntersection == null && currentFindIntersectionNb != -1) {
        initCurrentFindIntersection();
      }
      if (currentFindIntersection == null) return;
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      double guessPoint = getDoubleValue(getMedia(nameGuessPointIntersection));
      double guessPointScreenMin = fig.FigureElements.ToCoordGridX(fig.mouseX(0));
      double guessPointScreenMax = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width));
      if (guessPoint < guessPointScreenMin) {
        guessPoint = guessPointScreenMin; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(nameGuessPointIntersection).setAnswer(String.valueOf(guessPoint));
      }
      else if (guessPoint > guessPointScreenMax) {
        guessPoint = guessPointScreenMax; //it is a grided value, we can test directly the >< between scgv and mgv
        getMedia(nameGuessPointIntersection).setAnswer(String.valueOf(guessPoint));
      }
      currentFindIntersection.SetX(fig.FigureElements.ToCoordScreenX(guessPoint));
      currentFindIntersection.Recalc();
      fig.repaintFigure();
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateTicks()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Re-attaches the range tool to the curve with ID 1000 + curveNumber; if no element has that ID
   * the tool keeps its curve.
   */
  protected void updateCurve(int curveNumber){
    try {
      if (currentRange == null && currentRangeNb != -1) {
        initCurrentRange();
      }
      if (currentRange != null) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        ContainerFEIterator p = fig.FigureElements.getIterator();
        while(!p.isLast()) {
          if (p.Current().GetID() == 1000+curveNumber) {
            currentRange.SetFEP(p.Current());
            currentRange.Recalc();
          }
          p.Next();
        }
        fig.repaintFigure();
      }
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateCurve()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * choice 1 replaces the first curve of the intersection tool and any other value the second; the
   * tool is recalculated either way.
   */
  protected void updateCurve(int curveNumber, int choice){
    try {
      if (currentFindIntersection == null && currentFindIntersectionNb != -1) {
        initCurrentFindIntersection();
      }
      if (currentFindIntersection != null) {
        MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
        ContainerFEIterator p = fig.FigureElements.getIterator();
        while(!p.isLast()) {
          if (p.Current().GetID() == 1000+curveNumber) {
            if (choice == 1) {
              currentFindIntersection.SetFE1(p.Current());
            }
            else {
              currentFindIntersection.SetFE2(p.Current());
            }
          }
          p.Next();
        }
        currentFindIntersection.Recalc();
        fig.repaintFigure();
      }
    }
    catch (Exception excep) {
    	error("An error occurred in graphcalculator.PP2Manager.updateCurve()");
		excep.printStackTrace(System.out);
    }
  }

  /**
   * Finds the feRange element whose ID equals currentRangeNb, but only once the figure has
   * started; until then currentRange stays null. Event 6288 is sent again when it is found.
   */
  protected void initCurrentRange(){
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    if (fig.startEnd) {
      ContainerFEIterator p = fig.FigureElements.getIterator();
      while(!p.isLast()) {
        if (p.Current().GetID() == currentRangeNb && p.Current() instanceof feRange) {
          currentRange = (feRange) p.Current();
          fig.OnEvent(6288);
        }
        p.Next();
      }
    }
  }

  /**
   * Finds the feFindIntersection element whose ID equals currentFindIntersectionNb, under the same
   * condition as initCurrentRange.
   */
  protected void initCurrentFindIntersection(){
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    if (fig.startEnd) {
      ContainerFEIterator p = fig.FigureElements.getIterator();
      while(!p.isLast()) {
        if (p.Current().GetID() == currentFindIntersectionNb && p.Current() instanceof feFindIntersection) {
          currentFindIntersection = (feFindIntersection) p.Current();
          fig.OnEvent(6288);
        }
        p.Next();
      }
    }
  }

  /**
   * Applies the mode sub-tab: switches the menubar unless the calculator is the current target,
   * swaps in the equation media through changeTabDisplay, and sets the x table header to X, T or θ
   * for function, parametric or polar. Zeroing nbEquationChecked makes modifyTable rebuild unless
   * no equation is checked, and the visible table or graph is then redrawn from the new list.
   */
  protected void initMode(){
    nbEquationChecked = 0;
    if (getFunctionType().equals("function")) {
      if (!currentMediaOnTab.equals(nameCalculator)) {
        changeButtonDisplay("menu_function");
      }
      changeTabDisplay(nameEquationFunction);
      changeTableDisplay(variableX);
    }
    else if (getFunctionType().equals("parametric")) {
      if (!currentMediaOnTab.equals(nameCalculator)) {
        changeButtonDisplay("menu_parametric");
      }
      changeTabDisplay(nameEquationParametric);
      changeTableDisplay(variableT);
    }
    else if (getFunctionType().equals("polar")) {
      if (!currentMediaOnTab.equals(nameCalculator)) {
        changeButtonDisplay("menu_polar");
      }
      changeTabDisplay(nameEquationPolar);
      changeTableDisplay(variableTheta);
    }
    // Any answer other than "radian" is taken as degrees, giving the factor π/180.
    if (getMedia(nameAngleType).getAnswer().equals("radian")) {
      radian = 1;
    }
    else {
      radian = Math.PI / 180.0;
    }
    ((MediaFiged) getMedia(nameGraphic)).SetRadian(radian);

    // Read after changeTabDisplay, so the list comes from the equation media of the new mode.
    equationList = ((EquationTabed) getMedia(nameEquation)).getCheckEquation();
    if (currentMediaOnTab.equals(nameTable)) { // we need to display the new table or the new graph
      modifyTable();
    }
    else if (currentMediaOnTab.equals(nameGraphic)){
      modifyGraph(false, false);
    }
    getMedia(currentMediaOnTab).setModified(true);
    repaint();
  }

  /**
   * In oldMode the menubar media is restarted on the named menu; otherwise it gets a changeInside
   * message whose data is the page parameter named nameMenubarX:nameTabs, e.g. "xBut:menu_polar"
   * with the default name.
   */
  protected void changeButtonDisplay(String nameTabs) {
    if(oldMode){
      ((MediaMenubar)getMedia(nameMenubarX)).startAgain(nameTabs);
      ((MediaMenubar)getMedia(nameMenubarX)).repaint();
    }
    else{
      String parameter = getParameter(nameMenubarX + ":" + nameTabs);
      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, nameMenubarX, "changeInside", parameter);
    }
    
  }

  /**
   * Swaps the current equation media and nameTabs in the tab container's list (slot 10 of the
   * container's mediaHash entry, the container being named in slot 7 of the equation's entry). If
   * the current equation media is listed in slot 0, nameTabs takes its place there, gets the
   * cursor and becomes the event target. nameEquation is then set to nameTabs; nothing changes
   * when the names are equal.
   */
  protected void changeTabDisplay(String nameTabs) {
    Vector master = (Vector)mediaHash.get(nameEquation);
    Vector theTabs = (Vector)mediaHash.get(master.elementAt(7));
    // The index is taken before the swap, because the next lines overwrite that position.
    int index = ((Vector)theTabs.elementAt(10)).indexOf(nameEquation);
    if(!nameEquation.equals(nameTabs)){
      ((Vector)theTabs.elementAt(10)).setElementAt(nameEquation,((Vector)theTabs.elementAt(10)).indexOf(nameTabs));
      ((Vector)theTabs.elementAt(10)).setElementAt(nameTabs,index);
      if(((Vector)theTabs.elementAt(0)).contains(nameEquation)){
        ((Vector)theTabs.elementAt(0)).setElementAt(nameTabs,0);
        getMedia(nameEquation).lostCursor();
        getMedia(nameTabs).gainedCursor();
        keyCursor = keyVect.indexOf(nameTabs);
        currentMediaOnTab = nameTabs;
      }
      nameEquation = nameTabs;
    }
  }

  /**
   * Sets the header cell of the x column, e.g. to T in parametric mode, and marks the media for
   * redraw.
   */
  protected void changeTableDisplay(String nameText){
   ((MediaTabed) getMedia(nameTableX)).cells[0][0].setAnswer(nameText);
   getMedia(nameTableX).setModified(true);
  }

  /**
   * Re-syncs the curves, ends the current tool and, for a found point, adds it on the figure at
   * its screen position and writes "x=… y=…" with bold values from evalToStringTable; the spacing
   * around '=' depends on a Pack.removeFix check. A null point shows the no-solution text for zero
   * and intersection searches and leaves other result fields unchanged.
   */
  protected void displaySolution(double point[], String valueAnswer) {
    modifyGraph(false, false);
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    fig.NoTool();
    if (point != null) {
      double xs = fig.FigureElements.ToCoordScreenX(point[0]);
      double ys = fig.FigureElements.ToCoordScreenY(point[1]);
      fig.addPoint(xs, ys);
	  if(Pack.removeFix("fix0502") || Pack.removeFix("fix0502d")){
	    getMedia(valueAnswer).setAnswer("x=<b>" + evalToStringTable(point[0]) + "</b> y=<b>" + evalToStringTable(point[1]) + "</b>");
      }
	  else
	    getMedia(valueAnswer).setAnswer("x = <b>" + evalToStringTable(point[0]) + "</b> y = <b>" + evalToStringTable(point[1]) + "</b>");    
    }
    else {
      if (valueAnswer.equals(nameResultZero)) {
        getMedia(valueAnswer).setAnswer(noZeroSolutionText);
      }
      else if (valueAnswer.equals(nameResultIntersection)) {
        getMedia(valueAnswer).setAnswer(noIntersectionSolutionText);
      }
    }
    repaint();
  }

  /**
   * Evaluates the chosen curve at the typed x and shows the point; if the figure has not started
   * or no element has ID 1000 + choice, y stays 0 and that point is still shown.
   */
  protected void searchValue(){
    MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
    int idFunction = new Integer(getMedia(nameCurveValue).getAnswer()).intValue();
    double xxCoord = getDoubleValue(getMedia(namePointValue));
    double point[] = new double[2];
    point[0] = xxCoord;
    point[1] = 0;
    if (fig.startEnd) {
      ContainerFEIterator p = fig.FigureElements.getIterator();
      while(!p.isLast()) {
        if (p.Current().GetID() == 1000+idFunction) {
          point[1] = ((feFunction) p.Current()).GetValue(xxCoord);
        }
        p.Next();
      }
    }
    displaySolution(point, nameResultValue);
  }

  /**
   * Unless Pack.removeFix("fix0514") is true, the fields are re-read through newZero without
   * placing a new tool. The tool's bounds are written back as grid x and the curve is asked for a
   * ZERO between them. A result whose |y| exceeds epsilon counts as no zero; an accepted y is set
   * to exactly 0, so 3e-12 is shown as 0.
   */
  protected void searchZero(){
	if(!Pack.removeFix("fix0514"))
		newZero(false,false);
    if (currentRange == null && currentRangeNb != -1) {
      initCurrentRange();
    }
    if (currentRange != null) {
      FigBase fig = (MediaFiged) getMedia(nameGraphic);
      double leftBound = fig.FigureElements.ToCoordGridX(currentRange.GetX1());
      double rightBound = fig.FigureElements.ToCoordGridX(currentRange.GetX2());
      getMedia(nameLeftBoundZero).setAnswer(formatDouble(leftBound));
      getMedia(nameRightBoundZero).setAnswer(formatDouble(rightBound));
      double point[] = ((feFunction) currentRange.GetFEP()).getExtremum(leftBound, rightBound, feFunction.ZERO);
      if (java.lang.Math.abs(point[1]) > epsilon) point = null;
	  else point[1] = 0.0;
      displaySolution(point, nameResultZero);
    }
  }

  /**
   * Same flow for a minimum or maximum, without the epsilon test. A null result shows the min or
   * max no-solution text, unless Pack.removeFix("fix0501b") is true, in which case displaySolution
   * receives it.
   */
  protected void searchExtremum(int minMax){
    if (currentRange == null && currentRangeNb != -1) {
      initCurrentRange();
    }
    if (currentRange != null) {
      FigBase fig = (MediaFiged) getMedia(nameGraphic);
      double leftBound = fig.FigureElements.ToCoordGridX(currentRange.GetX1());
      double rightBound = fig.FigureElements.ToCoordGridX(currentRange.GetX2());
      getMedia(nameLeftBoundExtrema).setAnswer(formatDouble(leftBound));
      getMedia(nameRightBoundExtrema).setAnswer(formatDouble(rightBound));
      double point[] = ((feFunction) currentRange.GetFEP()).getExtremum(leftBound, rightBound, minMax);
      if (!Pack.removeFix("fix0501b") && point == null) {
        if (minMax == feFunction.MINIMUM) {
          getMedia(nameResultExtrema).setAnswer(noMinExtremaSolutionText);
        }
        else if (minMax == feFunction.MAXIMUM) {
          getMedia(nameResultExtrema).setAnswer(noMaxExtremaSolutionText);
        }
      }
      else {
        displaySolution(point, nameResultExtrema);
      }
    }
  }

  /**
   * Searches the whole visible x range for where the tool's two curves meet, starting from the
   * tool's x. The point is kept only if the two curves differ there by at most epsilon; otherwise
   * the no-solution text is shown.
   */
  protected void searchIntersection(){
	if(!Pack.removeFix("fix0325"))
		newIntersection(false);
    if (currentFindIntersection == null && currentFindIntersectionNb != -1) {
      initCurrentFindIntersection();
    }
    if (currentFindIntersection != null) {
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      double leftBound = fig.FigureElements.ToCoordGridX(fig.mouseX(0));
      double rightBound = fig.FigureElements.ToCoordGridX(fig.mouseX(fig.size().width));
      feFunction fe1 = (feFunction) currentFindIntersection.GetFE1();
      feFunction fe2 = (feFunction) currentFindIntersection.GetFE2();
      double guessPoint = fig.FigureElements.ToCoordGridX(currentFindIntersection.GetX());
	  if(fe1 != null || Pack.removeFix("fix0167")){
        double point[] = fe1.getIntersection(leftBound, rightBound, fe2, guessPoint);
        if (java.lang.Math.abs(fe1.GetValue(point[0]) - fe2.GetValue(point[0])) > epsilon) point = null;
        displaySolution(point, nameResultIntersection);
      }
    }
  }

  /**
   * Parses the recall parameter, made of clauses such as graphic='…' and
   * action=searchZero,function=1001,xmin=-2,xmax=3; . For graphic the text between quotes is
   * copied almost as written and stored as parameter nameGraphic:RECALL; for action the type and
   * each name=value pair go into the action table, numbers as Double, and doAction is set so paint
   * runs it later. Parse problems are reported through error and parsing goes on.
   */
  protected void initRecall(String recall) {
    StreamTokenizer tokenizer = new StreamTokenizer(new StringReader(recall));
     // Only the space separates tokens; other characters from 33 up form words, except the four
     // marks below and the digits, '.' and '-' that parseNumbers turns into numbers.
     tokenizer.whitespaceChars(32,32);
    tokenizer.wordChars(33,255);
    tokenizer.ordinaryChar('\'');
    tokenizer.ordinaryChar('=');
    tokenizer.ordinaryChar(';');
    tokenizer.ordinaryChar(',');
    tokenizer.parseNumbers();
    try {
      while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
        if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
          StringBuffer choiceText = new StringBuffer();
          if (tokenizer.sval.equals("graphic")) {
            if (tokenizer.nextToken() != '=') {
              error("error in parsing : '=' expected after keyword 'graphic' in the recall");
            }
            // we read manually all the tokens in the recall until the next '
            try {
              // Switches to a raw syntax for the quoted text: no whitespace, comments or numbers,
              // and only ' and \ stand alone.
              tokenizer.resetSyntax();
              tokenizer.wordChars(33,255);
              tokenizer.ordinaryChar('\'');
              tokenizer.ordinaryChar('\\');
              if (tokenizer.nextToken() != '\'') {
                error("error in recall graphic: it must start with '");
              }
              while (tokenizer.nextToken() != '\'') {
                if (tokenizer.ttype == StreamTokenizer.TT_EOF) {
                  error("error in recall graphic: it doesn't finish by '");
                  break;
                }
                // A backslash escape: two backslashes in a row add three backslashes to the text,
                // a backslash before a quote adds only the quote, and before anything else it adds
                // two backslashes and then that token.
                if (tokenizer.ttype == '\\') {
                  if (tokenizer.nextToken() == '\\') {
                    choiceText.append("\\\\\\");
                  }
                  else if (tokenizer.ttype == '\'') {
                    choiceText.append("'");
                  }
                  else {
                    choiceText.append("\\\\");
                    if (tokenizer.sval == null) { // for any strange character
                      choiceText.append(" ");
                    }
                    else {
                      choiceText.append(tokenizer.sval);
                    }
                  }
                }
                else {
                  // Ordinary tokens carry no sval, so each such character, including a space, is
                  // kept as one space.
                  if (tokenizer.sval == null) { // for any strange character
                    choiceText.append(" ");
                  }
                  else {
                    choiceText.append(tokenizer.sval);
                  }
                }
              }
              tokenizer.resetSyntax();
              tokenizer.parseNumbers();
		      tokenizer.slashSlashComments(true);
		      tokenizer.slashStarComments(true);
			  tokenizer.whitespaceChars(32,32);
			  tokenizer.wordChars(33,255);
			  tokenizer.ordinaryChar('\'');
			  tokenizer.ordinaryChar('=');
			  tokenizer.ordinaryChar(';');
			  tokenizer.ordinaryChar(',');
            }
            catch (IOException excep) {
              error("parsing error in recall graphic");
            }
            // With the default name this is parameter graphic:RECALL.
            setParameter(nameGraphic+":RECALL",choiceText.toString());
          }
          else if (tokenizer.sval.equals("action")) {
            if (tokenizer.nextToken() != '=') {
              error("error in parsing : '=' expected after keyword 'action' in the recall");
            }
            if (tokenizer.nextToken() != StreamTokenizer.TT_WORD) {
              error("error in parsing : an action is expected after keyword 'action' in the recall");
            }
            action.put("type", tokenizer.sval);
            // Pairs are read until ';' or the end of input, each expected to start with a comma.
            while (tokenizer.nextToken() != ';' && tokenizer.ttype != StreamTokenizer.TT_EOF) {
              if (tokenizer.ttype != ',') {
                error("error in parsing : ',' expected after keyword 'action' in the recall");
              }
              tokenizer.nextToken();
              String name = tokenizer.sval;
              if (tokenizer.nextToken() != '=') {
                error("error in parsing : '=' expected after keyword 'action' in the recall after " + name);
              }
              if (tokenizer.nextToken() == StreamTokenizer.TT_WORD) {
                action.put(name, tokenizer.sval);
              }
              else if (tokenizer.ttype == StreamTokenizer.TT_NUMBER) {
                action.put(name, new Double(tokenizer.nval));
              }
              else {
                error("error in parsing : in 'action' bad recall after " + name);
              }
            }
            // Set even when part of the clause failed to parse.
            doAction = true;
          }
        }
      }
    }
    catch (IOException excep) {
      System.out.println("PP2Manager: error in recall");
      excep.printStackTrace(System.out);
    }
  }

  /**
   * Runs a recalled search once the figure has started. function and function2 are full figure IDs
   * such as 1001; zero, minimum and maximum use the recalled xmin and xmax, while an intersection
   * searches the figure's whole x range from xguess. Both elements are found by ID and the result
   * is added as a point at its screen position, with no text and no epsilon check.
   */
  protected void initAction() {
    if (action.get("type") != null) {
      MediaFiged fig = (MediaFiged) getMedia(nameGraphic);
      double point[] = new double[2];
      double xMin = 0;
      double xMax = 0;
      double zeroGuess = 0;
      // 1000 stays the second ID unless an intersection supplies function2.
      int fct2 = 1000;
      int fct1 = (int) ((Double) action.get("function")).doubleValue();
      if (action.get("type").equals("searchZero") || action.get("type").equals("searchMinimum") || action.get("type").equals("searchMaximum")) {
        xMin = ((Double) action.get("xmin")).doubleValue();
        xMax = ((Double) action.get("xmax")).doubleValue();
      }
      else if (action.get("type").equals("searchIntersection")) {
        fct2 = (int) ((Double) action.get("function2")).doubleValue();
        zeroGuess = ((Double) action.get("xguess")).doubleValue();
        xMin = fig.FigureElements.GetXRangeMin();
        xMax = fig.FigureElements.GetXRangeMax();
      }
      fe fe1 = null;
      fe fe2 = null;
      ContainerFEIterator p = fig.FigureElements.getIterator();
      while(!p.isLast()) {
        if (p.Current() != null && p.Current().GetID() == fct1) {
          fe1 = p.Current();
        }
        if (p.Current() != null && p.Current().GetID() == fct2) {
          fe2 = p.Current();
        }
        p.Next();
      }
      if (action.get("type").equals("searchZero")) {
        point = ((feFunction) fe1).getExtremum(xMin, xMax, feFunction.ZERO);
      }
      else if (action.get("type").equals("searchMinimum")) {
        point = ((feFunction) fe1).getExtremum(xMin, xMax, feFunction.MINIMUM);
      }
      else if (action.get("type").equals("searchMaximum")) {
        point = ((feFunction) fe1).getExtremum(xMin, xMax, feFunction.MAXIMUM);
      }
      else if (action.get("type").equals("searchIntersection")) {
        point = ((feFunction) fe1).getIntersection(xMin, xMax, (feFunction) fe2, zeroGuess);
      }
      double xs = fig.FigureElements.ToCoordScreenX(point[0]);
      double ys = fig.FigureElements.ToCoordScreenY(point[1]);
      fig.addPoint(xs, ys);
    }
  }

  /**
   * Parses a media answer as a double after MediaTools.removeAllCommas, trimming trailing zeros
   * and a trailing point from plain decimals, so "2.500" is parsed from "2.5" and "3." from "3".
   * Text that is not a number makes new Double throw NumberFormatException; callers such as
   * setWindowRangeToGraph catch it, others do not.
   */
  protected double getDoubleValue(MediaObjectInterface mediaObject){
    String answer = MediaTools.removeAllCommas(mediaObject.getAnswer());
    while(answer.endsWith("0") && answer.indexOf('.')!=-1 && answer.indexOf('E')==-1 && answer.indexOf('e')==-1) answer = answer.substring(0,answer.length()-1);
    if (answer.endsWith(".")) answer = answer.substring(0,answer.length()-1);
    return(new Double(answer).doubleValue());
  }

	/**
	 * Parses an integer after MediaTools.removeAllCommas; decimals or other text throw
	 * NumberFormatException.
	 */
	protected int getIntValue(MediaObjectInterface mediaObject){
    	String answer = MediaTools.removeAllCommas(mediaObject.getAnswer());
    	return(new Integer(answer).intValue());
    }

    /**
     * Rounds to roundDouble (9) decimals, then drops trailing zeros and the point: 2.0 gives "2"
     * and 0.1+0.2 gives "0.3". Double.toString uses E notation below 0.001 and from 10^7 up, e.g.
     * "1.0E7", and such text is left as it is; NaN and infinities give "NaN".
     */
    protected String formatDouble(double value){
    if (!Double.isNaN(value) && !Double.isInfinite(value)) {
      double base = 10.0;
      double roundM = java.lang.Math.pow(base, roundDouble);
      String answer = Double.toString(java.lang.Math.rint(value*roundM)/roundM);
      while(answer.endsWith("0") && answer.indexOf('.')!=-1 && answer.indexOf('E')==-1 && answer.indexOf('e')==-1) answer = answer.substring(0,answer.length()-1);
      if (answer.endsWith(".")) answer = answer.substring(0,answer.length()-1);
      return(answer);
    }
    return("NaN");
  }

}
