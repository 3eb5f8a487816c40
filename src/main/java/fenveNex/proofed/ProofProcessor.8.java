package fenveNex.proofed;

public class ProofProcessor
{
 public MediaProofedInterface myApplet;
 public Figure myFigure;
 /**
  * st90 is a bare 90 that replaces a degree-annotated value once it matches st90Degree.
  */
 public St st90 = new St0(null, 12, 90);
 /**
  * Built once and normalised with norme, so equals can compare it against incoming normalised
  * terms.
  */
 public St st90Degree = new St2(null, 62, new St0(null, 12, 90), new St0(null, 24)).norme();

 // "AC bisect DB" and "ABCD isparallelogram": true when AC and DB are the diagonals of ABCD
 private boolean checkParallelogram2(St bisectProp, St paraProp)
 {
  if (paraProp.type == 62 && bisectProp.type == 62)
  {
   St sAC = ((St2) bisectProp).left.type == 31 ? ((St2) bisectProp).left : null;
   St rest = ((St2) bisectProp).right.type == 62 ? ((St2) bisectProp).right : null;
   St bisect = rest != null && ((St2) rest).left.type == 10 ? ((St2) rest).left : null;
   St sDB = rest != null && ((St2) rest).right.type == 31 ? ((St2) rest).right : null;
   St quadName = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   printDebug(new StringBuffer("sAC=").append(sAC).append(", sDB=").append(sDB).append(", bisect=").append(bisect)
     .append(", ABCD=").append(quadName).append(" ispara=").append(isPara).toString());
   if (sAC != null && sDB != null && bisect != null && ((St0) bisect).str.equals("bisect") && quadName != null
     && ((St0) isPara).str.equals("isparallelogram"))
   {
    String nameAC = ((St0) ((St1) sAC).term).str;
    String nameDB = ((St0) ((St1) sDB).term).str;
    ObjLine lineAC = myFigure.getLine(nameAC);
    ObjLine lineDB = myFigure.getLine(nameDB);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    printDebug(new StringBuffer("ln0=").append(lineAC).append(", ln1=").append(lineDB).append(", AC=")
      .append(nameAC).append(", DB=").append(nameDB).append(", para_ABCD=").append(para)
      .toString());
    // Each diagonal name must be exactly two characters, because its two letters are read as the
    // endpoint names below.
    if (lineAC != null && lineDB != null && para != null && nameAC.length() == 2 && nameDB.length() == 2)
    {
     // The diagonal names are read as A–C and D–B. The quadrilateral is rebuilt from those points
     // as A,B,C,D, so the diagonals must join opposite vertices.
     ObjPoint ptA = myFigure.getPoint(nameAC.charAt(0));
     ObjPoint ptC = myFigure.getPoint(nameAC.charAt(1));
     ObjPoint ptD = myFigure.getPoint(nameDB.charAt(0));
     ObjPoint ptB = myFigure.getPoint(nameDB.charAt(1));
     ObjQuadrilateral newPara = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     printDebug(new StringBuffer("ptA=").append(ptA).append(", ptB=").append(ptB).append(", ptC=")
       .append(ptC).append(", ptD=").append(ptD).append(", new_para=").append(newPara)
       .toString());
     if (ptA != null && ptB != null && ptC != null && ptD != null && newPara != null
       && newPara == para)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // two pairs of segments and "ABCD isparallelogram": true when the pairs are the opposite sides of ABCD
 private boolean checkParallelogram3(St sides, St sides2, St paraProp)
 {
  if (sides.type == 64)
  {
   // A type 64 pair of bare names is rewrapped as a type 65 pair of type 31 nodes. This lets the
   // rest of the method read both input forms in one way.
   sides = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) sides).left), new St1(myApplet, 31, ((St2) sides).right));
  }
  if (sides2.type == 64)
  {
   sides2 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) sides2).left),
     new St1(myApplet, 31, ((St2) sides2).right));
  }
  if (sides.type == 65 && sides2.type == 65 && paraProp.type == 62)
  {
   St sAB = ((St2) sides).left.type == 31 ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == 31 ? ((St2) sides).right : null;
   St sAD = ((St2) sides2).left.type == 31 ? ((St2) sides2).left : null;
   St sBC = ((St2) sides2).right.type == 31 ? ((St2) sides2).right : null;
   St quadName = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", ispara=").append(isPara).append(", sAB=")
     .append(sAB).append(", sCD=").append(sCD).append(", sAD=").append(sAD).append(", sBC=").append(sBC)
     .toString());
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null && sAD != null
     && sBC != null)
   {
    // Each segment name is read as two single-character point names. A name shorter than two
    // characters throws StringIndexOutOfBoundsException before any null test.
    ObjPoint ptA = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(0));
    ObjPoint ptB = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(1));
    ObjPoint ptC = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(0));
    ObjPoint ptD = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(1));
    ObjPoint ptA2 = myFigure.getPoint(((St0) ((St1) sAD).term).str.charAt(0));
    ObjPoint ptD2 = myFigure.getPoint(((St0) ((St1) sAD).term).str.charAt(1));
    ObjPoint ptB2 = myFigure.getPoint(((St0) ((St1) sBC).term).str.charAt(0));
    ObjPoint ptC2 = myFigure.getPoint(((St0) ((St1) sBC).term).str.charAt(1));
    printDebug(new StringBuffer("ptA=").append(ptA).append(", ptB=").append(ptB).append(", ptC=")
      .append(ptC).append(", ptD=").append(ptD).append(", ptA2=").append(ptA2)
      .append(", ptB2=").append(ptB2).append(", ptC2=").append(ptC2).append(", ptD2=")
      .append(ptD2).toString());
    if (ptA != null && ptB != null && ptC != null && ptD != null && ptA2 != null
      && ptB2 != null && ptC2 != null && ptD2 != null)
    {
     // reorder the end points so that both pairs of sides name the same vertices
     if (ptB == ptA2 || ptB == ptD2)
     {
      ObjPoint tmp = ptA;
      ptA = ptB;
      ptB = tmp;
     }
     if (ptD == ptB2 || ptD == ptC2)
     {
      ObjPoint tmp = ptC;
      ptC = ptD;
      ptD = tmp;
     }
     if (ptD2 == ptA || ptD2 == ptB)
     {
      ObjPoint tmp = ptA2;
      ptA2 = ptD2;
      ptD2 = tmp;
     }
     if (ptC2 == ptA || ptC2 == ptB)
     {
      ObjPoint tmp = ptB2;
      ptB2 = ptC2;
      ptC2 = tmp;
     }
     ObjQuadrilateral para = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     // The first pair may hold AB,CD or AB,DC after the swaps, so both vertex orders are tried. A
     // match from either order is enough, as long as every vertex agrees between the two pairs.
     ObjQuadrilateral para2 = myFigure.getQuadrilateral(ptA, ptB, ptD, ptC);
     // Identity (==) is used because getPoint is expected to return the single figure object for a
     // name. Equal-looking copies would not match.
     if ((para != null || para2 != null) && ptA == ptA2 && ptB == ptB2
       && ptC == ptC2 && ptD == ptD2)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // a pair of segments, a pair of lines and "ABCD isparallelogram": true when the segments are opposite sides of ABCD
 private boolean checkParallelogram4(St sides, St lines, St paraProp)
 {
  // The pair of lines (type 66) may arrive as the first argument. The two are swapped so that
  // sides always holds the segments and lines holds the lines.
  if (sides.type == 66)
  {
   St tmp = sides;
   sides = lines;
   lines = tmp;
  }
  if (sides.type == 64)
  {
   sides = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) sides).left), new St1(myApplet, 31, ((St2) sides).right));
  }
  if (sides.type == 65 && lines.type == 66 && paraProp.type == 62)
  {
   St sAB = ((St2) sides).left.type == 31 ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == 31 ? ((St2) sides).right : null;
   St sAB2 = ((St2) lines).left.type == 31 ? ((St2) lines).left : null;
   St sCD2 = ((St2) lines).right.type == 31 ? ((St2) lines).right : null;
   St quadName = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", ispara=").append(isPara).append(", sAB=")
     .append(sAB).append(", sCD=").append(sCD).append(", sAB2=").append(sAB2).append(", sCD2=")
     .append(sCD2).toString());
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null && sAB2 != null
     && sCD2 != null)
   {
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    // The lines are looked up by the names in the line pair, while the vertices come from the
    // segment pair. Both have to exist in the figure.
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB2).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD2).term).str);
    ObjPoint ptA = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(0));
    ObjPoint ptB = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(1));
    ObjPoint ptC = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(0));
    ObjPoint ptD = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(1));
    printDebug(new StringBuffer("para_ABCD=").append(para).append(", ln0=").append(lineAB)
      .append(", ln1=").append(lineCD).append(", ptA=").append(ptA).append(", ptB=").append(ptB)
      .append(", ptC=").append(ptC).append("ptD=").append(ptD).toString());
    if (para != null && lineAB != null && lineCD != null && ptA != null && ptB != null
      && ptC != null && ptD != null)
    {
     ObjQuadrilateral newPara;
     // vertex order depends on the orientation of both segments on their lines
     if (lineAB.isBefore(ptA, ptB) && lineCD.isBefore(ptD, ptC)
       || lineAB.isBefore(ptB, ptA) && lineCD.isBefore(ptC, ptD))
     {
      newPara = myFigure.getQuadrilateral(ptA, ptB, ptD, ptC);
     }
     else
     {
      newPara = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     }
     printDebug(new StringBuffer("new_para=").append(newPara).toString());
     if (newPara != null && newPara == para)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // "ABCD isparallelogram", a right angle of ABCD and "ABCD isrectangle"
 private boolean checkRectangle(St paraProp, St angleProp, St rectProp)
 {
  // The parallelogram and angle statements may come in either order. A type 64 first argument can
  // only be the angle, so the arguments are swapped.
  if (paraProp.type == 64)
  {
   St tmp = paraProp;
   paraProp = angleProp;
   angleProp = tmp;
  }
  if (paraProp.type == 62 && (angleProp.type == 62 || angleProp.type == 64) && rectProp.type == 62)
  {
   // Both may be type 62, so the keyword is checked as well. If the "angle" statement actually
   // ends in "isparallelogram", the roles swap back.
   if (((St2) angleProp).right.type == 10 && ((St0) ((St2) angleProp).right).str.equals("isparallelogram"))
   {
    St tmp = paraProp;
    paraProp = angleProp;
    angleProp = tmp;
   }
   St quadName = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   St rightAngle = null;
   St ninety = null;
   St angleA;
   // Type 62 is the "angle rightangle" keyword form. Type 64 is a measure equation whose angle
   // term (type 32) may be on either side, with the number on the other.
   if (angleProp.type == 62)
   {
    angleA = ((St2) angleProp).left.type == 30 ? ((St2) angleProp).left : null;
    rightAngle = ((St2) angleProp).right.type == 10 ? ((St2) angleProp).right : null;
   }
   else if (((St2) angleProp).left.type == 32)
   {
    angleA = ((St2) angleProp).left.type == 32 ? ((St1) ((St2) angleProp).left).term : null;
    ninety = ((St2) angleProp).right.type == 12 ? ((St2) angleProp).right : null;
    // Outside degree-free mode, a right-hand side equal to the normalised st90Degree is replaced
    // by the plain st90 node. This lets the numeric test below read val as 90.0 instead of failing
    // on a compound node.
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).right))
    {
     ninety = st90;
    }
   }
   else
   {
    angleA = ((St2) angleProp).right.type == 32 ? ((St1) ((St2) angleProp).right).term : null;
    ninety = ((St2) angleProp).left.type == 12 ? ((St2) angleProp).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).left))
    {
     ninety = st90;
    }
   }
   St quadName2 = ((St2) rectProp).left.type == 10 ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == 10 ? ((St2) rectProp).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", ispara=").append(isPara).append(", aA=").append(angleA)
     .append(", rig=").append(rightAngle).append(", ninety=").append(ninety).append(", ABCD2=").append(quadName2)
     .append(", isrect=").append(isRect).toString());
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && quadName2 != null
     && ((St0) isRect).str.equals("isrectangle") && (angleA != null && rightAngle != null
     && ((St0) rightAngle).str.equals("rightangle")
     || angleA != null && ninety != null && St.isZero(((St0) ninety).val - 90.0)))
   {
    ObjAngle angle = myFigure.getAngle(((St0) ((St1) angleA).term).str);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName2).str);
    printDebug(new StringBuffer("para_ABCD=").append(para).append(", rect_ABCD=")
      .append(rect).append(", ang_A=").append(angle).toString());
    // The parallelogram and rectangle statements must name the same figure object, not just equal
    // names.
    if (para != null && para == rect && angle != null
      && para.getAngleNbr(angle) != 0)
    {
     return true;
    }
   }
  }
  return false;
 }

 // three right angles of ABCD and "ABCD isrectangle"
 private boolean checkRectangle2(St angleProp, St angleProp2, St angleProp3, St rectProp)
 {
  if ((angleProp.type == 62 || angleProp.type == 64) && (angleProp2.type == 62 || angleProp2.type == 64) && (angleProp3.type == 62 || angleProp3.type == 64)
    && rectProp.type == 62)
  {
   St rightAngle = null;
   St ninety = null;
   St angleA;
   if (angleProp.type == 62)
   {
    angleA = ((St2) angleProp).left.type == 30 ? ((St2) angleProp).left : null;
    rightAngle = ((St2) angleProp).right.type == 10 ? ((St2) angleProp).right : null;
   }
   else if (((St2) angleProp).left.type == 32)
   {
    angleA = ((St2) angleProp).left.type == 32 ? ((St1) ((St2) angleProp).left).term : null;
    ninety = ((St2) angleProp).right.type == 12 ? ((St2) angleProp).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).right))
    {
     ninety = st90;
    }
   }
   else
   {
    angleA = ((St2) angleProp).right.type == 32 ? ((St1) ((St2) angleProp).right).term : null;
    ninety = ((St2) angleProp).left.type == 12 ? ((St2) angleProp).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).left))
    {
     ninety = st90;
    }
   }
   St rightAngle2 = null;
   St ninety2 = null;
   St angleB;
   if (angleProp2.type == 62)
   {
    angleB = ((St2) angleProp2).left.type == 30 ? ((St2) angleProp2).left : null;
    rightAngle2 = ((St2) angleProp2).right.type == 10 ? ((St2) angleProp2).right : null;
   }
   else if (((St2) angleProp2).left.type == 32)
   {
    angleB = ((St2) angleProp2).left.type == 32 ? ((St1) ((St2) angleProp2).left).term : null;
    ninety2 = ((St2) angleProp2).right.type == 12 ? ((St2) angleProp2).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp2).right))
    {
     ninety2 = st90;
    }
   }
   else
   {
    angleB = ((St2) angleProp2).right.type == 32 ? ((St1) ((St2) angleProp2).right).term : null;
    ninety2 = ((St2) angleProp2).left.type == 12 ? ((St2) angleProp2).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp2).left))
    {
     ninety2 = st90;
    }
   }
   St rightAngle3 = null;
   St ninety3 = null;
   St angleC;
   if (angleProp3.type == 62)
   {
    angleC = ((St2) angleProp3).left.type == 30 ? ((St2) angleProp3).left : null;
    rightAngle3 = ((St2) angleProp3).right.type == 10 ? ((St2) angleProp3).right : null;
   }
   else if (((St2) angleProp3).left.type == 32)
   {
    angleC = ((St2) angleProp3).left.type == 32 ? ((St1) ((St2) angleProp3).left).term : null;
    ninety3 = ((St2) angleProp3).right.type == 12 ? ((St2) angleProp3).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp3).right))
    {
     ninety3 = st90;
    }
   }
   else
   {
    angleC = ((St2) angleProp3).right.type == 32 ? ((St1) ((St2) angleProp3).right).term : null;
    ninety3 = ((St2) angleProp3).left.type == 12 ? ((St2) angleProp3).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp3).left))
    {
     ninety3 = st90;
    }
   }
   St quadName = ((St2) rectProp).left.type == 10 ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == 10 ? ((St2) rectProp).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", isrect=").append(isRect).append(", aA=")
     .append(angleA).append(", rig=").append(rightAngle).append(", ninety=").append(ninety).append(", aB=")
     .append(angleB).append(", rig2=").append(rightAngle2).append(", ninety2=").append(ninety2).append(", aC=")
     .append(angleC).append(", rig3=").append(rightAngle3).append(", ninety3=").append(ninety3).toString());
   if (quadName != null && ((St0) isRect).str.equals("isrectangle") && (angleA != null && rightAngle != null
     && ((St0) rightAngle).str.equals("rightangle")
     || angleA != null && ninety != null && St.isZero(((St0) ninety).val - 90.0)) && (angleB != null && rightAngle2 != null
     && ((St0) rightAngle2).str.equals("rightangle")
     || angleB != null && ninety2 != null && St.isZero(((St0) ninety2).val - 90.0)) && (angleC != null && rightAngle3 != null
     && ((St0) rightAngle3).str.equals("rightangle")
     || angleC != null && ninety3 != null && St.isZero(((St0) ninety3).val - 90.0)))
   {
    ObjAngle angA = myFigure.getAngle(((St0) ((St1) angleA).term).str);
    ObjAngle angB = myFigure.getAngle(((St0) ((St1) angleB).term).str);
    ObjAngle angC = myFigure.getAngle(((St0) ((St1) angleC).term).str);
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    printDebug(new StringBuffer("rect_ABCD=").append(rect).append(", ang_A=").append(angA)
      .append(", ang_B=").append(angB).append(", ang_C=").append(angC).toString());
    if (rect != null && angA != null && angB != null && angC != null)
    {
     int nbA = rect.getAngleNbr(angA);
     int nbB = rect.getAngleNbr(angB);
     int nbC = rect.getAngleNbr(angC);
     printDebug(new StringBuffer("nbA=").append(nbA).append(", nbB=").append(nbB)
       .append(", nbC=").append(nbC).toString());
     // three distinct angles of the quadrilateral
     if (nbA != 0 && nbB != 0 && nbC != 0 && nbA != nbB
       && nbA != nbC && nbB != nbC)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // "ABCD isrectangle" and two segments: true when the segments are opposite sides of ABCD
 private boolean checkRectangleProperty(St rectProp, St sides)
 {
  if (rectProp.type == 62 && sides.type == 66)
  {
   St quadName = ((St2) rectProp).left.type == 10 ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == 10 ? ((St2) rectProp).right : null;
   St sAB = ((St2) sides).left.type == 31 ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == 31 ? ((St2) sides).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", isrect=").append(isRect).append(", sAB=")
     .append(sAB).append(", sCD=").append(sCD).toString());
   if (quadName != null && isRect != null && ((St0) isRect).str.equals("isrectangle") && sAB != null && sCD != null)
   {
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD).term).str);
    printDebug(new StringBuffer("para_ABCD=").append(rect).append(", ln0=").append(lineAB)
      .append(", ln1=").append(lineCD).toString());
    // The code treats segments 1 and 4, and segments 2 and 3, as the opposite pairs. The two given
    // segments may match either pair in either order.
    if (rect != null && lineAB != null && lineCD != null && (rect.getSegment(1) == lineAB
      && rect.getSegment(4) == lineCD
      || rect.getSegment(1) == lineCD && rect.getSegment(4) == lineAB
      || rect.getSegment(2) == lineAB && rect.getSegment(3) == lineCD
      || rect.getSegment(2) == lineCD && rect.getSegment(3) == lineAB))
    {
     return true;
    }
   }
  }
  return false;
 }

 // "ABCD isrectangle" and "ABCD isparallelogram" on the same quadrilateral
 private boolean checkRectangleProperty2(St rectProp, St paraProp)
 {
  if (rectProp.type == 62 && paraProp.type == 62)
  {
   St quadName = ((St2) rectProp).left.type == 10 ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == 10 ? ((St2) rectProp).right : null;
   St quadName2 = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", isrect=").append(isRect).append(", ABCD2=")
     .append(quadName2).append(", ispara=").append(isPara).toString());
   if (quadName != null && isRect != null && ((St0) isRect).str.equals("isrectangle") && quadName2 != null && isPara != null
     && ((St0) isPara).str.equals("isparallelogram"))
   {
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName2).str);
    printDebug(new StringBuffer("para_ABCD=").append(rect).append(", para_ABCD2=")
      .append(para).toString());
    // isSame is used here rather than ==, so two names for one quadrilateral can both resolve and
    // still match.
    if (rect != null && para != null && rect.isSame(para))
    {
     return true;
    }
   }
  }
  return false;
 }

 // "ABCD isparallelogram" and two segments: true when the segments are opposite sides of ABCD
 private boolean checkParallelogramProperty(St paraProp, St sides)
 {
  if (paraProp.type == 62 && sides.type == 66)
  {
   St quadName = ((St2) paraProp).left.type == 10 ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == 10 ? ((St2) paraProp).right : null;
   St sAB = ((St2) sides).left.type == 31 ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == 31 ? ((St2) sides).right : null;
   printDebug(new StringBuffer("ABCD=").append(quadName).append(", ispara=").append(isPara).append(", sAB=")
     .append(sAB).append(", sCD=").append(sCD).toString());
   if (quadName != null && isPara != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null)
   {
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD).term).str);
    printDebug(new StringBuffer("para_ABCD=").append(para).append(", ln0=").append(lineAB)
      .append(", ln1=").append(lineCD).toString());
    // Same opposite-side rule as for rectangles: segments 1/4 or 2/3, in either order.
    if (para != null && lineAB != null && lineCD != null && (para.getSegment(1) == lineAB
      && para.getSegment(4) == lineCD
      || para.getSegment(1) == lineCD && para.getSegment(4) == lineAB
      || para.getSegment(2) == lineAB && para.getSegment(3) == lineCD
      || para.getSegment(2) == lineCD && para.getSegment(3) == lineAB))
    {
     return true;
    }
   }
  }
  return false;
 }
}
