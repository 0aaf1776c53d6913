/*
 * Contract that game actors and controllers use to reach the model, the application, the assets,
 * hints and the state transitions.
 */
package com.welsanix.colornet.game;

import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.assets.AssetManager;
import com.welsanix.colornet.game.controller.HintController;
import com.welsanix.colornet.game.model.Game;

public interface IGameState {
	
	Game getGame();
	
	Application getApplication();
	
	AssetManager getAssetManager();

	void popState();
	
	void startGame();
	
	void askForQuit();
	
	HintController getHintController();

}
