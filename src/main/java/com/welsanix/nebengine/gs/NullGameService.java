/*
 * Implements every GameService method as a no-op: isSigned and isSigningIn always return false,
 * and each other method returns at once without reading its arguments.
 */
package com.welsanix.nebengine.gs;

public class NullGameService implements GameService {
    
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
    
    /**
     * The listener is never called, so a caller waiting on onSuccess or onFail gets neither.
     */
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
