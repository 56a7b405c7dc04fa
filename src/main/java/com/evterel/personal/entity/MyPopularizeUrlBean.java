/*
 * Plain holder of the promoter link data; PopularizeActivity reads only code.
 */
package com.evterel.personal.entity;

/**
 * The promoter's invitation code, the page that carries it and its QR picture.
 */
public class MyPopularizeUrlBean {
    public String code;
    public String url;
    public String qrCode;
}
