package fenveNex.proofed;

import fenveNex.media.MediaTools;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Rysunek do udowadniania. Klasa zawiera wszystkie punkty, linie, k±ty,
 *  trójk±ty i czworok±ty
 *
 */
public class Figure {
    private MediaProofedInterface myApplet;
    /**
     *  Hashtable z puszktami
     */
    public Hashtable thePoints;
    /**
     *  Hashtable z liniami
     */
    public Hashtable theLines;
    /**
     *  Hashtable z poprowadzonymi liniami
     */
    public Hashtable theOLines;

    /**
     *  Hashtable z liniami pionowymi i poziomymi
     */
    public Hashtable theHLines;

    /**
     *  Hashtable z k±tami
     */
    public Hashtable theAngles;
    /**
     *  Hashtable z trójk±tami
     */
    public Hashtable theTriangles;
    /**
     *  Hashtable z czworok±tami
     */
    public Hashtable theQuadrilaterals;

    public Figure(MediaProofedInterface myApplet, String description) {
      this.myApplet = myApplet;
      //Budujemy puste tablice
      thePoints = new Hashtable();
      theLines = new Hashtable();
      theOLines = new Hashtable();
      theHLines = new Hashtable();
      theAngles = new Hashtable();
      theTriangles = new Hashtable();
      theQuadrilaterals = new Hashtable();

      //Ustawiamy nakazane figury
      setObjects(description);

      println();
    }

    /*
     *  Testy co ma byæ w figurze
     */
    public void println() {
      myApplet.debug("--Figure:--");
      // Punkty
      Enumeration keys = thePoints.keys();
      Object key;
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("Point '" + key + "': " + thePoints.get(key));
      }

      // Linie
      keys = theLines.keys();
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("Line '" + key + "': " + theLines.get(key));
      }

      // Linie-hLine
      keys = theHLines.keys();
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("HLine '" + key + "': " + theHLines.get(key));
      }

      // K±ty
      keys = theAngles.keys();
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("Angle '" + key + "': " + theAngles.get(key));
      }

      // Trójk±ty
      keys = theTriangles.keys();
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("Triangle '" + key + "': " + theTriangles.get(key));
      }

      // Czworok±ty
      keys = theQuadrilaterals.keys();
      while (keys.hasMoreElements()){
        key=keys.nextElement();
        myApplet.debug("Quadrilateral '" + key + "': " + theQuadrilaterals.get(key));
      }
      myApplet.debug("-----");
    }

   /**
    *  Tworzy obiekty figury z opisu
    *@param  description  Opis figury, obiekty oddzielone ¶rednikami
    */
    public void setObjects(String description) {
        ObjPoint pt1;
        ObjPoint ptc;
        ObjPoint pt2;
        ObjPoint pt3;
        ObjPoint pt4;
        ObjLine line12;
        ObjLine line13;
        ObjLine line14;
        ObjLine line23;
        ObjLine line34;

        if (description == null) {
            return;
        }
        Vector v;
        StringTokenizer st3 = new StringTokenizer(description, ";");
        while (st3.hasMoreTokens()) {
            Obj obj = null;
            String entry = st3.nextToken();
            entry = MediaTools.trimAll(entry);
            // Entries starting with '#' are skipped as comments.
            if (entry.startsWith("#")) {
                continue;
            }
            // Krótkie... czyli b³±d
            if (entry.length()<2) continue;

            // A bad entry is only logged, and parsing goes on with the next entry after ';'.
            try {
                // Spaces, '=', parentheses and commas all act as separators. So "ABC =
                // triangle(A,B,C)" gives the name, then the type, then the point names.
                StringTokenizer st2 = new StringTokenizer(entry, " =(),");
                String oName = st2.nextToken();
                String oType = st2.nextToken().toLowerCase();
                if (oType.equals("point")) {
                    obj = getOrCreatePoint(oName);
                    thePoints.put(oName, obj);
                }
                if (oType.equals("line")) {
                    v = new Vector(2);
                    // A line takes every remaining token as a point, in order. Unknown points are
                    // created here. That order is later used to find which side of a point another
                    // point lies on.
                    while (st2.hasMoreTokens()) {
                        v.addElement(getOrCreatePoint(st2.nextToken()));
                    }
                    obj = new ObjLine(oName, this, v);
                    theLines.put(oName, obj);
                }
                if (oType.equals("hline")) {
                    v = new Vector(2);
                    while (st2.hasMoreTokens()) {
                        v.addElement(getOrCreatePoint(st2.nextToken()));
                    }
                    obj = new ObjLine(oName, this, v);
                    theHLines.put(oName, obj);
                }
                if (oType.equals("angle")) {
                    pt1 = getOrCreatePoint(st2.nextToken());
                    ptc = getOrCreatePoint(st2.nextToken());
                    pt2 = getOrCreatePoint(st2.nextToken());
                    ObjOLine line1=getOLine(ptc, pt1);
                    ObjOLine line2=getOLine(ptc, pt2);

                    // The angle is stored only if both rays from the vertex lie on declared lines.
                    // An equal angle that already exists is stored under the new name too.
                    if (line1!=null && line2!=null) {
                        obj = getAngle(pt1, ptc, pt2);
                        if (obj == null) {
                            obj = new ObjAngle(oName, this, pt1,ptc,pt2, line1,line2);
                        }
                        theAngles.put(oName, obj);
                    }
                }
                if (oType.equals("triangle")) {
                    pt1 = getOrCreatePoint(st2.nextToken());
                    pt2 = getOrCreatePoint(st2.nextToken());
                    pt3 = getOrCreatePoint(st2.nextToken());
                    line12=getLine(pt1, pt2);
                    line23=getLine(pt2, pt3);
                    line13=getLine(pt1, pt3);
                    // The triangle is dropped unless all three sides are declared lines.
                    if (line12!=null && line23!=null && line13!=null) {
                        obj = new ObjTriangle(oName, this, pt1,pt2,pt3);
                        theTriangles.put(oName, obj);
                    }
                }
                if (oType.equals("quadrilateral")) {
                    pt1 = getOrCreatePoint(st2.nextToken());
                    pt2 = getOrCreatePoint(st2.nextToken());
                    pt3 = getOrCreatePoint(st2.nextToken());
                    pt4 = getOrCreatePoint(st2.nextToken());
                    line12 = getLine(pt1, pt2);
                    line14 = getLine(pt1, pt4);
                    line23 = getLine(pt2, pt3);
                    line34 = getLine(pt3, pt4);
                    // Only the four edges 1-2, 2-3, 3-4 and 4-1 are checked. The diagonals are
                    // not.
                    if (line12 != null && line14 != null && line23 != null && line34 != null) {
                        obj = new ObjQuadrilateral(oName, this, pt1,pt2,pt3,pt4);
                        theQuadrilaterals.put(oName, obj);
                    }
                }
                // A type that is not known, or a shape whose lines are missing, leaves obj null,
                // and only a debug message is logged.
                if (obj==null) myApplet.debug("Error parsing object line '" + entry + "'.");
            }catch (Throwable t){
                myApplet.debug("Error parsing object line '" + entry + "'.");
                myApplet.debug(t);
            }
        }
    }

    /**
     *  Tworzymy lub znajdujemy puszkt o nazwie name
     *@param  name  Nazwa nowego puszktu
     *@return       Znaleziony lub nowo utworzony puszkt
     */
    public ObjPoint getOrCreatePoint(String name) {
        return getPoint(name, true);
    }

    /**
     *  Szuka puszktu o nawie name
     *@param  name  Nazwa szukanego obektu
     *@return       Puszkt, lub null
     */
    public ObjPoint getPoint(String name) {
        return getPoint(name, false);
    }
    /**
     *  Szuka puszktu o nawie name
     *@param  name  Nazwa szukanego obektu
     *@return       Puszkt, lub null
     */
    public ObjPoint getPoint(char name) {
        // Point names are looked up as one-character strings. This is why the name-based lookups
        // below take one character per point.
        return getPoint(new String(String.valueOf(name)), false);
    }

    /**
     *@param  name    Nazwa szukanego, lub tworzonego puszktu
     *@param  create  Tworzyæ, czy tylko szukaæ
     *@return         Znaleziony lub nowo utworzony obiekt
     */
    public ObjPoint getPoint(String name, boolean create) {
        if (name == null) {
            return null;
        }
        ObjPoint retVal = (ObjPoint) thePoints.get(name);
        if (retVal != null) {
            return retVal;
        }
        if (create) {
            retVal = new ObjPoint(name, this);
            thePoints.put(name, retVal);
        }
        return retVal;
    }

    /**
     *  Szuka linii o nawie name
     *@param  name  Nazwa szukanego obektu
     *@return       Linia
     */
    public ObjLine getLine(String name) {
        ObjLine retVal;
        if (name == null) {
            return null;
        }
        retVal = (ObjLine) theLines.get(name);
        if (retVal != null) {
            return retVal;
        }

        // A name that is not a stored line key is read as two one-character point names, for
        // example "AB".
        if (name.length() != 2) {
            return null;
        }

        ObjPoint p1 = getPoint(name.charAt(0));
        ObjPoint p2 = getPoint(name.charAt(1));
        if (p1 != null && p2 != null) {
          return getLine(p1, p2);
        }
        return null;
    }

    /**
     *  Szuka linii przechodz±cej przez dwa puszkty
     *@param  pt1  Pierwszy puszkt
     *@param  pt2  Drugi puszkt
     *@return      Linia, lub null
     */
    public ObjLine getLine(ObjPoint pt1, ObjPoint pt2) {
        ObjLine retVal;
        ObjLine found;
        if (pt1==null || pt2==null) {
            return null;
        }
        if (pt1==pt2) {
            return null;
        }
        // A temporary line is built only so it can be compared. Only a line already in theLines is
        // ever returned, and no new line is stored.
        retVal = new ObjLine(pt1.label + pt2.label, this, pt1, pt2);
        Enumeration lines=theLines.elements();
        while (lines.hasMoreElements()) {
          found=(ObjLine)lines.nextElement();
          if (found.equals(retVal)) return found;
        }
        return null;
    }

   /*
    * Zwraca odcinek skierowany od pt1 w stronê pt2, o ile le¿± na jednej linii
    * @param pt1 Pocz±tek odcinka
    * @param pt2 Puszkt wskazuj±cy kierunek
    * @return Odcinek na linii lub null
    */
    public ObjOLine getOLine(ObjPoint pt1, ObjPoint pt2){
       ObjOLine retVal;
       ObjOLine found;
       if (pt1==null || pt2==null) return null;
       // Rays are cached in theOLines, so later calls return the same instance. ObjAngle compares
       // rays by identity and depends on this.
       retVal = new ObjOLine(pt1.label + pt2.label, this, pt1, pt2);
       Enumeration oLines=theOLines.elements();
       while (oLines.hasMoreElements()) {
         found=(ObjOLine)oLines.nextElement();
         if (found.equals(retVal)) return found;
       }
       // Czy to punkty na prostej
       ObjLine objLine=getLine(pt1, pt2);
       if (objLine==null) return null;
       //nie wiemy, czy na objLine pt2 le¿y przed, czy za pt1
       boolean toRight=true;
       int i;
       for (i=0; i<objLine.points.size(); i++){
         // wskazuje na puszkt 2
         if (pt2==objLine.point(i)) {
           toRight=false;
         }
         //ale my chcemy zaczynac od takiego elementu tego z wektora
         if (pt1==objLine.point(i)) {
           break;
         }
       }
       Vector v = new Vector(objLine.points.size());
       if (toRight) {
         for (int j=i; j<objLine.points.size(); j++) {
           v.addElement(objLine.point(j));
         }
       }else{
         for (int j=i; j>=0; j--) {
           v.addElement(objLine.point(j));
         }
       }
       retVal=new ObjOLine(pt1.label + pt2.label, this, v);
       // The new ray is stored under the label pt1+pt2, so the next call finds it in the loop
       // above.
       theOLines.put(retVal.label, retVal);
       return retVal;
    }

    /**
     *  Szuka k±tu o nawie name
     *@param  name  Nazwa szukanego obektu
     *@return       K±t, lub null
     */
    public ObjAngle getAngle(String name) {
     if (name == null) return null;
     ObjAngle retVal = (ObjAngle) theAngles.get(name);
     if (retVal != null) return retVal;
     // A name that is not a stored key is read as three point names, with the vertex in the
     // middle. For example, "ABC" has its vertex at B.
     if (name.length() != 3) return null;

     ObjPoint pt1 = getPoint(name.charAt(0));
     ObjPoint ptc = getPoint(name.charAt(1));
     ObjPoint pt2 = getPoint(name.charAt(2));
     if (pt1 != null && ptc != null && pt2 != null) return getAngle(pt1, ptc, pt2);
     return null;
    }

    /**
     *  Szuka k±tu o puszktach pt1, ptc, pt2
     *@return       K±t, lub null
     */
    public ObjAngle getAngle(char pt1, char ptc, char pt2) {
        return getAngle(getPoint(pt1), getPoint(ptc), getPoint(pt2));
    }

    /**
     *  Szuka k±tu o puszktach pt1, ptc, pt2
     *@return       K±t, lub null
     */
    public ObjAngle getAngle(ObjPoint pt1, ObjPoint ptc, ObjPoint pt2) {
        ObjAngle retVal;
        ObjAngle found;

        if (pt1==null || ptc==null || pt2==null) return null;
        if (pt1==ptc) return null;
        if (pt1==pt2) return null;
        if (ptc==pt2) return null;

          retVal = new ObjAngle(pt1.label + ptc.label + pt2.label, this, pt1,ptc,pt2);
          Enumeration angles=theAngles.elements();
          while (angles.hasMoreElements()) {
            found=(ObjAngle)angles.nextElement();
            if (found.equals(retVal)) return found;
          }
          // A new angle is stored only when both of its rays exist, meaning both arms lie on
          // declared lines. Otherwise the result is null.
          if (retVal.hasOLine()) {
            theAngles.put(retVal.label, retVal);
            return retVal;
          }else return null;
    }

    /**
     *  Szuka k±tu wyznaczonego przez dwa odcinki
     *@param  name1  Nazwa pierwszego odcinka
     *@param  name2  Nazwa drugiego odcinka
     *@return        K±t, lub null
     */
    public ObjAngle getAngle(String name1, String name2) {
        ObjPoint pt1;
        ObjPoint pt2;
        ObjPoint pt3;
        ObjPoint pt4;
        if (name1 == null || name2 == null) {
            return null;
        }
        if (name1.length() != 2 || name2.length() != 2) {
            return null;
        }

        pt1 = getPoint(name1.charAt(0));
        pt2 = getPoint(name1.charAt(1));
        pt3 = getPoint(name2.charAt(0));
        pt4 = getPoint(name2.charAt(1));

        if (pt1 == null || pt2 == null || pt3 == null || pt4 == null) {
            return null;
        }

        // The two swaps move the shared point into pt1 and pt3. For example, "AB","BC" becomes pt1
        // = B, pt2 = A, pt3 = B, pt4 = C, which gives angle ABC. Segments with no shared point
        // return null.
        if (pt2 == pt3 || pt2 == pt4) {
            ObjPoint swap = pt1;
            pt1 = pt2;
            pt2 = swap;
        }

        if (pt4 == pt1 || pt4 == pt2) {
            ObjPoint swap = pt3;
            pt3 = pt4;
            pt4 = swap;
        }

        if (pt1 != pt3) {
            return null;
        }

        return getAngle(pt2, pt1, pt4);
    }

    /**
     *  Szukamy trójk±ta o punktach podanych w nazwie
     *@param  name  Lista nazw puszktów. 3 puszkty
     *@return       Obiekt Triangle, lub null
     */
    public ObjTriangle getTriangle(String name) {
        ObjPoint pt1;
        ObjPoint pt2;
        ObjPoint pt3;
        if (name == null) {
            return null;
        }
        if (name.length() != 3) {
            return null;
        }

        pt1 = getPoint(name.charAt(0));
        pt2 = getPoint(name.charAt(1));
        pt3 = getPoint(name.charAt(2));
        if (pt1 == null || pt2 == null || pt3 == null) {
            return null;
        }

        return getTriangle(pt1,pt2,pt3);
    }

    /**
     *  Szukamy trójk±ta o punktach pt1...
     *@param  tp1  Pierwszy puszkt
     *@param  tp2  Drugi puszkt
     *@param  tp3  Trzeci puszkt
     *@return      Obiekt Triangle, null je¶li nie ma takiej figury
     */
    public ObjTriangle getTriangle(ObjPoint tp1, ObjPoint tp2, ObjPoint tp3) {
        ObjTriangle retval = null;
        ObjTriangle tmpTriangle = null;
        Enumeration triangles = null;
        boolean same = false;

        if (tp1==null || tp2==null|| tp3==null) return null;
        if (tp1==tp2) return null;
        if (tp1==tp3) return null;
        if (tp2==tp3) return null;

        tmpTriangle = new ObjTriangle(tp1.label + tp2.label + tp3.label, this, tp1,tp2,tp3);
        triangles=theTriangles.elements();
        while (triangles.hasMoreElements()) {
          // equals finds the same triangle with the same labelling. isSame finds the same triangle
          // under a different labelling. In that case the new labelling is also stored, so later
          // lookups match it directly.
          retval=(ObjTriangle)triangles.nextElement();
          // To jest ta sama figura pomalowana
          if (retval.equals(tmpTriangle)) {
            return retval;
          }
          // to ta sama figura z innym oznaczeniem
          if (retval.isSame(tmpTriangle)) {
            same=true;
          }
        }
        if (same) {
          theTriangles.put(tmpTriangle.label, tmpTriangle);
          return tmpTriangle;
        }
        // A triangle that was never declared is not created here.
        return null;
    }

    /**
     *  Szukamy czworok±ta o nazwie name
     *@param  name  Lista nazw puszktów. 4 puszkty
     *@return       Obiekt Quadrilateral, lub null
     */
    public ObjQuadrilateral getQuadrilateral(String name) {
        ObjPoint pt1;
        ObjPoint pt2;
        ObjPoint pt3;
        ObjPoint pt4;

        if (name == null) {
            return null;
        }
        if (name.length() != 4) {
            return null;
        }

        pt1 = getPoint(name.charAt(0));
        pt2 = getPoint(name.charAt(1));
        pt3 = getPoint(name.charAt(2));
        pt4 = getPoint(name.charAt(3));
        if (pt1 == null || pt2 == null || pt3 == null || pt4 == null) {
            return null;
        }

        return getQuadrilateral(pt1,pt2,pt3,pt4);
    }

    /**
     *  Szukamy czworok±ta o punktach pt1...
     *@param  tp1  Pierwszy puszkt
     *@param  tp2  Drugi puszkt
     *@param  tp3  Trzeci puszkt
     *@param  tp4  Czwarty puszkt
     *@return      Obiekt Quadrilateral, null je¶li brak puszktu
     */
    public ObjQuadrilateral getQuadrilateral(ObjPoint tp1, ObjPoint tp2, ObjPoint tp3, ObjPoint tp4) {
        ObjQuadrilateral retval = null;
        ObjQuadrilateral tmpQuadrilateral = null;
        Enumeration quadrilaterals = null;

        // Unlike getTriangle, this always returns a quadrilateral. If no matching one exists, a
        // new one is created and stored, whether or not its edges are lines.
        if (tp1==null || tp2==null|| tp3==null || tp4==null) return null;

        tmpQuadrilateral = new ObjQuadrilateral(tp1.label + tp2.label + tp3.label + tp4.label,
                                   this, tp1,tp2,tp3,tp4);

        quadrilaterals=theQuadrilaterals.elements();
        while (quadrilaterals.hasMoreElements()) {
          retval=(ObjQuadrilateral)quadrilaterals.nextElement();
          if (retval.isSame(tmpQuadrilateral)) {
            return retval;
          }
        }
        theQuadrilaterals.put(tmpQuadrilateral.label, tmpQuadrilateral);
        return tmpQuadrilateral;
    }

    public Enumeration getLines() {
        return theLines.elements();
    }

    public Enumeration getHLines() {
        return theHLines.elements();
    }
}
