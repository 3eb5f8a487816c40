/*
 * Draws small outline pictograms on an AWT Graphics, using only drawLine and drawArc. Each one is
 * anchored at a caller-supplied point and extends mostly up and to the right of it, since screen y
 * grows downward. Every drawing method takes its pixel sizes from the base constants tradius and
 * tlength scaled by hand_zoom, truncates them to int, and strokes the outline in colorTool. Three
 * of the four methods then switch to colorTool.darker() for shading strokes. The methods share no
 * state besides these fields, need no call order, and leave the Graphics set to the last color
 * they used.
 */
package fenveNex.ploted;

import java.awt.Color;
import java.awt.Graphics;

public class Hand {
/**
 * Scale factor read again on every draw call, so a change affects the next drawing; DrawHand1,
 * DrawHand2 and DrawPencil scale linearly with it, DrawEraser by its square root.
 */
double hand_zoom;
   
/**
 * Base radius in pixels at zoom 1, used by both hand drawings for the small arcs and, times 8, for
 * the 16-radius-wide large arcs.
 */
private double tradius=4;
/**
 * Base length shared by all four drawings; every segment length is a fraction of it after scaling.
 */
private double tlength=30;
protected double elength=15;
/**
 * Outline color, pure red; the shading strokes use its darker() variant, derived at draw time.
 */
Color colorTool=new Color(255,00,00);

/**
 * Stores the zoom only; nothing is precomputed, so every size is derived from the current field
 * values when a draw method runs.
 */
public Hand(double Xhand_zoom){
hand_zoom=Xhand_zoom;
}

/**
 * Draws four arc-and-line groups running diagonally up-right from (Xx,Xy), a larger curved outline
 * beyond them, and a darker closed quadrilateral; the first arc is centered on (Xx,Xy) and every
 * other piece is placed by offsets from it.
 */
public void DrawHand1(Graphics XG,double Xx,double Xy){
double Zradius=tradius*hand_zoom;
double Zlength=tlength*hand_zoom;

// Truncation happens here: at zoom 1 radius is 4, bigradius 6, length34 22 (22.5 truncated),
// length23 20, length13 10 and length 5; each coordinate below mixes these ints with doubles and
// is truncated again.
int radius=(int)Zradius;
int bigradius=(int)(Zradius*3/2);
int length34=(int)(Zlength*3/4);
int length23=(int)(Zlength*2/3);
int length13=(int)(Zlength/3);
int length=(int)(Zlength/6);
// radius/racine is the x and y offset of the 135 and 315 degree points on a circle of that radius
// (about 2.83 px at zoom 1), which lets the straight lines start where the half-circle arcs end.
double racine=Math.sqrt(2);

// The half-circle arcs below use start 135 and extent 180 in AWT's counterclockwise degrees, so
// each covers the lower-left half and opens up-right, where its two lines continue.
XG.setColor(colorTool);

//main
XG.drawArc((int)Xx-radius,
     (int)Xy-radius,
            2*radius, 2*radius,135,180); //radius
// Starts at the arc's 135 degree end and rises at 45 degrees by length23, 20 px each way at zoom
// 1.
XG.drawLine((int)(Xx-radius/racine),
          (int)(Xy-radius/racine),
          (int)(Xx-radius/racine+length23),
     (int)(Xy-radius/racine-length23));//length23
// Starts at the 315 degree end and rises by the longer length34; its end point
// (Xx+r/racine+length34, Xy+r/racine-length34) reappears in the positions of the section labeled
// rubber.
XG.drawLine((int)(Xx+radius/racine),
          (int)(Xy+radius/racine),
          (int)(Xx+radius/racine+length34),
     (int)(Xy+radius/racine-length34));//length34
//seg1
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius),
     (int)(Xy-2*radius/racine-length23+length13-radius),
            2*radius, 2*radius,135,180); //radius seg1

// Each seg group repeats the arc-and-line shape with a single length13 line; seg1 sits 2r/racine
// up-left of the main group, perpendicular to the diagonal, and seg2 and seg3 each move a further
// (-r/racine, -3r/racine).
XG.drawLine((int)(Xx-3*radius/racine+length23-length13),
          (int)(Xy-3*radius/racine-length23+length13),
          (int)(Xx-3*radius/racine+length23),
     (int)(Xy-3*radius/racine-length23));//length23 seg1
//seg2
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius-radius/racine),
     (int)(Xy-2*radius/racine-length23+length13-radius-3*radius/racine),
            2*radius, 2*radius,135,180); //radius seg2
XG.drawLine((int)(Xx-3*radius/racine+length23-length13-radius/racine),
          (int)(Xy-3*radius/racine-length23+length13-3*radius/racine),
          (int)(Xx-3*radius/racine+length23-radius/racine),
     (int)(Xy-3*radius/racine-length23-3*radius/racine));//length23 seg2
//seg3
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius-2*radius/racine),
     (int)(Xy-2*radius/racine-length23+length13-radius-6*radius/racine),
            2*radius, 2*radius,135,180); //radius seg3
XG.drawLine((int)(Xx-3*radius/racine+length23-length13-2*radius/racine),
          (int)(Xy-3*radius/racine-length23+length13-6*radius/racine),
          (int)(Xx-3*radius/racine+length23-2*radius/racine),
     (int)(Xy-3*radius/racine-length23-6*radius/racine));//length23 seg3


//rubber
XG.drawArc((int)(Xx+3*radius/racine+length23-8*radius),
     (int)(Xy-radius/racine-length23-8*radius),
            16*radius, 16*radius,90,45); //radius rubber
// Arc of radius bigradius placed at the tip of the length34 line, pulled back by length13/2 along
// the diagonal; the 16-radius arcs around it contribute shallow 45 degree curves.
XG.drawArc((int)(Xx+radius/racine+bigradius/racine+length34-length13/2-bigradius),
     (int)(Xy+radius/racine+bigradius/racine-length34+length13/2-bigradius),
            2*bigradius, 2*bigradius,135,180); 
XG.drawArc((int)(Xx+radius/racine+2*bigradius/racine+length34-length13/2-8*radius-8*radius/racine),
     (int)(Xy+radius/racine+2*bigradius/racine-length34+length13/2-8*radius-8*radius/racine),
            16*radius, 16*radius,-45,45); 
XG.drawLine((int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));

// From here on the strokes use the darker shade.
XG.setColor(colorTool.darker());

// These four darker lines close a quadrilateral: this edge and the next are parallel, the second
// shifted by (length, -length), 5 px right and up at zoom 1, and the last two join their matching
// ends.
XG.drawLine((int)(Xx+3*radius/racine+length23),
     (int)(Xy-radius/racine-length23-8*radius),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));
XG.drawLine((int)(Xx+3*radius/racine+length23+length),
     (int)(Xy-radius/racine-length23-8*radius-length),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius+length),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine-length));
XG.drawLine((int)(Xx+3*radius/racine+length23),
     (int)(Xy-radius/racine-length23-8*radius),
     (int)(Xx+3*radius/racine+length23+length),
     (int)(Xy-radius/racine-length23-8*radius-length));
XG.drawLine((int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius+length),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine-length),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));

}

/**
 * Same as DrawHand1 except the first arc-and-line group, which starts further along the up-right
 * diagonal so both of its lines are shorter; the seg groups, the section labeled rubber and the
 * darker quadrilateral use identical formulas.
 */
public void DrawHand2(Graphics XG,double Xx,double Xy){

double Zradius=tradius*hand_zoom;
double Zlength=tlength*hand_zoom;


int radius=(int)Zradius;
int bigradius=(int)(Zradius*3/2);
int length34=(int)(Zlength*3/4);
int length23=(int)(Zlength*2/3);
int length13=(int)(Zlength/3);
int length=(int)(Zlength/6);
double racine=Math.sqrt(2);



XG.setColor(colorTool);

//main
XG.drawArc((int)(Xx-radius+length23-length13+radius),
     (int)(Xy-radius-length23+length13-radius),
            2*radius, 2*radius,135,180); //radius
// Starts length23-length13 (10 px at zoom 1) along the diagonal and ends where DrawHand1's first
// line ends, so it spans length13 instead of length23.
XG.drawLine((int)(Xx-radius/racine+length23-length13),
          (int)(Xy-radius/racine-length23+length13),
          (int)(Xx-radius/racine+length23),
     (int)(Xy-radius/racine-length23));//length0
// Starts further out but ends where DrawHand1's length34 line ends, so everything positioned from
// that end point stays in place.
XG.drawLine((int)(Xx+radius/racine+length23-length13+radius),
          (int)(Xy+radius/racine-length23+length13-radius),
          (int)(Xx+radius/racine+length34),
     (int)(Xy+radius/racine-length34));//length34
//seg1
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius),
     (int)(Xy-2*radius/racine-length23+length13-radius),
            2*radius, 2*radius,135,180); //radius seg1
XG.drawLine((int)(Xx-3*radius/racine+length23-length13),
          (int)(Xy-3*radius/racine-length23+length13),
          (int)(Xx-3*radius/racine+length23),
     (int)(Xy-3*radius/racine-length23));//length0 seg1
//seg2
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius-radius/racine),
     (int)(Xy-2*radius/racine-length23+length13-radius-3*radius/racine),
            2*radius, 2*radius,135,180); //radius seg2
XG.drawLine((int)(Xx-3*radius/racine+length23-length13-radius/racine),
          (int)(Xy-3*radius/racine-length23+length13-3*radius/racine),
          (int)(Xx-3*radius/racine+length23-radius/racine),
     (int)(Xy-3*radius/racine-length23-3*radius/racine));//length0 seg2
//seg3
XG.drawArc((int)(Xx-2*radius/racine+length23-length13-radius-2*radius/racine),
     (int)(Xy-2*radius/racine-length23+length13-radius-6*radius/racine),
            2*radius, 2*radius,135,180); //radius seg3
XG.drawLine((int)(Xx-3*radius/racine+length23-length13-2*radius/racine),
          (int)(Xy-3*radius/racine-length23+length13-6*radius/racine),
          (int)(Xx-3*radius/racine+length23-2*radius/racine),
     (int)(Xy-3*radius/racine-length23-6*radius/racine));//length0 seg3


//rubber
XG.drawArc((int)(Xx+3*radius/racine+length23-8*radius),
     (int)(Xy-radius/racine-length23-8*radius),
            16*radius, 16*radius,90,45); //radius rubber
XG.drawArc((int)(Xx+radius/racine+bigradius/racine+length34-length13/2-bigradius),
     (int)(Xy+radius/racine+bigradius/racine-length34+length13/2-bigradius),
            2*bigradius, 2*bigradius,135,180); 
XG.drawArc((int)(Xx+radius/racine+2*bigradius/racine+length34-length13/2-8*radius-8*radius/racine),
     (int)(Xy+radius/racine+2*bigradius/racine-length34+length13/2-8*radius-8*radius/racine),
            16*radius, 16*radius,-45,45); 
XG.drawLine((int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));

XG.setColor(colorTool.darker());

XG.drawLine((int)(Xx+3*radius/racine+length23),
     (int)(Xy-radius/racine-length23-8*radius),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));
XG.drawLine((int)(Xx+3*radius/racine+length23+length),
     (int)(Xy-radius/racine-length23-8*radius-length),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius+length),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine-length));
XG.drawLine((int)(Xx+3*radius/racine+length23),
     (int)(Xy-radius/racine-length23-8*radius),
     (int)(Xx+3*radius/racine+length23+length),
     (int)(Xy-radius/racine-length23-8*radius-length));
XG.drawLine((int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius+length),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine-length),
     (int)(Xx+2*bigradius/racine+length34-length13/2-7*radius/racine+8*radius),
     (int)(Xy+2*bigradius/racine-length34+length13/2-7*radius/racine+2*length34-length13-2*length23-4*radius/racine));
}



/**
 * Draws a closed six-point outline with its tip at (Xx,Xy), three inner edges and two darker tip
 * strokes; at zoom 1 the outline runs through (0,0), (10,-15), (40,-30), (55,-20), (55,-10) and
 * (15,10) relative to the tip.
 */
public void DrawEraser(Graphics XG,double Xx,double Xy){

// Square-root scaling: zoom 4 gives 60 px, doubling this drawing while the other drawings
// quadruple.
double Zlength=tlength*Math.sqrt(hand_zoom);



// At zoom 1: length 30, length2 15, length3 10, heigth 15, length43 40.
int length=(int)Zlength;
int length2=(int)(Zlength/2);
int length3=(int)(Zlength/3);
int heigth=(int)(Zlength/2);
int length43=(int)(Zlength*4/3);
// Integer arithmetic gives 15*(40-30)/30 = 5 at zoom 1; a length of 0, reached when
// tlength*sqrt(hand_zoom) is below 1, makes this division throw ArithmeticException.
int heigthX=heigth*(length43-length)/length;


XG.setColor(colorTool);

// The outline edges are drawn in order around the shape, each starting where the previous one
// ended.
XG.drawLine((int)(Xx),
          (int)(Xy),
          (int)Xx+(length43-length),
     (int)(Xy-(length3+heigthX)));

XG.drawLine((int)Xx+(length43-length),
          (int)(Xy-(length3+heigthX)),
          (int)Xx+length43,
     (int)(Xy-(length3+heigthX)-heigth));//backhand


XG.drawLine((int)Xx+length43,
          (int)(Xy-(length3+heigthX)-heigth),
          (int)Xx+length43+length2,
     (int)(Xy-(length3+heigthX)-heigth+length3));
XG.drawLine((int)Xx+length43+length2,
          (int)(Xy-(length3+heigthX)-heigth+length3),
          (int)Xx+length43+length2,
     (int)(Xy-(length3+heigthX)-heigth+length3+length3));
XG.drawLine((int)Xx+length43+length2,
          (int)(Xy-(length3+heigthX)-heigth+length3+length3),
          (int)Xx+length2,
     (int)(Xy+length3));//beforepen
XG.drawLine((int)Xx+length2,
          (int)(Xy+length3),
     (int)(Xx),
     (int)(Xy));//prectip

// Inner edges run from the (15,10) vertex to an interior point, (25,-5) at zoom 1, then from there
// to the (10,-15) and (55,-20) vertices.
XG.drawLine((int)Xx+length2,
          (int)(Xy+length3),
          (int)Xx+(length43-length)+length2,
     (int)(Xy-(length3+heigthX)+length3));//beforehand
XG.drawLine((int)Xx+(length43-length)+length2,
          (int)(Xy-(length3+heigthX)+length3),
          (int)Xx+(length43-length),
     (int)(Xy-(length3+heigthX)));//backhand
XG.drawLine((int)Xx+(length43-length)+length2,
          (int)(Xy-(length3+heigthX)+length3),
          (int)Xx+length43+length2,
     (int)(Xy-(length3+heigthX)-heigth+length3));

// The darker strokes cover about the first third of the two edges meeting at the tip, using
// integer-divided offsets (3,-5) and (5,3) at zoom 1.
XG.setColor(colorTool.darker());
//black
XG.drawLine((int)(Xx),
          (int)(Xy),
          (int)(Xx+(length43-length)/3),
     (int)(Xy-(length3+heigthX)/3));
XG.drawLine((int)Xx+length2/3,
          (int)(Xy+length3/3),
     (int)(Xx),
     (int)(Xy));//prectip



}

/**
 * Draws a long 45 degree outline up-right from its tip at (Xx,Xy): a cone, two parallel body
 * edges, a band of short lines at each end and a small triangle near the tip; there is no color
 * switch, so every stroke uses colorTool.
 */
public void DrawPencil(Graphics XG,double Xx,double Xy){
// Three times the hand scale, 90 px at zoom 1.
double Zlength=tlength*hand_zoom*3;



XG.setColor(colorTool);

// At zoom 1: length 90, length9 27, length6 36, length5 45, length75 8 (8.1 truncated), length066
// 13 (13.5 truncated).
int length=(int)Zlength;
int length9=(int)(Zlength*3/10);
int length6=(int)(Zlength*4/10);
int length5=(int)(Zlength*5/10);
int length75=(int)(Zlength*9/100);
int length066=(int)(Zlength*15/100);

//black
XG.drawLine((int)Xx,
          (int)Xy,
     (int)(Xx+length5),
     (int)(Xy-length9));
// With the previous line this forms the cone, mirrored across the diagonal, ending at (45,-27) and
// (27,-45) at zoom 1.
XG.drawLine((int)Xx,
          (int)Xy,
     (int)(Xx+length9),
     (int)(Xy-length5));

// The body edges copy the cone's base corners shifted by (length, -length), so the body stays at
// exactly 45 degrees.
XG.drawLine((int)(Xx+length5),
          (int)(Xy-length9),
     (int)(Xx+length5+length),
     (int)(Xy-length9-length));//arround_fall


XG.drawLine((int)(Xx+length9),
          (int)(Xy-length5),
     (int)(Xx+length9+length),
     (int)(Xy-length5-length));//arround_rise

      


// Band at the cone's base at zoom 1: vertical from (27,-36) to (27,-45), diagonal to (36,-27),
// horizontal to (45,-27); the corners (27,-36) and (36,-27) also start the two lines that follow.
XG.drawLine((int)(Xx+length9),
          (int)(Xy-length6),
     (int)(Xx+length9),
     (int)(Xy-length5));//before_before_metal
XG.drawLine((int)(Xx+length9),
          (int)(Xy-length6),
     (int)(Xx+length6),
     (int)(Xy-length9));//before_before_metal_bis
XG.drawLine((int)(Xx+length6),
          (int)(Xy-length9),
     (int)(Xx+length5),
     (int)(Xy-length9));//before_almost_metal


XG.drawLine((int)(Xx+length9),
          (int)(Xy-length6),
     (int)(Xx+length9+length),
     (int)(Xy-length6-length));//metal_out
XG.drawLine((int)(Xx+length6),
          (int)(Xy-length9),
     (int)(Xx+length6+length),
     (int)(Xy-length9-length));//metal_out_bis

// The far end repeats the band shifted by (length, -length), with extra edges that close it
// against the body lines.
XG.drawLine((int)(Xx+length9+length),
          (int)(Xy-length6-length),
     (int)(Xx+length9+length),
     (int)(Xy-length5-length));//metal_top_side
XG.drawLine((int)(Xx+length9+length),
          (int)(Xy-length6-length),
     (int)(Xx+length6+length),
     (int)(Xy-length9-length));//metal_top_edge
XG.drawLine((int)(Xx+length6+length),
          (int)(Xy-length9-length),
     (int)(Xx+length5+length),
     (int)(Xy-length9-length));//metal_almost_top
XG.drawLine((int)(Xx+length9+length),
          (int)(Xy-length5-length),
     (int)(Xx+length6+length),
     (int)(Xy-length5-length));//metal_top
XG.drawLine((int)(Xx+length6+length),
          (int)(Xy-length5-length),
     (int)(Xx+length5+length),
     (int)(Xy-length6-length));//metal_top_bis

XG.drawLine((int)(Xx+length5+length),
          (int)(Xy-length6-length),
     (int)(Xx+length5+length),
     (int)(Xy-length9-length));
//pen
XG.drawLine((int)(Xx+length066),
          (int)(Xy-length75),
     (int)(Xx+length75),
     (int)(Xy-length066));//tip
// At zoom 1 the triangle is the edge just above, joining (13,-8) and (8,-13), plus these two lines
// connecting both points back to the tip.
XG.drawLine((int)(Xx),
          (int)(Xy),
     (int)(Xx+length066),
     (int)(Xy-length75));//tip_before
XG.drawLine((int)(Xx),
          (int)(Xy),
     (int)(Xx+length75),
     (int)(Xy-length066));//tip_beforebefore



}

}
