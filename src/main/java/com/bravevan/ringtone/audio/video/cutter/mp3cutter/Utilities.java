/*
 * Formats millisecond durations as clock text, creates folders under external storage, deletes
 * files or whole folder trees, and fills shared static path lists from the direct children of one
 * folder. The list-filling methods only append. They also delete any child of 1024 bytes or less
 * instead of listing it. To refresh a list, clear it first and then call the method again, as the
 * video adapter's delete does.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Utilities {
    public static String rootpath;
    public static float TotalSlowTime;
    public static float TotalFastTime;
    public static float TotalTime;
    public static float AudioTotalTime;
    public static float AudioStartTime;
    public static boolean forAct;
    /**
     * These lists are process-wide. The video adapter holds this very VIDEOGALLARY object, so it
     * must be cleared and refilled in place rather than reassigned, or the adapter would keep
     * showing the old list.
     */
    public static ArrayList<String> IMAGEGALLARY = new ArrayList<>();
    public static ArrayList<String> VIDEOGALLARY = new ArrayList<>();
    public static ArrayList<String> VIDEOGALLARYDOWNLOAD = new ArrayList<>();
    public static ArrayList<String> AUDIOGALLARY = new ArrayList<>();

    /**
     * Hours appear only when nonzero and are not padded, while minutes and seconds are zero-padded
     * to two digits and leftover milliseconds are dropped. For example, 3725000 gives 1 hour with
     * 125000 left, which is 2 minutes and 5 seconds, so "1:02:05"; 59999 gives "00:59". The value
     * is expected to be non-negative, and the reverse variant below takes the absolute value
     * first.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is below 3600000, so casting it to int before dividing
        // loses nothing.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (minutes < 10) {
            finalTimerString += "0" + minutes;
        } else {
            finalTimerString += minutes;
        }
        secondsString = "" + seconds;
        if (seconds < 10) {
            finalTimerString += ":" + "0" + secondsString;
        } else {
            finalTimerString += ":" + secondsString;
        }
        return finalTimerString;
    }

    /**
     * Splits hours, minutes and seconds the same way as milliSecondsToTimer, from the size of a
     * negative (remaining) duration; for example, -174000 ms gives "02:54".
     */
    public static String milliSecondsToTimerReverse(long milliseconds) {
        milliseconds = Math.abs(milliseconds);
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (minutes < 10) {
            finalTimerString += "0" + minutes;
        } else {
            finalTimerString += minutes;
        }
        secondsString = "" + seconds;
        if (seconds < 10) {
            finalTimerString += ":" + "0" + secondsString;
        } else {
            finalTimerString += ":" + secondsString;
        }
        return finalTimerString;
    }

    /**
     * The path is taken relative to the external storage root. The result of mkdirs is not used;
     * existence afterwards decides, so this returns false only when the folder is still missing,
     * and true when it already existed, even as a plain file.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;
        // create the directory under external storage
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
        if (!directory.exists()) {
            directory.mkdirs();
            if (directory.exists()) {
                Log.v("Done directory ", "Path - " + path);
            } else {
                Log.e("Problem :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Children are removed depth-first because a folder can only be deleted once it is empty;
     * failed deletes are not reported.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    DeleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Only direct children are visited. listFiles gives null when the path is not a readable
     * folder, and then nothing is listed. Entries whose length is 1024 bytes or less, such as
     * empty files, are deleted from disk rather than added.
     */
    public static void listAllVideos(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String path = file.toString();
                if (file.length() > 1024) {
                    VIDEOGALLARY.add(path);
                } else {
                    Utilities.DeleteRecursive(file);
                    Log.i("Invalid Video", "Delete Video");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }


    /**
     * Same scan as listAllVideos, filling VIDEOGALLARYDOWNLOAD instead.
     */
    public static void listAllDownloadVideos(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String path = file.toString();
                if (file.length() > 1024) {// 1024 byte means 1 kb
                // 1024*1024 bytes means 1 mb and so on.
                VIDEOGALLARYDOWNLOAD.add(path);
                } else {
                    Utilities.DeleteRecursive(file);
                 Log.i("Invalid Video", "Delete Video");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Same scan again for AUDIOGALLARY, without logging the deletions.
     */
    public static void listAllAudios(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String path = file.toString();
                if (file.length() > 1024) {
                    AUDIOGALLARY.add(path);
                } else {
                    Utilities.DeleteRecursive(file);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

}
