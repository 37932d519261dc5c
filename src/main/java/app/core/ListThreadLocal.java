package app.core;

import java.util.ArrayList;

/**
 * Gives each thread its own BaseAnimator list, created on first get().
 */
class ListThreadLocal extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createList();
    }

    protected ArrayList<BaseAnimator> createList() {
        return new ArrayList<BaseAnimator>();
    }
}
