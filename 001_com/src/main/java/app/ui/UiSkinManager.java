/*
 * Loads and holds the shared UI assets: sounds and the objects texture through an AssetManager,
 * then a Skin built from two bitmap fonts, a texture atlas and a JSON skin file. load runs these
 * steps in order, sets the ScreenMetrics scales from the screen's aspect ratio, and finally
 * resizes nine-patch drawables. dispose releases the skin, atlas and objects texture, so it must
 * come after load.
 */
package app.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class UiSkinManager {
    /**
     * Single shared instance that SoundEffects reads its sounds from.
     */
    public static UiSkinManager instance = new UiSkinManager();
    public Skin skin;
    public Sound buttonSound;
    public Sound cutGrassSound;
    public Sound stoneHitSound;
    public Sound loseSound;
    public Texture objectsTexture;
    private TextureAtlas atlas;
    private Map textureCache;
    private Map fontCache;
    public Map regionCache;
    public Map drawableCache;
    public Map patchCache;
    public Map colorCache;
    public Map styleCache;
    public Map labelCache;
    public boolean loaded;
    public AssetManager assets;
    private String skinDir;

    public UiSkinManager() {
        textureCache = new HashMap();
        fontCache = new HashMap();
        regionCache = new HashMap();
        drawableCache = new HashMap();
        patchCache = new HashMap();
        colorCache = new HashMap();
        styleCache = new HashMap();
        labelCache = new HashMap();
        skinDir = "skin";
    }

    /**
     * Loads fontName.png with mipmaps and fontName.fnt from skinDir, scales the font, and adds it
     * to the skin under fontName so the skin JSON can refer to it by that name.
     */
    private void addFont(Skin skin, String fontName, float scale) {
        Texture fontTexture = new Texture(Gdx.files.internal((skinDir + "/" + fontName + ".png")), true);
        fontTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        BitmapFont font = new BitmapFont(Gdx.files.internal((skinDir + "/" + fontName + ".fnt")), new TextureRegion(fontTexture),  false);
        font.setUseIntegerPositions(false);
        // Built from a region, the font does not own its texture unless told so, and the skin's
        // dispose would leave the texture behind.
        font.setOwnsTexture(true);
        font.getData().setScale(scale);

        // Each glyph id from the first glyph up to 99 gets its advance widened by 2; with a first
        // glyph of 32 that is ids 32 to 99. Ids missing from page 0 yield null or an indexing
        // error, and both are skipped.
        int begin = font.getData().getFirstGlyph().id;
        int i = begin;

        // widen the advance of the low glyphs on the first page
        while (i < 100) {
            BitmapFont.Glyph glyph = null;

            try {
                glyph = font.getData().glyphs[0][i];
            } catch (Exception e) {
            }

            if (glyph != null) {
                glyph.xadvance = glyph.xadvance + 2;
                font.getData().setGlyph(glyph.id, glyph);
            }

            i++;
        }

        skin.add(fontName, font);
    }

    /**
     * finishLoading blocks until all five queued assets are loaded, so the get calls after it find
     * them.
     */
    public void load(AssetManager loader) {
        assets = loader;
        loader.load("sound/button.mp3", Sound.class);
        loader.load("sound/cut_grass.mp3", Sound.class);
        loader.load("sound/stone_hit.mp3", Sound.class);
        loader.load("sound/lose.mp3", Sound.class);
        loader.load("objects/objects_all.png", Texture.class);
        loader.finishLoading();
        buttonSound = loader.get("sound/button.mp3");
        cutGrassSound = loader.get("sound/cut_grass.mp3");
        stoneHitSound = loader.get("sound/stone_hit.mp3");
        loseSound = loader.get("sound/lose.mp3");
        // Height over width: 1920 by 1080 gives 1.78 and keeps uiScale 1, while 1024 by 768 gives
        // 1.33 and sets 0.6. Below 1.30 uiScale keeps its current value.
        float screen = ScreenMetrics.screenHeight / ScreenMetrics.screenWidth;

        // shrink the UI on screens with a smaller aspect ratio
        if (screen >= 1.7f) {
            ScreenMetrics.uiScale = 1f;
        } else if (screen >= 1.60f) {
            ScreenMetrics.uiScale = 0.9f;
        } else if (screen >= 1.5f) {
            ScreenMetrics.uiScale = 0.8f;
        } else if (screen >= 1.4f) {
            ScreenMetrics.uiScale = 0.7f;
        } else if (screen >= 1.30f) {
            ScreenMetrics.uiScale = 0.6f;
        }

        skin = new Skin();
        // Fonts and atlas regions go into the skin before skin.load, because the JSON refers to
        // them by name.
        addFont(skin, "ArialRounded120", ScreenMetrics.baseScale * 0.5f);
        addFont(skin, "ArialRounded_Digits", ScreenMetrics.baseScale * 0.5f);
        // scaleX is against a 1080-wide layout and includes uiScale, while scaleY is against 1920
        // high without it; a 720-wide screen at uiScale 1 gives 720 / 1080 = 0.667.
        ScreenMetrics.scaleX = ScreenMetrics.uiScale * ScreenMetrics.screenWidth / 1080f;
        atlas = new TextureAtlas(Gdx.files.internal((skinDir + "/ui_1080.txt")));
        ScreenMetrics.scaleY = Gdx.graphics.getHeight() / 1920f;
        skin.addRegions(atlas);
        skin.load(Gdx.files.internal((skinDir + "/ui_skin.json")));
        objectsTexture = new Texture(Gdx.files.internal("objects/objects_all.png"), true);
        objectsTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        loaded = true;
        // Runs after skin.load because it resizes drawables that the skin hands out.
        scaleNinePatches(atlas);
    }

    /**
     * For each atlas region the skin shows as a nine-patch, the patch is scaled to baseScale * 0.5
     * times the region size over the patch's total size; with baseScale 1 and a 100-wide region
     * whose patch totals 100, the x scale is 0.5.
     */
    public void scaleNinePatches(TextureAtlas atlas) {
        if (atlas == null) {
            return;
        }

        Iterator i = atlas.getRegions().iterator();

        while (i.hasNext()) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) i.next();

            if (skin.getDrawable(region.name) != null) {
                Drawable drawable = skin.getDrawable(region.name);

                if (drawable instanceof NinePatchDrawable) {
                    NinePatch ninePatch = ((NinePatchDrawable) drawable).getPatch();
                    float scaleX = ((ScreenMetrics.baseScale * 0.5f) * region.getRegionWidth()) / ninePatch.getTotalWidth();
                    float scaleY = ((ScreenMetrics.baseScale * 0.5f) * region.getRegionHeight()) / ninePatch.getTotalHeight();
                    ninePatch.scale(scaleX, scaleY);
                }
            }
        }
    }

    /**
     * The sounds are not released here and stay with the AssetManager.
     */
    public void dispose() {
        skin.dispose();
        atlas.dispose();
        objectsTexture.dispose();
    }
}
