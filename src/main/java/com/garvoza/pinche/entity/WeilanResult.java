/*
 * A named fence whose coordinate list gives its outline as WeilanInfo vertices.
 */
package com.garvoza.pinche.entity;

import java.util.List;

/**
 * One boarding fence; its id is the station id.
 */
public class WeilanResult {
    public long id;
    public String name;
    public List<WeilanInfo> coordinate;
}
