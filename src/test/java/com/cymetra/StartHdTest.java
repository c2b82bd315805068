package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen taller than 480 takes the -hd art; it runs in a JVM of its own (see the pom). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp")
public class StartHdTest {
    @Test
    public void startsWithTheHdArtOnATallScreen() {
        AppDriver app = new AppDriver();
        assertTrue(GameManager.getInstance().isHD);
        assertEquals(960, GameManager.getInstance().screenHeight);
        CCMenuCustom mainMenu = AppDriver.menu(0);
        CCNode passAndPlay = mainMenu.getChildren().get(1);
        assertEquals(360, passAndPlay.getContentSize().width, 0);
        app.tap(passAndPlay);
        AppDriver.idle(700);
        assertTrue(AppDriver.scene() instanceof SingleGameScene);
    }
}
