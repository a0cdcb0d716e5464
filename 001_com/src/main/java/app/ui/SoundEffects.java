/*
 * Plays UI sounds held by UiSkinManager.instance, each one only when the sound flag in the
 * GameScreen save data is on.
 */
package app.ui;

import app.game.GameScreen;

import services.ServiceLocator;

public abstract class SoundEffects {

    public static void playButtonSound() {
        if (isSoundEnabled())
            UiSkinManager.instance.buttonSound.play(1.0f);
    }

    public static void playCutGrassSound() {
        if (isSoundEnabled())
            UiSkinManager.instance.cutGrassSound.play(0.8f, 1.1f, 0.0f);
    }

    public static void playStoneHitSound() {
        if (isSoundEnabled())
            UiSkinManager.instance.stoneHitSound.play(1, 1, 0);
    }

    /**
     * Looks up GameScreen on every call, so one must be registered with the ServiceLocator before
     * any sound plays.
     */
    private static boolean isSoundEnabled() {
        GameScreen gameScreen = ServiceLocator.getInstance().get(GameScreen.class);
        return gameScreen.saveData.soundOn;
    }

    /**
     * Has no sound check, so it also stops a sound already playing after sound was turned off.
     */
    public static void stopCutGrassSound() {
        UiSkinManager.instance.cutGrassSound.stop();
    }
}
