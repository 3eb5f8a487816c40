package fenveNex.moved.interaction;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.geom.DisplayableSegment;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.parameters.ElementParameters;

import java.awt.image.ImageObserver;

/** Classe generique des interactions dans lesquelles une partie
 * de l'objet pulled (ActionPointPulled) est pull au moyen d'un point (ActionPointPuller)
 * lie à puller et à pulled. Les classes derivant de cette classe doivent
 * redefinir la methode actionToDo. */
public abstract class InteractionWithActionPoints extends Interaction implements Drawable {

    /** la position originale des points de contact
     * ie ceux de puller et pulled avant le mouvement, relatives a prevObject
     * la position absolue des points de contact affiches a l'ecran
     * est stockee dans actionPoint1 et actionPoint2. */
    private MyPoint originalActionPoint1 = new MyPoint();
    /**
     * Both points hold one pair read from the actionPoints parameter, in the frame of the object
     * they belong to; they are converted to absolute coordinates on every use and are never
     * modified in place.
     */
    private MyPoint originalActionPoint2 = new MyPoint();

    /** les points de pull du pulled, et ou le puller a ete avant le pull */
    protected MyPoint actionPointPulled = new MyPoint ();
    protected MyPoint actionPointPuller = new MyPoint ();

    /** les points de pull du pulled, et ou on veut que le puller soit */
    protected MyPoint nextActionPointPuller = new MyPoint();

    /**
     * The segment is built on actionPoint1 and actionPoint2 themselves, so moving those two points
     * moves the drawn link without rebuilding it.
     */
    private DisplayableSegment link;
    
    /** les points de liaison entre les deux actionPoints du pulled et du puller
     * leur position est obtenue par la methode updateLinkPosition, e partir
     * des originalActionPoints definis dans le ElementParameters */
    private MyPoint actionPoint1 = new MyPoint ();
    private MyPoint actionPoint2 = new MyPoint ();


    /** constructeur a vide, pour permettre l'heritage */
    public InteractionWithActionPoints () {
        link = new DisplayableSegment (actionPoint1, actionPoint2);
    }


    /** initilalisation des differents champs de la classe
     * faite ici pour eviter la redondance de code dans les classes derivees */
    public void init (InteractionObject io1, InteractionObject io2, ElementParameters ep, Scene scene, int n) {
        super.init (io1, io2, ep, scene, n);


        /** verification de l'integrite du parametre actionPoints */
        double[] actionPoints = (double[]) ep.get ("actionPoints");
        // Each interaction n reads four numbers: x and y for iObj1's point, then x and y for
        // iObj2's point. For n = 2 the slice is indices 8 to 11, so at least 12 values are needed.
        // A short array is only reported here, and the reads below then throw.
        if (actionPoints.length < 4 * n + 4) {
            String name = (String) ep.get ("name");
            System.out.println ("Error: actionPoints of the interaction " + name + ": invalid data");
            if (actionPoints.length == 0) System.out.println ("actionPoints parameter missing");
        }

        /** extraction des actionPoints du pulled et du puller. Elles sont
         * stockees relativement a prevObject */
        originalActionPoint1.move (actionPoints[4 * n],     actionPoints[4 * n + 1]);
        originalActionPoint2.move (actionPoints[4 * n + 2], actionPoints[4 * n + 3]);

        /** on stocke les points de controle dans actionPointPulled/puller */
        updateActionPoints ();

        /** calcul des position a partir des originalActionPoints */
        updateLinkPosition ();
        link.updatePositionOfRepresentation ();
    }





    /** methode stockant les points d'Action dans actionPointPulled/Puller,
     * en coordonnees absolues, a partir des originalActionPoints */
    protected void updateActionPoints () {

        /** si pulled et iObj1, ou pulled et iObj2 */
        if (pulled == iObj1) {
            // The original points are tied to iObj1 and iObj2, so which one is pulled decides
            // which point is copied where.
            actionPointPulled.move (originalActionPoint1);
            actionPointPuller.move (originalActionPoint2);
        }
        else if (pulled == iObj2) {
            actionPointPulled.move (originalActionPoint2);
            actionPointPuller.move (originalActionPoint1);
        }
        else {
            // When pulled is neither object, both action points keep their old values and are
            // still converted below.
            System.out.println ("Error: Interaction.updateActionPointPulled, pulled incorrect");
        }

        /** ajustage de la position de pulled à sa position à l'etat
            precedent d'un tour */
        pulled.getVirtualObject().pointInAbsoluteCoordinates (actionPointPulled, actionPointPulled);

        /** idem, mais pour le puller.
         * nextActionPointPuller doit contenir les coordonnees du puller
         * apres l'action, pour permettre au little Train de se placer
         * correctement */
        puller.getRealObject().pointInAbsoluteCoordinates (actionPointPuller, nextActionPointPuller);
        puller.prevObject.pointInAbsoluteCoordinates (actionPointPuller, actionPointPuller);
    }
    




    /** marque le lien comme devant etre redessine, puis applique l'action */
    public void action (InteractionObject puller) {
        this.setHasToBeDrawn ();
        super.action (puller);
    }





    public void draw (Graphics2D g, ImageObserver flo) {

        // The ends are recomputed at every draw, so the link follows both objects even when no
        // action has run.
        updateLinkPosition ();
        link.draw (g, flo);
    }
  
    public void drawAt (Graphics2D g, double X, double Y, ImageObserver flo) {
        link.drawAt (g, X, Y, flo);
    }

    public void updateLinkPosition () {
        iObj1.pointInAbsoluteCoordinates (originalActionPoint1, actionPoint1);
        iObj2.pointInAbsoluteCoordinates (originalActionPoint2, actionPoint2);
    }

    public void createDefaultDrawing (Scene s) {
        link.createDefaultDrawing (s);
    }
    public double getLength () {
        return link.getLength ();
    }
    public double getHeight () {
        return 0;
    }
    public AffineTransform getTransformer () {
        return link.getTransformer ();
    }
    public void setDrawing (Drawing d) {
        link.setDrawing (d);
    }
    public Rectangle getRectangularEnvelope () {
        return link.getRectangularEnvelope ();
    }
    public void updateRectangularEnvelope () {
        // The ends are refreshed before the envelope is computed, otherwise the envelope would be
        // built from stale positions.
        this.updateLinkPosition ();
        link.updateRectangularEnvelope ();
    }
    public void oldEnveloppeGetsNewValues () {
        link.oldEnveloppeGetsNewValues ();
    }
    public Rectangle getOldRectangularEnvelope () {
        return link.getOldRectangularEnvelope ();
    }
    public boolean isHiddenObject () {
        return link.isHiddenObject ();
    }
    public void setLevel (int l) {
        link.setLevel (l);
    }

    public void setName (String name) {
        super.setName (name);
        // The link gets its own derived name, so it can be told apart from the interaction in the
        // scene.
        link.setName ("representation of " + name);
    }

    public int getLevel () {
        return link.getLevel ();
    }
    public boolean hasToBeDrawn () {
        return link.hasToBeDrawn ();
    }
    public void setHasToBeDrawn () {
        link.setHasToBeDrawn ();
    }

}
