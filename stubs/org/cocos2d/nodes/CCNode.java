// Stand-in for the cocos2d engine (not served here): a node of the scene tree. Nothing is drawn;
// the node keeps its place, scale and visibility, and runs its actions when the director ticks.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    protected List<CCNode> children_ = new ArrayList<CCNode>();
    private CCNode parent;
    private int tag;
    private CGPoint position = CGPoint.make(0, 0);
    private CGPoint anchorPoint = CGPoint.make(0.5f, 0.5f);
    private CGSize contentSize = CGSize.make(0, 0);
    private float scaleX = 1, scaleY = 1;
    private boolean visible = true;
    private boolean paused;
    private final List<CCAction> actions = new ArrayList<CCAction>();

    public void addChild(CCNode child) {
        child.parent = this;
        children_.add(child);
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.children_.remove(this);
            parent = null;
        }
        if (cleanup) {
            cleanup();
        }
    }

    /** Stops the actions of this node and of everything below it. */
    public void cleanup() {
        stopAllActions();
        for (CCNode child : children_) {
            child.cleanup();
        }
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CGPoint getPosition() {
        return position;
    }

    public void setPosition(CGPoint pos) {
        position = CGPoint.make(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.make(x, y);
    }

    /** A point given relative to this node's position, on the screen through its parents' positions. */
    public CGPoint convertToWorldSpace(float x, float y) {
        for (CCNode n = this; n != null; n = n.parent) {
            x += n.position.x;
            y += n.position.y;
        }
        return CGPoint.make(x, y);
    }

    public CGPoint getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.make(x, y);
    }

    /** Nothing is drawn here, so where the anchor sits inside a parent changes nothing. */
    public void setRelativeAnchorPoint(boolean relative) {
    }

    public CGSize getContentSize() {
        return contentSize;
    }

    public void setContentSize(CGSize size) {
        contentSize = size;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public CCAction runAction(CCAction action) {
        action.start(this);
        actions.add(action);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    public void pauseSchedulerAndActions() {
        paused = true;
    }

    public void resumeSchedulerAndActions() {
        paused = false;
    }

    public void onEnterTransitionDidFinish() {
    }

    /** One director tick: every action of this node moves on by dt seconds; finished ones end. */
    void stepActions(float dt) {
        if (paused) {
            return;
        }
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(action)) {
                continue;
            }
            action.step(dt);
            if (action.isDone() && actions.remove(action)) {
                action.stop();
            }
        }
    }

    /** This node and all below it, parents before children, earlier children first. */
    List<CCNode> subtree(List<CCNode> into) {
        into.add(this);
        for (CCNode child : new ArrayList<CCNode>(children_)) {
            child.subtree(into);
        }
        return into;
    }
}
