/*
 * Robolectric tests of the launcher screen and the feedback screen, driven through the Device
 * helper's fake connection, scan results and main-looper clock. They check: the connected
 * network's name after a scan; how Wi-Fi state broadcasts, the checkbox and the on button switch
 * the disabled overlay and the network panel; what each drawer item starts; that back closes an
 * open drawer before finishing; the rate-us sheet; and how feedback handles empty and written
 * text.
 */
package com.garronex.wificonnectsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.wificonnectsoftware.fragment.NavigationDrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainWifiActivityTest {

    @Test
    public void startShowsTheConnectedNetworksName() throws Exception {
        // The connection is set before launch so the screen finds Home connected from the start.
        Device.connect("Home", "00:11:22:33:44:55");
        MainWifiActivity activity = Device.launch();
        TextView name = activity.findViewById(R.id.name_wifi);
        // The name shows this placeholder until scan results have arrived, even though a
        // connection already exists.
        assertEquals("Waiting...", name.getText().toString());
        Device.scan(Device.network("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40));
        // Running the clock 2000 ms past the scan lets the delayed name update take effect.
        Device.idle(2000);
        assertEquals("Home", name.getText().toString());

        // A percent sign in the name is shown as it is, at start and after a scan.
        Device.connect("50% off", "66:77:88:99:aa:bb");
        TextView sale = Device.<MainWifiActivity>launch().findViewById(R.id.name_wifi);
        Device.scan(Device.network("50% off", "66:77:88:99:aa:bb", "[ESS]", -40));
        Device.idle(2000);
        assertEquals("50% off", sale.getText().toString());
    }

    @Test
    public void wifiStateBroadcastsDriveTheOverlayNameAndPanels() throws Exception {
        Device.connect("Home", "00:11:22:33:44:55");
        MainWifiActivity activity = Device.launch();
        View overlay = activity.findViewById(R.id.layout_disable);
        TextView name = activity.findViewById(R.id.name_wifi);
        View list = activity.findViewById(R.id.rl_bottom);

        // The manager's state is switched along with the broadcast, so both say Wi-Fi is off when
        // the screen reacts.
        Device.manager().setWifiEnabled(false);
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("No Connected", name.getText().toString());

        Device.manager().setWifiEnabled(true);
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("Waiting...", name.getText().toString());
        // Right after Wi-Fi comes back, the network panel stays disabled while no scan has been
        // handled.
        assertFalse(list.isEnabled());

        Device.scan(Device.network("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40));
        // At 1900 ms after the scan the panel is still off, and 100 ms later, at 2000 ms, it is
        // on, which pins the delay to that window.
        Device.idle(1900);
        assertFalse(list.isEnabled());
        Device.idle(100);
        assertTrue(list.isEnabled());
        list.performClick();
        assertEquals(WifiConnectActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.rl_scan).performClick();
        assertEquals(WifiSecurityActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void checkboxAndButtonSwitchWifi() throws Exception {
        MainWifiActivity activity = Device.launch();
        View overlay = activity.findViewById(R.id.layout_disable);
        activity.findViewById(R.id.checkBox_selected).performClick();
        assertFalse(Device.manager().isWifiEnabled());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The on button brings both the manager's state and the overlay back, so the two stay in
        // step in both directions.
        activity.findViewById(R.id.btnOnWifi).performClick();
        assertTrue(Device.manager().isWifiEnabled());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void eachDrawerItemStartsItsScreenOrIntent() throws Exception {
        MainWifiActivity activity = Device.launch();
        // Launching alone starts nothing, so every intent read below comes from a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ListView items = (ListView) activity.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        String store = "details?id=" + activity.getPackageName();

        // Share wraps its ACTION_SEND intent in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent share = tap(activity, items, 0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals(FeedbackActivity.class.getName(), tap(activity, items, 1).getComponent().getClassName());
        assertEquals("market://" + store, tap(activity, items, 2).getDataString());
        assertEquals(UpdateActivity.class.getName(), tap(activity, items, 3).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(activity, items, 4).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(activity, items, 5).getComponent().getClassName());

        // Without a store app, Rate falls back to the store's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        // A made-up browser is registered for the web link so that this intent, and only this one,
        // resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web.getDataString(), tap(activity, items, 2).getDataString());
    }

    @Test
    public void navigationButtonOpensTheDrawerAndBackClosesItFirst() throws Exception {
        MainWifiActivity activity = Device.launch();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment)
                activity.getFragmentManager().findFragmentById(R.id.fragment_drawer);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_actionbar);
        // The toolbar's navigation button is one of its ImageButton children, so clicking every
        // ImageButton reaches it without needing an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
        assertTrue(drawer.isDrawerOpen());
        // With the drawer open, the first back is used up closing it; only the second back
        // finishes the activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsSheetShows() throws Exception {
        MainWifiActivity activity = Device.launch();
        activity.openBottomSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup content = sheet.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.rate_us_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.btn_send).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("Works well");
        activity.findViewById(R.id.btn_send).performClick();
        // The started intent is the chooser, and the ACTION_SEND carrying the text sits inside its
        // EXTRA_INTENT.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Works well", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Runs the drawer's slide as the screen's frames would, a frame every 16 ms. */
    private static void settle(MainWifiActivity activity) {
        View drawerLayout = activity.findViewById(R.id.drawer);
        // 60 frames of 16 ms give 960 ms of simulated time, and each computeScroll moves the
        // drawer's slide one step further.
        for (int frame = 0; frame < 60; frame++) {
            drawerLayout.computeScroll();
            Device.idle(16);
        }
    }

    private static void wifiState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        // Idling the main looper for 0 ms runs the queued broadcast receivers before the caller
        // asserts.
        Device.idle(0);
    }

    private static Intent tap(MainWifiActivity activity, ListView items, int position) {
        // The position is also passed as the id, since ArrayAdapter's item ids equal positions.
        items.performItemClick(items.getChildAt(position), position, position);
        return nextStarted(activity);
    }

    private static Intent nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive taps each read their
        // own intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
