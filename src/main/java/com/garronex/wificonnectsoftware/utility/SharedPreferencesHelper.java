/*
 * Keeps session and order values as strings in one private SharedPreferences file, with a static
 * getter and setter for each key plus a boolean LOGIN flag. Getters return "" for a key that was
 * never set, and setters write with commit(), so the next read sees the new value. ResetOrderData
 * blanks the order totals and KOT number, and logOut clears LOGIN and the guest, table, user and
 * credential fields. Neither of them touches the server time.
 */
package com.garronex.wificonnectsoftware.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    /**
     * Every key below lives in this one file, so renaming the file leaves previously stored values
     * unreachable.
     */
    private static final String PREFS_FILE_NAME = "shopmenu";
    private static final String NumberOfGuest = "NumberOfGuest";
    /**
     * The stored key is this exact literal, and editing it would make table numbers already saved
     * unreadable.
     */
    private static final String tableNumber = "tableNmber";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String GrandTotal = "GrandTotal";
    private static final String TotalVat = "totalVat";
    private static final String SubTotal= "subTotal";
    private static final String UserId= "UserId";
    private static final String timeStampServer= "timeStampServer";
    private static final String KotNo= "KotNo";



    public SharedPreferencesHelper() {
    }
    
    /**
     * Returns "" when unset, which is indistinguishable from a value cleared elsewhere.
     */
    public static String getServerTime(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(timeStampServer, "");
    }

    public static void setServerTime(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(timeStampServer, data);
        // commit() writes synchronously on the calling thread, so on the main thread it blocks
        // until the write finishes.
        e.commit();
    }

    /**
     * The guest count is kept as text, not an int, and logOut blanks it.
     */
    public static String getNumberOfGuest(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(NumberOfGuest, "");
    }

    public static void setNumberOfGuest(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(NumberOfGuest, data);
        e.commit();
    }

    /**
     * The table number is kept as text and is blanked by logOut, not by ResetOrderData.
     */
    public static String getTableNumber(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(tableNumber, "");
    }

    public static void setTableNumber(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(tableNumber, data);
        e.commit();
    }

    /**
     * The user id is blanked by logOut along with the credentials.
     */
    public static String getUserId(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(UserId, "");
    }

    public static void setUserId(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(UserId, data);
        e.commit();
    }

    /**
     * Username and password are plain string entries, and both are blanked by logOut.
     */
    public static String getUsername(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(USERNAME, "");
    }

    public static void setUsername(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(USERNAME, data);
        e.commit();
    }

    public static String getPassword(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(PASSWORD, "");
    }

    public static void setPassword(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(PASSWORD, data);
        e.commit();
    } 
   
     /**
      * Order totals are stored as strings exactly as given, for example "12.50", and
      * ResetOrderData blanks them.
      */
     public static String getGrandTotal(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(GrandTotal, "");
    }

    public static void setGrandTotal(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(GrandTotal, data);
        e.commit();
    }
    
    /**
     * Pairs with setTotalVat, which sits further down, after the KOT number accessors.
     */
    public static String getTotalVat(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(TotalVat, "");
    }

    /**
     * The KOT number is part of the order data and is cleared by ResetOrderData.
     */
    public static void setKotNo(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(KotNo, data);
        e.commit();
    }
      
      public static String getKotNo(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KotNo, "");
    }
    
    public static void setTotalVat(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(TotalVat, data);
        e.commit();
    }
      
    /**
     * The subtotal returns "" after ResetOrderData as well as before any order is stored.
     */
    public static String getSubTotal(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(SubTotal, "");
    }

    public static void setSubTotal(Context ctx, String data) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString(SubTotal, data);
        e.commit();
    }
    
    /**
     * Writes empty strings rather than removing keys, so getters return "" just as for a fresh
     * install. Each setter commits on its own, which makes four separate writes, so a read in
     * between may see a partial reset.
     */
    public static void ResetOrderData(Context c){
        SharedPreferencesHelper.setGrandTotal(c, "");
        SharedPreferencesHelper.setTotalVat(c, "");
        SharedPreferencesHelper.setSubTotal(c, "");
        SharedPreferencesHelper.setKotNo(c, "");
    }
    
    /**
     * Order totals, the KOT number and the server time survive logOut, and only ResetOrderData
     * clears the order values.
     */
    public static void logOut(Context c){
        SharedPreferences preferences = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // The "LOGIN" literal must match the key used by setLogin and isLogged.
        preferences.edit().putBoolean("LOGIN", false).commit();
        // The five setters below each commit separately after the flag is already false.
        SharedPreferencesHelper.setNumberOfGuest(c, "");
        SharedPreferencesHelper.setPassword(c, "");
        SharedPreferencesHelper.setUsername(c, "");
        SharedPreferencesHelper.setTableNumber(c, "");
        SharedPreferencesHelper.setUserId(c, "");
    }
    
    /**
     * Only raises the flag, while username, user id and the rest are stored through their own
     * setters.
     */
    public static void setLogin(Context c){
        SharedPreferences preferences = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("LOGIN", true).commit();
    }
    
    /**
     * Returns false when the flag was never written, for example on first launch, and after
     * logOut.
     */
    public static boolean isLogged(Context c){
        SharedPreferences preferences = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("LOGIN", false);
    }
}
