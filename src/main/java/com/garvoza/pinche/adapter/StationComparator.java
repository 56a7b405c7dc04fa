/*
 * Orders stations by firstLetter: "@" sorts before and "#" after every other value, equal strings
 * compare as equal, and the rest use String.compareTo, giving "@" < "A" < "Z" < "#".
 */
package com.garvoza.pinche.adapter;

import com.evterel.common.entity.Station;

import java.util.Comparator;

public class StationComparator implements Comparator<Station> {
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
