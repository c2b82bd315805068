/*
 * Process-wide singleton that holds the screen metrics, the HD flag, the ad and the game's state
 * enums. Its helper methods read fields that CymeTraActivity.onCreate writes once. Called before
 * that, they see Java defaults: false for isHD and zero scale factors, so names stay unchanged and
 * every scaled value is 0. Later, isAdAvailable is changed only by the ad listener callbacks.
 */
package com.cymetra;

import com.google.ads.AdView;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Single shared holder of screen metrics, ad state and the current music name, filled in by
 * CymeTraActivity.onCreate.
 */
public class GameManager {
    
    protected GameManager() {
    }
    
    public enum kGameState {

        kGameStateSelectSheep,
        kGameStateSelectSheepTarget,
        kGameStateSelectCoyoteTarget,
        kGameStateAnimating,
        kGameStateWinLeft,
        kGameStateWinRight,
        kGameStateDraw
        
    }

    public enum kSpotState {
        kSpotStateEmpty,
        kSpotStateFilled1,
        kSpotStateFilled2,
        kSpotStateAvailable
    }
    
    public enum kDifficultyMode {
        kDifficultyModeBeginner,
        kDifficultyModeIntermediate,
        kDifficultyModeAdvanced
    }

    public enum kPlayerType {
        kPlayerType1,
        kPlayerType2
    }

    public enum kGameType {
        kGameTypeSingle,
        kGameTypePassAndPlay
    }

    public enum kPieceState {
        kPieceStateAlive,
        kPieceStateDead
    }
    
    public static synchronized GameManager getInstance() {
        // synchronized, so two first calls at the same time still create only one instance.
        if (mInstance == null) mInstance = new GameManager();
        return mInstance;
    }

    private static GameManager mInstance = null;
    
    // "name.ext" becomes "name-hd.ext" on HD screens
    public String getFileName(String baseName) {
    	
    	// "-hd" goes before the last dot, or at the end of a name with none. For example, on HD
    	// "bg.png" becomes "bg-hd.png".
    	int dot = baseName.lastIndexOf('.');
    	
    	return (isHD) ? new StringBuilder(baseName).insert(dot < 0 ? baseName.length() : dot, "-hd").toString() : baseName;
    }
    
    public float makeHDX(float origFloat) {
    	// For example, on an HD screen with scaleFactorX 1.125 and scaleRatio 1, an input of 10
    	// gives 10 * 1.125 * 2 * 1 = 22.5. On a 320 x 480 screen, both factors are 1, so the input
    	// comes back unchanged.
    	return origFloat * scaleFactorX * ((isHD) ? 2.0f : 1) * scaleRatio;
    }
    
    public float makeHDY(float origFloat) {
    	return origFloat * scaleFactorY * ((isHD) ? 2.0f : 1) * scaleRatio;
    }
    
    public float makeHDD(float origFloat) {
    	// Since scaleFactorDefault is set equal to scaleFactorX, this currently matches makeHDX
    	// and scales by width.
    	return origFloat * scaleFactorDefault * ((isHD) ? 2.0f : 1) * scaleRatio;
    }

    public String toS(int origInt) {
    	return String.valueOf(origInt);
    }
    
    public String toS(CGPoint origPoint) {
    	// Formats the point as "x:y", with each coordinate printed as a float.
    	return origPoint.x + ":" + origPoint.y;
    }
    
    // random integer in [min, max]
    public int RAND_INT_RANGE(final int min, final int max) {
        // Math.random is in [0, 1); for min 1 and max 6 it is scaled to [0, 6), truncated to 0 to
        // 5 and shifted to 1 to 6, so both ends are included.
        return (int) (Math.random() * (max - min + 1)) + min;
    }
    
    public int screenWidth;
    public int screenHeight;
    public boolean isHD;
    public CGSize winSize;
    public float scaleFactorX;
    public float scaleFactorY;
    public float scaleFactorDefault;
    public float scaleRatio;
    /**
     * Written from the ad listener callbacks, not from game code.
     */
    public boolean isAdAvailable;
    public CGSize adSize;
    public AdView ad;
    public String curBgm;
}
