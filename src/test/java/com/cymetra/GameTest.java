/*
 * Plays whole games through AppDriver. Each test starts the app afresh on the main menu, picks a
 * mode by tapping menu items, then runs the main looper's clock so that fades, moves and the
 * computer's replies can finish. Helpers read or overwrite SingleGameLayer's public board arrays
 * (spotState, spotPiece, stateList, _pieces, sheepCount) to set up a position. Progress is checked
 * against GameManager.kGameState ordinals. Ad traffic is counted through an AdListener: the stub
 * AdView's loadAd calls onFailedToReceiveAd once for every request.
 */
package com.cymetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's jobs from the main menu: play, captures, endings, pause, and the computer's moves. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * curState holds an int, so the enum states are kept as ordinals for assertEquals.
     */
    static final int COYOTE_TURN = GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal();
    static final int SHEEP_TURN = GameManager.kGameState.kGameStateSelectSheep.ordinal();
    static final int SHEEP_TARGET = GameManager.kGameState.kGameStateSelectSheepTarget.ordinal();

    AppDriver app;
    MainMenuLayer menu;

    @Before
    public void start() {
        // A new driver per test builds a new activity, so no board or menu state carries over
        // between tests.
        app = new AppDriver();
        menu = ((MainMenuScene) AppDriver.scene())._mainLayer;
    }

    /** Taps an item of a menu, then lets the clock run. */
    void choose(CCMenuCustom from, int item, long millis) {
        // Taps the item's child node by index, then advances the clock so that the menu's
        // transition can complete.
        app.tap(from.getChildren().get(item));
        AppDriver.idle(millis);
    }

    /**
     * Throws ClassCastException if the running scene is not a game, for example while a transition
     * is still running.
     */
    static SingleGameLayer game() {
        return ((SingleGameScene) AppDriver.scene())._mainLayer;
    }

    void tapSpot(int spot) {
        // spotPosX and spotPosY are in engine coordinates with the origin at the lower left; tap
        // flips y to screen rows.
        app.tap(game().spotPosX[spot], game().spotPosY[spot]);
    }

    static int coyoteSpot() {
        // The coyote's tag is its spot index; place() keeps tags in step with the board.
        return game()._pieces.get(SingleGameLayer.coyoteIdx).getTag();
    }

    static boolean shown(int spot) {
        // A visible spot marker is how the layer shows a legal target.
        return game()._spots.get(spot).getVisible();
    }

    SingleGameLayer passAndPlay() {
        // Item 1 of the main menu is pass and play; 700 ms lets the scene change finish.
        choose(AppDriver.menu(0), 1, 700);
        assertEquals(GameManager.kGameType.kGameTypePassAndPlay.ordinal(), game().gameType);
        return game();
    }

    /** Coyote 17 to 22, sheep 20 to 21, then the coyote jumps 22 over 21 to 20. */
    void playToACapture(SingleGameLayer g) {
        assertEquals(COYOTE_TURN, g.curState);
        // A tap on spot 2, which is no target, leaves the coyote on 17 with its four targets still
        // marked.
        tapSpot(2);
        assertEquals(17, coyoteSpot());
        for (int spot : new int[] { 12, 16, 18, 22 }) {
            assertTrue(shown(spot));
        }
        tapSpot(22);
        // 500 ms lets the move animation finish and hand the turn to the sheep.
        AppDriver.idle(500);
        assertEquals(22, coyoteSpot());
        assertEquals(SHEEP_TURN, g.curState);
        // Tapping the sheep on 20 selects piece 0 and moves the state on to choosing its target.
        tapSpot(20);
        assertEquals(SHEEP_TARGET, g.curState);
        AppDriver.idle(150);
        // After 150 ms the selected sheep is scaled below its resting size, scaleFactorDefault *
        // scaleRatio, so the selection is animating.
        assertTrue(g._pieces.get(0).getScaleX() < g.scaleFactorDefault * g.scaleRatio);
        assertTrue(shown(15) && shown(16) && shown(21));
        tapSpot(21);
        // The piece sound plays on the tap itself, before the move has finished.
        assertEquals(R.raw.piece, SoundEngine.sharedEngine().getLastEffect());
        AppDriver.idle(500);
        assertEquals(21, g._pieces.get(0).getTag());
        assertEquals(COYOTE_TURN, g.curState);
        assertTrue(shown(20));
        // With a sheep now on 21, spot 20 is marked as a jump for the coyote on 22.
        tapSpot(20);
        assertEquals(R.raw.jump, SoundEngine.sharedEngine().getLastEffect());
    }

    @Test
    public void passAndPlayMovesBothSidesByTapAndCaptures() {
        SingleGameLayer g = passAndPlay();
        playToACapture(g);
        // The count drops on the jump tap, from 12 to 11, before any clock time has run.
        assertEquals(11, g.sheepCount);
        AppDriver.idle(800);
        // After 800 ms the captured piece has been removed from the layer.
        assertNull(g._pieces.get(0).getParent());
        assertEquals(SHEEP_TURN, g.curState);
        assertEquals(20, coyoteSpot());
    }

    /** The banner is set from another thread through the activity's handler. */
    static void awaitBanner(int visibility) throws InterruptedException {
        View ad = GameManager.getInstance().ad;
        // Polls up to 400 times, sleeping 5 ms and idling the looper 1 ms each time. This gives
        // the other thread about two seconds to post its change, which runs only when the looper
        // idles.
        for (int i = 0; i < 400 && ad.getVisibility() != visibility; i++) {
            Thread.sleep(5);
            AppDriver.idle(1);
        }
        assertEquals(visibility, ad.getVisibility());
    }

    /** Counts the ad requests that the app makes from now on. */
    static int[] countAdRequests() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final int[] requests = { 0 };
        GameManager.getInstance().ad.setAdListener(new AdListener() {
            public void onReceiveAd(Ad ad) {
            }

            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                // Each loadAd call on the stub ends here, so this counts requests.
                requests[0]++;
            }

            public void onPresentScreen(Ad ad) {
            }

            public void onDismissScreen(Ad ad) {
            }

            public void onLeaveApplication(Ad ad) {
            }
        });
        return requests;
    }

    /** After an ending, one of the result buttons: the banner hides and a new ad is asked for. */
    void leaveTheResult(SingleGameLayer g, int button) throws InterruptedException {
        // The listener is installed before the tap, so only requests made by the button are
        // counted.
        int[] requests = countAdRequests();
        List<CCMenuCustom> menus = AppDriver.childrenOf(g, CCMenuCustom.class);
        // The result buttons are the layer's last CCMenuCustom child.
        choose(menus.get(menus.size() - 1), button, 700);
        awaitBanner(View.GONE);
        assertEquals(1, requests[0]);
    }

    void assertResultShown(SingleGameLayer g, int state) throws InterruptedException {
        // 1500 ms covers the ending's fades before their final opacities are checked.
        AppDriver.idle(1500);
        assertEquals(state, g.curState);
        assertEquals(R.raw.finish, SoundEngine.sharedEngine().getLastEffect());
        List<CCMenuCustom> menus = AppDriver.childrenOf(g, CCMenuCustom.class);
        // 255 is full opacity, so the result menu and the last sprite have finished fading in.
        assertEquals(255, menus.get(menus.size() - 1).getOpacity());
        List<CCSprite> sprites = AppDriver.childrenOf(g, CCSprite.class);
        assertEquals(255, sprites.get(sprites.size() - 1).getOpacity());
        awaitBanner(View.VISIBLE);
    }

    @Test
    public void theCoyoteWinsWhenFewerThanTenSheepAreLeft() throws InterruptedException {
        SingleGameLayer g = passAndPlay();
        // Starting from 10, the capture leaves 9, which is fewer than ten, so the coyote wins
        // (kGameStateWinLeft).
        g.sheepCount = 10;
        playToACapture(g);
        assertResultShown(g, GameManager.kGameState.kGameStateWinLeft.ordinal());
        // Button 0 starts a new game: a new layer of the same type with the count reset to 12.
        leaveTheResult(g, 0);
        assertNotSame(g, game());
        assertEquals(g.gameType, game().gameType);
        assertEquals(12, game().sheepCount);
    }

    /** Sets the board: the coyote on one spot, the first sheep on the others, the rest gone. */
    static void arrange(SingleGameLayer g, int coyote, int... sheep) {
        // Clears all 35 spots before any piece is placed, so no stale piece index stays on the
        // board.
        for (int spot = 0; spot < 35; spot++) {
            g.spotState[spot] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
            g.spotPiece[spot] = -1;
        }
        // Sheep are pieces 0 to 11. Sheep listed in the call take their spots in order, and the
        // rest are marked dead and removed from the layer.
        for (int i = 0; i < 12; i++) {
            if (i < sheep.length) {
                g.stateList[i] = GameManager.kPieceState.kPieceStateAlive.ordinal();
                place(g, i, sheep[i], GameManager.kSpotState.kSpotStateFilled2.ordinal());
            } else {
                g.stateList[i] = GameManager.kPieceState.kPieceStateDead.ordinal();
                g._pieces.get(i).removeFromParentAndCleanup(true);
            }
        }
        // Filled1 marks the coyote's spot and Filled2 a sheep's, as the assertions in this class
        // read them.
        place(g, SingleGameLayer.coyoteIdx, coyote, GameManager.kSpotState.kSpotStateFilled1.ordinal());
        g.sheepCount = sheep.length;
    }

    static void place(SingleGameLayer g, int piece, int spot, int state) {
        // The tag must match the spot, because coyoteSpot, moveASheep and the tests read positions
        // from tags.
        g._pieces.get(piece).setTag(spot);
        g._pieces.get(piece).setPosition(g.spotPosX[spot], g.spotPosY[spot]);
        g.spotState[spot] = state;
        g.spotPiece[spot] = piece;
    }

    /** Pass and play, on the sheep's first turn. */
    SingleGameLayer atTheSheepsTurn() {
        SingleGameLayer g = passAndPlay();
        // The coyote starts selected on 17, so one tap moves it to 22.
        tapSpot(22);
        AppDriver.idle(500);
        assertEquals(SHEEP_TURN, g.curState);
        return g;
    }

    @Test
    public void theSheepWinByCorneringTheCoyote() throws InterruptedException {
        SingleGameLayer g = atTheSheepsTurn();
        // The sheep on 13 steps to 12, and the test expects the coyote on 0 to be left with no
        // move.
        arrange(g, 0, 1, 2, 5, 6, 10, 13, 30, 31, 32, 33);
        tapSpot(13);
        assertTrue(shown(12));
        tapSpot(12);
        assertResultShown(g, GameManager.kGameState.kGameStateWinRight.ordinal());
        // Button 1 leaves the result for the main menu.
        leaveTheResult(g, 1);
        assertTrue(AppDriver.scene() instanceof MainMenuScene);
    }

    @Test
    public void aSheepMayBlockTheCoyoteOnlyInACorner() {
        SingleGameLayer g = atTheSheepsTurn();
        arrange(g, 5, 0, 6, 7, 10, 20, 30, 31, 32, 33, 34);
        tapSpot(20);
        // 15 stays unmarked for the sheep on 20 while 16 and 21 are marked, and the tap on 15
        // leaves piece 4 on 20.
        assertFalse(shown(15));
        assertTrue(shown(16) && shown(21));
        tapSpot(15);
        assertEquals(20, g._pieces.get(4).getTag());
    }

    /** Taps the first sheep that has a legal target, then that target. */
    void moveASheep(SingleGameLayer g) {
        // Tries the sheep in index order; one with no marked spot is passed over. If no sheep has
        // a target, the method returns without a move.
        for (int i = 0; i < 12; i++) {
            app.tap(g._pieces.get(i).getPosition().x, g._pieces.get(i).getPosition().y);
            for (int spot = 0; spot < 35; spot++) {
                if (shown(spot)) {
                    tapSpot(spot);
                    assertEquals(spot, g._pieces.get(i).getTag());
                    return;
                }
            }
        }
    }

    @Test
    public void singlePlayerPitsTheSheepAgainstTheComputersCoyote() {
        // Single player, then difficulty item 0 (beginner); the first wait lets the difficulty
        // step fade in.
        choose(AppDriver.menu(0), 0, 1000);
        choose(AppDriver.menu(2), 0, 700);
        SingleGameLayer g = game();
        assertEquals(GameManager.kGameType.kGameTypeSingle.ordinal(), g.gameType);
        assertEquals(GameManager.kDifficultyMode.kDifficultyModeBeginner.ordinal(), g.difficulty);
        // The computer's coyote moves first, so after 500 ms it has left 17 and the human sheep
        // are to play.
        AppDriver.idle(500);
        int coyote = coyoteSpot();
        assertNotEquals(17, coyote);
        assertEquals(SHEEP_TURN, g.curState);
        moveASheep(g);
        assertEquals(R.raw.piece, SoundEngine.sharedEngine().getLastEffect());
        // 1000 ms covers the sheep's move and the computer's reply.
        AppDriver.idle(1000);
        assertNotEquals(coyote, coyoteSpot());
        assertEquals(SHEEP_TURN, g.curState);
    }

    @Test
    public void theRoleStepLetsTheComputerPlayTheSheep() {
        // Calls selectRole directly with role item 1 rather than tapping it, which gives the sheep
        // to the computer.
        menu.selectRole(AppDriver.menu(1).getChildren().get(1));
        AppDriver.idle(1000);
        assertTrue(AppDriver.menu(2).isTouchEnabled());
        assertEquals(255, AppDriver.menu(2).getOpacity());
        choose(AppDriver.menu(2), 1, 700);
        SingleGameLayer g = game();
        // The human now plays kPlayerType2 but moves first, as the coyote.
        assertEquals(GameManager.kPlayerType.kPlayerType2.ordinal(), g.mainPlayer);
        assertEquals(COYOTE_TURN, g.curState);
        tapSpot(22);
        AppDriver.idle(1000);
        assertEquals(22, coyoteSpot());
        assertEquals(COYOTE_TURN, g.curState);
        // Counts the sheep whose tag differs from their start spot in sheepPosIdx; the computer
        // must have moved exactly one.
        int moved = 0;
        for (int i = 0; i < 12; i++) {
            moved += g._pieces.get(i).getTag() == SingleGameLayer.sheepPosIdx[i] ? 0 : 1;
        }
        assertEquals(1, moved);
        // The coyote's targets are marked again for the human's next turn.
        assertTrue(shown(17));
    }

    @Test
    public void pauseHoldsTheBoardUntilResumed() {
        SingleGameLayer g = passAndPlay();
        // The fade on spot 12's marker shows whether the board's actions are running.
        CCSprite marker = g._spots.get(12);
        // Waiting 0 ms: the tap alone opens the pause layer.
        choose(g._menuPause, 0, 0);
        assertFalse(g._menuPause.isTouchEnabled());
        assertEquals("Game Paused", AppDriver.childrenOf(g._modalLayer, CCLabel.class).get(0).getString());
        int opacity = marker.getOpacity();
        AppDriver.idle(200);
        // An unchanged opacity over 200 ms shows that the board's actions are held.
        assertEquals(opacity, marker.getOpacity());
        // Taps on the board are ignored while paused.
        tapSpot(12);
        assertEquals(17, coyoteSpot());
        assertEquals(COYOTE_TURN, g.curState);
        // Modal item 0 resumes: the modal layer is removed and the marker's fade runs again.
        choose(AppDriver.childrenOf(g._modalLayer, CCMenuCustom.class).get(0), 0, 200);
        assertNull(g._modalLayer.getParent());
        assertNotEquals(opacity, marker.getOpacity());
        assertTrue(g._menuPause.isTouchEnabled());
        tapSpot(12);
        assertEquals(12, coyoteSpot());
    }

    @Test
    public void restartKeepsTheGameAndMainMenuLeavesIt() throws InterruptedException {
        choose(AppDriver.menu(0), 0, 1000);
        // Difficulty item 2 gives kDifficultyModeAdvanced, as the assertion after the restart
        // shows.
        choose(AppDriver.menu(2), 2, 1200);
        SingleGameLayer g = game();
        int[] requests = countAdRequests();
        choose(g._menuPause, 0, 0);
        // Modal item 1 restarts with a new layer that keeps the type, difficulty and side.
        choose(AppDriver.childrenOf(g._modalLayer, CCMenuCustom.class).get(0), 1, 700);
        SingleGameLayer again = game();
        assertNotSame(g, again);
        assertEquals(GameManager.kGameType.kGameTypeSingle.ordinal(), again.gameType);
        assertEquals(GameManager.kDifficultyMode.kDifficultyModeAdvanced.ordinal(), again.difficulty);
        assertEquals(g.mainPlayer, again.mainPlayer);
        AppDriver.idle(500);
        // After the restart the computer's coyote moves off 17 again.
        assertNotEquals(17, coyoteSpot());
        choose(again._menuPause, 0, 0);
        // Modal item 2 goes back to the main menu.
        choose(AppDriver.childrenOf(again._modalLayer, CCMenuCustom.class).get(0), 2, 700);
        assertTrue(AppDriver.scene() instanceof MainMenuScene);
        awaitBanner(View.GONE);
        // Two requests in all: one from the restart and one from leaving for the menu.
        assertEquals(2, requests[0]);
    }

    /** The computer plays the side whose turn it is, at one difficulty. */
    static void computerMoves(SingleGameLayer g, int difficulty, int side, int turn) {
        g.gameType = GameManager.kGameType.kGameTypeSingle.ordinal();
        g.difficulty = difficulty;
        g.mainPlayer = side;
        // The assertions right after this call expect the computer's move to be applied within
        // setCurState, before any clock time runs.
        g.setCurState(turn);
    }

    @Test
    public void theComputersCoyoteCapturesFromIntermediateUpAndStepsLegallyAsBeginner() {
        SingleGameLayer g = atTheSheepsTurn();
        int coyoteSide = GameManager.kPlayerType.kPlayerType1.ordinal();
        for (int difficulty = 1; difficulty <= 2; difficulty++) {
            // Eleven sheep with one on 22; at difficulties 1 and 2 the coyote must jump from 17 to
            // 27, which leaves 10.
            arrange(g, 17, 22, 30, 31, 32, 33, 34, 25, 26, 29, 0, 4);
            computerMoves(g, difficulty, coyoteSide, COYOTE_TURN);
            assertEquals(27, coyoteSpot());
            assertEquals(10, g.sheepCount);
            // Lets the capture and the turn change finish before the board is arranged again.
            AppDriver.idle(1000);
        }
        arrange(g, 17, 22, 30, 31, 32, 33, 34, 25, 26, 29, 0, 4);
        computerMoves(g, 0, coyoteSide, COYOTE_TURN);
        // A beginner may choose any of the four spots, so membership is all that is checked.
        assertTrue(Arrays.asList(12, 16, 18, 27).contains(coyoteSpot()));
        AppDriver.idle(1000);
        // With the sheep on 13 instead of 22, the advanced coyote must go to 12.
        arrange(g, 17, 13, 30, 31, 32, 33, 34, 25, 26, 29, 0, 4);
        computerMoves(g, 2, coyoteSide, COYOTE_TURN);
        assertEquals(12, coyoteSpot());
    }

    @Test
    public void theComputersSheepBlockACaptureAtEveryDifficulty() {
        SingleGameLayer g = atTheSheepsTurn();
        int sheepSide = GameManager.kPlayerType.kPlayerType2.ordinal();
        for (int difficulty = 0; difficulty <= 2; difficulty++) {
            arrange(g, 17, 22, 28, 30, 31, 32, 33, 34, 20, 24, 25);
            computerMoves(g, difficulty, sheepSide, SHEEP_TURN);
            // At each difficulty a sheep must end on 27, and after 1000 ms the turn passes to the
            // coyote.
            assertEquals(GameManager.kSpotState.kSpotStateFilled2.ordinal(), g.spotState[27]);
            AppDriver.idle(1000);
            assertEquals(COYOTE_TURN, g.curState);
        }
    }
}
