/*
 * Connects to or forgets the Wi-Fi network whose ScanResult arrives in the HOTSPOT extra. onCreate
 * looks for a saved configuration with the matching quoted SSID. A match hides the password field
 * and makes Connect enable the saved network; no match hides Forget. An unsaved open network never
 * shows the screen: connect runs at once and the activity finishes inside onCreate. For an unsaved
 * secured network, Connect builds a WEP or PSK configuration from the typed password and hands it
 * to connect.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The connect screen, opened by the lists' CONNECT_OR_EDIT action with the tapped ScanResult.
 * A saved network is connected or forgotten; a new open one connects at once, a new secured one
 * asks for its password first.
 */
public class WifiConnecterActivity extends Activity {
    private WifiManager wifiManager;
    private ScanResult hotspot;
    private WifiConfiguration saved;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_connecter);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        hotspot = getIntent().getParcelableExtra("com.garronex.wificonnectsoftware.extra.HOTSPOT");
        // WEP is checked separately from isSecured because WEP keys go into wepKeys rather than
        // preSharedKey.
        final boolean wep = hotspot.capabilities.contains("WEP");
        final boolean secured = ListWifiAdapter.isSecured(hotspot.capabilities);

        ((TextView) findViewById(R.id.tv_name)).setText(hotspot.SSID);
        ((TextView) findViewById(R.id.tv_security)).setText(wep ? "WEP" : secured ? "Secured" : "Open");
        et_password = (EditText) findViewById(R.id.et_password);
        Button btn_forget = (Button) findViewById(R.id.btn_forget);

        // Configurations store the SSID in double quotes, so a scan SSID of Home is compared as
        // "\"Home\"". If several configurations match, the last one wins.
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if (("\"" + hotspot.SSID + "\"").equals(config.SSID)) {
                saved = config;
            }
        }
        // Returning here skips wiring the buttons, since connect has already called finish.
        if (saved == null && !secured) {
            connect(new WifiConfiguration());
            return;
        }
        if (saved != null) {
            et_password.setVisibility(View.GONE);
        } else {
            btn_forget.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved network keeps its stored keys, so enabling it is enough; passing true
                // disables the other networks so that this one is tried.
                if (saved != null) {
                    wifiManager.enableNetwork(saved.networkId, true);
                    finish();
                    return;
                }
                String password = et_password.getText().toString();
                if (password.isEmpty()) {
                    Toast.makeText(WifiConnecterActivity.this, "Please enter the password", Toast.LENGTH_SHORT).show();
                    return;
                }
                WifiConfiguration config = new WifiConfiguration();
                if (wep) {
                    // The password is wrapped in quotes so it is read as an ASCII key; "secret12"
                    // is stored as "\"secret12\"".
                    config.wepKeys[0] = "\"" + password + "\"";
                    config.wepTxKeyIndex = 0;
                } else {
                    config.preSharedKey = "\"" + password + "\"";
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                }
                connect(config);
            }
        });
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiManager.removeNetwork(saved.networkId);
                wifiManager.saveConfiguration();
                finish();
            }
        });
    }

    /**
     * Adds the network with the given keys, enables it, reconnects and closes the screen.
     */
    private void connect(WifiConfiguration config) {
        config.SSID = "\"" + hotspot.SSID + "\"";
        // The open path and the WEP path arrive here with no key management set and get NONE. The
        // PSK path already has WPA_PSK set and is left unchanged.
        if (config.allowedKeyManagement.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        finish();
    }
}
