package com.garronex.wificonnectsoftware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainWifiActivityTest {

    @Test
    public void startShowsTheConnectedNetworksName() throws Exception {
        Device.connect("Home", "00:11:22:33:44:55");
        MainWifiActivity activity = Device.launch();
        TextView name = activity.findViewById(R.id.name_wifi);
        assertEquals("Waiting...", name.getText().toString());
        Device.scan(Device.network("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40));
        Device.idle(2000);
        assertEquals("Home", name.getText().toString());
    }
}
