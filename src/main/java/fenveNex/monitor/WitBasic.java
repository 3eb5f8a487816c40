/*
 * Concrete Wit with no changes, loaded by setWit with suffix "Basic".
 */
package fenveNex.monitor;

final public class WitBasic extends Wit
{
}
