// Stand-in for the cocos2d engine (not served here): changes the opacity of an RGBA node.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeTo extends CCIntervalAction {
    private final int toOpacity;
    private int fromOpacity;

    protected CCFadeTo(float duration, int opacity) {
        super(duration);
        toOpacity = opacity;
    }

    public static CCFadeTo action(float duration, int opacity) {
        return new CCFadeTo(duration, opacity);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        fromOpacity = ((CCRGBAProtocol) aTarget).getOpacity();
    }

    /**
     * Rounds to nearest; cocos2d truncates, so midway opacities can differ by one.
     */
    @Override
    public void update(float t) {
        ((CCRGBAProtocol) target).setOpacity(Math.round(fromOpacity + (toOpacity - fromOpacity) * t));
    }
}
