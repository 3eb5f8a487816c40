/*
 * Draws and edits a grid figure made of column groups, one per title, each holding sizex columns
 * of sizey cells; each column is a string of '0'/'1' characters in squareCol, and cells marked "1"
 * are outlined, optionally filled and labelled from textV. ParseInstanciation fills titles, sizes,
 * cells, labels, fill colour and font from key=value pairs, and the two print methods write the
 * same keys back. For mouse work, getSquareColRow maps a point to a column and row with the same
 * layout formulas as Draw; setMouseOn then sets the highlight, and squareMouseUp adds or removes a
 * cell for modes 6405 and 6406. GetSquares and getCompleteSquareCol pad the grid into one
 * normalised string, so isSquaresChanged can compare it with the parsed text.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

class feSquares extends fe
{
	// Couleurs
		public Color fillColor;
	// Tailles
		public int sizex=3, sizey=3;
		/**
		 * marginX is the left inset of each column group, and every later group is pushed right by
		 * another 2*marginX; marginY only shortens the usable height at the bottom.
		 */
		public int marginX=20, marginY=5;
		public int marginYTop=20;
		/**
		 * Height of the bottom band, subtracted from the cell area; titles are centred vertically
		 * in this band.
		 */
		public int textH = 40;
	// Avec quoi on les met
		public Vector squareCol = new Vector();
		/**
		 * Vector of Vectors: element i holds the labels of column i by row, and "-" means no
		 * label.
		 */
		public Vector textV = new Vector();
		/**
		 * Its size is the number of groups, which sets group width and the expected column count
		 * sizex*titleV.size(); a "-" title is not drawn.
		 */
		public Vector titleV = new Vector(); // params
		/**
		 * Hex colour without '#'; empty means no fill and no fillcolor key on output.
		 */
		public String fillColorSt = "";
		/**
		 * Raw SQUARES text as parsed, kept as the baseline for isSquaresChanged.
		 */
		public String squareColSt = "";
	// Police
		String fontName = "";
		int fontSize;
	// Gestion de la souris
		public Color mouseOnColor;
		/**
		 * -1 in both means no highlighted cell; written by the mouse methods and read by Draw.
		 */
		public int mouseOnCol=-1, mouseOnRow=-1;
	// Le reste	
		public feSquares(FigEd appli)
		{
			theApplet = appli;
			mouseOnColor = appli.colorCloser;
		}
		
		public boolean isSquares(){return true;}
		
		public int GetType(){return 44;} 
		
		public void Draw(FigEd appli, Graphics g, int scalingH){
			// Les bordures intérieures
			int widthCol = appli.appW/titleV.size();
			Color oldColor = g.getColor();
			g.setColor(Color.black);
			// Starts at 1, so separators are drawn only between groups and not at the left edge.
			for (int i = 1; i<titleV.size(); i++){
				appli.drawLine(g, i*widthCol, 0, i*widthCol, appli.appH);
			}
			// Les titres
			for (int i = 0; i<titleV.size(); i++){
				if (!((String)titleV.elementAt(i)).equals("-")){
					int fh = g.getFontMetrics().stringWidth((String)titleV.elementAt(i));
					int h = g.getFontMetrics().getHeight();
					// The title's x is the group centre minus half the string width.
					g.drawString((String)titleV.elementAt(i), 
						(int)(widthCol*(i+0.5)-fh/2), appli.appH+2*h/5-textH/2);
				}
			}
			// The titles above are drawn before this font call, so only the cell labels below can
			// use fontName and fontSize.
			if (!Pack.removeFix("fix0530"))
				appli.SetFontLabel(g,fontName,fontSize);
			g.setColor(oldColor);
		
		
			// Les carres
			int widthMaxS = (widthCol-2*marginX)/sizex;
			int heightMaxS = (appli.appH - marginY - marginYTop -textH)/sizey;
			// Example: appW=600, two titles, sizex=3, marginX=20 gives widthCol=300 and
			// widthMaxS=(300-40)/3=86; column 3 starts at 20+258+(3/3)*40=318, just inside the
			// second group. Columns beyond sizex*groups and rows beyond sizey are not drawn.
			for (int i=0; i<Math.min(squareCol.size(),sizex*titleV.size()); i++){
				String ligne = (String)squareCol.elementAt(i);
				for (int j=0; j<Math.min(ligne.length(),sizey); j++){
					if (ligne.substring(j,j+1).equals("1")){
						if (!fillColorSt.equals("")){
							g.setColor(fillColor);
							// Filling comes before the outline, so the black border stays visible
							// over the fill.
							g.fillRect(marginX+widthMaxS*i+i/sizex*2*marginX, marginYTop+heightMaxS*j, widthMaxS,heightMaxS);
							g.setColor(oldColor);
						}
						int toPrintCnx = marginX+widthMaxS*i+i/sizex*2*marginX;
						int toPrintCny = marginYTop+heightMaxS*j; int marge = 0;
						g.drawRect(marge+toPrintCnx, marge+toPrintCny, 
							widthMaxS-2*marge, heightMaxS-2*marge);
						String text = getSquareText(i,j);
						// The label is centred horizontally, with its baseline at mid-height plus
						// 2/5 of the font height.
						g.drawString(text, toPrintCnx+widthMaxS/2-g.getFontMetrics().stringWidth(text)/2, 
							toPrintCny+heightMaxS/2+2*g.getFontMetrics().getHeight()/5);
					}
				}
			}
		
			// La case qui survole la souris
			if ((mouseOnCol!=-1)&&(mouseOnRow!=-1)){	
					int toPrintCnx = marginX+widthMaxS*mouseOnCol+mouseOnCol/sizex*2*marginX;
					int toPrintCny = marginYTop+heightMaxS*mouseOnRow;
					g.setColor(mouseOnColor);
					// Three rectangles, each inset one pixel more, give a three-pixel highlight
					// border.
					int nbr=3;
					for (int i=0; i<nbr; i++)
						g.drawRect(i+toPrintCnx, i+toPrintCny, 
							widthMaxS-2*i, 
							heightMaxS-2*i);
				}
		}
	
		/**
		 * Returns "" when column i or row j has no label or the label is "-". Example: TEXT
		 * `a,-;b` gives (0,1) → "" and (1,0) → "b".
		 */
		public String getSquareText(int i, int j){
			if ((textV.size()>i)&&
				(((Vector)textV.elementAt(i)).size()>j)&&
				(!((String)((Vector)textV.elementAt(i)).elementAt(j)).equals("-")))
			{
				return (String)((Vector)textV.elementAt(i)).elementAt(j);
			}
			return "";
			
		}
	
		/**
		 * Negative or out-of-range indices read as "0", so the {-1,-1} miss from getSquareColRow
		 * counts as an empty cell.
		 */
		public String getSquareType(int i, int j){
			if ((i>=0)&&(j>=0)){
				if ((squareCol.size()>i)&&
					(((String)squareCol.elementAt(i)).length()>j))
				{
					return ((String)squareCol.elementAt(i)).substring(j,j+1);
				}
				else
					return "0";
			}
			else
				return "0";
		}
	
		/**
		 * Does nothing out of range, so a column must already be padded to reach j; val replaces
		 * exactly one character and keeps the column length only if it is one character long.
		 */
		public void setSquareType(int i, int j, String val){
			if ((i>=0)&&(j>=0)){
				if ((squareCol.size()>i)&&
					(((String)squareCol.elementAt(i)).length()>j))
				{
					String ajout = (String)squareCol.elementAt(i);
					ajout = ajout.substring(0,j)+val+ajout.substring(j+1);
					squareCol.setElementAt(ajout,i);
				}
			}
		}
	
		// type 6405 : ajout d'une case, type 6406 : suppression d'une case
		public void setMouseOn(double x,double y, int type){
			int[] ij = this.getSquareColRow(x,y);
			// In add mode a miss still clears the highlight, because getSquareType(-1,-1) is "0"
			// and the {-1,-1} indices are stored.
			if ((type==6405)&&
				(getSquareType(ij[0],ij[1]).equals("0"))){
				mouseOnCol = ij[0];
				mouseOnRow = ij[1];
			}
			else if ((type==6406)&&
				(!getSquareType(ij[0],ij[1]).equals("0"))){
				mouseOnCol = ij[0];
				mouseOnRow = ij[1];
			}
			else{
				mouseOnCol = -1;
				mouseOnRow = -1;
			}
		}
	
		public void squareMouseUp(double x, double y, int type){
			int[] ij = this.getSquareColRow(x,y);
			if ((type==6405)&&
				(getSquareType(ij[0],ij[1]).equals("0"))){
				// The grid is padded lazily to sizex*titles columns of at least sizey characters.
				// Without it, setSquareType would ignore the click.
				if (ij[0]>=0){
					String newCol="";
					for (int i=0; i<sizey; i++){
						newCol+="0";
					}
					// Example with sizey=3: column "1" becomes "1"+"000".substring(1) = "100".
					for (int i=0; i<squareCol.size(); i++){
						String col = (String)squareCol.elementAt(i);
						if (col.length()<sizey)
							squareCol.setElementAt(col+newCol.substring(col.length()),i);
					}
					// Appends whole zero columns until every group has sizex of them.
					while (squareCol.size()<sizex*titleV.size()){
						squareCol.addElement(newCol);
					}
				}
				setSquareType(ij[0],ij[1],"1");
				// The added cell is no longer empty, so the add-mode highlight is cleared.
				mouseOnCol = -1;
				mouseOnRow = -1;
				isUserDrawn=true;
			}
			else if ((type==6406)&&
				(!getSquareType(ij[0],ij[1]).equals("0"))){
				setSquareType(ij[0],ij[1],"0");
				// The highlight stays on the cleared cell until the next setMouseOn call.
				mouseOnCol = ij[0];
				mouseOnRow = ij[1];	
				isUserDrawn=true;
			}
		}
	
		/**
		 * Scans up to the larger of the stored and expected column counts, treating missing
		 * columns as sizey zeros, so points over cells not yet stored still resolve. Bounds are
		 * inclusive; a point on the edge between two cells goes to the lower index. Returns
		 * {-1,-1} on a miss.
		 */
		public int[] getSquareColRow(double x, double y){
			int[] ij = new int[2];
			ij[0] = -1; ij[1] = -1;
			// These must match the formulas in Draw, or clicks would land on a different cell than
			// the one shown.
			int widthMaxS = (this.theApplet.appW/titleV.size()-2*marginX)/sizex;
			int heightMaxS = (this.theApplet.appH - marginY - marginYTop - textH)/sizey;
			for (int i=0; i<Math.max(squareCol.size(),sizex*titleV.size()); i++){
				String ligne;
				if (squareCol.size()<=i){
					ligne="";
					for (int anc=0; anc<sizey; anc++)
						ligne+="0";
				}
				else
					ligne = (String)squareCol.elementAt(i);
				for (int j=0; j<Math.max(ligne.length(),sizey); j++){
					int toPrintCnx = marginX+widthMaxS*i+i/sizex*2*marginX;
					int toPrintCny = marginYTop+heightMaxS*j;
					if ((x>=toPrintCnx)&&(x<=toPrintCnx+widthMaxS)&&
						(y >=toPrintCny)&&(y<=toPrintCny+heightMaxS))
					{
						ij[0] = i;
						ij[1] = j;
						return ij;
					}
				}
			}
		
			return ij;
		}

		
		protected void ParseInstanciation(ParseRecall pr, ContainerFE ff)
		{
			NextToken(pr);
			
			// Upper-casing makes keys case-insensitive; unknown keys are ignored below.
			String identificator = new String (pr.sval.toUpperCase());
			
			NextToken(pr);
			if (pr.ttype != '=')
				ParseError(pr,"'=' expected");
			
			NextNumber(pr);
			// The value is read numerically for SIZEX, SIZEY and FONTSIZE, while text keys use
			// pr.sval; SIZE values are truncated to int.
			double value = parseValue(pr);
			
			if(identificator.equals("TITLE")){
				StringTokenizer strToken = new StringTokenizer(pr.sval,";");
				// Repeated TITLE, SQUARES or TEXT keys append to the existing lists rather than
				// replacing them.
				while(strToken.hasMoreTokens())
					titleV.addElement(strToken.nextToken());
			}		
			else if (identificator.equals("SIZEX")) {
				sizex = (int)value;
			} else if (identificator.equals("SIZEY")){
				sizey = (int)value;
			} else if (identificator.equals("SQUARES")) {
				squareColSt = pr.sval;
				StringTokenizer strToken = new StringTokenizer(pr.sval,";");
				while(strToken.hasMoreTokens())
					squareCol.addElement(strToken.nextToken());
			} else if (identificator.equals("TEXT"))	{
				StringTokenizer strToken1 = new StringTokenizer(pr.sval,";");
				while(strToken1.hasMoreTokens()){
					Vector vV = new Vector();
					StringTokenizer strToken =
						new StringTokenizer(strToken1.nextToken(),",");
					while(strToken.hasMoreTokens())
						vV.addElement(strToken.nextToken());
					textV.addElement(vV);
				}
			}else if (identificator.equals("FILLCOLOR")){
				fillColorSt = pr.sval;
				if (fillColorSt.startsWith("#"))
					fillColorSt=fillColorSt.substring(1);
				// Two hex digits each for red and green, then the rest for blue; text that is not
				// hex makes Integer.parseInt throw NumberFormatException.
				fillColor = new Color( 
					Integer.parseInt( fillColorSt.substring( 0 , 2 ) , 16 ),
					Integer.parseInt( fillColorSt.substring( 2 , 4 ) , 16 ),
					Integer.parseInt( fillColorSt.substring( 4 ) , 16 ) );
			}else if (identificator.equals("FONTNAME"))
				fontName = pr.sval;
			else if (identificator.equals("FONTSIZE"))
				fontSize = (int)value;
		}
		
		/**
		 * A detached clone reuses twinBrother when one exists. The Vector clones are shallow, so
		 * the inner label Vectors of textV are shared. Fields not copied here keep whatever the
		 * target already holds.
		 */
		public fe getClone(boolean isDetached){
			feSquares ff = null;
			if ((isDetached)&&(this.twinBrother!=null))
				ff = (feSquares)twinBrother;
			else
				ff = new feSquares(this.theApplet);
			super.clone(ff,isDetached);
			ff.titleV = (Vector)this.titleV.clone();
			ff.squareCol = (Vector)this.squareCol.clone();
			ff.textV = (Vector)this.textV.clone();
			ff.sizex = this.sizex;
			ff.sizey = this.sizey;
			ff.fillColorSt = this.fillColorSt;
			ff.fillColor = this.fillColor;
			ff.fontName= this.fontName;
			ff.fontSize= this.fontSize;
			return ff;
		}	
	
		/**
		 * Writes to standard output the same key list as PrintFigureElementForRecall, prefixed by
		 * label or ID and ended by ';'.
		 */
		public void PrintFigureElement(ContainerFE ff) {
			if (theLabel != null)
				System.out.print(theLabel+"["+GetID()+"]"+"=");
			else
				System.out.print(GetID()+"=");
			System.out.print("SQUARES (-) at (sizex="+sizex+",sizey="+sizey);
			
			// Les titres, les squares et les textes
			String txtTitle="", txtSquare="", txtTxt = "";
			
			if (titleV.size()>0){
				for (int i=0; i<titleV.size(); i++){
					txtTitle += (String)titleV.elementAt(i);
					if (i<titleV.size()-1)
						txtTitle += ";";
				}
				System.out.print(",title=`"+txtTitle+"`");
			}
			if (squareCol.size()>0){
				for (int i=0; i<squareCol.size(); i++){
					txtSquare += (String)squareCol.elementAt(i);
					if (i<squareCol.size()-1)
						txtSquare += ";";
				}
				System.out.print(",squares=`"+txtSquare+"`");
			}
			if (textV.size()>0){
				for (int i=0; i<textV.size(); i++){
					Vector vv = (Vector)textV.elementAt(i);
					for (int j=0; j<vv.size(); j++){
						txtTxt += (String)vv.elementAt(j);
						if (j<vv.size()-1)
							txtTxt += ",";
					}
					if (i<textV.size()-1)
						txtTxt += ";";
				}
				System.out.print(",text=`"+txtTxt+"`");
			}
			if (!fillColorSt.equals(""))
				System.out.print(",fillcolor=`"+fillColorSt+"`");
			// Et les polices pas si standard
			String fontsty = "";
			if (!Pack.removeFix("fix0530")){
				fontsty=(fontName.equals("")?"":",fontname=`"+fontName+"`")+
					(fontSize==0?"":",fontsize="+fontSize);
			}
			System.out.print(fontsty);
			
			System.out.print(");");		}
	
		/**
		 * Produces the keys that ParseInstanciation reads; squares are written as stored,
		 * unpadded. Example: squareCol ["10","011"] gives squares=`10;011`. Sizes are written
		 * every time, and each list only when non-empty.
		 */
		public String PrintFigureElementForRecall(ContainerFE ff) {
			String result="";
			result += "SQUARES (-) at (";
			result += "sizex="+sizex+",sizey="+sizey;
			// Les titres, les squares et les textes
			String txtTitle="", txtSquare="", txtTxt = "";
			if (titleV.size()>0){
				for (int i=0; i<titleV.size(); i++){
					txtTitle += (String)titleV.elementAt(i);
					if (i<titleV.size()-1)
						txtTitle += ";";
				}
				result += ",title=`"+txtTitle+"`";
			}
			if (squareCol.size()>0){
				for (int i=0; i<squareCol.size(); i++){
					txtSquare += (String)squareCol.elementAt(i);
					if (i<squareCol.size()-1)
						txtSquare += ";";
				}
				result+=",squares=`"+txtSquare+"`";
			}
			if (textV.size()>0){
				for (int i=0; i<textV.size(); i++){
					Vector vv = (Vector)textV.elementAt(i);
					for (int j=0; j<vv.size(); j++){
						txtTxt += (String)vv.elementAt(j);
						if (j<vv.size()-1)
							txtTxt += ",";
					}
					if (i<textV.size()-1)
						txtTxt += ";";
				}
				result += ",text=`"+txtTxt+"`";
			}
			if (!fillColorSt.equals(""))
				result += ",fillcolor=`"+fillColorSt+"`";
			// Et les polices pas si standard
			String fontsty = "";
			// Font keys follow the same removeFix condition as Draw; a zero fontSize and an empty
			// fontName are omitted.
			if (!Pack.removeFix("fix0530")){
				fontsty=(fontName.equals("")?"":",fontname=`"+fontName+"`")+
					(fontSize==0?"":",fontsize="+fontSize);
			}
			result+=fontsty;
			result+=")";
			return result;
		}
		
		/**
		 * This figure has no geometry for points, intersections or distances, so these queries
		 * return null, false or -1 or do nothing.
		 */
		public fePoint GetNewPoint(double d){return null;}
		
		public feIntersection GetIntersections(fe f, ContainerFE canv,boolean toDraw){
			return null;
		}
		protected boolean PointIsReallyOn(double x, double y){
			return false;
		}
		public fePoint GetCloserPointOld(double x, double y){
			return null;
		}
		public void GetCloserPoint(fePoint ff, double x, double y){
		}
		public void ReplaceElement(fe fii, fe ffi){
		}
		public void Readjust(ContainerFE ff){
		}
		public void ApplyReadjust() {
		}
		
		public boolean GetIsUserDrawn(){return isUserDrawn;}
		public double GetDistanceTo(double x, double y) {return -1;}
		public double GetPosition(double x, double y) {return -1;}
		public double GetM(double x,double y){return -1;}
	
		/**
		 * Pads each ';' token with '0' up to sizey, then appends zero columns up to
		 * sizex*titleV.size(), ending every column with ';'. Example: sizex=2, one title, sizey=3,
		 * "1;" → "100;000;". Longer tokens are kept whole, and empty tokens are skipped by
		 * StringTokenizer.
		 */
		protected String getCompleteSquareCol(String squareColSt){
			String result="";
			int nbSq = 0;
			StringTokenizer strToken = new StringTokenizer(squareColSt,";");
			while(strToken.hasMoreTokens()){
				String st = strToken.nextToken();
				result+=st;
				if (st.length()<sizey){
					for (int i=0; i<sizey-st.length(); i++){
						result+="0";
					}
				}
				result+=";";
				nbSq++;
			}
			
			if (nbSq<sizex*titleV.size()){
				String zero="";
				for (int i=0; i<sizey; i++)
					zero+="0";
				for (int i=0; i<sizex*titleV.size()-nbSq; i++){
					result+=zero;
					result+=";";
				}
			}
			
			return result;
		}
		
		/**
		 * Both sides are normalised, so the padding that squareMouseUp adds does not count as a
		 * change on its own.
		 */
		protected boolean isSquaresChanged(){
			if (getCompleteSquareCol(squareColSt).equals(GetSquares()))
				return false;
			return true;
		}
		
		
		public String GetSquares(){
			String result="";
			for (int i=0; i<squareCol.size(); i++){
				result+=squareCol.elementAt(i);
				// The separator is required because getCompleteSquareCol splits on ';'.
				result+=";"; // point-virgule !
			}
			return getCompleteSquareCol(result);
		}
	
		public boolean isBasedOn(fe fii) {return false;}
		public boolean isBasedFarOn(fe fii){return false;}
		public boolean isBasedOnNothing() {return false;}
		/**
		 * Reconstruct, Move and ParseReconstruct only set the flag; the grid does not depend on
		 * other elements.
		 */
		public void  Reconstruct(ContainerFE ff, int i, int j){IsReconstructed = true;}
		public void  Move(ContainerFE ff, int i, int j){IsReconstructed = true;}
		public boolean canExtend(fe fii){return false;}
		public void Extend(fe fii){
		}
	
	
		public void ParseReconstruct(ContainerFE cf,int i, int j) {IsReconstructed = true; }

		public void Recalc(){};
}
