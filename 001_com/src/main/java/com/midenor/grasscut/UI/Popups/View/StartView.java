/*
 * Lays out the start screen with scene2d Table cells rather than absolute positions. The two-part
 * title sits near the top; below it is a row with rate and share stacked on the left, a wide play
 * button in the middle, and sound and skins stacked on the right. setup casts the data to
 * SkinData, keeps its skin and builds. accepts admits the same SkinData type that SkinsView does.
 */
package com.midenor.grasscut.UI.Popups.View;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import model.PopupData;
import model.SkinData;
import app.ui.ScreenMetrics;
import view.BaseView;
import widget.IconButton;

public class StartView extends BaseView
{
    private Skin skin;

    public IconButton rateButton;
    public IconButton shareButton;
    public IconButton playButton;
    public IconButton soundButton;
    public IconButton skinsButton;

    public Image titleImage1;
    public Image titleImage2;

    private Table leftButtons;
    private Table rightButtons;

    /**
     * Adds two rows to this table: the title table, then the bottom button bar.
     */
    private void buildLayout()
    {
        setSize(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        setPosition((ScreenMetrics.halfWidth - getWidth() / 2.0f), (ScreenMetrics.halfHeight - getHeight() / 2.0f));
        pad(0.0f);

        float buttonSize = 80.0f * ScreenMetrics.baseScale;

        Table titleTable = new Table();
        titleTable.pad(0.0f);

        titleImage1 = new Image(skin, "app_name_01");
        titleTable.add(titleImage1).size(268.0f * ScreenMetrics.baseScale, 57.0f * ScreenMetrics.baseScale);
        titleTable.row();
        titleImage2 = new Image(skin, "app_name_02");
        // Right-aligned under the first image, and its negative top pad pulls it 2 scaled units up
        // towards the first image.
        titleTable.add(titleImage2).size(151.0f * ScreenMetrics.baseScale, 37.0f * ScreenMetrics.baseScale).right().padRight(7.0f * ScreenMetrics.baseScale).padTop(-2.0f * ScreenMetrics.baseScale);

        add(titleTable).top().padTop(130.0f * ScreenMetrics.baseScale);

        row();

        Table bottomTable = new Table();

        leftButtons = new Table();

        rateButton = new IconButton(skin, "rate", true);
        rateButton.setName("button_rate");
        rateButton.getImageCell().expand().fill().padRight((4.0f * ScreenMetrics.baseScale)).padBottom(6.0f * ScreenMetrics.baseScale);
        rateButton.invalidate();
        rateButton.setPressedScale(0.92f);
        // Each side column is 180 high and holds two 80-unit buttons, one pinned to the top and
        // one to the bottom, leaving 20 units of slack that includes the 8-unit pad.
        leftButtons.add(rateButton).size(buttonSize).padLeft(11.5f *ScreenMetrics.baseScale).top().padBottom(8.0f * ScreenMetrics.baseScale);
        leftButtons.row();
        shareButton = new IconButton(skin, "share", true);
        shareButton.setName("button_share");
        shareButton.getImageCell().padRight((6.0f * ScreenMetrics.baseScale)).padBottom(4.0f * ScreenMetrics.baseScale);
        shareButton.invalidate();
        shareButton.setPressedScale(0.92f);
        leftButtons.add(shareButton).size(buttonSize).padLeft(11.5f * ScreenMetrics.baseScale).bottom();

        bottomTable.add(leftButtons).size(buttonSize, 180.0f * ScreenMetrics.baseScale).left();

        playButton = new IconButton(skin, "play", true);
        playButton.setName("button_play");
        playButton.getImageCell().padRight((3.0f * ScreenMetrics.baseScale)).padBottom(4.5f * ScreenMetrics.baseScale);
        playButton.invalidate();
        playButton.setPressedScale(0.92f);
        // Expands and fills so the play button takes whatever width the two 80-wide side columns
        // leave.
        bottomTable.add(playButton).size(182.0f * ScreenMetrics.baseScale, 94.0f * ScreenMetrics.baseScale).expand().fill().center().padLeft((4.0f * ScreenMetrics.baseScale));

        rightButtons = new Table();

        // Built with the sound_on icon.
        soundButton = new IconButton(skin, "sound_on", true);
        soundButton.setName("button_sound");
        soundButton.getImageCell().padRight((2.0f * ScreenMetrics.baseScale)).padBottom(3.0f * ScreenMetrics.baseScale);
        soundButton.invalidate();
        soundButton.setPressedScale(0.92f);
        rightButtons.add(soundButton).size(buttonSize).padRight((4.0f * ScreenMetrics.baseScale)).top().padBottom(8.0f * ScreenMetrics.baseScale);
        rightButtons.row();
        skinsButton = new IconButton(skin, "skins", true);
        skinsButton.setName("button_skins");
        skinsButton.getImageCell().padRight((2.0f * ScreenMetrics.baseScale)).padBottom(3.0f * ScreenMetrics.baseScale);
        skinsButton.invalidate();
        skinsButton.setPressedScale(0.92f);
        rightButtons.add(skinsButton).size(buttonSize).padRight((4.0f * ScreenMetrics.baseScale)).bottom();
        bottomTable.add(rightButtons).size(buttonSize, 180.0f * ScreenMetrics.baseScale).right();
        // The bar is 180 scaled units high, aligned to the bottom, and raised 124 units above the
        // screen's bottom edge.
        add(bottomTable).expand().fill().height(180.0f * ScreenMetrics.baseScale).bottom().padBottom(124.0f * ScreenMetrics.baseScale);
    }

    @Override
    public void setup(PopupData data)
    {
        // Throws ClassCastException for anything but SkinData, the only type accepts admits.
        SkinData popupData = (SkinData) data;
        this.skin = popupData.skin;

        buildLayout();
    }

    @Override
    public boolean accepts(PopupData data)
    {
        return data instanceof SkinData;
    }

    @Override
    public void clearChildren()
    {
        // This view keeps no widget lists, so there is nothing else to clear.
        super.clearChildren();
    }
}
