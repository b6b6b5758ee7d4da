/*
 * Reads typed values from a JSONObject without ever throwing. Each getter catches any exception,
 * prints its stack trace and returns a fallback: an empty string, 0, false or 0.0.
 */
package com.garronex.wificonnectsoftware.utility;

import org.json.JSONObject;

public class JsonValidator {

    /**
     * A null json, a missing key or a value that cannot be converted all land in the catch.
     * Callers therefore cannot tell a stored 0 or "" from a failure.
     */
    public String getString(JSONObject json, String Key){
        String value = "";

        try {
            value = json.getString(Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getInt(JSONObject json, String Key){
        int value = 0;
        try {
            value = json.getInt(Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean getBoolean(JSONObject json, String Key){
        boolean value = false;
        try {
            value = json.getBoolean(Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public double getDouble(JSONObject json, String Key){
        double value = 0;
        try {
            value = json.getDouble(Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
