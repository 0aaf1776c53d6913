/*
 * Exercises components through the running app as AppHost drives it. These are the installer
 * screen offering another game and its preference flag, and the volume button, simple button and
 * separator built from the UI skin. The NativeUi bridge to Android dialogs, intents and the
 * package manager is covered too, as is the engine's state stack, whose lifecycle calls a
 * recording state logs in order. States are pushed straight onto the Application, and frames are
 * advanced so the engine acts on them.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.android.gms.ads.AdView;
import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.game.actor.VolumeButton;
import com.welsanix.colornet.installer.Installer;
import com.welsanix.colornet.installer.InstallerState;
import com.welsanix.colornet.levelselector.actor.SimpleButton;
import com.welsanix.colornet.menu.MainMenuState;
import com.welsanix.colornet.preferences.PreferencesManager;
import com.welsanix.colornet.scene2d.Separator;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 15 and 17: the installer screen, components and the engine's state stack, called as they would be. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Builds the installer screen for the given game and pushes it directly on the app's stack.
     */
    InstallerState pushInstaller(AppHost host, Installer.Game game) {
        InstallerState installer = new InstallerState(host.app(), game);
        host.app().pushState(installer);
        return installer;
    }

    @Test
    public void theInstallerScreenOffersTheOtherGame() throws Exception {
        AppHost host = new AppHost().toMainMenu();
        PreferencesManager preferences = host.app().getPreferencesManager();
        View banner = StartTest.view(host, AdView.class);
        pushInstaller(host, Installer.Game.LinkyDots);
        host.frames(1);
        // screen() gives the state's class and its visible label texts in drawing order. Once
        // shown, the installer hides the banner and marks LinkyDots as asked.
        assertEquals("InstallerState [Try our other game:\nLinky Dots, Play !, Later]", host.screen());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(preferences.isInstallerLinkyDotsAsked());

        // Play opens the store page but leaves the installer up. Only the pause and resume that
        // follow return to the main menu and bring the banner back.
        host.tap(host.find(TextButton.class, "Play !"));
        MenuTest.assertOpens(host, "market://details?id=com.welsanix.linkydots");
        assertTrue(host.state() instanceof InstallerState);
        host.controller.pause().resume();
        host.frames(2);
        assertTrue(host.state() instanceof MainMenuState);
        assertEquals(View.VISIBLE, banner.getVisibility());

        pushInstaller(host, Installer.Game.LinkyDots);
        host.frames(1);
        // Declining with Later, or with Back below, returns to the menu and clears the asked flag.
        host.tap(host.find(TextButton.class, "Later"));
        assertTrue(host.state() instanceof MainMenuState);
        assertFalse(preferences.isInstallerLinkyDotsAsked());

        pushInstaller(host, Installer.Game.LinkyDots);
        host.frames(1);
        host.back();
        assertTrue(host.state() instanceof MainMenuState);
        assertFalse(preferences.isInstallerLinkyDotsAsked());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Any game but LinkyDots (none exists yet, so null) also gets "No", which just leaves; it has no
        // picture to draw, so the button is clicked before a frame runs.
        pushInstaller(host, null);
        // Every listener on the button is cast to ClickListener, and clicked is called directly
        // with an event whose listener actor is the button.
        TextButton no = host.find(TextButton.class, "No");
        InputEvent click = new InputEvent();
        click.setListenerActor(no);
        for (EventListener listener : no.getListeners()) {
            ((ClickListener) listener).clicked(click, 0, 0);
        }
        host.frames(1);
        assertTrue(host.state() instanceof MainMenuState);

        // check() leaves the flag false while the LinkyDots package is absent, and sets it once
        // the shadow package manager reports that package installed.
        Installer installer = host.app().getInstaller();
        installer.check();
        assertFalse(preferences.isInstallerLinkyDotsAsked());
        PackageInfo linkyDots = new PackageInfo();
        linkyDots.packageName = "com.welsanix.linkydots";
        shadowOf(host.activity.getPackageManager()).installPackage(linkyDots);
        installer.check();
        assertTrue(preferences.isInstallerLinkyDotsAsked());
    }

    @Test
    public void volumeSimpleButtonAndSeparatorWorkFromTheSkin() {
        AppHost host = new AppHost().toMainMenu();
        Application app = host.app();
        Skin skin = app.getAssetManager().getUiSkin();
        // Added straight to the menu's stage with explicit bounds, so tap can hit their centres.
        VolumeButton volume = new VolumeButton(skin, app);
        volume.setBounds(400, 20, 60, 60);
        SimpleButton simple = new SimpleButton(skin, "Simple");
        simple.setBounds(20, 20, 200, 60);
        Separator separator = new Separator(skin);
        separator.setBounds(20, 100, 440, 2);
        host.stage().addActor(volume);
        host.stage().addActor(simple);
        host.stage().addActor(separator);
        // SimpleButton takes the skin's button style named simple.
        assertSame(skin.get("simple", Button.ButtonStyle.class), simple.getStyle());

        // Each tap toggles the sounds player's mute state and swaps the button's icon between
        // icon-volume-muted and icon-volume-on.
        host.tap(volume);
        assertTrue(app.getSoundsPlayer().isVolumeMuted());
        assertSame(volume, host.icon("icon-volume-muted"));
        host.tap(volume);
        assertFalse(app.getSoundsPlayer().isVolumeMuted());
        assertSame(volume, host.icon("icon-volume-on"));
        assertTrue(host.screen().contains("Simple"));
    }

    @Test
    public void nativeUiCallsReachAndroid() {
        AppHost host = new AppHost().toMainMenu();
        NativeUi ui = host.app().getNativeUi();
        // Robolectric reports the device as online.
        assertTrue(ui.isOnline());
        final List<String> clicks = new ArrayList<String>();
        // The alert's one button is the neutral one; its click reaches the listener after a frame.
        ui.showAlertBox("Title", "Message", "Fine", new com.welsanix.nebengine.nativeui.ClickListener() {
            @Override
            public void onClick() {
                clicks.add("fine");
            }
        });
        host.frames(1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.frames(1);
        assertEquals("[fine]", clicks.toString());

        // The second argument is appended to the store address as a utm_source referrer.
        ui.openGooglePlay("com.example.game", "menu");
        host.frames(1);
        MenuTest.assertOpens(host, "market://details?id=com.example.game&referrer=utm_source=menu");
        ui.openFacebookPage();
        host.frames(1);
        MenuTest.assertOpens(host, "https://www.facebook.com/pages/0000000000000000");
        // share starts a wrapper intent whose EXTRA_INTENT is the actual ACTION_SEND intent.
        ui.share();
        host.frames(1);
        Intent share = MenuTest.started(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // Looks for an installed package with the given prefix other than the named own package.
        // It is false until one such package is installed, then true.
        assertFalse(ui.isAnyOtherPackageInstaled("com.welsanix.colornet", "com.welsanix."));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.welsanix.other";
        shadowOf(host.activity.getPackageManager()).installPackage(other);
        assertTrue(ui.isAnyOtherPackageInstaled("com.welsanix.colornet", "com.welsanix."));
        assertTrue(ui.isPackageInstalled("com.welsanix.other"));
    }

    /** Records the engine's calls. */
    static class RecordingState extends BaseState {
        /**
         * Calls in order, with the frame delta appended to update and render.
         */
        final List<String> calls = new ArrayList<String>();

        RecordingState(Application application) {
            super(application);
        }

        @Override public void initializeState() { calls.add("initialize"); }
        @Override public void preActivateState() { calls.add("preActivate"); }
        @Override public void activateState() { calls.add("activate"); }
        @Override public void updateState(float delta) { calls.add("update " + delta); }
        @Override public void renderState(float delta) { calls.add("render " + delta); }
        @Override public void dispose() { calls.add("dispose"); }
    }

    @Test
    public void theEngineRunsOnlyItsTopState() {
        AppHost host = new AppHost().toMainMenu();
        Application app = host.app();
        RecordingState first = new RecordingState(app);
        app.pushState(first);
        host.frames(1);
        // One frame after the push runs the whole startup, then one update and render with the 16
        // ms frame delta.
        assertEquals("[initialize, preActivate, activate, update 0.016, render 0.016]", first.calls.toString());
        assertSame(first, host.state());

        first.calls.clear();
        // The next one frame uses 1/100 = 0.01 s, and freezing skips updateState, so two frames
        // log only renders: 0.01, then 0.016.
        app.clampFpsForNextFrames(1, 100);
        app.freezeState();
        host.frames(2);
        assertEquals("[render 0.01, render 0.016]", first.calls.toString());
        app.unfreezeState();

        RecordingState second = new RecordingState(app);
        // With second pushed on top, first receives no calls, since only the top state runs.
        first.pushState(second);
        first.calls.clear();
        host.frames(1);
        assertTrue(first.calls.isEmpty());
        RecordingState third = new RecordingState(app);
        // replaceState swaps second for third: third starts up, while second is removed without
        // dispose.
        app.replaceState(third);
        host.frames(1);
        assertEquals("[initialize, preActivate, activate, update 0.016, render 0.016]", third.calls.toString());
        assertFalse(second.calls.contains("dispose"));

        // Popping third disposes it and reactivates first, which gets preActivate and activate but
        // not initialize again.
        third.popState();
        assertEquals("dispose", third.calls.get(third.calls.size() - 1));
        assertEquals("[preActivate, activate]", first.calls.toString());
        first.popState();
        assertTrue(host.state() instanceof MainMenuState);
        assertFalse(host.activity.isFinishing());
        // Popping the last state, the main menu, finishes the activity after a frame.
        host.state().popState();
        host.frames(1);
        assertTrue(host.activity.isFinishing());
    }
}
