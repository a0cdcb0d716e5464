/*
 * Ashley component describing how to draw a texture region, with a scale, an optional tint and x
 * and y offsets. Constructors that take a scale leave tint null, while those that take a color
 * keep the default scale of 1.
 */
package state;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.ashley.core.Component;

public class Sprite implements Component {

    public TextureRegion region;
    public float scale = 1f;
    public Color tint;

    public float offsetX = 0f;
    public float offsetY = 0f;

    public Sprite(TextureRegion region, float scale){
        this.region = region;
        this.scale = scale;
    }

    /**
     * Only the vertical offset is set here; offsetX stays 0.
     */
    public Sprite(TextureRegion region, float scale, float offsetY){
        this.region = region;
        this.scale = scale;
        this.offsetY = offsetY;
    }

    public Sprite(TextureRegion region, Color color, float offsetY) {
        this.region = region;
        this.tint = color;
        this.offsetY = offsetY;
    }

    public Sprite(TextureRegion region, Color color, float offsetX, float offsetY) {
        this.region = region;
        this.tint = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
