/*
 * Application subclass that starts the image loader once per process, reports whether a mobile or
 * Wi-Fi network is up, and refreshes the live data on a background thread. fetchAdConfig downloads
 * in a fixed order. The catalog comes first, because the languages to fetch are read from it; then
 * one wording file per language; then the cards data. Each download is stored before the next one
 * starts. The cards data listener is called on the main looper only after every step has
 * succeeded. The banner, interstitial, event and release methods pass straight on to the ads and
 * analytics service.
 */
package com.galterix.christmasphotoframes;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.galterix.christmasphotoframes.model.WordingCatalog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.core.ApiClient;
import app.core.PreferenceStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.ads.AdsAndAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the image loader, checks the network, fetches the live data and passes the ad and
 * analytics calls on to their service.
 */
public class AdApplication extends Application {
    private BannerListener bannerListener;
    private CardsDataListener cardsDataListener;
    /**
     * Bound to the main looper, so that the cards data listener can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised in the application's onCreate, so ImageLoader.getInstance() is ready before
        // ActivityEdit displays any image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * A mobile or Wi-Fi network that is connected or connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Only these two network types are checked; any other kind of connection is never counted.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = manager.getNetworkInfo(type);
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads the catalog (AppLiveData7), each catalog language's wordings (filesDir/Wording)
     * and the cards data (CardsData7) from live_data_url, then tells the cards data listener on
     * the main thread. A failure is logged and the data kept so far stays in use.
     */
    public void fetchAdConfig() {
        // File names are appended straight onto this string, so it has to end with a path
        // separator.
        final String base = getString(R.string.live_data_url);
        final OkHttpClient client = ApiClient.getInstance().getOkHttpClient(this);
        final PreferenceStore prefs = new PreferenceStore(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catalog is stored before any wording is fetched, so a later failure
                    // still leaves the new catalog in place.
                    String catalog = download(client, base + "AppLiveData.json");
                    prefs.putString("AppLiveData7", catalog);
                    File folder = new File(getFilesDir(), "Wording");
                    // The return value is ignored; if the folder cannot be made, opening the file
                    // below throws instead.
                    folder.mkdirs();
                    for (WordingCatalog.WordingCategory language : new Gson().fromJson(catalog, WordingCatalog.class).getCategories()) {
                        String wording = download(client, base + "Wording/" + language.getCode() + "/Wording.json");
                        // Each language overwrites filesDir/Wording/<code>_Wording.json.
                        FileOutputStream out = new FileOutputStream(new File(folder, language.getCode() + "_Wording.json"));
                        out.write(wording.getBytes("UTF-8"));
                        out.close();
                    }
                    // The cards data come last, so a failure in any earlier step leaves the stored
                    // CardsData7 unchanged.
                    prefs.putString("CardsData7", download(client, base + "ChristmasCards.json"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the posted task runs, so a listener set or
                            // cleared in the meantime is the one that counts.
                            if (cardsDataListener != null) {
                                cardsDataListener.onCardsDataLoaded();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a catalog that Gson cannot parse, ends the run
                    // here, and no listener is called.
                    Log.e("AdApplication", "live data not fetched: " + e);
                }
            }
        }).start();
    }

    /**
     * A blocking call, used here only from the worker thread. A non-successful status becomes an
     * IOException naming the URL and the code, and the finally block closes the response whether
     * the body was read or not.
     */
    private String download(OkHttpClient client, String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException(url + " answered " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    public void setCardsDataListener(CardsDataListener listener) {
        cardsDataListener = listener;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void showBannerForScreen(Activity activity, LinearLayout layout, String screen) {
        AdsAndAnalytics.showBanner(activity, layout, screen);
    }

    public void loadInterstitial() {
        AdsAndAnalytics.loadInterstitial();
    }

    public void showInterstitial(Activity activity) {
        AdsAndAnalytics.showInterstitial(activity, null);
    }

    public void showInterstitialForScreen(Activity activity, String screen) {
        AdsAndAnalytics.showInterstitial(activity, screen);
    }

    public void logEvent(String name, String value) {
        AdsAndAnalytics.logEvent(name, value);
    }

    public void release() {
        AdsAndAnalytics.release();
    }

    public interface BannerListener {
        void onBannerStateChanged(boolean loaded);
    }

    public interface CardsDataListener {
        void onCardsDataLoaded();
    }
}
