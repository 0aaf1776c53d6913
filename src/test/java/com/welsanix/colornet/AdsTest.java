/*
 * Drives the real activity through AppHost and checks the ad flow by its outcomes. The consent
 * answer gates the banner and interstitials, and an interstitial is rate-limited and flagged in
 * shared preferences while it is up. An ad block flag skips the ads and the loading screen, and
 * the revoke button asks again and its answer persists. The EU notice shows once, on EU devices
 * only. Private state is read and set by reflection through declared and field, and preferences
 * are seeded before a host starts so the app reads them at launch.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welsanix.colornet.application.InterstitialDisplayer;
import com.welsanix.colornet.levelselector.LevelPackSelectState;
import com.welsanix.colornet.levelselector.actor.LevelPackButton;
import com.welsanix.colornet.menu.LoadingState;
import com.welsanix.colornet.menu.MainMenuState;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.welsanix.nebengine.ads.admob.consent.RevokeButtonView;
import com.welsanix.nebengine.application.EuConsent;
import com.welsanix.nebengine.nativeui.EuDetector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 12 to 14: banner and interstitial ads, the ad consent and its revoke button, the EU notice. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A private field of the owner or of its superclasses. */
    static Field declared(Object owner, String name) throws Exception {
        // Walks from the runtime class up through each superclass, since getDeclaredField sees
        // only the fields declared on that exact class.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // At Object no class is left to search, so the last miss is rethrown; otherwise
                // the loop moves on to the superclass.
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }

    static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner);
    }

    static boolean bannerLoaded(AppHost host) throws Exception {
        // Two hops: the activity's ads object, then that object's adLoaded flag, unboxed from the
        // reflected Boolean.
        return (Boolean) field(field(host.activity, "ads"), "adLoaded");
    }

    static SharedPreferences preferences() {
        // The tests seed and read keys such as interstitial_displayed and ablock here, so this
        // name must match the file the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void theBannerWaitsForTheConsentChoice() throws Exception {
        AppHost host = new AppHost().start();
        // 3.5 s is 210 frames; the menu is up but the consent dialog is unanswered, so no banner
        // has loaded.
        host.seconds(3.5f);
        assertTrue(host.state() instanceof MainMenuState);
        assertFalse(bannerLoaded(host));

        // Answering with the positive button is enough: one frame later the banner is loaded and
        // visible, and interstitials are allowed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.frames(1);
        assertTrue(bannerLoaded(host));
        assertEquals(View.VISIBLE, StartTest.view(host, AdView.class).getVisibility());
        assertTrue(host.app().getInterstitialDisplayer().canShowInterstitial());
    }

    @Test
    public void aBannerHiddenBeforeItsAdLoadsIsReportedOnlyWhenShown() throws Exception {
        AppHost host = new AppHost().toMainMenu();
        final List<String> reports = new ArrayList<>();
        // A separate banner on the activity's consent, with a listener that records each
        // visibility report in order.
        AdmobAdsProvider banner = new AdmobAdsProvider(host.activity, (AdmobConsent) field(host.activity, "admobConsent"),
                new AdVisibilityListener() {
                    public void onAdShow() {
                        reports.add("show");
                    }

                    public void onAdHide() {
                        reports.add("hide");
                    }
                }, AdSize.SMART_BANNER, "banner", true);
        // Hidden before any ad is requested; after refresh and a frame, only the hide has been
        // reported.
        banner.hide();
        banner.refresh();
        host.frames(1);
        assertEquals(Arrays.asList("hide"), reports);
        // Showing it later adds exactly one show report.
        banner.show();
        host.frames(1);
        assertEquals(Arrays.asList("hide", "show"), reports);
    }

    @Test
    public void anInterstitialShowsOnThePackListAtMostOnceInThreeMinutes() throws Exception {
        AppHost host = new AppHost().toMainMenu();
        InterstitialDisplayer interstitials = host.app().getInterstitialDisplayer();
        assertTrue(interstitials.canShowInterstitial());
        host.tap(host.find(TextButton.class, "Play"));
        // Polled frame by frame, since the length of the transition is not fixed here.
        while (!(host.state() instanceof LevelPackSelectState)) {
            host.frames(1);
        }
        // While the interstitial is up, the flag is stored as true and the app freezes its state.
        // One frame later both are cleared, so a true flag at launch means a session ended while
        // one was showing.
        assertTrue(preferences().getBoolean("interstitial_displayed", false));
        assertTrue((Boolean) field(host.app(), "stateFrozen"));
        host.frames(1);
        assertFalse((Boolean) field(host.app(), "stateFrozen"));
        assertFalse(preferences().getBoolean("interstitial_displayed", true));
        assertEquals(View.VISIBLE, StartTest.view(host, AdView.class).getVisibility());

        host.seconds(1);
        host.tap(host.find(LevelPackButton.class, "Beginner"));
        host.seconds(1);
        host.openLevel(1);
        host.solve();
        // Solving a level seconds after the first show keeps the displayer refusing, since three
        // minutes have not passed.
        assertFalse(interstitials.canShowInterstitial());

        // Three minutes pass: the last show and the last request lie that far back.
        long threeMinutesAgo = System.currentTimeMillis() / 1000 - 181;
        // Both timestamps are epoch seconds, as the division by 1000 gives; 181 is one more than 3
        // x 60.
        declared(interstitials, "lastInterstitialDisplayedTime").setLong(interstitials, threeMinutesAgo);
        Object provider = field(interstitials, "interstitialAdsProvider");
        declared(provider, "lastRequestTime").setLong(provider, threeMinutesAgo);
        host.tap(host.find(TextButton.class, "Next"));
        host.solve();
        // Solving and quitting show nothing, so the allowance is still open until the return to
        // the main menu.
        assertTrue(interstitials.canShowInterstitial());
        ControlsTest.quit(host);
        host.back();
        host.seconds(1);
        assertTrue(interstitials.canShowInterstitial());
        host.back();
        while (!(host.state() instanceof MainMenuState)) {
            host.frames(1);
        }
        // The return to the menu is where it shows: the flag is set during the transition, and one
        // frame later it is cleared and further shows are blocked.
        assertTrue(preferences().getBoolean("interstitial_displayed", false));
        host.frames(1);
        assertFalse(interstitials.canShowInterstitial());
        assertFalse(preferences().getBoolean("interstitial_displayed", true));
    }

    @Test
    public void aSessionAfterACutOffInterstitialShowsNone() {
        // commit writes synchronously, so the flag is stored before the host starts and reads it.
        preferences().edit().putBoolean("interstitial_displayed", true).commit();
        AppHost host = new AppHost().toMainMenu();
        // After toMainMenu's one second the app still sits on LoadingState, and this session
        // allows no interstitial.
        assertTrue(host.state() instanceof LoadingState);
        assertFalse(host.app().getInterstitialDisplayer().canShowInterstitial());
        host.seconds(3);
        assertTrue(host.state() instanceof MainMenuState);
        // By four seconds the menu is up and the stale flag has been reset.
        assertFalse(preferences().getBoolean("interstitial_displayed", true));
    }

    @Test
    public void blockedAdsSkipTheLoadingScreenAndTheAds() throws Exception {
        // With ablock set, the app starts straight on MainMenuState. Even a positive consent
        // answer then loads no banner and allows no interstitial.
        preferences().edit().putBoolean("ablock", true).commit();
        AppHost host = new AppHost().start();
        assertTrue(host.state() instanceof MainMenuState);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.seconds(2);
        assertFalse(bannerLoaded(host));
        assertFalse(host.app().getInterstitialDisplayer().canShowInterstitial());
    }

    @Test
    public void theRevokeButtonShowsOnTheMainMenuAndAsksAgain() throws Exception {
        AppHost host = new AppHost().start();
        // The negative answer this time; the menu is then awaited frame by frame.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        while (!(host.state() instanceof MainMenuState)) {
            host.frames(1);
        }
        RevokeButtonView revoke = StartTest.view(host, RevokeButtonView.class);
        // The revoke button appears after a delay: it is GONE after 25 frames (0.4 s) and VISIBLE
        // by 35 (0.56 s).
        host.frames(25);
        assertEquals(View.GONE, revoke.getVisibility());
        host.frames(10);
        assertEquals(View.VISIBLE, revoke.getVisibility());

        host.tap(host.find(TextButton.class, "Play"));
        // Leaving the menu hides it at once, without a frame; coming back shows it again within
        // 1.5 s.
        assertEquals(View.GONE, revoke.getVisibility());
        host.seconds(1);
        host.back();
        host.seconds(1.5f);
        assertEquals(View.VISIBLE, revoke.getVisibility());

        // Clears the earlier dialog, so getLatestAlertDialog can only return the form that the
        // revoke button opens.
        ShadowAlertDialog.reset();
        ((ImageButton) revoke.getChildAt(0)).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The positive answer sets the status to PERSONALIZED after one frame.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.frames(1);
        AdmobConsent consent = (AdmobConsent) field(host.activity, "admobConsent");
        assertSame(AdmobConsentStatus.PERSONALIZED, consent.status);

        // After a full stop, a fresh host asks nothing and finds the status kept, so the answer
        // outlives the activity.
        host.stop();
        ShadowAlertDialog.reset();
        AppHost second = new AppHost().toMainMenu();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertSame(AdmobConsentStatus.PERSONALIZED, ((AdmobConsent) field(second.activity, "admobConsent")).status);
    }

    /**
     * Sets the SIM country on Robolectric's shadow TelephonyManager, which EuDetector reads first.
     */
    static void simCountry(String country) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    @Test
    public void theEuNoticeShowsOnceOnAnEuDevice() {
        simCountry("de");
        AppHost host = new AppHost().toMainMenu();
        EuConsent notice = host.app().getEuConsent();
        ShadowAlertDialog.reset();
        // Without a prior shouldShow, show opens no dialog, even on a German SIM.
        notice.show();
        host.frames(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // shouldShow arms the notice, so the next show on this EU SIM opens the dialog.
        notice.shouldShow();
        notice.show();
        host.frames(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("We use anonymous device identifiers"));
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The neutral button opens the privacy policy page.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.frames(1);
        MenuTest.assertOpens(host, "http://www.studio.example/mobile_privacy_policy/");

        ShadowAlertDialog.reset();
        // A further show without a new shouldShow opens nothing.
        notice.show();
        host.frames(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // On a US SIM even an armed notice stays hidden, because EuDetector returns false.
        simCountry("us");
        notice.shouldShow();
        notice.show();
        host.frames(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void euDetectorTellsMemberStatesFromOthers() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercase "FR" still matches because the code is lowercased before the lookup; "ch" is
        // not in the list.
        simCountry("FR");
        assertTrue(EuDetector.isEU(context));
        simCountry("ch");
        assertFalse(EuDetector.isEU(context));

        // An empty SIM code fails the two-character check, so the network code decides; with both
        // empty, the default locale's country decides.
        simCountry("");
        shadowOf(telephony).setNetworkCountryIso("pl");
        assertTrue(EuDetector.isEU(context));
        shadowOf(telephony).setNetworkCountryIso("");
        // Locale.setDefault changes the JVM-wide default that the last fallback reads.
        Locale.setDefault(Locale.GERMANY);
        assertTrue(EuDetector.isEU(context));
        Locale.setDefault(Locale.US);
        assertFalse(EuDetector.isEU(context));
    }
}
