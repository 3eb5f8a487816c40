/*
 * Builds the outline of a straight arrow from a tail corner pair and a separately computed arrow
 * point whose tip is pt2. validate derives every corner from pt2, the unit direction and the
 * thickness fields, and must run after any field change and before the shape is drawn,
 * approximated or enveloped. The inner path iterator reads those corners lazily: the first base
 * corner, the arrow point's inner corner, the arrow point's own path, the second base corner, then
 * a close. getMovEdCode and init save and restore the five shape fields in one fixed order after
 * the superclass parameters.
 */
package fenveNex.moved.geom;

import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.parameters.InstructionParams;

/**
A shape for straight arrows. 
It is defined by the position of its tip <code>pt2</code>), (see {@link Segment}), 
its thickness <code>thickness</code>), its point size <code>arrowPointSize</code>, 
and the factor <code>baseSizeAddingFactor</code> that tells us how large is the lower part of the arrow.


*/
public class StraightArrow extends Segment
{
    /**
     * Path iterator states, visited in increasing order; isDone relies on CLOSE being the largest
     * value, so a new state must be inserted before it.
     */
    private static final int MOVE = 0;
    private static final int FST_LINE = MOVE + 1;
    private static final int POINT = FST_LINE + 1;
    private static final int SND_LINE = POINT + 1;
    private static final int CLOSE = SND_LINE + 1;

    public double arrowPointSize = 30;//the size of the arrow point, which is defined by an Arrow Point

    public double thickness = 8; //the thickness of the arrow

    public double opening = Math.PI / 6; //the opening angle of the arrow, just left to its tip

    public double size = 40;//the depth of the "hand" of the arrow.

    /**
     * With the default 0, bout1 lies straight behind ptInt along the direction, so that side of
     * the shaft keeps the point's inner width.
     */
    public double baseSizeAddingFactor; //multiplied by the thickness to give the offset of the base corners


    protected MyPoint bout1 = new MyPoint();
    protected MyPoint bout2 = new MyPoint();

    protected ArrowPoint arrowPoint = new ArrowPoint();

    /**
     * Scratch vectors reused by validate, so validate is not reentrant for one instance.
     */
    private Vector direction = new Vector();
    private Vector n = new Vector();


    public void validate()
    {
        super.validate();

        // direction is v scaled to unit length; a zero v stays zero, which collapses every offset
        // below onto pt2.
        direction.move(v);
        direction.normalize();

        //position of point
        arrowPoint.extremity.move(pt2);
        arrowPoint.direction.move(direction);

        // Starts size units behind the tip on the axis; the rotation about pt2 by opening then
        // swings it off the axis to form the outer corner of the point.
        arrowPoint.ptExt.move(pt2.x - direction.x * size, pt2.y - direction.y * size);
        arrowPoint.ptExt.rotate(pt2, opening);

        // n is direction turned a quarter turn, (x,y) to (-y,x). Example: direction (1,0), pt2
        // (300,0), arrowPointSize 30, thickness 8 gives n (0,1) and ptInt (270,8).
        direction.getPerpandicularVector(n);
        arrowPoint.ptInt.move(pt2.x - (direction.x * arrowPointSize) + (n.x * thickness), pt2.y - (direction.y * arrowPointSize) + (n.y * thickness));

        // The arrow point must be validated before the base corners are computed, because bout2 is
        // taken from its mirrored inner corner.
        arrowPoint.validate();

        // Distance from the inner corner back to the tail, so the base corners end up length units
        // behind the tip along the axis.
        double distFromPtInt = length - arrowPointSize;

        // Example from main: factor -10 and thickness 8 give -80, pushing bout1 80 units against n
        // from behind ptInt, which lands it on the far side of the axis.
        double baseSize = baseSizeAddingFactor * thickness;

        bout1.move(arrowPoint.ptInt.x - (direction.x * distFromPtInt) + (n.x * baseSize), arrowPoint.ptInt.y - (direction.y * distFromPtInt) + (n.y * baseSize));


        bout2.move(arrowPoint.getSymPtInt().x - (direction.x * distFromPtInt) - (n.x * baseSize), arrowPoint.getSymPtInt().y - (direction.y * distFromPtInt) - (n.y * baseSize));

        // Called last so the envelope sees the final corners.
        updateEnvelope();
    }


    public void updateEnvelope()
    {
        width = -1;

        // The envelope is the union of the arrow point's envelope, the tip and both base corners,
        // which covers every vertex the outline uses.
        addingRectangleInfluenceOnWH(arrowPoint.getEnvelope());
        addingPointInfluenceOnWH(pt2);
        addingPointInfluenceOnWH(bout1);
        addingPointInfluenceOnWH(bout2);
    }



    //// SAVING AND RESCUEING

    public String getShapeKind()
    {
        return "StraightArrow";
    }


    public InstructionParams getMovEdCode(MyPoint point)
    {
        // Appends five values after the superclass entries; init reads them back from indices 4 to
        // 8 in the same order, so both methods must change together.
        InstructionParams iP = super.getMovEdCode(point);
        iP.add(new MyDouble(thickness));
        iP.add(new MyDouble(arrowPointSize));
        iP.add(new MyDouble(size));
        iP.add(new MyDouble(opening));
        iP.add(new MyDouble(baseSizeAddingFactor));

        return iP;
    }


    public void init(InstructionParams params)
    {
        super.init(params);

        // Assumes the superclass occupies indices 0 to 3 and that each entry is a MyDouble;
        // otherwise the cast or index throws.
        thickness = (((MyDouble) (params.get(4))).doubleValue());
        arrowPointSize = (((MyDouble) (params.get(5))).doubleValue());
        size = (((MyDouble) (params.get(6))).doubleValue());
        opening = (((MyDouble) (params.get(7))).doubleValue());
        baseSizeAddingFactor = (((MyDouble) (params.get(8))).doubleValue());

    }

    /**
    Returns a PathIterator for the shape defined in {@link StraightArrowPathIterator}.
    See also {@link StraightArrowPathIterator} in order to see to which extend this is an exact representation of the shape.
    */
    public PathIterator getPathIterator(AffineTransform at)
    {
        return new StraightArrowPathIterator(at);
    }


    /**
    Returns a PathIterator for the shape defined in {@link StraightArrowPathIterator}.
    See also {@link StraightArrowPathIterator} in order to see to which extend this is an exact representation of the shape.
    The flatness is only passed on to the path iterator of the arrow point.
    */
   public PathIterator getPathIterator(AffineTransform at, double flatness)
    {
        return new StraightArrowPathIterator(at,flatness);

    }

    

    public PolyPolygon getPolygonalApproximation()
    {
        // One polygon listing the seven outline vertices in drawing order: first base corner,
        // inner and outer corners of the point, tip, the mirrored outer and inner corners, second
        // base corner.
        PolyPolygon pPolyg=new PolyPolygon();
        Polygon poly = new Polygon();
        poly.addPoint((MyPoint) bout1.clone());
        poly.addPoint((MyPoint) arrowPoint.ptInt.clone());
        poly.addPoint((MyPoint) arrowPoint.ptExt.clone());
        poly.addPoint((MyPoint) arrowPoint.extremity.clone());
        poly.addPoint((MyPoint) arrowPoint.getSymPtExt().clone());
        poly.addPoint((MyPoint) arrowPoint.getSymPtInt().clone());
        poly.addPoint((MyPoint) bout2.clone());
        pPolyg.addPolygon(poly);
        return pPolyg;
    }


    public static void main(String args[])
    {
        // Demo that builds an arrow from (100,100) to (300,300) with inward base corners and shows
        // it in a window.
        StraightArrow arrow = new StraightArrow();
        arrow.pt2.x = 300;
        arrow.pt2.y = 300;
        arrow.thickness = 8;
        arrow.size = 40;
        arrow.pt1.x = 100;
        arrow.pt1.y = 100;
        arrow.baseSizeAddingFactor = -10;
        arrow.validate();

        AbstractShape.showShapeInAFrame(arrow,true);
    }




    /*
    Path iterator walking through the base of the arrow, then delegating to the path iterator
    of the arrow point, then closing the shape with the second base corner.
    */

    public class StraightArrowPathIterator implements PathIterator
    {
        private AffineTransform at;

        /**
         * Starts at MOVE and becomes done once it passes CLOSE.
         */
        private int state = MOVE; //the current segment of the path

        /**
         * Created with the same transform, so its coordinates are already transformed and are
         * passed through unchanged.
         */
        private PathIterator pointPathIt;


        /**
         * Reused for every transformed point, so coordinates are copied into the caller's array
         * before returning.
         */
        private MyPoint currentPt = new MyPoint();

        public StraightArrowPathIterator(AffineTransform at)
        {
            super();
            this.at = at;
            // The arrow point must already be validated when the iterator is created, since its
            // own iterator is taken here.
            pointPathIt = arrowPoint.getPathIterator(at);
        }


        public StraightArrowPathIterator(AffineTransform at, double flatness)
        {
            super();
            this.at = at;
            pointPathIt = arrowPoint.getPathIterator(at,flatness);

        }



        public int getWindingRule()
        {
            return PathIterator.WIND_NON_ZERO;
        }


        public void next()
        {
            if (state == MOVE)
            {
                state = FST_LINE;
                return;
            }
            if (state == FST_LINE)
            {
                state = POINT;
                // Skips the first segment of the arrow point path, so the outline continues from
                // ptInt without restarting a subpath there.
                pointPathIt.next();
                return;
            }
            if (state == POINT)
            {
                // Stays in POINT until the arrow point iterator is exhausted, then moves on to the
                // second base corner.
                pointPathIt.next();
                if (pointPathIt.isDone())
                {
                    state = SND_LINE;
                    return;
                }
            }
            else
            {
                if (state == SND_LINE)
                {
                    state = CLOSE;
                    return;
                }
                else
                {
                    if (state == CLOSE)
                    {
                        // Moves past CLOSE so isDone reports true.
                        state++;
                        return;
                    }
                    else
                    {
                        // Reached only if next is called after the iteration has finished.
                        System.out.println("Warning: in StraightArrowPathIterator.next(), unknown state: " + state);
                    }
                }

            }
        }



        public boolean isDone()
        {
            if (state > CLOSE)
                return true;
            else
                return false;
        }

        public int currentSegment(double[] coords)
        {
            if (state == MOVE)
            {
                // With a null transform the stored points are used as they are.
                if (at != null)
                    at.transform(bout1, currentPt);

                else
                    currentPt.move(bout1);

                coords[0] = currentPt.x;
                coords[1] = currentPt.y;
                return PathIterator.SEG_MOVETO;
            }
            else
            {
                if (state == FST_LINE)
                {
                    if (at != null)
                        at.transform(arrowPoint.ptInt, currentPt);

                    else
                        currentPt.move(arrowPoint.ptInt);

                    coords[0] = currentPt.x;
                    coords[1] = currentPt.y;
                    return PathIterator.SEG_LINETO;

                }
                else
                {
                    if (state == POINT)
                    {

                        // Returns the arrow point segment as is, including any curve coordinates
                        // it writes.
                        return pointPathIt.currentSegment(coords);

                    }
                    else
                    {
                        if (state == SND_LINE)
                        {
                            if (at != null)
                                at.transform(bout2, currentPt);

                            else
                                currentPt.move(bout2);

                            coords[0] = currentPt.x;
                            coords[1] = currentPt.y;
                            return PathIterator.SEG_LINETO;

                        }
                        else
                        {
                            if (state == CLOSE)
                            {
                                return PathIterator.SEG_CLOSE;
                            }
                            else
                            {
                                System.out.println("Warning: in StraightArrowPathIterator.currentSegment(), unknown state: " + state);
                                return PathIterator.SEG_CLOSE;
                            }
                        }
                    }

                }
            }
        }

        /**
         * Same state handling as the double version, with coordinates narrowed to float.
         */
        public int currentSegment(float[] coords)
        {
            if (state == MOVE)
            {
                if (at != null)
                    at.transform(bout1, currentPt);

                else
                    currentPt.move(bout1);

                coords[0] = (float) currentPt.x;
                coords[1] = (float) currentPt.y;
                return PathIterator.SEG_MOVETO;
            }
            else
            {
                if (state == FST_LINE)
                {
                    if (at != null)
                        at.transform(arrowPoint.ptInt, currentPt);

                    else
                        currentPt.move(arrowPoint.ptInt);

                    coords[0] = (float) currentPt.x;
                    coords[1] = (float) currentPt.y;
                    return PathIterator.SEG_LINETO;

                }
                else
                {
                    if (state == POINT)
                    {

                        return pointPathIt.currentSegment(coords);

                    }
                    else
                    {
                        if (state == SND_LINE)
                        {
                            if (at != null)
                                at.transform(bout2, currentPt);

                            else
                                currentPt.move(bout2);

                            coords[0] = (float) currentPt.x;
                            coords[1] = (float) currentPt.y;
                            return PathIterator.SEG_LINETO;

                        }
                        else
                        {
                            if (state == CLOSE)
                            {
                                return PathIterator.SEG_CLOSE;
                            }
                            else
                            {
                                System.out.println("Warning: in StraightArrowPathIterator.currentSegment(), unknown state: " + state);
                                return PathIterator.SEG_CLOSE;
                            }
                        }
                    }

                }
            }
        }

        
    }




}
