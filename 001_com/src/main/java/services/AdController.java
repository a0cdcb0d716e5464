/*
 * Platform services that the game calls without knowing the platform; on Android the activity
 * implements them.
 */
package services;

/** Ads, rating and sharing, as the platform offers them. */
public interface AdController {
    void setEnabled(boolean enabled);

    boolean isLoaded();

    void load();

    void rateApp();

    void shareApp();

    void showInterstitial();

    boolean isRewardVideoReady();

    void showRewardVideo();
}
