package com.garronex.wificonnectsoftware;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Test helper: the app's launcher and the Wi-Fi hardware as the shadow WifiManager plays it. */
final class Device {

    /** Starts the manifest's launcher activity with the MAIN/LAUNCHER intent, as a launcher does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name, so the tests follow whatever the manifest
        // declares. The cast to T is unchecked.
        Class<T> activity = (Class<T>) Class.forName(launcher.getComponent().getClassName());
        // setup runs create, start, postCreate and resume, then makes the activity visible.
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }


    static WifiManager manager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Connects to a network; Android gives its SSID back in quotes. */
    static void connect(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(manager()).setConnectionInfo(info);
    }

    static ScanResult network(String ssid, String bssid, String capabilities, int level) {
        // The frequency is fixed at 2412 MHz, channel 1 of the 2.4 GHz band; nothing shown here
        // reads it.
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
    }

    /** Sets the scan results and sends the broadcast that tells of them. */
    static void scan(ScanResult... results) {
        // Copied into an ArrayList so the shadow holds its own list rather than the varargs array.
        shadowOf(manager()).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Runs receiver work already due on the main looper; delayed work needs a later idle with
        // a longer time.
        idle(0);
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
