/*
 * An AdsProvider whose calls do nothing, so AdsManager can run without an ad network.
 */
package com.welsanix.nebengine.ads;

public class NullAdsProvider implements AdsProvider {

    public NullAdsProvider() {

    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void refresh() {

    }
}
