/*
 * Shows a ViewPager of two titled pages, the home and networks tabs, built by ViewPagerAdapter.
 * The fragment also keeps itself in a static field, so getHomeFragment gives other code access to
 * its viewPager.
 */
package com.garronex.wificonnectsoftware.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronex.wificonnectsoftware.R;
import com.garronex.wificonnectsoftware.adapter.ViewPagerAdapter;

/**
 * Two tabbed pages: the home page (Wifisecurityfragment) and the network list
 * (Wificonnectfragment).
 */
public class HomeFragment extends Fragment {
    private static HomeFragment homeFragment;
    public ViewPager viewPager;

    /**
     * The HomeFragment whose pages are showing.
     */
    public static HomeFragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is set on every view creation, so after a recreation the field points at the newest
        // instance.
        homeFragment = this;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        CharSequence[] titles = {getString(R.string.tab_home), getString(R.string.tab_networks)};
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), titles, titles.length));
        return view;
    }
}
