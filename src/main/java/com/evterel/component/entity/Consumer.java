/*
 * Plain field holder for the logged-in passenger, including the token.
 */
package com.evterel.component.entity;

/**
 * Login result.
 */
public class Consumer {
    public long id;
    public String token;
    public String name;
    public String phone;
    public RecordResource recordResourceVo;
}
