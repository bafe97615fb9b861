/*
 * Drives MainActivity under Robolectric and checks its ad, analytics and system-UI behaviour only
 * through log messages and view state. Each test sets the ads.fill system property before building
 * the activity. The ad SDK classes read that property when a load is answered to decide which
 * networks fill, and clearFill removes it afterwards. Those answers are posted to the main looper,
 * so every step that starts ad work is followed by idle() before messages are counted. Counts go
 * through logged, which matches whole messages under one tag, so assertions are exact totals since
 * launch, startup work included.
 */
package com.fensavan.archerymater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs MainActivity as the game joins it, one test a job first, then the rules the jobs rest on.
 * The stand-ins' log shows what the networks, the game and Flurry were handed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Fill list naming every network; the SDK classes split the property on commas and look for
	 * their own name, so each listed network answers loads with an ad.
	 */
	private static final String ALL = "admob,applovin,chartboost,unityads,vungle";
	/**
	 * The full immersive-sticky flag set expected on the decor view; assertEquals compares the
	 * whole int, so any extra or missing flag fails.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/**
	 * Kept so tests can drive pause, resume, stop and destroy on the same instance that launch
	 * built.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@After
	public void clearFill() {
		// System properties outlive a test, so without this a fill set by one test would reach the
		// next test run in the same JVM.
		System.clearProperty("ads.fill");
	}

	private MainActivity launch(String fill) {
		// Set before setup because startup loads, such as the startup interstitial and the AdMob
		// preloads, read the property when the looper is idled below.
		System.setProperty("ads.fill", fill);
		// setup() runs create, start and resume; the idle() after it drains the work those steps
		// posted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	private static void idle() {
		// Runs every task queued on the main looper; the SDK classes post their load and show
		// answers there, so without this nothing would complete.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many times the tag logged exactly this message. */
	private static int logged(String tag, String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// equals rather than contains, so a message with other text, such as another coin
			// amount, is not counted.
			if (item.msg.equals(message)) {
				n++;
			}
		}
		return n;
	}

	private static int coins(String amount) {
		// Counts UpdateReward messages under the Unity tag for one amount; the tests use 50 for a
		// rewarded video and 5 for the interstitial fallback.
		return logged("Unity", "Advertisement.UpdateReward(\"" + amount + "\")");
	}

	private static int flurry(String event) {
		return logged("Flurry", "event " + event);
	}

	private void back() {
		press(KeyEvent.KEYCODE_BACK);
	}

	private void press(int keyCode) {
		// Calls onKeyDown directly instead of dispatching the event, then idles so any ad close or
		// game message it posts is done before counting.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	// ---------------------------------------------------------------- one test a job

	@Test
	public void launcherStartsWithBannerShownAndRectangleHidden() throws Exception {
		System.setProperty("ads.fill", ALL);
		Context app = RuntimeEnvironment.getApplication();
		// The launcher is resolved from the manifest rather than named, so the test fails if that
		// class is not a MainActivity, since asSubclass throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals("com.belvanor.archerymania", app.getPackageName());
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
		idle();

		// Identity, not equals: the game's static current activity must be this exact instance.
		assertTrue(UnityPlayer.currentActivity == activity);
		assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) activity.mAdMobBanner.getLayoutParams()).gravity);
		assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) activity.mAdMobMRect.getLayoutParams()).gravity);
		// At startup the test expects an AdMob interstitial preloaded, one Chartboost interstitial
		// already shown at Leaderboard, and More Apps and a rewarded video cached at their
		// locations.
		assertTrue(activity.mInterstitialAd.isLoaded());
		assertEquals(1, logged("Chartboost", "INTERSTITIAL shown at Leaderboard"));
		assertTrue(Chartboost.hasMoreApps("Game Screen"));
		assertTrue(Chartboost.hasRewardedVideo("Main Menu"));
		assertEquals(1, logged("Flurry", "session started"));
	}

	@Test
	public void systemBarsAreHiddenOnResumeAndWhenTheyComeBack() {
		launch("");
		View decor = activity.getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		// Clearing the flags and dispatching the change imitates the bars coming back; the
		// activity is expected to restore the full set once the looper idles.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		idle();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		// No change is dispatched this time, so only the resume path can put the flags back.
		decor.setSystemUiVisibility(0);
		controller.pause().resume();
		idle();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
	}

	@Test
	public void bannerHidesAndShows() {
		launch("");
		activity.internalHideAdmob();
		idle();
		assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
		activity.internalShowAdmob();
		idle();
		assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
	}

	@Test
	public void rectangleShowsAndHides() {
		launch("");
		activity.internalShowAdmobRect();
		idle();
		assertEquals(View.VISIBLE, activity.mAdMobMRect.getVisibility());
		activity.internalHideAdmobRect();
		idle();
		assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
	}

	@Test
	public void rewardedVideoGrantsFiftyCoins() {
		launch("unityads");
		activity.interShowRewardedVideo();
		idle();
		// With only Unity Ads filled, the first rewarded call goes to it and grants the full 50.
		assertEquals(1, logged("UnityAds", "video shown in zone rewardedVideo"));
		assertEquals(1, coins("50"));
	}

	@Test
	public void interstitialFallsThroughToTheNextReadyNetwork() {
		launch("applovin");
		// With only AppLovin filled, the AdMob interstitial never loaded, so its show listener
		// logs a failure and AppLovin shows instead. This was not a rewarded fallback, so no 5
		// coins are granted.
		activity.interShowAdmobIntertitial();
		idle();
		assertEquals(1, flurry("-----------showAppLovinInterstitial"));
		assertEquals(1, logged("admob-------------------", "mShowAdListener onAdFailedToLoad"));
		assertEquals(0, coins("5"));
	}

	@Test
	public void admobInterstitialReloadsAfterEachClose() {
		launch("admob");
		// One load at startup; after the show closes, the count becomes two and the ad is loaded
		// again.
		assertEquals(1, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID loading"));
		activity.interShowAdmobIntertitial();
		idle();
		assertEquals(1, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		assertEquals(2, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID loading"));
		assertTrue(activity.mInterstitialAd.isLoaded());
	}

	@Test
	public void chartboostInterstitialShowsAtLeaderboard() {
		launch("chartboost");
		// Closes the Chartboost interstitial shown at startup; Chartboost keeps one ad open at a
		// time, so without this the next show would be dropped.
		back();
		activity.interShowChartboostIntertitial();
		idle();
		// Two: the startup show plus this one.
		assertEquals(2, logged("Chartboost", "INTERSTITIAL shown at Leaderboard"));
	}

	@Test
	public void moreGamesShowsFromCacheAndCachesTheNextOnClose() {
		launch("chartboost");
		back();
		activity.internalMoreGames();
		idle();
		assertEquals(1, logged("Chartboost", "MORE_APPS shown at Game Screen"));
		// A shown page leaves the cache; the back that closes it is expected to start the next
		// More Apps cache, which fills during back's idle.
		assertFalse(Chartboost.hasMoreApps("Game Screen"));
		back();
		assertTrue(Chartboost.hasMoreApps("Game Screen"));
	}

	@Test
	public void rateOpensTheStorePage() {
		launch("");
		activity.internalShowApp();
		idle();
		// Takes the intent the activity started without launching anything.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=com.belvanor.archerymania"), started.getData());
		assertEquals(1, flurry("RateInGame-----------------------------"));
	}

	@Test
	public void analyticsLogFlurryEvents() {
		launch("");
		activity.internalClickNormal();
		activity.internalClickChallenge();
		activity.internalflurrylogeventBuyItem(7);
		activity.internalflurrylogeventLevelNum(3);
		idle();
		assertEquals(1, flurry("_interClickNormal-----------"));
		assertEquals(1, flurry("_interClickChallenge-----------"));
		assertEquals(1, flurry("BuyItem-----------7"));
		assertEquals(1, flurry("LevelNum-----------3"));
	}

	@Test
	public void backClosesAnOpenChartboostAdElseReachesTheGame() {
		launch("chartboost");
		// A key other than back goes to the game even while the startup Chartboost interstitial is
		// still open.
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(0, logged("Chartboost", "INTERSTITIAL closed at Leaderboard"));
		assertEquals(1, logged("Unity", "key " + KeyEvent.KEYCODE_VOLUME_UP));
		// Back first closes that open ad and is consumed, so the game gets no back key; only the
		// second back, with no ad open, reaches it.
		back();
		assertEquals(1, logged("Chartboost", "INTERSTITIAL closed at Leaderboard"));
		assertEquals(0, logged("Unity", "key " + KeyEvent.KEYCODE_BACK));
		back();
		assertEquals(1, logged("Unity", "key " + KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void lifecycleReachesTheSdks() {
		launch("");
		controller.pause();
		assertEquals(1, logged("Chartboost", "onPause"));
		assertEquals(1, logged("AdMob", "320x50 ad paused"));
		assertEquals(1, logged("AdMob", "300x250 ad paused"));
		controller.resume();
		// Counts include launch, which already resumed once, so this single resume makes two.
		assertEquals(2, logged("Chartboost", "onResume"));
		assertEquals(2, logged("AdMob", "300x250 ad resumed"));
		assertEquals(3, logged("UnityAds", "activity MainActivity"));
		controller.pause().stop();
		assertEquals(1, logged("Flurry", "session ended"));
		controller.destroy();
		assertEquals(1, logged("AdMob", "320x50 ad destroyed"));
		assertEquals(1, logged("AdMob", "300x250 ad destroyed"));
		// Destroy is expected to remove the one Vungle listener, leaving none registered.
		assertEquals(1, logged("Vungle", "1 listener(s) removed, 0 left"));
	}

	// ---------------------------------------------------------------- the rules the jobs rest on

	@Test
	public void rewardedVideoStartsByCountAndEachNetworkGrantsFifty() {
		launch(ALL);
		// Closes the startup Chartboost interstitial; otherwise the Chartboost rewarded video on
		// the fourth call could not open while that ad is open.
		back();
		for (int i = 0; i < 4; i++) {
			activity.interShowRewardedVideo();
			idle();
		}
		// 1 Unity Ads, 2 AppLovin, 3 Vungle, 0 Chartboost
		assertEquals(1, flurry("-----------showUnityAdsRewardedVideo"));
		assertEquals(1, flurry("-----------showAppLovinRewardedVideo"));
		assertEquals(1, flurry("-----------showVungleRewardedVideo"));
		assertEquals(1, flurry("-----------showChartboostRewardedVideo"));
		// Every rewarded network is filled, so each slot shows its own network once and each show
		// grants 50.
		assertEquals(4, coins("50"));
	}

	@Test
	public void rewardedVideoFallsThroughThenTriesAllAgain() {
		launch("unityads,vungle");
		for (int i = 0; i < 4; i++) {
			activity.interShowRewardedVideo();
			idle();
		}
		// 1 Unity Ads; 2 AppLovin has none, on to Vungle; 3 Vungle; 0 Chartboost has none, Unity Ads again
		assertEquals(1, flurry("-----------showUnityAdsRewardedVideo"));
		assertEquals(2, flurry("-----------showVungleRewardedVideo"));
		// The retry after Chartboost has no video logs its own event name, apart from the
		// first-choice Unity Ads event, so the two counts stay separate.
		assertEquals(1, flurry("----------2-showUnityAdsRewardedVideo"));
		assertEquals(4, coins("50"));
	}

	@Test
	public void rewardedVideoFallsBackToAnInterstitialForFiveCoinsOnce() {
		launch("admob");
		activity.interShowRewardedVideo();
		idle();
		assertEquals(1, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		// No rewarded network is filled, so the rewarded call falls back to the AdMob interstitial
		// and grants 5.
		assertEquals(1, coins("5"));
		activity.interShowAdmobIntertitial();
		idle();
		assertEquals(2, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		// The next plain interstitial shows again but grants nothing more, so the fallback reward
		// is paid once.
		assertEquals(1, coins("5"));
		assertEquals(0, coins("50"));
	}

	@Test
	public void fallbackCoinsWaitForTheNextInterstitialThatShows() {
		launch("");
		activity.interShowRewardedVideo();
		idle();
		assertEquals(0, coins("5"));
		// the startup show's load, then the fallback's two tries of Chartboost each cache one
		assertEquals(3, logged("Chartboost", "INTERSTITIAL loading at Leaderboard"));

		// Changing the fill mid-test works because the Chartboost class reads the property when
		// each posted load runs, not when it is asked.
		System.setProperty("ads.fill", "chartboost");
		activity.interShowAdmobIntertitial(); // count 2: nothing cached yet, caches one
		idle();
		assertEquals(0, coins("5"));
		activity.interShowAdmobIntertitial(); // count 3: falls through to the cached Chartboost ad
		idle();
		assertEquals(1, flurry("-----------showChartboostInterstitial"));
		// The 5 coins owed since the unfilled rewarded call are paid by this later interstitial.
		assertEquals(1, coins("5"));
	}

	@Test
	public void interstitialRotatesByCount() {
		launch(ALL);
		back();
		// Caches a Chartboost interstitial ahead of time so the fourth call finds one ready
		// instead of starting a load.
		Chartboost.cacheInterstitial("Leaderboard");
		idle();
		for (int i = 0; i < 4; i++) {
			activity.interShowAdmobIntertitial();
			idle();
		}
		// 1 AdMob, 2 AppLovin, 3 AdMob, 0 Chartboost
		assertEquals(2, flurry("-----------showAdMobInterstitial"));
		assertEquals(1, flurry("-----------showAppLovinInterstitial"));
		assertEquals(1, flurry("-----------showChartboostInterstitial"));
		// Plain interstitial calls grant no coins.
		assertEquals(0, coins("5"));
	}

	@Test
	public void admobPreloadRetriesTwiceAfterFailuresThenStops() {
		launch("");
		// Three loads: the first try and two retries, each answered with no fill, and no further
		// load after that.
		assertEquals(3, logged("AdMob", "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID loading"));
		assertEquals(3, logged("admob-------------------", "mPreloadAdListener onAdFailedToLoad"));
	}

	@Test
	public void startupInterstitialShowsOncePerActivityInstance() {
		launch("chartboost");
		back();
		// Going to the background and back on the same instance must not show the startup ad
		// again.
		controller.pause().stop();
		controller.restart().resume();
		idle();
		assertEquals(1, logged("Chartboost", "INTERSTITIAL shown at Leaderboard"));
		controller.pause().stop().destroy();

		launch("chartboost");
		// A new instance shows it again; the count is two because the first instance's messages
		// are still in the log.
		assertEquals(2, logged("Chartboost", "INTERSTITIAL shown at Leaderboard"));
	}

	@Test
	public void moreGamesWaitsForTheCacheThenClearsTheClick() {
		launch("");
		// Fill is switched on only after launch, so nothing is cached yet and the click has to
		// wait for the cache callback.
		System.setProperty("ads.fill", "chartboost");
		activity.internalMoreGames();
		idle();
		assertEquals(1, logged("Chartboost----------------", "DID CACHE MORE APPS: Game Screen isClickMoreButton: true"));
		assertEquals(1, logged("Chartboost", "MORE_APPS shown at Game Screen"));
		// The static flag is expected to be reset once the page has been shown.
		assertFalse(MainActivity.isClickMoreButton);
	}

	@Test
	public void rateShowsAToastWhereNoStoreCanOpenThePage() {
		launch("");
		// With checkActivities on, starting an intent that no activity resolves throws, as on a
		// device with no store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.internalShowApp();
		idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
		// No rate event is logged when the page could not open.
		assertEquals(0, flurry("RateInGame-----------------------------"));
	}
}
