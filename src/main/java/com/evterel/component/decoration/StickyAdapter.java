package com.evterel.component.decoration;

/**
 * Adapter of a list with StickyDecoration.
 */
public interface StickyAdapter {
    /** The item's sticky, or null when the position is out of range. */
    Sticky getSticky(int position);
}
