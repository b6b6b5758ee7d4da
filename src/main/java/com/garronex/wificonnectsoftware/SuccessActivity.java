/*
 * Shows the success screen with a native ad that slides in once loaded, plus an interstitial
 * loaded in the background and shown when the back button closes the screen. Both ads use one
 * child-directed AdRequest built in InitUi.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class SuccessActivity extends Activity {
    private Context mContext;

    AdRequest adRequest;
    NativeExpressAdView adView;

    private InterstitialAd intAd;
    private ImageButton ib_back;

    private CircleProgressBar solid_progress;

    String date;
    LinearLayout layoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_success);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        mContext = this;

        InitUi();
    }

    private void InitUi() {
        // The current year, formatted and parsed back to an int, minus 14 gives the birth year.
        // The month argument 1 means February because Calendar months start at zero.
        date= new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true).build();
        // onAdLoaded uses layoutAds, which is assigned further down; the load completes
        // asynchronously, after InitUi has returned.
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Load animation
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_up_ads);

                adView.setVisibility(View.VISIBLE);
                layoutAds.startAnimation(slideUp);
            }
        });
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.inter));
        intAd.loadAd(adRequest);

        solid_progress = (CircleProgressBar) findViewById(R.id.solid_progress);
        layoutAds = (LinearLayout) findViewById(R.id.ads_layout2);
        ib_back=(ImageButton)findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial loaded earlier in InitUi is shown while the screen finishes
                // with its right-slide transition.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                intAd.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad view's resources when the activity ends.
        adView.destroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
