// Stand-in for the Google consent SDK (not served by any registry here): the user's ad choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
