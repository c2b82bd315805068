// Stand-in for the cocos2d engine (not served here): calls a public method on a target when it
// starts, as a sequence reaches it.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
    protected Object targetCallback;
    protected Method invocation;

    protected CCCallFunc(Object target, String selector, Class<?>[] parameterTypes) {
        targetCallback = target;
        try {
            invocation = target.getClass().getMethod(selector, parameterTypes);
            invocation.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector, new Class<?>[0]);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        execute();
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void step(float dt) {
    }

    public void execute() {
        try {
            invocation.invoke(targetCallback);
        } catch (InvocationTargetException e) {
            // A failure in the called method throws here; cocos2d-android prints the stack trace
            // and goes on.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
