/*
 * Layer base that exposes the class-wide screen metrics from GameManager and treats its direct
 * children as one group for opacity and touch. Setting the opacity fans out to children that
 * support it, and reading it reports the most transparent of them. Color calls are accepted but
 * have no effect. Turning touch on or off reaches nested layers through each child layer's own
 * setIsTouchEnabled.
 */
package com.cymetra;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLayerCustom extends CCLayer implements CCRGBAProtocol {
	
	/**
	 * These static finals are copied once, when the class loads. CymeTraActivity.onCreate must
	 * fill GameManager before any subclass is first used.
	 */
	protected static final GameManager gm = GameManager.getInstance();
	
	protected static final CGSize winSize = gm.winSize;
	
	protected static final float scaleFactorX = gm.scaleFactorX;
	protected static final float scaleFactorY = gm.scaleFactorY;
	protected static final float scaleFactorDefault = gm.scaleFactorDefault;
	protected static final float scaleRatio = gm.scaleRatio;
	
	/**
	 * Screen centre in points; for example, a 720 x 1280 winSize gives a centre of 360, 640.
	 */
	protected static final float screenCenterX = winSize.width / 2.0f;
	protected static final float screenCenterY = winSize.height / 2.0f;
	
public void setOpacity(int value) {
		
		// Only direct children are set; a child that is itself a CCLayerCustom passes the value on
		// to its own children.
		for (int i = 0; i < children_.size(); i++) {
			CCNode child = children_.get(i);
			if (child instanceof CCRGBAProtocol) {
				((CCRGBAProtocol) child).setOpacity(value);
			}
		}
		
	}

	public boolean doesOpacityModifyRGB() {
		return false;
	}

	// lowest opacity among the children
	public int getOpacity() {
		
		// Starts at 255, so a layer with no opacity-capable children reports full opacity.
		int opa = 255;
		
		for (int i = 0; i < children_.size(); i++) {
			CCNode child = children_.get(i);
			if (child instanceof CCRGBAProtocol) {
				opa = Math.min(opa, ((CCRGBAProtocol) child).getOpacity());
			}
		}
		
		return opa;
	}

	public ccColor3B getColor() {
		// The layer has no color of its own, so callers must handle null.
		return null;
	}

	public void setColor(ccColor3B color) {

	}

	public void setOpacityModifyRGB(boolean modifyRGB) {

	}
	
	@Override
	public void setIsTouchEnabled(boolean value) {
		
		super.setIsTouchEnabled(value);
		
		// Runs after the layer's own flag is set, so the layer and its child layers end up with
		// the same value.
		for (int i = 0; i < children_.size(); i++) {
			CCNode child = children_.get(i);
			if (child instanceof CCLayer) {
				((CCLayer) child).setIsTouchEnabled(value);
			}
		}
	}
}
