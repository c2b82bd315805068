// Stand-in for the cocos2d engine (not served here): runs its actions one after another. Each is
// started when reached and ends with update(1), zero-length ones included.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Progress t becomes seconds, and each action whose end has passed gets update(1) and stop before
 * the next one starts. With parts of 1 s and 2 s, t=0.5 gives 1.5 s, so the second part gets
 * update(0.25).
 */
public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int current;
    private float currentStart;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(totalDuration(actions));
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    private static float totalDuration(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction action : actions) {
            d += action.getDuration();
        }
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = -1;
        currentStart = 0;
    }

    @Override
    public void update(float t) {
        float now = t * getDuration();
        while (current < actions.length) {
            if (current >= 0) {
                CCFiniteTimeAction action = actions[current];
                float end = currentStart + action.getDuration();
                if (now < end && t < 1) {
                    action.update((now - currentStart) / action.getDuration());
                    return;
                }
                action.update(1);
                action.stop();
                currentStart = end;
            }
            current++;
            if (current < actions.length) {
                actions[current].start(target);
            }
        }
    }
}
