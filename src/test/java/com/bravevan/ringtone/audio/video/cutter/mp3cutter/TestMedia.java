/*
 * Writes media files for the tests under the external storage directory. write makes the folder
 * and a zero-filled file of the given byte count, and clip copies the classpath resource /clip.mp4
 * into place.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Media files that the tests write under the host's external storage.
 */
public class TestMedia {

    public static File write(String folder, String name, int bytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Only zeros are written, so the file has a size but no playable content.
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    /**
     * Copies the committed test clip (4 s, 10 fps, a key frame each second) to the given file.
     */
    public static File clip(File file) throws IOException {
        file.getParentFile().mkdirs();
        InputStream in = TestMedia.class.getResourceAsStream("/clip.mp4");
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file;
    }
}
