/*
 * Contract for a leaderboard service that can be initialised, enabled and sent scores.
 */
package com.welsanix.nebengine.swarm;

public interface Swarm {

    void init();

    void askForSwarm();

    boolean isEnabled();

    void showLeaderBoards();

    void submitScore(String leaderBoard, int score);
}
