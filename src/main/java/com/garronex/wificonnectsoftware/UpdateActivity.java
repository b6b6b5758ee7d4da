/*
 * Shows the app's package name and installed version, and checks the store for a newer release
 * through UpdateChecker. The result arrives through one of the UpdateCheckerResult callbacks
 * below. Each callback writes a status line and a detail line and sets whether the update button
 * is enabled: up-to-date and found-update results enable it, and error results disable it. The
 * button opens the store listing, falling back to the web page.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

public class UpdateActivity extends Activity implements UpdateCheckerResult {
    private Context mContext;
    private ImageButton ib_back;
    RelativeLayout btnUpdate;

    String versionName;
    /**
     * Static, and reassigned from getPackageName on every onCreate.
     */
    public static String PACKAGE_NAME;
    TextView updateMain, updateSubMain, appVersion, pkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mContext = this;

        PACKAGE_NAME = getPackageName();
        // getVersion must run before InitUi, which displays versionName. InitUi must run before
        // the check starts, because the callbacks write to the text views it looks up.
        getVersion();
        InitUi();

        // The checker is built with this activity as both its context and its result receiver;
        // start is then given the installed versionName and PACKAGE_NAME.
        new UpdateChecker(this, this);
        UpdateChecker.setSuccessfulChecksRequired(2);
        UpdateChecker.start(versionName, PACKAGE_NAME);
    }

    private void InitUi() {
        updateMain = (TextView) findViewById(R.id.updateMain);
        updateSubMain = (TextView) findViewById(R.id.updateSubMain);

        pkName = (TextView) findViewById(R.id.app_apk);
        pkName.setText(PACKAGE_NAME);

        appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText(versionName);

        btnUpdate = (RelativeLayout) findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same store-then-web fallback as the rate item in the main screen's drawer.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                }

            }
        });
        ib_back=(ImageButton)findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Reads versionName from the installed package. If the lookup fails, it logs the error and
     * leaves versionName null, so the version field shows nothing.
     */
    public void getVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.getClass().getSimpleName(), "Name not found", e);
        }
    }

    @Override
    public void foundUpdateAndShowIt(String versionDownloadable, String versionDownloadInstall) {
        updateMain.setText("Click to Update");
        updateMain.setTextColor(Color.RED);
        updateSubMain.setText("Version Update: " + versionDownloadable);
        btnUpdate.setEnabled(true);
    }

    @Override
    public void foundUpdateAndDontShowIt(String versionDownloadable, String versionDownloadInstall) {
        updateMain.setText("Click to Update");
        updateMain.setTextColor(Color.RED);
        updateSubMain.setText("Version Update: " + versionDownloadable);
        btnUpdate.setEnabled(true);
    }

    @Override
    public void returnUpToDate(String versionDownloadable, String versionDownloadInstall) {
        // Shows the version reported by the check as the latest one, and keeps the button usable.
        updateMain.setText("No Update");
        updateSubMain.setText("Last Version: " + versionDownloadable);
        btnUpdate.setEnabled(true);
    }

    @Override
    public void returnMultipleApksPublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("Error");
        btnUpdate.setEnabled(false);
    }

    @Override
    public void returnNetworkError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Network Error");
        btnUpdate.setEnabled(false);
    }

    @Override
    public void returnAppUnpublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("App unpublished");
        btnUpdate.setEnabled(false);
    }

    @Override
    public void returnStoreError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Store Error");
        btnUpdate.setEnabled(false);
    }
}
