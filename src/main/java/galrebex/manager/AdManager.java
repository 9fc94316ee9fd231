/*
 * Keeps one static interstitial ad. createAd builds it with the unit id from Glob, starts loading
 * a request that names a test device, and attaches a listener whose callbacks do nothing. getAd
 * returns the ad from the most recent createAd call, or null before the first call.
 */
package galrebex.manager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Glob;

public class AdManager {
	
	

	public static AdManager singleton;

	/** Get singleton instance */
	public static AdManager getInstance() {
		return singleton;

	}

	public static InterstitialAd interstitialAd;

	public static void createAd(Context con) {

		// Each call replaces the previously stored ad object.
		interstitialAd = new InterstitialAd(con);
		interstitialAd.setAdUnitId(Glob.Interstitial);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {

		}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdOpened() {

			}

		});
	}

	public static InterstitialAd getAd() {

		return interstitialAd;

	}

}
