/*
 * Declares the game-service contract: sign-in state queries, start and sign-in with a SignListener
 * callback, achievement and score submission, achievement and leaderboard screens, and text
 * sharing.
 */
package com.welsanix.nebengine.gs;

public interface GameService {
    boolean isSigned();
    boolean isSigningIn();
    
    void start();
    void signIn(SignListener listener);
    void signOut();
    void startAndSignIn(SignListener listener);
    void submitAchievement(String achievementId);
    void submitScore(String leaderboardId, int score);
    
    void showAchievements();
    void showLeaderboards();
    void showLeaderboard(String leaderboardId);
    
    void share(String subject, String text);
}
