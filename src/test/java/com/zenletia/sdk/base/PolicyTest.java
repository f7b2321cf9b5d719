/*
 * Covers the policy consent dialog, the SdkCore config and timeout, and the size of LoginDialog.
 * Launching shows a PolicyDialog whose WebView loads the first policy page, and each confirm moves
 * on to the next page. After the last page, SdkCore's policy status goes from 1 to 2 and
 * SdkListener hears ready, then closed. Tests read the loaded page through the WebView shadow and
 * click dialog buttons by their Resources.Id.
 */
package com.zenletia.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenletia.internal.sdk.base.SdkCoreImpl;
import com.zenletia.login.provider.LoginDialog;
import com.zenletia.login.provider.TwitterLoginProvider;
import com.zenletia.parkInc.AppTest;
import com.zenletia.parkInc.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent to the policy pages, the core's config items, and the dialogs' layout.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest extends AppTest {

    /**
     * Returns the URL that the dialog's WebView last loaded, which tells which policy page is on
     * screen.
     */
    private static String page(Dialog dialog) {
        return shadowOf((WebView) dialog.findViewById(Resources.Id.zenletia_web)).getLastLoadedUrl();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles so that work the click posts to the main looper is done before the next assertion.
        idle();
    }

    @Test
    public void confirmingBothPagesRecordsConsentAndRunsTheWaitingAction() throws Exception {
        final List<String> heard = new ArrayList<>();
        launch();
        // Set before any click, so this listener hears every consent event in the test.
        SdkCore.getInstance().listener = new SdkCore.SdkListener() {
            @Override
            public boolean onRequest(String key, String params) {
                return false;
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onReady() {
                heard.add("ready");
            }
        };
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());
        assertEquals("file:///android_asset/zenletia/policy.html", page(dialog));
        assertEquals(1, SdkCore.getInstance().getPolicyStatus());
        // While consent is pending, a game call that needs it opens no second dialog.
        UnityPlayerActivity.showRateUs();
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        click(dialog, Resources.Id.zenletia_confirm);
        assertEquals("file:///android_asset/zenletia/policy2.html", page(dialog));
        click(dialog, Resources.Id.zenletia_confirm);
        assertFalse(dialog.isShowing());
        assertEquals(2, SdkCore.getInstance().getPolicyStatus());
        assertEquals(List.of("ready", "closed"), heard);
        // The showRateUs that waited has reopened the pages; a second call opens no second dialog.
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != dialog && reopened.isShowing());
        UnityPlayerActivity.showRateUs();
        idle();
        assertSame(reopened, ShadowDialog.getLatestDialog());

        // After a restart and a relaunch, no new dialog appears and the status stays 2, so consent
        // is kept across starts.
        restart();
        launch();
        assertSame(reopened, ShadowDialog.getLatestDialog());
        assertEquals(2, SdkCore.getInstance().getPolicyStatus());
    }

    @Test
    public void cancelClosesTheDialogAndLeavesTheActionWaiting() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        UnityPlayerActivity.showRateUs();
        idle();

        // Cancel only hides the dialog: the status stays 1 and no other dialog replaces it.
        click(dialog, Resources.Id.zenletia_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(1, SdkCore.getInstance().getPolicyStatus());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTappedLinkIsFollowedOnlyWhenTheGameDoesNotTakeIt() {
        launch();
        WebView web = ShadowDialog.getLatestDialog().findViewById(Resources.Id.zenletia_web);
        final List<String> requested = new ArrayList<>();
        SdkCore.getInstance().listener = new SdkCore.SdkListener() {
            @Override
            public boolean onRequest(String key, String params) {
                requested.add(key);
                return key.startsWith("game:");
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onReady() {
            }
        };

        // Every tapped URL goes to onRequest first. If it returns true, shouldOverrideUrlLoading
        // returns true and the WebView does not load the link; false lets the WebView follow it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game:shop"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/terms"));
        assertEquals(List.of("game:shop", "https://example.org/terms"), requested);
    }

    @Test
    public void noRequestedPageMeansConsentAtOnce() throws Exception {
        // With both pages switched off, consent is granted at launch and no dialog is shown.
        restartWith("{zenletiaPolicy1: false, zenletiaPolicy2: false, zenletiaShowPolicy: true}");
        Dialog before = ShadowDialog.getLatestDialog();
        launch();

        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(2, SdkCore.getInstance().getPolicyStatus());
    }

    @Test
    public void initLoadsTheConfigItemsThatTwitterReads() {
        final List<Boolean> results = new ArrayList<>();
        SdkCore core = new SdkCoreImpl();
        core.init(app(), new SdkCallback() {
            @Override
            public void onResult(boolean loaded) {
                results.add(loaded);
            }

            @Override
            public void onError(Throwable throwable, String msg) {
            }
        });

        // The result is checked without idling, so init has called onResult(true) before it
        // returns.
        assertEquals(List.of(true), results);
        assertEquals("http://127.0.0.1:18931", core.getConfig().getItem("server_url").getValue());
        // An unknown item still gives back an item, and its value is the empty string rather than
        // null.
        assertEquals("", core.getConfig().getItem("no_such_item").getValue());
        // 5000 comes from the app's sdk.json; the next test shows 2000 when no sdk.json has been
        // loaded.
        assertEquals(5000, core.getTimeout());
        // Installing this core lets TwitterLoginProvider read its config items from it, and
        // authClient is set once it finds them.
        SdkCore.core = core;
        TwitterLoginProvider twitter = new TwitterLoginProvider();
        twitter.init(app());
        assertNotNull(twitter.authClient);
    }

    @Test
    public void theTimeoutFieldServesWhenSdkJsonHasNone() {
        assertEquals(2000, new SdkCoreImpl().getTimeout());
    }

    @Test
    public void aLoginDialogShows320dpWideWithSideMarginsAndAtMost380dpHigh() {
        UnityPlayerActivity activity = launch().get();
        float density = activity.getResources().getDisplayMetrics().density;
        LoginDialog dialog = new LoginDialog(activity);
        View content = new View(activity);
        // Content 1000 dp tall pushes the frame to its height cap of 380 dp. Widths and margins
        // here use truncating int casts, unlike the rounded banner height.
        content.setMinimumHeight((int) (1000 * density));
        dialog.setContentView(content);
        dialog.show();
        idle();

        ViewGroup frame = (ViewGroup) content.getParent();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        assertEquals((int) (320 * density), params.width);
        assertEquals((int) (50 * density), params.leftMargin);
        assertEquals((int) (50 * density), params.rightMargin);
        assertTrue(frame.getHeight() > 0 && frame.getHeight() <= (int) (380 * density));
        // Touches outside the dialog do not cancel it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
