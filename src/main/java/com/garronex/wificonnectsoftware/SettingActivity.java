/*
 * Stores the network list's sort order as an int under "sort" in the default shared preferences. A
 * radio group shows the current value and writes 2 when the name button is checked, 1 otherwise.
 * getSort reads the value back and falls back to 1 when nothing is saved.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

/**
 * The network list's sort order: 1 by signal strength, 2 by name.
 */
public class SettingActivity extends Activity {
    private static final String SORT = "sort";

    /**
     * The sort order the network lists read when they open; by signal until one is chosen.
     */
    public static int getSort(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SORT, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        RadioGroup rg_sort = (RadioGroup) findViewById(R.id.rg_sort);
        // Any stored value other than 2 checks the signal button, which matches getSort's fallback
        // to signal order.
        rg_sort.check(getSort(this) == 2 ? R.id.rb_name : R.id.rb_signal);
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a list opened right afterwards already sees the new order.
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit()
                        .putInt(SORT, checkedId == R.id.rb_name ? 2 : 1).apply();
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
