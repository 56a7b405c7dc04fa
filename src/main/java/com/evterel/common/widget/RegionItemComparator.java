/*
 * Orders region items by cityFirstPinyin: equal keys compare as 0 first, so two "@" or two "#"
 * items are equal; "@" sorts before everything, "#" after everything, and other keys use String
 * order, e.g. "B" against "A" gives a positive result. The key on lhs must be non-null.
 */
package com.evterel.common.widget;

import com.evterel.common.entity.RegionItem;

import java.util.Comparator;

/**
 * description 城市列表 根据city的首字母进行排序，@ 排在最前面，# 排在最后面
 *
 */
public class RegionItemComparator implements Comparator<RegionItem>
{

    @Override
    public int compare(RegionItem lhs, RegionItem rhs)
    {
        if (lhs.cityFirstPinyin.equals(rhs.cityFirstPinyin)) return 0;
        if (lhs.cityFirstPinyin.equals("@")
                || rhs.cityFirstPinyin.equals("#"))
        {
            return -1;
        } else if (lhs.cityFirstPinyin.equals("#")
                || rhs.cityFirstPinyin.equals("@"))
        {
            return 1;
        } else
        {
            return lhs.cityFirstPinyin.compareTo(rhs.cityFirstPinyin);
        }
    }
}
