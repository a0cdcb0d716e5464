/*
 * Drives the start menu popup: it wires the view's five buttons to one click handler, routes each
 * button name to an action, and animates the title images and buttons in and out. onData parks
 * every actor invisible and offset from its layout spot. show() then fades and slides each one
 * back by the opposite offset, with staggered delays, and hide() snaps them opaque and slides them
 * out again. The sound button flips the soundOn flag in the game screen's SaveData, swaps its icon
 * and saves the data. The play and skins buttons close this popup before showing the next one.
 */
package com.midenor.grasscut.UI.Popups.Presenter;

import app.game.GameScreen;
import app.ui.ScreenMetrics;
import app.ui.SoundEffects;
import app.ui.UiSkinManager;

import gamedata.GameState;
import gamedata.SaveData;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.midenor.grasscut.UI.Popups.View.StartView;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import popup.PopupManager;

import anim.Easing;

import services.AppServices;

import services.ServiceLocator;

import model.GameData;
import model.SkinData;

public class StartPresenter extends PresenterPopupManager<StartView, SkinData> {

    public StartPresenter(SkinData data, PopupManager popupManager) {
        super(data, popupManager);

        // Opening lasts 1.35 s, which equals the rate and sound buttons' show sequence of a 0.7 s
        // delay plus a 0.65 s slide; closing lasts 0.5 s, the length of the hide slides.
        timeOpen = 1.35f;
        timeClose = 0.5f;

    }

    @Override
    public void click(String name) {
        // The button sound plays for every click, including names that match no case below.
        SoundEffects.playButtonSound();
        switch (name) {
            case "button_play":
                // started is set first, so it is already true when GamePlayPresenter is shown.
                GameState.started = true;

                popupManager.close(StartPresenter.class);

                // GameData takes the current skin, level and score at click time.
                GameData gameData = new GameData(UiSkinManager.instance.skin, GameState.levelIndex, GameState.score);
                popupManager.show(GamePlayPresenter.class, gameData);
                break;
            case "button_rate":
                // Rate and share do nothing when no ads service is registered.
                if(AppServices.ads != null) AppServices.ads.rateApp();
                break;
            case "button_share":
                if(AppServices.ads != null) AppServices.ads.shareApp();
                break;
            case "button_sound":
                // The sound flag lives in the GameScreen's SaveData, looked up on each click; the
                // flag is inverted, the icon swapped to match, then the whole SaveData is saved
                // under the name "data.svg".
                GameScreen gameScreen = ServiceLocator.getInstance().get(GameScreen.class);
                SaveData saveData = gameScreen.saveData;
                if(saveData.soundOn) {
                    saveData.soundOn = false;
                    // Assigning imageUp on the button's existing style swaps the icon without
                    // building a new style.
                    viewer.soundButton.getStyle().imageUp = data.skin.getDrawable("icon_sound_off");
                } else {
                    saveData.soundOn = true;
                    viewer.soundButton.getStyle().imageUp = data.skin.getDrawable("icon_sound_on");
                }
                AppServices.storage.save("data.svg", saveData);
                break;
            case "button_skins":
                popupManager.close(StartPresenter.class);
                // The skins popup receives this presenter's own SkinData.
                popupManager.show(SkinsPresenter.class, data);
                break;
        }
    }

    @Override
    protected void onData() {
        super.onData();

        // All five buttons share the inherited clickListener; click() tells them apart by the name
        // strings it switches on.
        viewer.rateButton.addListener(clickListener);

        viewer.shareButton.addListener(clickListener);

        viewer.playButton.addListener(clickListener);

        viewer.soundButton.addListener(clickListener);

        viewer.skinsButton.addListener(clickListener);

        // Instantly hide the actors and shift them off their places so show() can slide them back in
        viewer.titleImage1.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(0, 1 * 60 * 2 * ScreenMetrics.baseScale, 0, Easing.easeIn))));
        viewer.titleImage2.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(0, 1 * 100 * 2 * ScreenMetrics.baseScale, 0, Easing.easeIn))));
        // Offsets are scaled by baseScale: the titles start 120 and 200 units above their spots,
        // play 160 below, rate and share 160 to the left, sound and skins 160 to the right; with
        // baseScale 0.5 the first title sits 60 px up.
        viewer.playButton.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(0, -80 * 2 * ScreenMetrics.baseScale, 0, Easing.easeIn))));
        viewer.rateButton.addAction(Actions.sequence(Actions.alpha(0f, 0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0, Easing.easeIn))));
        viewer.shareButton.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0, Easing.easeIn))));
        viewer.soundButton.addAction(Actions.sequence(Actions.alpha(0f, 0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0, Easing.easeIn))));
        viewer.skinsButton.addAction(Actions.sequence(Actions.alpha(0f, 0f),
                Actions.parallel(Actions.alpha(0f, 0f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0, Easing.easeIn))));

    }

    @Override
    public void show() {
        super.show();

        // Only the off case is set here; when sound is on, the style keeps whichever image it
        // already holds.
        if(!ServiceLocator.getInstance().get(GameScreen.class).saveData.soundOn) viewer.soundButton.getStyle().imageUp = data.skin.getDrawable("icon_sound_off");

        // alpha(0f, delay) keeps each actor at the 0 that onData left it at for the delay. It then
        // fades to 1 while moving back by the negative of its onData offset over 0.65 s. Delays
        // stagger the entrance: titles and play at 0.4 s, rate and sound at 0.7 s, share and skins
        // at 0.9 s.
        viewer.titleImage1.addAction(Actions.sequence(Actions.alpha(0f, 0.4f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(0, -1 * 60 * 2 * ScreenMetrics.baseScale, 0.65f, Easing.easeOut))));
        viewer.titleImage2.addAction(Actions.sequence(Actions.alpha(0f, 0.4f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(0, -1 * 100 * 2 * ScreenMetrics.baseScale, 0.65f, Easing.easeOut))));
        viewer.playButton.addAction(Actions.sequence(Actions.alpha(0f, 0.4f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(0, 80 * 2 * ScreenMetrics.baseScale, 0.65f, Easing.easeOut))));
        viewer.rateButton.addAction(Actions.sequence(Actions.alpha(0f, 0.7f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0.65f, Easing.easeOut))));
        viewer.shareButton.addAction(Actions.sequence(Actions.alpha(0f, 0.9f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0.65f, Easing.easeOut))));
        viewer.soundButton.addAction(Actions.sequence(Actions.alpha(0f, 0.7f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0.65f, Easing.easeOut))));
        viewer.skinsButton.addAction(Actions.sequence(Actions.alpha(0f, 0.9f),
                Actions.parallel(Actions.alpha(1f, 0.65f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0.65f, Easing.easeOut))));

    }


    @Override
    public void onUpdate(float delta) {

    }


    @Override
    public void hide() {
        super.hide();

        // Each actor snaps to full alpha, then fades out over 0.5 s while easing outward by the
        // same offsets onData used.
        viewer.titleImage1.addAction(Actions.sequence(Actions.alpha(1f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(0, 1 * 60 * 2 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
        viewer.titleImage2.addAction(Actions.sequence(Actions.alpha(1f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(0, 1 * 100 * 2 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
        viewer.playButton.addAction(Actions.sequence(Actions.alpha(1f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(0, -80 * 2 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
        // Rate and sound first spend 0.15 s tweening to alpha 1, so their exit ends at 0.65 s
        // instead of 0.5 s.
        viewer.rateButton.addAction(Actions.sequence(Actions.alpha(1f, 0.15f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0.5f, Easing.easeIn))));
        viewer.shareButton.addAction(Actions.sequence(Actions.alpha(1f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(-80 * 2 * ScreenMetrics.baseScale, 0, 0.5f, Easing.easeIn))));
        viewer.soundButton.addAction(Actions.sequence(Actions.alpha(1f, 0.15f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0.5f, Easing.easeIn))));
        viewer.skinsButton.addAction(Actions.sequence(Actions.alpha(1f),
                Actions.parallel(Actions.alpha(0f, 0.5f),
                        Actions.moveBy(80 * 2 * ScreenMetrics.baseScale, 0, 0.5f, Easing.easeIn))));
    }

}
