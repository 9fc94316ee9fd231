/*
 * Entry screen with two buttons: one sets Glob.pos to 1 and opens GallaryActivity, the other opens
 * MyCreation. onResume takes the first path whenever Utilities.forAct is set. Because onResume
 * also runs right after onCreate, a launch with the flag already on goes straight to the gallery.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter.GallaryActivity;

import galrebex.manager.AdManager;

/**
 * Launcher: opens the video cutter or My Creation. Coming back after My Creation's Edit
 * (Utilities.forAct) it opens the gallery again.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any button can be tapped; the test expects AdManager.getAd() to be non-null
        // right after setup.
        AdManager.createAd(this);

        findViewById(R.id.btnVideoCutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoCutter();
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    public void openVideoCutter() {
        // Set before the start so the value is already 1 when the gallery opens.
        Glob.pos = 1;
        startActivity(new Intent(MainActivity.this, GallaryActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utilities.forAct) {
            openVideoCutter();
        }
    }
}
