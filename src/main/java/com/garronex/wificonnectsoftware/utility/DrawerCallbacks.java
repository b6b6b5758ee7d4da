/*
 * Single-method callback through which a navigation drawer reports which item position was
 * selected.
 */
package com.garronex.wificonnectsoftware.utility;

public interface DrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
