/*
 * Menu that gates touch input on its own state and plays a click sound. It starts at full opacity,
 * so the opacity check in ccTouchesBegan passes until a fade lowers it to zero. Color and
 * opacity-mode calls are no-ops.
 */
package com.cymetra;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;

public class CCMenuCustom extends CCMenu implements CCRGBAProtocol {

	protected CCMenuCustom(CCMenuItem ... menuItems) {
		super(menuItems);
		setOpacity(255);
	}
	
	// touches are ignored while the menu is disabled, transparent or hidden
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
        return isTouchEnabled_ && getOpacity() != 0 && getVisible() ? super.ccTouchesBegan(event) : false;
    }

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The click sound is one of the effects preloaded in CymeTraActivity; it plays before the
		// menu's own end-of-touch handling runs.
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.button);
		return super.ccTouchesEnded(event);
	}
	
	public boolean doesOpacityModifyRGB() {
		return false;
	}

	public ccColor3B getColor() {
		return null;
	}

	public void setOpacityModifyRGB(boolean modifyRGB) {

	}
}
