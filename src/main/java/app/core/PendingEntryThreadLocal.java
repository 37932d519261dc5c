/*
 * Thread-local that gives each thread its own empty ArrayList of QueueItem on first get, built by
 * the overridable createList.
 */
package app.core;

import java.util.ArrayList;

class PendingEntryThreadLocal extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return createList();
    }

    protected ArrayList<QueueItem> createList() {
        return new ArrayList<QueueItem>();
    }
}
