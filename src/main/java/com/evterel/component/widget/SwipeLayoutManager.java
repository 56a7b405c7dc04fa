/*
 * Tracks the one SwipeLayout currently allowed to be open, through a single instance that is
 * created the first time getInstance is called.
 */
package com.evterel.component.widget;

public class SwipeLayoutManager {

    private static class SingletonHolder {
        private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    }

    public static SwipeLayoutManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SwipeLayout currentLayout;

    private SwipeLayoutManager() {
    }

    public boolean isCurrent(SwipeLayout swipeLayout) {
        return swipeLayout == currentLayout;
    }

    /**
     * Grants the swipe when the caller already holds it or no layout is held. It does not record
     * the caller; that needs setCurrent.
     */
    public boolean acquire(SwipeLayout swipeLayout) {
        if (isCurrent(swipeLayout)) {
            return true;
        }
        return currentLayout == null;
    }

    public void closeCurrent() {
        if (currentLayout != null) {
            currentLayout.close();
            currentLayout = null;
        }
    }

    /**
     * Replaces the holder without closing the previous layout; closeCurrent is what closes it.
     */
    public void setCurrent(SwipeLayout swipeLayout) {
        this.currentLayout = swipeLayout;
    }
}
