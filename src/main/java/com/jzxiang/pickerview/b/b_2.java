/*
 * Holds a set of public, mutable settings with preset defaults: a listener, five-plus strings and
 * one object copied from constants in a_2, three ints, a flag, and three b_2 values.
 */
package com.jzxiang.pickerview.b;

import com.jzxiang.pickerview.listener.OnDateSetListener;

public class b_2 {

    public com.jzxiang.pickerview.c.a_2 a = a_2.a;
    public OnDateSetListener r;
    public int b = 0xffe60012;
    public String c = a_2.b;
    public String d = a_2.c;
    public String e = a_2.d;
    public int f = 0xff999999;
    public int g = 0xff404040;
    public int h = 12;
    public boolean i = true;

    public String j = a_2.e;
    public String k = a_2.f;
    public String l = a_2.g;
    public String m = a_2.h;
    public String n = a_2.i;
    public com.jzxiang.pickerview.c.b_2 o = new com.jzxiang.pickerview.c.b_2(0);
    public com.jzxiang.pickerview.c.b_2 p = new com.jzxiang.pickerview.c.b_2(0);
    /**
     * Unlike o and p, which start from 0, q starts from the current clock time when this object is
     * built.
     */
    public com.jzxiang.pickerview.c.b_2 q = new com.jzxiang.pickerview.c.b_2(System.currentTimeMillis());
}
