/*
 * Carries only the tag text; nothing else of a reason is kept.
 */
package com.evterel.common.entity;

/** One cancel reason tag. */
public class CancelReason {
    public String tagContent;
}
