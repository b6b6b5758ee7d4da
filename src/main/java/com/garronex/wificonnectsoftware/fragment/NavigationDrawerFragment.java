/*
 * Builds the drawer's content as a white ListView of the drawer_items strings and passes each
 * tapped position to the host activity through DrawerCallbacks. setup must run before isDrawerOpen
 * or closeDrawer, because both use the DrawerLayout and container view that setup stores. setup
 * also makes the toolbar's navigation click open the drawer.
 */
package com.garronex.wificonnectsoftware.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronex.wificonnectsoftware.R;
import com.garronex.wificonnectsoftware.utility.DrawerCallbacks;

/**
 * The home screen's drawer: lists the six items of R.array.drawer_items and tells the host
 * activity which one was tapped. Nothing is selected until the user taps an item.
 */
public class NavigationDrawerFragment extends Fragment {
    private DrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement DrawerCallbacks; any other host throws
        // ClassCastException here during attach.
        mCallbacks = (DrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the item's index in drawer_items, and the host decides what each
                // index does.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return list;
    }

    /**
     * Joins the drawer to the layout it slides out of; the toolbar's navigation button opens it.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The DrawerLayout slides the container view rather than this fragment's ListView, so
        // openDrawer, closeDrawer and isDrawerOpen are all given the container.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
        });
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
