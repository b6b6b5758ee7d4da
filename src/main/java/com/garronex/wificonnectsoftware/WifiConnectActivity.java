/*
 * Lists nearby Wi-Fi access points, lets the user filter them by SSID text, and hands a tapped one
 * to another activity through an implicit intent. A receiver registered in onResume handles each
 * scan broadcast: it stores the results in listWifiData, sorts them by the saved setting, lifts
 * the connected BSSID to the top, posts updateTask, and asks for another scan five seconds later,
 * so scanning repeats while results keep arriving. updateTask is also queued 500 ms after each
 * keystroke, and it pushes either the whole list or an SSID-filtered copy into ListWifiAdapter.
 * Network state broadcasts record the connect stage in the static WIFI_STATE_CONNECT and redraw
 * the list.
 */
package com.garronex.wificonnectsoftware;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WifiConnectActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String TAG = "debugging";
    /**
     * Set by the receiver to 1 on CONNECTING and to 2 on CONNECTED. Because it is static, the last
     * value is shared across instances and outlives this activity.
     */
    public static int WIFI_STATE_CONNECT = 0;
    public static int WIFI_CHECK_CONNECT = 0;
    public static int WIFI_SUCCESS_CONNECT = 0;


    private WifiManager wifiManager;
    private ListView listWifi;
    private Context mContext;
    private AutoCompleteTextView txt_search;
    private List<ScanResult> listSearch;
    private WifiInfo wifiInfo;
    /**
     * Starts empty and is replaced as a whole by getScanResults on each scan broadcast. Both the
     * blank-search path and getDataByKeywords read it.
     */
    private List<ScanResult> listWifiData = new ArrayList<ScanResult>();
    ListWifiAdapter listWifiAdapter;
    private ImageButton ib_back;
    /**
     * 1 sorts by signal strength and 2 by name. Any other value keeps the order getScanResults
     * returned.
     */
    private int sort = 1;
    private NativeExpressAdView adView;
    private AdRequest adRequest;
    /**
     * Created in initThread during onCreate, so it posts to the main thread's looper, where
     * updateTask can touch the adapter.
     */
    private Handler guiThread;
    private Runnable updateTask;
    boolean animationFlag = true;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_connectivity);

        mContext = this;
        // Read only once per creation, so a changed sort setting applies the next time this
        // activity is created.
        sort = SettingActivity.getSort(this);
        InitUi();
    }

    private void InitUi() {
        // The birthday sent with the ad request is February 1st (month index 1), fourteen years
        // before the current year: in 2020 it is 2006-02-01.
        date = new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The listener shows the ad view only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        listWifi = (ListView) findViewById(R.id.list_wifi);
        listWifiAdapter = new ListWifiAdapter(this);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        listWifi.setAdapter(listWifiAdapter);
        listWifi.setOnItemClickListener(this);
        // Must run before the text watcher is attached and before onResume registers the receiver,
        // because both use guiThread and updateTask.
        initThread();

        txt_search = (AutoCompleteTextView) findViewById(R.id.search_box);

        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Debounces typing. If "cafe" is typed quickly, each character cancels the pending
                // run, and the filter runs once, 500 ms after the last key.
                queueUpdate(500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animationFlag = false;
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

    }

    public void queueUpdate(long delayMillisecond) {
        // Removing first keeps at most one updateTask pending. Without it, every keystroke would
        // queue its own run.
        guiThread.removeCallbacks(updateTask);
        guiThread.postDelayed(updateTask, delayMillisecond);
    }

    public void initThread() {
        guiThread = new Handler();
        updateTask = new Runnable() {
            @Override
            public void run() {
                // Trimming makes a search box holding only spaces behave like an empty one, which
                // shows the full list.
                String word = txt_search.getText().toString().trim();
                if (word.isEmpty()) {
                    // listWifiData stays empty until the first SCAN_RESULTS_AVAILABLE broadcast.
                    listWifiAdapter.add(listWifiData);
                    listWifiAdapter.notifyDataSetChanged();
                } else {
                    listSearch = getDataByKeywords(word);
                    listWifiAdapter.add(listSearch);
                    listWifiAdapter.notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * Matches keyword as a case-insensitive substring of each SSID and keeps listWifiData's order.
     * For example, "net" matches both "HomeNet" and "Network5". Callers never pass an empty
     * keyword.
     */
    public List<ScanResult> getDataByKeywords(String keyword) {
        ArrayList<ScanResult> listFilter = new ArrayList<ScanResult>();
        keyword = keyword.toUpperCase();
        for (int i = 0; i < listWifiData.size(); i++) {
            String contain = listWifiData.get(i).SSID;
            contain = contain.toUpperCase();
            if (contain.contains(keyword)) {
                listFilter.add(listWifiData.get(i));
            }
        }
        return listFilter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three filters feed the same receiver, and onReceive branches on the intent action.
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The results of this scan arrive later through the SCAN_RESULTS_AVAILABLE broadcast, not
        // as a return value.
        wifiManager.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are indexed into the adapter's list, which is the filtered one while a search is
        // active.
        ScanResult result = listWifiAdapter.getItem(position);
        launchWifiConnecter(this, result);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

                listWifiData = wifiManager.getScanResults();
                if (sort == 1) { // sort by signal strength
                    Collections.sort(listWifiData, new Comparator<ScanResult>() {
                        public int compare(ScanResult a, ScanResult b) {
                            // Sorts descending by level (dBm), so a -40 network comes before a -70
                            // one.
                            return (a.level > b.level ? -1 : (a.level == b.level ? 0 : 1));
                        }
                    });
                } else if (sort == 2) { // sort by network name
                    Collections.sort(listWifiData, new Comparator<ScanResult>() {
                        public int compare(ScanResult a, ScanResult b) {
                            // Case-insensitive order first. Names that tie ignoring case, such as
                            // "home" and "Home", are then split by code point, so "Home" comes
                            // first.
                            int res = String.CASE_INSENSITIVE_ORDER.compare(a.SSID, b.SSID);
                            if (res == 0) {
                                res = a.SSID.compareTo(b.SSID);
                            }
                            return res;
                        }
                    });
                }

                // move the currently connected network to the top
                wifiInfo = wifiManager.getConnectionInfo();
                // getBSSID is null while not associated, in which case no entry is moved.
                if (wifiInfo.getBSSID() != null) {
                    for (int i = 0; i < listWifiData.size(); i++) {
                        if (wifiInfo.getBSSID().equals(listWifiData.get(i).BSSID)) {
                            ScanResult itemToMove = listWifiData.get(i);
                            listWifiData.remove(i);
                            listWifiData.add(0, itemToMove);

                        }
                    }
                }

                // Runs updateTask right away, so the current search text is reapplied to the fresh
                // data.
                guiThread.post(updateTask);

                // Created on the main thread, so the next startScan runs there 5000 ms after this
                // batch.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wifiManager.startScan();
                    }
                }, 5000);

            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra yields -1. Only WIFI_STATE_ENABLED triggers a new scan.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                switch (state) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiManager.startScan();
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // connect
                NetworkInfo nwInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Any other state, such as DISCONNECTED, leaves WIFI_STATE_CONNECT at its last
                // value.
                if (NetworkInfo.State.CONNECTING.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connecting");
                    WIFI_STATE_CONNECT = 1;
                } else if (NetworkInfo.State.CONNECTED.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connected");
                    WIFI_STATE_CONNECT = 2;
                }

                // Redraws the rows without changing their data.
                listWifiAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Launches whatever activity handles this custom action and passes the ScanResult as a
     * Parcelable extra. If no activity handles it, the user sees a toast instead of a crash.
     */
    public void launchWifiConnecter(Context activity, ScanResult hotspot) {
        Intent intent = new Intent(
                "com.garronex.wificonnectsoftware.action.CONNECT_OR_EDIT");
        intent.putExtra("com.garronex.wificonnectsoftware.extra.HOTSPOT",
                hotspot);
        try {
            activity.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(WifiConnectActivity.this, "Wifi Connecter is not installed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationFlag = false;
        // Releases the ad view's resources when the activity goes away.
        adView.destroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
