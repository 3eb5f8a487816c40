/*
 * Extends feLine with two extra reference points, (x3,y3) and (x4,y4), tied to the elements the
 * line rests on. The constructor records where those points lie along fe1 and fe2. Readjust later
 * turns those positions back into coordinates, preferring fes1 and fes2 when they are set. Recall
 * parsing accepts X1 through Y4 in any order and applies the grid rotation once both halves of a
 * pair are known.
 */
package fenveNex.figed;

class feLineRuler extends feLine {

    /**
     * -1000 in any of these means the value has not yet been read during parsing.
     */
    protected double x3, y3;
    protected double x4, y4;

    /************** constructeurs **************/

    public feLineRuler(FigEd theApplet) {
        super(theApplet);
        x3=y3=x4=y4=-1000;
    }

    public feLineRuler(fe fe1, fe fe2, fe fes1, fe fes2,
                       double x1, double y1,
                       double x2, double y2,
                       double x3, double y3,
                       double x4, double y4,
                       FigEd theApplet) {
        super(fe1,fe2,fes1,fes2,x1,y1,x2,y2,theApplet);
        this.x3=x3;
        this.y3=y3;
        this.x4=x4;
        this.y4=y4;
        // pos1 and pos2 are the positions of the third and fourth points along fe1 and fe2, which
        // Readjust passes to GetNewPoint. The constructor sets them only for a non-null element.
        if (fe1!=null) pos1=fe1.GetPosition(x3,y3);
        if (fe2!=null) pos2=fe2.GetPosition(x4,y4);
    }

    public fe getClone(boolean copySubElements) {

        feLineRuler c;

        if (copySubElements && (twinBrother != null))
            c = (feLineRuler)twinBrother;
        else
            c = new feLineRuler(theApplet);

        // After super.clone, the coordinates, line coefficients, positions and supporting element
        // references are copied field by field; the references point at the same objects as the
        // original's.
        super.clone(c,copySubElements);

        c.x1 = x1;
        c.y1 = y1;
        c.x2 = x2;
        c.y2 = y2;
        c.x3 = x3;
        c.y3 = y3;
        c.x4 = x4;
        c.y4 = y4;
        c.m = m;
        c.q = q;
        c.A = A; c.B = B; c.C = C; c.D = D;

        c.fe1 = fe1;
        c.fe2 = fe2;
        c.fes1 = fes1;
        c.fes2 = fes2;
        c.pos1 = pos1;
        c.pos2 = pos2;
        c.rx1 = rx1;
        c.ry1 = ry1;
        c.rx2 = rx2;
        c.ry2 = ry2;

        return c;
    }



    public double GetX3() { return x3; }
    public double GetY3() { return y3; }
    public double GetX4() { return x4; }
    public double GetY4() { return y4; }

    public boolean isLineRuler() {
        return true;
    }

    protected void ParseInstanciation(ParseRecall pr, ContainerFE FigElts) {

        String var;

        NextToken(pr);
        var = new String(pr.sval.toUpperCase());

        NextToken(pr);
        if (pr.ttype!='=') ParseError(pr,"'=' expected");

        NextNumber(pr);

        double val=parseValue(pr);

        // -1000 : l'autre coordonnee n'est pas encore lue, la rotation attend les deux
        if (var.equals("X1")){
            // Coordinates may arrive in either order. The first of a pair is stored raw, and when
            // its partner arrives both are converted together, because the rotation needs x and y
            // at once. Example: X1=2 then Y1=5 first stores x1=2, then sets y1=YRotate(2,5) and
            // x1=XRotate(2,5).
            if (y1!=-1000) {
                x1=FigElts.ToCoordScreenXRotate(val,y1);
                y1=FigElts.ToCoordScreenYRotate(val,y1);
            }
            else x1=val;
        }
        else
            if (var.equals("Y1")) {
                if (x1!=-1000){
	                // y1 is computed before x1 is overwritten, because both conversions need the
	                // raw x1.
	                y1=FigElts.ToCoordScreenYRotate(x1,val);
	                x1=FigElts.ToCoordScreenXRotate(x1,val);
                }
                else y1=val;
            }
            else
                if (var.equals("X2")) {
                    if (y2!=-1000) {
                        x2=FigElts.ToCoordScreenXRotate(val,y2);
                        y2=FigElts.ToCoordScreenYRotate(val,y2);
                    }
                    else x2=val;
                }
                else
                    if (var.equals("Y2")){
                        if (x2!=-1000) {
                            y2=FigElts.ToCoordScreenYRotate(x2,val);
                            x2=FigElts.ToCoordScreenXRotate(x2,val);
                        }
                        else y2=val;
                    }
                    else
                        if (var.equals("X3")) {
                            if (y3!=-1000) {
                                x3=FigElts.ToCoordScreenXRotate(val,y3);
                                y3=FigElts.ToCoordScreenYRotate(val,y3);
                            }
                            else x3=val;
                        }
                        else
                            if (var.equals("Y3")){
                                if (x3!=-1000) {
                                    y3=FigElts.ToCoordScreenYRotate(x3,val);
                                    x3=FigElts.ToCoordScreenXRotate(x3,val);
                                }
                                else y3=val;
                            }
                            else
                                if (var.equals("X4")) {
                                    if (y4!=-1000) {
                                        x4=FigElts.ToCoordScreenXRotate(val,y4);
                                        y4=FigElts.ToCoordScreenYRotate(val,y4);
                                    }
                                    else x4=val;
                                }
                                else
                                    if (var.equals("Y4")){
                                        if (x4!=-1000) {
                                            y4=FigElts.ToCoordScreenYRotate(x4,val);
                                            x4=FigElts.ToCoordScreenXRotate(x4,val);
                                        }
                                        else y4=val;
                                    }
                                    else ParseError(pr,"unexpected variable name");
    }

    public void Readjust( ContainerFE FigElts) {

        // The base readjust runs first; the extra points are then recomputed from the stored
        // positions.
        super.Readjust(FigElts);

        // The third point follows fes1 if set, else fe1, else falls back to the first endpoint.
        // The fourth point mirrors this with fes2, fe2 and the second endpoint.
        if (fes1!=null){
            x3 = fes1.GetNewPoint(pos1).GetX();
            y3 = fes1.GetNewPoint(pos1).GetY();
        }
        else{
            if (fe1!=null) {
                x3 = fe1.GetNewPoint(pos1).GetX();
                y3 = fe1.GetNewPoint(pos1).GetY();
            } else{
                x3=x1;
                y3=y1;}
        }

        if (fes2!=null){
            x4 = fes2.GetNewPoint(pos2).GetX();
            y4 = fes2.GetNewPoint(pos2).GetY();
        }
        else{
            if (fe2!=null) {
                x4 = fe2.GetNewPoint(pos2).GetX();
                y4 = fe2.GetNewPoint(pos2).GetY();
            } else{
                x4=x2;
                y4=y2;
            }
        }
    }



}
