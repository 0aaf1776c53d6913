/*
 * Shows or hides the control that lets users revoke ad consent.
 */
package com.welsanix.nebengine.nativeui;

public interface AndroidAdConsentRevokerButton {
	void showRevokeButton();
	void hideRevokeButton();
}
