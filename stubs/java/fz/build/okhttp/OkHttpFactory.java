// Stand-in for the maker's OkHttp wrapper (not published): the shared OkHttpClient and the main-thread Handler.
package fz.build.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpFactory {

    private static final OkHttpFactory INSTANCE = new OkHttpFactory();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(HttpImpl.THREAD_POOL))
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    public static OkHttpFactory getInstance() {
        return INSTANCE;
    }

    public Handler obtainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public OkHttpClient getClient() {
        return client;
    }

    // The setting: -Dstub.server=http://host:port takes the requests for *.example hosts (path and query kept)
    private static Request redirect(Request req) {
        String server = System.getProperty("stub.server");
        HttpUrl url = req.url();
        if (server == null || server.isEmpty() || !url.host().endsWith(".example")) {
            return req;
        }
        HttpUrl to = HttpUrl.get(server);
        return req.newBuilder()
                .url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                .build();
    }
}
