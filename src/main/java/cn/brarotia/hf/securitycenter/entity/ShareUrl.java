/*
 * Plain reply payload of share-link calls, filled field by field from the server's JSON.
 */
package cn.brarotia.hf.securitycenter.entity;

/** A link to share: address, titles, picture, and the platform it is meant for. */
public class ShareUrl {
    public String url;
    public String platformName;
    public String title;
    public String minTitle;
    public String picture;
}
