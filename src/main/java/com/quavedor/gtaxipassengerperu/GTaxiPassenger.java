/*
 * Starts the Cordova web app and, in parallel, checks for a newer release. A worker thread fetches
 * version data through the checker, then hands off to the activity's handler, which opens the
 * download link in a viewer when an update is found. The checker class comes from the sincelejo
 * package.
 */
package com.quavedor.gtaxipassengerperu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

import com.quavedor.gtaxipassengersincelejo.VersionChecker;

public class GTaxiPassenger extends CordovaActivity
{

    private VersionChecker mVC;
    /**
     * Bound to the thread that constructs the activity, so work posted here runs there rather than
     * on the worker thread.
     */
    private Handler handler = new Handler();
    private Runnable finishBackgroundDownload = new Runnable() {
    @Override public void run() {
        if (mVC.isNewVersionAvailable()) {
            GTaxiPassenger.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVC.getDownloadURL())));
        }
    }};
    private Runnable backgroundDownload = new Runnable() {
        @Override
        public void run() {
            mVC.getData( GTaxiPassenger.this);
            handler.post(finishBackgroundDownload);
        }
    };

    public GTaxiPassenger(){
        mVC = new VersionChecker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Check for a newer version in the background while the app loads
        Thread versionCheckerThread = new Thread(this.backgroundDownload, "VersionChecker");
        versionCheckerThread.start();

        super.init();
        super.loadUrl(Config.getStartUrl());
    }
}
