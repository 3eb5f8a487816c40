package fenveNex.moved.javaTools.java.util;

/**
 * Iterator of the engine's lists; every engine iterator also serves where a java.util.Iterator
 * is expected.
 */
public interface Iterator extends java.util.Iterator {
}
