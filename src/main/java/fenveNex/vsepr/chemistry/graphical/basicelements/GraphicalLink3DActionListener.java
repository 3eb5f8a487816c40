/*
 * Callbacks that tell one end of a link that its other end was drawn.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

public interface GraphicalLink3DActionListener {

 void otherElectronDrawn(GraphicalElectron3D g,GraphicalLink3D link);
 void otherAtomDrawn(GraphicalAtom3D g,GraphicalLink3D link);

}
