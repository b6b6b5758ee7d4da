/*
 * Small working replacement for the update-checker library, which no registry serves, written
 * from the app's calls. The store it asks can't be had either: the system property
 * "updatechecker.store" gives its address (none set means no store, so a network error).
 * GET <store>?id=<package> answers the newest version as plain text, "Varies with device", or
 * 404 for an unpublished app. The check runs off the main thread and answers on it.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UpdateChecker {
    private static final String STORE_PROPERTY = "updatechecker.store";
    private static Activity activity;
    private static UpdateCheckerResult result;
    private static int successfulChecksRequired = 1;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        UpdateChecker.activity = activity;
        UpdateChecker.result = result;
    }

    /**
     * An update is shown once it has been found this many times, counted per version.
     */
    public static void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public static void start(final String installedVersion, final String packageName) {
        final Activity activity = UpdateChecker.activity;
        final UpdateCheckerResult result = UpdateChecker.result;
        final int required = successfulChecksRequired;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body = null;
                try {
                    String store = System.getProperty(STORE_PROPERTY);
                    if (store == null) {
                        throw new IOException("no store address set");
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(store + "?id="
                            + URLEncoder.encode(packageName, "UTF-8")).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        body = new BufferedReader(new InputStreamReader(
                                connection.getInputStream(), "UTF-8")).readLine();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    status = -1;
                }
                final int code = status;
                final String version = body == null ? "" : body.trim();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(activity, result, required, code, version, installedVersion);
                    }
                });
            }
        }).start();
    }

    private static void answer(Activity activity, UpdateCheckerResult result, int required,
                               int status, String version, String installed) {
        if (status == -1) {
            result.returnNetworkError();
        } else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
            result.returnAppUnpublished();
        } else if (status == HttpURLConnection.HTTP_OK && version.equals("Varies with device")) {
            result.returnMultipleApksPublished();
        } else if (status != HttpURLConnection.HTTP_OK || !version.matches("\\d+(\\.\\d+)*")) {
            result.returnStoreError();
        } else if (isNewer(version, installed)) {
            SharedPreferences found = activity.getSharedPreferences("updatechecker", Context.MODE_PRIVATE);
            int times = found.getInt(version, 0) + 1;
            found.edit().putInt(version, times).apply();
            if (times >= required) {
                result.foundUpdateAndShowIt(version, installed);
            } else {
                result.foundUpdateAndDontShowIt(version, installed);
            }
        } else {
            result.returnUpToDate(version, installed);
        }
    }

    /**
     * Compares dotted numbers part by part, a missing part counting as 0: "1.10" is newer than
     * "1.9", and "2.0" is the same as "2". An installed version that is not such a number counts
     * as 0.
     */
    private static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\.");
        String[] b = installed != null && installed.matches("\\d+(\\.\\d+)*")
                ? installed.split("\\.") : new String[0];
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
