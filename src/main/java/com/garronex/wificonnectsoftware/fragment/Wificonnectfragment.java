/*
 * Shows nearby Wi-Fi access points in a searchable list and hands a tapped one to a separate
 * connect screen through an implicit intent. While the fragment is resumed, a broadcast receiver
 * takes each batch of scan results, sorts it by signal or by name according to a stored setting,
 * moves the connected access point to the top and stores the batch in listWifiData. It then
 * schedules another scan 5 s later. Typing in the search box is debounced through a main-thread
 * Handler. The shared updateTask loads either the full list or a case-insensitive SSID filter of
 * it into the adapter.
 */
package com.garronex.wificonnectsoftware.fragment;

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
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.garronex.wificonnectsoftware.ListWifiAdapter;
import com.garronex.wificonnectsoftware.R;
import com.garronex.wificonnectsoftware.SettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Wificonnectfragment extends Fragment {

    /**
     * Holds the latest sorted scan batch; both the filter and the empty-search case read it, and
     * each scan replaces it entirely.
     */
    List<ScanResult> listWifiData = new ArrayList<ScanResult>();
    ListView listWifi;
    public static final String TAG = "debugging";
    /**
     * Static flag set by the receiver: 1 while connecting and 2 once connected; other network
     * states leave it as it was.
     */
    public static  int WIFI_STATE_CONNECT = 0;
    WifiManager wifiManager;
    WifiInfo wifiInfo;
    AutoCompleteTextView txt_search;
    Handler guiThread;
    ListWifiAdapter listWifiAdapter;
    Runnable updateTask;
    List<ScanResult> listSearch;
    /**
     * A value of 1 orders by signal level and 2 by SSID; any other value keeps the scan order.
     */
    int sort = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_connectivity_fragment, null);
        listWifi = (ListView) view.findViewById(R.id.list_wifi);
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        sort = SettingActivity.getSort(getActivity());
        listWifiAdapter = new ListWifiAdapter(getActivity());
        listWifi.setAdapter(listWifiAdapter);
        listWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                ScanResult result = listWifiAdapter.getItem(position);
                launchWifiConnecter(getActivity(), result);
            }
        });
        // This must run before onResume registers the receiver, because the receiver posts
        // updateTask to guiThread.
        initThread();
        txt_search = (AutoCompleteTextView) view.findViewById(R.id.search_box);
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the 500 ms wait, so a word typed quickly triggers a
                // single filter run half a second after the last key.
                queueUpdate(500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
    public void queueUpdate(long delayMillisecond) {
        // Removing the pending task first keeps at most one updateTask queued, which makes this a
        // debounce.
        guiThread.removeCallbacks(updateTask);
        guiThread.postDelayed(updateTask, delayMillisecond);

    }
    public void initThread() {
        guiThread = new Handler();
        // The scan receiver posts this same task, so a new scan reapplies the current search text
        // instead of showing the unfiltered list.
        updateTask = new Runnable() {
            @Override
            public void run() {
                // get the current trimmed search text
                String word = txt_search.getText().toString().trim();

                // Do searching and update user interface
                if(word.isEmpty()) {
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
    public List<ScanResult> getDataByKeywords(String keyword) {
        ArrayList<ScanResult> listFilter = new ArrayList<ScanResult>();
        // Both sides are upper-cased, so the match is a case-insensitive substring test on the
        // SSID; for example, net matches MyNETWork.
        String s = keyword.toUpperCase();
        for (int i = 0; i < listWifiData.size(); i++) {
            String contain = listWifiData.get(i).SSID.toUpperCase();
            if(contain.contains(s)) {
                listFilter.add(listWifiData.get(i));
            }
        }
        return listFilter;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        getActivity().registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // The first results arrive through the receiver; until then listWifiData stays empty.
        wifiManager.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
            {
                // The new batch replaces the previous one; the sorting and reordering below change
                // this list in place.
                listWifiData = wifiManager.getScanResults();
                if(sort == 1) { // sort by level
                    Collections.sort(listWifiData, new Comparator<ScanResult>(){
                        @Override
                        public int compare(ScanResult lhs, ScanResult rhs) {
                            // Sorts by descending level so the strongest signal comes first: -40
                            // dBm before -70 dBm.
                            return (lhs.level > rhs.level ? -1 : (lhs.level == rhs.level ? 0 : 1));
                        }
                    });
                } else if (sort == 2) { // sort by name
                    Collections.sort(listWifiData, new Comparator<ScanResult>() {
                        @Override
                        public int compare(ScanResult obj1, ScanResult obj2) {

                            // Compares without regard to case, with ties broken by a
                            // case-sensitive compare, so Home sorts before home.
                            int res = String.CASE_INSENSITIVE_ORDER.compare(obj1.SSID, obj2.SSID);
                            if (res == 0) {
                                res = obj1.SSID.compareTo(obj2.SSID);
                            }
                            return res;
                        }
                    });
                }

                wifiInfo = wifiManager.getConnectionInfo();
                // The entry whose BSSID matches the current connection moves to index 0 and heads
                // the list under any sort mode; when the BSSID is null, nothing is moved.
                if(wifiInfo.getBSSID() != null) {
                    for(int i = 0; i < listWifiData.size(); i++) {
                        if(wifiInfo.getBSSID().equals(listWifiData.get(i).BSSID)) {
                            ScanResult itemToMove = listWifiData.get(i);
                            listWifiData.remove(i);
                            listWifiData.add(0, itemToMove);
                        }
                    }
                }
                guiThread.post(updateTask);
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        wifiManager.startScan();
                    }
                };
                // The next scan is requested from inside onReceive, so the 5 s cycle continues
                // only while the receiver is registered and results keep arriving.
                handler.postDelayed(r, 5000);
            }
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only CONNECTING and CONNECTED change the flag, but the list is redrawn for every
                // network state broadcast.
                if (NetworkInfo.State.CONNECTING.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connecting");
                    WIFI_STATE_CONNECT = 1;
                } else if (NetworkInfo.State.CONNECTED.equals(nwInfo.getState())) {
                    Log.d(TAG, "Wifi Connected");
                    WIFI_STATE_CONNECT = 2;
                }
                listWifiAdapter.notifyDataSetChanged();
            }
        }
    };
    public void launchWifiConnecter(Context activity, ScanResult hotspot) {
        // The hotspot travels as a parcelable extra; if no installed activity handles this action,
        // startActivity throws and a toast is shown instead.
        Intent intent = new Intent("com.garronex.wificonnectsoftware.action.CONNECT_OR_EDIT");
        intent.putExtra("com.garronex.wificonnectsoftware.extra.HOTSPOT", hotspot);
        try {
            activity.startActivity(intent);
        } catch(ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "Wifi Connecter is not installed.", Toast.LENGTH_LONG).show();
        }
    }
}
