/*
 * Runs one round of a coyote-and-sheep board game on a 35-spot grid, drawing the board with
 * cocos2d sprites and handling both taps and computer moves. Board state lives in parallel arrays:
 * spotState and spotPiece per spot, stateList per piece, and each piece sprite's tag, which holds
 * the spot that piece stands on. setCurState drives the turn cycle. Each finished move, whether
 * from ccTouchesBegan or doNextMove, ends with an animation whose last action calls setCurState
 * with the other side's selection state. That call either ends the game with a result overlay or
 * hands the turn to the tap handler or the computer. The get... helpers rank candidate moves for
 * the computer by temporarily editing spotState and writing it back.
 */
package com.cymetra;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBackIn;
import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

class SingleGameLayer extends CCLayerCustom {
	
	static int matchCount = 20;
	/**
	 * Starting spots of the 12 sheep, in piece order: sheep i starts on spot sheepPosIdx[i], so
	 * the first sheep sits on spot 20 and the rest fill spots 24 to 34.
	 */
	static int[] sheepPosIdx = new int[] {20,24,25,26,27,28,29,30,31,32,33,34};
	/**
	 * Starting spot of the coyote; with the row-by-row numbering described at spotPosX, spot 17 is
	 * row 3, column 2, counting from 0.
	 */
	static int coyotePosIdx = 17;
	/**
	 * Index of the coyote in _pieces; it is 12 because the constructor adds the 12 sheep first
	 * (indices 0 to 11) and the coyote last.
	 */
	static int coyoteIdx = 12;
	/**
	 * Adjacency of the 35 spots: row s gives, for eight direction slots, the neighbour of spot s
	 * or -1. Slot d of that neighbour continues the same line, so pathList[pathList[s][d]][d] is a
	 * jump landing, and slots 0/7, 1/6, 2/5 and 3/4 point opposite ways. Only some spots have
	 * diagonals: spot 6 links to 0, 1, 2, 5, 7, 10, 11 and 12, while spot 1 links only to 0, 2 and
	 * 6.
	 */
	static int[][] pathList = new int[][]{
                                 {-1,-1,-1,-1, 1,-1, 5, 6},  //0
								{-1,-1,-1, 0, 2,-1, 6,-1},
								{-1,-1,-1, 1, 3, 6, 7, 8},
								{-1,-1,-1, 2, 4,-1, 8,-1},
								{-1,-1,-1, 3,-1, 8, 9,-1},
								{-1, 0,-1,-1, 6,-1,10,-1},
								{ 0, 1, 2, 5, 7,10,11,12}, //6
								{-1, 2,-1, 6, 8,-1,12,-1},
								{ 2, 3, 4, 7, 9,12,13,14},
								{-1, 4,-1, 8,-1,-1,14,-1},
								{-1, 5, 6,-1,11,-1,15,16},
								{-1, 6,-1,10,12,-1,16,-1},
								{ 6, 7, 8,11,13,16,17,18}, //12
								{-1, 8,-1,12,14,-1,18,-1},
								{ 8, 9,-1,13,-1,18,19,-1},
								{-1,10,-1,-1,16,-1,20,-1},
								{10,11,12,15,17,20,21,22},
								{-1,12,-1,16,18,-1,22,-1},
								{12,13,14,17,19,22,23,24}, //18
								{-1,14,-1,18,-1,-1,24,-1},
								{-1,15,16,-1,21,-1,25,26},
								{-1,16,-1,20,22,-1,26,-1},								
								{16,17,18,21,23,26,27,28},
								{-1,18,-1,22,24,-1,28,-1},
								{18,19,-1,23,-1,28,29,-1}, //24								
								{-1,20,-1,-1,26,-1,30,-1},
								{20,21,22,25,27,30,31,32},								                                
								{-1,22,-1,26,28,-1,32,-1},
								{22,23,24,27,29,32,33,34},
								{-1,24,-1,28,-1,-1,34,-1},
								{-1,25,26,-1,31,-1,-1,-1}, //30								
								{-1,26,-1,30,32,-1,-1,-1},
								{26,27,28,31,33,-1,-1,-1},								                                
								{-1,28,-1,32,34,-1,-1,-1},
								{28,29,-1,33,-1,-1,-1,-1}};
	static GameManager gm = GameManager.getInstance();
	
	/**
	 * Horizontal offsets of the 35 spots in design units from the screen centre; spots are
	 * numbered row by row, five per row, left to right, 58 units apart. The constructor overwrites
	 * each entry with the scaled absolute screen position.
	 */
	int[] spotPosX = new int[] {
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116,
			-116,    -58, 0,   58,    116};
	/**
	 * Vertical offsets matching spotPosX; row 0 is at the top (213) and each row is 58 units
	 * lower, so spot 17 starts as (0, 39).
	 */
	int[] spotPosY = new int[] { 
			  213,    213, 213,  213,  213,
			  155,    155, 155,  155,  155,
			   97,     97,  97,	  97,   97,
			   39,     39,  39,   39,   39,
			  -19,    -19, -19,  -19,  -19,
			  -77,    -77, -77,  -77,  -77,
			 -135,   -135,-135, -135, -135};

	/**
	 * Per-piece status indexed like _pieces; entries 0 to 11 are set to alive and later to dead,
	 * and this is how captured sheep are skipped, since their sprites stay in _pieces.
	 */
	int[] stateList = new int[40];
	/**
	 * Per-spot occupancy as kSpotState ordinals: Filled1 for the coyote, Filled2 for a sheep,
	 * Available for a highlighted legal target, Empty otherwise. Sized 40, but the game logic
	 * reads only indices 0 to 34.
	 */
	int[] spotState = new int[40];
	/**
	 * Piece index standing on each spot, or -1; checkJump reads it to find which sheep a jump
	 * captures.
	 */
	int[] spotPiece = new int[40];
	
	/**
	 * Filled by the constructor for spots 0 to 34 only: 1 for directly linked spots and 999 for
	 * every other pair, a spot with itself included, so it encodes adjacency rather than a real
	 * path length.
	 */
	int[][] distance = new int[40][40];
	
	/**
	 * curPieceIdx is the selected piece in _pieces or -1; sheepCount starts at 12 and drops by one
	 * per capture.
	 */
	int curState, gameType, curPieceIdx, pieceCount1, sheepCount;
	/**
	 * Side of the square hit box that isInsideRect puts around a spot or piece, scaled from 35
	 * design units.
	 */
	float PIECE_WIDTH = gm.makeHDD(35), PIECE_HEIGHT = gm.makeHDD(35);
	/**
	 * _spots holds the 35 highlight markers by spot index. _pieces holds the 12 sheep, then the
	 * coyote; entries are never removed, so piece indices stay fixed for the whole round.
	 */
	Vector<CCSprite> _spots, _pieces;
	CCSprite _badgeLeft, _badgeRight;

	CCLayer _modalLayer;
	CCMenuCustom _menuPause;
	int difficulty, mainPlayer;
	int moveCount, noMoveCount;
	int curPlayerType;
	
	public SingleGameLayer(int newGameType) {
		// init data variables
		gameType = newGameType;
		isTouchEnabled_ = true;
		curPieceIdx = -1;
		pieceCount1 = 1;
		sheepCount = 12;
		_spots = new Vector<CCSprite>();
		_pieces = new Vector<CCSprite>();
		
		// Resets all 40 entries: no piece state, no spot state and no piece on any spot, before
		// the pieces are placed below.
		for(int i=0; i<40; i++) {
			stateList[i] = 0;
			spotState[i] = 0;
			spotPiece[i] = -1;
		}

		// calculate distance
		for(int i=0; i<35; i++) {
			for(int j=0; j<35; j++)
				distance[i][j] = 999;

			// Each listed neighbour gets distance 1; from spot 17 the entry for 22 becomes 1,
			// while 27, two steps down, stays 999.
			for(int j=0; j<8; j++)
				if(pathList[i][j] != -1)
					distance[i][pathList[i][j]] = 1;
		}
		
		//initialize background
		CCSprite bg = CCSprite.sprite(gm.getFileName("bg.png"));
		// The background is scaled separately on each axis to cover the screen, whereas the board
		// and pieces use one uniform scale.
		bg.setPosition(screenCenterX, screenCenterY);
		bg.setScaleX(scaleFactorX);
		bg.setScaleY(scaleFactorY);
		addChild(bg);
		
		//initialize board
		CCSprite boardBg = CCSprite.sprite(gm.getFileName("board.png"));
		boardBg.setPosition(screenCenterX, screenCenterY +gm.makeHDD(40));
		boardBg.setScale(scaleFactorDefault * scaleRatio);
		addChild(boardBg);
		
		//init badges showing the current player
		_badgeLeft = CCSprite.sprite(gm.getFileName("badgeSheep.png"));
		_badgeLeft.setAnchorPoint(1,1);
		_badgeLeft.setPosition(screenCenterX-gm.makeHDD(50), 
							screenCenterY-gm.makeHDD(165));
		_badgeLeft.setScale(scaleFactorDefault * scaleRatio);
		addChild(_badgeLeft);
		// Both badges start collapsed to scale 0; toggleBadge later grows the badge of the side to
		// move.
		_badgeLeft.setScale(0);
		_badgeRight = CCSprite.sprite(gm.getFileName("badgeCoyote.png"));
		_badgeRight.setAnchorPoint(0,1);
		_badgeRight.setPosition(screenCenterX+gm.makeHDD(50),
						    	screenCenterY-gm.makeHDD(165));
		_badgeRight.setScale(scaleFactorDefault * scaleRatio);
		addChild(_badgeRight);
		_badgeRight.setScale(0);
		
		//calculate spot positions
		for(int i=0; i<35; i++) {
			// Turns each design offset into an absolute screen coordinate in place; the arrays are
			// overwritten, so running this conversion a second time would shift every spot again.
			spotPosX[i] = (int) (gm.makeHDD(spotPosX[i]) + screenCenterX);
			spotPosY[i] = (int) (gm.makeHDD(spotPosY[i]) + screenCenterY);
		}
		
		//init sheeps
		for(int i=0; i<12; i++) {
			int idx = sheepPosIdx[i];
			CGPoint pos = CGPoint.make(spotPosX[idx], spotPosY[idx]);
			//add the sheep sprite
			CCSprite sheep = CCSprite.sprite(gm.getFileName("sheep.png"));
			sheep.setScale(scaleFactorDefault * scaleRatio);
			sheep.setPosition(pos);
			addChild(sheep);
			// The tag records the sheep's current spot; every move updates it, and the AI helpers
			// read piece positions only from tags.
			sheep.setTag(idx);
			stateList[i] = GameManager.kPieceState.kPieceStateAlive.ordinal();
			spotState[idx] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
			spotPiece[idx] = i;
			_pieces.add(sheep);
		}
		//init coyote
		CCSprite coyote = CCSprite.sprite(gm.getFileName("coyote.png"));
		coyote.setScale(scaleFactorDefault * scaleRatio);
		// The coyote's tag is its current spot as well; it is added after all sheep, so it lands
		// at index coyoteIdx in _pieces.
		coyote.setTag(coyotePosIdx);
		coyote.setPosition(CGPoint.make(spotPosX[coyotePosIdx],
									    spotPosY[coyotePosIdx]));
		addChild(coyote);
		spotState[coyotePosIdx] = GameManager.kSpotState.kSpotStateFilled1.ordinal();
		spotPiece[coyotePosIdx] = coyoteIdx;		
		_pieces.add(coyote);
		
		//add spots
		for(int i=0; i<35; i++) {
			CCSprite neutral = CCSprite.sprite(gm.getFileName("neutral.png"));
			neutral.setScale(scaleFactorDefault * scaleRatio);
			neutral.setPosition(spotPosX[i], spotPosY[i]);
			addChild(neutral);
			neutral.setVisible(false);
			// Each marker pulses its opacity between 100 and 180 forever, but it stays hidden
			// until setSpotsVisibility(true) shows it for an Available spot.
			neutral.runAction(CCRepeatForever.action(CCSequence.actions(
					CCFadeTo.action(0.3f, 100), CCFadeTo.action(0.3f, 180))));
			_spots.add(neutral);
		}
		
		//init pause button
		CCMenuItemImage btnPause = CCMenuItemImage.item(gm.getFileName("pause.png"),
						    gm.getFileName("pause.png"), this, "pauseGame");
		btnPause.setScale(scaleFactorDefault * scaleRatio);
		// The pause button calls pauseGame by name through the menu item's target and selector.
		_menuPause = new CCMenuCustom(btnPause);
		_menuPause.setPosition(screenCenterX, screenCenterY-gm.makeHDD(200));
		addChild(_menuPause);
		
		//init current player
		curPlayerType = GameManager.kPlayerType.kPlayerType2.ordinal();

	}
	
	/**
	 * Pauses this layer and its direct children first, then adds the modal layer so the pause menu
	 * itself keeps running. The board and the pause button stop taking taps, so no move is made
	 * and a second tap cannot stack another modal layer.
	 */
	public void pauseGame(Object sender) {
		pauseSchedulerAndActions();	
		for(CCNode child : children_) {
			child.pauseSchedulerAndActions();
		}
		_menuPause.setIsTouchEnabled(false);
		setIsTouchEnabled(false);
		
		//add modal layer
		_modalLayer = CCLayer.node();
		addChild(_modalLayer);
		//add modal colored panel
		CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200),
				winSize.width,winSize.height);
		_modalLayer.addChild(colorLayer);
		//add title
		CCLabel lblPause = CCLabel.makeLabel("Game Paused", 
									  CGSize.make(gm.makeHDD(300),gm.makeHDD(32)),
									  CCLabel.TextAlignment.CENTER, "Verdana", gm.makeHDD(28));
		lblPause.setPosition(screenCenterX, screenCenterY + gm.makeHDY(80));
		_modalLayer.addChild(lblPause);
		//add menu items
		CCMenuItemImage btnResume = CCMenuItemImage.item(gm.getFileName("resume.png"),
		   								 	 gm.getFileName("resume.png"),
		   								     this, "resumeGame");
		btnResume.setScale(scaleFactorDefault * scaleRatio);
		CCMenuItemImage btnRestart = CCMenuItemImage.item(gm.getFileName("restart.png"),
	                                    gm.getFileName("restart.png"),
	                                    this, "restartGame");
		btnRestart.setScale(scaleFactorDefault * scaleRatio);
		CCMenuItemImage btnExit = CCMenuItemImage.item(gm.getFileName("mainMenu.png"),
				                    gm.getFileName("mainMenu.png"),
				                    this, "exitGame");
		btnExit.setScale(scaleFactorDefault * scaleRatio);		                                    
		CCMenuCustom modalMenu = new CCMenuCustom(btnResume, btnRestart, btnExit);
		modalMenu.setPosition(screenCenterX, screenCenterY - gm.makeHDD(80));
		modalMenu.alignItemsVertically(gm.makeHDD(20));
		_modalLayer.addChild(modalMenu);
	}
	
	/**
	 * Undoes pauseGame: re-enables taps, resumes this layer and every child, the modal layer
	 * included, and then removes the modal layer and cleans up its actions.
	 */
	public void resumeGame(Object sender) {
		_menuPause.setIsTouchEnabled(true);
		setIsTouchEnabled(true);
		resumeSchedulerAndActions();
		for(CCNode child : children_) {
			child.resumeSchedulerAndActions();
		}
		_modalLayer.removeFromParentAndCleanup(true);		
	}
	
	/**
	 * Starts a new round with the same game type, difficulty and mainPlayer by building a fresh
	 * scene and fading to it over half a second; the ad view is hidden first.
	 */
	public void restartGame(Object sender) {
		((CymeTraActivity)CCDirector.sharedDirector().getActivity()).setAdVisibility(View.GONE);
		SingleGameScene scene = new SingleGameScene(gameType);
		scene.setDifficulty(difficulty);
		scene.setMainPlayer(mainPlayer);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,scene));
	}
	
	/**
	 * Leaves for the main menu with the same half-second fade, also hiding the ad view that the
	 * result screen shows.
	 */
	public void exitGame(Object sender) {
		((CymeTraActivity)CCDirector.sharedDirector().getActivity()).setAdVisibility(View.GONE);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, new MainMenuScene()));
	}
	
	/**
	 * State machine for the round: records the new state, then does what that state needs. It is
	 * called from the tap handler, from doNextMove and, by name, at the end of each move
	 * animation, and it calls itself to move straight into a win state.
	 */
	public void setCurState(int newState) {
		curState = newState;
		CCNode coyote, sheep;
		
		// Animating does nothing here; ccTouchesBegan only handles the selection states, so taps
		// are ignored while a piece moves.
		if(curState == GameManager.kGameState.kGameStateAnimating.ordinal()) { 
		} else if(curState == GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal()) {
			coyote = _pieces.elementAt(coyoteIdx);
			// The coyote's turn begins by checking whether it can step or jump at all; if it
			// cannot, the sheep side wins at once.
			if(!checkPossibleMove(coyote.getTag()))
			   setCurState(GameManager.kGameState.kGameStateWinRight.ordinal()); //no more possible move, sheep win!
			else {
				this.curPlayerType = GameManager.kPlayerType.kPlayerType1.ordinal();			
				curPieceIdx = coyoteIdx;
				toggleBadge();
				// In a single-player game the computer plays the coyote when mainPlayer equals
				// kPlayerType1; otherwise the legal targets are marked and shown so the coyote can
				// be moved by a tap.
				if(gameType==GameManager.kGameType.kGameTypeSingle.ordinal()
						&& mainPlayer==GameManager.kPlayerType.kPlayerType1.ordinal())
					doNextMove();
				else {
					revealPossibleMove(coyote.getTag());
					setSpotsVisibility(true);
				}
			}
		} else if(curState == GameManager.kGameState.kGameStateSelectSheep.ordinal()) {
			// The coyote side wins once fewer than 10 sheep remain, which happens at the third
			// capture (12, 11, 10, then 9).
			if(sheepCount<10)
				setCurState(GameManager.kGameState.kGameStateWinLeft.ordinal());
			else {
				this.curPlayerType = GameManager.kPlayerType.kPlayerType2.ordinal();
				curPieceIdx = -1;				
				toggleBadge();
				// Hiding the markers also turns leftover Available spots back to Empty, so none of
				// the coyote's targets carry over into the sheep's turn.
				setSpotsVisibility(false);
				if(gameType==GameManager.kGameType.kGameTypeSingle.ordinal()
						&& mainPlayer==GameManager.kPlayerType.kPlayerType2.ordinal())
					doNextMove();
			}
		} else if(curState == GameManager.kGameState.kGameStateSelectSheepTarget.ordinal()) {
			sheep = _pieces.elementAt(curPieceIdx);
			// Clears the marks of any sheep that was selected before, so only the newly chosen
			// sheep's targets are shown.
			setSpotsVisibility(false);
			revealPossibleMove(sheep.getTag());
			setSpotsVisibility(true);
		} else if ((curState == GameManager.kGameState.kGameStateWinLeft.ordinal()) 					
				     || (curState == GameManager.kGameState.kGameStateWinRight.ordinal())) {
			((CymeTraActivity)CCDirector.sharedDirector().getActivity()).setAdVisibility(View.VISIBLE);
			//add modal fading background
			_menuPause.setIsTouchEnabled(false);
			// The overlay, result sprite and menu start fully transparent and are faded in one
			// after another by the sequence below. Board taps need no disabling here, because
			// ccTouchesBegan has no branch for the win states.
			CCColorLayer colorLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0),
									winSize.width,winSize.height);
			addChild(colorLayer);
			//add result sprite
			CCSprite sprResult = null;
			if(curState == GameManager.kGameState.kGameStateWinLeft.ordinal())
				sprResult = CCSprite.sprite(gm.getFileName("resultCoyote.png"));
			else if(curState == GameManager.kGameState.kGameStateWinRight.ordinal())
				sprResult = CCSprite.sprite(gm.getFileName("resultSheep.png"));
			sprResult.setScale(scaleFactorDefault * scaleRatio);
			sprResult.setPosition(winSize.width/2, winSize.height/2 + gm.makeHDD(80));
			sprResult.setOpacity(0);
			addChild(sprResult);
			//add menu items
			CCMenuItemImage btnReplay, btnExit;
			btnReplay = CCMenuItemImage.item(gm.getFileName("playAgain.png"),
					   								 	 gm.getFileName("playAgain.png"),
					   								     this, "restartGame");
			btnReplay.setScale(scaleFactorDefault * scaleRatio);
			btnExit = CCMenuItemImage.item(gm.getFileName("mainMenu.png"),
				                    gm.getFileName("mainMenu.png"),
				                    this, "exitGame");
			btnExit.setScale(scaleFactorDefault * scaleRatio);		                                    
			CCMenuCustom modalMenu = new CCMenuCustom(btnReplay, btnExit);
			modalMenu.setPosition(winSize.width/2, 
								  winSize.height/2 - gm.makeHDD(80));
			modalMenu.alignItemsVertically(gm.makeHDD(20));
			addChild(modalMenu);
			modalMenu.setOpacity(0);
			// The sequence runs on this layer but targets each node in turn: darken the overlay to
			// alpha 180, play the finish sound, then show the result sprite and finally the menu,
			// 0.2 s per fade.
			runAction(CCSequence.actions(
					CCActionTargeted.action(colorLayer, CCFadeTo.action(0.2f, 180)),
					CCCallFunc.action(this, "playFinishSfx"),
					CCActionTargeted.action(sprResult, CCFadeTo.action(0.2f,255)),
					CCActionTargeted.action(modalMenu, CCFadeTo.action(0.2f, 255))));
		}
	}
	/**
	 * Invoked by name from the win sequence, between darkening the overlay and showing the result.
	 */
	public void playFinishSfx() {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.finish);
	}
	/**
	 * Marks the legal targets of the piece on spotIdx as Available for the current selection
	 * state; callers then show them with setSpotsVisibility(true).
	 */
	private void revealPossibleMove(int spotIdx) {
		if(curState == GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal()) {
			for(int i=0; i<8; i++) {
				int to = pathList[spotIdx][i];
				if(to != -1) {
					if(spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal())
						spotState[to] = GameManager.kSpotState.kSpotStateAvailable.ordinal();
					else if(pathList[to][i] != -1) {
						if(spotState[pathList[to][i]] == GameManager.kSpotState.kSpotStateEmpty.ordinal())
							spotState[pathList[to][i]] = GameManager.kSpotState.kSpotStateAvailable.ordinal();
					}
				}
			}
		} else if(curState == GameManager.kGameState.kGameStateSelectSheepTarget.ordinal()) {
			// Sheep only step to an empty neighbour and never jump, and each step must also pass
			// isValidSheepMove.
			for(int i=0; i<8; i++) {
				int to = pathList[spotIdx][i];
				if(to != -1) 
					if(spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal()) 
						if(isValidSheepMove(spotIdx, to))
							spotState[to] = GameManager.kSpotState.kSpotStateAvailable.ordinal();
			}		
		}
	}
	
	/**
	 * True when the piece on spotIdx can step to an empty neighbour, or jump over an occupied one
	 * to an empty spot behind it. A spot marked Available is empty too.
	 */
	private boolean checkPossibleMove(int spotIdx) {
		for(int i=0; i<8; i++) {
			int to = pathList[spotIdx][i];
			if(to != -1) {
				if(spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal()
						|| spotState[to] == GameManager.kSpotState.kSpotStateAvailable.ordinal())
					return true;
				if((pathList[to][i] != -1)
						&& (spotState[pathList[to][i]] == GameManager.kSpotState.kSpotStateEmpty.ordinal()
						|| spotState[pathList[to][i]] == GameManager.kSpotState.kSpotStateAvailable.ordinal()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests a sheep step by writing it into spotState and asking checkPossibleMove whether the
	 * coyote could still move. On return, from is left as Filled2 and to as Empty, whatever they
	 * held before the call.
	 */
	private boolean isValidSheepMove(int from, int to) {
		spotState[from] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
		spotState[to] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
		CCSprite coyote = _pieces.elementAt(coyoteIdx);
		int coyotePos = coyote.getTag();
		boolean ok = checkPossibleMove(coyotePos);
		// blocking the coyote is only allowed in a corner
		if(!ok && ((coyotePos == 0) || (coyotePos == 4) || (coyotePos == 30) || (coyotePos == 34)))
			ok = true;
		spotState[from] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
		spotState[to] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
		return ok;
	}
	
	/**
	 * Swaps the turn badges once curPlayerType names the side now to move: with kPlayerType2 the
	 * right badge shrinks and the left one grows to full scale, with any other value the reverse.
	 * Each tween uses a back ease over 0.3 s.
	 */
	private void toggleBadge() {
		CCSprite curBadge, nextBadge;
		if(curPlayerType == GameManager.kPlayerType.kPlayerType2.ordinal()) {
			curBadge = _badgeRight;
		} else {
			curBadge = _badgeLeft;
		}
		nextBadge = (curPlayerType == GameManager.kPlayerType.kPlayerType2.ordinal()) ? _badgeLeft : _badgeRight; 
		curBadge.stopAllActions();
		curBadge.runAction(CCEaseBackIn.action(CCScaleTo.action(0.3f, 0)));
		nextBadge.runAction(CCEaseBackOut.action(CCScaleTo.action(0.3f, scaleFactorDefault * scaleRatio)));
	}
	
	public void setDifficulty(int newDifficulty) {
		this.difficulty = newDifficulty;
	}

	public void setMainPlayer (int playerRole) {
		this.mainPlayer = playerRole;
	}
	
	/**
	 * Hit test for a tap: true when loc lies in the PIECE_WIDTH by PIECE_HEIGHT square centred on
	 * pos.
	 */
	private boolean isInsideRect(CGPoint loc, CGPoint pos) {
		CGRect rect = CGRect.make(pos.x-PIECE_WIDTH/2, pos.y-PIECE_HEIGHT/2,
								  PIECE_WIDTH, PIECE_HEIGHT);				  
		return CGRect.containsPoint(rect, loc);		
	}
	//-------------------------------------
	// Game Playing Logic
	//-------------------------------------
	
	private int getRandomSpotCoyote() {
		/*
		 * Prefer to make a random move
		 */
		int[] randomList = new int[24];
		// Coyote move for the weakest play: collects every empty neighbour and picks one at
		// random. A jump landing is used only when no neighbour is empty, and then it is the
		// landing found in the highest direction slot, since each find overwrites selSpotIdx.
		int i, to, to2;
		int j=0, selSpotIdx = -1;
		
		CCSprite coyote = _pieces.elementAt(coyoteIdx);
		int from = coyote.getTag();
		for(i=0; i<8; i++) {
			to = pathList[from][i];
			if (to != -1) {
				if(spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal()) {
					Log.d("to", gm.toS(to));
					randomList[j] = to;
					j++;
				} else {
					to2 = pathList[to][i];
					if (to2 != -1)
						if (spotState[to2] == GameManager.kSpotState.kSpotStateEmpty.ordinal())
							selSpotIdx = to2;
				}
			}	
		}
		// No empty neighbour was found, so selSpotIdx keeps the last jump landing, or -1 if there
		// was none.
		if (j==0) {
			Log.d("rndm","rrr");
		} else {
			int rnd = gm.RAND_INT_RANGE(0, j-1);
			selSpotIdx = randomList[rnd];		
		}
		return selSpotIdx;
	}
	
	/**
	 * Picks an empty neighbour of the coyote that is adjacent to a live sheep the coyote is not yet
	 * adjacent to. Distances are only 1 or 999, so the first such sheep in piece order wins and
	 * later ones cannot beat it. Returns -1 if there is none.
	 */
	private int getNearestSheep() {
		int mini = 9999;
		int selSpotIdx = -1;
		
		CCSprite sheep;
		int i, j, to, spotIdx, nextSpotIdx;
		CCSprite coyote = _pieces.elementAt(coyoteIdx);
		int from = coyote.getTag();
		
		for(i=0; i<12; i++) {			
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			nextSpotIdx = -1;
			
			for(j=0; j<8; j++) {
				to = pathList[from][j];
				if (to!=-1) {
					if(spotState[to]== GameManager.kSpotState.kSpotStateEmpty.ordinal()) {
						if (distance[to][spotIdx]<distance[from][spotIdx]){
							nextSpotIdx = to;
							break;
						}						
					}
				}
			}	
			
			if (nextSpotIdx != -1) {				
				if(mini >  distance[spotIdx][from]) {
					mini = distance[spotIdx][from];
					selSpotIdx = nextSpotIdx;
				}
			}			
		}
		return selSpotIdx;
	}
	
	/**
	 * Lists every spot the coyote on from could reach by jumping an adjacent sheep (Filled2) into
	 * an empty spot beyond it, and returns one of them at random, or -1 when there is no jump.
	 */
	private int getJumpSpot(int from) {
		int i, j, to, next, selSpotIdx;
		int[] randomList = new int[24];
		j = 0;
		selSpotIdx = -1;
		for(i=0; i<8; i++) {				
			to = pathList[from][i];
			if (to==-1) continue;
			if(spotState[to] == GameManager.kSpotState.kSpotStateFilled2.ordinal()) {
				next = pathList[to][i];
				if (next==-1) continue;
				if(spotState[next] == GameManager.kSpotState.kSpotStateEmpty.ordinal()) {
					randomList[j] = next;
					j++;
				}
			}
		}		
		if(j>0) {
			int rnd = gm.RAND_INT_RANGE(0, j-1);
			selSpotIdx = randomList[rnd];
		}
		return selSpotIdx;				
	}
	
	/**
	 * Returns the first empty neighbour, in direction order, from which a jump would be available
	 * next turn, or -1. The coyote's own spot stays Filled1 during the test, so it is never
	 * counted as a sheep to jump.
	 */
	private int getPreJumpSpot(int from) {
		int i, to;		
		for(i=0; i<8; i++ ) {
			to = pathList[from][i];
			if (to==-1) continue;
			if(spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal())
				if (getJumpSpot(to)!=-1)
					return to;				
		}
		return -1;	
	}
	
	/**
	 * Counts the jumps available from from, using the same rule as getJumpSpot.
	 */
	private int getJumpSpotCount(int from) {
		int i, to, next, count;
		count = 0;
		for(i=0; i<8; i++ ) {
			to = pathList[from][i];
			if (to==-1) continue;
			if(spotState[to] == GameManager.kSpotState.kSpotStateFilled2.ordinal()) {
				next = pathList[to][i];
				if (next==-1) continue;
				if (spotState[next] == GameManager.kSpotState.kSpotStateEmpty.ordinal()) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Picks the empty neighbour that offers the most jumps, and ties keep the earlier direction. A
	 * count must exceed 0 to be chosen, so a neighbour with no jumps is never returned; with
	 * neighbours offering 1 and 2 jumps, the one with 2 wins.
	 */
	private int getBestPreJumpSpot(int from) {
		int i, to, count, maxi;
		int selSpotIdx = -1;		
		maxi = 0;
		for(i=0; i<8; i++ ) {
			to = pathList[from][i];
			if (to==-1) continue;
			if (spotState[to] == GameManager.kSpotState.kSpotStateEmpty.ordinal()) {
				count = getJumpSpotCount(to);
				if (count>maxi){					
					maxi = count;
					selSpotIdx =  to;
				}
			}    		
		}
		return selSpotIdx;		
	}
	
	/**
	 * Fallback sheep move: gathers every valid step of each live sheep as parallel piece and spot
	 * entries, and returns one pair at random as [piece index, target spot].
	 */
	private Vector<Integer> getRandomSpotSheep() {
		int[] randomPiece = new int[40];
		int[] randomSpot = new int[40];
		int i, j, to, rnd;
		
		CCSprite sheep;
		int spotIdx, idx;
		idx = 0;
				
		for(i=0; i<12; i++) {
			// Captured sheep stay in _pieces, so the tag is read anyway, but stateList decides
			// whether the sheep is skipped.
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			for(j=0; j<8; j++) {
				to = pathList[spotIdx][j];
				if (to == -1) continue;
				if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
				if (isValidSheepMove(spotIdx, to)) {
					randomPiece[idx] = i;
					randomSpot[idx] = to;
					idx++;
				} 
			}    		
		}	
		
		rnd = gm.RAND_INT_RANGE(0, idx-1);
		Vector<Integer> res = new Vector<Integer>();
		res.add(randomPiece[rnd]);
		res.add(randomSpot[rnd]);
		return res;
	}
	
	/**
	 * True when the coyote stands two spots from from along one line with a sheep between them.
	 * Opposite slots point back along the same line, so an empty from is then a spot the coyote
	 * could land on by jumping that sheep.
	 */
	private boolean isOpenSpot(int from) {
		int i, to, next;
		for(i=0; i<8; i++ ) {
			to = pathList[from][i];
			if (to == -1) continue;
			
			if(spotState[to] == GameManager.kSpotState.kSpotStateFilled2.ordinal()) {
				next = pathList[to][i];
				if (next == -1) continue;
				if(spotState[next] == GameManager.kSpotState.kSpotStateFilled1.ordinal()) {
					return true;
				}
			}			
		}	
		return false;
	}
	
	/**
	 * Sheep move that avoids exposing the mover: for each live sheep not touching the coyote,
	 * tries each empty step and keeps it when no empty neighbour of the destination becomes a jump
	 * landing and the step is valid. Returns one kept move at random, or null if there is none.
	 */
	private Vector<Integer> getRandomSafeSpot() {
		CCSprite sheep, coyote;
		int i, j, k, spotIdx, coyotePos, to, next;
		boolean isSafe;
		coyote = _pieces.elementAt(coyoteIdx);
		coyotePos = coyote.getTag();
		
		int[] randomPiece = new int[40];
		int[] randomSpot = new int[40];
		int idx, rnd;
		idx = 0;
		
		//loop through all sheeps
		for(i=0; i<12; i++) {
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			// distance is 1 for neighbours and 999 otherwise, so this skips exactly the sheep next
			// to the coyote.
			if (distance[coyotePos][spotIdx]<2) continue;
			//loop through all available states
			for(j=0; j<8; j++) {
				to = pathList[spotIdx][j];
				if (to == -1) continue;
				if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
								
				// Temporarily applies the step so isOpenSpot sees the sheep on its new spot and
				// the old spot empty; the two writes after the check put the board back for every
				// candidate.
				spotState[spotIdx] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
				spotState[to] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
				
				//check safety
				isSafe = true;
				for(k=0; k<8; k++) {
					next = pathList[to][k]; 
					if (next==-1) continue;
					if (spotState[next] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
					if (isOpenSpot(next)) {
						isSafe = false;
						break;
					}
				}				
				if (isSafe) {
					if (isValidSheepMove(spotIdx, to)) {
						randomPiece[idx] = i;
						randomSpot[idx] = to;
						idx++;
					} 
				}
				spotState[spotIdx] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
				spotState[to] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
			}    		
		}
		
		Vector<Integer> res = null;
		
		if (idx>0) {
			rnd = gm.RAND_INT_RANGE(0, idx-1);
			res = new Vector<Integer>();
			res.add(randomPiece[rnd]);
			res.add(randomSpot[rnd]);
		}
		return res;
	}
	
	/**
	 * True when every linked neighbour of from is Empty; any occupied or Available neighbour gives
	 * false.
	 */
	private boolean hasPreOpenSpot(int from) {
		int i, to;		
		for(i=0; i<8; i++) {
			to = pathList[from][i];
			if (to == -1)
				continue;
			if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal())
				return false;
		}	
		return true;
	}
	
	/**
	 * Deterministic variant of getRandomSafeSpot: returns the first safe, valid step, in piece and
	 * direction order, whose destination borders a sheep with only empty neighbours; null if there
	 * is none.
	 */
	private Vector<Integer> getBestSafeSpot() {
		CCSprite sheep;
		int i, j, k, spotIdx, to, next;
		boolean isSafe;
		
		//loop through all sheeps
		for(i=0; i<12; i++) {
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			//loop through all available states
			for(j=0; j<8; j++) {
				to = pathList[spotIdx][j];
				if (to == -1) continue;
				if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
				
				spotState[spotIdx] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
				spotState[to] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
				
				//check safety
				isSafe = true;
				for(k=0; k<8; k++) {
					next = pathList[to][k]; 
					if (next==-1) continue;
					if (spotState[next] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
					if (isOpenSpot(next)) {
						isSafe = false;
						break;
					}
				}
				
				if (isSafe) {
					if (isValidSheepMove(spotIdx, to)) {
						for(k=0; k<8; k++) {
							next = pathList[to][k]; 
							if (next==-1) continue;
							if (spotState[next] != GameManager.kSpotState.kSpotStateFilled2.ordinal()) continue;
							if (hasPreOpenSpot(next)) {
								// Returning here skips the write-back below, but isValidSheepMove
								// has already written Filled2 to spotIdx and Empty to to, so
								// spotState is left as it was before the trial.
								Vector<Integer> res = new Vector<Integer>();
				    			res.add(i);
				    			res.add(to);
				    			return res;
							}
						}
					} 
				}
				spotState[spotIdx] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
				spotState[to] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
			}    		
		}

		return null;
	}
	
	/**
	 * Blocking move: collects each valid step of a live sheep onto an empty spot where the coyote
	 * could land by a jump right now, and returns one at random, or null. Filling that spot takes
	 * the landing away.
	 */
	private Vector<Integer> getOpenSpot() {
		int[] randomPiece = new int[40];
		int[] randomSpot = new int[40];
		CCSprite sheep;
		int i, j, to, spotIdx, rnd;
		int idx = 0;
		
		for(i=0; i<12; i++) {
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			for(j=0; j<8; j++) {
				to = pathList[spotIdx][j];
				if (to == -1) continue;
				if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
				if (isOpenSpot(to)) {
					if (isValidSheepMove(spotIdx, to)) {
						randomPiece[idx] = i;
						randomSpot[idx] = to;
						idx++;
					} 
				}
			}    		
		}
		
		Vector<Integer> res = null;
		if (idx>0) {
			rnd = gm.RAND_INT_RANGE(0, idx-1);
			res = new Vector<Integer>();
			res.add(randomPiece[rnd]);
			res.add(randomSpot[rnd]);
		}
		return res;
	}
	
	/**
	 * Strongest blocking move: returns the first step onto an open spot after which no empty spot
	 * on the board is open any more, so the coyote has no single jump left; null if no step
	 * achieves that.
	 */
	private Vector<Integer> getBestOpenSpot() {		
		int i, j, k, to, spotIdx;
		CCSprite sheep;
		
		for(i=0; i<12; i++) {
			sheep = _pieces.elementAt(i);
			spotIdx = sheep.getTag();
			if (stateList[i] == GameManager.kPieceState.kPieceStateDead.ordinal()) continue;
			for(j=0; j<8; j++) {
				to = pathList[spotIdx][j];
				if (to == -1) continue;
				if (spotState[to] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
				
				if (isOpenSpot(to)) {
					boolean ok = true;
					spotState[spotIdx] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
					spotState[to] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
					
					// Scans all 35 spots with the step applied; a single empty open spot is enough
					// to reject the candidate.
					for(k=0; k<35; k++) {
						if (spotState[k] != GameManager.kSpotState.kSpotStateEmpty.ordinal()) continue;
						if (isOpenSpot(k)) {
							ok = false;
							break;
						}		
					}
					spotState[spotIdx] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
					spotState[to] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
					// Validity is checked only after the trial step has been undone, because
					// isValidSheepMove applies the step itself.
					if (ok) {
						if (isValidSheepMove(spotIdx, to)) {
							Vector<Integer> res = new Vector<Integer>();
			    			res.add(i);
			    			res.add(to);
			    			return res;
						} 
					}
				}
			}    		
		}

		return null;
	}
	
	/**
	 * Computer move for the side whose selection state is current. Each side tries its strategies
	 * in order of strength for the difficulty, some only on a random draw. The move is then
	 * applied as a tap would apply it: update spotState, spotPiece and the tag, hide markers, play
	 * a sound and animate, with setCurState handing over the turn when the animation ends.
	 */
	private void doNextMove() {
		int from, selSpotIdx = -1;
		int selPieceIdx;
		CCSprite curPiece;
		Vector<Integer> res = null;
		
		if(curState == GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal()) {
			CCSprite coyote = _pieces.elementAt(coyoteIdx);
			from = coyote.getTag();
			selPieceIdx = coyoteIdx;
			
			// Beginner coyote: looks for a jump only when the draw from 0 to 2 gives 2, and
			// otherwise moves through getRandomSpotCoyote.
			if(difficulty == GameManager.kDifficultyMode.kDifficultyModeBeginner.ordinal()) {											
				if((gm.RAND_INT_RANGE(0, 2)) == 2) 
					selSpotIdx = getJumpSpot(from);
				if (selSpotIdx == -1)
					selSpotIdx = getRandomSpotCoyote();
				Log.d("rnd",gm.toS(selSpotIdx));
			}
			else if(difficulty == GameManager.kDifficultyMode.kDifficultyModeIntermediate.ordinal()) {				
				// Intermediate coyote: always takes a jump if one exists, then may set one up or
				// close in on a sheep, each only on its own draw, before falling back to a random
				// step.
				selSpotIdx = getJumpSpot(from);
				
				if((gm.RAND_INT_RANGE(0, 2)) == 2) 
					if (selSpotIdx == -1)
						selSpotIdx = getPreJumpSpot(from);
					
				if((gm.RAND_INT_RANGE(0, 3)) == 3) 
					if (selSpotIdx == -1)
						selSpotIdx = getNearestSheep();
				
				if (selSpotIdx == -1)
					selSpotIdx = getRandomSpotCoyote();
			}			
			else if(difficulty == GameManager.kDifficultyMode.kDifficultyModeAdvanced.ordinal()) {
				// Advanced coyote: jump first, then on a draw the neighbour with the most jumps,
				// then any set-up spot, then the nearest sheep, and finally a random step.
				selSpotIdx = getJumpSpot(from);
				
				if((gm.RAND_INT_RANGE(0, 2)) == 2) 
					if (selSpotIdx == -1)
						selSpotIdx = getBestPreJumpSpot(from);
					
				if (selSpotIdx == -1)
					selSpotIdx = getPreJumpSpot(from);
				
				if (selSpotIdx == -1)
					selSpotIdx = getNearestSheep();
				
				if (selSpotIdx == -1)
					selSpotIdx = getRandomSpotCoyote();
			}
			
			curPiece = _pieces.elementAt(selPieceIdx);
			// Entering Animating first keeps taps from acting while the move is applied and
			// played.
			setCurState(GameManager.kGameState.kGameStateAnimating.ordinal());
			CGPoint toPoint = CGPoint.make(spotPosX[selSpotIdx], spotPosY[selSpotIdx]);
			spotState[curPiece.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
			spotPiece[curPiece.getTag()] = -1;
			// checkJump must run while the tag still holds the old spot and before any victim spot
			// is cleared, since it reads spotPiece on the spot jumped over.
			int jumpIdx = checkJump(curPiece.getTag(), selSpotIdx);
			curPiece.setTag(selSpotIdx);
			spotState[selSpotIdx] = GameManager.kSpotState.kSpotStateFilled1.ordinal();
			spotPiece[selSpotIdx] = selPieceIdx;
			setSpotsVisibility(false);
			// A capture is booked at once, before the animation: sheepCount, stateList and the
			// victim's spot change now, and only the sprite removal waits for the sequence.
			if (jumpIdx !=-1) {
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.jump);
				CCSprite victim = _pieces.elementAt(jumpIdx);
				sheepCount --;
				stateList[jumpIdx] = GameManager.kPieceState.kPieceStateDead.ordinal();
				spotState[victim.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
				spotPiece[victim.getTag()] = -1;	
				// Moves the coyote for 0.4 s, shrinks the victim, removes its sprite from the
				// scene while it stays in _pieces, and only then passes the turn to the sheep.
				curPiece.runAction(CCSequence.actions(
						CCMoveTo.action(0.4f, toPoint),
						CCEaseBackIn.action(
							CCActionTargeted.action(
									victim, 
									CCScaleTo.action(0.2f, 0)
								)
						),
						CCCallFuncB.action(victim,"removeFromParentAndCleanup",true),
						CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectSheep.ordinal())
						));
			} else {
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.piece);
				curPiece.runAction(CCSequence.actions(
							CCMoveTo.action(0.4f, toPoint),
							CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectSheep.ordinal())
							));
			}			
		} else if(curState == GameManager.kGameState.kGameStateSelectSheep.ordinal()) {
			// Beginner sheep: try a blocking move, then a safe move unless the draw from 0 to 1
			// gives 1, then any valid step.
			if(difficulty == GameManager.kDifficultyMode.kDifficultyModeBeginner.ordinal()) {
				//try open spot
				res = getOpenSpot();
				if((gm.RAND_INT_RANGE(0, 1)) != 1 ) 
					if (res==null)
						res = getRandomSafeSpot();				
				//normal random
				if (res==null)
					res = getRandomSpotSheep();
			}
			else if(difficulty == GameManager.kDifficultyMode.kDifficultyModeIntermediate.ordinal()) {
				//try best open spot
				if((gm.RAND_INT_RANGE(0, 1)) != 1 ) 
					res = getBestOpenSpot();
				//try open spot
				if (res==null)
					res = getOpenSpot();
				//try safe and open spot
				if (res==null)
					res = getRandomSafeSpot();
				//normal random
				if (res==null)
					res = getRandomSpotSheep();				
			}			
			else if(difficulty == GameManager.kDifficultyMode.kDifficultyModeAdvanced.ordinal()) {
				//try best open spot
				res = getBestOpenSpot();
				//try open spot
				if (res==null)
					res = getOpenSpot();
				//try best safe and open spot
				if (res==null)
					res = getBestSafeSpot();
				//try safe and open spot
				if (res==null)
					res = getRandomSafeSpot();
				//normal random
				if (res==null)
					res = getRandomSpotSheep();				
			}
			
			// Intermediate and advanced sheep also try getBestOpenSpot first, advanced always and
			// intermediate on a draw, and advanced adds getBestSafeSpot before the random safe
			// move. Each chain ends with getRandomSpotSheep, which never returns null, so res
			// holds [piece index, target spot] here.
			selPieceIdx = res.elementAt(0);
			selSpotIdx = res.elementAt(1);
			
			curPiece = _pieces.elementAt(selPieceIdx);
			// Sheep moves never capture, so the move is applied directly, and the turn goes to the
			// coyote when the 0.4 s move ends.
			setCurState(GameManager.kGameState.kGameStateAnimating.ordinal());
			CGPoint toPoint = CGPoint.make(spotPosX[selSpotIdx], spotPosY[selSpotIdx]);
			spotState[curPiece.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
			spotPiece[curPiece.getTag()] = -1;
			curPiece.setTag(selSpotIdx);
			spotState[selSpotIdx] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
			spotPiece[selSpotIdx] = selPieceIdx;
			setSpotsVisibility(false);
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.piece);
			curPiece.runAction(CCSequence.actions(
					CCMoveTo.action(0.4f, toPoint),
					CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal())
					));
		}		
	}
	
	/**
	 * Handles each tap by state: in SelectCoyoteTarget a tap on an Available spot moves the
	 * coyote. In the sheep states a tap on an Available spot moves the selected sheep, and
	 * otherwise a tap on a live sheep selects it. Other states ignore the tap, and the event is
	 * always reported as handled.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		int i, to, state, res;
		CGPoint loc = CGPoint.make(event.getX(), event.getY());
		// Converts the Android view coordinate, whose origin is top-left, into the bottom-left GL
		// space that the spot positions use.
		loc = CCDirector.sharedDirector().convertToGL(loc);
		Log.d("Pp", gm.toS(loc));
		CCSprite curPiece;
		CGPoint toPoint, center;
		
		//-pick coyote target
		if(curState == GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal()) {
			// Only spots marked Available by revealPossibleMove react, and the loop stops at the
			// first spot whose hit box contains the tap.
			for(i=0; i<35; i++) {
				to = i;
				toPoint = CGPoint.make(spotPosX[to], spotPosY[to]);
				state = spotState[to];
				if((state == GameManager.kSpotState.kSpotStateAvailable.ordinal()) 
					&& isInsideRect(loc, toPoint)) {
					curPiece = _pieces.elementAt(curPieceIdx);
					setCurState(GameManager.kGameState.kGameStateAnimating.ordinal());
					spotState[to] = GameManager.kSpotState.kSpotStateFilled1.ordinal();
					spotPiece[to] = curPieceIdx;
					spotState[curPiece.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
					spotPiece[curPiece.getTag()] = -1;
					curPiece.stopAllActions();
					// checkJump still needs the old tag and the victim's spotPiece entry, so the
					// tag is updated only after it, and the victim's spot is cleared only if a
					// capture is found.
					res = checkJump(curPiece.getTag(), to);
					curPiece.setTag(to);
					setSpotsVisibility(false);
					if (res !=-1) {
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.jump);
						CCSprite victim = _pieces.elementAt(res);
						sheepCount --;
						stateList[res] = GameManager.kPieceState.kPieceStateDead.ordinal();
						spotState[victim.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
						spotPiece[victim.getTag()] = -1;	
						curPiece.runAction(CCSequence.actions(
								CCMoveTo.action(0.4f, toPoint),
								CCEaseBackIn.action(
									CCActionTargeted.action(
											victim, 
											CCScaleTo.action(0.2f, 0)
										)
								),
								CCCallFuncB.action(victim,"removeFromParentAndCleanup",true),
								CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectSheep.ordinal())
								));
					} else {
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.piece);
						curPiece.runAction(CCSequence.actions(
									CCMoveTo.action(0.4f, toPoint),
									CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectSheep.ordinal())
									));
					}
					break;
				}
			}
			return true;
		} else if((curState == GameManager.kGameState.kGameStateSelectSheep.ordinal()) 
				|| (curState == GameManager.kGameState.kGameStateSelectSheepTarget.ordinal())) {
			// A tap on an Available spot takes priority; a tap that hits none falls through to the
			// selection loop, so tapping another sheep switches the selection.
			if(curState == GameManager.kGameState.kGameStateSelectSheepTarget.ordinal()) {
				// -pick sheep target
				for(i=0; i<35; i++) {
					to = i;
					toPoint = CGPoint.make(spotPosX[to], spotPosY[to]);
					state = spotState[to];
					if (state == GameManager.kSpotState.kSpotStateAvailable.ordinal() 
							&& isInsideRect(loc, toPoint)) {
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.piece);
						curPiece = _pieces.elementAt(curPieceIdx);
						setCurState(GameManager.kGameState.kGameStateAnimating.ordinal());
						// Stops the selection pulse and restores full scale before the sheep
						// moves.
						curPiece.setScale(scaleFactorDefault * scaleRatio);
						curPiece.stopAllActions();
						spotState[to] = GameManager.kSpotState.kSpotStateFilled2.ordinal();
						spotPiece[to] = curPieceIdx;
						spotState[curPiece.getTag()] = GameManager.kSpotState.kSpotStateEmpty.ordinal();
						spotPiece[curPiece.getTag()] = -1;
						curPiece.setTag(to);
						setSpotsVisibility(false);
						curPiece.runAction(CCSequence.actions(
								CCMoveTo.action(0.4f, toPoint),
								CCCallFuncI.action(this,"setCurState",GameManager.kGameState.kGameStateSelectCoyoteTarget.ordinal())
								));
						return true;
					}
				}
			}
			// -pick sheep position
			for(i=0; i<12; i++) {
				// Selection scan over the 12 sheep, skipping dead ones by state; the hit boxes use
				// each sprite's current position rather than spotPosX and spotPosY.
				state = stateList[i];
				curPiece = _pieces.elementAt(i);
				center = curPiece.getPosition(); 
				if (state == GameManager.kPieceState.kPieceStateAlive.ordinal() 
						&& isInsideRect(loc, center)) {
					SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.piece);
					// Stops the previous selection's pulse and resets its scale, so only one sheep
					// pulses.
					if(curPieceIdx != -1) {
						_pieces.elementAt(curPieceIdx).stopAllActions();
						_pieces.elementAt(curPieceIdx).setScale(scaleFactorDefault * scaleRatio);
					}
					curPieceIdx = i;
					curPiece.runAction(CCRepeatForever.action(CCSequence.actions(
							CCScaleTo.action(0.3f, 0.8f*scaleFactorDefault * scaleRatio),
							CCScaleTo.action(0.3f, scaleFactorDefault * scaleRatio))));
					// Re-entering SelectSheepTarget clears the old marks and reveals this sheep's
					// targets.
					setCurState(GameManager.kGameState.kGameStateSelectSheepTarget.ordinal());
				}
			}
		}
		return true;
	}

	/**
	 * Returns the piece index captured by moving from fromIdx to toIdx, or -1 for a plain step or
	 * when no line matches. Per direction, a direct neighbour equal to toIdx means a step, and a
	 * spot two along the same line equal to toIdx means a jump over the middle spot.
	 */
	private int checkJump(int fromIdx, int toIdx) {
		for(int dir=0; dir<8; dir++) {
			int to = pathList[fromIdx][dir];
			if (to == toIdx)
				return -1;
			if (to==-1) continue;
			// From 17 to 27, slot 6 gives 22 and then 27, so the sheep index stored in
			// spotPiece[22] is returned; the caller must not have cleared that entry yet.
			if (pathList[to][dir] == toIdx) 
				return spotPiece[to];
		}
		return -1;
	}

	/**
	 * Shows or hides the highlight markers according to spotState.
	 */
	private void setSpotsVisibility(boolean b) {
		CCSprite spot;
		int i;
		
		for(i=0; i<35; i++) {
			spot = _spots.elementAt(i);
			if(spotState[i] == GameManager.kSpotState.kSpotStateAvailable.ordinal()) {
				spot.setVisible(b);
			}
			// Hiding affects every marker and turns all Available spots back to Empty, so a call
			// with false also discards the current move targets; showing only touches Available
			// spots.
			if(b == false) {
				spot.setVisible(b);
				if(spotState[i] == GameManager.kSpotState.kSpotStateAvailable.ordinal())
					spotState[i] = GameManager.kSpotState.kSpotStateEmpty.ordinal();	
			}		
		}
	}
}
