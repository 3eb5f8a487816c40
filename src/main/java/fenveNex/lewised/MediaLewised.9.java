package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Applet panel that grades a drawn Lewis structure against the expected answer markup held in
 * answerLewis and reports results as flags in a two-row boolean table.
 */
public class MediaLewised extends PanelApplet
        implements MediaObjectInterface, Messages, AdjustmentListener {

    protected Vector objectVector = new Vector();
    protected Vector chargeVect = new Vector();
    protected String answerLewis;
    protected String[] feedback;
    protected Vector feedbackArg;
    protected boolean highlighterMode = false;
    protected boolean useUserDefinedName = false;
    protected boolean moreBondingAngle = false;

    /**
     * Returns errors sized [2][feedback.length]; every index written below (up to 24) must stay
     * below feedback.length or the write throws. Row 0 flags are checked by early returns, row 1
     * flags accumulate.
     */
    protected boolean[][] checkAnswer() {
        feedbackArg = new Vector();
        boolean[][] errors = new boolean[2][feedback.length];

        // Highlight mode: the names of the highlighted atoms are compared with the
        // groups listed in answerLewis ("|" separates alternatives, ";" groups, "," names)
        if (highlighterMode && useUserDefinedName && !Pack.removeFix("feature0118")) {
            Vector vector0 = new Vector();
            for (int index = 0; index < objectVector.size(); index++) {
                if (((le) objectVector.elementAt(index)).getType() == 3 && ((le) objectVector.elementAt(index)).isHighlight()) {
                    vector0.addElement(((le) objectVector.elementAt(index)).getUserDefinedName());
                }
            }
            // With nothing highlighted there is nothing to compare, so flag 24 is raised and the
            // group matching is skipped.
            if (!Pack.removeFix("fix0426") && vector0.size() == 0) {
                errors[1][24] = true;
                return errors;
            }

            StringTokenizer stringTokenizer = new StringTokenizer(answerLewis, "|");
            // More than one "|"-separated alternative: the answer passes if any single alternative
            // matches exactly, otherwise flag 20. Each alternative works on its own clone so
            // removals from one do not affect the next.
            if (!Pack.removeFix("feature0142") && stringTokenizer.countTokens() > 1) {
                while (stringTokenizer.hasMoreTokens()) {
                    String string = stringTokenizer.nextToken().trim();
                    StringTokenizer stringTokenizer0 = new StringTokenizer(string, ";");
                    boolean bool = false;
                    boolean bool0 = false;
                    boolean bool1 = false;
                    Vector vector1 = (Vector) vector0.clone();
                    while (stringTokenizer0.hasMoreTokens()) {
                        boolean bool2 = true;
                        boolean bool3 = false;
                        string = stringTokenizer0.nextToken().trim();
                        StringTokenizer stringTokenizer1 = new StringTokenizer(string, ",");
                        while (stringTokenizer1.hasMoreTokens()) {
                            // removeElement drops only the first equal name, so a name listed
                            // twice in the answer needs two highlighted atoms with that name.
                            if (!vector1.removeElement(stringTokenizer1.nextToken().trim())) {
                                bool3 = true;
                            } else {
                                bool2 = false;
                            }
                        }
                        // Per group: every name found means a full match, some found means a
                        // partial match, none found means an absent group.
                        if (!bool2 && !bool3) {
                            bool = true;
                        } else if (!bool2 && bool3) {
                            bool0 = true;
                        } else if (bool2) {
                            bool1 = true;
                        }
                    }

                    // Exact match needs every highlighted name used, no partial or absent group,
                    // and at least one full group; for example "A,B;C" with A, B and C highlighted
                    // passes, while A and B alone leave group "C" absent.
                    if (vector1.size() == 0 && !bool0 && !bool1 && bool) {
                        return errors;
                    }
                }
                errors[1][20] = true;
                return errors;
            }

            // Single alternative: the same matching, but the highlighted names are consumed
            // directly so leftovers can pick the finer flag below.
            String string = answerLewis;
            StringTokenizer stringTokenizer1 = new StringTokenizer(string, ";");
            boolean bool = false;
            boolean bool0 = false;
            boolean bool1 = false;
            int int0 = stringTokenizer1.countTokens();
            while (stringTokenizer1.hasMoreTokens()) {
                boolean bool2 = true;
                boolean bool3 = false;
                string = stringTokenizer1.nextToken().trim();
                StringTokenizer stringTokenizer0 = new StringTokenizer(string, ",");
                while (stringTokenizer0.hasMoreTokens()) {
                    if (!vector0.removeElement(stringTokenizer0.nextToken().trim())) {
                        bool3 = true;
                    } else {
                        bool2 = false;
                    }
                }
                if (!bool2 && !bool3) {
                    bool = true;
                } else if (!bool2 && bool3) {
                    bool0 = true;
                } else if (bool2) {
                    bool1 = true;
                }
            }

            if (vector0.size() != 0 || bool0 || bool1 || !bool) {
                // With fewer than two groups there is no partial credit to report, so any mismatch
                // is flag 20.
                if (int0 < 2) {
                    errors[1][20] = true;
                    return errors;
                }
                // Some groups fully matched and the rest absent: flag 21 if every highlighted name
                // was used, else flag 22.
                if (bool && !bool0 && bool1) {
                    if (vector0.size() == 0) {
                        errors[1][21] = true;
                        return errors;
                    }
                    errors[1][22] = true;
                    return errors;
                }
                if (bool && bool0) {
                    errors[1][22] = true;
                    return errors;
                }
                if (bool && vector0.size() > 0) {
                    errors[1][22] = true;
                    return errors;
                }
                errors[1][20] = true;
            }
            return errors;
        }

        // An empty drawing raises three flags at once and skips every structural comparison.
        if (objectVector.isEmpty()) {
            errors[1][11] = true;
            errors[1][12] = true;
            errors[1][17] = true;
            return errors;
        }
        Vector vector1 = (Vector) objectVector.clone();
        Vector vector0 = new Vector();
        Vector vector2 = new Vector();

        // buildStructure removes what it visits from vector1, so each pass splits off one
        // connected piece; pieces with an empty slot 0 are not kept as structures.
        while (vector1.size() != 0) {
            Vector[] vectors = new Vector[8];
            for (int i = 0; i < 8; i++) {
                vectors[i] = new Vector();
            }

            buildStructure((le) vector1.firstElement(), vector1, vectors, vector0);
            if (!vectors[0].isEmpty()) {
                vector2.addElement(vectors);
            }
        }

        int int0 = vector0.size();
        int int1 = vector2.size();

        // Every entry gathered in vector0 must have both neighbour ends set; an end left unset
        // aborts with row 0 flag 2.
        for (int i = 0; i < int0; i++) {
            le[] lesinbond = ((le) vector0.elementAt(i)).getNeighbor();
                if (lesinbond[0]==null || lesinbond[1]==null) {
                 errors[0][2] = true;
                 return errors;
            }
        }

        // Comparing the drawn pieces with themselves: identicalQ[1] false means the pieces are not
        // all alike (flag 3), identicalQ[0] false means a piece has no exact twin among them (flag
        // 0).
        boolean[] identicalQ = checkIdenticalStructureList(vector2, vector2, true);
        if (!identicalQ[1]) {
            errors[1][3] = true;
        } else if (!identicalQ[0]) {
            errors[1][0] = true;
        }

           // Optional check driven by the warning_empty_bond parameter: any type 2 element with
           // fewer than two neighbours, or an unset one, aborts with row 0 flag 3.
           if (!Pack.removeFix("feature0127") && getParameter("warning_empty_bond") != null) {
                if (getParameter("warning_empty_bond").equalsIgnoreCase("true")) {
                    Vector vectorADD = (Vector)objectVector.clone();
                    for (int i=0;i<vectorADD.size();i++) {
                        le le = (le) vectorADD.elementAt(i);
                        if (le.getType()==2) {
                            le[] lesINball = (le[])le.getNeighbor();
                            if(lesINball.length<2) {
                                   errors[0][3] = true;
		                   return errors;
                            } else {
                                for (int ii=0;ii<lesINball.length;ii++) {
                                   if(lesINball[ii]==null) {
                                   errors[0][3] = true;
		                   return errors;
                                   }
                                }
                            }
                        } 
                    }
                }
           }
           // Optional check: if no type 3 element carries the atom text named by
           // warning_missing_atom, abort with row 0 flag 4.
           if (!Pack.removeFix("feature0128") && getParameter("warning_missing_atom") != null && !getParameter("warning_missing_atom").equals("")) {
                       String targetAtom = getParameter("warning_missing_atom");
                       Vector vectorADD = (Vector)objectVector.clone();
                       boolean flagA=false;
                       for (int i=0;i<vectorADD.size() && !flagA;i++) {
                            le le = (le) vectorADD.elementAt(i);
                            if (le.getType()==3) {
                                if (targetAtom.equals(((leAtomSymbol)le).getData(false))) {
                                    flagA=true;
                                }

                            }
                       }
                       if (!flagA) {
                            errors[0][4] = true;
		            return errors;
                       }
            }

        // Parses the answer markup. Per structure, slot 0 holds atom texts (lower-cased), 3 atom
        // names, 1/4/5/8 bond ne/to/from/angle, 2/6/9 lone ne/from/angle. Text inside a charge tag
        // becomes string1.
        HtmlTokenizer htmlTokenizer = new HtmlTokenizer(answerLewis);
        Vector structures = new Vector();
        Vector vector4 = new Vector();
        Vector[] vectors = new Vector[10];
        for(int i=0;i<10;i++)vectors[i]=new Vector();
        String string0 = null;
        int int2 = 0;
        int int3 = 0;
        int int4 = 1;
        String string1 = null;
        int int5 = 0;

        int token;
        while ((token = htmlTokenizer.nextToken()) != -1) {
            switch (token) {
                case 1:
                    String string6 = htmlTokenizer.getText();
                    if (string0 != null) {
                        vectors[0].addElement(string6.toLowerCase());
                        vectors[3].addElement(string0);
                        string0 = null;
                    } else if (int2 != 0) {
                        string1 = string6;
                    }
                    break;
                case 2:
                    HtmlTag htmlTag = htmlTokenizer.getTag();
                    String string7 = htmlTag.getName().toLowerCase();
                    // A structure followed by an arrow is not stored; only arrow-free structures
                    // are kept as answers.
                    if (string7.equals("structure") && htmlTag.isClosing()) {
                        // Only bonds and lones before the first closing structure tag add to int5,
                        // the electron total of the first structure; for example a bond with ne 2
                        // and two lones with ne 2 give 6.
                        int4 = 0;
                        if (int3 == 0) {
                            structures.addElement(vectors);
                            vectors = new Vector[10];
                           for(int i=0;i<10;i++)vectors[i]=new Vector();
                        }

                        int3 = 0;
                    } else if (string7.equals("atom") && !htmlTag.isClosing()) {
                        string0 = htmlTag.getArg("name");
                    } else if (string7.equals("atom") && htmlTag.isClosing()) {
                        string0 = null;
                    } else if (string7.equals("charge") && !htmlTag.isClosing()) {
                        int2 = 1;
                    } else if (string7.equals("charge") && htmlTag.isClosing()) {
                        int2 = 0;
                    }
else if (string7.equals("bond")) {
                            String string4 = htmlTag.getArg("ne", 2);
                            vectors[1].addElement(string4);
                            vectors[4].addElement(htmlTag.getArg("to"));
                            vectors[5].addElement(htmlTag.getArg("from"));
                            vectors[8].addElement(new Integer(htmlTag.getArg("angle", 0)));
                            if (int4 != 0) {
                                int5 += Integer.parseInt(string4);
                            }
                        } else if (string7.equals("lone")) {
                            String string4 = htmlTag.getArg("ne", 2);
                            vectors[2].addElement(string4);
                            vectors[6].addElement(htmlTag.getArg("from"));
                            vectors[9].addElement(new Integer(htmlTag.getArg("angle", 0)));
                            if (int4 != 0) {
                                int5 += Integer.parseInt(string4);
                            }
                        } 
                    else if (string7.equals("arrow")) {
                        int3 = 1;
                        vector4.addElement(htmlTag.getArg("name", "arrow"));
                    }
            }
        }

        int int6 = structures.size();
        boolean bool0;
        // More answer structures than drawn pieces raises flag 1.
        if (!Pack.removeFix("fix0377")) {
            bool0 = int6 > int1;
        } else {
            bool0 = int6 > 1 && int1 == 1;
        }

        if (bool0) {
            errors[1][1] = true;
        }

        // With several drawn pieces, each later piece is compared with the first by atom data
        // (flag 3) and by total electrons (flag 4). Type 2 bonds and lones count double: a type 2
        // with data 1 adds 2.
        if (int1 > 1) {
            int int9 = 0;
            int int8 = 0;
            Vector vector5=new Vector();
            for (int i=0; i < int1; i++) {
                if (i==0) {
                    Vector[] vector11 = (Vector[])vector2.elementAt(i);
                    int8 = vector11[0].size(); //natoms
                    for(int j=0;j<int8;j++) {
                        vector5.addElement(((le)(vector11[0].elementAt(j))).getData());
                    }
                    for (int j = 0; j < vector11[1].size(); j++) { //nbond
                        int bondScale=1;
                        if(((le)vector11[1].elementAt(j)).getType()==2) bondScale=2;
                        else 
                       bondScale=1;
                        int9 += bondScale*((Integer)((Vector)((le)vector11[1].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                    for (int j = 0; j < vector11[2].size(); j++) { //nlone
                        int loneScale=1;
                        if(((le)vector11[2].elementAt(j)).getType()==2) loneScale=2;
                        else 
                        loneScale=1;
                        int9 += loneScale*((Integer)((Vector) ((le) vector11[2].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                } else {
                    Vector[] vector11 = (Vector[])vector2.elementAt(i);
                    int int10 = vector11[0].size(); //natoms
                    Vector vectorTemp=new Vector();
                    vectorTemp= (Vector) vector5.clone();
                    for(int j=0;j<int10;j++) {
                        vectorTemp.removeElement(((le)(vector11[0].elementAt(j))).getData());
                    }
                    int int11 = 0;
                    for (int j = 0; j < vector11[1].size(); j++) {
                        int bondScaleTemp=1;
                        if(((le)vector11[1].elementAt(j)).getType()==2) bondScaleTemp=2;
                        else 
                        bondScaleTemp=1;
                        int11 += bondScaleTemp*((Integer)((Vector)((le)vector11[1].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                    for (int j=0;j<vector11[2].size();j++) {
                        int loneScaleTemp=1;
                        if(((le)vector11[2].elementAt(j)).getType()==2) loneScaleTemp=2;
                        else 
                       loneScaleTemp=1;
                        int11 += loneScaleTemp*((Integer)((Vector) ((le) vector11[2].elementAt(j)).getData()).elementAt(0)).intValue();
                    }

                  if (int10 != int8 || !vectorTemp.isEmpty()) {
                        errors[1][3] = true;
                    }

                    if (int11 != int9) {
                        errors[1][4] = true;
                    }
                }
            }

        }

        String string2 = null;
        int int7 = chargeVect.size();

        // All charge labels must agree with the first one; with several drawn pieces, the number
        // of charges must also equal the number of pieces.
        for (int i = 0; i < int7; i++) {
            boolean bool = false;
            String string9 = (String) ((leCharge) chargeVect.elementAt(i)).getData();
            if (string2 != null) {
                if (!Pack.removeFix("fix0376")) {
                    bool = !isSameCharge(string2, string9);
                } else {
                    bool = !string2.equals(string9);
                }
            }

            if (string2 == null) {
                string2 = string9;
            } else if (bool) {
                errors[1][5] = true;
            }
        }

        if (int7 != 0 && int1 != int7) {
            errors[1][5] = true;
        }

        // The number of pieces must be one more than the count in vector0.
        if (int1 != int0 + 1) {
            errors[1][6] = true;
        }

        // Each drawn piece is checked against the atoms and electron total of the first answer
        // structure. This throws if the markup holds no arrow-free structure.
        Vector[] vectors4 = (Vector[])structures.elementAt(0);
        for (int i = 0; i < int1; i++) {
            checkStructure((Vector[])vector2.elementAt(i), vectors4[0], int5, errors);
        }
        // Charge text is split into sign and magnitude, and the sign may come first or last. For
        // example "%minus;2" must equal "-2" or "2-". A leading sign raises flag 19, a magnitude
        // of 1 raises flag 18 and compares as a bare sign, and an empty magnitude clears flag 19.
        if (int7 != 0) {
            if (string1 != null) {
                for (int i = 0; i < int7; i++) {
                    leCharge leCharge0 = (leCharge) chargeVect.elementAt(i);
                    String string9 = (String) leCharge0.getData();
                    if (string9.equals("")) {
                        errors[0][1] = true;
                    }

                    if (!string9.startsWith("%plus;") && !string9.endsWith("%plus;")) {
                        if (!string9.startsWith("%minus;") && !string9.endsWith("%minus;")) {
                            if (!leCharge0.getData().equals(string1)) {
                                errors[1][14] = true;
                            }
                        } else {
                            String string10;
                            if (string9.startsWith("%minus;")) {
                                string10 = string9.substring(7);
                                errors[1][19] = true;
                            } else {
                                string10 = string9.substring(0, string9.length() - 7);
                            }

                            if (string10.equals("1")) {
                                string10 = "";
                                errors[1][19] = false;
                                errors[1][18] = true;
                            } else if (string10.equals("")) {
                                errors[1][19] = false;
                            }

                            if (!string1.equals(new StringBuffer("-").append(string10).toString()) && !string1.equals(new StringBuffer(String.valueOf(string10)).append("-").toString())) {
                                errors[1][14] = true;
                            }
                        }
                    } else {
                        String string10;
                        if (string9.startsWith("%plus;")) {
                            string10 = string9.substring(6);
                            errors[1][19] = true;
                        } else {
                            string10 = string9.substring(0, string9.length() - 6);
                        }

                        if (string10.equals("1")) {
                            string10 = "";
                            errors[1][19] = false;
                            errors[1][18] = true;
                        } else if (string10.equals("")) {
                            errors[1][19] = false;
                        }

                        if (!string1.equals(new StringBuffer("+").append(string10).toString()) && !string1.equals(new StringBuffer(String.valueOf(string10)).append("+").toString())) {
                            errors[1][14] = true;
                        }
                    }
                }
            } else {
                // The drawing has charges but the answer has no charge text.
                errors[1][14] = true;
            }
        }

        // The answer has charge text but the drawing has no charges.
        if (int7 == 0 && string1 != null) {
            errors[1][15] = true;
        }

        // The full comparison against the answer runs only if no earlier blocking flag is set.
        // Flag 17 means a drawn piece matches no answer structure.
        if (!errors[0][0] && !errors[0][1] && !errors[1][3] && !errors[1][4] && !errors[1][5] && !errors[1][12] && !errors[1][11] && !errors[1][10] && !errors[1][9] && !errors[1][7]) {
            boolean[] identicalAnswer = checkIdenticalStructureList(vector2, structures, false);
            errors[1][17] = !identicalAnswer[0];
        }

        if (!Pack.removeFix("feature0134")) {
                  // Pieces that differ in atoms but agree in electron count and pass the other
                  // checks are reported with flag 2.
                  if (errors[1][3] && !errors[1][4] && !errors[1][12] && !errors[1][10]) {
                      errors[1][2] = true;
                  }
            }

        return errors;
    }

    /**
     * Compares every structure in the first list with every structure in the second. result[0]
     * means, in strict mode (bool true), each one has exactly one identical partner, or otherwise
     * at least one. result[1], set in strict mode only, means each one's second-level match count
     * equals the list size.
     */
    protected boolean[] checkIdenticalStructureList(Vector vector, Vector vector0, boolean bool) {
        boolean[] result = new boolean[2];
        result[0] = true;
        result[1] = true;
        int int0 = vector.size();
        int int1 = vector0.size();
        int[] identicalCount = new int[int0];
        int[] secondCount = new int[int0];
        boolean[][] compared = new boolean[int0][int1];

        for (int i = 0; i < int0; ++i) {
            for (int j = 0; j < int1; ++j) {
                if (!compared[i][j]) {
                    boolean[] identical = checkIdenticalStructure((Vector[]) vector.elementAt(i), (Vector[]) vector0.elementAt(j), bool);
                    if (identical[0]) {
                        ++identicalCount[i];
                    }

                   {
                        if (bool && identical[1]) {
                            ++secondCount[i];
                        }

                    }

                    compared[i][j] = true;
                }
            }
        }

        // Stops at the first structure that fails.
        for (int i = 0; i < int0 && result[0]; ++i) {
            if (bool) {
	
                result[0] = identicalCount[i] == 1;
            } else {
                result[0] = identicalCount[i] >= 1;
            }
        }

        if (bool) {
            for (int i = 0; i < int0 && result[1]; ++i) {
                result[1] = secondCount[i] == int0;
            }

        }
        return result;
    }

    /**
     * Bond angle for a neighbour slot: slots 2 and 3 are vertical (90) and the rest 0. With
     * moreBondingAngle, slots 5 to 8 map to diagonal angles. The angles are compared against the
     * angle attributes in the answer.
     */
    protected int findBondAngle(le element, int position) {
        int angle = 0;
        if (position == 2 || position == 3) {
            angle = 90;
        }

        if (moreBondingAngle) {
            if (position == 5) {
                angle = 30;
            } else if (position == 8) {
                angle = 210;
            } else if (position == 6) {
                angle = 150;
            } else if (position == 7) {
                angle = 330;
            }
        }

        return angle;
    }

    protected int findLoneAngle(le element, int position) {
        le[] lesinball = (le[])element.getNeighbor();
        int angle = 0;
        // When slot 0 has no neighbour or a type 6 one, lone pairs follow the bond angles.
        // Otherwise slots 0 and 1 use 180 and the others 270, so pairs on opposite sides compare
        // as one.
        if (lesinball[0]== null || lesinball[0].getType() == 6) {
            if (position == 2 || position == 3) {
                angle = 90;
            }
        } else if (position == 0 || position == 1) {
            angle = 180;
        } else {
            angle = 270;
        }

        if (moreBondingAngle) {
            if (position == 5) {
                angle = 30;
            } else if (position == 8) {
                angle = 210;
            } else if (position == 6) {
                angle = 150;
            } else if (position == 7) {
                angle = 330;
            }
        }

        return angle;
    }
}
