package fenveNex.proofed;

public class ObjAngle extends Obj {
  public ObjPoint pt1;
  public ObjPoint ptc;
  public ObjPoint pt2;

  // Te odc. nie koniecznie musz± byæ narysowane
  private ObjOLine line1;
  private ObjOLine line2;

  public ObjAngle(String name, Figure myFigure, ObjPoint pt1, ObjPoint ptc, ObjPoint pt2) {
    super(name, myFigure);
    this.pt1=pt1;
    this.ptc=ptc;
    this.pt2=pt2;
  }

  public ObjAngle(String name, Figure myFigure, ObjPoint pt1, ObjPoint ptc, ObjPoint pt2, ObjOLine line1, ObjOLine line2) {
    super(name, myFigure);
    this.pt1=pt1;
    this.ptc=ptc;
    this.pt2=pt2;
    this.line1=line1;
    this.line2=line2;
  }

  /**
   * Each ray runs from the vertex toward the arm point. A call can add rays to the figure's
   * theOLines.
   */
  private void initOLine(){
      if (line1==null) {
        line1=myFigure.getOLine(ptc, pt1);
      }
      if (line2==null) {
        line2=myFigure.getOLine(ptc, pt2);
      }
    }

  public boolean hasOLine(){
    if (line1==null || line2==null) return false;
    else return true;
  }

  /**
   *  Czy obiekty s± zgodne
   *@param  obj         obiekt do porównania
   *@return           Czy obiekty s± to samo
   */
  public boolean equals(Obj obj) {
    ObjAngle objAngle;
    if (obj == this) return true;
    if (!(obj instanceof ObjAngle)) return false;
    objAngle = (ObjAngle) obj;
    initOLine();
    objAngle.initOLine();
    // Jedno musi byæ
    if (objAngle.ptc != ptc) return false;
    // Two angles are equal when they share the vertex and the same two rays, in either order. This
    // compares instances, which is sound because getOLine returns cached rays. So angles named by
    // different points on the same arms compare equal.
    if (objAngle.line1 == line1 && objAngle.line2 == line2
    || objAngle.line1 == line2 && objAngle.line2 == line1) {
      return true;
    } else return false;
  }

  /**
   * Czy k±t siê dotyka z objAngle
   * @param objAngle Drugi k±t
   * @return Wspólne ramiê lub null
   */
  public ObjOLine touchs(ObjAngle objAngle){
    initOLine();
    objAngle.initOLine();

    // Angles with different vertices never touch. The result is the shared arm.
    if (objAngle.ptc!=ptc) return null;
    if (objAngle.line1==line1 || objAngle.line2==line1) return line1;
    if (objAngle.line1==line2 || objAngle.line2==line2) return line2;
    return null;
  }

  /**
   * Czy puszkt le¿y na ramieniu k±ta
   * @param ptx Puszkt
   * @return Czy le¿y
   */
  public boolean contains(ObjPoint ptx){
    initOLine();
    if (line1!=null && line1.contains(ptx)) return true;
    if (line2!=null && line2.contains(ptx)) return true;
    return false;
  }

  /**
   * Czy k±t siê przecina z lin±.
   * @param objLine Linia
   * @return Punkt przeciêcia lub null
   */
  public ObjPoint cuts(ObjLine objLine){
    if (objLine==null) return null;
    // Only the vertex is tested. A crossing anywhere else on the arms is not reported.
    if (objLine.contains(ptc)) return ptc;
    else return null;
  }

  public String toString() {
    return "Angle(label='" + label + "',points={" + pt1 + "," + ptc + "," + pt2 + "})";
  }
}
