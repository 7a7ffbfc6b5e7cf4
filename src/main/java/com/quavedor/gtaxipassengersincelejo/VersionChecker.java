/*
 * Fetches a JSON version record from the URL in the VersionCheckerUrl preference and compares its
 * versionCode with the installed one; the getters report the outcome of the last getData call.
 */
package com.quavedor.gtaxipassengersincelejo;

import android.content.Context;
import android.util.Log;

import org.apache.cordova.Config;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Asks the update server whether a newer version is out. */
public class VersionChecker {
    private boolean newVersionAvailable;
    private String downloadURL;

    /**
     * This is a blocking network call, and any failure is only logged, so both fields keep their
     * previous values.
     */
    public void getData(Context context) {
        try (InputStream in = new URL(Config.getPreferences().getString("VersionCheckerUrl", null)).openStream()) {
            // The \A delimiter makes next() return the whole body.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            downloadURL = json.getString("downloadURL");
            // Equal codes give false.
            newVersionAvailable = json.getInt("versionCode") > installed;
        } catch (Exception e) {
            Log.w("VersionChecker", "Version check failed", e);
        }
    }

    public boolean isNewVersionAvailable() {
        return newVersionAvailable;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
