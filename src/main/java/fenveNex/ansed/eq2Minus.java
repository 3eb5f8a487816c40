/*
 * Binary subtraction node on eq2; the one-argument constructor sets EQTYPE to EQ2SUB.
 */
package fenveNex.ansed;

class eq2Minus extends eq2 {
        public eq2Minus(AnsEd theApplet) {
        super(theApplet);
        EQTYPE = EQ2SUB;
    }
    public eq2Minus(AnsEd theApplet, eqBase L, eqBase R) {
        super(theApplet,115,L,R);}
}
