/*
 * Unchecked exception that carries only a message string.
 */
package fenveNex.general;

class BitStateException extends RuntimeException {

    public BitStateException (String error) {
	super (error);
    }
}
