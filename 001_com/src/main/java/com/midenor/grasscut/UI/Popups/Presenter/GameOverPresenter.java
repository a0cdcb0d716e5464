/*
 * Runs the game-over popup, which offers a restart or a continue through a reward video. onData
 * resets the watch controls to a dimmed "loading" state. It then enables them at once if a video
 * is ready, or starts a repeating Timer task that calls checkVideoButton every 3 s until one is.
 * Once enabled, onUpdate fills a circle over timeVideo seconds and then hides the watch controls,
 * leaving only restart. hide stops the countdown and cancels the polling task.
 */
package com.midenor.grasscut.UI.Popups.Presenter;

import app.game.GameScreen;
import app.ui.SoundEffects;
import gamedata.GameState;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.midenor.grasscut.UI.Popups.View.GameOverView;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import popup.PopupManager;
import services.AppServices;
import services.ServiceLocator;
import model.SkinData;

public class GameOverPresenter extends PresenterPopupManager<GameOverView, SkinData> {
    /**
     * Gates the countdown in onUpdate; set only while the watch button is active.
     */
    private boolean startTimer;
    private float time = 0f;
    /**
     * Countdown length in seconds. The fill angle is time*360/timeVideo, so 2.5 s gives 90
     * degrees.
     */
    private float timeVideo = 10f;
    /**
     * Kept so checkVideoButton and hide can stop the polling.
     */
    Timer.Task taskCheckRewardVideo;

    public GameOverPresenter(SkinData data, PopupManager popupManager) {
        super(data, popupManager);
        timeOpen = 1.2f;
        timeClose = 1.0f;
    }

    @Override
    public void show() {
        super.show();
        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0),
                Actions.alpha(0.6f, 1.0f)));

        // Restart stays disabled for 1.2 s, the same value as timeOpen, then a timer enables it.
        viewer.restartTable.setTouchable(Touchable.disabled);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                viewer.restartTable.setTouchable(Touchable.enabled);
            }
        }, 1.2f);
    }

    @Override
    public void hide() {
        super.hide();
        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0.6f),
                Actions.alpha(0, 1.0f)));

        viewer.watchButton.addAction(Actions.sequence(Actions.alpha(0.6f),
                Actions.alpha(0, 1.0f)));

        // Stops the countdown and the polling so neither keeps running after the popup closes.
        startTimer = false;

        if(taskCheckRewardVideo != null)
            taskCheckRewardVideo.cancel();
    }

    @Override
    protected void onData() {
        super.onData();
        viewer.progressLabel.setTouchable(Touchable.disabled);
        viewer.restartLabel.setTouchable(Touchable.disabled);
        viewer.circleGroup.setTouchable(Touchable.disabled);
        viewer.descriptionLabel.setTouchable(Touchable.disabled);

        viewer.watchButton.addListener(clickListener);
        // Only the watch button and the restart table get the click listener.
        viewer.restartTable.addListener(clickListener);

        viewer.backgroundImage.setTouchable(Touchable.enabled);
        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0.6f),
                Actions.alpha(0, 0.0f)));

        // An interstitial is requested each time data is bound, if an ad service exists.
        if (AppServices.ads != null) {
            AppServices.ads.showInterstitial();
        }

        // Countdown state and the dimmed look are reset on each binding, so a reopened popup
        // starts fresh.
        time = 0;
        startTimer = false;
        viewer.watchButton.setTouchable(Touchable.disabled);
        viewer.watchButton.setColor(new Color(1, 1, 1, 0.3f));
        viewer.fillCircle.setTint(new Color(1, 1, 1, 0.3f));
        viewer.circle.setTint(new Color(0.5f, 0.5f, 0.5f, 0.3f));
        viewer.videoIcon.setColor(new Color(1, 1, 1, 0.3f));
        viewer.descriptionLabel.setColor(new Color(1, 1, 1, 0.3f));
        viewer.descriptionLabel.setText("Wait... Ad loading...");

        // A video that is already ready skips polling and starts the countdown at once.
        if(AppServices.ads != null && AppServices.ads.isRewardVideoReady()){
            activateVideoButton();
            viewer.watchButton.setTouchable(Touchable.enabled);
            startTimer = true;

        } else {

            float delay = 0;
            // On devices the first check runs immediately. On desktop it waits 3 s, and
            // checkVideoButton then enables the button without any ad.
            if(Gdx.app.getType() == Application.ApplicationType.Desktop)
                delay = 3;

            // Repeats every 3 s until checkVideoButton finds a video or hide cancels it.
            taskCheckRewardVideo = Timer.schedule( new Timer.Task() {
            @Override
            public void run() {
                checkVideoButton();
            }
        }, delay, 3f);


        }
    }

    private void checkVideoButton() {
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            activateVideoButton();
            viewer.watchButton.setTouchable(Touchable.enabled);
            startTimer = true;

            taskCheckRewardVideo.cancel();

        } else if(AppServices.ads != null && AppServices.ads.isRewardVideoReady()){
            activateVideoButton();
            viewer.watchButton.setTouchable(Touchable.enabled);
            startTimer = true;

            taskCheckRewardVideo.cancel();

        } else {
            // While no video is ready, the controls stay dimmed and the countdown is paused, but
            // time is not reset.
            deactivateVideoButton();
            startTimer = false;
        }
    }

    private void activateVideoButton() {
        // Clears running actions, such as hide's fade, so they cannot override the full opacity
        // set next.
        viewer.watchButton.clearActions();
        viewer.watchButton.setColor(new Color(1, 1, 1, 1));
        viewer.fillCircle.setTint(new Color(1, 1, 1, 1));
        viewer.circle.setTint(new Color(0.5f, 0.5f, 0.5f, 1));
        viewer.videoIcon.setColor(new Color(1, 1, 1, 1));
        viewer.descriptionLabel.setColor(new Color(1, 1, 1, 1));
        viewer.descriptionLabel.setText("Watch Ad and continue");
    }

    private void deactivateVideoButton(){
        viewer.watchButton.setColor(new Color(1, 1, 1, 0.3f));
        viewer.fillCircle.setTint(new Color(1, 1, 1, 0.3f));
        viewer.circle.setTint(new Color(0.5f, 0.5f, 0.5f, 0.3f));
        viewer.videoIcon.setColor(new Color(1, 1, 1, 0.3f));
        viewer.descriptionLabel.setColor(new Color(1, 1, 1, 0.3f));
        viewer.descriptionLabel.setText("Wait... Ad loading...");
    }

    @Override
    public void onUpdate(float delta) {

        if(startTimer==true){
            time += delta;
            viewer.fillCircle.setAngle(time*360/timeVideo);

            // On expiry the circle angle is zeroed and the watch controls are hidden. Nothing in
            // this class makes them visible again.
            if(time >= timeVideo){

                viewer.fillCircle.setAngle(0);
                viewer.fillCircle.setTint(new Color(1, 1, 1, 0));
                viewer.videoIcon.setColor(new Color(1, 1, 1, 0));
                startTimer = false;
                time = 0;

                viewer.circleGroup.setVisible(false);
                viewer.watchButton.setVisible(false);
                viewer.descriptionLabel.setVisible(false);


            }
        }

    }

    @Override
    public void click(String buttonName) {
        SoundEffects.playButtonSound();
        switch (buttonName) {
            case "table_restart":
                // Restart switches straight to the game scene.
                ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.GAME);
                break;
            case "button_watch":
                // On desktop no ad is shown: the game resumes directly through GameScreen, with
                // retryPending set.
                if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    GameState.gameOver = false;
                    GameState.retryPending = true;
                    ((GameScreen) popupManager.getStage(GameScreen.class)).resumeAfterGameOver();
                    GameScreen.launchCount++;
                }
                else if(AppServices.ads != null) {
                    GameState.gameOver = false;
                    AppServices.ads.showRewardVideo();
                    GameScreen.launchCount++;
                }
                break;
        }

    }
}
