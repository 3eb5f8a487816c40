/*
 * A figure element that only carries a text. It draws nothing and takes no part in geometry, and
 * each query returns a neutral value such as null, false, -1 or an empty string.
 */
package fenveNex.figed;

import java.awt.Graphics;

class feLabel extends fe {

    /**
     * Declared here, so getLabel reads this field and not any same-named field inherited from fe.
     */
    private String theLabel;

    public feLabel(String theLabel) {
	this.theLabel = theLabel;
    }

    public String getLabel()
    {return theLabel;}

    public boolean isLabel() {
	return true;
    }

    public int GetType() {
	return 10;
    }
    
    public void Draw(FigEd fei, Graphics g, int Mode) { return; }

    /**
     * Returns null, so no intersection is ever produced with a label.
     */
    public feIntersection GetIntersections(fe Other, ContainerFE Figure, boolean isRecalcObjectPosition) {return null;}

    protected boolean PointIsReallyOn(double xCoord, double yCoord) { return false; }

    /**
     * Returns -1 to signal no distance, since a label has no coordinates to measure from.
     */
    public double GetDistanceTo(double xCoord, double yCoord) {return -1;}
    public fePoint GetCloserPointOld(double xCoord, double yCoord) { return null; }
    public void GetCloserPoint(fePoint CP, double xCoord, double yCoord) { return; }

    protected void ParseInstanciation(ParseRecall R, ContainerFE Fig) {}
    public void PrintFigureElement(ContainerFE Figure) {}
    public String PrintFigureElementForRecall(ContainerFE Figure) {return "";}

    public void ReplaceElement(fe oldElement, fe newElement) {return;}

    public boolean isBasedOn(fe element) {return false;}
    public boolean isBasedFarOn(fe element) {return false;}
    public boolean isBasedOnNothing() {return false;}

    public void Readjust(ContainerFE Fig) {return;}
    public void ApplyReadjust() {return;}
    public void Reconstruct(ContainerFE Fig, int Level, int Limit) {return;}
    public void Move(ContainerFE Fig, int Level, int Limit) {return;}

    public fePoint GetNewPoint(double d) { return null; }
    public double GetPosition(double xCoord, double yCoord) {
	return -1;
    }

    public double GetM(double xCoord, double yCoord){
	return -1;
    }

    public boolean canExtend(fe extendee) {return false;}
    public void Extend(fe extendee) {return;}
    public void Recalc() {return;}
    /**
     * Returns null, so a caller cloning a figure gets no copy of a label from this method.
     */
    public fe getClone(boolean isCloning) {return null;}
    public void ParseReconstruct(ContainerFE Fig, int Level, int Limit) {return;}
}
