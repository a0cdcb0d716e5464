/*
 * Builds the in-game overlay: a progress bar between the current and next level numbers, a score
 * label, a coin counter, pause and exit buttons, a hidden pause layer and a hidden level-complete
 * layer with randomly placed stars. setup casts the data to GameData and takes its skin and level.
 * It then picks fontScale and coinOffset from the screen's height-to-width ratio and sets
 * progressWidth before calling buildLayout, which reads all of those fields. The widgets stay in
 * public fields after the build, and clearChildren also empties the star list so a rebuild starts
 * from zero stars.
 */
package com.midenor.grasscut.UI.Popups.View;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import model.Colors;
import model.GameData;
import model.PopupData;
import app.ui.ScreenMetrics;
import com.badlogic.gdx.math.MathUtils;
import view.BaseView;
import widget.IconButton;
import text.StyledLabel;

public class GamePlayView extends BaseView
{
    /**
     * Assigned in setup; buildLayout draws every image and label from it, so building before setup
     * has run would fail.
     */
    private Skin skin;

    public IconButton pauseButton;
    public IconButton exitButton;

    public Image progressBack;
    public Image progressFront;
    public Image progressMask;
    public Image pauseBackground;
    public Image completeBackground;

    public StyledLabel pausedTitle;
    public StyledLabel levelLabel;
    public StyledLabel nextLevelLabel;
    public StyledLabel scoreLabel;
    public StyledLabel coinsLabel;
    public StyledLabel levelTitle;
    public StyledLabel completedTitle;

    public Group pauseGroup;
    public Group progressGroup;
    public Group completeGroup;

    public Table coinTable;
    /**
     * Replaced in setup by a fifth of the screen width before the layout is built; it sets the
     * width of the bar back and mask and feeds the group width.
     */
    public float progressWidth = 100.0f;

    /**
     * Filled with 28 star images by buildLayout and emptied by clearChildren.
     */
    public ArrayList<Image> stars = new ArrayList<Image>();

    /**
     * Used for screen ratios of 1.5 or less; setup overrides it for taller screens.
     */
    private float fontScale = 0.2f * ScreenMetrics.baseScale;
    /**
     * How far the coin table is pushed past the right screen edge; setup raises it on taller
     * screens.
     */
    private float coinOffset = 2.0f * ScreenMetrics.baseScale;

    /**
     * Sizes this view to the whole screen and centres it on ScreenMetrics.halfWidth and
     * halfHeight. Children are added in drawing order, so an actor added later draws over one
     * added earlier.
     */
    private void buildLayout(int level, int score)
    {
        float screenW = ScreenMetrics.screenWidth;
        float screenH = ScreenMetrics.screenHeight;
        setSize(screenW, screenH);
        setPosition((ScreenMetrics.halfWidth - getWidth() / 2.0f), (ScreenMetrics.halfHeight - getHeight() / 2.0f));
        pad(0.0f);

        pauseGroup = new Group();
        pauseBackground = new Image(skin.getDrawable("white"));
        pauseBackground.setSize(screenW, screenH);
        // Keeps the image's RGB but sets alpha to 0, so the pause layer is fully transparent;
        // disabling touch keeps it from taking input.
        pauseBackground.setColor(pauseBackground.getColor().r, pauseBackground.getColor().g, pauseBackground.getColor().b, 0.0f);
        pauseBackground.setTouchable(Touchable.disabled);
        float buttonSize = 80.0f * ScreenMetrics.baseScale;

        pauseButton = new IconButton(skin, "pause", true);
        pauseButton.setName("button_pause");
        pauseButton.getImageCell().padRight(2.0f * ScreenMetrics.baseScale).padBottom(3.0f * ScreenMetrics.baseScale);
        pauseButton.invalidate();
        pauseButton.setPressedScale(0.92f);
        pauseButton.setSize(buttonSize, buttonSize);
        pauseButton.setIconScale(0.88f, 0.88f);

        pauseButton.setPosition((6.5f *ScreenMetrics.baseScale), screenH - (88.0f *ScreenMetrics.baseScale));

        exitButton = new IconButton(skin, "exit", true);
        exitButton.setName("button_exit");
        exitButton.getImageCell().padRight(3.0f * ScreenMetrics.baseScale).padBottom(4.0f * ScreenMetrics.baseScale);
        exitButton.invalidate();
        exitButton.setPressedScale(0.92f);
        exitButton.setSize(buttonSize, buttonSize);
        exitButton.setIconScale(0.88f, 0.88f);

        // Same size as the pause button and 94 scaled units lower (182 - 88), so the two stack in
        // the top-left corner.
        exitButton.setPosition((6.5f *ScreenMetrics.baseScale), screenH - (182.0f *ScreenMetrics.baseScale));

        pausedTitle = new StyledLabel("PAUSED", skin, "title");
        pausedTitle.setAlignment(Align.center);
        pausedTitle.setSize(300.0f * ScreenMetrics.baseScale, 90.0f * ScreenMetrics.baseScale);
        pausedTitle.setFontScale(0.35f * ScreenMetrics.baseScale);
        pausedTitle.setPosition((screenW / 2.0f - pausedTitle.getWidth() / 2.0f), (screenH / 2.0f - pausedTitle.getHeight() / 2.0f + 80.0f * ScreenMetrics.baseScale));

        pauseGroup.addActor(pauseBackground);
        pauseGroup.addActor(pausedTitle);

        progressGroup = new Group();

        float sizeX = 58.0f * ScreenMetrics.baseScale;

        // Width is two end caps plus the bar, less 5 scaled units of overlap. For example, with
        // baseScale 1 and a 500-wide screen, progressWidth is 100 and the width is 116 + 100 - 5 =
        // 211.
        progressGroup.setSize((sizeX * 2.0f) + progressWidth - (4.0f * ScreenMetrics.baseScale) - (1.0f * ScreenMetrics.baseScale), 62.0f * ScreenMetrics.baseScale);
        progressGroup.setPosition(screenW / 2.0f - progressGroup.getWidth() / 2.0f, screenH * 0.902f);
        // The origin is centred so that the 0.9 scale below shrinks the bar around its middle
        // rather than its bottom-left corner.
        progressGroup.setOrigin(Align.center);

        // Only very tall screens exceed 2.1. A 1080 by 2400 screen gives about 2.22 and gets the
        // smaller bar.
        float ratio = screenH / screenW;
        if (ratio > 2.1f)
            progressGroup.setScale(0.9f);

        progressBack = new Image(skin, "image_progress_back");
        progressBack.setSize(progressWidth, 34.0f * ScreenMetrics.baseScale);
        // Starts 4 units inside the left cap, so the cap covers its end, and is vertically centred
        // on sizeX / 2, which is the caps' centre, not the 62-unit group height.
        progressBack.setPosition((sizeX) - 4.0f * ScreenMetrics.baseScale, (sizeX / 2.0f) - progressBack.getHeight() / 2.0f);

        progressFront = new Image(skin, "image_progress_front");
        // Fixed at 122 scaled units wide regardless of progressWidth, and shares the back's left
        // edge.
        progressFront.setSize((122.0f) * ScreenMetrics.baseScale, 18.0f * ScreenMetrics.baseScale);
        progressFront.setPosition(progressBack.getX(),
                ((sizeX / 2.0f) - progressFront.getHeight() / 2.0f + (1.3f * ScreenMetrics.baseScale)));

        // Same size and position as the back, and added after the front image so it draws over it.
        progressMask = new Image(skin, "image_progress_front_mask");
        progressMask.setSize(progressWidth, 34.0f * ScreenMetrics.baseScale);
        progressMask.setPosition(progressBack.getX(), progressBack.getY());

        Image buttonSmallLeft = new Image(skin, "button_small");
        buttonSmallLeft.setSize(sizeX, sizeX);
        buttonSmallLeft.setPosition(0.0f, 0.0f);

        Image buttonSmallRight = new Image(skin, "button_small");
        buttonSmallRight.setSize(sizeX, sizeX);
        // Puts the right cap flush with the group's right edge, where nextLevelLabel is also
        // placed.
        buttonSmallRight.setPosition(progressGroup.getWidth() - sizeX, 0.0f);

        levelLabel = new StyledLabel(Integer.toString(level), skin, "level");
        levelLabel.setFontScale(0.24f * ScreenMetrics.baseScale);
        levelLabel.setSize(sizeX - 2.2f * ScreenMetrics.baseScale, 62.0f * ScreenMetrics.baseScale);
        levelLabel.setPosition(0.0f, 0.0f);
        levelLabel.setAlignment(Align.center);

        nextLevelLabel = new StyledLabel(Integer.toString(level + 1), skin, "level");
        nextLevelLabel.setFontScale(0.24f * ScreenMetrics.baseScale);
        nextLevelLabel.setSize(sizeX - 2.2f * ScreenMetrics.baseScale, 62.0f * ScreenMetrics.baseScale);
        nextLevelLabel.setPosition(progressGroup.getWidth() - sizeX, 0.0f);
        nextLevelLabel.setAlignment(Align.center);

        // Spans half the screen width, centred horizontally, with its bottom at 81% of the screen
        // height.
        scoreLabel = new StyledLabel(score + "", skin, "default");
        scoreLabel.setFontScale(0.36f * ScreenMetrics.baseScale);
        scoreLabel.setSize(screenW / 2.0f, screenH * 0.1f);
        scoreLabel.setPosition(screenW / 2.0f - scoreLabel.getWidth() / 2.0f, screenH * 0.81f);
        scoreLabel.setAlignment(Align.center);

        // Adding back, fill and mask first and the caps and labels last draws the level numbers on
        // top of the caps.
        progressGroup.addActor(progressBack);
        progressGroup.addActor(progressFront);
        progressGroup.addActor(progressMask);
        progressGroup.addActor(buttonSmallLeft);
        progressGroup.addActor(buttonSmallRight);

        progressGroup.addActor(levelLabel);
        progressGroup.addActor(nextLevelLabel);

        coinTable = new Table(skin);
        Image coin = new Image(skin, "coin");
        coinTable.add(coin).size(31.5f * ScreenMetrics.baseScale, 34.5f * ScreenMetrics.baseScale).expand().fill().right();
        coinsLabel = new StyledLabel("0", skin, "default");
        // Text longer than four characters gets 80% of the chosen font scale.
        if (coinsLabel.getText().length > 4)
            fontScale = fontScale * 0.8f;
        coinsLabel.setAlignment(Align.center);
        coinsLabel.setFontScale(fontScale);
        coinTable.add(coinsLabel).right().padRight((14.0f * ScreenMetrics.baseScale)).padLeft(3.0f * ScreenMetrics.baseScale).padBottom(3.0f * ScreenMetrics.baseScale);
        coinTable.setSize(buttonSize * 1.0f, buttonSize);
        // Adding coinOffset moves the table partly past the right edge. For example, with
        // baseScale 1 and a ratio of 2.0, the offset is 7 and the width is 80, so x is screenW -
        // 73.
        coinTable.setPosition(screenW - coinTable.getWidth() + coinOffset, screenH - (85.0f * ScreenMetrics.baseScale));

        // The pause group is added first so the buttons and the bar draw above the transparent
        // pause layer.
        addActor(pauseGroup);
        addActor(exitButton);
        addActor(pauseButton);
        addActor(coinTable);
        addActor(scoreLabel);
        addActor(progressGroup);

        pauseGroup.setVisible(false);

        completeGroup = new Group();
        completeBackground = new Image(skin, "white");
        completeBackground.setSize(screenW, screenH);
        // Colors.overlay tints the full-screen image behind the completion text.
        completeBackground.setColor(Colors.overlay);
        completeGroup.addActor(completeBackground);

        levelTitle = new StyledLabel("LEVEL", skin, "title");
        levelTitle.setAlignment(Align.center);
        levelTitle.setSize(300.0f * ScreenMetrics.baseScale, 90.0f * ScreenMetrics.baseScale);
        levelTitle.setFontScale(0.32f * ScreenMetrics.baseScale);
        levelTitle.setPosition((ScreenMetrics.screenWidth / 2.0f - levelTitle.getWidth() / 2.0f), (ScreenMetrics.screenHeight / 2.0f - levelTitle.getHeight() / 2.0f + 50.0f * ScreenMetrics.baseScale));

        completedTitle = new StyledLabel("COMPLETED!", skin, "title");
        completedTitle.setAlignment(Align.center);
        completedTitle.setSize(300.0f * ScreenMetrics.baseScale, 90.0f * ScreenMetrics.baseScale);
        completedTitle.setFontScale(0.32f * ScreenMetrics.baseScale);
        // Uses levelTitle's size, which equals this label's own 300 by 90, so it is centred the
        // same way and sits 70 scaled units below LEVEL (+50 vs -20).
        completedTitle.setPosition((screenW / 2.0f - levelTitle.getWidth() / 2.0f), (screenH / 2.0f - levelTitle.getHeight() / 2.0f - 20.0f * ScreenMetrics.baseScale));

        // Each of the 28 stars gets a random scale from 0.2 to 1.0 and a random x between 10% and
        // 90% of the screen width.
        for (int i = 0; i < 28; i++)
        {
            Image star = new Image(skin, "star");
            star.setSize(51.0f * ScreenMetrics.baseScale, 49.0f * ScreenMetrics.baseScale);
            star.setScale(MathUtils.random(0.2f, 1.0f));

            float starX = MathUtils.random(screenW * 0.1f, screenW - screenW * 0.1f);

            // Even indices fall in a band 60 to 240 scaled units above the centre and odd indices
            // in the matching band below, leaving a 120-unit strip around the centre for the
            // titles.
            float starY;

            //Avoid texts
            if (i % 2 == 0)
                starY = MathUtils.random((screenH / 2.0f + (60.0f * ScreenMetrics.baseScale)), (screenH / 2.0f + (240.0f * ScreenMetrics.baseScale)));
            else
                starY = MathUtils.random((screenH / 2.0f - (240.0f * ScreenMetrics.baseScale)), (screenH / 2.0f - (60.0f * ScreenMetrics.baseScale)));

            star.setPosition(starX, starY);

            completeGroup.addActor(star);

            stars.add(star);
        }

        // The titles are added after the stars so they draw on top, and the group is added last so
        // it covers everything else when shown.
        completeGroup.addActor(levelTitle);
        completeGroup.addActor(completedTitle);
        addActor(completeGroup);

        completeGroup.setVisible(false);
    }

    @Override
    public void setup(PopupData data)
    {
        // Throws ClassCastException unless the data is GameData, which is the only type accepts
        // admits.
        GameData popupData = (GameData) data;
        this.skin = popupData.skin;

        int level = popupData.level;

        float screenRatio = ScreenMetrics.screenHeight / ScreenMetrics.screenWidth;

        // Checked from tallest to shortest, so the first match wins. For example, 1080 by 2340
        // gives a ratio of about 2.17, which sets fontScale to 0.14 and coinOffset to 9 scaled
        // units. Ratios of 1.5 or less keep the values the fields already hold.
        if (screenRatio > 2.1f)
        {
            fontScale = 0.14f * ScreenMetrics.baseScale;
            coinOffset = 9.0f * ScreenMetrics.baseScale;
        }
        else if (screenRatio > 1.9f)
        {
            fontScale = 0.15f * ScreenMetrics.baseScale;
            coinOffset = 7.0f * ScreenMetrics.baseScale;
        }
        else if (screenRatio > 1.5f)
        {
            fontScale = 0.19f * ScreenMetrics.baseScale;
            coinOffset = 5.0f * ScreenMetrics.baseScale;
        }

        // Must be set before buildLayout, which uses it for the bar and group widths.
        progressWidth = ScreenMetrics.screenWidth * 0.2f;
        buildLayout(level, popupData.score);
    }

    @Override
    public void clearChildren()
    {
        super.clearChildren();
        // Drops the references to the removed star images so the next buildLayout adds exactly 28
        // fresh ones.
        stars.clear();
    }

    @Override
    public boolean accepts(PopupData data)
    {
        return data instanceof GameData;
    }
}
