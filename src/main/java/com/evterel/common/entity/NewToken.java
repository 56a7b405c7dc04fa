/*
 * Holds only the new token string; nothing here stores it.
 */
package com.evterel.common.entity;

/** Token issued by refreshToken. */
public class NewToken {
    public String token;
}
