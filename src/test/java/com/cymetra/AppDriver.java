package com.cymetra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does and drives it by taps and by the clock. */
class AppDriver {
    final ActivityController<CymeTraActivity> controller;
    final CymeTraActivity activity;

    AppDriver() {
        controller = Robolectric.buildActivity(CymeTraActivity.class).setup();
        activity = controller.get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static CCScene scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    /** Menu i of the main menu layer: main, role, difficulty, back. */
    static CCMenuCustom menu(int i) {
        return childrenOf(((MainMenuScene) scene())._mainLayer, CCMenuCustom.class).get(i);
    }

    /** A tap at a point in the engine's coordinates (origin at the lower left). */
    void tap(float x, float y) {
        View view = activity.findViewById(android.R.id.content);
        float screenY = GameManager.getInstance().winSize.height - y;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, screenY, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A tap on the middle of a node, through its parents' positions. */
    void tap(CCNode node) {
        CGPoint pos = node.convertToWorldSpace(0, 0);
        tap(pos.x, pos.y);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> childrenOf(CCNode node, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (CCNode child : node.getChildren()) {
            if (type.isInstance(child)) {
                found.add((T) child);
            }
        }
        return found;
    }
}
