/*
 * Compares stations by their firstLetter strings only, where equal letters tie and other letters
 * fall back to String order. Both firstLetter values must be non-null, or the comparison throws.
 */
package com.quanora.cityline.entity;

import java.util.Comparator;

/**
 * Orders stations by first letter; "@" comes first and "#" last.
 */
public class PinyinComparator implements Comparator<Station> {

    @Override
    public int compare(Station o1, Station o2) {
        if (o1.firstLetter.equals(o2.firstLetter)) {
            return 0;
        } else if ("@".equals(o1.firstLetter) || "#".equals(o2.firstLetter)) {
            return -1;
        } else if ("#".equals(o1.firstLetter) || "@".equals(o2.firstLetter)) {
            return 1;
        } else {
            return o1.firstLetter.compareTo(o2.firstLetter);
        }
    }
}
