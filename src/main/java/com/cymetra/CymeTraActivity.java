/*
 * Sets up the full-screen game window: it attaches the cocos2d director to an OpenGL view, works
 * out screen size, HD mode and scale factors into GameManager, places a hidden banner ad over the
 * view, preloads the sound effects and then starts the main menu scene. The lifecycle callbacks
 * pause, resume and end both the sound engine and the director. setAdVisibility sends visibility
 * changes through a Handler, so the ad view is only changed on the thread that built the activity.
 */
package com.cymetra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

public class CymeTraActivity extends Activity {
    protected CCGLSurfaceView _glSurfaceView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("Ori", "ori");
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       
		// attach the OpenGL view to a main window.
		_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(_glSurfaceView);

		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(1);
		// One frame every sixtieth of a second.
		CCDirector.sharedDirector().setAnimationInterval(1/60f);
		
		int winW = (int) CCDirector.sharedDirector().winSize().width;
		int winH = (int) CCDirector.sharedDirector().winSize().height;
		
		float standardW = 640.0f; // 640 x 960
		float standardH = 960.0f;
		
		// The shorter side becomes the width and the longer side the height, so the metrics
		// describe a portrait screen whatever orientation winSize reports.
		GameManager.getInstance().screenWidth = Math.min(winW, winH);
		GameManager.getInstance().screenHeight = Math.max(winW, winH);
		
		GameManager.getInstance().isHD = true;
		// A screen whose longer side is 480 or less uses the 320 x 480 reference and non-HD
		// assets; anything taller uses 640 x 960 and HD.
		if (GameManager.getInstance().screenHeight <= 480.0) {
			standardW = 320.0f; // 320 x 480
			standardH = 480.0f;
			GameManager.getInstance().isHD = false;
		}
		
		GameManager.getInstance().winSize = CGSize.make(GameManager.getInstance().screenWidth, GameManager.getInstance().screenHeight);
		
		// For example, 720 x 1280 against 640 x 960 gives scaleFactorX 1.125 and scaleFactorY
		// about 1.333.
		GameManager.getInstance().scaleFactorX = GameManager.getInstance().screenWidth / standardW;
		GameManager.getInstance().scaleFactorY = GameManager.getInstance().screenHeight / standardH;
		// The screen's height-to-width ratio is divided by the reference ratio of 1.5 and capped
		// at 1. For 720 x 1280 this gives 1.78 / 1.5, about 1.19, so it becomes 1. For 768 x 1024
		// it gives 1.33 / 1.5, about 0.89, which shrinks content on screens wider than the
		// reference.
		GameManager.getInstance().scaleRatio = Math.min(1.0f, (GameManager.getInstance().winSize.height / GameManager.getInstance().winSize.width) / (standardH / standardW));
		GameManager.getInstance().scaleFactorDefault = GameManager.getInstance().scaleFactorX;
		
		GameManager.getInstance().curBgm = "";
		
		GameManager.getInstance().isAdAvailable = false;
		// The banner is scaled to span the full screen width; a 320 x 50 banner on a 720-wide
		// screen scales by 2.25 to 720 x 112.5.
		float adSizeScale = GameManager.getInstance().winSize.width / AdSize.BANNER.getWidth();
		GameManager.getInstance().adSize = CGSize.make(adSizeScale * AdSize.BANNER.getWidth(), adSizeScale * AdSize.BANNER.getHeight());
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP;
		
		GameManager.getInstance().ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		
		// Register an AdListener
		
		GameManager.getInstance().ad.setAdListener(new AdListener() {
				
			public void onReceiveAd(Ad ad) {
				// The listener callbacks only flip isAdAvailable; showing or hiding the view is
				// left to setAdVisibility.
				GameManager.getInstance().isAdAvailable = true;
			}
			
			public void onPresentScreen(Ad ad) {
				
			}
			
			public void onLeaveApplication(Ad ad) {
				
			}
			
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				GameManager.getInstance().isAdAvailable = false;
			}
			
			public void onDismissScreen(Ad ad) {
				
			}
				
				
			});
		
		addContentView(GameManager.getInstance().ad, lp);
		// Stays hidden until setAdVisibility is called, although the first request below is sent
		// right away.
		GameManager.getInstance().ad.setVisibility(View.GONE);
		
		AdRequest req = new AdRequest();
		GameManager.getInstance().ad.loadAd(req);
		
		// Loading these up front lets menus and game play call playEffect without a load delay.
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.button);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.jump);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.piece);
		SoundEngine.sharedEngine().preloadEffect(this, R.raw.finish);
		
		// This must stay after the GameManager setup, because CCLayerCustom copies those values
		// into static finals when it is first loaded.
		MainMenuScene mainMenuScene = new MainMenuScene();
		CCDirector.sharedDirector().runWithScene(mainMenuScene);
    }
    
    @Override
    public void onStart() {
    	Log.d("Strt", "Start");
    	super.onStart();
    }

    @Override
    public void onPause() {
    	Log.d("Paus", "Pause");
        super.onPause();
        // Sound and director are paused together, so no frames or effects run while the activity
        // is in the background.
        SoundEngine.sharedEngine().pauseSound();
        CCDirector.sharedDirector().pause();
    }

    @Override
    public void onResume() {
    	Log.d("Res", "Resum");
        super.onResume();
        SoundEngine.sharedEngine().resumeSound();
        CCDirector.sharedDirector().resume();
    }
    
    @Override
    public void onStop() {
    	Log.d("Stp", "Stop");
    	super.onStop();
    }

    @Override
    public void onDestroy() {
        SoundEngine.sharedEngine().pauseSound();
        // Ends the director before the activity is torn down.
        CCDirector.sharedDirector().end();
        super.onDestroy();
    }
    
    // applies the ad visibility on the UI thread; a hidden ad gets a fresh request
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                GameManager.getInstance().ad.setVisibility(msg.what); 
                if (msg.what == View.GONE) {
                	GameManager.getInstance().ad.loadAd(new AdRequest());
                }
        }
    };
    
    /**
     * value is a View visibility constant carried as the message's what field; the short-lived
     * thread only posts it, so any thread may call this.
     */
    public void setAdVisibility(final int value) {
            new Thread() {
                    public void run() {
                            handler.sendEmptyMessage(value);
                    }
            }.start();
    }
}
