/*
 * Fetches a Thrift binary ad response over HTTP or from a local file, deserializes it and passes
 * each advertisement to an AdCollection. retrieveAds starts a new thread running the RetrieveTask
 * built around this instance. The static requestAds and readAdsFromFile take the instance as an
 * argument and read its serverUrl and context. Each path ends in parseResponse or in an AdManager
 * message with a numeric code. The query string comes from the AdManager singleton's service, so
 * that service must be set before a network request.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.prisadex.analytics.BinaryResponseHandler;
import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Concrete implementation of {@link AdSource}. Downloads advertisements from
 * the ad server via Thrift over HTTP, or reads them from a local file.
 */
public class ThriftSource implements AdSource {
    /**
     * Holds either an HTTP base URL, which gets buildQuery's string appended, or a file path read
     * by readAdsFromFile; setSource replaces it.
     */
    String serverUrl = "http://adserver.example/ad";
    Context context;
    /**
     * requestAds sets this on each network request and releases it after the response is handled,
     * if it is held.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Only willShutdown sets this, and nothing clears it, so later responses are still
     * deserialized but none of their ads are stored.
     */
    private boolean cancelled = false;

    /**
     * Every thread that retrieveAds starts shares this one task instance.
     */
    private Runnable retrieveTask = new RetrieveTask(this);

    /**
     * Constructor.
     * 
     * @param context My host's {@link android.content.Context}.
     */
    public ThriftSource(Context context) {
        this.context = context;
    }

    /**
     * Build a HTTP query string for the download server.
     * 
     * @return query string (with leading ?), or null if UTF-8 is unsupported
     */
    static String buildQuery() {
        AdManager manager = AdManager.getInstance();

        // The application id and udid go into the query unchanged; only the version, device and
        // Android version strings pass through URLEncoder.
        String encodedAppId = manager.mService.getApplicationId();
        String encodedAppv = manager.mService.getApplicationVersion();
        String encodedUdid = AdUtils.toUdid(AdUtils.getDeviceId());

        Display display = AdUtils.getDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        // Pixel size as width x height, for example 480x800, sent as both AR and SR.
        String encodedSize = w + "x" + h;

        // Only the first two elements are read, as latitude and longitude, and %f gives each six
        // decimals, so 51.5 becomes 51.500000.
        double[] coords = AdUtils.getLocation();
        String query = null;
        try {
            query = String.format("?appID=%s&appv=%s&p=2&build=%s&AR=%s&SR=%s&udid=%s&lat=%f&lon=%f&d=%s&v=%s", encodedAppId,
                    URLEncoder.encode(encodedAppv, "UTF-8"), "2.2.9", encodedSize, encodedSize, encodedUdid, coords[0],
                    coords[1], URLEncoder.encode(DeviceInfo.ANDROID_DEVICE, "utf-8"),
                    URLEncoder.encode(DeviceInfo.ANDROID_VERSION, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // The exception leaves query null, and that null is what this method returns.
            Log2.debug("UTF-8 is not a supported encoding on this device: " + e.toString());
        }
        return query;
    }

    final void parseResponse(byte[] response) {
        AdManager manager = AdManager.getInstance();
        // de-serialize the bytes to a MMSlotZeroResponse
        TDeserializer mmTDeserialize = new TDeserializer(new TBinaryProtocol.Factory());
        MMSlotZeroResponse msg = new MMSlotZeroResponse();
        try {
            // If the buffer cannot be deserialized, the manager gets code 2 with the exception
            // text and no ads are handled.
            mmTDeserialize.deserialize(msg, response);
        } catch (TException e) {
            manager.sendMessage(2, "Could not process thrift: " + e.toString());
            return;
        }

        Log2.info("Advertisements in response: " + msg.getAdDownloadsSize());

        Iterator<MMAdDownload> adDownloads = msg.getAdDownloadsIterator();

        ArrayList<Advertisement> adsToAddToESTORE = new ArrayList<Advertisement>();

        AdCollection adCollection = new AdCollection();
        while (adDownloads.hasNext()) {
            // Each download is converted before the cancellation check, so a cancelled run still
            // walks the whole iterator without storing anything.
            Advertisement ad = Advertisement.fromDownload(adDownloads.next());
            if (cancelled) {
                continue;
            }

            // An ad not yet in the collection's store starts a download through a Log2 built for
            // it, and an ad already present is only marked loaded; both are then added.
            if (!adCollection.store.contains(ad)) {
                Log2 log2 = new Log2(ad);
                log2.download();
            } else {
                ad.setLoaded(true);
            }
            adCollection.store.add(ad);
            Log2.debug("Loaded advertisement: " + ad.getTitle());
        }
        // finish runs only on an uncancelled pass, but code 3 is sent to the manager either way.
        if (!cancelled) {
            adCollection.finish(); // store adContents
        }
        manager.sendMessage(3, null);
    }

    /**
     * Downloads ads from {@link #serverUrl} and processes them. A partial wake
     * lock is held while the request runs. Should be run in a worker thread.
     */
    static void requestAds(ThriftSource source) {
        AdManager manager = AdManager.getInstance();
        if (!AdUtils.isNetworkAvailable()) {
            Log2.info("No network connection. Cannot complete ad server request...");
            // Without a network the request is skipped, code 1 is sent and no wake lock is taken.
            manager.sendMessage(1, null);
        } else {
            String url = source.serverUrl.concat(buildQuery());
            Log2.info("Ad Server URL: " + url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            BinaryResponseHandler handler = new BinaryResponseHandler();
            PowerManager pm = (PowerManager) source.context.getSystemService(Context.POWER_SERVICE);
            source.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AdSdkWakeLock");
            try {
                // A SecurityException here only logs a warning, and the request still runs without
                // the lock.
                source.wakeLock.acquire();
            } catch (SecurityException e) {
                Log2.warn("Unable to acquire the partial wake lock..." + e.toString());
            }
            byte[] response;
            // Either exception leaves response null, which leads to the empty-response branch
            // below.
            try {
                response = (byte[]) httpClient.execute(httpget, handler);
            } catch (ClientProtocolException e) {
                Log2.warn("Error processing ad server response: " + e.toString());
                response = null;
            } catch (IOException e) {
                Log2.warn("Error processing ad server response: " + e.toString());
                response = null;
            }
            // The connections are shut down before parsing because the whole body is already in
            // the byte array.
            httpClient.getConnectionManager().shutdown();
            // A body of zero or one byte counts as empty: it is not parsed, and code 3 is sent as
            // if no ads came back.
            if (response != null && response.length > 1) {
                source.parseResponse(response);
            } else {
                Log2.debug("Empty response returned from the ad server");
                manager.sendMessage(3, null);
            }
            // The isHeld check covers the case where acquire threw and the lock was never taken.
            if (source.wakeLock != null && source.wakeLock.isHeld()) {
                source.wakeLock.release();
            }
        }
    }

    /**
     * Reads ads from the local file named by {@link #serverUrl} and processes
     * them.
     */
    static void readAdsFromFile(ThriftSource source) {
        AdManager manager = AdManager.getInstance();
        File file = new File(source.serverUrl);
        if (file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                // The buffer is sized from the file length cast to int and filled by a single read
                // call.
                byte[] response = new byte[(int) file.length()];
                input.read(response);
                input.close();
                source.parseResponse(response);
            } catch (IOException e) {
                manager.sendMessage(2, "Error reading source: " + e.toString());
            }
        } else {
            // A missing file sends code 2 with the path, and nothing is parsed.
            manager.sendMessage(2, "DataSource does not exist: " + source.serverUrl);
        }
    }

    /**
     * Starts retrieving ads on a worker thread.
     */
    public void retrieveAds() {
        (new Thread(retrieveTask)).start();
    }

    /**
     * No-op.
     */
    public void pauseDownloads() {
    }

    /**
     * No-op.
     */
    public void resumeDownloads() {
    }

    /**
     * Sets the URL or file path from which ads are read.
     */
    public void setSource(String dataSource) {
        // The new value takes effect on the next retrieval, because requestAds and readAdsFromFile
        // read serverUrl when they run.
        this.serverUrl = dataSource;
    }

    /**
     * Returns the source URL with the query string appended.
     */
    public String getSource() {
        // A fresh query is built on each call, so it carries the current display size and
        // location; the AdManager service must already be set.
        return serverUrl + buildQuery();
    }

    public void willShutdown() {
        // Threads that are already running keep going; only the per-ad storing in parseResponse
        // stops.
        cancelled  = true; // Stops processing of downloaded ads.
    }
}
