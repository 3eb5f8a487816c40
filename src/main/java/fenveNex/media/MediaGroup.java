package fenveNex.media;

import java.util.Vector;

/**
 * A group of media that tell each other their changes (checkboxes and radio buttons, debit and
 * credit fields, edit buttons). The member that changed last is the current one; setCurrent passes
 * its info to every other member through memberChanged.
 */
public class MediaGroup {

    /**
     * Kept in insertion order; addElement does not reject duplicates.
     */
    protected Vector elements = new Vector();
    protected MediaGroupMember current = null;
    /* state of the "none apply" box of a check group */
    protected boolean noneApply = false;

    public synchronized void addElement(MediaGroupMember member) {
        elements.addElement(member);
    }

    /**
     * Adds the member, or puts it in the place of the element of the same name.
     */
    public synchronized void addOrReplaceElement(MediaGroupMember member) {
        // Matches by identity or by an equal non-null name; only the first match is replaced.
        for (int i = 0; i < elements.size(); i++) {
            MediaGroupMember m = (MediaGroupMember) elements.elementAt(i);
            if (m == member || (m.getName() != null && m.getName().equals(member.getName()))) {
                // current follows the replacement, so it never points at the dropped member.
                if (current == m) current = member;
                elements.setElementAt(member, i);
                return;
            }
        }
        elements.addElement(member);
    }

    public synchronized void removeElement(MediaGroupMember member) {
        // Vector removes only the first occurrence of the member.
        elements.removeElement(member);
        if (current == member) current = null;
    }

    /**
     * Makes member the current one and tells every other member its info.
     */
    public void setCurrent(MediaGroupMember member, Object info) {
        Vector others;
        // Snapshot taken under the lock; members are called outside it, so they can call back into
        // the group without deadlock, and changes made during the loop do not affect it.
        synchronized (this) {
            current = member;
            others = (Vector) elements.clone();
        }
        for (int i = 0; i < others.size(); i++) {
            MediaGroupMember m = (MediaGroupMember) others.elementAt(i);
            // The member that changed is never told about its own change.
            if (m != member) m.memberChanged(member, info);
        }
    }

    /**
     * Makes member the current one without telling the others.
     */
    public synchronized void setCurrentOnly(MediaGroupMember member) {
        current = member;
    }

    public synchronized MediaGroupMember getCurrent() {
        return current;
    }

    public synchronized int getNbElements() {
        return elements.size();
    }

    /**
     * Tells every member the info.
     */
    public void changeAll(Object info) {
        Vector all;
        synchronized (this) {
            all = (Vector) elements.clone();
        }
        // A null changer means the change comes from the group; every member is told, the current
        // one too.
        for (int i = 0; i < all.size(); i++)
            ((MediaGroupMember) all.elementAt(i)).memberChanged(null, info);
    }

    public synchronized void setNoneApply(boolean selected) {
        noneApply = selected;
    }

    /**
     * True when "none apply" is selected while a member of the group is selected too.
     */
    public synchronized boolean noneApplyFeedback() {
        if (!noneApply) return false;
        for (int i = 0; i < elements.size(); i++)
            if ("true".equals(((MediaGroupMember) elements.elementAt(i)).getAnswer())) return true;
        return false;
    }
}
