/*
 * Starts the app with Robolectric's default screen and checks the first scene, its looping music,
 * the screen size and the hidden banner. It then passes the activity through pause, resume and
 * destroy to see sound and engine follow.
 */
package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheMainMenuWithItsMusic() {
        new AppDriver();
        GameManager gm = GameManager.getInstance();
        assertTrue(AppDriver.scene() instanceof MainMenuScene);
        // The main menu has three items.
        assertEquals(3, AppDriver.menu(0).getChildren().size());
        assertEquals(R.raw.main, SoundEngine.sharedEngine().getMusic());
        assertTrue(SoundEngine.sharedEngine().isLooping());
        // The default qualifiers give a screen 320 wide, which is not HD.
        assertEquals(320, gm.screenWidth);
        assertEquals(false, gm.isHD);
        // The banner starts hidden and no ad is marked as available.
        assertEquals(View.GONE, gm.ad.getVisibility());
        assertFalse(gm.isAdAvailable);
    }

    @Test
    public void theActivitysLifeReachesSoundAndEngine() {
        AppDriver app = new AppDriver();
        CCMenuCustom mainMenu = AppDriver.menu(0);
        app.tap(mainMenu.getChildren().get(0));
        AppDriver.idle(100);
        app.controller.pause();
        // Pausing the activity pauses sound and freezes the fade that the tap started.
        assertTrue(SoundEngine.sharedEngine().isPaused());
        int opacity = mainMenu.getOpacity();
        AppDriver.idle(500);
        assertEquals(opacity, mainMenu.getOpacity());
        app.controller.resume();
        assertFalse(SoundEngine.sharedEngine().isPaused());
        AppDriver.idle(500);
        // After resume the fade runs on to 0.
        assertEquals(0, mainMenu.getOpacity());
        app.controller.pause().stop().destroy();
        // Destroying the activity leaves the director with no running scene.
        assertNull(AppDriver.scene());
    }
}
