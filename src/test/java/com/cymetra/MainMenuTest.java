/*
 * Checks the main menu's steps through real taps and clock time: the fade to the difficulty step
 * and back, the sound on a button, and paging through the how-to-play layer. Menus come from
 * AppDriver.menu by index, and the title is the layer's first CCLabel.
 */
package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    AppDriver app;
    MainMenuLayer layer;
    /**
     * Indexes 0, 2 and 3 are the main, difficulty and back menus; the role menu at index 1 is not
     * used here.
     */
    CCMenuCustom mainMenu, difficultyMenu, backMenu;
    CCLabel title;

    @Before
    public void start() {
        app = new AppDriver();
        layer = ((MainMenuScene) AppDriver.scene())._mainLayer;
        mainMenu = AppDriver.menu(0);
        difficultyMenu = AppDriver.menu(2);
        backMenu = AppDriver.menu(3);
        title = AppDriver.childrenOf(layer, CCLabel.class).get(0);
    }

    static CCMenuItem item(CCMenuCustom menu, int i) {
        return (CCMenuItem) menu.getChildren().get(i);
    }

    static CCNode picture(CCNode help) {
        for (CCNode child : help.getChildren()) {
            // Labels are skipped because they can also pass the CCSprite test; returns null if
            // only labels are found.
            if (child instanceof CCSprite && !(child instanceof CCLabel)) {
                return child;
            }
        }
        return null;
    }

    void openDifficultyStep() {
        // The count before the tap shows that exactly one button sound is played.
        int played = SoundEngine.sharedEngine().getEffectsPlayed();
        app.tap(item(mainMenu, 0));
        assertEquals(played + 1, SoundEngine.sharedEngine().getEffectsPlayed());
        assertEquals(R.raw.button, SoundEngine.sharedEngine().getLastEffect());
        AppDriver.idle(100);
        // A second tap, on pass and play, 100 ms into the fade must not start a game: after 900 ms
        // the scene is still the menu.
        app.tap(item(mainMenu, 1));
        AppDriver.idle(900);
        assertTrue(AppDriver.scene() instanceof MainMenuScene);
        assertFalse(mainMenu.isTouchEnabled());
    }

    @Test
    public void singlePlayerFadesInTheDifficultyStep() {
        int played = SoundEngine.sharedEngine().getEffectsPlayed();
        // A tap near the lower left corner hits no item: no sound plays and the difficulty menu
        // stays hidden.
        app.tap(5, 5);
        AppDriver.idle(1000);
        assertEquals(played, SoundEngine.sharedEngine().getEffectsPlayed());
        assertEquals(0, difficultyMenu.getOpacity());
        openDifficultyStep();
        assertEquals(0, mainMenu.getOpacity());
        assertEquals(255, difficultyMenu.getOpacity());
        assertEquals(255, backMenu.getOpacity());
        assertEquals(255, title.getOpacity());
        assertEquals("Choose Difficulty Level", title.getString());
        assertTrue(difficultyMenu.isTouchEnabled());
        assertTrue(backMenu.isTouchEnabled());
    }

    @Test
    public void backReturnsToTheMainMenu() {
        openDifficultyStep();
        app.tap(item(backMenu, 0));
        AppDriver.idle(1000);
        assertEquals(255, mainMenu.getOpacity());
        assertEquals(0, difficultyMenu.getOpacity());
        assertEquals(0, backMenu.getOpacity());
        assertEquals(0, title.getOpacity());
        assertFalse(difficultyMenu.isTouchEnabled());
        assertTrue(mainMenu.isTouchEnabled());
        // Reopening after back shows that the step can be entered again.
        openDifficultyStep();
        assertEquals(255, difficultyMenu.getOpacity());
    }

    @Test
    public void howToPlayPagesThroughFourTopicsAndCloses() {
        app.tap(item(mainMenu, 2));
        AppDriver.idle(1000);
        // The help opens as the layer's only CCLayerCustom child.
        CCLayerCustom help = AppDriver.childrenOf(layer, CCLayerCustom.class).get(0);
        assertFalse(mainMenu.isTouchEnabled());
        CCLabel helpTitle = AppDriver.childrenOf(help, CCLabel.class).get(0);
        CCMenuCustom helpMenu = AppDriver.childrenOf(help, CCMenuCustom.class).get(0);
        CCMenuItem prev = item(helpMenu, 0), close = item(helpMenu, 1), next = item(helpMenu, 2);
        assertEquals("Game Modes", helpTitle.getString());
        assertEquals(255, helpTitle.getOpacity());
        // Prev is hidden on the first page, and next is hidden on the last page.
        assertFalse(prev.getVisible());
        String[] titles = { "Game Modes", "Game Rules - 1", "Game Rules - 2", "Game Rules - 3" };
        for (int page = 1; page < 4; page++) {
            app.tap(next);
            AppDriver.idle(500);
            assertEquals(titles[page], helpTitle.getString());
            assertTrue(prev.getVisible());
            if (page == 1) {
                List<CCLabel> texts = AppDriver.childrenOf(help, CCLabel.class);
                // Two text labels take turns on a page; whichever is at 255 is the one shown.
                CCLabel shown = texts.get(1).getOpacity() == 255 ? texts.get(1) : texts.get(2);
                assertTrue(shown.getString().startsWith("In the beginning"));
                // The picture is 200 wide in the default, non-HD art.
                assertEquals(200, picture(help).getContentSize().width, 0);
            }
        }
        assertFalse(next.getVisible());
        app.tap(prev);
        AppDriver.idle(500);
        assertEquals("Game Rules - 2", helpTitle.getString());
        assertTrue(next.getVisible());
        app.tap(close);
        // 1500 ms lets the help close and be removed from the layer.
        AppDriver.idle(1500);
        assertTrue(AppDriver.childrenOf(layer, CCLayerCustom.class).isEmpty());
        assertTrue(mainMenu.isTouchEnabled());
        assertEquals(255, mainMenu.getOpacity());
        app.tap(item(mainMenu, 2));
        AppDriver.idle(1000);
        // A reopened help starts again at its first page.
        help = AppDriver.childrenOf(layer, CCLayerCustom.class).get(0);
        assertEquals("Game Modes", AppDriver.childrenOf(help, CCLabel.class).get(0).getString());
    }
}
