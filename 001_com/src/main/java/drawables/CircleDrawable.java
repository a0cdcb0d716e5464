/*
 * Draws a pie cut from a texture region as a fan of thin triangles. Each triangle is sent to the
 * batch as a four-vertex quad. The angle, tint and scale set beforehand decide the sweep, the
 * colour and the size.
 */
package drawables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Draws a region as a pie of setAngle degrees (360 is the whole region), starting at its bottom and
 * running counterclockwise. The scale is taken about the drawn corner, so a scale of -1 mirrors the
 * pie onto the other side of it.
 */
public class CircleDrawable extends BaseDrawable {
    /**
     * Largest slice in degrees. The sweep is split into equal slices no wider than this.
     */
    private static final float STEP = 6f;

    private final TextureRegion region;
    private final Color tint = new Color(Color.WHITE);
    private final Color color = new Color();
    /**
     * Four vertices of five floats each, in the batch's order: x, y, packed colour, u, v.
     */
    private final float[] vertices = new float[20];
    private float angle = 360f;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public CircleDrawable(TextureRegion region) {
        this.region = region;
        setMinWidth(region.getRegionWidth());
        setMinHeight(region.getRegionHeight());
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setTint(Color tint) {
        this.tint.set(tint);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // The batch's colour multiplied by the tint, packed once and used for every vertex.
        float packed = color.set(batch.getColor()).mul(tint).toFloatBits();
        // Angles outside 0 to 360 are clamped, so 400 draws a full circle.
        float sweep = MathUtils.clamp(angle, 0f, 360f);
        // For example, 100 degrees gives ceil(16.67) = 17 slices of about 5.9 degrees. An angle of
        // 0 or less gives no slices and draws nothing.
        int steps = MathUtils.ceil(sweep / STEP);
        for (int i = 0; i < steps; i++) {
            float from = -90f + sweep * i / steps;
            float to = -90f + sweep * (i + 1) / steps;
            float toX = 0.5f + 0.5f * MathUtils.cosDeg(to);
            float toY = 0.5f + 0.5f * MathUtils.sinDeg(to);
            // Each slice is a triangle, drawn as a quad whose last two corners meet.
            vertex(0, 0.5f, 0.5f, x, y, width, height, packed);
            vertex(1, 0.5f + 0.5f * MathUtils.cosDeg(from), 0.5f + 0.5f * MathUtils.sinDeg(from), x, y, width, height, packed);
            vertex(2, toX, toY, x, y, width, height, packed);
            vertex(3, toX, toY, x, y, width, height, packed);
            batch.draw(region.getTexture(), vertices, 0, vertices.length);
        }
    }

    private void vertex(int index, float px, float py, float x, float y, float width, float height, float packed) {
        int i = index * 5;
        vertices[i] = x + px * width * scaleX;
        vertices[i + 1] = y + py * height * scaleY;
        vertices[i + 2] = packed;
        vertices[i + 3] = region.getU() + px * (region.getU2() - region.getU());
        // v runs from V2 at the bottom of the pie to V at its top, so the region is drawn upright.
        vertices[i + 4] = region.getV2() + py * (region.getV() - region.getV2());
    }
}
