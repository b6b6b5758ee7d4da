package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, in Robolectric (the app's host here), on a device connected
 * to the network "Home"; saves a picture of the window to target/home.png and prints the texts
 * on screen. Run: mvn -B -q test-compile exec:java
 */
public class StartApp {

    public static void main(String[] args) {
        // The Robolectric test is run through JUnitCore, so the app can start from a plain main
        // method.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's looper threads never end on their own.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {

        @Test
        public void start() throws Exception {
            // The same name and BSSID appear in the scan below, so the connected network is among
            // the results.
            Device.connect("Home", "00:11:22:33:44:55");
            Activity activity = Device.launch();
            Device.scan(Device.network("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40));
            Device.idle(2000);
            View window = activity.getWindow().getDecorView();
            // createBitmap throws if the window has not been laid out to a nonzero size.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The path is relative to the working directory, and a missing target folder throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png; on screen:");
            print(window);
        }

        private static void print(View view) {
            // Only shown, non-empty text is printed, depth first. Buttons are TextViews, so their
            // labels print too.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
