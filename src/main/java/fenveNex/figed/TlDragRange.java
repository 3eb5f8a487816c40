package fenveNex.figed;

/**
 * Drag tool for the tick points that bound a range.
 */
class TlDragRange extends TlDrag {

    public TlDragRange(FigEd a, boolean d) {
	super(a, d);
    }

    public boolean isToolDragRange() {
	return true;
    }

    /**
     * Answering false here keeps callers from taking this for the plain drag tool.
     */
    public boolean isToolDrag() {
	return false;
    }
}
