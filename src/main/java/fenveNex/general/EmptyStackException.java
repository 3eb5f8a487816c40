/*
 * Unchecked, message-less exception thrown when popping an empty stack.
 */
package fenveNex.general;

class EmptyStackException extends RuntimeException {
	public EmptyStackException() {
	}
}
