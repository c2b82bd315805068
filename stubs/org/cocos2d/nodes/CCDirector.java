// Stand-in for the cocos2d engine (not served here): the director. It keeps the running scene,
// ticks on the main thread's looper to run the actions of that scene's nodes, ends fade
// transitions and hands touches to the scene's layers. Nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector sharedDirector;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        public void run() {
            mainLoop();
        }
    };
    private View view;
    private long intervalMillis;
    private long lastTick;
    private CCScene runningScene;
    private CCScene nextScene;
    private float transitionLeft;
    private CCLayer touchedLayer;

    public static CCDirector sharedDirector() {
        if (sharedDirector == null) {
            sharedDirector = new CCDirector();
        }
        return sharedDirector;
    }

    public void attachInView(View view) {
        this.view = view;
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /** The display's size in pixels. */
    public CGSize winSize() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** Nothing is drawn, so the orientation changes nothing here. */
    public void setDeviceOrientation(int orientation) {
    }

    public void setAnimationInterval(double seconds) {
        intervalMillis = Math.max(1, (long) (seconds * 1000));
        resume();
    }

    public CGPoint convertToGL(CGPoint uiPoint) {
        return CGPoint.make(uiPoint.x, winSize().height - uiPoint.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        nextScene = null;
        setScene(scene);
    }

    /** A fade transition keeps the old scene for its duration, then runs the new one. */
    public void replaceScene(CCScene scene) {
        if (scene instanceof CCFadeTransition) {
            nextScene = ((CCFadeTransition) scene).getInScene();
            transitionLeft = ((CCFadeTransition) scene).getDuration();
        } else {
            runWithScene(scene);
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void resume() {
        pause();
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, intervalMillis);
    }

    public void end() {
        pause();
        if (runningScene != null) {
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
    }

    /**
     * A touch down goes to the touch enabled layers of the running scene, topmost first, until
     * one takes it; the touch up goes to the layer that took it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedLayer = null;
            List<CCNode> nodes = nodesOf(runningScene);
            for (int i = nodes.size() - 1; i >= 0 && touchedLayer == null; i--) {
                if (nodes.get(i) instanceof CCLayer) {
                    CCLayer layer = (CCLayer) nodes.get(i);
                    if (layer.isTouchEnabled() && layer.ccTouchesBegan(event)) {
                        touchedLayer = layer;
                    }
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touchedLayer != null) {
            CCLayer layer = touchedLayer;
            touchedLayer = null;
            layer.ccTouchesEnded(event);
        }
        return true;
    }

    private void setScene(CCScene scene) {
        if (runningScene != null && runningScene != scene) {
            runningScene.cleanup();
        }
        runningScene = scene;
        scene.onEnterTransitionDidFinish();
    }

    private static List<CCNode> nodesOf(CCNode scene) {
        return scene == null ? new ArrayList<CCNode>() : scene.subtree(new ArrayList<CCNode>());
    }

    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTick) / 1000f;
        lastTick = now;
        if (nextScene != null) {
            transitionLeft -= dt;
            if (transitionLeft <= 0) {
                runWithScene(nextScene);
            }
        }
        for (CCNode node : nodesOf(runningScene)) {
            node.stepActions(dt);
        }
        handler.postDelayed(tick, intervalMillis);
    }
}
