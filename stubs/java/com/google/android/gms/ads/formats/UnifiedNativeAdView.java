// Stand-in for the Google Mobile Ads class UnifiedNativeAdView, which is not served here; it never fills.
// It keeps its asset views as the app-install view does, plus the price and store views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UnifiedNativeAdView extends NativeAppInstallAdView {
    private View priceView;
    private View storeView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is dropped here, unlike the real one, which shows the ad's media in it.
     */
    public void setMediaView(MediaView view) {
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    /**
     * Binds nothing here, unlike the real view, which registers the ad.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
