/*
 * Unchecked exception whose message is the given int in decimal.
 */
package fenveNex.general;

class NonStricPosCapException extends RuntimeException {
    public NonStricPosCapException(int i) {
        super(Integer.toString(i));
    }
}
