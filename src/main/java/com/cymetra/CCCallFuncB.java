/*
 * Instant action that calls a named method on a target with one boolean fixed at creation.
 * boolean.class is given as the parameter type, and any exception from the call is swallowed
 * silently.
 */
package com.cymetra;

import org.cocos2d.actions.instant.CCCallFunc;

public class CCCallFuncB extends CCCallFunc {
	boolean value;
	
	protected CCCallFuncB(Object target, String selector, boolean newValue) {
		super(target, selector, new Class[] { boolean.class });
		value = newValue;
	}
	
	public static CCCallFuncB action(Object target, String selector, boolean newValue) {
		return new CCCallFuncB(target, selector, newValue);
	}
	
	@Override
	public void execute() {
		try {
			invocation.invoke(targetCallback, value);
		} catch (Exception ex) {
		}
	}
}
