// Stand-in for the game center's exit callback type.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
