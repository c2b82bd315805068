// Stand-in for the cocos2d engine (not served here): backs off a little, then runs to the end.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackIn extends CCEaseAction {
    protected CCEaseBackIn(CCIntervalAction action) {
        super(action);
    }

    public static CCEaseBackIn action(CCIntervalAction action) {
        return new CCEaseBackIn(action);
    }

    @Override
    public void update(float t) {
        float overshoot = 1.70158f;
        other.update(t * t * ((overshoot + 1) * t - overshoot));
    }
}
