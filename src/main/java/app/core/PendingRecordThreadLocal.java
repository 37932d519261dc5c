package app.core;

import java.util.ArrayList;

/**
 * Gives each thread its own ArrayList of PendingRecord, created lazily on that thread's first
 * get().
 */
class PendingRecordThreadLocal extends ThreadLocal
{

    PendingRecordThreadLocal()
    {
    }

    protected java.util.ArrayList<PendingRecord> createList()
    {
        return new ArrayList<PendingRecord>();
    }

    @Override
    protected Object initialValue()
    {
        return createList();
    }
}
