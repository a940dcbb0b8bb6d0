/*
 * Holds one shared Retrofit instance for calls to docs.google.com, backed by a lazily built OkHttp
 * client. getRetrofit builds the OkHttp client on first use through getOkHttpClient, and the
 * singleton caches both, so any Context passed on later calls is ignored. The client keeps cookies
 * in shared preferences and logs full request and response bodies. It returns redirects to the
 * caller rather than following them. Each call passes through the logging, cookie and pass-through
 * interceptors in that order.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    private Retrofit retrofit = null;
    private OkHttpClient okHttpClient;
    private static ApiClient instance = null;

    /**
     * Protected rather than private, so subclasses can call it; other callers go through
     * getInstance.
     */
    protected ApiClient() {}

    public static ApiClient getInstance() {

        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient(final Context context) {
        if (okHttpClient == null) {
            // SetCookieCache holds the cookies in memory and SharedPrefsCookiePersistor saves
            // them. The same jar is given to the cookie interceptor so it can look cookies up.
            ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
            cookieInterceptor.setCookieJar(cookieJar);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // A connect timeout of zero means OkHttp never times out while connecting. Redirects,
            // including those between HTTP and HTTPS, come back to the caller as responses.
            okHttpClient = new OkHttpClient.Builder()
                    .followSslRedirects(false)
                    .followRedirects(false)
                    .cookieJar(cookieJar)
                    .connectTimeout(0L, TimeUnit.NANOSECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(cookieInterceptor)
                    .addInterceptor(passthroughInterceptor)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Looks up the stored cookies for each outgoing request.
     */
    CookieInterceptor cookieInterceptor = new CookieInterceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            if (cookieJar != null) {
                cookieJar.loadForRequest(original.url());
            }

            Response response = null;
            // the header rewrite branch is switched off
            if (false) {
                Request request = original.newBuilder().header("Name", null).method(original.method(), original.body()).build();
                response = chain.proceed(request);
            } else {
                response = chain.proceed(chain.request());
            }
            return response;
        }
    };

    /**
     * Pass-through interceptor.
     */
    Interceptor passthroughInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    /**
     * Interceptor that holds a cookie jar.
     */
    public static abstract class CookieInterceptor implements Interceptor {
        /**
         * Null until getOkHttpClient sets it just before building the client, which is why
         * intercept checks it.
         */
        protected ClearableCookieJar cookieJar;
        public void setCookieJar(ClearableCookieJar cookieJar) { this.cookieJar = cookieJar; }
    }

    public Retrofit getRetrofit(Context context) {

        Log.d("Status","getClient()");

        if (retrofit == null) {

            OkHttpClient client = getOkHttpClient(context);
            // ScalarsConverterFactory lets service methods return plain String bodies such as
            // Call<String>. Relative endpoint paths resolve against this base URL.
            retrofit = new Retrofit.Builder().baseUrl("https://docs.google.com/").client(client).addConverterFactory(ScalarsConverterFactory.create()).build();
        }

        return retrofit;
    }

}
