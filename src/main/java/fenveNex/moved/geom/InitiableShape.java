/*
 * A Shape that can also set itself up from an InstructionParams list.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.parameters.InstructionParams;

public interface InitiableShape extends Shape
 { public void init(InstructionParams params); }
