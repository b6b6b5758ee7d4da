/*
 * Builds the home page. It shows the name of the current network under a pulsing circle and has
 * two tappable areas: the bottom one switches the pager to its second page, and the scan one opens
 * WifiSecurityActivity. The Handler created by animateCircle drives the pulse, and onDestroyView
 * clears it.
 */
package com.garronex.wificonnectsoftware.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.garronex.wificonnectsoftware.R;
import com.garronex.wificonnectsoftware.WifiSecurityActivity;

public class Wifisecurityfragment extends Fragment {

    private ImageView home_cicle_border;
    private ImageView im_rudder;
    private CircleProgressBar solid_progress;
    WifiManager wifiManager;
    WifiInfo wifiInfo;
    TextView nameWifi;
    Context mContext;
    Handler handler;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_scan;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.wifi_security_fragment, null);
        home_cicle_border = (ImageView) view.findViewById(R.id.home_cicle_border);
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        nameWifi = (TextView) view.findViewById(R.id.name_wifi);
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so the first and last characters
        // are dropped: a quoted Home becomes Home.
        nameWifi.setText(wifiInfo.getSSID().substring(1,wifiInfo.getSSID().length() - 1));
        // The pulse animation runs as soon as the view is built and reposts itself every 80 ms
        // until onDestroyView removes it.
        animateCircle();
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the pager held by HomeFragment to index 1 with a smooth scroll.
                HomeFragment.getHomeFragment().viewPager.setCurrentItem(1, true);
            }
        });
        rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WifiSecurityActivity.class);
                startActivity(intent);
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every callback on this handler stops the self-reposting animation, so it no
        // longer touches the destroyed view.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Alpha starts at 0.5 and falls by 0.05 every 80 ms. Once a frame is drawn below 0.2 (about
     * 0.15), it turns and rises until a frame goes above 1.0 (about 1.05), then falls again.
     */
    private void animateCircle() {
        handler = new Handler();
        Runnable runnable = new Runnable() {
            float alpha = 0.5f;
            boolean flag = false;
            @Override
            public void run() {
                home_cicle_border.setAlpha(alpha);
                // The thresholds are checked after setAlpha, so the displayed alpha overshoots
                // each bound by one step before the direction flips.
                if (alpha < 0.2f) flag = true;
                if (alpha > 1.0f) flag = false;
                if (flag) alpha += 0.05f;
                else alpha -= 0.05f;
                handler.postDelayed(this, 80);
            }
        };
        handler.postDelayed(runnable, 80);
    }
}
