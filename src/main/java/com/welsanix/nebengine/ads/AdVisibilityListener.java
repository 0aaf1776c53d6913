/*
 * Notified when a loaded banner ad appears and when the banner hides.
 */
package com.welsanix.nebengine.ads;

public interface AdVisibilityListener {

    void onAdShow();

    void onAdHide();
}
