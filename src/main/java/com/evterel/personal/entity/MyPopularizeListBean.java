/*
 * Response wrapper that is itself the page: total counts all brought-in passengers, and data holds
 * this page's Item rows.
 */
package com.evterel.personal.entity;

import com.evterel.component.result.EmResult;

import java.util.List;

/**
 * One page of passengers brought in by a promoter.
 */
public class MyPopularizeListBean extends EmResult {
    public int total;
    public List<Item> data;

    public static class Item {
        public long id;
        public String name;
        public String phone;
        public long created;//秒
    }
}
