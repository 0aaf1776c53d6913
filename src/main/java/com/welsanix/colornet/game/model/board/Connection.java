/*
 * Pairs two fields; the renderer draws a line between them.
 */
package com.welsanix.colornet.game.model.board;

public class Connection {

    public Field first;
    public Field second;
    public State state;

}
