package fenveNex.report;

import fenveNex.general.Comparable;

/**
 * One slice of the draft report's pie: a topic name, its length in items, the items known (prop),
 * the lecture items and the length it is drawn with. Slices sort by length, as the pie's do.
 */
class TopicLength implements Comparable {
    String name;
    int length;
    int prop;
    int lecture;
    int zoomLength;

    TopicLength(String name, int length, int prop, int lecture, int zoomLength) {
        this.name = name;
        this.length = length;
        this.prop = prop;
        this.lecture = lecture;
        this.zoomLength = zoomLength;
    }

    /**
     * Only length is compared, and c must be a TopicLength or the cast throws ClassCastException.
     * Slices of equal length are not less than each other.
     */
    public boolean less(Comparable c) {
        return length < ((TopicLength) c).length;
    }

    public boolean lessOrEqual(Comparable c) {
        return length <= ((TopicLength) c).length;
    }
}
