/*
 * Evaluates one question against a SpecifiedAnswerScene and returns the result as a string. Only
 * the "is" instruction is handled: parameter 0 names an object, and parameter 1 selects
 * "snappedOn", with parameter 2 a String array of area names, or "inRegion", with parameter 2 the
 * shape parameters given to ShapeFactory. The answer is "true", "false", an error text, or "?".
 */
package fenveNex.moved;

import fenveNex.moved.geom.InitiableShape;
import fenveNex.moved.geom.ShapeFactory;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.objects.SnappableObject;
import fenveNex.moved.parameters.InstructionParams;

public class Question {
    private InstructionParams questionParams;
    private SpecifiedAnswerScene scene;

    public Question(InstructionParams params, SpecifiedAnswerScene scene) {
        this.questionParams = params;
        this.scene = scene;
    }

    public String answerTheQuestion() {
        // The instruction and parameter 1 must be non-null, since equals is called on them.
        if (questionParams.instruction.equals("is")) {
            String name = (String)questionParams.get(0);
            if (questionParams.get(1).equals("snappedOn")) {
                return isSnappedOn(name, (String[])questionParams.get(2));
            } else if (questionParams.get(1).equals("inRegion")) {
                return isInRegion(name, ShapeFactory.createShape((InstructionParams)questionParams.get(2)));
            }
        }
        // Also reached for "is" with any other second parameter, e.g. "is ball nearTo ...".
        return "?";
    }

    private String isInRegion(String objectName, InitiableShape shape) {
        ElementWithID object = scene.getObject(objectName);
        if (object == null) {
            return "object dosen't exist";
        }
        if (!(object instanceof MobileObject)) {
            return "not a mobile object";
        }
        // Only the center point is tested, so an object counts as inside exactly when its center
        // lies in the shape.
        Point2D point = ((MobileObject)object).getCenter();
        return ""+shape.contains(point.x, point.y);
    }

    private String isSnappedOn(String objectName, String[] areas) {
        ElementWithID object = scene.getObject(objectName);
        if (object == null) {
            return "object dosen't exist";
        }
        if (!(object instanceof SnappableObject)) {
            // A non-snappable object answers "false" rather than an error text, unlike
            // isInRegion's "not a mobile object".
            return "false";
        }
        ElementWithID area = ((SnappableObject)object).getSnapArea();
        if (area == null) {
            return "false";
        }
        String areaName = area.getName();
        // Areas are matched by name; an area with a null name never matches, because equals(null)
        // is false.
        for (int i=0; i<areas.length; i++) {
            if (areas[i].equals(areaName)) {
                return "true";
            }
        }
        return "false";
    }
}
