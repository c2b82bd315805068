// Stand-in for the cocos2d engine (not served here): something a node runs over time. The
// director steps it on every tick until it is done, then stops it.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
    }

    public abstract boolean isDone();

    /** Moves on by dt seconds. */
    public abstract void step(float dt);

    /** Shows progress t, from 0 to 1. */
    public void update(float t) {
    }
}
