/*
 * Declares item view-type codes from 100000 upward and a getter that reports one item's code.
 */
package com.quanora.zhuanche.interfaces;

public interface IType {

    int HEADER = 100000;
    int BOTTOM = 100001;
    int TITLE = 100002;
    int SUBTITLE = 100003;
    int SUBBOTTOM = 100004;

    int getIType();

}
