/*
 * Banner operations AdsManager drives: display, hide and request a new ad.
 */
package com.welsanix.nebengine.ads;

public interface AdsProvider {

    void show();

    void hide();

    void refresh();
}
