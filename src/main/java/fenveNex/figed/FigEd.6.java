package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.undo.UndoObjectInterface;

public class FigEd extends FigBase implements
		MouseListener, MouseMotionListener, KeyListener,
		MediaPrintable, UndoObjectInterface {
	private String chk1 = "";
	private String checkGraph = null;
	protected boolean graphDrawn = false;
	protected String notEnoughPointsInRange = "NotEnoughPoints";
	
	public String CheckGraph() {
		
		PD("CHECKING GRAPH!!!!!!!!!!!!!!!!!!!!!");
		// "Wrong" stays the result when everything matches and the counts suffice but chk1 is
		// neither "Correct" nor "NoCheck".
		checkGraph = "Wrong";
		
		// on garde la derniere fonction trouvee
		feFunction zfe = null;
		ContainerFEIterator era = FigureElements.getIterator();
		while (!era.isLast()) {
			// Only the last matching function is kept; graph functions are skipped unless
			// Pack.removeFix returns true.
			if (era.Current().isFunction() && (Pack.removeFix("fix0512") || !((feFunction)era.Current()).isGraphFunction())) {
				zfe = (feFunction)era.Current();
			}
			era.Next();
		}
		if (zfe == null)
		{
			// pas de fonction dans la fig -> pas de check !!!
			checkGraph = null;
			return null;	// -> pas de check !!!
		}
		
		boolean	fematch = true;
		int	cp  = 0;	// nb points
		int	cc = 0;		// nb asymp horizontales
		int	cs = 0;		// nb autres asymp (verticales et "slanted")
		
		if (zfe != null)
		{
			// il faut au moins getNbPoints() points dans un intervalle en x de largeur getMaxDist()
			if (zfe.getMaxDist() != -1)
			{
	    		boolean tokle = false;
	        	ContainerFEIterator era2 = FigureElements.getIterator();
	    		// Every qualifying point is tried as a window start, and the search stops at the
	    		// first window holding getNbPoints() points.
	    		while (!era2.isLast() && tokle == false)
	    		{
	    			if (isPointGraph(era2.Current()))
	    			{
	    				fePoint fpo = (fePoint)era2.Current();
	    				double xmin = FigureElements.ToCoordGridX(fpo.GetX());
	    				double xmax = xmin + zfe.getMaxDist();
	    				
	    				int cp2 = 0;
	    				ContainerFEIterator era3 = FigureElements.getIterator();
	    	    		while (!era3.isLast())
	    	    		{
	    	    			if (isPointGraph(era3.Current()))
	    	    			{
	    	    	    		fePoint fpo2 = (fePoint)era3.Current();
	    	    				double retx = FigureElements.ToCoordGridX(fpo2.GetX());
	    	    				// The window is half-open: with getMaxDist() 2 and a start point
	    	    				// at x=1, points with 1 ≤ x < 3 count, and the start point counts
	    	    				// itself.
	    	    				if (retx >= xmin && retx < xmax)
	    	    				{
	    	    					cp2++;
	    	    				}
	    	    			}
	    	    			era3.Next();
	    	    		}
	    	    		if (cp2 >= zfe.getNbPoints())
	    	    			tokle = true;
	    			}
	        		era2.Next();
	    		}
	    		if (tokle == false)
	    		{
					checkGraph = notEnoughPointsInRange;
					fematch = false;
	    		}
			}
			
    		ContainerFEIterator era2 = FigureElements.getIterator();
    		while (!era2.isLast())
    		{
    			fe	e2 = era2.Current();
    			if (isPointGraph(e2))
    			{
    				if (zfe.pointMatches(this,(fePoint)e2) == false)
    				{
						checkGraph = "WrongPoint";
    					fematch = false;
    				};
    			}
				if (e2.isSimpleAsymptote() && zfe.asymptoteMatches(this,(feSimpleAsymptote)e2) == false)
				{
					checkGraph = "WrongAsymptote";
					fematch = false;
				}
				if (e2.isSlantedAsymptote() && zfe.asymptoteMatches(this,(feSlantedAsymptote)e2) == false)
				{
					checkGraph = "WrongSlantedAsymptote";
					fematch = false;
				}

    			if (isPointGraph(e2))
    				cp++;
    			if (e2.isSimpleAsymptote())
    			{
    				// Vertical and horizontal asymptotes are counted apart, but only their sum
    				// cc+cs is compared.
    				if (((feSimpleAsymptote)e2).isHorizontal())
    					cc++;
    				else
    					cs++;
    			}
    			if (e2.isSlantedAsymptote())
    				cs++;
	        	era2.Next();
    		}
    		PD("=============  fematch="+fematch+"   cp="+cp+"  zfe.getNbPoints()="+zfe.getNbPoints()+"  checkGraph="+checkGraph);
			// These two checks run after the loop and overwrite any earlier mismatch code, so a
			// shortage of points or asymptotes is reported ahead of a wrong point or asymptote.
			if (cp < zfe.getNbPoints()) checkGraph = "NotEnoughPoints";
			if (cc+cs < zfe.getNbAsymptotes()) checkGraph = "NotEnoughAsymptotes";
    		if (fematch == true)
    		{
	    		if (cp >= zfe.getNbPoints() && cc+cs >= zfe.getNbAsymptotes())
	    		{
	    			// translateCheck met a jour chk1
	    			this.translateCheck(isConstructionOK(false, true), false);
	    			if (chk1.equals("Correct") || chk1.equals("NoCheck"))
	    			{
		    			if (graphDrawn == true)
		    			{
							checkGraph = "Correct";
		    			}
		    			else
		    			{
							checkGraph = "NoGraph";
		    			}
	    			}
	    		}
    		}
    	}
		PD("=============  checkGraph="+checkGraph);
    	return checkGraph;
	}

	/**
	 * Tangent points, hidden-white points and points an asymptote rests on are excluded from both
	 * matching and counting.
	 */
	private boolean isPointGraph(fe e2) {
		if (! e2.isPoint()) return false;
		if (e2.isTangent()) return false;
		// un point sur lequel s'appuie une asymptote ne compte pas
		if (FigureElements.asymptoteBasedOnPoint(e2) != null) return false;
		if (e2.isHideWhite()) return false;
		return true;
	}
}
