/*
 * Runs a skin-purchase popup. onData wires the buy and close buttons to the shared click listener
 * and presets the content invisible and raised by screenHeight/1.22 with zero-duration actions.
 * show then slides it down by the same distance while fading it in, and hide reverses both. click
 * routes button names to closing the popup or to tryBuyItem. A purchase goes through only if the
 * coin balance covers the item price; it then updates the save data, persists it and refreshes the
 * open skins popup.
 */
package com.midenor.grasscut.UI.Popups.Presenter;

import app.game.GameScreen;
import app.ui.ScreenMetrics;
import app.ui.SoundEffects;
import gamedata.GameState;
import gamedata.SaveData;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.midenor.grasscut.UI.Popups.View.BuySkinView;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import popup.PopupManager;
import anim.Easing;
import services.AppServices;
import services.ServiceLocator;

import model.BuySkinPopupData;

public class BuySkinPresenter extends PresenterPopupManager<BuySkinView, BuySkinPopupData> {

    /**
     * A single easing instance is shared by the slide-in and slide-out movements.
     */
    private Easing.Swing swing = new Easing.Swing(0.6f);

    public BuySkinPresenter(BuySkinPopupData data, PopupManager popupManager) {
        super(data, popupManager);
        timeOpen = 0.5f;
        timeClose = 0.5f;
    }

    @Override
    public void show() {
        super.show();
        // The fade takes 0.5 s and the slide takes 1 s, so the content is fully opaque before it
        // stops moving. Example: screenHeight 1220 gives a 1000 px slide.
        viewer.contentTable.addAction(Actions.sequence(Actions.alpha(0),
                Actions.parallel(
                        Actions.alpha(1, 0.5f),
                        Actions.moveBy(0, -ScreenMetrics.screenHeight/1.22f,1, swing)
                )));

        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0),
                Actions.parallel(
                        Actions.alpha(0.6f, 0.5f)
                )));
        // The background takes touches only while the popup is shown; hide turns this off again.
        viewer.backgroundImage.setTouchable(Touchable.enabled);
    }

    @Override
    public void onUpdate(float delta) {

    }

    @Override
    public void click(String buttonName) {
        SoundEffects.playButtonSound();
        // Every click plays the sound; names other than the two buttons do nothing else.
        switch (buttonName) {
            case "button_close":
                popupManager.close(BuySkinPresenter.class);
                break;
            case "button_buy":
                tryBuyItem();
                break;
        }

    }

    @Override
    public void hide() {
        super.hide();

        viewer.contentTable.addAction(Actions.sequence(Actions.alpha(1),
                Actions.parallel(
                        Actions.alpha(0, 0.7f),
                        Actions.moveBy(0, ScreenMetrics.screenHeight/1.22f,1, swing)
                )));

        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0.6f),
                Actions.parallel(
                        Actions.alpha(0, 0.5f)
                )));
        viewer.backgroundImage.setTouchable(Touchable.disabled);
    }

    private void tryBuyItem(){
        int skinId = data.skinId;
        int coinPrice= GameState.items.get(skinId).price;

        // A balance equal to the price is enough. If it is short, nothing changes and the popup
        // stays open.
        if(GameState.coins >= coinPrice) {
            popupManager.close(BuySkinPresenter.class);

            SaveData saveData = ServiceLocator.getInstance().get(GameScreen.class).saveData;
            // Coins are deducted from the save data first and then copied into GameState.coins, so
            // the saved and in-game balances match.
            saveData.coins -= coinPrice;
            saveData.unlockedSkinIds.add(skinId);
            GameState.items.get(skinId).locked = false;

            GameState.coins = saveData.coins;
            // Saved only after the coin, unlock list and item lock changes are all applied.
            AppServices.storage.save("data.svg", saveData);

            SkinsPresenter skinsPresenter = (SkinsPresenter)popupManager.find(SkinsPresenter.class);
            // Refreshes the skins popup's item list and coin display with the new state.
            skinsPresenter.setAllItems(skinId);
            skinsPresenter.setCoins();

            GameState.selectedSkin = skinId;
        }
    }

    @Override
    protected void onData() {
        super.onData();
        viewer.buyButton.addListener(clickListener);
        viewer.closeButton.addListener(clickListener);

        // Zero-duration actions put the content transparent and shifted up, ready for show() to
        // animate it back.
        viewer.contentTable.addAction(Actions.sequence(Actions.alpha(1),
                Actions.parallel(
                        Actions.alpha(0, 0f),
                        Actions.moveBy(0, ScreenMetrics.screenHeight/1.22f,0, swing)
                )));

        viewer.backgroundImage.addAction(Actions.sequence(Actions.alpha(0),
                Actions.parallel(
                        Actions.alpha(0.0f, 0f)
                )));
    }
}
