package com.evterel.component.decoration;

/**
 * An item that belongs to a group with a pinned header.
 */
public interface Sticky {
    /** Items with the same tag form one group. */
    String groupTag();
}
