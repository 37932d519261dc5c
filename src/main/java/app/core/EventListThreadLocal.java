/*
 * Gives each thread its own empty ArrayList of Event, created on that thread's first get.
 */
package app.core;

import java.util.ArrayList;

class EventListThreadLocal extends ThreadLocal
{

    EventListThreadLocal()
    {
    }

    protected java.util.ArrayList<Event> createList()
    {
        return new ArrayList<Event>();
    }

    @Override
    protected Object initialValue()
    {
        return createList();
    }
}
