package app.core;

import java.util.ArrayList;

/**
 * Gives each thread its own ArrayList of QueueItem, created lazily on that thread's first
 * get().
 */
class PendingRecordThreadLocal extends ThreadLocal
{

    PendingRecordThreadLocal()
    {
    }

    protected java.util.ArrayList<QueueItem> createList()
    {
        return new ArrayList<QueueItem>();
    }

    @Override
    protected Object initialValue()
    {
        return createList();
    }
}
