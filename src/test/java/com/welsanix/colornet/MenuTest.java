/*
 * Checks the main menu, the contact screen and the rate prompt by tapping labelled buttons through
 * AppHost and reading the intents the activity is asked to start. The tap helper waits a second
 * after each tap so screen changes finish before the next check. The rate-prompt tests reach the
 * prompt in two ways: by solving level twenty and pressing Next, or through ask, which stores
 * twenty solved levels and calls the rate asker directly. Between runs the asked date is forgotten
 * and the host restarted so the prompt can appear again.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.menu.AskForRateMenuState;
import com.welsanix.colornet.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2, 10 and 11: the main menu, the contact screen and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static Intent started(AppHost host) {
        // Takes the next intent the activity started, so each call consumes one. That is why every
        // link is checked straight after its own tap.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    static void assertOpens(AppHost host, String uri) {
        Intent intent = started(host);
        // An external page opens as a view intent whose data string must equal the expected
        // address.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    void tap(AppHost host, String text) {
        host.tap(host.find(TextButton.class, text));
        host.seconds(1);
    }

    @Test
    public void menusOpenTheirPagesAndExitLeaves() {
        AppHost host = new AppHost().toMainMenu();
        tap(host, "More Games");
        assertOpens(host, "market://search?q=pub:Sample Studio");

        tap(host, "Contact");
        // The screen text gives the state name followed by its button labels in order.
        assertEquals("ContactMenuState [Twitter, Email, Rate game, Return]", host.screen());
        tap(host, "Twitter");
        assertOpens(host, "https://twitter.com/SampleStudio");
        tap(host, "Email");
        // The email button starts a chooser that wraps a send intent carrying a fixed subject and
        // recipient list.
        Intent chooser = started(host);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Color Net Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(host, "Rate game");
        assertOpens(host, "market://details?id=com.welsanix.colornet");
        tap(host, "Return");
        assertTrue(host.state() instanceof MainMenuState);

        tap(host, "Contact");
        // Back from the contact screen returns to the main menu without finishing the activity.
        // Exit, and Back on the main menu of a fresh host, do finish it.
        host.back();
        host.seconds(1);
        assertTrue(host.state() instanceof MainMenuState);
        assertEquals("MainMenuState [Play, More Games, Contact, Exit]", host.screen());
        assertFalse(host.activity.isFinishing());
        tap(host, "Exit");
        assertTrue(host.activity.isFinishing());

        AppHost again = new AppHost().toMainMenu();
        again.back();
        assertTrue(again.activity.isFinishing());
    }

    @Test
    public void theRatePromptComesAfterTwentyLevelsAndOneSolvedThisSession() {
        AppHost host = new AppHost().toMainMenu();
        // Nineteen levels are stored as solved and level twenty is solved now, making twenty. Next
        // then shows the prompt instead of level 21, and the asked flag is set as soon as the
        // prompt appears.
        PlayTest.markSolved(host.app().getProgressManager(), 19);
        host.openPack("Beginner");
        host.openLevel(20);
        host.solve();
        tap(host, "Next");
        assertTrue(host.state() instanceof AskForRateMenuState);
        assertTrue(host.screen(), host.screen().contains("Do you like this game?"));
        assertTrue(host.app().getPreferencesManager().isRateAsked());

        // Later clears the asked flag and carries on to level 21. Solving that level and pressing
        // Next goes straight to the game, with no second prompt in this session.
        tap(host, "Later");
        assertFalse(host.app().getPreferencesManager().isRateAsked());
        assertEquals(21, host.game().level);
        host.solve();
        tap(host, "Next");
        assertTrue(host.state() instanceof GameState);
    }

    @Test
    public void theRatePromptsAnswersKeepOrForgetTheAsk() throws Exception {
        AppHost host = ask(new AppHost().toMainMenu());
        // Yes opens the app's listing and returns to the main menu with the flag kept, so calling
        // the asker again leaves the menu as it is.
        tap(host, "Yes");
        assertOpens(host, "market://details?id=com.welsanix.colornet");
        assertTrue(host.state() instanceof MainMenuState);
        assertTrue(host.app().getPreferencesManager().isRateAsked());
        host.app().getRateAsker().ask();
        assertTrue(host.state() instanceof MainMenuState);

        // The asked date is forgotten and the host restarted so the next host can be prompted
        // again.
        host.app().getPreferencesManager().forgetRateAskedDate();
        host.stop();
        host = ask(new AppHost().toMainMenu());
        // No also keeps the asked flag set.
        tap(host, "No");
        assertTrue(host.state() instanceof MainMenuState);
        assertTrue(host.app().getPreferencesManager().isRateAsked());

        host.app().getPreferencesManager().forgetRateAskedDate();
        host.stop();
        host = ask(new AppHost().toMainMenu());
        // Back dismisses the prompt and, unlike Yes and No, leaves the flag cleared.
        host.back();
        assertTrue(host.state() instanceof MainMenuState);
        assertFalse(host.app().getPreferencesManager().isRateAsked());
    }

    /** Twenty levels solved, as the app stores them, then the rate asker asks. */
    static AppHost ask(AppHost host) {
        // Twenty is the solved count these tests reach the prompt with; the one second lets the
        // menu change settle.
        PlayTest.markSolved(host.app().getProgressManager(), 20);
        host.app().getRateAsker().ask();
        host.seconds(1);
        assertTrue(host.state() instanceof AskForRateMenuState);
        return host;
    }
}
