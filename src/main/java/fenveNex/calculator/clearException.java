/*
 * Checked exception that abandons a parse; Parser.run catches it and restarts.
 */
package fenveNex.calculator;

public class clearException extends Exception {
    public clearException() {
        super("Exception created by C button");
    }
}
