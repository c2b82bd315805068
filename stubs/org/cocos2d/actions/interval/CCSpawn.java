// Stand-in for the cocos2d engine (not served here): runs its actions together, as long as the
// longest of them.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Every child gets its progress from the same elapsed seconds, capped at 1. With children of 1 s
 * and 2 s, t=0.25 gives 0.5 s, so they get updates of 0.5 and 0.25.
 */
public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(longestDuration(actions));
        this.actions = actions;
    }

    public static CCSpawn actions(CCFiniteTimeAction... actions) {
        return new CCSpawn(actions);
    }

    private static float longestDuration(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction action : actions) {
            d = Math.max(d, action.getDuration());
        }
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (CCFiniteTimeAction action : actions) {
            action.start(aTarget);
        }
    }

    @Override
    public void stop() {
        for (CCFiniteTimeAction action : actions) {
            action.stop();
        }
        super.stop();
    }

    @Override
    public void update(float t) {
        float now = t * getDuration();
        for (CCFiniteTimeAction action : actions) {
            action.update(action.getDuration() == 0 ? 1 : Math.min(1, now / action.getDuration()));
        }
    }
}
