package fenveNex.media;

import java.util.Hashtable;

/**
 * Keeps one MediaGroup per group name, page, magic, cache and applet, so that the media of one
 * group share it.
 */
public class MediaGroupFactory {

    private static Hashtable groups = new Hashtable();

    public static synchronized MediaGroup getMediaGroup(String name, String page, String magic,
                                                        String cache, String appletName) {
        // Parts are joined with tabs; a null part becomes "null", so null and "null" give the same
        // group. Groups are never removed.
        String key = name + "\t" + page + "\t" + magic + "\t" + cache + "\t" + appletName;
        MediaGroup group = (MediaGroup) groups.get(key);
        if (group == null) {
            group = new MediaGroup();
            groups.put(key, group);
        }
        return group;
    }
}
