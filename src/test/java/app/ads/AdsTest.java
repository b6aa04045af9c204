package app.ads;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.ads.formats.FullScreenAdLoader;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.core.SdkManager;
import testing.TestServer;

import static org.junit.Assert.assertEquals;

/** Ads through the SDK stand-in, switched on and off by the config that the server replacement serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    private MainActivity startWithAds(boolean enabled) throws Exception {
        TestServer.get().setAdsEnabled(enabled);
        // The config is fetched again only when the last fetch is old enough.
        SdkManager.getInstance().putConfigValue("lreqt", "0");
        SdkManager.getInstance().putConfigValue("is_ad", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        TestServer.idleUntil(() -> SdkManager.getInstance().isAdEnabled() == enabled
                && !SdkManager.getInstance().getString("app_id").isEmpty());
        TestServer.idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.main_bls_line)).getChildCount() > 0 || !enabled);
        return activity;
    }

    private static int exitDialogBanner(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.exit_bls_line)).getChildCount();
    }

    @Test
    public void enabledConfigPutsTheBannerOnTheMainScreenAndInTheExitDialog() throws Exception {
        MainActivity activity = startWithAds(true);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_bls_line)).getChildCount());
        assertEquals(1, exitDialogBanner(activity));
    }

    @Test
    public void disabledConfigRequestsNoAd() throws Exception {
        MainActivity activity = startWithAds(false);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.main_bls_line)).getChildCount());
        assertEquals(0, exitDialogBanner(activity));
    }

    @Test
    public void interstitialAfterSettingARingCallsBackItsFinish() throws Exception {
        MainActivity activity = startWithAds(true);
        final List<Boolean> finished = new ArrayList<>();
        FullScreenAdLoader loader = new FullScreenAdLoader();
        loader.setListener(finished::add);
        loader.load(activity, SdkManager.getInstance().getString("ins_code"), 300, 300);
        TestServer.idleUntil(() -> !finished.isEmpty());
        assertEquals(1, finished.size());
        assertEquals(Boolean.TRUE, finished.get(0));
    }
}
