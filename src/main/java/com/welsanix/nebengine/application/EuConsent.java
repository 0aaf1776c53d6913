/*
 * Shows a one-time data-use notice to EU users through the native UI. shouldShow arms the notice,
 * and the next show call uses up that request. The alert, with a link to the privacy policy,
 * appears only when the native UI reports an EU user.
 */
package com.welsanix.nebengine.application;

import com.welsanix.nebengine.nativeui.ClickListener;

public class EuConsent {

    private final BaseApplication application;
    private boolean show;
    private boolean shown;
    private boolean clickedPlay;

    public EuConsent(BaseApplication application) {
        this.application = application;
        this.shown = false;
        this.clickedPlay = false;
    }

    public void shouldShow() {
        this.show = true;
    }

    /**
     * Does nothing without a preceding shouldShow. One shouldShow allows at most one display,
     * because the flag is cleared before the EU check, even for users outside the EU.
     */
    public void show() {
        if (!this.show) {
            return;
        }
        this.show = false;
        if (!this.application.getNativeUi().isEu()) {
            return;
        }

        this.shown = true;
        this.application.getNativeUi().showAlertBox(null, "We use anonymous device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.",
                "See details", new ClickListener() {

                    @Override
                    public void onClick() {
                        EuConsent.this.application.getNativeUi().openUrl("http://www.studio.example/mobile_privacy_policy/");

                    }
                }, "Ok", new ClickListener() {

                    @Override
                    public void onClick() {
                        // nothing to do here

                    }
                });

    }

    public void clickedPlay() {
        this.clickedPlay = true;
    }

    public void checkResignation() {
        if (!this.shown || this.clickedPlay) {
            return;
        }
    }

}
