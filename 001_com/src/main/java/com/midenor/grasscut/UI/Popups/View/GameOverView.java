/*
 * Lays out a full-screen overlay that offers "Watch Ad and continue" or "TAP TO RESTART", built as
 * one table over a dimmed backdrop. From top to bottom it stacks an orange progress label and a
 * group with a video icon over two circle drawables. Below those come a prompt line, a watch
 * button named button_watch and a pulsing restart prompt in a table named table_restart. It
 * accepts SkinData, and setup builds everything from that Skin.
 */
package com.midenor.grasscut.UI.Popups.View;

import app.ui.ScreenMetrics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import anim.Easing;

import widget.IconButton;

import drawables.CircleDrawable;

import text.StyledLabel;

import model.PopupData;
import model.SkinData;

import view.BaseView;

public class GameOverView extends BaseView {
    /**
     * Null until setup runs.
     */
    private Skin skin;

    public Image backgroundImage;
    public StyledLabel progressLabel;
    public StyledLabel descriptionLabel;
    public StyledLabel restartLabel;
    public IconButton watchButton;
    public Image videoIcon;
    public Group circleGroup;
    public CircleDrawable circle, fillCircle;
    public Table restartTable;

    @Override
    public boolean accepts(PopupData data) {
        return data instanceof SkinData;
    }

    @Override
    public void setup(PopupData data) {

        skin = ((SkinData)data).skin;

        buildLayout();
    }

    @Override
    public void clearChildren() {
        super.clearChildren();
    }

    private void buildLayout() {

        float width = ScreenMetrics.screenWidth;
        float height = ScreenMetrics.screenHeight;

        // The view itself takes the full screen size and is positioned by centring on the screen
        // halves.
        setSize(width, height);
        setPosition(ScreenMetrics.halfWidth - getWidth() / 2, ScreenMetrics.halfHeight - getHeight() / 2);


        this.pad(0);

        backgroundImage = new Image(skin.getDrawable("white"));
        backgroundImage.setName("background");
        backgroundImage.setSize(width, height);
        // Black at 60% alpha dims whatever is behind the overlay.
        backgroundImage.setColor(0, 0, 0, 0.6f);
        // Added with addActor instead of add, so the table's cell layout does not place it and it
        // keeps its own full-screen size at the view's origin.
        this.addActor(backgroundImage);

        progressLabel = new StyledLabel("10 % PROGRESS", skin, "default");
        progressLabel.setColor(Color.ORANGE);
        progressLabel.setFontScale(0.22f * ScreenMetrics.baseScale);
        progressLabel.setAlignment(Align.center);

        // Top padding is 15% of screen height, for example 192 px on a 1280 px screen.
        add(progressLabel).top().padTop(height * 0.15f);

        row();
        circleGroup = new Group();

        videoIcon = new Image(skin.getRegion("icon_video"));
        videoIcon.setSize(93 * ScreenMetrics.baseScale, 101 * ScreenMetrics.baseScale);
        // Inside the 209-unit group, the icon is centred on (104, 104) scaled units.
        videoIcon.setPosition(104 * ScreenMetrics.baseScale - videoIcon.getWidth() / 2, 104 * ScreenMetrics.baseScale - videoIcon.getHeight() / 2);
        circleGroup.addActor(videoIcon);

        circle = new CircleDrawable(skin.getRegion("circle"));
        // Both circles start with a tint alpha of 0 and a vertical scale of -1, and sit at y = 209
        // units, the group's top edge.
        circle.setTint(new Color(0.5f, 0.5f, 0.5f, 0));
        circle.setScale(1, -1);
        Image circleImage = new Image(circle);
        circleImage.setSize(209 * ScreenMetrics.baseScale, 209 * ScreenMetrics.baseScale);
        circleImage.setPosition(104 * ScreenMetrics.baseScale - circleImage.getWidth() / 2, 209 * ScreenMetrics.baseScale);
        circleGroup.addActor(circleImage);


        fillCircle = new CircleDrawable(skin.getRegion("circle_fill"));
        fillCircle.setTint(new Color(1f, 1f, 1f, 0));
        fillCircle.setScale(1, -1);
        Image fillCircleImage = new Image(fillCircle);
        fillCircleImage.setSize(209 * ScreenMetrics.baseScale, 209 * ScreenMetrics.baseScale);
        // Uses circleImage's width, the same 209 units, so both circle images share one position.
        fillCircleImage.setPosition(104 * ScreenMetrics.baseScale - circleImage.getWidth() / 2, 209 * ScreenMetrics.baseScale);
        circleGroup.addActor(fillCircleImage);
        add(circleGroup).center().expand().fill().size(209 * ScreenMetrics.baseScale, 209 * ScreenMetrics.baseScale);

        row();

        descriptionLabel = new StyledLabel("Watch Ad and continue", skin, "default");
        descriptionLabel.setFontScale(0.12f * ScreenMetrics.baseScale);
        add(descriptionLabel).padBottom(5 * ScreenMetrics.baseScale);


        row();

        watchButton = new IconButton(skin, "watch");
        watchButton.setName("button_watch");

        watchButton.invalidate();
        watchButton.setPressedScale(0.92f);

        add(watchButton).size(211 * ScreenMetrics.baseScale, 94 * ScreenMetrics.baseScale).padLeft(4 * ScreenMetrics.baseScale).top().padTop(20 * ScreenMetrics.baseScale);

        row();

        restartTable = new Table(skin);
        restartTable.pad(0);
        restartTable.setName("table_restart");

        restartLabel = new StyledLabel("TAP TO RESTART", skin, "default");
        restartLabel.setFontScale(0.2f * ScreenMetrics.baseScale);

        // Fades out over 1 s and back in over 1 s with pulse easing, repeating forever on a 2 s
        // cycle.
        restartLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1, Easing.pulse),
                Actions.fadeIn(1, Easing.pulse))));

        restartTable.add(restartLabel).padBottom(height * 0.1f);

        // The restart table expands into the leftover height and anchors to the bottom, with the
        // label 10% of screen height above the edge.
        add(restartTable).expand().fill().bottom();

    }
}
