/*
 * Exercises the home page and the app's helper classes under Robolectric. The first test puts a
 * HomeFragment in a bare FragmentActivity and drives it through the Device helper's connect, scan
 * and idle calls, checking the shown network, the switch to the list page, the list filter and
 * that the pulse stops once the page is removed. The remaining tests call the preference, JSON,
 * number and network helpers directly on the application context.
 */
package com.garronex.wificonnectsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.wificonnectsoftware.fragment.HomeFragment;
import com.garronex.wificonnectsoftware.utility.JsonValidator;
import com.garronex.wificonnectsoftware.utility.NetInfo;
import com.garronex.wificonnectsoftware.utility.NumberUtil;
import com.garronex.wificonnectsoftware.utility.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesAndUtilitiesTest {

    @Test
    public void homePageShowsTheNetworkAndItsListPanelTurnsToTheListPage() {
        // The connected network's name is the text the home page must show in name_wifi below.
        Device.connect("50% off", "aa");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        // Idling 100 ms lets the queued commit run and the fragment build its views before they
        // are looked up.
        Device.idle(100);
        assertEquals("50% off", ((TextView) host.findViewById(R.id.name_wifi)).getText().toString());
        host.findViewById(R.id.rl_bottom).performClick();
        // The page switch gets a full second, so any swipe has settled before the pager's current
        // item is read.
        Device.idle(1000);
        assertEquals(1, HomeFragment.getHomeFragment().viewPager.getCurrentItem());
        assertEquals("Networks", HomeFragment.getHomeFragment().viewPager.getAdapter().getPageTitle(1));
        ((TextView) host.findViewById(R.id.search_box)).setText("OFF"); // before the first scan's results
        Device.idle(500);
        // Of the two results only "50% off" contains "OFF" when case is ignored, so a count of 1
        // shows that a filter typed before the scan also applies to later results and ignores
        // case.
        Device.scan(Device.network("50% off", "aa", "[ESS]", -40), Device.network("Cafe", "bb", "[ESS]", -60));
        assertEquals(1, ((ListView) host.findViewById(R.id.list_wifi)).getAdapter().getCount());

        // Once the pages are gone, the home page's pulse stops.
        View border = host.findViewById(R.id.home_cicle_border);
        host.getSupportFragmentManager().beginTransaction().remove(HomeFragment.getHomeFragment()).commit();
        Device.idle(100);
        // The alpha is sampled 160 ms apart; a pulse still running would change it in that span,
        // so an exact match with tolerance 0 shows the animation stopped with the fragment.
        float alpha = border.getAlpha();
        Device.idle(160);
        assertEquals(alpha, border.getAlpha(), 0);
    }

    @Test
    public void preferencesResetClearsOnlyTheOrderAndLogOutOnlyTheLogin() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.setLogin(c);
        SharedPreferencesHelper.setUsername(c, "ann");
        SharedPreferencesHelper.setTableNumber(c, "7");
        SharedPreferencesHelper.setGrandTotal(c, "12.50");
        SharedPreferencesHelper.setKotNo(c, "3");
        // Reset must blank the grand total and the kot number while leaving the login and the user
        // fields set just before it.
        SharedPreferencesHelper.ResetOrderData(c);
        assertEquals("", SharedPreferencesHelper.getGrandTotal(c));
        assertEquals("", SharedPreferencesHelper.getKotNo(c));
        assertEquals("ann", SharedPreferencesHelper.getUsername(c));
        assertTrue(SharedPreferencesHelper.isLogged(c));

        // A fresh total set after the reset checks that logOut clears the login fields but leaves
        // order data alone, the opposite split to ResetOrderData.
        SharedPreferencesHelper.setGrandTotal(c, "9.00");
        SharedPreferencesHelper.logOut(c);
        assertFalse(SharedPreferencesHelper.isLogged(c));
        assertEquals("", SharedPreferencesHelper.getUsername(c));
        assertEquals("", SharedPreferencesHelper.getTableNumber(c));
        assertEquals("9.00", SharedPreferencesHelper.getGrandTotal(c));
    }

    @Test
    public void jsonValidatorGivesTheDefaultForAMissingOrMistypedKey() throws Exception {
        // Holds one key of each type plus a string under "word", so each getter can be tried on a
        // key of the wrong type as well as on a missing one.
        JSONObject json = new JSONObject("{\"name\":\"Home\",\"count\":4,\"on\":true,\"rate\":1.5,\"word\":\"x\"}");
        JsonValidator validator = new JsonValidator();
        assertEquals("Home", validator.getString(json, "name"));
        assertEquals("", validator.getString(json, "missing"));
        assertEquals(4, validator.getInt(json, "count"));
        // A string where an int is expected falls back to 0, and to false for a boolean, rather
        // than throwing.
        assertEquals(0, validator.getInt(json, "word"));
        assertTrue(validator.getBoolean(json, "on"));
        assertFalse(validator.getBoolean(json, "word"));
        assertEquals(1.5, validator.getDouble(json, "rate"), 0);
        assertEquals(0, validator.getDouble(json, "missing"), 0);
    }

    @Test
    public void numberUtilFormatsTwoDecimalsAndReturnsANonNumberAsGiven() {
        // 3.456 rounds up in the second decimal; an empty string counts as zero, and text that is
        // not a number comes back unchanged.
        assertEquals("3.46", NumberUtil.getFormattedValue("3.456"));
        assertEquals("0.00", NumberUtil.getFormattedValue(""));
        assertEquals("abc", NumberUtil.getFormattedValue("abc"));
    }

    @Test
    public void netInfoTellsConnectedFromNoNetwork() {
        Context c = RuntimeEnvironment.getApplication();
        // Robolectric's ConnectivityManager starts with an active network, so clearing it through
        // the shadow is what turns isOnline false.
        assertTrue(NetInfo.isOnline(c));
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetInfo.isOnline(c));
    }
}
