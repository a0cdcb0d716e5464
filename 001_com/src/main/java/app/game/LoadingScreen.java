/*
 * Shows a splash screen while assets load and switches to the game scene once loading is done.
 * show lays out a table with the title, a grass image and a progress bar, then places five saw
 * images by offsets from the screen centre times baseScale. Each update eases a displayed progress
 * value toward the asset manager's progress and sizes the bar from it. The switch happens only
 * when the assets are finished, the displayed value has caught up, and the skin manager reports
 * loaded.
 */
package app.game;

import model.Colors;
import services.ServiceLocator;
import app.scene.UiScreen;
import app.ui.ScreenMetrics;
import app.ui.UiSkinManager;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LoadingScreen extends UiScreen {
    private Image loadingBar;
    private float progress;

    @Override
    public void show() {
        Table loadingAreaTable = new Table();
        loadingAreaTable.pad(0f);
        loadingAreaTable.setFillParent(true);
        loadingAreaTable.setSize(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        loadingAreaTable.setBackground(skin.getDrawable("white"));
        loadingAreaTable.setColor(Colors.background);

        // Saw positions are offsets from the centre scaled by this factor; at scale 1, saw1's
        // lower-left corner sits 193 units left of and 345 units below the centre.
        float scale = ScreenMetrics.baseScale;
        Actor saw1 = new Image(skin, "image_saw");
        saw1.setSize(95.4f * scale, 95.4f * scale);
        saw1.setPosition(-193f * scale + ScreenMetrics.halfWidth, -345f * scale + ScreenMetrics.halfHeight);

        Actor saw2 = new Image(skin, "image_saw");
        saw2.setSize(171.72f * scale, 171.72f * scale);
        saw2.setPosition(-330f * scale + ScreenMetrics.halfWidth, -63f * scale + ScreenMetrics.halfHeight);

        Actor saw3 = new Image(skin, "image_saw");
        saw3.setSize(145.16699f * scale, 145.16699f * scale);
        saw3.setPosition(-3f * scale + ScreenMetrics.halfWidth, -462f * scale + ScreenMetrics.halfHeight);

        Actor saw4 = new Image(skin, "image_saw");
        saw4.setSize(84.27f * scale, 84.27f * scale);
        saw4.setPosition(125f * scale + ScreenMetrics.halfWidth, -218f * scale + ScreenMetrics.halfHeight);

        Actor saw5 = new Image(skin, "image_saw");
        saw5.setSize(159f * scale, 159f * scale);
        saw5.setPosition(18f * scale + ScreenMetrics.halfWidth, 230f * scale + ScreenMetrics.halfHeight);

        Table titleTable = new Table();
        titleTable.add(new Image(skin, "app_name_01")).size(268f * scale, 57f * scale);
        titleTable.row();
        titleTable.add(new Image(skin, "app_name_02"))
                .size(151f * scale, 37f * scale).right()
                .padRight(7f * scale).padTop(-2f * scale);

        loadingAreaTable.add(titleTable).center().padTop(130f * scale).padBottom(32f * scale);
        loadingAreaTable.row();
        loadingAreaTable.add(new Image(skin, "image_grass")).size(173f * scale, 122f * scale).center();
        loadingAreaTable.row();

        Table progressTable = new Table();
        progressTable.setBackground(skin.getDrawable("image_loading_back"));
        // The bar is kept in a field because update rewrites its width every frame.
        progressTable.add(loadingBar = new Image(skin.getDrawable("image_loading_front")))
                .size(232f * scale, 37f * scale)
                .padBottom(5.8f * scale).padRight(4f * scale);

        loadingAreaTable.add(progressTable).size(266f * scale, 72f * scale)
                .padLeft(2 * scale).padTop(52f * scale);

        addActor(loadingAreaTable);

        // The saws are added after the table, so they are drawn on top of it.
        addActor(saw1);
        addActor(saw2);
        addActor(saw3);
        addActor(saw4);
        addActor(saw5);
    }

    @Override
    protected void create() {
        // Starting from zero makes the bar ease in from empty.
        progress = 0;
        this.setColor(skin.getColor("SKIN_BUY_AREA_COLOR"));
    }

    @Override
    protected void update(float delta) {
        // Closes 10% of the gap each frame, e.g. toward a target of 0.5 it goes 0.05, then 0.095,
        // so the speed depends on frame rate.
        progress = MathUtils.lerp(progress, UiSkinManager.instance.assets.getProgress(), 0.1f);
        // The lerp approaches its target without reaching it exactly, so a 0.001 tolerance is
        // needed; with a target of 1, progress must reach 0.999.
        if (UiSkinManager.instance.assets.isFinished() && progress >= UiSkinManager.instance.assets.getProgress() - 0.001f && UiSkinManager.instance.loaded)
            ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.GAME);

        // Below 0.1 the bar keeps the size its table cell gives it; above that its width is 232
        // times scale times progress, e.g. 116 at scale 1 and progress 0.5.
        if (progress >= 0.1f)
            loadingBar.setSize(232f * ScreenMetrics.baseScale * progress, 37f * ScreenMetrics.baseScale);
    }

}
