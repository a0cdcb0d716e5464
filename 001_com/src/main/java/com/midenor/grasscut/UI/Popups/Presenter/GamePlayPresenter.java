/*
 * Runs the in-game HUD popup: it slides the pause button, progress bar, score label and coin table
 * in and out, toggles a pause overlay and plays a level-complete sequence. onData first parks each
 * animated actor transparent at an offset. show, hide, pause, unpause and showLevelComplete then
 * apply opposite moveBy offsets, so each pair must be changed together. Score, coin and progress
 * updates arrive through the ScoreSystem.ScoreListener methods and write straight into the view.
 */
package com.midenor.grasscut.UI.Popups.Presenter;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.ui.ScreenMetrics;
import app.ui.SoundEffects;

import model.Colors;
import gamedata.GameState;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.midenor.grasscut.UI.Popups.View.GamePlayView;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import game.systems.ScoreSystem;

import popup.PopupManager;

import anim.Easing;

import services.ServiceLocator;

import model.GameData;

public class GamePlayPresenter extends PresenterPopupManager<GamePlayView, GameData> implements ScoreSystem.ScoreListener {
	@Override
	public void onUpdate(float delta) {
	}


	public GamePlayPresenter(GameData data, PopupManager popupManager) {
		super(data, popupManager);
		timeOpen = 0.5f;
		timeClose = 0.5f;

	}

	/**
	 * Scales the mask by the fraction and pins its right edge to the bar's right end, so it grows
	 * leftward: with progressWidth 200 and 0.25, the mask is 50 wide at progressBack x + 150.
	 */
	@Override
	public void setGrassProgress(float percentClean) {
		viewer.progressMask.setWidth(viewer.progressWidth * percentClean);
		viewer.progressMask.setPosition(viewer.progressBack.getX() + viewer.progressWidth - viewer.progressMask.getWidth(), viewer.progressMask.getY());
	}

	/**
	 * Every moveBy here has duration 0, so actors jump at once to their hidden offsets. Pause and
	 * exit buttons move 160 scaled units left, the progress group and score label 160 up, the coin
	 * table 160 right, and the titles and stars 80 down.
	 */
	@Override
	protected void onData() {
		super.onData();

		viewer.pauseButton.addListener(clickListener);
		viewer.exitButton.addListener(clickListener);

		viewer.pauseButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0f, Easing.easeIn))));
		viewer.exitButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0f, Easing.easeIn))));
		viewer.pausedTitle.addAction(alpha(0f, 0f));

		viewer.progressGroup.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(0, 160 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		viewer.scoreLabel.addAction(sequence(Actions.alpha(0f, 0f), parallel(alpha(0f, 0f), moveBy(0, 160 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		viewer.coinTable.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0f, Easing.easeIn))));
		viewer.completeBackground.addAction(sequence(Actions.alpha(Colors.themeValues.alpha), parallel(Actions.alpha(0f, 0f))));
		viewer.levelTitle.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(0, -80 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		viewer.completedTitle.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(0, -80 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		for (int i = 0; i < viewer.stars.size(); i++) {
			float delay = (viewer.stars.size() - 1 - i) * 0.f;
			viewer.stars.get(i).addAction(sequence(alpha(1f, delay), parallel(alpha(0f, 0f), moveBy(0, -80 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		}
	}


	/**
	 * Refreshes coins from GameState, then undoes the onData offsets. The alpha(0, 0.4) and
	 * alpha(0, 0.6) steps are invisible waits, so the progress group and score label arrive 0.4 s
	 * and 0.6 s after the pause button and coin table.
	 */
	@Override
	public void show() {
		super.show();

		viewer.coinsLabel.setText(Integer.toString(GameState.coins));
		viewer.pauseButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(1f, 0.5f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeOut))));
		viewer.progressGroup.addAction(sequence(Actions.alpha(0f, 0.4f), parallel(alpha(1f, 0.5f), moveBy(0, -160 * ScreenMetrics.baseScale, 0.5f, Easing.easeOut))));
		viewer.scoreLabel.addAction(sequence(Actions.alpha(0f, 0.6f), parallel(alpha(1f, 0.5f), moveBy(0, -160 * ScreenMetrics.baseScale, 0.5f, Easing.easeOut))));
		viewer.coinTable.addAction(sequence(Actions.alpha(0f), parallel(alpha(1f, 0.5f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeOut))));
	}

	/**
	 * Mirrors show, returning each part to its onData offset so a later show lands it in place;
	 * only the score label waits 0.15 s before leaving.
	 */
	@Override
	public void hide() {
		super.hide();
		viewer.pauseButton.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeIn))));
		viewer.progressGroup.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(0, 160 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
		viewer.scoreLabel.addAction(sequence(Actions.alpha(1f, 0.15f), parallel(alpha(0f, 0.5f), moveBy(0, 160 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
		viewer.coinTable.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeIn))));
	}

	/**
	 * The button sound plays for any click, even names the switch ignores. Pause toggles on
	 * GameState.paused, with the animation running before the flag flips and the overlay
	 * visibility following the flag. Exit switches to the GAME scene.
	 */
	@Override
	public void click(String name) {

		SoundEffects.playButtonSound();
		switch (name) {
			case "button_pause":
				if (!GameState.paused) {
					pause();
					GameState.paused = true;
					viewer.pauseGroup.setVisible(true);
				} else {
					unpause();
					GameState.paused = false;
					viewer.pauseGroup.setVisible(false);
				}
				break;
			case "button_exit":
				ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.GAME);
				break;
		}
	}

	/**
	 * Slides the exit button in and dims the pause background to 0.3. click alternates this with
	 * unpause through GameState.paused, so the exit button's offsets cancel.
	 */
	public void pause() {
		viewer.pausedTitle.addAction(sequence(alpha(0f), parallel(alpha(1f, 0.4f))));
		viewer.exitButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(1f, 0.5f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeOut))));
		viewer.pauseBackground.addAction(sequence(Actions.alpha(0f), parallel(alpha(0.3f, 0.3f))));
	}

	public void unpause() {
		viewer.pausedTitle.addAction(sequence(alpha(1f), parallel(alpha(0f, 0.4f))));
		viewer.exitButton.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeIn))));
		viewer.pauseBackground.addAction(sequence(Actions.alpha(0.3f), parallel(alpha(0f, 0.3f))));

	}

	@Override
	public void levelComplete() {
		showLevelComplete();

	}

	@Override
	public void setCoins() {
		viewer.coinsLabel.setText(Integer.toString(GameState.coins));
	}

	/**
	 * Stores the score in GameState as well as showing it.
	 */
	@Override
	public void setScore(int score) {
		GameState.score = score;
		viewer.scoreLabel.setText(Integer.toString(score));
	}

	/**
	 * The background fades to the theme alpha over 0.5 s, to full over 2.6 s and out over 1 s,
	 * then hides the group at 4.1 s. The titles end at 3.4 s and 3.5 s, back at their onData
	 * offsets. Star i waits i × 0.04 s, so star 3 starts at 0.12 s. Everything finishes before the
	 * group is hidden.
	 */
	public void showLevelComplete() {
		viewer.completeGroup.setVisible(true);
		viewer.completeBackground.addAction(sequence(alpha(0f), alpha(Colors.themeValues.alpha, 0.5f), alpha(1f, 2.6f), alpha(0f, 1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				viewer.completeGroup.setVisible(false);
			}
		})));
		viewer.levelTitle.addAction(sequence(Actions.alpha(0f, 0f), parallel(alpha(1f, 0.8f), moveBy(0, 80 * ScreenMetrics.baseScale, 0.8f, Easing.elasticOut)), alpha(1f, 1.6f)
				, parallel(Actions.alpha(0f, 1f), moveBy(0, -80 * ScreenMetrics.baseScale, 1f, Easing.backIn))));
		viewer.completedTitle.addAction(sequence(Actions.alpha(0f, 0.1f), parallel(alpha(1f, 1f), moveBy(0, 80 * ScreenMetrics.baseScale, 1f, Easing.elasticOut)), alpha(1f, 1.6f)
				, parallel(Actions.alpha(0f, 0.8f), moveBy(0, -80 * ScreenMetrics.baseScale, 0.8f, Easing.backIn))));
		for (int i = 0; i < viewer.stars.size(); i++) {
			float delay = i * 0.04f;
			viewer.stars.get(i).addAction(sequence(alpha(0f, delay), parallel(alpha(1f, 0.5f), moveBy(0, 80 * ScreenMetrics.baseScale, 0.5f, Easing.easeOut))
					, alpha(1f, 1f), parallel(Actions.alpha(0f, 0.4f), moveBy(0, -80 * ScreenMetrics.baseScale, 0.4f, Easing.backIn))));
		}
	}
}
