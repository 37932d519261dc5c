package app.core;

import java.util.ArrayList;

/**
 * Gives each thread its own empty BaseAnimator list on first get().
 */
class PendingEntryThreadLocal extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return createList();
    }

    protected ArrayList<BaseAnimator> createList() {
        return new ArrayList<BaseAnimator>();
    }
}
