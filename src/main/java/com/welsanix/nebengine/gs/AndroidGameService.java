/*
 * Implements GameService for Android with no effect: the constructor keeps nothing from the
 * Activity, both state queries return false, and every other method returns at once.
 */
package com.welsanix.nebengine.gs;

import android.app.Activity;

public class AndroidGameService implements GameService {
    
    public AndroidGameService(Activity activity) {
    }
    
    @Override
    public boolean isSigned() {
        return false;
    }
    
    @Override
    public boolean isSigningIn() {
        return false;
    }
    
    @Override
    public void start() {
    }
    
    @Override
    public void signIn(SignListener listener) {
    }

    @Override
    public void signOut() {
    }
    
    @Override
    public void startAndSignIn(SignListener listener) {
    }

    @Override
    public void submitAchievement(String achievementId) {
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void showLeaderboards() {
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
    }

    @Override
    public void share(String subject, String text) {
    }
}
