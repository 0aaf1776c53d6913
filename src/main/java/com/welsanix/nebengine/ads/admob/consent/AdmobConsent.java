/*
 * Tracks the user's ad consent through the Google consent SDK and manages a small settings button
 * that lets a user who has chosen reopen the consent form. update asks the SDK for the stored
 * status. A known choice goes straight to updateStatus, while an undecided user in the EEA or at
 * an unknown location gets the form, which is built, loaded and shown once loading finishes.
 * Status changes made inside this class pass through updateStatus, which stores the value, tells
 * the listeners and recomputes whether the button is visible.
 */
package com.welsanix.nebengine.ads.admob.consent;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.welsanix.nebengine.nativeui.AndroidAdConsentRevokerButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdmobConsent implements AndroidAdConsentRevokerButton {

    private final Context context;
    private final String publisherId;
    /**
     * Listeners are notified in the order they were added; adding the same listener twice means it
     * is notified twice.
     */
    private final List<AdmobConsentStatusListener> listeners;
    /**
     * Replaced on every showConsentForm call; showLoadedConsentForm shows whichever form is stored
     * at that moment.
     */
    private ConsentForm consentForm;
    private RevokeButtonView revokeButtonView;

    /**
     * Starts as UNKNOWN. It is public, so code outside can read or overwrite it directly without
     * notifying listeners.
     */
    public AdmobConsentStatus status;
    private boolean canShowRevokeButton;

    public AdmobConsent(Context context, String publisherId) {
        this.status = AdmobConsentStatus.UNKNOWN;
        this.canShowRevokeButton = false;

        this.context = context;
        this.publisherId = publisherId;

        this.listeners = new ArrayList<AdmobConsentStatusListener>();
    }

    public void addStatusListener(AdmobConsentStatusListener listener) {
        this.listeners.add(listener);
    }

    /**
     * The result arrives asynchronously in the listener below. On failure nothing changes, so
     * status keeps its previous value and no listener is called.
     */
    public void update() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this.context);
        String[] publisherIds = {this.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    updateStatus(AdmobConsentStatus.NON_PERSONALIZED);
                }
                else if (consentStatus == ConsentStatus.PERSONALIZED) {
                    updateStatus(AdmobConsentStatus.PERSONALIZED);
                }
                else {
                    // Reached for any other SDK status, such as UNKNOWN before the user has
                    // chosen; only here does the location decide between asking and treating the
                    // user as outside the EU.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        showConsentForm();
                    }
                    else {
                        updateStatus(AdmobConsentStatus.OUTSIDE_EU);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Loading is asynchronous; the form is displayed from onConsentFormLoaded once loading
     * finishes, not by this method.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://studio.example/mobile_privacy_policy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(this.context, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                showLoadedConsentForm();
                // Consent form loaded successfully.
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any other status returned on close leaves status unchanged and notifies no
                // listener.
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    updateStatus(AdmobConsentStatus.PERSONALIZED);
                }
                else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    updateStatus(AdmobConsentStatus.NON_PERSONALIZED);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form error.
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        consentForm = builder.build();
        consentForm.load();
    }

    private void showLoadedConsentForm() {
        consentForm.show();
    }

    private void updateStatus(AdmobConsentStatus status) {
        this.status = status;
        for (AdmobConsentStatusListener l : this.listeners) {
            l.consentStatusChanged(status);
        }

        updateRevokeButtonVisibility();
    }

    /**
     * Must run before updateStatus, showRevokeButton or hideRevokeButton, because
     * updateRevokeButtonVisibility uses revokeButtonView without a null check.
     */
    public void addRevokerButton(RelativeLayout layout, int colorArgb) {
        this.revokeButtonView = new RevokeButtonView(this.context, this, colorArgb);
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Converts 2 dp to pixels with rounding: at density 3.0, 2 * 3 + 0.5 = 6.5, which
        // truncates to 6 px for the top and right margins.
        final int sizeDp = (int) (2.0f * scale + 0.5f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = sizeDp;
        lp.rightMargin = sizeDp;
        layout.addView(this.revokeButtonView, lp);
        this.revokeButtonView.setVisibility(View.GONE);
    }

    public void onAdSettingsClick() {
        this.showConsentForm();
    }


    @Override
    public void showRevokeButton() {
        this.canShowRevokeButton = true;
        this.updateRevokeButtonVisibility();
    }

    @Override
    public void hideRevokeButton() {
        this.canShowRevokeButton = false;
        this.updateRevokeButtonVisibility();
    }

    private void updateRevokeButtonVisibility() {
        // Example: status PERSONALIZED with canShowRevokeButton true shows the button, while
        // UNKNOWN or OUTSIDE_EU hides it even after the host asked for it.
        if ((this.status == AdmobConsentStatus.NON_PERSONALIZED || this.status == AdmobConsentStatus.PERSONALIZED)
                && this.canShowRevokeButton) {
                    this.revokeButtonView.setVisibility(View.VISIBLE);
                    this.revokeButtonView.invalidate();
        }
        else {
            this.revokeButtonView.setVisibility(View.GONE);
        }
    }
}
