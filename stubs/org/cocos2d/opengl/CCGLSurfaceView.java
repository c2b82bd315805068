// Stand-in for the cocos2d engine (not served here): the view the engine draws into. Nothing is
// drawn; its touches go to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCDirector.sharedDirector().onTouchEvent(event);
    }
}
