// Stand-in for the cocos2d engine (not served here): moves its node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint delta;

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration, delta);
        this.delta = delta;
    }

    public static CCMoveBy action_3(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        endPosition = CGPoint.make(startPosition.x + delta.x, startPosition.y + delta.y);
    }
}
