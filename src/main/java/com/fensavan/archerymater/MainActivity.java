package com.fensavan.archerymater;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * Extends UnityPlayerActivity, so the Unity player is the content view and every ad view is
 * layered over it with addContentView.
 */
public class MainActivity extends com.unity3d.player.UnityPlayerActivity {

	private static final String TAG = "Chartboost----------------";
	/**
	 * Coin counts are strings because UnitySendMessage passes its argument as a string. The
	 * smaller amount is granted when an interstitial replaces a missing rewarded video. The larger
	 * amount is granted when a rewarded video completes.
	 */
	private static final String INTERSTITIALCOINSNUM = "5";
	private static final String REWARDEDCOINSNUM = "50";
	
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	// admob ID
	private static final String ADMOB_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * The medium rectangle reuses the banner unit ID rather than having its own.
     */
    private static final String ADMOB_RECT_ID = ADMOB_ID;
	
	// unityads ID
	private static final String UNITYADS_ID = "YOUR_UNITYADS_GAME_ID";
	
	// Chartboost ID
	private static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	private static final String Vungle_ID = "YOUR_VUNGLE_APP_ID";
	/**
	 * Set when the player asks for more apps. If the page was not cached yet, didCacheMoreApps
	 * sees the flag and shows the page once it loads. It is cleared after that show and whenever
	 * the page closes, so a later cache does not open the page unasked.
	 */
	static boolean isClickMoreButton = false;
	// admob
	protected AdView mAdMobBanner, mAdMobMRect;
    protected InterstitialAd mInterstitialAd;
    
    /**
     * Taken once in the constructor. addVungleAds, _interShowRewardedVideo and onDestroy all share
     * this one instance.
     */
    private final VunglePub vunglePub;

	private static final String REFERRER_GOOGLE_PLAY = "market://details?id=";
	/**
	 * Created only on KitKat and later in onCreate. onResume posts to it under the same version
	 * check, so it is only used on devices where it was created.
	 */
	private static Handler sHandler;
	/**
	 * Set to this activity in onCreate. MyHandler reaches every implementation method through it.
	 */
	private MainActivity sInstance;	
	/**
	 * Incremented before each use, so the first request has count 1 and tries UnityAds first;
	 * count modulo 4 chooses the starting network.
	 */
	int rewardedVideoCount = 0; // 每次播放免费奖励的次数
	/**
	 * Starts true, is set true again by addChartboost, and onStart clears it after showing one
	 * startup interstitial.
	 */
	boolean isNeedShowChartboostInterstitial = true; // 第一次需要显示广告
	/**
	 * Set only when no rewarded video was available and an interstitial is shown in its place.
	 * Whichever interstitial branch then shows an ad sends INTERSTITIALCOINSNUM and clears the
	 * flag.
	 */
	private boolean showRewardCoins = false; // 是否需要恢奖励金币数
	/**
	 * Incremented before use. Its value modulo 4 chooses which interstitial network
	 * _interShowAdmobInterstitial tries first.
	 */
	int showInterstitialCount = 0; // 每归播放插页广告
		
	public MainActivity() {
        this.vunglePub = VunglePub.getInstance();
	}
	
	// Hide StatusBar   隐藏状态栏
	Runnable mHideRunnable = new Runnable() {
		   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		   public void run() {
				// Adding the flags works like a bitwise OR because each constant is a distinct
				// single bit. IMMERSIVE_STICKY lets swiped-in bars hide again on their own.
				int f = View.SYSTEM_UI_FLAG_LAYOUT_STABLE+
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION+
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN+
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION+
						View.SYSTEM_UI_FLAG_FULLSCREEN+
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		     getWindow().getDecorView().setSystemUiVisibility(f);
		   }  
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must be set before any handler message arrives, because every dispatch goes through
		// sInstance.
		sInstance = this;
		//-------------------Immersive mode-------------------------
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sHandler = new Handler();
			View decorView = getWindow().getDecorView();
						   // Whenever the system bars change visibility, the hide runnable is
						   // posted again, so bars the user revealed return to hidden.
						   decorView.setOnSystemUiVisibilityChangeListener(new 
						       View.OnSystemUiVisibilityChangeListener() {
						   public void onSystemUiVisibilityChange(int visibility) {
						     // Post Runnable to Handler Queue to 
								// prevent overlap between hidden and visible
								sHandler.post(mHideRunnable);
						   } 
						});
		}
		//-------------------Immersive mode-------------------------
		
		addChartboost();
		addAdmob();		
		addUnityAds();
		addVungleAds();
		addAppLovin();

	}
	
		
	private AppLovinIncentivizedInterstitial incentivizedInterstitial;
	
	/**
	 * Initializes the SDK and creates the incentivized interstitial, then starts the first
	 * preload. adHidden starts each later preload, so isAdReadyToDisplay only turns true after a
	 * load completes.
	 */
	private void addAppLovin() {
		Log.w("addAppLovin. ", "---------entry");
	   	AppLovinSdk.initializeSdk( this );
	  	this.incentivizedInterstitial = AppLovinIncentivizedInterstitial.create( getApplicationContext() );
	  	this.incentivizedInterstitial.setUserIdentifier("USER_IDENTIFIER");
	  	this.incentivizedInterstitial.preload( adLoadListener );
	}
	
	/**
	 * Registers unityAdsListener at init. onResume calls changeActivity and setListener again so
	 * the SDK keeps pointing at this activity.
	 */
	private void addUnityAds() {
		// init unityads 初始化unityads 
		UnityAds.init(this, UNITYADS_ID, unityAdsListener);

		// change activity after new activity start 当有新的activity 开始时，改变Advertisement Activity
		UnityAds.changeActivity(this);
	}

	/**
	 * The default listener is registered here and removed in onDestroy.
	 */
	private void addVungleAds() {
		// init vungleads
		vunglePub.init(this, Vungle_ID);
	    vunglePub.setEventListeners(vungleDefaultListener);
	}
	
	////////////////////////////////////////////////////////
	// native interface
	////////////////////////////////////////////////////////
	
	public void internalMoreGames() {
		// Each public entry point only enqueues a message code. The work runs later in
		// MyHandler.handleMessage on the main thread, because myHandler was built when the
		// activity was constructed.
		this.myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}
	

	public void internalShowAdmob() {
		this.myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOB);
	}
	
	public void internalHideAdmob() {
		this.myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOB);
	}
	
	public void internalShowAdmobRect() {
		this.myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBRECT);
	}
	
	public void internalHideAdmobRect() {
		this.myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOBRECT);
	}
	
	public void interShowRewardedVideo() {
		this.myHandler.sendEmptyMessage(HANDLER_SHOW_VideoAds);
	}
	
	
	public void internalShowApp() {
		this.myHandler.sendEmptyMessage(HANDLER_Rate_App);
	}
	
	public void interShowAdmobIntertitial( ) {
		this.myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBINTERSTITIAL);
	}
	
	public void interShowChartboostIntertitial( ) {
		this.myHandler.sendEmptyMessage(HANDLER_SHOW_CHARTBOOSTINTERSTITIAL);
	}
	
	public void internalClickNormal() {
		this.myHandler.sendEmptyMessage(HANDLER_FLURRYLOGEVENT_CLICKNORMAL);
	}
	
	public void internalClickChallenge() {
		this.myHandler.sendEmptyMessage(HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE);
	}
	
	/**
	 * The item number travels in arg1 and is read back in handleMessage.
	 */
	public void internalflurrylogeventBuyItem(int num) {
		Message m = new Message();
		m.what = HANDLER_FLURRYLOGEVENT_BUYITEM;
		m.arg1 = num;
		this.myHandler.sendMessage(m);
	}
	
	public void internalflurrylogeventLevelNum(int num) {
		Log.w("internalflurrylogeventLevelNum--------", "num: " + num);
		Message m = new Message();
		m.what = HANDLER_FLURRYLOGEVENT_LEVELNUM;
		m.arg1 = num;
		this.myHandler.sendMessage(m);
	}

	/**
	 * 
	 * **********************************************************************
	 * 
	 * ****************************
	 * 
	 * Messages
	 * 
	 */
	private static final int HANDLER_MOREGAMES = 101;
	/**
	 * The message codes only need to be distinct; handleMessage switches on msg.what, and a code
	 * with no matching case is ignored.
	 */
	private static final int HANDLER_HIDE_ADMOB = 102;
	private static final int HANDLER_SHOW_ADMOB = 103;
	private static final int HANDLER_SHOW_ADMOBRECT = 104;
	private static final int HANDLER_HIDE_ADMOBRECT = 105;
	private static final int HANDLER_Rate_App = 106;
	private static final int HANDLER_SHOW_ADMOBINTERSTITIAL = 107;
	private static final int HANDLER_SHOW_VideoAds = 108;
	private static final int HANDLER_FLURRYLOGEVENT_BUYITEM	= 109;
	private static final int HANDLER_FLURRYLOGEVENT_LEVELNUM	= 110;
	private static final int HANDLER_FLURRYLOGEVENT_CLICKNORMAL	= 111;
	private static final int HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE	= 112;
	private static final int HANDLER_SHOW_CHARTBOOSTINTERSTITIAL = 113;

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private MyHandler myHandler = new MyHandler();

	/**
	 * Maps each message code to one underscore method; numeric events pass msg.arg1 through
	 * unchanged.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MOREGAMES:
				sInstance._internalMoreGames();
				break;
			case HANDLER_HIDE_ADMOB:
				sInstance._internalHideAdmob();
				break;
			case HANDLER_SHOW_ADMOB:
				sInstance._internalShowAdmob();
				break;
			case HANDLER_HIDE_ADMOBRECT:
				sInstance._internalHideAdmobRect();
				break;
			case HANDLER_SHOW_ADMOBRECT:
				sInstance._internalShowAdmobRect();
				break;
			case HANDLER_Rate_App:
				sInstance._internalRateApp();
				break;
			case HANDLER_SHOW_ADMOBINTERSTITIAL:
				sInstance._interShowAdmobInterstitial();
				break;
			case HANDLER_SHOW_CHARTBOOSTINTERSTITIAL:
				sInstance._interShowChartBoostInterstitial();
				break;
			case HANDLER_SHOW_VideoAds:
				sInstance._interShowRewardedVideo();
				break;
			case HANDLER_FLURRYLOGEVENT_BUYITEM:
				sInstance._flurrylogeventBuyItem(msg.arg1);
				break;
			case HANDLER_FLURRYLOGEVENT_LEVELNUM:
				sInstance._flurrylogeventLevelNum(msg.arg1);
				break;
			case HANDLER_FLURRYLOGEVENT_CLICKNORMAL:
				sInstance._interClickNormal();
				break;
			case HANDLER_FLURRYLOGEVENT_CLICKCHALLENGE:
				sInstance._interClickChallenge();
				break;		
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * **********************************************************************
	 * 
	 * ****************************
	 * 
	 * Implementation
	 * 
	 */
	private void _internalMoreGames() {
		// The toast string is only logged and never shown. hasMoreApps just changes the logged
		// text to note a cached page.
		Log.w("MainActivity-------------------", "_internalMoreGames");
		// Set before showMoreApps so that, if nothing is cached yet, the delegate's
		// didCacheMoreApps can show the page once it loads.
		isClickMoreButton = true;
		try {
			String toastStr = "Loading More Apps";
			if (Chartboost.hasMoreApps("Game Screen")) {
				toastStr = "Loading More Apps From Cache";
			}
			Log.i(TAG, toastStr);
			Chartboost.showMoreApps("Game Screen");
		} catch (Exception e) {
			Log.i(TAG, "3333");
		} catch (Error e) {
			Log.i(TAG, "4444");
		}
	}

	private void _internalHideAdmob() {
		Log.w("admob-------------------", "_internalHideAdmob");
		if ( mAdMobBanner != null ) {
			mAdMobBanner.setVisibility( View.GONE );
		}
	}

	private void _internalShowAdmob() {
		Log.w("admob-------------------", "_internalShowAdmob");
		if ( mAdMobBanner != null ) {
			mAdMobBanner.setVisibility( View.VISIBLE );
		}
	}
	
	private void _internalHideAdmobRect() {
		Log.w("admob-------------------", "_internalHideAdmobRect");
		if ( mAdMobMRect != null ) {
			mAdMobMRect.setVisibility( View.GONE );
		}
	}
	
	private void _interShowRewardedVideo() {
		// rotate the starting network; each case falls through to the next one when no ad is ready
		rewardedVideoCount++;
		// Example: count 1 starts at UnityAds and, when it is not ready, falls through to
		// AppLovin, Vungle and Chartboost in turn. Count 4 gives 0, so it starts at Chartboost and
		// goes straight to default. The default branch tries the four networks again in the same
		// fixed order, and finally falls back to an AdMob interstitial.
		switch( rewardedVideoCount % 4 ) {
			case 1:	
				// Both checks must pass: canShow reports a ready ad, and setZone must accept the
				// "rewardedVideo" zone.
				if( UnityAds.canShow() && UnityAds.setZone("rewardedVideo") ) { //unityads
					Log.w("-----------", "-----------showUnityAdsRewardedVideo");
					 FlurryAgent.logEvent("-----------showUnityAdsRewardedVideo");
					 UnityAds.show();
					break;	
				}
			case 2:
			 	if( this.incentivizedInterstitial.isAdReadyToDisplay() ) {  // applovin
	            this.incentivizedInterstitial.show( this, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener );
	            Log.w("-----------", "-----------showAppLovinRewardedVideo");
	             FlurryAgent.logEvent("-----------showAppLovinRewardedVideo");
					break;
				}
			case 3:
				if (vunglePub.isAdPlayable()) {//Vungle
					// A new incentivized AdConfig is built for each play so that only this play is
					// marked as rewarded.
					final AdConfig overrideConfig = new AdConfig();
					overrideConfig.setIncentivized(true);
					vunglePub.playAd(overrideConfig);
					Log.w("-----------", "-----------showVungleRewardedVideo");
					FlurryAgent.logEvent("-----------showVungleRewardedVideo");
					break;
				}
			case 0:
				if( Chartboost.hasRewardedVideo("Main Menu") ) { //Chartboost
					Log.w("-----------", "-----------showChartboostRewardedVideo");
					 FlurryAgent.logEvent("-----------showChartboostRewardedVideo");
					Chartboost.showRewardedVideo("Main Menu");	
					break;
				}
			default:
				Log.w("showRewardedVideo", "-----------rewardedVideoCount:"+rewardedVideoCount);
				// Integer division rounds the count down to a multiple of ten, so 37 is logged as
				// 30; this keeps the number of distinct event names small.
				FlurryAgent.logEvent("showRewardedVideo switch end-----------rewardedVideoCount:"+(rewardedVideoCount/10)*10);
				
				if( UnityAds.canShow() && UnityAds.setZone("rewardedVideo") ) { //unityads
					Log.w("-----------", "----------2-showUnityAdsRewardedVideo");
					 FlurryAgent.logEvent("----------2-showUnityAdsRewardedVideo");
					UnityAds.show();
				}else
			 	if( this.incentivizedInterstitial.isAdReadyToDisplay() ) {  // applovin
		            this.incentivizedInterstitial.show( this, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener );
		            Log.w("-----------", "----------2-showAppLovinRewardedVideo");
		             FlurryAgent.logEvent("----------2-showAppLovinRewardedVideo");
				}else
				if (vunglePub.isAdPlayable()) {//Vungle
					final AdConfig overrideConfig = new AdConfig();
					overrideConfig.setIncentivized(true);
					vunglePub.playAd(overrideConfig);
					Log.w("-----------", "----------2-showVungleRewardedVideo");
					FlurryAgent.logEvent("----------2-showVungleRewardedVideo");
				}else
				if( Chartboost.hasRewardedVideo("Main Menu") ) { //Chartboost
					Log.w("-----------", "----------2-showChartboostRewardedVideo");
					 FlurryAgent.logEvent("----------2-showChartboostRewardedVideo");
					Chartboost.showRewardedVideo("Main Menu");		
				}else { // no rewardedVideo Ads,call admob Interstitial
					Log.w("showRewardedVideo-------------", "no-RewardedVideo----------call-ShowAdmobInterstitial()");
					FlurryAgent.logEvent("no-RewardedVideo-----------rewardedVideoCount:"+(rewardedVideoCount/10)*10);
					// Set before the call so that an interstitial shown in place of the video
					// grants INTERSTITIALCOINSNUM, which is smaller than the rewarded amount.
					showRewardCoins = true;
					_interShowAdmobInterstitial();
				}
		}
	}
	
	private void _interClickNormal( ) {
		FlurryAgent.logEvent("_interClickNormal-----------");
	}
	
	private void _interClickChallenge( ) {
		FlurryAgent.logEvent("_interClickChallenge-----------");
	}
	
	private void _flurrylogeventBuyItem(int num) {
		FlurryAgent.logEvent("BuyItem-----------"+num);
	}
	
	private void _flurrylogeventLevelNum(int num) {
		Log.w("_flurrylogeventLevelNum---------", "itemnum: "+num);
		FlurryAgent.logEvent("LevelNum-----------"+num);
	}
	
	private void _internalShowAdmobRect() {
		Log.w("admob-------------------", "_internalShowAdmobRect");
		if ( mAdMobMRect != null ) {
			mAdMobMRect.setVisibility( View.VISIBLE );
		}
	}

	private void _interShowAdmobInterstitial() {
		Log.w("showAdMobInterstitial", "---------entry");
	    showInterstitialCount++;
	    // Counts 1 and 3 start at AdMob, 2 at AppLovin and 0 at Chartboost, and each miss falls
	    // into the next case. Example: count 2 with nothing ready tries AppLovin, then Chartboost
	    // (which starts a cache), then default. Default reloads AdMob and tries AppLovin and
	    // Chartboost once more.
	    switch( (showInterstitialCount%4 ) ) {
	    	case 1:
	    	case 3:
	    	   	if( mInterstitialAd.isLoaded() ) {   // admob
	   	        mInterstitialAd.show();
	   	        if( showRewardCoins ) {
	   	        	UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
	   	        	showRewardCoins = false;
	   	        }
	   	        FlurryAgent.logEvent("-----------showAdMobInterstitial");
	   	        break;
	    	   	}else {
		            // When nothing is loaded, mShowAdListener is swapped in and a load starts. Its
		            // onAdLoaded only logs, so the ad is not shown now but is ready for a later
		            // request.
		            mInterstitialAd.setAdListener( mShowAdListener );
		            mInterstitialAd.loadAd( new AdRequest.Builder().build() );
	    	   	}
	    	case 2:	
	    		if ( AppLovinInterstitialAd.isAdReadyToDisplay( this ) ) { // applovin
		            AppLovinInterstitialAd.show( this );
					FlurryAgent.logEvent("-----------showAppLovinInterstitial");
		            Log.w("showInterstitial", "---------AppLovinInterstitial Displayed");
					if( showRewardCoins ) {
						UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
						showRewardCoins = false;
					}
	    			break;
	    		}else {
	    			Log.w("showInterstitial", "---------AppLovinInterstitial not ready for display.\nPlease check SDK key or internet connection." );
	    		}
	    	case 0:
				if( Chartboost.hasInterstitial("Leaderboard") ) {  // Chartboost
					Chartboost.showInterstitial("Leaderboard");
					if( showRewardCoins ) {
						UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
						showRewardCoins = false;
					}
						FlurryAgent.logEvent("-----------showChartboostInterstitial");
			        Log.w("showInterstitial", "---------ChartboostInterstitial Displayed");
		    		break;
				} else{  // Chartboost not ready for display
					// Starts caching for the "Leaderboard" location so that a later
					// hasInterstitial check can succeed.
					Chartboost.cacheInterstitial("Leaderboard");
					Log.w("showInterstitial", "---------ChartboostInterstitial not ready for display." );
				}
	    	default:	
	    	   	if( mInterstitialAd.isLoaded() ) {   // admob
	   	        mInterstitialAd.show();
	   	        FlurryAgent.logEvent("-----2------showAdMobInterstitial");
					Log.w("showInterstitial", "----2-----showAdMobInterstitial " );
	   	        if( showRewardCoins ) {
	   	        	UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
	   	        	showRewardCoins = false;
	   	        }
	    	   	}else {
		            mInterstitialAd.setAdListener( mShowAdListener );
		            mInterstitialAd.loadAd( new AdRequest.Builder().build() );
	    			
					if ( AppLovinInterstitialAd.isAdReadyToDisplay( this ) ) { // applovin
			            AppLovinInterstitialAd.show( this );
						FlurryAgent.logEvent("------2-----showAppLovinInterstitial");
			            Log.w("showInterstitial", "----2-----AppLovinInterstitial Displayed");
						if( showRewardCoins ) {
							UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
							showRewardCoins = false;
						}
			    	}else {
		    			Log.w("showInterstitial", "-----2----AppLovinInterstitial not ready for display.\nPlease check SDK key or internet connection." );
			    	
			    		if( Chartboost.hasInterstitial("Leaderboard") ) {  // Chartboost
							Chartboost.showInterstitial("Leaderboard");
							if( showRewardCoins ) {
								UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", INTERSTITIALCOINSNUM);
								showRewardCoins = false;
							}
								Log.w("showInterstitial", "----2-----ChartboostInterstitial Displayed");
								FlurryAgent.logEvent("-----2------showChartboostInterstitial");
				    		
						} else{  // Chartboost not ready for display
							Chartboost.cacheInterstitial("Leaderboard");
							Log.w("showInterstitial", "-----2----ChartboostInterstitial not ready for display." );
						}
			    	}
	    	   	}
	    }
	}
	
	/**
	 * ********************************************************** Chartboost Section *********************************************************
	 */
	private void _interShowChartBoostInterstitial() {

		// Runs on the UI thread; any Exception or Error from the SDK is swallowed silently.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String toastStr = "Loading Interstitial";
					if (Chartboost.hasInterstitial("Leaderboard")) {
						toastStr = "Loading Interstitial From Cache";
					}
					Log.i(TAG, toastStr);
					Chartboost.showInterstitial("Leaderboard");
				} catch (Exception e) {
					
				} catch (Error e) {

				}
			}
		});
	}

	// //////////////////////////////////////////////////////////////////////
	// Misc
	// //////////////////////////////////////////////////////////////////////
	private void _internalRateApp() {

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Builds a store URI for this app's own package, so no package name has to be
				// written in the code.
				String referrer = REFERRER_GOOGLE_PLAY + getPackageName( );
				intent.setData(Uri.parse(referrer));
				try {
					startActivity(intent);
					FlurryAgent.logEvent("RateInGame-----------------------------");
				} catch (Exception e) {
					Toast toast=Toast.makeText(getBaseContext(),"Market Not Work", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
		 // Logged outside the runnable, so the rate-button event is recorded even when the store
		 // fails to open.
		 FlurryAgent.logEvent("Candy Crusher ------------------ ratebtn ");
	}

	/*
	 * Back Button: let Chartboost consume it first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is first offered to Chartboost. When it returns true, the key never reaches the
		// Unity activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && Chartboost.onBackPressed())
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

 	/**
 	 * Counts retries after failed loads. onAdFailedToLoad tests the value and then increments it,
 	 * so loads retry at values 0 and 1 and stop at 2. That allows two retries until a successful
 	 * load resets the count to 0.
 	 */
 	protected int mPreLoadAdMobIntCount = 0;
 	/**
 	 * Installed by addAdmob and again after each close. Closing an ad reloads the next one, so an
 	 * interstitial is normally waiting.
 	 */
 	protected AdListener mPreloadAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        		mPreLoadAdMobIntCount = 0;
        		Log.w("admob-------------------", "mPreloadAdListener onAdLoaded" );
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.w("admob-------------------", "mPreloadAdListener onAdClosed" );
                mInterstitialAd.setAdListener( mPreloadAdListener );
                mInterstitialAd.loadAd( new AdRequest.Builder().build() );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w("admob-------------------", "mPreloadAdListener onAdFailedToLoad" );
                if ( mPreLoadAdMobIntCount++ < 2 ) {
                		mInterstitialAd.loadAd( new AdRequest.Builder().build() );
                }
            }
    };
    

    /**
     * Used only after a show request found nothing loaded. It does not retry failed loads. On
     * close it restores mPreloadAdListener and reloads the interstitial.
     */
    protected AdListener mShowAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        	Log.w("admob-------------------", "mShowAdListener onAdLoaded" );
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.w("admob-------------------", "mShowAdListener onAdClosed" );
            mInterstitialAd.setAdListener( mPreloadAdListener );
            mInterstitialAd.loadAd( new AdRequest.Builder().build() );
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        	Log.w("admob-------------------", "mShowAdListener onAdFailedToLoad" );
        }
    };

    
	/**
	 * The banner sits at the bottom centre and is visible at once. The medium rectangle is centred
	 * but starts GONE until internalShowAdmobRect is called. The interstitial starts preloading
	 * with mPreloadAdListener. Any exception is swallowed, and the show/hide methods check both
	 * views for null.
	 */
	private void addAdmob() {
		try {
			// Create Admob
			// set the size
			FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
			bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;    
			mAdMobBanner = new AdView( this );
			mAdMobBanner.setAdSize( AdSize.BANNER ); // BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD
			mAdMobBanner.setAdUnitId( ADMOB_ID );
			mAdMobBanner.loadAd( new AdRequest.Builder().build() );
			addContentView( mAdMobBanner, bannerParams );
			
			
			// set the size
			FrameLayout.LayoutParams rectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
			rectParams.gravity = Gravity.CENTER;   
			mAdMobMRect = new AdView( this );
			mAdMobMRect.setAdSize( AdSize.MEDIUM_RECTANGLE ); 
			mAdMobMRect.setAdUnitId( ADMOB_RECT_ID );
			mAdMobMRect.setVisibility( View.GONE );
			mAdMobMRect.loadAd(new AdRequest.Builder().build());
			addContentView( mAdMobMRect, rectParams );
			
			mInterstitialAd = new InterstitialAd(this);
        	mInterstitialAd.setAdUnitId( ADMOB_INTER_ID );
        	mInterstitialAd.setAdListener( mPreloadAdListener );
        	mInterstitialAd.loadAd( new AdRequest.Builder().build() );
		} catch (Exception e) {
			
		}
	}


	/**
	 * startWithAppId and setDelegate come before onCreate so callbacks reach this delegate from
	 * the start. Resetting the flag lets onStart show one startup interstitial.
	 */
	private void addChartboost() {
		try {
	    	Chartboost.startWithAppId(this, CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE);
	    	Chartboost.setDelegate(delegate);
			Chartboost.onCreate(this);
			isNeedShowChartboostInterstitial = true;
		}catch (Exception e) {
			
		} catch (Error e) {
		
		}
	}
	/**
	 * Most callbacks only log. Every should* method returns true, so every request and display is
	 * allowed. Three callbacks act: didCacheMoreApps shows a requested page, didCloseMoreApps
	 * caches the next one, and didCompleteRewardedVideo grants coins.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		/*
		 * Allows an interstitial to be requested for the given location.
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		/*
		 * Allows an interstitial to be displayed for the given location.
		 */
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		/*
		 * Called when an interstitial has been loaded to cache.
		 */
		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
		}

		/*
		 * Called when an interstitial has failed to load.
		 */
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: "
					+ error.name());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
		}

		/*
		 * Shows the More Apps page once cached if the user asked for it.
		 */
		@Override
		public void didCacheMoreApps(String location) {
			Log.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null") + " isClickMoreButton: " + isClickMoreButton);
			// Only shows the page if the player asked for it, then clears the flag so a later
			// background cache does not open it.
			if (isClickMoreButton) {
				Chartboost.showMoreApps("Game Screen");
				isClickMoreButton = false;
			}
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
		}
		@Override
		public void didCloseMoreApps(String location) {
			isClickMoreButton = false;
			Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
			Log.i(TAG, "Preloading More apps Ad---didCloseMoreApps()");
			// Caching again right after close lets the next more-apps request be served from the
			// cache.
			Chartboost.cacheMoreApps("Game Screen");
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));

		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
		}
		
		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());

		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
			return true;}
		
		@Override
		public void didCacheRewardedVideo(String location) {
			Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
		}
		
		@Override
		public void didFailToLoadRewardedVideo(String location,	CBError.CBImpressionError error) {
			Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
		}
		
		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
		}
		
		@Override
		public void didCloseRewardedVideo(String location) {
			Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));	
		}
		
		@Override
		public void didClickRewardedVideo(String location) {
			Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
		}

		/*
		 * Called when a rewarded video has been watched; grants the reward coins.
		 */
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));

			// The SDK's reward value is only logged; the fixed REWARDEDCOINSNUM is what reaches
			// Unity.
			UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
		}		
		
		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
		}

		@Override
		public void willDisplayVideo(String location) {
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
		}

	};	
	
	/**
	 * Activity Lifecycle ---------------------------------------------
	 */
	@Override
	protected void onDestroy() {
		// Any Exception or Error from Chartboost.onDestroy is swallowed, so the listener removal
		// and AdView destroy calls below still run.
		super.onDestroy();
	       
		try {
		      Chartboost.onDestroy(this);
		}catch (Exception e) {
			
		} catch (Error e) {
			
		}
		
		vunglePub.removeEventListeners(vungleDefaultListener);
		if (mAdMobBanner != null) {
			mAdMobBanner.destroy( );
		}
		
		if ( mAdMobMRect != null ) {
			mAdMobMRect.destroy( );
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			 // Caches more apps and a rewarded video for later requests. It shows the startup
			 // interstitial only while isNeedShowChartboostInterstitial is true, which in practice
			 // is the first start after addChartboost. The Flurry session started here is ended in
			 // onStop.
			 Chartboost.onStart(this);
		        Log.i(TAG, "Preloading More apps Ad---onStart()");
		        Chartboost.cacheMoreApps("Game Screen");  // Cache Cross Promotion	
		        Chartboost.cacheRewardedVideo("Main Menu");
		        if( isNeedShowChartboostInterstitial ) {
					Log.i(TAG, "Loading Interstitial---onStart()");
			        Chartboost.showInterstitial("Leaderboard");	
			        isNeedShowChartboostInterstitial = false;
		        }
				FlurryAgent.onStartSession(getApplicationContext(), FLURRY_ID);
		} catch (Exception e) {
			
		} catch (Error e) {
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
			
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {	       
		       // Hides the system bars again each time the activity resumes, since returning from
		       // another screen may have shown them.
		       sHandler.post(mHideRunnable);
		}
		
		if( mAdMobBanner != null ) {
			mAdMobBanner.resume();
		}
		
		if ( mAdMobMRect != null ) {
			mAdMobMRect.resume();
		}
		
		// Points UnityAds back at this activity and listener after another activity, such as an ad
		// screen, was in front.
		UnityAds.changeActivity(this);
		UnityAds.setListener(this.unityAdsListener);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each AdView is paused here and resumed in onResume, matching the activity lifecycle.
		Chartboost.onPause(this);
		
		if( mAdMobBanner != null ) {
			mAdMobBanner.pause();
		}
		
		if ( mAdMobMRect != null ) {
			mAdMobMRect.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
		    // Ends the Flurry session opened in onStart; failures are swallowed as in the other
		    // lifecycle calls.
		    Chartboost.onStop(this);
		    FlurryAgent.onEndSession(getApplicationContext());
		}catch (Exception e) {
			
		} catch (Error e) {
			
		}
	
	}
	
	////////////////////////    UnityAds  ///////////////////////////////////////////
 
	private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
		@Override
		public void onVideoStarted() {
			Log.w("Unityads---------", "onVideoStarted");
		}
		@Override
		public void onVideoCompleted(String itemKey, boolean skipped) {
			Log.w("Unityads---------", "onVideoCompleted");
			// Sends REWARDEDCOINSNUM to the Unity object on every completion callback.
			UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
		}
		@Override
		public void onShow() {
			Log.w("Unityads---------", "onShow");
		}
		
		@Override
		public void onHide() {
			Log.w("Unityads---------", "onHide");
		}
		
		@Override
		public void onFetchFailed() {
			Log.w("Unityads---------", "onFetchFailed");
		}
		
		@Override
		public void onFetchCompleted() {
			Log.w("Unityads---------", "onFetchCompleted");
			
		}
	};
	//-----------------AppLovins AdviewAds----------------------------------
	AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener()
	{
		@Override
		public void failedToReceiveAd(int errorCode)
		{
			Log.w("Rewarded video failed to load with error code " + errorCode, "---------AppLovin");
		}
		@Override
		public void adReceived(AppLovinAd ad)
		{
			Log.w("Rewarded video loaded. ", "---------AppLovin");
		}
	};
	
	AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener()
	{
		@Override
		public void userRewardVerified(AppLovinAd appLovinAd, Map map)
		{
			// Currency and amount from the validation map are only logged; the coins are granted
			// in adHidden instead.
			String currencyName = (String) map.get( "currency" );
			String amountGivenString = (String) map.get( "amount" );
			
			Log.w("Rewarded " + amountGivenString + " " + currencyName, "---------AppLovin");
		}
		@Override
		public void userOverQuota(AppLovinAd appLovinAd, Map map)
		{
			Log.w("Reward validation request exceeded quota with response: " + map, "------AppLovin");
		}
		@Override
		public void userRewardRejected(AppLovinAd appLovinAd, Map map)
		{
			Log.w("Reward validation request was rejected with response: " + map, "------AppLovin");
		}
		
		@Override
		public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode)
		{
			Log.w("Reward validation request failed with error code: "+ responseCode, "------AppLovin");
		}
		@Override
		public void userDeclinedToViewAd(AppLovinAd appLovinAd)
		{
			Log.w("User declined to view ad", "------AppLovin");
		}
	};
	
	AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener()
	{
		@Override
		public void videoPlaybackBegan(AppLovinAd appLovinAd)
		{
			Log.w("Video Started", "------AppLovin");
		}
		@Override
		public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched)
		{
			Log.w("Video Ended", "------AppLovin");
		}
	};
	
	AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener()
	{
		@Override
		public void adDisplayed(AppLovinAd appLovinAd)
		{
			Log.w("Ad Displayed", "------AppLovin");
		}
		@Override
		public void adHidden(AppLovinAd appLovinAd)
		{
			Log.w("Ad Dismissed", "------AppLovin");
			// AppLovin coins are granted when the incentivized ad is dismissed. Preloading right
			// after makes isAdReadyToDisplay true again for a later rewarded request.
			UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
			// Preload the next rewarded video.
			incentivizedInterstitial.preload( adLoadListener );
		}
	};
	
	/**
	 * Passed to incentivizedInterstitial.show together with the reward, playback and display
	 * listeners; it only logs clicks.
	 */
	AppLovinAdClickListener adClickListener = new AppLovinAdClickListener()
	{
		@Override
		public void adClicked(AppLovinAd appLovinAd)
		{
			Log.w("Ad Click", "------AppLovin");
		}
	};
	
	
	//-----------------Vungle Ads---------------------------------------------
	/** The default Vungle listener */
    private final EventListener vungleDefaultListener = new EventListener() {

        // Deprecated callback that only logs; rewards are decided in onAdEnd.
        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.w("vungleDefaultListener----------", "onVideoView");
        }

        @Override
        public void onAdStart() {
            Log.w("vungleDefaultListener----------", "onAdStart");
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.w("vungleDefaultListener----------", "onAdUnavailable" + reason);
        }

        @Override
        public void onAdEnd(final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.w("vungleDefaultListener----------", "wasSuccessfulView:" + wasSuccessfulView
                    + "  wasCallToActionClicked:" + wasCallToActionClicked);

            // Reward the user only for a successful view.
            if (wasSuccessfulView) { UnityPlayer.UnitySendMessage("Advertisement", "UpdateReward", REWARDEDCOINSNUM);
            }
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("vungleDefaultListener---------", "isAdPlayable:" + isAdPlayable);
            // The playability change is logged again on the UI thread; nothing else depends on it,
            // since isAdPlayable is checked directly when a video is requested.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.w("vungleDefaultListener----------", "onAdPlayableChanged");
                }
            });
        }
    };


}
