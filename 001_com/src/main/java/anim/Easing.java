/*
 * Names the libGDX interpolation curves that the popups' tweens use, so each tween takes its curve
 * from one place. Swing wraps SwingOut with an overshoot chosen by the caller.
 */
package anim;

import com.badlogic.gdx.math.Interpolation;

/** The popups' tweens. */
public class Easing {
    public static final Interpolation easeIn = Interpolation.pow2In;
    public static final Interpolation easeOut = Interpolation.pow2Out;
    public static final Interpolation elasticOut = Interpolation.elasticOut;
    /**
     * backIn is the swing-in curve, which pulls back before it moves forward.
     */
    public static final Interpolation backIn = Interpolation.swingIn;
    public static final Interpolation pulse = Interpolation.sine;

    /** Overshoots its end by the given amount and settles back. */
    public static class Swing extends Interpolation.SwingOut {
        public Swing(float scale) {
            super(scale);
        }
    }
}
