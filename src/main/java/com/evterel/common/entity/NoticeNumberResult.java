/*
 * Extends the EmResult envelope so the count arrives as a plain int.
 */
package com.evterel.common.entity;

import com.evterel.component.result.EmResult;

/** Envelope of the unread-message count, read whole: data is the count. */
public class NoticeNumberResult extends EmResult {
    public int data;
}
