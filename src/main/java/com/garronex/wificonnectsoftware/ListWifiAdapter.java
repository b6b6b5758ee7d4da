/*
 * Adapts a list of Wi-Fi scan results to item_wifi rows showing the SSID, the signal level, an
 * open or secured label and a state text. The state is filled only on the row whose BSSID equals
 * the BSSID the WifiManager reports for the current connection. It comes from the static
 * WIFI_STATE_CONNECT value kept by WifiConnectActivity: 1 gives "Connecting...", 2 gives
 * "Connected", and any other value leaves it blank. isSecured is also used by the connect screen.
 */
package com.garronex.wificonnectsoftware;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the network list: SSID, signal, open or secured, and on the network the device is
 * connected to the state kept in WifiConnectActivity.WIFI_STATE_CONNECT.
 */
public class ListWifiAdapter extends BaseAdapter {
    private final Context mContext;
    private final WifiManager wifiManager;
    /**
     * Starts empty so that getCount is 0 before the first add.
     */
    private List<ScanResult> rows = new ArrayList<ScanResult>();

    public ListWifiAdapter(Context context) {
        mContext = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Replaces the rows; null leaves none.
     */
    public void add(List<ScanResult> list) {
        // The list reference itself is stored, so later changes made to that list show up in the
        // rows.
        rows = list == null ? new ArrayList<ScanResult>() : list;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, because all four text fields, including state, are
        // overwritten below for the new position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false);
        ScanResult result = rows.get(position);
        ((TextView) row.findViewById(R.id.tv_ssid)).setText(result.SSID);
        ((TextView) row.findViewById(R.id.tv_signal)).setText("Signal: " + result.level + " dBm");
        ((TextView) row.findViewById(R.id.tv_security)).setText(
                isSecured(result.capabilities) ? "Secured" : "Open");
        String state = "";
        // Checking BSSID for null first avoids calling equals on a null reference.
        if (result.BSSID != null && result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
            if (WifiConnectActivity.WIFI_STATE_CONNECT == 1) {
                state = "Connecting...";
            } else if (WifiConnectActivity.WIFI_STATE_CONNECT == 2) {
                state = "Connected";
            }
        }
        ((TextView) row.findViewById(R.id.tv_state)).setText(state);
        return row;
    }

    /**
     * True when the capabilities name WEP, PSK or EAP.
     */
    public static boolean isSecured(String capabilities) {
        // For example "[WPA2-PSK-CCMP][ESS]" counts as secured through PSK, while "[ESS]" counts
        // as open.
        return capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP");
    }
}
