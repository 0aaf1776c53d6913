/*
 * Callback that AdmobConsent.updateStatus calls with each newly stored consent status.
 */
package com.welsanix.nebengine.ads.admob.consent;

public interface AdmobConsentStatusListener {
    void consentStatusChanged(AdmobConsentStatus status);
}
