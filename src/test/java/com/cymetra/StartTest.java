package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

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
        MainMenuLayer layer = ((MainMenuScene) AppDriver.scene())._mainLayer;
        List<CCMenuCustom> menus = AppDriver.childrenOf(layer, CCMenuCustom.class);
        assertEquals(3, menus.get(0).getChildren().size());
        assertEquals(R.raw.main, SoundEngine.sharedEngine().getMusic());
        assertTrue(SoundEngine.sharedEngine().isLooping());
        assertEquals(320, gm.screenWidth);
        assertEquals(false, gm.isHD);
    }

    @Test
    public void theActivitysLifeReachesSoundAndEngine() {
        AppDriver app = new AppDriver();
        CCMenuCustom mainMenu = AppDriver.childrenOf(((MainMenuScene) AppDriver.scene())._mainLayer,
                CCMenuCustom.class).get(0);
        app.tap(mainMenu.getChildren().get(0));
        AppDriver.idle(100);
        app.controller.pause();
        assertTrue(SoundEngine.sharedEngine().isPaused());
        int opacity = mainMenu.getOpacity();
        AppDriver.idle(500);
        assertEquals(opacity, mainMenu.getOpacity());
        app.controller.resume();
        assertFalse(SoundEngine.sharedEngine().isPaused());
        AppDriver.idle(500);
        assertEquals(0, mainMenu.getOpacity());
        app.controller.pause().stop().destroy();
        assertNull(AppDriver.scene());
    }
}
