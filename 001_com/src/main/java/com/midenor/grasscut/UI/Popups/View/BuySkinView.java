/*
 * Builds the purchase dialog for one skin: a full-screen tinted backdrop and a centred panel. The
 * panel holds a close button, a preview of the skin cut from the shared objects texture, its price
 * beside a coin, and a buy button. setup takes the Skin and skin index from BuySkinPopupData and
 * builds the layout at once, so the index must be valid for both GameState.rowOffsets and
 * GameState.items. The buttons are named button_close and button_buy so a listener can tell them
 * apart.
 */
package com.midenor.grasscut.UI.Popups.View;

import app.ui.ScreenMetrics;
import app.ui.UiSkinManager;

import gamedata.GameState;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import widget.IconButton;

import text.StyledLabel;

import model.BuySkinPopupData;
import model.PopupData;

import view.BaseView;

public class BuySkinView extends BaseView {
    /**
     * Null until setup runs; getSkin returns this field.
     */
    private Skin skin;

    public Image backgroundImage;
    public Image skinImage;

    public Table contentTable;
    public IconButton buyButton, closeButton;
    public StyledLabel costLabel;



    @Override
    public boolean accepts(PopupData data) {
        // Only BuySkinPopupData is accepted, the type setup casts to.
        return data instanceof BuySkinPopupData;
    }

    @Override
    public void setup(PopupData data) {

        BuySkinPopupData buySkinData = (BuySkinPopupData)data;

        skin = buySkinData.skin;

        buildLayout(buySkinData.skinId);
    }

    @Override
    public void clearChildren() {
        super.clearChildren();
    }

    private void buildLayout(int skinId) {

        contentTable = new Table();
        contentTable.setSize(352 * ScreenMetrics.baseScale, 400 * ScreenMetrics.baseScale);
        // Centres the 352 x 400 panel, then lowers it by 8 scaled units; with baseScale 1 on a 720
        // x 1280 screen its corner lands at (184, 432).
        contentTable.setPosition(ScreenMetrics.halfWidth - contentTable.getWidth() / 2, ScreenMetrics.halfHeight - contentTable.getHeight() / 2 - 4 * 2 * ScreenMetrics.baseScale);

        contentTable.setBackground(skin.getDrawable("menu_bg"));
        contentTable.pad(0);

        // The backdrop covers the whole screen behind the panel, coloured by the skin colour
        // DIALOG_BACKGROUND.
        backgroundImage = new Image(skin, "white");
        backgroundImage.setSize(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        backgroundImage.setColor(skin.getColor("DIALOG_BACKGROUND"));

        closeButton = new IconButton(skin, "close", true);
        closeButton.setName("button_close");

        closeButton.getImageCell().expand().fill().padRight(1 * ScreenMetrics.baseScale).padBottom(3f * ScreenMetrics.baseScale);
        closeButton.invalidate();
        closeButton.setOrigin(closeButton.getWidth() / 2f, closeButton.getHeight() / 2f);
        closeButton.setPressedScale(0.92f);
        closeButton.setSize(40 * 2 * ScreenMetrics.baseScale, 40 * 2 * ScreenMetrics.baseScale);
        closeButton.setIconScale(43f / 50f, 43f / 50f);

        // Negative right and top padding pushes the 80-unit close button past the panel's
        // top-right corner.
        contentTable.add(closeButton).size(40 * 2 * ScreenMetrics.baseScale).top().right().padRight(-20 * ScreenMetrics.baseScale).padTop(-18 * ScreenMetrics.baseScale);

        contentTable.row();

        Table table = new Table();
        table.pad(0);
        table.setBackground(skin.getDrawable("menu_saw_bg"));
        // Each skin's preview is a 96 x 64 pixel strip of objectsTexture at x 0, with its row
        // picked by rowOffsets; a row offset of 3 gives y = 3 * 64 = 192.
        TextureRegion textureRegion = new TextureRegion(UiSkinManager.instance.objectsTexture, 0, GameState.rowOffsets[skinId] * 32 * 2, 48 * 2, 32 * 2);
        TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(textureRegion);
        skinImage = new Image(textureRegionDrawable);
        table.add(skinImage).center().size(48 * 2 * ScreenMetrics.baseScale, 32 * 2 * ScreenMetrics.baseScale);


        contentTable.add(table).top().size(91 * 3 * ScreenMetrics.baseScale, 263f / 2f * ScreenMetrics.baseScale).padTop(-34 * ScreenMetrics.baseScale);
        contentTable.row();

        table = new Table();
        table.pad(0);
        table.setBackground(skin.getDrawable("menu_cost_bg"));
        table.add(new Image(skin, "coin")).size(21f * 2 * ScreenMetrics.baseScale, 23f * 2 * ScreenMetrics.baseScale).right().padTop(5 * ScreenMetrics.baseScale);

        // The price text comes from the item at the same skinId index.
        costLabel = new StyledLabel(Integer.toString(GameState.items.get(skinId).price), skin, "default");
        costLabel.setAlignment(Align.center);
        costLabel.setFontScale(0.27f * ScreenMetrics.baseScale);
        table.add(costLabel).left().padLeft(8 * ScreenMetrics.baseScale).padBottom(1 * ScreenMetrics.baseScale);

        contentTable.add(table).center().padTop(18 * ScreenMetrics.baseScale).padBottom(16 * ScreenMetrics.baseScale).size(96 * 2 * ScreenMetrics.baseScale, 134f / 2f * ScreenMetrics.baseScale);

        contentTable.row();

        buyButton = new IconButton(skin, "buy", true);
        buyButton.setName("button_buy");

        buyButton.getImageCell().padRight(3 * ScreenMetrics.baseScale).padBottom(4.5f * ScreenMetrics.baseScale);
        buyButton.invalidate();
        buyButton.setPressedScale(0.92f);

        contentTable.add(buyButton).size(91 * 2 * ScreenMetrics.baseScale, 94 * ScreenMetrics.baseScale).expand().fill().bottom().padLeft(7.5f * ScreenMetrics.baseScale).padBottom(20 * ScreenMetrics.baseScale);

        // A z-index one above the buy button makes the close button draw after it within
        // contentTable, on top of anything it overlaps.
        closeButton.setZIndex(buyButton.getZIndex() + 1);

        // The backdrop ignores touches and is added first, so it draws beneath contentTable and
        // does not take hits meant for the panel's buttons.
        backgroundImage.setTouchable(Touchable.disabled);
        addActor(backgroundImage);
        addActor(contentTable);

    }


    @Override
    public Skin getSkin() {
        return skin;
    }
}
