/*
 * Drives the scan, success and update screens under Robolectric, mixing simulated looper time from
 * Device.idle with real sleeps, since parts of the work run on other threads and reach the views
 * only when the looper is idled again. The update test runs a local HTTP server as the version
 * store that UpdateChecker finds through the "updatechecker.store" system property. The shared
 * check helper then reads the update screen once its checking text is replaced.
 */
package com.garronex.wificonnectsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ScanAndUpdateTest {

    @Test
    public void scanRunsItsFourStagesThenOpensTheSuccessScreen() throws Exception {
        WifiSecurityActivity scan = Robolectric.setupActivity(WifiSecurityActivity.class);
        // 4.6 s of looper time carries the scan past its opening stage: the rudder image is gone
        // and the scan bar shows.
        Device.idle(4600);
        assertEquals(View.GONE, scan.findViewById(R.id.im_rudder).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.main_bar_scan).getVisibility());
        Intent next = null;
        // The later stages finish on real time, so the loop sleeps, idles the looper to deliver
        // posted work and looks for a started activity, giving up after 30 s with next still null.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Device.idle(0);
            next = shadowOf(scan).getNextStartedActivity();
        }
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        // Each of the four stages leaves its own tick visible.
        for (int ok : new int[]{R.id.image_ok, R.id.image_ok1, R.id.image_ok2, R.id.image_ok3}) {
            assertEquals(View.VISIBLE, scan.findViewById(ok).getVisibility());
        }
        assertTrue(scan.isFinishing());
        Thread.sleep(300);
        Device.idle(0);
        // The progress field must have reached 100 once another 300 ms have passed after the
        // hand-off.
        assertEquals(100, scan.progress);
    }

    @Test
    public void leavingDuringTheScanStopsIt() throws Exception {
        ActivityController<WifiSecurityActivity> screen = Robolectric.buildActivity(WifiSecurityActivity.class).setup();
        Device.idle(4600);
        // Real time lets the scan's progress move past zero before the user leaves.
        Thread.sleep(1500);
        Device.idle(0);
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Progress is read after the activity is destroyed and again 300 ms later; any change
        // would mean the scan kept running.
        int progress = screen.get().progress;
        assertTrue(progress > 0);
        Thread.sleep(300);
        Device.idle(0);
        assertEquals(progress, screen.get().progress);
    }

    @Test
    public void successShowsTheAdOnceLoadedAndBackShowsTheInterstitial() {
        SuccessActivity success = Robolectric.setupActivity(SuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.adView).getVisibility());
        success.findViewById(R.id.ib_back).performClick();
        assertTrue(success.isFinishing());
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    /**
     * Opens a fresh update screen and waits up to 10 s of real time for the answer, which arrives
     * from a background thread through runOnUiThread; returns the main text, the sub text and
     * whether the update button is enabled.
     */
    private static String[] check() throws Exception {
        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        TextView main = update.findViewById(R.id.updateMain);
        String checking = update.getString(R.string.checking);
        for (long end = System.currentTimeMillis() + 10000; main.getText().toString().equals(checking)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            Device.idle(0);
        }
        return new String[]{main.getText().toString(),
                ((TextView) update.findViewById(R.id.updateSubMain)).getText().toString(),
                String.valueOf(update.findViewById(R.id.btn_update).isEnabled())};
    }

    @Test
    public void updateScreenShowsTheStoresAnswer() throws Exception {
        // A one-element array lets the handler lambda read an answer that the test changes between
        // checks.
        final String[] newest = {"2.0"};
        // Port 0 takes a free loopback port, which is read back below to build the store address.
        HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.createContext("/", exchange -> {
            byte[] body = newest[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        store.start();
        System.setProperty("updatechecker.store", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + store.getAddress().getPort() + "/");
        try {
            assertEquals("[Click to Update, Version Update: 2.0, true]", java.util.Arrays.toString(check()));
            newest[0] = "1.0";
            assertEquals("[No Update, Last Version: 1.0, true]", java.util.Arrays.toString(check()));
        } finally {
            store.stop(0);
        }
        // With the server stopped the connection fails, UpdateChecker turns that into status -1
        // and a network error, and the screen disables its button.
        assertEquals("[No Update, Network Error, false]", java.util.Arrays.toString(check()));
    }
}
