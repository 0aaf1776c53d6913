/*
 * Starts the app through AppHost and checks what appears before and after the consent dialog,
 * printing each stage. The native loading text and the ad view are found by the view helper among
 * the children of the layout that holds the graphics view. A second start over the same stored
 * preferences shows the consent dialog appearing once and the run count being kept.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welsanix.colornet.menu.LoadingState;
import com.welsanix.colornet.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: prints what the screen shows as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static <T extends View> T view(AppHost host, Class<T> type) {
        // Returns the first child of the graphics view's parent layout that is an instance of the
        // type, or null if none is.
        ViewGroup layout = (ViewGroup) host.graphics.getView().getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void startsToTheMainMenuAndAsksForConsentOnce() throws Exception {
        AppHost host = new AppHost().start();
        TextView loading = view(host, TextView.class);
        assertTrue(loading.getText().toString().startsWith("Loading"));
        // On a first run the consent dialog is showing while the app is still in its loading
        // state.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        System.out.println("start: the consent form asks: " + form.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + " / " + form.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        System.out.println("start: screen " + host.screen() + ", native text view '" + loading.getText() + "'");
        assertTrue(host.state() instanceof LoadingState);

        // The negative answer still leads to the main menu a second later, with the loading text
        // detached, the ad view visible and at least one draw call made.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        System.out.println("start: chose " + form.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        host.seconds(1);

        System.out.println("start: screen " + host.screen());
        assertTrue(host.state() instanceof MainMenuState);
        assertEquals("MainMenuState [Play, More Games, Contact, Exit]", host.screen());
        assertNull(loading.getParent());
        assertEquals(View.VISIBLE, view(host, AdView.class).getVisibility());
        assertTrue(host.gl.drawCalls > 0);

        host.stop();
        // The dialog record is cleared so that a null latest dialog shows the second start raised
        // none.
        ShadowAlertDialog.reset();
        AppHost second = new AppHost().start();
        second.seconds(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(second.state() instanceof MainMenuState);
        // The second start is counted as the second run.
        assertEquals(2, second.app().getPreferencesManager().getTimesRun());
        assertFalse(second.activity.isFinishing());
    }
}
