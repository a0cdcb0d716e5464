/*
 * Static state shared by the scenes, systems, contact handler and input: the round's flags, the
 * level counters, the blade body and the skins' item list, which is built when the class loads. It
 * also provides two conversions from world tile coordinates, one to isometric render space and one
 * to a draw layer.
 */
package gamedata;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.List;

import app.item.ItemInfo;

/** The game's static state: the round's flags, the level's counters and the skins' sheet layout. */
public class GameState {

    public static SaveData saveData;

    /** One per skin, in the order of the skins popup's buttons. */
    public static final List<ItemInfo> items = new ArrayList<ItemInfo>();

    /** Player frames on the objects texture: rows of 96x64 cells below x 768, each skin from its own row. */
    public static final int spriteColumns = 8;
    /**
     * Each skin has 16 frames over two rows of spriteColumns (8 columns each), so rowOffsets steps
     * by 2. Skin 1 starts on row 2 and skin 11 on row 22.
     */
    public static final int[] frameCounts = {16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16};
    public static final int[] rowOffsets = {0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22};
    public static final int spinColumns = 9;
    public static final int grassColumns = 7;
    public static final int fxColumns = 12;
    public static final int burstColumns = 10;

    static {
        // Builds one item per rowOffsets entry. Skin i costs i * 50 (0, 50, up to 550) and has a
        // frameDuration of 12 + i. Its tint's hue moves 30 degrees per skin, so the twelve tints
        // go once round the colour wheel.
        for (int i = 0; i < rowOffsets.length; i++) {
            items.add(new ItemInfo(i * 50, 12 + i, 1f, new Color().fromHsv(i * 30f, 0.6f, 1f)));
        }
    }

    /** Degrees the orbiting end turns each update. */
    public static float normalSpeed = 3f;
    public static float retrySpeed = 2f;

    public static int levelIndex;
    public static int coins;
    public static int score;
    public static int selectedSkin;
    public static int lives;
    public static float timeLeft;

    public static int grassRemaining;
    public static int grassTotal;

    /** The round is running: Play was pressed. */
    public static boolean started;
    public static boolean paused;
    public static boolean gameOver;
    public static boolean levelFinished;
    public static boolean tutorialShown;
    public static boolean buyingSkin;
    public static boolean hintShown;
    /** The game was revived once this round, and the blade is pulled out further. */
    public static boolean retryPending;
    public static boolean restartPending;
    public static boolean tapReady;
    public static boolean toggleRequested;
    public static boolean needsRefresh;

    /** The blade between the two ends. */
    public static Body bladeBody;
    public static float bladeLength;
    public static float bladeAngle;

    /**
     * Projects a world point (tile units, y up) into the render space of the isometric map renderer
     * at 128 pixels a unit, where a 256x128 tile spans 2x1.
     */
    public static Vector2 toSprite(Vector2 world) {
        // For example, (3.5, 5.5) gives (3.5 + 5.5, (5.5 - 3.5) * 0.5 + 0.5) = (9, 1.5).
        return new Vector2(world.x + world.y, (world.y - world.x) * 0.5f + 0.5f);
    }

    /** Draw-order layer: farther up the screen is lower, ten layers a tile. */
    public static int layerFor(Vector2 world) {
        // For example, (3.5, 5.5) gives round(-20) = -20. One tile up, (3.5, 6.5) gives -30, a
        // lower layer.
        return Math.round((world.x - world.y) * 10f);
    }
}
