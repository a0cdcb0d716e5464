/*
 * Builds the skin shop screen: a full-screen tinted backdrop, a back button, a coin counter at the
 * top right and a grid of buy buttons, each showing an item icon cut from a shared objects texture
 * above its price. setup casts the data to SkinData, keeps its skin, and switches the grid from 4
 * by 3 to 3 by 4 on screens taller than a 1.5 ratio before building. buyButtons and costLabels are
 * filled in the same row-major order, so index i in each list matches item i of GameState.items,
 * and clearChildren empties both.
 */
package com.midenor.grasscut.UI.Popups.View;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import model.Colors;
import gamedata.GameState;
import model.PopupData;
import model.SkinData;
import app.ui.ScreenMetrics;
import app.ui.UiSkinManager;
import view.BaseView;
import widget.IconButton;
import text.StyledLabel;

public class SkinsView extends BaseView
{
    private Skin skin;
    public Image background;
    public IconButton backButton;
    public Table coinTable;
    public StyledLabel coinsLabel;
    public ArrayList<IconButton> buyButtons = new ArrayList<IconButton>();
    /**
     * An untyped list holding the StyledLabel price labels in the same order as buyButtons.
     */
    public ArrayList costLabels = new ArrayList();

    /**
     * The default grid is 4 by 3 and the tall-screen grid is 3 by 4, so both have 12 cells.
     * GameState.items and rowOffsets are indexed by cell, so each needs at least 12 entries.
     */
    private int columns = 4;
    private int rows = 3;

    private void buildLayout()
    {
        setSize(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        setPosition((ScreenMetrics.halfWidth - getWidth() / 2.0f), (ScreenMetrics.halfHeight - getHeight() / 2.0f));
        pad(0.0f);
        float buttonSize = 80.0f * ScreenMetrics.baseScale;

        background = new Image(skin, "white");
        background.setSize(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        background.setColor(Colors.overlay);
        addActor(background);

        backButton = new IconButton(skin, "back", true);
        backButton.setName("button_back");
        backButton.getImageCell().padRight((6.0f * ScreenMetrics.baseScale)).padBottom(4.0f * ScreenMetrics.baseScale);
        backButton.invalidate();
        backButton.setPressedScale(0.92f);
        backButton.setSize(buttonSize, buttonSize);

        // The x offset is 8 unscaled units, unlike the other positions.
        backButton.setPosition(8.0f, ScreenMetrics.screenHeight - (90.0f * ScreenMetrics.baseScale));

        float buttonW = 114.0f * ScreenMetrics.baseScale;
        float buttonH = 128.0f * ScreenMetrics.baseScale;
        float offsetY = 8.0f * ScreenMetrics.baseScale;
        // Centres the grid horizontally. With baseScale 1 and 3 columns, the width is 3 * 114 + 2
        // * 4 = 350, so startX is halfWidth - 175.
        float startX = ScreenMetrics.halfWidth - ((buttonW * columns) + ((columns - 1) * (4.0f * ScreenMetrics.baseScale))) / 2.0f;
        // This is the bottom edge of the top row: half the grid height above the centre, minus one
        // button height, minus 8. With 4 rows, that is halfHeight + 268 - 128 - 8 = halfHeight +
        // 132.
        float startY = ScreenMetrics.halfHeight + ((buttonH * rows) + ((rows - 1) * offsetY)) / 2.0f - buttonH - 8.0f * ScreenMetrics.baseScale;

        int index = 0;

        for (int i = 0; i < rows; i++)
        {
            for (int u = 0; u < columns; u++)
            {
                IconButton button = new IconButton(skin, "buy_item");
                button.setName(new StringBuilder().append("button_skin_").append(index).toString());
                button.setPressedScale(0.92f);

                button.getImageCell().expand().fill().padRight((8.0f * ScreenMetrics.baseScale)).padTop(8.0f * ScreenMetrics.baseScale);

                StyledLabel costLabel = new StyledLabel(Integer.toString(GameState.items.get(index).price), skin, "item_cost");
                costLabel.setFontScale(0.154f * ScreenMetrics.baseScale);

                // Takes a 96 by 64 pixel region at x 0, with y set to the item's rowOffsets value
                // times 64, so each 64-pixel texture row holds one icon.
                TextureRegion region = new TextureRegion(UiSkinManager.instance.objectsTexture, 0, GameState.rowOffsets[index] * 64, 96, 64);
                TextureRegionDrawable drawable = new TextureRegionDrawable(region);
                Image icon = new Image(drawable);

                // Replaces the button's first cell with the icon and fixes its size, then adds a
                // new table row with the price label under the icon.
                button.getCells().first().clearActor();
                button.getCells().first().setActor(icon);
                button.getCells().first().size(90.24f * ScreenMetrics.baseScale, 60.16f * ScreenMetrics.baseScale);
                button.getCells().first().getTable().row();
                button.getCells().first().getTable().add(costLabel).padLeft((25.0f * ScreenMetrics.baseScale)).padBottom((17.0f * ScreenMetrics.baseScale));

                button.invalidate();
                button.setPressedScale(0.92f);
                button.setSize(buttonW, buttonH);

                float offsetX = 4.0f * ScreenMetrics.baseScale;
                float x = startX + u * (button.getWidth() + offsetX);
                // Rows go downward from startY, with each column 4 units and each row 8 units
                // apart.
                float y = startY - i * (button.getHeight() + offsetY);

                button.setPosition(x, y);

                addActor(button);

                buyButtons.add(button);
                costLabels.add(costLabel);

                index++;
            }
        }

        coinTable = new Table(skin);
        Image coin = new Image(skin, "coin");
        coinTable.add(coin).size(42.0f * ScreenMetrics.baseScale, 46.0f * ScreenMetrics.baseScale).expand().fill().right();
        coinsLabel = new StyledLabel("0", skin, "default");
        coinsLabel.setAlignment(Align.center);
        coinsLabel.setFontScale(0.27f * ScreenMetrics.baseScale);
        coinTable.add(coinsLabel).right().padRight((14.0f * ScreenMetrics.baseScale)).padLeft(6.0f * ScreenMetrics.baseScale).padBottom(3.0f * ScreenMetrics.baseScale);
        // Three buttons wide, with its right edge 6 scaled units inside the screen and its top 10
        // units below the screen top.
        coinTable.setSize(buttonSize * 3.0f, buttonSize);
        coinTable.setPosition(ScreenMetrics.screenWidth - coinTable.getWidth() - 6.0f * ScreenMetrics.baseScale, ScreenMetrics.screenHeight - (90.0f * ScreenMetrics.baseScale));

        addActor(backButton);
        addActor(coinTable);
    }

    @Override
    public void setup(PopupData data)
    {
        SkinData popupData = (SkinData) data;
        this.skin = popupData.skin;

        float screenRatio = ScreenMetrics.screenHeight / ScreenMetrics.screenWidth;
        if (screenRatio > 1.5f)
        {
            columns = 3;
            rows = 4;
        }

        // columns and rows must be final before this call, because buildLayout reads them for both
        // the grid size and the centring.
        buildLayout();
    }

    @Override
    public void clearChildren()
    {
        super.clearChildren();
        buyButtons.clear();
        costLabels.clear();
    }

    @Override
    public boolean accepts(PopupData data)
    {
        return data instanceof SkinData;
    }

    /**
     * Returns the skin stored by setup; it is null before setup has run.
     */
    @Override
    public Skin getSkin()
    {
        return skin;
    }
}
