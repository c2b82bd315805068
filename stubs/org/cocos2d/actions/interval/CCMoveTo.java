// Stand-in for the cocos2d engine (not served here): moves its node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Records the node's position on start, then moves it linearly toward the end point as progress t
 * runs from 0 to 1.
 */
public class CCMoveTo extends CCIntervalAction {
    protected CGPoint startPosition;
    protected CGPoint endPosition;

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        endPosition = position;
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t,
                startPosition.y + (endPosition.y - startPosition.y) * t);
    }
}
