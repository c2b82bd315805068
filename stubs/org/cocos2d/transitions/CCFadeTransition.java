// Stand-in for the cocos2d engine (not served here): a fade into a new scene. The director keeps
// the old scene for the duration, then runs the new one; nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;

    protected CCFadeTransition(float duration, CCScene inScene) {
        this.duration = duration;
        this.inScene = inScene;
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    /** As transition: nothing is drawn here, so the two fades are the same. */
    public static CCFadeTransition transition_2(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    public float getDuration() {
        return duration;
    }

    public CCScene getInScene() {
        return inScene;
    }
}
