/*
 * Formats a numeric string to two decimal places and passes non-numeric input through unchanged.
 */
package com.garronex.wificonnectsoftware.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtil {

    public static String getFormattedValue(String strVal){
        // strVal must not be null, because length() runs outside the try. An empty string is
        // treated as zero, so "" becomes "0.00", and "3.456" becomes "3.46".
        if(strVal.length()==0){
            strVal="0";
        }
        String strFormattedVal = strVal;
        try {
            // The decimal separator comes from the default locale's symbols.
            NumberFormat formatter = new DecimalFormat("#0.00");
            double val=Double.parseDouble(strVal);
            strFormattedVal = formatter.format(val);

        }catch(Exception e){
            // not a number: return the input unchanged
        }
        return strFormattedVal;
    }

}
