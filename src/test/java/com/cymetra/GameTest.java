package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's jobs, from the main menu through play, endings, pause and the activity's life. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    static final int COYOTE_TURN = GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal();
    static final int SHEEP_TURN = GameManager.kGameState.kGameStateSelectSheep.ordinal();
    static final int SHEEP_TARGET = GameManager.kGameState.kGameStateSelectSheepTarget.ordinal();
    static final int AVAILABLE = GameManager.kSpotState.kSpotStateAvailable.ordinal();

    AppDriver app;
    MainMenuLayer menu;

    @Before
    public void start() {
        app = new AppDriver();
        menu = ((MainMenuScene) AppDriver.scene())._mainLayer;
    }

    CCMenuCustom menu(int i) {
        return AppDriver.childrenOf(menu, CCMenuCustom.class).get(i);
    }

    /** Taps an item of a menu, then lets the clock run. */
    void choose(CCMenuCustom from, int item, long millis) {
        app.tap(from.getChildren().get(item));
        AppDriver.idle(millis);
    }

    static SingleGameLayer game() {
        return ((SingleGameScene) AppDriver.scene())._mainLayer;
    }

    void tapSpot(int spot) {
        app.tap(game().spotPosX[spot], game().spotPosY[spot]);
    }

    static int coyoteSpot() {
        return game()._pieces.get(SingleGameLayer.coyoteIdx).getTag();
    }

    static boolean shown(int spot) {
        return game()._spots.get(spot).getVisible();
    }

    SingleGameLayer passAndPlay() {
        choose(menu(0), 1, 700);
        assertEquals(GameManager.kGameType.kGameTypePassAndPlay.ordinal(), game().gameType);
        return game();
    }

    /** Coyote 17 to 22, sheep 20 to 21, then the coyote jumps 22 over 21 to 20. */
    void playToACapture(SingleGameLayer g) {
        assertEquals(COYOTE_TURN, g.curState);
        tapSpot(2);
        assertEquals(17, coyoteSpot());
        for (int spot : new int[] { 12, 16, 18, 22 }) {
            assertTrue(shown(spot));
        }
        tapSpot(22);
        AppDriver.idle(500);
        assertEquals(22, coyoteSpot());
        assertEquals(SHEEP_TURN, g.curState);
        tapSpot(20);
        assertEquals(SHEEP_TARGET, g.curState);
        AppDriver.idle(150);
        assertTrue(g._pieces.get(0).getScaleX() < g.scaleFactorDefault * g.scaleRatio);
        assertTrue(shown(15) && shown(16) && shown(21));
        tapSpot(21);
        assertEquals(R.raw.piece, SoundEngine.sharedEngine().getLastEffect());
        AppDriver.idle(500);
        assertEquals(21, g._pieces.get(0).getTag());
        assertEquals(COYOTE_TURN, g.curState);
        assertTrue(shown(20));
        tapSpot(20);
        assertEquals(R.raw.jump, SoundEngine.sharedEngine().getLastEffect());
    }

    @Test
    public void passAndPlayMovesBothSidesByTapAndCaptures() {
        SingleGameLayer g = passAndPlay();
        playToACapture(g);
        assertEquals(11, g.sheepCount);
        AppDriver.idle(800);
        assertNull(g._pieces.get(0).getParent());
        assertEquals(SHEEP_TURN, g.curState);
        assertEquals(20, coyoteSpot());
    }

    static void awaitBanner(int visibility) throws InterruptedException {
        View ad = GameManager.getInstance().ad;
        for (int i = 0; i < 400 && ad.getVisibility() != visibility; i++) {
            Thread.sleep(5);
            AppDriver.idle(1);
        }
        assertEquals(visibility, ad.getVisibility());
    }

    void assertResultShown(SingleGameLayer g, int state) throws InterruptedException {
        AppDriver.idle(1500);
        assertEquals(state, g.curState);
        assertEquals(R.raw.finish, SoundEngine.sharedEngine().getLastEffect());
        List<CCMenuCustom> menus = AppDriver.childrenOf(g, CCMenuCustom.class);
        assertEquals(255, menus.get(menus.size() - 1).getOpacity());
        List<CCSprite> sprites = AppDriver.childrenOf(g, CCSprite.class);
        assertEquals(255, sprites.get(sprites.size() - 1).getOpacity());
        awaitBanner(View.VISIBLE);
    }

    @Test
    public void theCoyoteWinsWhenFewerThanTenSheepAreLeft() throws InterruptedException {
        SingleGameLayer g = passAndPlay();
        g.sheepCount = 10;
        playToACapture(g);
        assertResultShown(g, GameManager.kGameState.kGameStateWinLeft.ordinal());
    }

    /** Sets the board: the coyote on one spot, the first sheep on the others, the rest gone. */
    static void arrange(SingleGameLayer g, int coyote, int... sheep) {
        for (int spot = 0; spot < 35; spot++) {
            g.spotState[spot] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
            g.spotPiece[spot] = -1;
        }
        for (int i = 0; i < 12; i++) {
            if (i < sheep.length) {
                place(g, i, sheep[i], GameManager.kSpotState.kSpotStateFilled2.ordinal());
            } else {
                g.stateList[i] = GameManager.kPieceState.kPieceStateDead.ordinal();
                g._pieces.get(i).removeFromParentAndCleanup(true);
            }
        }
        place(g, SingleGameLayer.coyoteIdx, coyote, GameManager.kSpotState.kSpotStateFilled1.ordinal());
        g.sheepCount = sheep.length;
    }

    static void place(SingleGameLayer g, int piece, int spot, int state) {
        g._pieces.get(piece).setTag(spot);
        g._pieces.get(piece).setPosition(g.spotPosX[spot], g.spotPosY[spot]);
        g.spotState[spot] = state;
        g.spotPiece[spot] = piece;
    }

    /** Pass and play, on the sheep's first turn. */
    SingleGameLayer atTheSheepsTurn() {
        SingleGameLayer g = passAndPlay();
        tapSpot(22);
        AppDriver.idle(500);
        assertEquals(SHEEP_TURN, g.curState);
        return g;
    }

    @Test
    public void theSheepWinByCorneringTheCoyote() throws InterruptedException {
        SingleGameLayer g = atTheSheepsTurn();
        arrange(g, 0, 1, 2, 5, 6, 10, 13, 30, 31, 32, 33);
        tapSpot(13);
        assertTrue(shown(12));
        tapSpot(12);
        assertResultShown(g, GameManager.kGameState.kGameStateWinRight.ordinal());
    }

    @Test
    public void aSheepMayBlockTheCoyoteOnlyInACorner() {
        SingleGameLayer g = atTheSheepsTurn();
        arrange(g, 5, 0, 6, 7, 10, 20, 30, 31, 32, 33, 34);
        tapSpot(20);
        assertFalse(shown(15));
        assertTrue(shown(16) && shown(21));
        tapSpot(15);
        assertEquals(20, g._pieces.get(4).getTag());
    }
}
