/*
 * Plays a timed scanning sequence and then opens SuccessActivity. onCreate builds the views and
 * starts a rudder rotation. When the rotation ends, a Wi-Fi scan is requested, the stage panel
 * slides up, and startTimer begins ticking. Each Timer tick hops to the UI thread to advance both
 * the circle progress and the progress counter, and the stages are chosen by that counter alone.
 * The back button and onDestroy both cancel the timer, so no later tick can start SuccessActivity.
 */
package com.garronex.wificonnectsoftware;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Staged "security scan" screen. A rudder spin comes first, then a 100-tick timer drives four
 * progress bars (a new one every 25 ticks), then SuccessActivity opens.
 */
public class WifiSecurityActivity extends Activity{
	/**
	 * Spins during the intro rotation and is hidden once it ends.
	 */
	private ImageView im_rudder; 
	
	/**
	 * The four stage rows. Only bar_scan starts visible, and one more is revealed at each 25-tick
	 * stage.
	 */
	private LinearLayout bar_scan;
	private LinearLayout bar_scan1;
	private LinearLayout bar_scan2;
	private LinearLayout bar_scan3;
	
	/**
	 * Each spinner is swapped for the matching image_ok check mark when its stage completes.
	 */
	private ImageView image_process;
	private ImageView image_process1;
	private ImageView image_process2;
	private ImageView image_process3;
	
	private ImageView image_ok;
	private ImageView image_ok1;
	private ImageView image_ok2;
	private ImageView image_ok3;
	
	private CircleProgressBar solid_progress;
	/**
	 * Null until startTimer runs, which is why cancelTimer checks for null when back is pressed
	 * during the intro.
	 */
	private Timer timer;
	private Context mContext;
	ValueAnimator animator;
	Animation slideUp;
	boolean animationFlag = true;
	
	WifiManager wifiManager;
	
	private LinearLayout main_bar_scan;
	private ImageButton ib_back;
	
	private AdView adView;
	private AdRequest adRequest;
	String date;
	/**
	 * The stage checks use this tick count, not the progress bar's own value.
	 */
	int progress = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wifi_security);
				
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mContext = this;
		slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up_ads);
		InitUi();
		// Must follow InitUi, since it animates views that InitUi looks up.
		simulateProgress();
	}
	
	private void InitUi(){
		date = new SimpleDateFormat("yyyy").format(new Date());
		// Same child-directed request as the list screen, with a birthday fourteen years before
		// the current year.
		adRequest = new AdRequest.Builder()
		.setBirthday(new GregorianCalendar(Integer.parseInt(date)-14, 1, 1).getTime())
		.tagForChildDirectedTreatment(true)
		.build();
		adView = (AdView)findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		
		
		solid_progress = (CircleProgressBar) findViewById(R.id.solid_progress);
		
		
		bar_scan = (LinearLayout)findViewById(R.id.bar_scan);
		bar_scan1 = (LinearLayout)findViewById(R.id.bar_scan1);
		bar_scan1.setVisibility(View.GONE);
		bar_scan2 = (LinearLayout)findViewById(R.id.bar_scan2);
		bar_scan2.setVisibility(View.GONE);
		bar_scan3 = (LinearLayout)findViewById(R.id.bar_scan3);
		bar_scan3.setVisibility(View.GONE);
		
		main_bar_scan = (LinearLayout)findViewById(R.id.main_bar_scan);
		// Hidden until the intro rotation ends.
		main_bar_scan.setVisibility(View.GONE);
		
		im_rudder = (ImageView)findViewById(R.id.im_rudder);
		
		
		image_process = (ImageView)findViewById(R.id.image_process);
		image_ok = (ImageView)findViewById(R.id.image_ok);
		image_ok.setVisibility(View.GONE);
		
		image_process1 = (ImageView)findViewById(R.id.image_process1);
		image_ok1 = (ImageView)findViewById(R.id.image_ok1);
		image_ok1.setVisibility(View.GONE);
		
		image_process2 = (ImageView)findViewById(R.id.image_process2);
		image_ok2 = (ImageView)findViewById(R.id.image_ok2);
		image_ok2.setVisibility(View.GONE);
		
		image_process3 = (ImageView)findViewById(R.id.image_process3);
		image_ok3 = (ImageView)findViewById(R.id.image_ok3);
		image_ok3.setVisibility(View.GONE);
		
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				animationFlag = false;
				// Stops further ticks, so leaving mid-sequence cannot still open SuccessActivity.
				cancelTimer();
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
			}
		});
		
	}

	private void simulateProgress() {
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(1500L);
				anim.setInterpolator(new LinearInterpolator());
				// A repeat count of 2 means three plays of 1500 ms, so onAnimationEnd fires after
				// about 4.5 s.
				anim.setRepeatCount(2);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						wifiManager.startScan();
						solid_progress.setVisibility(View.VISIBLE);
						im_rudder.setVisibility(View.GONE);
						main_bar_scan.setVisibility(View.VISIBLE);
						main_bar_scan.startAnimation(slideUp);
						animationFlag = true;
						// The timer starts only after the intro, so stage 1 begins once the panel
						// is shown.
						startTimer();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				
		im_rudder.startAnimation(anim);
	}
	
	/**
	 * num from 1 to 4 picks which spinner rotates. The animation runs 11 plays of 1000 ms, but
	 * each stage lasts only 25 ticks of 100 ms (2.5 s), so clearAnimation stops it early.
	 */
	private void scanProgress(int num){
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(1000L);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(10);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
		if (num == 1) {
			image_process.startAnimation(anim);
		}else if(num == 2){
			image_process1.startAnimation(anim);
		}else if (num == 3) {
			image_process2.startAnimation(anim);
		}else if(num == 4){
			image_process3.startAnimation(anim);
		}		
	}
	@Override
	protected void onDestroy() {
	 super.onDestroy();
	 animationFlag = false;
	 cancelTimer();
	 adView.destroy();
	 overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
	}
	
	/**
	 * Timer.cancel drops pending tasks and is harmless to repeat, as happens when finish is
	 * followed by onDestroy.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void startTimer() {
		timer = new Timer();
		// The first tick comes after 1000 ms and then one every 100 ms, so tick n falls at 1000 +
		// (n-1)×100 ms. Tick 100, the last stage, arrives at about 10.9 s.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so all view changes are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						solid_progress.setProgress(solid_progress.getProgress() + 1);
						progress++;
						
						// Exact-equality checks mean each stage fires once; the timer stops at 100.
						if (progress == 1) {
							scanProgress(1);
						}else if(progress == 25){

							image_process.clearAnimation();
							bar_scan.setBackgroundColor(Color.parseColor("#55b3e5"));
							image_process.setVisibility(View.GONE);
							image_ok.setVisibility(View.VISIBLE);
							
							bar_scan1.setVisibility(View.VISIBLE);
							bar_scan1.startAnimation(slideUp);
							scanProgress(2);
							
						}else if(progress == 50){		
							image_process1.clearAnimation();
							bar_scan1.setBackgroundColor(Color.parseColor("#55b3e5"));
							image_process1.setVisibility(View.GONE);
							image_ok1.setVisibility(View.VISIBLE);
							
							bar_scan2.setVisibility(View.VISIBLE);
							bar_scan2.startAnimation(slideUp);
							scanProgress(3);
							
						}else if(progress == 75){
							
							image_process2.clearAnimation();
							bar_scan2.setBackgroundColor(Color.parseColor("#55b3e5"));
							image_process2.setVisibility(View.GONE);
							image_ok2.setVisibility(View.VISIBLE);
							
							bar_scan3.setVisibility(View.VISIBLE);
							bar_scan3.startAnimation(slideUp);
							
							scanProgress(4);	
						}else if(progress == 100){
							image_process3.clearAnimation();
							bar_scan3.setBackgroundColor(Color.parseColor("#55b3e5"));
							image_process3.setVisibility(View.GONE);
							image_ok3.setVisibility(View.VISIBLE);
							
							// Final stage: show the last check mark, open SuccessActivity, stop
							// ticking and close this screen.
							Intent intent = new Intent(mContext, SuccessActivity.class);
							startActivity(intent);
							cancelTimer();
							finish();
							
						}
					}
				});
			}

		}, 1000, 100);

	}
}
