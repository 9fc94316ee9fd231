/*
 * Runs MainActivity under Robolectric and checks which screen each path starts by reading the
 * intent the activity recorded. Glob.pos and Utilities.forAct are static and outlive a single
 * test. Each test therefore sets them before building the activity.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Intent;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter.GallaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galrebex.manager.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Glob.pos = 0;
        Utilities.forAct = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(AdManager.getAd());
        // With forAct off, setup alone starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnVideoCutter).performClick();
        // getNextStartedActivity hands out each recorded intent once, so the next check sees only
        // the My Creation start.
        assertEquals(GallaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Glob.pos);

        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterMyCreationsEditTheMainScreenOpensTheGallery() {
        Glob.pos = 0;
        Utilities.forAct = true;
        // setup runs onResume, which with forAct on starts the gallery without a click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Glob.pos);
    }
}
