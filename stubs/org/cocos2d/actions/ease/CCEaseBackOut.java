// Stand-in for the cocos2d engine (not served here): runs past the end a little, then settles.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackOut extends CCEaseAction {
    protected CCEaseBackOut(CCIntervalAction action) {
        super(action);
    }

    public static CCEaseBackOut action(CCIntervalAction action) {
        return new CCEaseBackOut(action);
    }

    @Override
    public void update(float t) {
        float overshoot = 1.70158f;
        float u = t - 1;
        other.update(u * u * ((overshoot + 1) * u + overshoot) + 1);
    }
}
