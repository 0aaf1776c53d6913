/*
 * Callback run when a native dialog button is pressed.
 */
package com.welsanix.nebengine.nativeui;

public interface ClickListener {

	public void onClick();
}
