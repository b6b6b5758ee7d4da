/*
 * Supplies the pages of a tabbed ViewPager. The tab count and titles come in through the
 * constructor, and each page is built on demand: position 0 is the security page and every other
 * position is the connect page.
 */
package com.garronex.wificonnectsoftware.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garronex.wificonnectsoftware.fragment.Wificonnectfragment;
import com.garronex.wificonnectsoftware.fragment.Wifisecurityfragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    // Declare the number of ViewPager pages
    int NumbOfTabs;
    // Build a Constructor and assign the passed Values to appropriate values in the class
        CharSequence[] Titles;
        public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
            super(fm);

            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabs;

        }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls through to the connect page, so with a count of 2, page
        // 1 is the connect page.
        if (position == 0) {
            return new Wifisecurityfragment();
        }
        return new Wificonnectfragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions run from 0 to getCount() - 1, so Titles must hold at least that many entries.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
