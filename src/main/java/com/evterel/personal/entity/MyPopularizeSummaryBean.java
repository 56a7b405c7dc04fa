/*
 * Plain holder of the promoter summary. PopularizeActivity shows count, money and unsettled, while
 * the settlement screen also sends unsettled and promoterAppId back.
 */
package com.evterel.personal.entity;

/**
 * Promoter figures: passengers brought in (count), their orders (total), commission earned (money),
 * settled (settlementTotal) and still to settle (unsettled); promoterAppId identifies the promoter
 * for a settlement request.
 */
public class MyPopularizeSummaryBean {
    public long promoterAppId;
    public int count;
    public int total;
    public double money;
    public double settlementTotal;
    public double unsettled;
}
