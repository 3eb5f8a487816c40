package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {

  protected int recallAlign = 0;
  protected int myWidth;
  protected int myHeight;
  protected boolean init = false;
  protected boolean ignorePosition = false;
  protected boolean parseRecall = false;
  public Graphics offGraphics2;

  protected Vector objectVector = new Vector();
  protected Vector chargeVect = new Vector();

  protected NewScrollbar vScroll;
  protected NewScrollbar hScroll;

  protected Vector atomWithCircle;

  /**
   * Rebuilds the drawing from a recall string in one pass; a link can only attach to atoms and
   * arrows that appear earlier in the text, since lookups go through tables filled as tags are
   * read.
   */
  protected void parseRecall(String recall) {
    // Set while parsing and cleared at the end, so other code can tell a rebuild is under way.
    parseRecall = true;
    objectVector = new Vector();
    chargeVect = new Vector();

    String tmp = null;
    Hashtable atomTable = new Hashtable();
    Hashtable arrowTable = new Hashtable();
    Hashtable attributeTable = new Hashtable();

    boolean bondlines = false;
    String context = null;
    boolean atoms = false;
    boolean bonds = false;
    boolean lonepairs = false;
    boolean arrows = false;
    boolean formalHighlight = false;
    boolean highlight = false;
    boolean circle = false;

    HtmlTokenizer tok = new HtmlTokenizer(recall);
    int type;
    // Scrollbars stay hidden unless the recall holds vscroll or hscroll tags.
    vScroll.show(false);
    hScroll.show(false);
    boolean structureWritten = false;
    boolean inStructure = false;

    Hashtable chargeTable = new Hashtable();
    Vector chargeHighlightTable = new Vector();

    String currentCharge = null;
    String currentChargeName = null;
    String currentChargeArround = null;
    boolean chargeHighlight = false;

    boolean noOpenCharge = true;
    boolean chargeHighlightDone = true;
    String tmpRec = null;

    // -1 marks the end of the input
    while((type = tok.nextToken()) != -1) {
      switch (type) {
        case 1: // text token
          String text = tok.getText();
          // tmp holds the name of the atom whose opening tag was the last thing read, so this text
          // becomes that atom's symbol.
          if (tmp != null) {
            leAtomSymbol atomSymbol = (leAtomSymbol)atomTable.get(tmp);
            atomSymbol.setData(text);
            atomSymbol.validate(offGraphics2);
            tmp = null;
          }
          else if (context != null || (circle && !text.trim().equals(""))) {
            StringTokenizer stok = new StringTokenizer(text, ",");
            while(stok.hasMoreTokens()) {
              String s = stok.nextToken();
              Hashtable attribute = (Hashtable)attributeTable.get(s);
              if (attribute == null)
                attribute = new Hashtable();

              if (highlight) {
                attribute.put("highlight", "true");
                if (tmpRec != null)
                  attribute.put("nbHighlight", tmpRec);
              }
              else if (circle)
                attribute.put("circle", "true");
              else if (context.equals("bondlines"))
                attribute.put("bondlines", "true");
              else if (formalHighlight)
                attribute.put("formalHighlight", "true");

              attributeTable.put(s, attribute);
            }
          }
          else if (!noOpenCharge) {
            // Signs in the charge text are stored as %plus; and %minus; entities, keeping "+" and
            // "-" in the delimiter set so they come back as tokens.
            StringTokenizer str = new StringTokenizer(text, "+-", true);
            StringBuffer sb = new StringBuffer();
            while(str.hasMoreTokens()) {
              String s = str.nextToken();
              if (s.equals("+"))
                sb.append("%plus;");
              else if (s.equals("-"))
                sb.append("%minus;");
              else 
                sb.append(s);
            }
            // A charge with both name and arround is kept for one structure; otherwise it becomes
            // the single charge shared by all structures.
            if (currentChargeName!=null && currentChargeArround!=null) {
              String st[] = new String[2];
              st[0] = sb.toString();
              st[1] = currentChargeArround;
              chargeTable.put(currentChargeName, st);
            }
            else {
              currentCharge = sb.toString();
            }
            currentChargeName = null;
            currentChargeArround = null;
            noOpenCharge = true;
          }
          else if (!chargeHighlightDone) {
            // With "," as a returned delimiter, the commas themselves are also added to the list,
            // which only matters for lookups by name.
            StringTokenizer str = new StringTokenizer(text, ",", true);
            while(str.hasMoreTokens()) {
              String s = str.nextToken();
              chargeHighlightTable.addElement(s);
            }
            chargeHighlightDone = true;
          }
        break;

        case 2: // tag token
          HtmlTag tag = tok.getTag();
          String nodeName = tag.getName().toLowerCase();
          if (nodeName.equals("structure")) {
            inStructure = !tag.isClosing();
          }
          else if (!inStructure && (nodeName.equals("atom") || nodeName.equals("lone") || 
                                    nodeName.equals("bond") || nodeName.equals("arrow"))) {
            structureWritten = true;
            String name = tag.getArg("name");

            Hashtable attribute = (Hashtable)attributeTable.get(name);
            if (attribute == null)
              attribute = new Hashtable();

            attribute.put("x", tag.getArg("x"));
            attribute.put("y", tag.getArg("y"));
            attributeTable.put(name, attribute);
          }
          else if (nodeName.equals("highlight")) {
            String bracket = tag.getArg("formal");
            if (bracket != null)
              formalHighlight = true;
            else if (tag.isClosing())
              formalHighlight = highlight = false;
            else
              highlight = true;
          }
          else if (nodeName.equals("charge")) {
            // An empty charge element closes here with empty text, since no text token came to
            // close it.
            if (!noOpenCharge && tag.isClosing()) {
              if (currentChargeName!=null && currentChargeArround!=null) {
                String st[] = new String[2];
                st[0] = "";
                st[1] = currentChargeArround;
                chargeTable.put(currentChargeName, st);
              }
              else {
                currentCharge = "";
              }
              currentChargeName = null;
              currentChargeArround = null;
              noOpenCharge = true;
            }
            else if (highlight && tag.isClosing()) {
              chargeHighlight = true;
            }
            else if (highlight) {
              chargeHighlightDone = false;
            }
            else if (!tag.isClosing()) {
              String name = tag.getArg("name");
              String arround = tag.getArg("arround");
              currentChargeName = null;
              currentChargeArround = null;
              if (name!=null && arround!=null) {
                currentChargeName = name;
                currentChargeArround = arround;
              }
              noOpenCharge = false;
            }
          }
          else if (nodeName.equals("circle")) {
            circle = !tag.isClosing();
          }
          else if (!inStructure && (nodeName.equals("bondlines") || nodeName.equals("atoms") || 
                    nodeName.equals("bonds") || nodeName.equals("lonepairs") ||
                    nodeName.equals("arrow") || nodeName.equals("arrows"))) {
            // A closing tag seen with no open list section is a bare marker that highlights every
            // element of that kind.
            if (context == null && tag.isClosing()) {
              if (nodeName.equals("bondlines"))
                bondlines = true;
              else if (!formalHighlight && nodeName.equals("atoms"))
                atoms = true;
              else if (nodeName.equals("bonds"))
                bonds = true;
              else if (nodeName.equals("lonepairs"))
                lonepairs = true;
              else if (nodeName.equals("arrows"))
                arrows = true;
            }
            else {
              if (tag.isClosing()) {
                context = null;
                tmpRec = null;
              }
              else {
                context = nodeName;
                tmpRec = tag.getArg("nb");
              }
            }
          }
          else if (inStructure && nodeName.equals("atom") && !tag.isClosing()) {
            tmp = tag.getArg("name");
            if (tmp!=null) {
              Hashtable attribute = (Hashtable)attributeTable.get(tmp);
              int x = 0;
              if (attribute != null && attribute.get("x") != null)
                x = Integer.parseInt((String)attribute.get("x"));
              int y = 0;
              if (attribute != null && attribute.get("y") != null)
                y = Integer.parseInt((String)attribute.get("y"));

              leAtomSymbol atm = new leAtomSymbol(this, x, y);
              // The morebonds flag is only honoured when the extra bonding angles are on.
              if (moreBondingAngle) {
                String moreBonds = tag.getArg("morebonds");
                if (moreBonds != null && moreBonds.equalsIgnoreCase("true")) {
                  atm.setMoreBondingAtom();
                }
              }
              String label = tag.getArg("label");
              String labelcolor = tag.getArg("labelcolor");
              if (label != null && !label.equals("")) {
                atm.setLabel(label, labelcolor);
              }
              String align = tag.getArg("align");
              if (align != null) {
                if (align.equals("first"))
                  atm.setAlign(1);
                else if (align.equals("last"))
                  atm.setAlign(2);
                else if (align.equals("center"))
                  atm.setAlign(0);
              }

              if (atoms || (attribute != null && attribute.get("highlight") != null))
                atm.setHighlight(true, true, -1);

              if (attribute != null && attribute.get("circle") != null) {
                if (atomWithCircle ==  null)
                  atomWithCircle = new Vector();

                atomWithCircle.addElement(atm);
              }

              atomTable.put(tmp, atm);
              if (useUserDefinedName && !Pack.removeFix("feature0118"))
                atm.setUserDefinedName(tmp);
              objectVector.addElement(atm);
            }
          }
          else if (inStructure && nodeName.equals("atom") && tag.isClosing() && tmp!=null) {
            // An atom with no text before its closing tag gets an empty symbol, so it is still
            // validated.
            leAtomSymbol atm = (leAtomSymbol)atomTable.get(tmp);
            atm.setData("");
            atm.validate(offGraphics2);
            tmp = null;
          }
          else if (nodeName.equals("bond") || nodeName.equals("lone") || nodeName.equals("arrow")) {
            String name = tag.getArg("name");
            // ne is the electron count: bonds get ne/2 lines (default 2 gives a single bond), dots
            // get ne.
            int ne = Integer.parseInt(tag.getArg("ne", 2));
            int angle = Integer.parseInt(tag.getArg("angle", 0));
            Hashtable attribute = (Hashtable)attributeTable.get(name);
            int x = 0;
            if (attribute != null && attribute.get("x") != null)
              x = Integer.parseInt((String)attribute.get("x"));
            int y = 0;
            if (attribute != null && attribute.get("y") != null)
              y = Integer.parseInt((String)attribute.get("y"));

            le reaction = null;

            if (nodeName.equals("arrow")) {
              reaction = new leArrow(this, x, y);
            }
            else if ((bondlines && nodeName.equals("bond")) || 
                     (attribute != null && attribute.get("bondlines") != null)) {
              if (!Pack.removeFix("feature0118"))
                reaction = new leBond(this, x, y, ne/2, new Double(tag.getArg("len", 1)).doubleValue());
              else
                reaction = new leBond(this, x, y, ne/2);
            }
            else {
              reaction = new leDot(this, x, y, ne);
            }

            if ((bonds && nodeName.equals("bond")) ||
                (lonepairs && nodeName.equals("lone")) ||
                (arrows && nodeName.equals("arrow")) ||
                (attribute != null && attribute.get("highlight") != null))
              reaction.setHighlight(true, true, -1);

            if ((nodeName.equals("lone") || nodeName.equals("bond")) &&
                 attribute != null && attribute.get("nbHighlight") != null)
              reaction.setHighlight(true, true, Integer.parseInt((String)attribute.get("nbHighlight")));

            int direction = getDirectionFromAngle(angle);

            // Without stored positions, links start at the origin and are placed by snapping to
            // their atoms below.
            if (!structureWritten) {
              reaction.setX(0);
              reaction.setY(0);
            }

            String from = tag.getArg("from");
            le fromAtm = null;

            if (from != null) {
              if (nodeName.equals("arrow")) {
                // Arrows may start or end on another arrow, so arrow names are searched first and
                // atoms are the fallback; bonds and lone pairs only attach to atoms.
                fromAtm = (le)arrowTable.get(from);

                if (fromAtm == null)
                  fromAtm = (le)atomTable.get(from); 
              }
              else
                fromAtm = (le)atomTable.get(from);
            }

            if (fromAtm != null) {
              // A formal highlight on the from atom marks this link; the second argument is true
              // only for lone pairs.
              Hashtable fromAttribute = (Hashtable)attributeTable.get(from);
              if (fromAttribute != null && fromAttribute.get("formalHighlight") != null)
                reaction.setHighlight(true, nodeName.equals("lone"), -1);

              le[] neighbor = fromAtm.getNeighbor();
              reaction.setOrientation(direction);

              // Atoms of type 3 offer 4 snap slots, or 9 when extra bonding angles apply to bonds
              // and lone pairs; all other parents offer 2.
              int nbDirection = 4;
              if (moreBondingAngle && 
                  (nodeName.equals("bond") || nodeName.equals("lone")))
                nbDirection = 9;

              int atmDirection = 2;
              if (fromAtm.getType() == 3)
                atmDirection = nbDirection;

              // Snap slot is the direction folded into the parent's slot count: with 4 slots,
              // direction 5 gives 1; with 2 slots (non-type-3 parents), 3 gives 1.
              int newDirection = direction % atmDirection;

              if (!structureWritten) {
                int snapxy[] = fromAtm.getSnapPos(newDirection, reaction);
                reaction.setX(snapxy[0]);
                reaction.setY(snapxy[1]);
              }

              // 4 means the angle is not one of the straight directions
              if ((direction == 4 && nodeName.equals("bond")) ||
                  (moreBondingAngle && isExtraZone(direction) && nodeName.equals("bond"))) {
                ((leBond)reaction).setOrientation(angle, fromAtm.getX()+fromAtm.getWidth()/2, fromAtm.getY()+fromAtm.getHeight()/2);
              }

              int avDirection = getAlmostDirectionFromAngle(angle);
              int defaultDir = avDirection%atmDirection;
              int count = 1;
              // Walks to the next free neighbour slot, wrapping modulo atmDirection; if every slot
              // is taken, the loop stops after atmDirection+1 tries and overwrites whatever sits
              // in the last slot checked.
              while (neighbor[defaultDir] != null && count <= atmDirection) {
                count++;
                defaultDir = (defaultDir+1)%atmDirection;
              }
              neighbor[defaultDir] = reaction;

              reaction.changeNeighbor(fromAtm, (int)fromAtm.getX(), (int)fromAtm.getY());
            }

            String to = tag.getArg("to");
            le toAtm = null;
            if (to != null) {
              if (nodeName.equals("arrow")) {
                toAtm = (le)arrowTable.get(to);
                if (toAtm == null)
                  toAtm = (le)atomTable.get(to);
              }
              else {
                toAtm = (le)atomTable.get(to);
              }
            }

            if (toAtm != null) {
              Hashtable toAttribute = (Hashtable)attributeTable.get(to);
              if (toAttribute != null && toAttribute.get("formalHighlight") != null)
                reaction.setHighlight(true, nodeName.equals("lone"), -1);

              le[] neighbor = toAtm.getNeighbor();

              // The far end sees the link from the opposite side, so the angle is turned by 180
              // degrees; 90 becomes 270, which maps to bottom.
              int avDirection = getAlmostDirectionFromAngle((angle+180)%360);
              // Top and bottom fold onto right and left for getSnapPos at the far end; other
              // directions pass through unchanged.
              if (direction == 2)
                direction = 0;
              else if (direction == 3)
                direction = 1;

              if (!structureWritten) {
                int[] snapxy = reaction.getSnapPos(direction, toAtm);
                if (nodeName.equals("arrow")) {
                  int deltax = snapxy[0] - (int)toAtm.getX();
                  int deltay = snapxy[1] - (int)toAtm.getY();

                  // An arrow's target is a whole structure, so every element of the first
                  // connected block is shifted by the same delta instead of moving just the
                  // target.
                  Vector block = buildGraph(toAtm) ;
                  Vector vect = (Vector)block.firstElement();

                  for (int i=0; i<vect.size(); i++) {
                    le e = (le)vect.elementAt(i);
                    e.setX((int)e.getX()+deltax) ;
                    e.setY((int)e.getY()+deltay) ;
                  }
                }
                else {
                  toAtm.setX(snapxy[0]);
                  toAtm.setY(snapxy[1]);
                }
              }
              // Unlike the from side, this slot is set without looking for a free one, so a link
              // already in that slot is replaced.
              neighbor[avDirection] = reaction;
              int newx = (int)toAtm.getX();
              int newy = (int)toAtm.getY();

              reaction.changeNeighbor(toAtm, newx, newy);
            }

            arrowTable.put(name, reaction);
            if (useUserDefinedName && !Pack.removeFix("feature0118"))
              reaction.setUserDefinedName(name);
            objectVector.addElement(reaction);
          }
          else if (nodeName.equals("vscroll")) {
            vScroll.show(true);
            int max = Integer.parseInt(tag.getArg("maximum", myHeight));
            vScroll.setMaximum(max);
            int value = Integer.parseInt(tag.getArg("value", 0));
            vScroll.setValue(value);
          }
          else if (nodeName.equals("hscroll")) {
            hScroll.show(true);
            int max = Integer.parseInt(tag.getArg("maximum", myWidth));
            hScroll.setMaximum(max);
            int value = Integer.parseInt(tag.getArg("value", 0));
            hScroll.setValue(value);
          }
          break;
      }
    }

    // Named charges are placed on the structure containing their "arround" atom; each structure
    // takes at most one charge, and placed entries are removed so no other structure can claim
    // them.
    if (chargeTable.size() != 0) {
      Vector structures = getStructures();
      for (int k=0; k<structures.size(); k++) {
        Vector block = (Vector)structures.elementAt(k);
        // A fresh enumeration per structure is needed because entries are removed from the table
        // while it is being read.
        Enumeration enu = chargeTable.keys();
        boolean done = false;
        while (!done && enu.hasMoreElements()) {
          Object key = enu.nextElement();
          String st[] = (String[])chargeTable.get(key);
          le atm = (le)atomTable.get(st[1]);
          int index = block.indexOf(atm);
          if (index != -1) {
            done = true;
            leCharge leChar = new leCharge(this, block);
            leChar.setData(st[0]);
            chargeVect.addElement(leChar);
            addLe(leChar);
            if (chargeHighlightTable.indexOf(key) != -1)
              leChar.setHighlight(true, true, -1);
            chargeTable.remove(key);
          }
        }
      }
    }
    else if (currentCharge != null) {
      addCharge(true);
      for (int k=0; k<chargeVect.size(); k++) {
        leCharge lleChar = (leCharge)chargeVect.elementAt(k);
        lleChar.setData(currentCharge);
        if (chargeHighlight)
          lleChar.setHighlight(true, true, -1);
      }
    }
    
    // Positions written in the recall are kept unless ignorePosition is set; otherwise the whole
    // drawing is realigned with recallAlign.
    if (!structureWritten || ignorePosition)
      moveStructure(recallAlign);
    parseRecall = false;

    if (init)
      updateScrollbar();
    redrawAllElements();
  }

  /**
   * Moves every element by one offset so their common bounding box is aligned: 0 centres it, 1
   * puts it top-left, 2 puts it left and centred vertically; other values leave positions
   * unchanged.
   */
  protected void moveStructure(int align) {
    int xmin = myWidth;
    int xmax = 0;
    int ymin = myHeight;
    int ymax = 0;

    for (int i=0; i<objectVector.size(); i++) {
      le element = (le)objectVector.elementAt(i);
      int x = element.getX();
      int y = element.getY();
      int w = element.getWidth();
      int h = element.getHeight();
      // The first element seeds the box, so an empty drawing keeps the panel size as its box.
      if (i == 0) {
        xmin = x;
        ymin = y;
        xmax = x+w;
        ymax = y+h;
      }
      else {
        xmin = Math.min(xmin, x);
        xmax = Math.max(xmax, x+w);
        ymin = Math.min(ymin, y);
        ymax = Math.max(ymax, y+h);
      }
    }

    int deltax = 0;
    int deltay = 0;

    if (align == 0) {// center
      // Example: width 400 and box x 50..150 give deltax 200-100 = 100.
      deltax = myWidth/2 - (xmin+(xmax-xmin)/2);
      deltay = myHeight/2 - (ymin+(ymax-ymin)/2);
    }
    else if (align == 1) {// top-left
      deltax = -xmin;
      deltay = -ymin;
    }
    else if (align == 2) {// left-center
      deltax = -xmin;
      deltay = myHeight/2 - (ymin+(ymax-ymin)/2);
    }

    if (deltax != 0 || deltay != 0) {
      for (int i=0; i<objectVector.size(); i++) {
        le element = (le)objectVector.elementAt(i);
        int x = element.getX()+deltax;
        int y = element.getY()+deltay;
        element.setX(x);
        element.setY(y);
      }
    }
    updateScrollbar();
    redrawAllElements();
  }

  protected boolean useUserDefinedName = false;
  protected boolean moreBondingAngle = false;

  // 0 right, 1 left, 2 top, 3 bottom, 4 no straight direction, 5-8 extra bonding angles
  protected int getDirectionFromAngle(int angle) {
    if (moreBondingAngle) {
      if (angle == 30)
        return 5;
      else if (angle == 150)
        return 6;
      else if (angle == 210)
        return 8;
      else if (angle == 330)
        return 7;
    }
    if (angle == 0)
      return 0;
    if (angle < 90)
      return 4;
    if (angle == 90)
      return 2;
    if (angle < 180)
      return 4;
    if (angle == 180)
      return 1;
    if (angle < 270)
      return 4;
    if (angle == 270)
      return 3;
    return 4;
  }

  /**
   * The reverse of getDirectionFromAngle; 4 and any unknown direction give 0.
   */
  protected int getAngleFromDirection(int direction) {
    if (moreBondingAngle) {
      if (direction == 5)
        return 30;
      else if (direction == 6)
        return 150;
      else if (direction == 8)
        return 210;
      else if (direction == 7)
        return 330;
    }
    if (direction == 0)
      return 0;
    if (direction == 2)
      return 90;
    if (direction == 1)
      return 180;
    if (direction == 3)
      return 270;
    return 0;
  }

  /**
   * Rounds to the nearest slot: within 45 degrees of an axis normally, or into 40 to 60 degree
   * bands with the extra angles; 350 wraps back to 0 (right).
   */
  protected int getAlmostDirectionFromAngle(int angle) {
    if (moreBondingAngle) {
      if (angle < 20)
        return 0;
      if (angle < 60)
        return 5;
      if (angle < 120)
        return 2;
      if (angle < 160)
        return 6;
      if (angle < 200)
        return 1;
      if (angle < 240)
        return 8;
      if (angle < 300)
        return 3;
      if (angle < 340)
        return 7;
      return 0;
    }
    else {
      if (angle < 45)
        return 0;
      if (angle < 135)
        return 2;
      if (angle < 225)
        return 1;
      if (angle < 315)
        return 3;
      return 0;
    }
  }
}
