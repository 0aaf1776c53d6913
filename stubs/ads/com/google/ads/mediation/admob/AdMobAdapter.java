// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the key under which
// AdMob's extras travel in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
