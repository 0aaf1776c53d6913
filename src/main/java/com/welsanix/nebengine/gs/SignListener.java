/*
 * Callback that reports whether a sign-in attempt succeeded or failed.
 */
package com.welsanix.nebengine.gs;

public interface SignListener {
    void onSuccess();
    void onFail();
}
