// Stand-in for the cocos2d engine (not served here): scales its node to a scale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Records both start scales on start, then moves each linearly toward the single end scale as
 * progress t rises.
 */
public class CCScaleTo extends CCIntervalAction {
    private final float endScale;
    private float startScaleX, startScaleY;

    protected CCScaleTo(float duration, float scale) {
        super(duration);
        endScale = scale;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startScaleX = aTarget.getScaleX();
        startScaleY = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startScaleX + (endScale - startScaleX) * t);
        target.setScaleY(startScaleY + (endScale - startScaleY) * t);
    }
}
