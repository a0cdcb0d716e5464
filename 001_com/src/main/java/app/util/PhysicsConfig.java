/*
 * Holds the physics world's gravity, which is zero on both axes.
 */
package app.util;

import com.badlogic.gdx.math.Vector2;

public class PhysicsConfig {
    /** The level is seen from above, so nothing falls. */
    public static final Vector2 GRAVITY = new Vector2(0f, 0f);
}
