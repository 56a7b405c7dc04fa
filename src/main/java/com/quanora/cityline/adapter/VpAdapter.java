/*
 * Feeds a ViewPager a caller-supplied list of fragments: page i is fragments.get(i) and the page
 * count is the list size.
 */
package com.quanora.cityline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class VpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public VpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Called only for pages the FragmentManager does not hold yet.
        return fragments.get(i);
    }

}
