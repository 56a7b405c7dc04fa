/*
 * Plain holder of a tag's id and text, plus a selection flag.
 */
package com.evterel.component.entity;

/**
 * A rating or cancel-reason tag; checked is set on the client.
 */
public class EvaInfo {
    public long id;
    public String content;
    public boolean checked;
}
