/*
 * Holds only the captcha switch, as an int.
 */
package com.evterel.common.entity;

/** Login configuration: captchaCode 1 means an image captcha comes before the SMS. */
public class SystemBean {
    public int captchaCode;
}
