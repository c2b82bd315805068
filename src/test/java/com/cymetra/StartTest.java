package com.cymetra;

import static org.junit.Assert.assertEquals;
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
}
