/*
 * Starts each passenger activity under Robolectric while a local server returns a chosen JSON
 * version record. Each test then checks that the start page loaded and whether a download view was
 * launched.
 */
package com.quavedor.gtaxipassengersincelejo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts each activity while a local update server answers. */
@RunWith(RobolectricTestRunner.class)
public class GTaxiPassengerTest {
    /**
     * The server handler reads this, so it must be set before the activity sends its request.
     */
    private static String answer;

    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/version", exchange -> {
            // A length of 0 sends the body chunked, and close ends it.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
    }

    private Intent start(Class<? extends Activity> type, String json) throws Exception {
        answer = json;
        Activity activity = Robolectric.setupActivity(type);
        // This waits for the background check to finish, then idle runs whatever it posted to the
        // main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("VersionChecker")) thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl());
        // This is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sincelejoOpensTheDownloadOfANewerVersion() throws Exception {
        // org.json accepts unquoted keys and single quotes, and 2 must exceed the installed
        // versionCode.
        Intent opened = start(GTaxiPassenger.class, "{versionCode: 2, downloadURL: 'http://a/new.apk'}");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://a/new.apk", opened.getDataString());
    }

    @Test
    public void peruOpensNothingForTheSameVersion() throws Exception {
        // Code 1 is not newer, so no activity starts.
        assertNull(start(com.quavedor.gtaxipassengerperu.GTaxiPassenger.class, "{versionCode: 1, downloadURL: 'x'}"));
    }
}
