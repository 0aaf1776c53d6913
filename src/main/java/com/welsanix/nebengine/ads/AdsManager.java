/*
 * Wraps an AdsProvider with a visibility flag, a disable switch and a refresh countdown. update()
 * must be called repeatedly with elapsed time in the same unit as the refresh rate. While the ad
 * is visible it counts down and asks the provider to refresh when the timer runs out. refreshLeft
 * starts at zero, so the first update after show() refreshes at once; setRefreshRate must be given
 * a nonzero value before then, or refreshAds throws.
 */
package com.welsanix.nebengine.ads;

public class AdsManager {

    private final AdsProvider provider;

    private boolean visible;

    private float refreshRate;
    private float refreshLeft;

    private boolean adsDisabled;

    public AdsManager(AdsProvider provider) {
        this.provider = provider;
        this.visible = false;
        this.refreshRate = 0f;
        this.refreshLeft = 0f;
        this.adsDisabled = false;
    }

    public void show() {
        if (this.adsDisabled) {
            return;
        }

        if (this.visible) {
            return;
        }

        this.provider.show();
        this.visible = true;
    }

    public void showForced() {
        // Clearing the flag lets show() call the provider again even when it believes the ad is
        // visible; the disabled check still applies.
        this.visible = false;
        this.show();
    }

    public void hide() {
        if (!this.visible) {
            return;
        }

        this.provider.hide();
        this.visible = false;
    }

    public void update(float delta) {
        if (!this.visible) {
            return;
        }

        this.refreshLeft -= delta;

        if (this.refreshLeft <= 0f) {
            this.refreshAds();
        }
    }

    private void refreshAds() {
        if (this.adsDisabled) {
            return;
        }

        if (this.refreshRate == 0f) {
            throw new RuntimeException("Ads refresh rate not set");
        }

        this.provider.refresh();
        // The countdown restarts at the full rate and any overshoot is dropped. With a rate of 30
        // and updates of 0.5, the next refresh comes after 60 updates.
        this.refreshLeft = this.refreshRate;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    /**
     * Stops later show and refresh calls, but an ad already visible stays up until hide() is
     * called.
     */
    public void disableAds() {
        this.adsDisabled = true;
    }
}
