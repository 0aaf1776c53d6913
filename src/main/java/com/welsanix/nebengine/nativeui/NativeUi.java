/*
 * Declares the platform UI calls the engine makes: connectivity and package queries, alert and
 * question dialogs, social, mail and store links, sharing, an EU check, hiding the loading label,
 * and showing or hiding the ad-consent revoke button. AndroidNativeUi answers the queries
 * synchronously and posts the other calls to its Handler's thread.
 */
package com.welsanix.nebengine.nativeui;

/**
 *	Interface for native platform UI operations.
 */

public interface NativeUi {
    boolean isOnline();

    void showAlertBox(String title, String message, String button);
    void showAlertBox(String title, String message, String button, ClickListener listener);
    void showAlertBox(String title, String message, String button, ClickListener listener, 
            String button2, ClickListener listener2);
    void showQuestionBox(String title, String message, String buttonYes, String buttonNo, String buttonCancel, 
            ClickListener listenerYes, ClickListener listenerNo, ClickListener listenerCancel);

    void followTwitter();

    void openFacebookPage();

    void email(String appTitle);
    void openGooglePlay(String appId);
    void openGooglePlay(String appId, String source);
    void openGooglePlayMoreGames();
    void share();

    boolean isPackageInstalled(String packageName);
    boolean isAnyOtherPackageInstaled(String packageName, String packageStartsWith);

    void openUrl(String url);
    
    boolean isEu();

	void hideLoadingTextView();

    void showAdConsentRevokeButton(long delay);
    void hideAdConsentRevokeButton();
}
