/*
 * Gives My Creation's ViewPager a fresh TabVideo for page 0 and a TabAudio for any other page.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * My Creation's pages: the video tab, then the audio tab, titled by MyCreation.Titles.
 */
public class ViewPagerAdapter1 extends FragmentPagerAdapter {
    public CharSequence Titles[];

    public ViewPagerAdapter1(Context context, FragmentManager fm) {
        super(fm);
        // The context must be a MyCreation or this cast throws; the page count then follows its
        // Titles length.
        Titles = ((MyCreation) context).Titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TabVideo();
        }
        return new TabAudio();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
