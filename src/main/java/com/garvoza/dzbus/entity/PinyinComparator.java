/*
 * Sorts stations for an indexed list by their firstLetter string: equal letters tie, "@" goes
 * before every other letter, "#" after every other letter, and the rest follow String order.
 */
package com.garvoza.dzbus.entity;

import com.evterel.common.entity.Station;

import java.util.Comparator;

/** Orders stations by first letter, "@" entries first and "#" entries last. */
public class PinyinComparator implements Comparator<Station> {
    @Override
    public int compare(Station o1, Station o2) {
        if (o1.firstLetter.equals(o2.firstLetter)) {
            return 0;
        } else if (o1.firstLetter.equals("@") || o2.firstLetter.equals("#")) {
            return -1;
        } else if (o1.firstLetter.equals("#") || o2.firstLetter.equals("@")) {
            return 1;
        } else {
            return o1.firstLetter.compareTo(o2.firstLetter);
        }
    }
}
