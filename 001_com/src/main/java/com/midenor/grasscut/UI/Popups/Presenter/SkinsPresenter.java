/*
 * Runs the skin selection popup: a row of buy buttons, one per entry in GameState.items by index,
 * plus a back button and a coin counter. onData styles each button by lock state, wires the click
 * listener and parks the widgets offscreen; show and hide slide them in and out. A click on an
 * unlocked item selects it, persists the choice and notifies an optional listener. A click on a
 * locked item opens the buy popup for that index.
 */
package com.midenor.grasscut.UI.Popups.Presenter;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.game.GameScreen;
import app.ui.ScreenMetrics;
import app.ui.SoundEffects;
import app.ui.UiSkinManager;

import model.Colors;
import gamedata.GameState;
import gamedata.SaveData;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.midenor.grasscut.UI.Popups.View.SkinsView;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import popup.PopupManager;

import anim.Easing;

import services.AppServices;

import services.ServiceLocator;

import model.BuySkinPopupData;
import model.SkinData;

public class SkinsPresenter extends PresenterPopupManager<SkinsView, SkinData> {


	public SkinsPresenter(SkinData data, PopupManager popupManager) {
		super(data, popupManager);
		timeOpen = 0.5f;
		timeClose = 1f;
	}

	@Override
	public void onUpdate(float delta) {
	}

	/**
	 * setAllItems runs first, so when the selected skin is unlocked the save and listener
	 * notification in setChecked happen on each onData. The zero-duration moves park the buy
	 * buttons 160 units down, the back button left and the coins right.
	 */
	@Override
	protected void onData() {
		super.onData();
		setAllItems(GameState.selectedSkin);
		viewer.backButton.addListener(clickListener);

		for (int i = 0; i < viewer.buyButtons.size(); i++) {
			viewer.buyButtons.get(i).addListener(clickListener);
		}
		for (int i = 0; i < viewer.buyButtons.size(); i++) {
			viewer.buyButtons.get(i).addAction(sequence(Actions.alpha(0f), parallel(Actions.alpha(0f, 0f), moveBy(0, -160 * ScreenMetrics.baseScale, 0f, Easing.easeIn))));
		}
		viewer.backButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0f, Easing.easeIn))));
		viewer.coinTable.addAction(sequence(Actions.alpha(0f), parallel(alpha(0f, 0f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0f, Easing.easeIn))));
		viewer.background.addAction(sequence(Actions.alpha(Colors.themeValues.alpha), parallel(Actions.alpha(0f, 0f))));

	}

	/**
	 * Buttons are staggered by i × 0.03 s, so button 10 starts 0.3 s after button 0.
	 */
	@Override
	public void show() {
		super.show();
		setCoins();

		for (int i = 0; i < viewer.buyButtons.size(); i++) {
			viewer.buyButtons.get(i).addAction(sequence(Actions.alpha(0f, i * 0.03f), parallel(Actions.alpha(1f, 0.5f), moveBy(0, 160 * ScreenMetrics.baseScale, 0.5f, Easing.easeOut))));
		}
		viewer.backButton.addAction(sequence(Actions.alpha(0f), parallel(alpha(1f, 0.5f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeOut))));
		viewer.coinTable.addAction(sequence(Actions.alpha(0f), parallel(alpha(1f, 0.5f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeOut))));
		viewer.background.addAction(sequence(Actions.alpha(0), parallel(Actions.alpha(Colors.themeValues.alpha, 0.5f))));
	}

	/**
	 * The stagger is reversed, so the last button leaves first. The 1-second background fade is
	 * the longest step, the same length as timeClose.
	 */
	@Override
	public void hide() {
		super.hide();
		for (int i = 0; i < viewer.buyButtons.size(); i++) {
			viewer.buyButtons.get(i).addAction(sequence(Actions.alpha(1f, 0f + (viewer.buyButtons.size() - 1 - i) * 0.03f), parallel(Actions.alpha(0f, 0.5f), moveBy(0, -160 * ScreenMetrics.baseScale, 0.5f, Easing.easeIn))));
		}
		viewer.backButton.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(-160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeIn))));
		viewer.coinTable.addAction(sequence(Actions.alpha(1f), parallel(alpha(0f, 0.5f), moveBy(160 * ScreenMetrics.baseScale, 0f, 0.5f, Easing.easeIn))));
		viewer.background.addAction(sequence(Actions.alpha(Colors.themeValues.alpha), parallel(Actions.alpha(0f, 1f))));


	}

	@Override
	public void onHide() {
		super.onHide();
		viewer.clear();
	}

	/**
	 * Back closes this popup, reopens the start popup with the same data and shows an interstitial
	 * only when an ads service exists. Any other name is matched against button names, and the
	 * first match ends the method. A name with no match does nothing.
	 */
	@Override
	public void click(String name) {
		SoundEffects.playButtonSound();
		switch (name) {
			case "button_back":
				popupManager.close(SkinsPresenter.class);
				popupManager.show(StartPresenter.class, data);
				if (AppServices.ads != null) {
					AppServices.ads.showInterstitial();
				}
				break;
			default:
				for (int i = 0; i < viewer.buyButtons.size(); i++) {
					if (name.equals(viewer.buyButtons.get(i).getName())) {
						if (GameState.items.get(i).locked) {
							BuySkinPopupData buySkinData = new BuySkinPopupData(UiSkinManager.instance.skin,i);
							popupManager.show(BuySkinPresenter.class, buySkinData);
							return;
						} else {

							selectItem(i);
							return;

						}
					}
				}
				break;
		}
	}

	/**
	 * For an unlocked item, the last cell's actor is hidden; setLocked shows it again. If the
	 * selected index is locked, no button ends up checked.
	 */
	public void setAllItems(int selectedItem) {
		for (int i = 0; i < viewer.buyButtons.size(); i++) {
			if (!GameState.items.get(i).locked) {
				if (i == selectedItem) {
					setChecked(i);
				} else {
					setUnchecked(i);
				}
				viewer.buyButtons.get(i).getCells().get(viewer.buyButtons.get(i).getCells().size - 1).getActor().setVisible(false);

			} else {
				setLocked(i);
			}
		}
	}

	/**
	 * Writes the index to GameState and the GameScreen save data, then saves it to "data.svg"
	 * before notifying the listener. Before setSkinsPresenterListener is called, nothing is
	 * notified.
	 */
	private void setChecked(int i) {
		viewer.buyButtons.get(i).setStyle(viewer.getSkin().get("item_checked", ImageButton.ImageButtonStyle.class));
		viewer.buyButtons.get(i).setChecked(true);
		GameState.selectedSkin=i;
		// Persist the chosen skin
		SaveData saveData=ServiceLocator.getInstance().get(GameScreen.class).saveData;
		saveData.selectedSkin=i;
		AppServices.storage.save("data.svg",saveData);
		if (skinsPresenterListener != null) {
			skinsPresenterListener.changeSkin(i);
		}
	}


	private void setUnchecked(int i) {
		viewer.buyButtons.get(i).setStyle(viewer.getSkin().get("item", ImageButton.ImageButtonStyle.class));

		viewer.buyButtons.get(i).setChecked(false);
	}

	private void setLocked(int i) {
		viewer.buyButtons.get(i).setStyle(viewer.getSkin().get("buy_item", ImageButton.ImageButtonStyle.class));
		viewer.buyButtons.get(i).getCells().get(viewer.buyButtons.get(i).getCells().size - 1).getActor().setVisible(true);
	}

	public void setCoins() {
		viewer.coinsLabel.setText(Integer.toString(GameState.coins));
	}

	/**
	 * Locked buttons are skipped, so they keep the buy_item style.
	 */
	private void selectItem(int i) {
		for (int j = 0; j < viewer.buyButtons.size(); j++) {
			if (!GameState.items.get(j).locked) {
				if (j == i) {
					setChecked(i);
				} else {
					setUnchecked(j);
				}
			}
		}
	}

	public interface ISkinsPresenterListener {
		void changeSkin(int index);
	}

	/**
	 * Stays null until set, which setChecked checks before each call.
	 */
	private ISkinsPresenterListener skinsPresenterListener;

	public void setSkinsPresenterListener(ISkinsPresenterListener skinsPresenterListener) {
		this.skinsPresenterListener = skinsPresenterListener;
	}
}
