/*
 * Plain holder; simpleCompanyAreaVoList lists the city's areas and stays null when none are given.
 */
package com.evterel.common.entity;

import java.util.ArrayList;

/** A service city with its areas. */
public class RegionItem {
    public String cityFirstPinyin;
    public String city;
    public String cityCode;
    public ArrayList<RegionAreaItem> simpleCompanyAreaVoList;
}
