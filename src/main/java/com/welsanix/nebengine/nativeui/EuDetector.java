/*
 * Decides whether the device is in an EU member state. It takes a two-letter country code from the
 * SIM, then from the network, then from the default locale, lowercases it and looks it up in a
 * fixed list.
 */
package com.welsanix.nebengine.nativeui;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the device is in an EU member state, by the SIM's country, else the network's,
 * else the default locale's.
 */
public class EuDetector {

    /**
     * Lowercase codes only; contains is case-sensitive, so getCountry must lowercase first.
     */
    private static final List<String> EU_COUNTRIES = Arrays.asList("at", "be", "bg", "cy", "cz", "de", "dk",
            "ee", "es", "fi", "fr", "gr", "hr", "hu", "ie", "it", "lt", "lu", "lv", "mt", "nl", "pl", "pt", "ro",
            "se", "si", "sk");

    public static boolean isEU(Context context) {
        return EU_COUNTRIES.contains(getCountry(context));
    }

    private static String getCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            // Only a code of exactly two characters is accepted, so with SIM "" and network "pl"
            // the result is "pl".
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            }
            String networkCountry = telephonyManager.getNetworkCountryIso();
            if (networkCountry != null && networkCountry.length() == 2) {
                return networkCountry.toLowerCase(Locale.US);
            }
        }
        // Reached when there is no telephony service or neither code is usable. Locale.GERMANY
        // gives "de"; Locale.US gives "us", which is not listed.
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }
}
