/*
 * Shows the rate prompt at most once per session, and only if preferences say it was not asked
 * before and at least 20 levels are solved across all packs. ask() checks the session flag before
 * counting solved levels.
 */
package com.welsanix.colornet.rateasker;

import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.menu.AskForRateMenuState;

public class RateAsker {

    private final Application application;

    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;
        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        int solvedLevels = application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks());
        return solvedLevels >= 20;
    }

    private void askForRate() {
        // Cleared before the menu is pushed, so further ask() calls in this session return early;
        // the stored date is recorded in preferences.
        this.canAskInThisSession = false;
        this.application.getPreferencesManager().rememberRateAskedDate();
        this.application.pushState(new AskForRateMenuState(this.application));
    }

    public void ask() {
        if (!this.canAskInThisSession) {
            return;
        }

        if (!this.isPlayerReady()) {
            return;
        }

        this.askForRate();
    }
}
