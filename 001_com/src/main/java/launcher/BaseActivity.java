/*
 * Android entry point. onCreate registers this activity as AppServices.ads and starts GameMain.
 * rateApp and shareApp send the app's store page for this package, while the ad calls report
 * nothing ready and do nothing.
 */
package launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.GameMain;
import services.AdController;
import services.AppServices;

/**
 * The Android start: runs the game in this activity, which is also the game's ad controller. Rating
 * and sharing go to the app's store page. The ad methods are a stand-in for the ad network that this
 * build has not got: nothing loads, no reward video is ever ready, and showing does nothing.
 */
public class BaseActivity extends AndroidApplication implements AdController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initialize, so the service is in place when the game's create runs.
        AppServices.ads = this;
        initialize(new GameMain(), new AndroidApplicationConfiguration());
    }

    private Uri storePage() {
        // The page is built from the running package name, so it always points to the installed
        // app's own listing.
        return Uri.parse("market://details?id=" + getPackageName());
    }

    @Override
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, storePage()));
    }

    @Override
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, storePage().toString());
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isLoaded() {
        // Always false, so callers never see an ad loaded.
        return false;
    }

    @Override
    public void load() {
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public boolean isRewardVideoReady() {
        // Always false, so no caller can ever start a reward video here.
        return false;
    }

    @Override
    public void showRewardVideo() {
    }
}
