/*
 * Wraps a finite action so that it always runs on a node fixed at creation, not on the node that
 * runs the wrapper. The wrapper copies the inner action's duration, so the progress value each
 * update receives maps one to one onto the inner action. start, stop and update are passed
 * straight through to the inner action.
 */
package com.cymetra;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCActionTargeted extends CCIntervalAction {
	CCFiniteTimeAction action;
	CCNode target;
	
	/**
	 * Leaves action and target null, so this form only serves subclasses that set both before
	 * start.
	 */
	protected CCActionTargeted(float d) {
		super(d);
	}
	
	protected CCActionTargeted(CCNode newTarget, CCFiniteTimeAction newAction) {
		super (newAction.getDuration());
		action = newAction;
		target = newTarget;
	}
	
	public static CCActionTargeted action(CCNode newTarget, CCFiniteTimeAction newAction) {
		return new CCActionTargeted(newTarget, newAction);
	}
	
	// runs on the stored target instead of the one passed in
	@Override
    public void start(CCNode aTarget) {
    	super.start(target);
    	action.start(target);
    }
    
    @Override
    public void stop() {
    	action.stop();
    	super.stop();
    }
    
    @Override
    public void update(float t) {
        // Because the durations match, t is passed through unscaled; for example, t = 0.5 is
        // halfway through both actions.
        action.update(t);
    }
}
