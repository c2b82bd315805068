/*
 * Builds the title screen as a set of overlapping menus that are shown one at a time by fading
 * opacity and switching touch on or off, plus a paged help overlay. The constructor creates every
 * menu up front, with the difficulty menu, title and back controls at opacity 0. The button
 * selectors then cross-fade between these menus and record the visible one in activeMenu. For
 * single player, selectSinglePlayer leads to selectDifficulty, which passes the stored role and
 * the tapped button's tag to a new SingleGameScene. Pass and play skips both submenus. The help
 * overlay is built anew in selectHowToPlay, paged through curHelpIdx by showNextTopic and
 * showPrevTopic, and removed in closeHelp.
 */
package com.cymetra;

import android.util.Log;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

class MainMenuLayer extends CCLayerCustom
{
	/**
	 * Image scale for each help page, indexed by curHelpIdx like the three help lists; page 0
	 * shows the logo at 0.7 and the other pages use full size. This array and the three lists must
	 * keep the same length and order.
	 */
	private static float[] imgHelpScale = { 0.7f, 1.0f, 1.0f, 1.0f };
	
	/**
	 * Static, but every constructor call assigns a new Vector and refills it, so each
	 * MainMenuLayer starts with exactly four entries per list.
	 */
	private static Vector<String> helpDescList;
	private static Vector<String> helpTitleList;
	private static Vector<String> helpImgList;
	
	
	private CCMenuCustom _mainMenu;
	private CCMenuCustom _roleMenu;
	private CCMenuCustom _difficultyMenu;
	private CCLabel _lblTitle;
	private CCMenuCustom _backMenu;
	
	/**
	 * Vertical slide distance for the help overlay: it starts this far below its resting place and
	 * moves up by it when opening, then back down when closing.
	 */
	private CGPoint margin = CGPoint.make(0, gm.makeHDD(32.0f));
	
	private CGPoint helpDescPos = CGPoint.make(screenCenterX, screenCenterY - gm.makeHDD(65.0f));
	private CGPoint imgHelpPos = CGPoint.make(screenCenterX, screenCenterY + gm.makeHDD(80.0f));
	
	private CCLabel _lblHelpTitle;
	private CCLabel _lblHelpDesc1;
	private CCLabel _lblHelpDesc2;
	private CCLabel _curLblHelpDesc;
	private CCSprite logo;
	private CCMenuItemImage _btnNext; 		
	private CCMenuItemImage _btnPrev;
	private CCLayerCustom _helpLayer;
	private CCSprite _imgHelp;
	
	/**
	 * The menu now on screen: toggleTitle and back read 1 as the role menu and 2 as the difficulty
	 * menu, and back resets it to 0.
	 */
	private int activeMenu;
	/**
	 * Help page on screen, from 0 to 3; it indexes helpTitleList, helpDescList, helpImgList and
	 * imgHelpScale together.
	 */
	private int curHelpIdx;
	/**
	 * Player type ordinal passed to SingleGameScene.setMainPlayer; it comes from a role button's
	 * tag or is fixed to kPlayerType1 by selectSinglePlayer.
	 */
	private int selectedRole;
	
	public MainMenuLayer()
	{
		isTouchEnabled_ = true;
		
		helpDescList = new Vector<String>();
		helpTitleList = new Vector<String>();
		helpImgList = new Vector<String>();
		
		// Titles, descriptions and images are added in matching order, so entry i of each list
		// belongs to help page i.
		helpTitleList.add("Game Modes");
		helpTitleList.add("Game Rules - 1");
		helpTitleList.add("Game Rules - 2");
		
		helpTitleList.add("Game Rules - 3");
		
		helpDescList.add("Single Player - Test your skill against the computer (AI),"
				+ " with 3 difficulty levels to master\n\n"
				+ "Pass And Play - Decide your role and play with your friend right in this device in a pass and play fashion");
		
		helpDescList.add("In the beginning, the coyote player will have exactly one token,"
				+ " while the sheeps player will have 12 tokens to play\n\n"
				+ "Each player takes turn to select a piece, and choose an adjacent spot where the token will be moved to");
		
		helpDescList.add("The objective for the coyote player, is to eat the sheeps, which is done by jumping over any sheep."
				+ " This can only be done if there is an empty spot on the other side of the sheep.\n\nThe game ends when"
				+ " there are less than 10 sheeps on the board or when the coyote is trapped on the corner");
		
		helpDescList.add("The objective for the sheep player, is to surround the coyote and to ensure that no valid move is available for it."
				+ " When this happens, the game ends.\n\nIn each turn, the sheeps player can only choose exactly 1 token to be moved."
				+ " Coyote can only be trapped on one of the four corners");
		
		helpImgList.add(gm.getFileName("logo.png"));
		helpImgList.add(gm.getFileName("help1.png"));
		helpImgList.add(gm.getFileName("help2.png"));
		helpImgList.add(gm.getFileName("help3.png"));
		
		CCSprite bg = CCSprite.sprite(gm.getFileName("bg.png"));
		bg.setPosition(screenCenterX, screenCenterY);
		bg.setScaleX(scaleFactorX);
		bg.setScaleY(scaleFactorY);
		addChild(bg);
		
		// Kept as a field because selectHowToPlay fades it out and closeHelp fades it back in.
		logo = CCSprite.sprite(gm.getFileName("logo.png"));
		logo.setPosition(screenCenterX, winSize.height - gm.makeHDD(130.0f));
		logo.setScale(scaleFactorDefault);
		addChild(logo);

		CCMenuItemImage btnSinglePlayer = CCMenuItemImage.item(gm
				.getFileName("singlePlayer.png"), gm
				.getFileName("singlePlayer.png"), this, "selectSinglePlayer");

		btnSinglePlayer.setScale(scaleFactorDefault * scaleRatio);

		CCMenuItemImage btnPassAndPlay = CCMenuItemImage.item(gm
				.getFileName("passAndPlay.png"), gm
				.getFileName("passAndPlay.png"), this, "selectPassAndPlay");
		btnPassAndPlay.setScale(scaleFactorDefault * scaleRatio);

		CCMenuItemImage btnHowToPlay = CCMenuItemImage.item(gm
				.getFileName("howToPlay.png"), gm
				.getFileName("howToPlay.png"), this, "selectHowToPlay");
		btnHowToPlay.setScale(scaleFactorDefault * scaleRatio);

		_mainMenu = new CCMenuCustom(btnSinglePlayer, btnPassAndPlay,
				btnHowToPlay);
		_mainMenu.setPosition(screenCenterX, screenCenterY - gm.makeHDD(90.0f));
		_mainMenu.alignItemsVertically(gm.makeHDD(25.0f));
		addChild(_mainMenu);

		// Role Menu
		CCMenuItemImage btnSheep = CCMenuItemImage.item(gm.getFileName("asSheep.png"),
				  gm.getFileName("asSheep.png"), this, "selectRole");
				 btnSheep.setScale(scaleFactorDefault * scaleRatio);
				 // The tag carries the player-type ordinal, so selectRole reads the role straight
				 // from the sender.
				 btnSheep.setTag(GameManager.kPlayerType.kPlayerType1.ordinal());
				 		 
				 CCMenuItemImage btnCoyote = CCMenuItemImage.item(gm.getFileName("asCoyote.png"),
				  gm.getFileName("asCoyote.png"), this, "selectRole");
				 btnCoyote.setScale(scaleFactorDefault * scaleRatio);
				 btnCoyote.setTag(GameManager.kPlayerType.kPlayerType2.ordinal());
				 
				 _roleMenu = new CCMenuCustom(btnSheep, btnCoyote);
				 _roleMenu.setPosition(winSize.width/2, winSize.height / 2 - gm.makeHDY(70.0f));
				 _roleMenu.alignItemsVertically(gm.makeHDD(15.0f));
				 addChild(_roleMenu);
				 // Starts invisible, like the difficulty menu, title and back menu below; the
				 // selector methods fade them in when needed.
				 _roleMenu.setOpacity(0);
				 
				 // Difficulty Menu
				 CCMenuItemImage btnBeginner = CCMenuItemImage.item(gm.getFileName("beginner.png"),
				  gm.getFileName("beginner.png"), this, "selectDifficulty");
				 btnBeginner.setScale(scaleFactorDefault * scaleRatio);
				 // Difficulty ordinal in the tag, read back in selectDifficulty and passed to
				 // SingleGameScene.setDifficulty.
				 btnBeginner.setTag(GameManager.kDifficultyMode.kDifficultyModeBeginner.ordinal());
				 		 
				 CCMenuItemImage btnIntermediate = CCMenuItemImage.item(gm.getFileName("intermediate.png"),
				  gm.getFileName("intermediate.png"), this, "selectDifficulty");
				 btnIntermediate.setScale(scaleFactorDefault * scaleRatio);
				 btnIntermediate.setTag(GameManager.kDifficultyMode.kDifficultyModeIntermediate.ordinal());
								 
				 CCMenuItemImage btnAdvanced = CCMenuItemImage.item(gm.getFileName("advanced.png"),
				   gm.getFileName("advanced.png"), this, "selectDifficulty");
				 btnAdvanced.setScale(scaleFactorDefault * scaleRatio);
				 btnAdvanced.setTag(GameManager.kDifficultyMode.kDifficultyModeAdvanced.ordinal());
				 
				 _difficultyMenu = new CCMenuCustom(btnBeginner, btnIntermediate, btnAdvanced);
				 _difficultyMenu.setPosition(winSize.width/2, winSize.height / 2 - gm.makeHDY(90.0f));
				 _difficultyMenu.alignItemsVertically(gm.makeHDD(15.0f));
				 addChild(_difficultyMenu);
				 _difficultyMenu.setOpacity(0);
				 
				 // Shared heading for the submenus; toggleTitle swaps its text while it is faded
				 // out.
				 _lblTitle = CCLabel.makeLabel("Choose Your Role", CGSize
				          .make(gm.makeHDD(300.0f), gm.makeHDD(32.0f)), CCLabel.TextAlignment.CENTER,
				                 "Verdana", gm.makeHDD(20.0f));

				 _lblTitle.setPosition(screenCenterX, screenCenterY);
				 _lblTitle.setOpacity(0);
				 _lblTitle.setColor(ccColor3B.ccc3(120, 120, 120));
				 addChild(_lblTitle);
				 
				 CCMenuItemImage btnBack = CCMenuItemImage.item(gm.getFileName("back.png"), gm.getFileName("back.png"), this, "back");
				 btnBack.setScale(scaleFactorDefault * scaleRatio);
				 
				 _backMenu = new CCMenuCustom(btnBack);
				 _backMenu.setPosition(winSize.width / 2, gm.makeHDD(40.0f));
				 addChild(_backMenu);
				 _backMenu.setOpacity(0);
				 
	}
	
	/**
	 * Ends the single-player flow: the tapped button's tag becomes the difficulty and selectedRole
	 * the player, and both go to a new game scene that replaces this one with a 0.5 s fade.
	 * selectedRole keeps its default of 0 unless selectRole or selectSinglePlayer ran first.
	 */
	public void selectDifficulty(Object sender)
	{
		Log.d("msk", "msk");
		
		int selected = ((CCNode) sender).getTag();

		SingleGameScene scene = new SingleGameScene(
				GameManager.kGameType.kGameTypeSingle.ordinal());
		scene.setMainPlayer(selectedRole);
		scene.setDifficulty(selected);

		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition_2(0.5f, scene));
	}
	
	/**
	 * Stores the role from the button tag and moves on to choosing a difficulty; the role menu
	 * stops taking touches first, so a second tap cannot fire during the fade.
	 */
	public void selectRole(Object sender)
	{
	     selectedRole = ((CCNode)sender).getTag();
	     
	     activeMenu = 2;
	     
	     _roleMenu.setIsTouchEnabled(false);
	     
	     // The title fades to 0 over 0.3 s, toggleTitle swaps its text while it is hidden
	     // (activeMenu is already 2, so the text becomes "Choose Difficulty Level"), and then it
	     // fades back in.
	     _lblTitle.runAction(CCSequence.actions(CCFadeTo.action(0.3f, 0), 
	    		 CCCallFunc.action(this, "toggleTitle"), CCFadeTo.action(0.3f, 255)));

	     // The difficulty menu takes touches only after it has fully faded in, at the end of this
	     // sequence.
	     _roleMenu.runAction(CCSequence.actions(CCFadeTo.action(0.3f, 0),
	    		 CCActionTargeted.action(_difficultyMenu, CCFadeTo.action(0.3f, 255)),
	   		  CCCallFuncB.action(_difficultyMenu, "setIsTouchEnabled", true)));
	    		 
	}
	
	public void selectHowToPlay(Object sender)
	{
		_mainMenu.setIsTouchEnabled(false);

		// A new help layer is created each time help opens; closeHelp removes it again.
		_helpLayer = new CCLayerCustom();
		addChild(_helpLayer);

		// Starts fully transparent and is faded below to alpha 90 of 255, which gives a dim
		// backdrop.
		CCColorLayer overlay = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0),
				winSize.width - gm.makeHDD(10.0f), winSize.height - gm.makeHDD(40.0f));
		overlay.setRelativeAnchorPoint(true);
		overlay.setPosition(screenCenterX, screenCenterY);
		_helpLayer.addChild(overlay);

		// Shifted down by margin so that the move-by in the opening animation brings it back to
		// where it started; with margin (0, m), y goes from its start minus m back to its start.
		_helpLayer.setPosition(_helpLayer.getPosition().x - margin.x,
				_helpLayer.getPosition().y - margin.y);

		_lblHelpTitle = CCLabel.makeLabel(helpTitleList.elementAt(0), CGSize.make(
				(winSize.width - gm.makeHDD(50.0f)), gm.makeHDD(32.0f)), CCLabel.TextAlignment.CENTER, "Verdana",
				gm.makeHDD(24.0f));
		_lblHelpTitle.setPosition(screenCenterX, winSize.height - gm.makeHDD(60.0f));
		_lblHelpTitle.setColor(ccColor3B.ccc3(170,246,206));
		_helpLayer.addChild(_lblHelpTitle);

		_imgHelp = CCSprite.sprite(helpImgList.elementAt(0));
		_imgHelp.setPosition(imgHelpPos);
		_imgHelp.setScale(imgHelpScale[0]);
		_helpLayer.addChild(_imgHelp);

		// Two identical description labels let one slide out while the other slides in when
		// paging; the second starts transparent, and _curLblHelpDesc marks the visible one.
		_lblHelpDesc1 = CCLabel.makeLabel(helpDescList.elementAt(0), CGSize.make(
				(winSize.width - gm.makeHDD(30.0f)), winSize.height - gm.makeHDD(125.0f)),
				CCLabel.TextAlignment.CENTER, "Verdana", gm.makeHDD(14.0f));
		_lblHelpDesc1.setPosition(helpDescPos);
		_helpLayer.addChild(_lblHelpDesc1);

		_lblHelpDesc2 = CCLabel.makeLabel(helpDescList.elementAt(0), CGSize.make(
				(winSize.width - gm.makeHDD(30.0f)), winSize.height - gm.makeHDD(125.0f)),
				CCLabel.TextAlignment.CENTER,"Verdana" , gm.makeHDD(14.0f));
		_lblHelpDesc2.setPosition(helpDescPos);
		_helpLayer.addChild(_lblHelpDesc2);
		_lblHelpDesc2.setOpacity(0);

		_curLblHelpDesc = _lblHelpDesc1;

	
	_btnPrev = CCMenuItemImage.item(gm.getFileName("arrowFlipped.png"),
			gm.getFileName("arrowFlipped.png"), this, "showPrevTopic");
	_btnPrev.setScale(scaleFactorDefault * scaleRatio);
	// Page 0 has no previous page, so the back arrow starts hidden.
	_btnPrev.setVisible(false);

	_btnNext = CCMenuItemImage.item(gm.getFileName("arrow.png"), gm
			.getFileName("arrow.png"), this, "showNextTopic");
	_btnNext.setScale(scaleFactorDefault * scaleRatio);

	CCMenuItemImage btnClose = CCMenuItemImage.item(gm
			.getFileName("close.png"), gm.getFileName("close.png"), this,
			"closeHelp");
	btnClose.setScale(scaleFactorDefault * scaleRatio);

	CCMenuCustom helpMenu = new CCMenuCustom(_btnPrev, btnClose, _btnNext);
	helpMenu.setPosition(screenCenterX, gm.makeHDD(60.0f));

	helpMenu.alignItemsHorizontally(gm.makeHDD(18.0f));
	_helpLayer.addChild(helpMenu);

	// Reset so that each opening starts at page 0, matching the labels and image built above.
	curHelpIdx = 0;
	_helpLayer.setOpacity(0);
	// Runs in two stages: the logo and main menu fade out together over 0.4 s, then the layer
	// slides up by margin while the backdrop, title, image, current description and help menu fade
	// in.
	_helpLayer.runAction(CCSequence.actions(CCSpawn.actions(
			CCActionTargeted.action(logo, CCFadeTo.action(0.4f, 0)),
			CCActionTargeted.action(_mainMenu, CCFadeTo.action(
					0.4f, 0))), CCSpawn.actions(CCMoveBy.action_3(0.4f, margin),
			CCActionTargeted.action(overlay, CCFadeTo.action(
					0.4f, 90)), CCActionTargeted.action(
					_lblHelpTitle, CCFadeTo.action(0.4f, 255)),
			CCActionTargeted.action(_imgHelp, CCFadeTo.action(
					0.4f, 255)), CCActionTargeted.action(
					_curLblHelpDesc, CCFadeTo.action(0.4f,
							255)), CCActionTargeted.action(helpMenu,
					CCFadeTo.action(0.4f, 255)))));	
	}
	
	public void closeHelp(Object sender)
	{
		// Touch is turned off first so the help buttons cannot fire while the overlay closes.
		_helpLayer.setIsTouchEnabled(false);

		// The sequence runs on this layer rather than on _helpLayer because _helpLayer is removed
		// with cleanup partway through, which stops that node's actions. After the removal, the
		// main menu and logo fade back in over 0.3 s, and only then does the main menu take
		// touches again.
		runAction(CCSequence.actions(CCActionTargeted.action(_helpLayer,
				CCSpawn.actions(CCMoveBy.action_3(0.4f, CGPoint.make(
						-margin.x, -margin.y)), CCFadeTo.action(0.4f,
						0))), CCCallFuncB.action(_helpLayer,
				"removeFromParentAndCleanup", true), CCSpawn.actions(
				CCActionTargeted.action(_mainMenu, CCFadeTo.action(
						0.3f, 255)), CCActionTargeted.action(logo,
						CCFadeTo.action(0.3f, 255))),
				CCCallFuncB.action(_mainMenu, "setIsTouchEnabled", true)));
	}
	
	/**
	 * Steps back one help page; it needs curHelpIdx above 0, which holds because the back arrow is
	 * hidden on page 0.
	 */
	public void showPrevTopic(Object sender)
	{
		curHelpIdx--;

		CCLabel lastLblHelpDesc = _curLblHelpDesc;

		_lblHelpTitle.setString(helpTitleList.elementAt(curHelpIdx));
		// Switches to the other label so the outgoing text stays on screen while the new text
		// animates in.
		_curLblHelpDesc = (_curLblHelpDesc == _lblHelpDesc1) ? _lblHelpDesc2
				: _lblHelpDesc1;
		_curLblHelpDesc.setString(helpDescList.elementAt(curHelpIdx));

		// The image is not cross-faded: the old sprite is removed, and a new sprite for the new
		// page is added at once.
		_imgHelp.removeFromParentAndCleanup(true);
		_imgHelp = CCSprite.sprite(helpImgList.elementAt(curHelpIdx));
		_imgHelp.setPosition(imgHelpPos);
		_imgHelp.setScale(imgHelpScale[curHelpIdx]);
		_helpLayer.addChild(_imgHelp);

		// Enters from the left edge (x = 0) while the old label leaves to the right edge, the
		// reverse of showNextTopic.
		_curLblHelpDesc.setPosition(0, helpDescPos.y);
		_btnNext.setVisible(true);

		if (curHelpIdx == 0)
		{
			_btnPrev.setVisible(false);
		}

		// Both arrows are disabled for the 0.2 s slide so a quick second tap cannot start another
		// swap mid-animation, then both are re-enabled; a hidden arrow is re-enabled but stays
		// invisible.
		runAction(CCSequence.actions(CCCallFuncB.action(_btnNext,
				"setIsEnabled", false), CCCallFuncB.action(_btnPrev,
				"setIsEnabled", false), CCSpawn.actions(
				CCActionTargeted.action(_curLblHelpDesc, CCMoveTo.action(
						0.2f, CGPoint.make(screenCenterX, helpDescPos.y))),
				CCActionTargeted.action(_curLblHelpDesc, CCFadeTo.action(
						0.2f, 255)), CCActionTargeted.action(lastLblHelpDesc,
						CCMoveTo.action(0.2f, CGPoint.make(winSize.width,
								helpDescPos.y))), CCActionTargeted.action(
						lastLblHelpDesc, CCFadeTo.action(0.2f, 0))),
				CCCallFuncB.action(_btnNext, "setIsEnabled", true),
				CCCallFuncB.action(_btnPrev, "setIsEnabled", true)));
	}
	
	/**
	 * Moves forward one help page, mirroring showPrevTopic: the incoming label starts at the right
	 * edge and the outgoing one slides to x = 0.
	 */
	public void showNextTopic(Object sender)
	{
		curHelpIdx++;

		CCLabel lastLblHelpDesc = _curLblHelpDesc;

		_lblHelpTitle.setString(helpTitleList.elementAt(curHelpIdx));
		_curLblHelpDesc = (_curLblHelpDesc == _lblHelpDesc1) ? _lblHelpDesc2
				: _lblHelpDesc1;
		_curLblHelpDesc.setString(helpDescList.elementAt(curHelpIdx));

		_imgHelp.removeFromParentAndCleanup(true);
		_imgHelp = CCSprite.sprite(helpImgList.elementAt(curHelpIdx));
		_imgHelp.setPosition(imgHelpPos);
		_imgHelp.setScale(imgHelpScale[curHelpIdx]);
		_helpLayer.addChild(_imgHelp);

		_curLblHelpDesc.setPosition(winSize.width, helpDescPos.y);
		_btnPrev.setVisible(true);

		// With four pages the last index is 3, so going from page 2 to page 3 hides the next
		// arrow; _btnPrev was already made visible above.
		if (curHelpIdx == (helpDescList.size() - 1))
		{
			_btnNext.setVisible(false);
		}

		runAction(CCSequence.actions(CCCallFuncB.action(_btnNext,
				"setIsEnabled", false), CCCallFuncB.action(_btnPrev,
				"setIsEnabled", false), CCSpawn.actions(
				CCActionTargeted.action(_curLblHelpDesc, CCMoveTo.action(
						0.2f, CGPoint.make(screenCenterX, helpDescPos.y))),
				CCActionTargeted.action(_curLblHelpDesc, CCFadeTo.action(
						0.2f, 255)), CCActionTargeted.action(lastLblHelpDesc,
						CCMoveTo.action(0.2f, CGPoint.make(0, helpDescPos.y))),
				CCActionTargeted.action(lastLblHelpDesc, CCFadeTo.action(0.2f,
						0))), CCCallFuncB.action(_btnNext, "setIsEnabled",
				true), CCCallFuncB.action(_btnPrev, "setIsEnabled", true)));
	}
	
	/**
	 * Called mid-fade by the title sequences; when activeMenu is neither 1 nor 2, the text is left
	 * as it was.
	 */
	public void toggleTitle() {
		if (activeMenu == 1) {
			_lblTitle.setString("Choose Your Role");
		} else if (activeMenu == 2) {
			_lblTitle.setString("Choose Difficulty Level");
		}
	}
	
	/**
	 * Returns from a submenu to the main menu; all three submenus lose touch first, and when
	 * activeMenu is 0 nothing else happens.
	 */
	public void back(Object sender)
	{
		_backMenu.setIsTouchEnabled(false);
		_roleMenu.setIsTouchEnabled(false);
		_difficultyMenu.setIsTouchEnabled(false);

		if (activeMenu == 1)
		{
			activeMenu = 0;

			// The title, role menu and back menu fade out together over 0.3 s, then the main menu
			// fades in and finally takes touches again.
			_mainMenu.runAction(CCSequence.actions(CCSpawn.actions(
					CCActionTargeted.action(_lblTitle, CCFadeTo.action(
							0.3f, 0)), CCActionTargeted.action(_roleMenu,
							CCFadeTo.action(0.3f, 0)), CCActionTargeted
							.action(_backMenu, CCFadeTo.action(0.3f, 0))),
					CCFadeTo.action(0.3f, 255), CCCallFuncB.action(_mainMenu,
							"setIsTouchEnabled", true)));
		}
		else if (activeMenu == 2)
		{
			activeMenu = 0;

			// Same as the role case, but the difficulty menu fades out instead.
			_mainMenu.runAction(CCSequence.actions(CCSpawn.actions(
					CCActionTargeted.action(_lblTitle, CCFadeTo.action(
							0.3f, 0)), CCActionTargeted.action(_difficultyMenu,
							CCFadeTo.action(0.3f, 0)), CCActionTargeted.action(
							_backMenu, CCFadeTo.action(0.3f, 0))),
					CCFadeTo.action(0.3f, 255), CCCallFuncB.action(_mainMenu,
							"setIsTouchEnabled", true)));
		}
	}
	
	/**
	 * Single player skips the role menu: the role is fixed to kPlayerType1 and the difficulty menu
	 * comes up directly.
	 */
	public void selectSinglePlayer(Object sender)
	{
		 selectedRole = GameManager.kPlayerType.kPlayerType1.ordinal();
		 activeMenu = 2;
		 
		 _mainMenu.setIsTouchEnabled(false);

		 _lblTitle.runAction(CCSequence.actions(CCFadeTo.action(0.3f, 0), 
				 CCCallFunc.action(this, "toggleTitle"), CCFadeTo.action(0.3f, 255)));

		 // The main menu fades out, then the difficulty and back menus fade in together, and only
		 // then do both start taking touches.
		 _mainMenu.runAction(CCSequence.actions(CCFadeTo.action(0.3f, 0), 
				CCSpawn.actions(CCActionTargeted.action(_difficultyMenu, CCFadeTo.action(0.3f, 255)),
						CCActionTargeted.action(_backMenu, CCFadeTo.action(0.3f,  255))),
				 CCCallFuncB.action(_difficultyMenu, "setIsTouchEnabled", true), CCCallFuncB.action(_backMenu, "setIsTouchEnabled", true)));

	}
	
	/**
	 * Starts a pass-and-play game at once, with no role or difficulty set on the scene.
	 */
	public void selectPassAndPlay(Object sender)
	{
		SingleGameScene scene = new SingleGameScene(
				GameManager.kGameType.kGameTypePassAndPlay.ordinal());

		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition_2(0.5f, scene));
	}
}
