/*
 * Holds one shop skin's price and look. After construction only locked can change, because every
 * other field is final.
 */
package app.item;

import com.badlogic.gdx.graphics.Color;

/** A skin in the shop: its price, whether it is still locked, and how its player and blade look. */
public class ItemInfo {
    public final int price;
    /**
     * Every item starts locked. GameTest's buying test expects this flag to be cleared once the
     * skin is bought.
     */
    public boolean locked = true;
    /** Frames a second of the skin's looping animation. */
    public final float frameDuration;
    public final float scale;
    public final Color tint;

    public ItemInfo(int price, float frameDuration, float scale, Color tint) {
        this.price = price;
        this.frameDuration = frameDuration;
        this.scale = scale;
        this.tint = tint;
    }
}
