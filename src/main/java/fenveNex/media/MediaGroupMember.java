package fenveNex.media;

/**
 * A media object in a MediaGroup: the group tells it when another member changes.
 */
public interface MediaGroupMember {
    /**
     * member is null when the change comes from the group itself (changeAll).
     */
    public void memberChanged(MediaGroupMember member, Object info);
    public String getAnswer();
    public String getName();
}
