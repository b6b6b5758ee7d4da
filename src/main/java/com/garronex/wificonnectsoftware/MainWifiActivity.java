/*
 * Drives the main Wi-Fi screen: it mirrors the radio's on/off state into a toolbar checkbox, a
 * full-screen disabled overlay and the connected network name, and routes drawer selections to
 * other screens. The checkbox and the turn-on button ask WifiManager to change state. The system's
 * state broadcast then reaches the receiver, which calls setSwitchWifi and starts a scan. A later
 * scan-results broadcast re-enables the two action rows and shows the SSID. The receiver is
 * registered in onResume and removed in onPause, and a self-reposting runnable on the handler
 * field pulses the circle border until onDestroy clears it.
 */
package com.garronex.wificonnectsoftware;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.garronex.wificonnectsoftware.fragment.NavigationDrawerFragment;
import com.garronex.wificonnectsoftware.utility.DrawerCallbacks;

import io.fabric.sdk.android.Fabric;

public class MainWifiActivity extends AppCompatActivity implements DrawerCallbacks {

    Context mContext;
    private RelativeLayout rl_scan, rl_bottom;
    private CircleProgressBar solid_progress;
    private ImageView home_cicle_border, im_rudder;
    TextView nameWifi;
    WifiInfo wifiInfo;
    WifiManager wifiManager;
    RelativeLayout layoutDisable;
    Button btnOnWifi;
    Handler handler;
    Intent intent;


    private NavigationDrawerFragment mNavigationDrawerFragment;
    private Toolbar mToolbar;
    private CheckBox checkBox_selected;
    int selectedmenu = -1;
    /**
     * Codes passed to showWifiState; any other value leaves the overlay untouched.
     */
    final int wifiOn = 100;
    final int wifiOff = 101;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Waits 2000 ms after scan results arrive before reading the connection, then
            // re-enables the two rows that setSwitchWifi disabled. The SSID is shown without its
            // first and last characters, so a quoted name such as "Home" displays as Home.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_bottom.setEnabled(true);
                        rl_scan.setEnabled(true);
                        wifiInfo = wifiManager.getConnectionInfo();
                        nameWifi.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
                        Log.e("Wifi ", wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
                    }
                }, 2000);

            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // -1 is the fallback when the extra is absent. It matches no case, and neither do
                // the transitional ENABLING and DISABLING states, so nothing changes until the
                // radio settles.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                switch (state) {
                    case WifiManager.WIFI_STATE_ENABLING:

                        break;

                    case WifiManager.WIFI_STATE_ENABLED:
                        showWifiState(wifiOn);

                        setSwitchWifi();
                        // The scan-results broadcast this triggers is what brings rl_bottom and
                        // rl_scan back to enabled.
                        wifiManager.startScan();
                        break;

                    case WifiManager.WIFI_STATE_DISABLING:
                        break;

                    case WifiManager.WIFI_STATE_DISABLED:
                        showWifiState(wifiOff);

                        setSwitchWifi();
                        break;
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_wifi_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mContext = this;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer fragment comes from the layout and must exist before setup wires it to the
        // DrawerLayout and toolbar; its selections come back through
        // onNavigationDrawerItemSelected.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        checkBox_selected = (CheckBox) mToolbar.findViewById(R.id.checkBox_selected);
        // The click handler runs after the checkbox has toggled, so isChecked gives the new state.
        // The overlay changes at once, while the radio change is confirmed later by the state
        // broadcast.
        checkBox_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_selected.isChecked()) {
                    showWifiState(wifiOn);
                    wifiManager.setWifiEnabled(true);

                } else {
                    showWifiState(wifiOff);
                    wifiManager.setWifiEnabled(false);
                }
            }
        });
        btnOnWifi = (Button) findViewById(R.id.btnOnWifi);
        btnOnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWifiState(wifiOn);
                wifiManager.setWifiEnabled(true);
            }
        });
        home_cicle_border = (ImageView) findViewById(R.id.home_cicle_border);
        layoutDisable = (RelativeLayout) findViewById(R.id.layout_disable);
        // wifiManager is assigned here, after the click listeners above that use it; those
        // listeners only run on a click, once onCreate has finished.
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        nameWifi = (TextView) findViewById(R.id.name_wifi);
        // Same quote stripping as in the receiver, showing the network connected at launch.
        nameWifi.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
        // Needs home_cicle_border, which is looked up above.
        animateCircle();
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiConnectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiSecurityActivity.class);
                startActivity(intent);
            }
        });

        // Runs last because it touches rl_bottom, rl_scan, the checkbox and nameWifi, all found
        // above. It leaves both rows disabled until a scan result arrives.
        setSwitchWifi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions go to the same receiver. The scan started here leads to the scan-results
        // broadcast that fills in the SSID.
        registerReceiver(receiver, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(receiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));
        wifiManager.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every filter registered for this receiver, so no Wi-Fi broadcast reaches the
        // paused screen.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable on the handler field, which stops the pulse loop started by
        // animateCircle.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions follow the drawer's item order: 0 share, 1 feedback, 2 rate in the store, 3
        // update, 4 settings, 5 about; any other value is ignored. The drawer is closed here only
        // after opening an in-app screen.
        switch (position) {
            case 0:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Your body here";
                String shareSub = "Your subject here";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wraps the send intent in a chooser titled Share using, so the user picks the
                // target app each time.
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                break;
            case 1:
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;
            case 2:
                // The market scheme is handled by an installed store app. If none resolves it,
                // startActivity throws ActivityNotFoundException and the web listing for the same
                // package is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case 3:
                intent = new Intent(mContext, UpdateActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;
            case 4:
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;
            case 5:
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                mNavigationDrawerFragment.closeDrawer();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it leave the
        // activity.
        if (mNavigationDrawerFragment.isDrawerOpen())
            mNavigationDrawerFragment.closeDrawer();
        else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the disabled overlay for wifiOn and shows it for wifiOff.
     */
    public void showWifiState(int id) {
        switch (id) {
            case wifiOn:
                layoutDisable.setVisibility(View.GONE);
                break;
            case wifiOff:
                layoutDisable.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Syncs the checkbox and name text with WifiManager's current state and disables both rows in
     * either branch. Only the receiver's delayed scan handler enables them again.
     */
    public void setSwitchWifi() {
        if (wifiManager.isWifiEnabled()) {
            rl_bottom.setEnabled(false);
            rl_scan.setEnabled(false);
            checkBox_selected.setChecked(true);
            // Registers the receiver for scan results while Wi-Fi is on, so the delayed SSID
            // update can run.
            registerReceiver(receiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            nameWifi.setText("Waiting...");
            Log.e("Wifi ", "Enabled");
        } else {
            rl_bottom.setEnabled(false);
            rl_scan.setEnabled(false);
            checkBox_selected.setChecked(false);
            nameWifi.setText("No Connected");
            Log.e("Wifi ", "Disabled");
            // Shows the overlay directly, which also covers the call from onCreate before any
            // state broadcast has arrived.
            layoutDisable.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a cancelable dialog from rate_us_dialog, stretched to full width with content height
     * and pinned to the bottom of the window.
     */
    public void openBottomSheet() {
        View view = getLayoutInflater().inflate(R.layout.rate_us_dialog, null);
        Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    // Pulses the alpha of the circle border back and forth
    private void animateCircle() {
        handler = new Handler();
        final Runnable r = new Runnable() {
            // alpha starts at 0.5 with flag false, so the border first fades by 0.05 every 80 ms.
            // Once a step lands below 0.2 it starts to rise, and after passing 1.0 it falls again,
            // giving roughly 18 steps each way.
            float alpha = 0.5f;
            boolean flag = false;

            @Override
            public void run() {
                home_cicle_border.setAlpha(alpha);
                if (alpha < 0.2f)
                    flag = true;
                if (alpha > 1.0f)
                    flag = false;
                if (flag)
                    alpha += 0.05f;
                else
                    alpha -= 0.05f;
                // Reposts itself with no stop condition; onDestroy removes it.
                handler.postDelayed(this, 80);
            }
        };
        // The first run is delayed 80 ms, the same as every later one.
        handler.postDelayed(r, 80);
    }
}
