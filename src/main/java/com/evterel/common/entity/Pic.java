/*
 * The JSON field "hash" is read into hashCode through SerializedName.
 */
package com.evterel.common.entity;

import com.google.gson.annotations.SerializedName;

/** Reply of the picture store upload. */
public class Pic {
    public String key;
    @SerializedName("hash")
    public String hashCode;
}
