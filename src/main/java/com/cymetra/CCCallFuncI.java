/*
 * Instant action that calls a named method on a target with one int fixed at creation. int.class
 * is given as the parameter type, and any exception from the call is swallowed silently.
 */
package com.cymetra;

import org.cocos2d.actions.instant.CCCallFunc;

public class CCCallFuncI extends CCCallFunc {
	int value;
	
	protected CCCallFuncI(Object target, String selector, int newValue) {
		super(target, selector, new Class[] { int.class });
		value = newValue;
	}
	
	public static CCCallFuncI action(Object target, String selector, int newValue) {
		return new CCCallFuncI(target, selector, newValue);
	}
	
	@Override
	public void execute() {
		try {
			invocation.invoke(targetCallback, value);
		} catch (Exception ex) {
		}
	}
}
