/*
 * Signs in through Google (provider 2), Facebook (3) and Twitter (4) against the account server
 * and checks what LoginManager2 reports to its LoginListener. Each sign-in calls login, takes the
 * intent the activity started for a result, and answers it with a crafted Intent through the
 * activity shadow. The manager then contacts the server on another thread, so tests await the
 * listener events. recorder turns each callback into a short string in events, giving one ordered
 * trace per test.
 */
package com.zenletia.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zenletia.internal.sdk.base.SdkCoreImpl;
import com.zenletia.login.provider.TwitterLoginProvider;
import com.zenletia.parkInc.AppTest;
import com.zenletia.parkInc.UnityPlayerActivity;
import com.zenletia.sdk.base.ConfigItems;
import com.zenletia.sdk.base.SdkCore;
import com.zenletia.sdk.base.ServiceProvider;
import com.zenletia.sdk.base.request.Listener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-in through each provider to the account server, the silent sign-in, noAds and logout. The
 * test plays the sign-in screen with the result Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty trace.
     */
    private final List<String> events = new ArrayList<>();
    private final LoginListener recorder = new LoginListener() {
        @Override
        public void onLoginStart() {
            events.add("start");
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // A success without a pid fails the test inside the callback.
            assertNotNull(userInfo.getPid());
            events.add("success " + userInfo.getName());
        }

        @Override
        public void onLoginError(ErrorInfo errorInfo) {
            events.add("error");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onUserInfoUpdated(UserInfo userInfo) {
            events.add("updated " + userInfo.getPid());
        }
    };

    private ActivityController<UnityPlayerActivity> start() {
        ActivityController<UnityPlayerActivity> controller = launch();
        // Set after launch, so the listener is in place before any sign-in the test starts.
        LoginManager2.getInstance().setLoginListener(recorder);
        return controller;
    }

    private static Intent googleAccount(String id, String name) {
        return new Intent().putExtra("id", id).putExtra("displayName", name)
                .putExtra("email", id + "@example.org").putExtra("idToken", "token-" + id);
    }

    private static Intent facebookAccount(String id, String name) {
        return new Intent().putExtra("access_token", "fb-token").putExtra("id", id).putExtra("name", name)
                .putExtra("email", name + "@example.org").putExtra("picture", "https://example.org/" + name + ".png");
    }

    /**
     * Signs in with the provider, the sign-in screen answering the result.
     */
    private void signIn(Activity activity, int providerId, int resultCode, Intent result) {
        // login must start an activity for a result; otherwise started is null and the next line
        // throws.
        LoginManager2.getInstance().login(activity, providerId);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        // Idle delivers only the main-thread part; a reply from the server may still need await.
        idle();
    }

    private String signedInPid(Activity activity, String accountId) throws Exception {
        final List<String> pids = new ArrayList<>();
        // A temporary listener captures just the pid of the Google sign-in. recorder is put back
        // afterwards, so events stays free of this setup sign-in.
        LoginManager2.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                pids.add(userInfo.getPid());
            }
        });
        signIn(activity, 2, Activity.RESULT_OK, googleAccount(accountId, "Dee"));
        await(() -> !pids.isEmpty());
        LoginManager2.getInstance().setLoginListener(recorder);
        return pids.get(0);
    }

    @Test
    public void googleSignInGivesTheServersAccountWithTheAccountsName() throws Exception {
        Activity activity = start().get();
        LoginManager2.getInstance().login(activity, 2);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager2.GOOGLE_REQUEST_CODE, started.requestCode);

        // A result with the wrong request code is ignored: after 200 ms and an idle, only start is
        // recorded.
        LoginManager2.getInstance().onActivityResult(activity, started.requestCode + 1, Activity.RESULT_OK, googleAccount("g-1", "Ann"));
        Thread.sleep(200);
        idle();
        assertEquals(List.of("start"), events);

        // The same account under the right request code gives a success carrying the name from the
        // Intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, googleAccount("g-1", "Ann"));
        await(() -> events.size() == 2);
        assertEquals(List.of("start", "success Ann"), events);
    }

    @Test
    public void aGoogleResultWithNoAccountIsAnError() {
        Activity activity = start().get();
        // The error for a cancelled screen with no result Intent arrives by the time the looper is
        // idle, so no await is needed.
        signIn(activity, 2, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("start", "error"), events);
    }

    @Test
    public void facebookSignInFetchesTheProfileThenSignsIn() throws Exception {
        Activity activity = start().get();
        signIn(activity, 3, Activity.RESULT_OK, facebookAccount("fb-1", "Bo"));
        await(() -> events.size() == 2);
        assertEquals(List.of("start", "success Bo"), events);
    }

    @Test
    public void facebookCancelOrAnAccountTheServerRefusesIsAnError() throws Exception {
        Activity activity = start().get();
        signIn(activity, 3, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("start", "error"), events);

        // The server refuses an empty id, and that refusal arrives as a second error.
        signIn(activity, 3, Activity.RESULT_OK, facebookAccount("", "Nobody"));
        await(() -> events.size() == 4);
        assertEquals(List.of("start", "error", "start", "error"), events);
    }

    @Test
    public void facebookSignInLeftPausedFor2200msIsAnError() {
        ActivityController<UnityPlayerActivity> controller = start();
        LoginManager2.getInstance().login(controller.get(), 3);
        // While paused after login, the error comes between 2100 and 2300 ms of looper time: none
        // at 2100, and one after 200 ms more.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(List.of("start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "error"), events);
    }

    @Test
    public void twitterSignInWithKeyAndTokenSignsIn() throws Exception {
        Activity activity = start().get();
        signIn(activity, 4, Activity.RESULT_OK,
                new Intent().putExtra("user_id", 42L).putExtra("screen_name", "Cat").putExtra("token", "tw-token"));
        await(() -> events.size() == 2);
        assertEquals(List.of("start", "success Cat"), events);
    }

    @Test
    public void twitterIsNotSetUpWithoutBothItems() {
        // A core whose config has only twitter_key leaves TwitterLoginProvider without an
        // authClient.
        SdkCore.core = new SdkCoreImpl() {
            @Override
            public ConfigItems getConfig() {
                return new ConfigItems(Map.of("twitter_key", "key"));
            }
        };
        TwitterLoginProvider twitter = new TwitterLoginProvider();
        twitter.init(app());
        assertNull(twitter.authClient);
    }

    @Test
    public void theLastSignInComesBackSilentlyAtTheNextStart() throws Exception {
        String pid = signedInPid(start().get(), "g-silent");

        // Restarting the SDK with the sign-in kept brings the same pid back through
        // onUserInfoUpdated, with no new login call.
        restart();
        LoginManager2.getInstance().setLoginListener(recorder);
        await(() -> events.contains("updated " + pid));
    }

    @Test
    public void anAccountMarkedNoAdsLosesBannerAndInterstitialsButKeepsRewardAds() throws Exception {
        // The server marks the Google account g-noads as noAds before it ever signs in.
        server.setNoAds(2, "g-noads", true);
        UnityPlayerActivity activity = launch().get();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayerActivity.showBanner("main");
        idle();
        // Before sign-in, the banner adds a second child next to the game view.
        assertEquals(2, content.getChildCount());

        signIn(activity, 2, Activity.RESULT_OK, googleAccount("g-noads", "Eve"));
        // Once the noAds account is signed in, the banner is removed. Later banner and
        // interstitial calls add or show nothing, while the rewarded video still reports to the
        // game.
        await(() -> content.getChildCount() == 1);
        UnityPlayerActivity.showBanner("shop");
        UnityPlayerActivity.showInsert("level");
        UnityPlayerActivity.showVideo("Player", "OnReward", "coins");
        idle();
        assertEquals(1, content.getChildCount());
        assertEquals(0, countLogged("TradPlus", "TPInterstitial showAd: parkinc-interstitial game"));
        assertTrue(logged("UnityPlayer", "UnitySendMessage: Player.OnReward()"));
    }

    @Test
    public void logoutSignsOutAndTheNextStartSignsNobodyIn() throws Exception {
        Activity activity = start().get();
        signedInPid(activity, "g-out");

        // logout reports onLogout at once, with no await, and clears Google's last signed-in
        // account.
        LoginManager2.getInstance().logout();
        assertEquals(List.of("logout"), events);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        restart();
        LoginManager2.getInstance().setLoginListener(recorder);
        // Waiting 300 ms and idling after the restart gives a silent sign-in time to show up; none
        // may appear.
        Thread.sleep(300);
        idle();
        assertEquals(List.of("logout"), events);
    }

    @Test
    public void aRequestTheServerDoesNotAnswerIsAnError() throws Exception {
        launch();
        final List<Throwable> errors = new ArrayList<>();
        // friends is a request the server answers with 404, which reaches onError with the status
        // in the exception message.
        ServiceProvider.getInstance().request("friends", "{}", null, new Listener() {
            @Override
            public void onResult(String body) {
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                errors.add(throwable);
            }
        });
        await(() -> !errors.isEmpty());
        assertTrue(errors.get(0).getMessage().contains("404"));
    }
}
