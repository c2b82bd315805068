/*
 * Wraps a SingleGameLayer built for the given game type. The setters pass role and difficulty
 * straight to that layer. After the enter transition it sets the starting game state and makes
 * sure the main background track is playing.
 */
package com.cymetra;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SingleGameScene extends CCScene
{
	SingleGameLayer _mainLayer;
	int mainPlayer;
	int difficulty;
	
	public SingleGameScene(int newGameType)
	{
		_mainLayer = new SingleGameLayer(newGameType);
		addChild(_mainLayer);
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
		
		// Set here, after the fade-in has finished, rather than in the constructor.
		_mainLayer.setCurState(GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal());
		
		if (GameManager.getInstance().curBgm.equalsIgnoreCase("main.mp3") == false)
		{
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(
					CCDirector.sharedDirector().getActivity(), R.raw.main, true);
			GameManager.getInstance().curBgm = "main.mp3";
		}
	}
	
	public void setDifficulty(int newDifficulty)
	{
		// Forwarded to the layer at once, so it can be called any time after construction.
		_mainLayer.setDifficulty(newDifficulty);
	}
	
	public void setMainPlayer(int playerRole)
	{
		_mainLayer.setMainPlayer(playerRole);
	}
}
