/*
 * Consent outcomes stored and broadcast by AdmobConsent, starting from UNKNOWN.
 */
package com.welsanix.nebengine.ads.admob.consent;

public enum AdmobConsentStatus {
    UNKNOWN,
    OUTSIDE_EU,
    NON_PERSONALIZED,
    PERSONALIZED
}
