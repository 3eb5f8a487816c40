/*
 * Empty interface that Structure implements; it declares no methods.
 */
package fenveNex.vsepr.chemistry.structures;

public interface StructureInterface{
}
