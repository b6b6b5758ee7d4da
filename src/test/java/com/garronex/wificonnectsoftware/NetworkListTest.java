/*
 * Robolectric tests of the network list, its sort setting and the connect screen. scanThree
 * supplies Home (PSK, -40), Cafe (open, -80) and Office (WEP, -60), so each ordering is distinct.
 * Signal order gives Home, Office, Cafe; name order gives Cafe, Home, Office; and a connected Cafe
 * moves to the top. The connect-screen tests start WifiConnecterActivity with the CONNECT_OR_EDIT
 * action and a ScanResult in the HOTSPOT extra, then read the shadow WifiManager's configured
 * networks.
 */
package com.garronex.wificonnectsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {
    /**
     * The test builds its intents from these strings directly, so they must match the action and
     * extra name the app's screens use.
     */
    private static final String ACTION = "com.garronex.wificonnectsoftware.action.CONNECT_OR_EDIT";
    private static final String HOTSPOT = "com.garronex.wificonnectsoftware.extra.HOTSPOT";

    private static void scanThree() {
        Device.scan(Device.network("Home", "aa", "[WPA2-PSK-CCMP][ESS]", -40),
                Device.network("Cafe", "bb", "[ESS]", -80),
                Device.network("Office", "cc", "[WEP][ESS]", -60));
    }

    private static List<String> rows(ListView list) {
        List<String> ssids = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ssids.add(((ScanResult) list.getAdapter().getItem(i)).SSID);
        }
        return ssids;
    }

    private static String row(ListView list, int position, int field) {
        // A null convertView inflates a fresh row each time, so the text read reflects only that
        // position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field)).getText().toString();
    }

    @Test
    public void listSortsBySignalWithTheConnectedNetworkFirstAndShowsItsState() {
        // Cafe is the weakest network, so seeing it first shows that the connected network is
        // placed ahead of signal order.
        Device.connect("Cafe", "bb");
        WifiConnectActivity activity = Robolectric.setupActivity(WifiConnectActivity.class);
        ListView list = activity.findViewById(R.id.list_wifi);
        scanThree();
        assertEquals(Arrays.asList("Cafe", "Home", "Office"), rows(list));

        // This CONNECTED wifi NetworkInfo broadcast is what sets the connected row's state to
        // "Connected".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        Device.idle(0);
        assertEquals("Connected", row(list, 0, R.id.tv_state));
        assertEquals("Open", row(list, 0, R.id.tv_security));
        // Home's BSSID is not the connected one, so its state is blank, while its PSK capability
        // still reads Secured.
        assertEquals("", row(list, 1, R.id.tv_state));
        assertEquals("Secured", row(list, 1, R.id.tv_security));
        assertEquals("Signal: -40 dBm", row(list, 1, R.id.tv_signal));
    }

    @Test
    public void sortSettingOrdersTheListByName() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Clicking the name button saves 2 before the list screen is created.
        settings.findViewById(R.id.rb_name).performClick();
        ListView list = Robolectric.setupActivity(WifiConnectActivity.class).findViewById(R.id.list_wifi);
        scanThree();
        // Unlike the signal order Home, Office, Cafe, this order is alphabetical.
        assertEquals(Arrays.asList("Cafe", "Home", "Office"), rows(list));
    }

    @Test
    public void searchFiltersOnceTypingStopsAndATapSendsTheShownRow() {
        WifiConnectActivity activity = Robolectric.setupActivity(WifiConnectActivity.class);
        ListView list = activity.findViewById(R.id.list_wifi);
        EditText search = activity.findViewById(R.id.search_box);
        // Typing before any results arrive leaves nothing to filter, so the list stays empty after
        // the 500 ms delay.
        search.setText("FF"); // before the first scan's results
        Device.idle(500);
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        scanThree();
        // With no query, all three rows appear in signal order.
        assertEquals(Arrays.asList("Home", "Office", "Cafe"), rows(list));
        search.setText("FF");
        // At 499 ms after typing, all three rows still show; the filter only runs at 500 ms.
        Device.idle(499);
        assertEquals(3, list.getAdapter().getCount());
        Device.idle(1);
        // Only Office contains "ff", so the match ignores case.
        assertEquals(Arrays.asList("Office"), rows(list));

        // Position 0 is the first row of the filtered list, so the tap sends Office, not Home.
        list.performItemClick(null, 0, 0);
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals("Office", connect.<ScanResult>getParcelableExtra(HOTSPOT).SSID);
        // resolveActivity confirms that the intent's action reaches WifiConnecterActivity.
        assertEquals(WifiConnecterActivity.class.getName(),
                activity.getPackageManager().resolveActivity(connect, 0).activityInfo.name);
    }

    private static WifiConnecterActivity connectScreen(String ssid, String capabilities) {
        Intent intent = new Intent(ACTION).putExtra(HOTSPOT, Device.network(ssid, "aa", capabilities, -50));
        // setup runs onCreate, so an open network's screen has already connected and finished by
        // the time this returns.
        return Robolectric.buildActivity(WifiConnecterActivity.class, intent).setup().get();
    }

    @Test
    public void connectScreenAsksASecuredNetworksPasswordAndConnectsAnOpenOneAtOnce() {
        WifiConnecterActivity screen = connectScreen("Home", "[WPA2-PSK-CCMP][ESS]");
        screen.findViewById(R.id.btn_connect).performClick();
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.manager().getConfiguredNetworks().isEmpty());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_password)).setText("secret12");
        screen.findViewById(R.id.btn_connect).performClick();
        // The first configured network is the one just added, with its SSID and key wrapped in
        // quotes.
        WifiConfiguration added = Device.manager().getConfiguredNetworks().get(0);
        assertEquals("\"Home\"", added.SSID);
        assertEquals("\"secret12\"", added.preSharedKey);
        assertTrue(shadowOf(Device.manager()).isNetworkEnabled(added.networkId));
        assertTrue(screen.isFinishing());

        assertTrue(connectScreen("Cafe", "[ESS]").isFinishing());
        // The index is 1 because Home's configuration from the earlier step is still saved.
        WifiConfiguration open = Device.manager().getConfiguredNetworks().get(1);
        assertEquals("\"Cafe\"", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(Device.manager()).isNetworkEnabled(open.networkId));
    }

    @Test
    public void connectScreenForgetsASavedNetwork() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Home\"";
        // A saved configuration with the quoted SSID makes the screen treat Home as a known
        // network.
        Device.manager().addNetwork(saved);
        WifiConnecterActivity screen = connectScreen("Home", "[WPA2-PSK-CCMP][ESS]");
        assertEquals(View.GONE, screen.findViewById(R.id.et_password).getVisibility());
        screen.findViewById(R.id.btn_forget).performClick();
        assertTrue(Device.manager().getConfiguredNetworks().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
