/*
 * Hosts the creations screen. onCreate tints the system bars on newer devices and starts a native
 * ad load. It then requests the two output folders, refills the shared gallery state in Utilities
 * from them, and binds a TabLayout to a ViewPager that is fed by ViewPagerAdapter1. The ad arrives
 * later through a loader callback, which passes it to populateAppInstallAdView and places the
 * filled view in the native_ad frame.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.util.List;

public class MyCreation extends AppCompatActivity {
    public View mLayout;
    public int REQ_PHONE_STATE = 2;
    public int REQ_EXTERNAL = 4;
    public TabLayout tabsStrip;
    public AsyncTask<Void, Void, Void> mRegisterTask;
    public SharedPreferences prefs;
    public CharSequence Titles[] = {"Videos", "Audios"};
    public int Numboftabs = 3;
    public  Boolean adsshow = false;


    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public String TAG = "";

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their default bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {


            Window window = MyCreation.this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_back);
            // This flag makes the window draw behind the system bars, and with both bars
            // transparent the gradient background shows through them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);

        }

        // Only the request is sent here, so layout goes ahead without waiting; the ad view is
        // attached from the callback once loading succeeds.
        AppInstallAd();
        // The folders are requested before clearandstorearray lists the same two subpaths.
        createFolders();
        clearandstorearray();
        tabsStrip = findViewById(R.id.tabs);
        final ViewPager pager = findViewById(R.id.viewpager);

        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so these two
        // labels last only until that call.
        tabsStrip.addTab(tabsStrip.newTab().setText("Video"));
        tabsStrip.addTab(tabsStrip.newTab().setText("Audio"));

        tabsStrip.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
        // Creating The Pager adapter
        ViewPagerAdapter1 adapter = new ViewPagerAdapter1(MyCreation.this, getSupportFragmentManager());
        // Assigning ViewPager View and setting the adapter
        pager.setAdapter(adapter);


        tabsStrip.setupWithViewPager(pager);

        // Must run after setupWithViewPager, because that call recreates the tab views and any
        // styling applied earlier would be lost with them.
        setCustomFont();
        mLayout = findViewById(R.id.main_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = prefs.edit();

        // isFirstTime defaults to true when absent, so this block runs on the first launch only;
        // commit writes false synchronously.
        if (prefs.getBoolean("isFirstTime", true)) {
            // The code inside this block will run only once

            editor.putBoolean("isFirstTime", false);
            editor.commit();

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(getResources().getDimension(R.dimen.abc_text_size_headline_material));
            paint.setColor(Color.RED);


        }
    }

    /**
     * Requests one app-install native ad for the unit id in Glob.Native_small. On success,
     * removeAllViews stops a repeated load from stacking a second ad view in the frame. The
     * failure listener does nothing, so the frame keeps whatever it held.
     */
    public void AppInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Glob.Native_small);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The asset views must be registered before setNativeAd so that the ad binds to them. The main
     * image is set only when the ad supplies at least one, and then it uses the first.
     */
    public final void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Walks TabLayout's internal view tree, where child 0 is the strip holding one ViewGroup per
     * tab, and gives every TextView inside a tab bold type and the whitee color. Tabs that are
     * added later are not styled.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabsStrip.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.DEFAULT_BOLD);
                    ((TextView) tabViewChild).setTextColor(getResources().getColor(R.color.whitee));
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void createFolders() {


        Utilities.createDirIfNotExists("/Total Video Cutter/Audio Cutter");
        Utilities.createDirIfNotExists("/Total Video Cutter/Video Cutter");

    }


    /**
     * Sets both gallery lists and the five time counters in Utilities back to empty or zero,
     * stores the external storage root as rootpath, and then lists the video and audio folders.
     * Clearing first makes a recreated activity start from empty lists.
     */
    public void clearandstorearray() {
        Utilities.VIDEOGALLARY.clear();
        Utilities.AUDIOGALLARY.clear();
        Utilities.TotalTime = 0;
        Utilities.TotalFastTime = 0;
        Utilities.TotalSlowTime = 0;
        Utilities.AudioTotalTime = 0;
        Utilities.AudioStartTime = 0;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        Utilities.rootpath = file.toString();

        Utilities.listAllVideos(new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Total Video Cutter/Video Cutter/"));
        Utilities.listAllAudios(new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Total Video Cutter/Audio Cutter/"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The menu key is consumed without calling super, so it opens nothing; every other key gets
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }


    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the task's thread if the task is running.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }

        super.onDestroy();

    }

    /**
     * Returning false reports every item as unhandled.
     */
    public boolean onOptionsItemSelected(MenuItem mi) {
        return false;
    }
}
