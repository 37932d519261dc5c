package app.core;

import java.util.ArrayList;

/**
 * Gives each thread its own QueueItem list, created on first get().
 */
class ListThreadLocal extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createList();
    }

    protected ArrayList<QueueItem> createList() {
        return new ArrayList<QueueItem>();
    }
}
