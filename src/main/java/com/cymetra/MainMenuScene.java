/*
 * Hosts MainMenuLayer and, once the enter transition ends, starts the looping main background
 * track.
 */
package com.cymetra;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class MainMenuScene extends CCScene
{
	MainMenuLayer _mainLayer;
	
	public MainMenuScene()
	{
		_mainLayer = new MainMenuLayer();
		addChild(_mainLayer);
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
		
		// Comparing the stored track name keeps the music from restarting when the previous scene
		// already played it.
		if (!GameManager.getInstance().curBgm.equalsIgnoreCase("main.mp3"))
		{
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(
					CCDirector.sharedDirector().getActivity(), R.raw.main, true);
			GameManager.getInstance().curBgm = "main.mp3";
		}
	}
}
