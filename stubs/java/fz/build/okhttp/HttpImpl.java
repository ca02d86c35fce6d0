// Stand-in for the maker's OkHttp wrapper (not published): requests over OkHttp, answers parsed by Gson.
package fz.build.okhttp;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.config.Loadding;
import fz.build.okhttp.utils.OkhttpUtil;
import okhttp.expand.download.DownLoadListenerAdapter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpImpl {

    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpImpl");
        t.setDaemon(true);
        return t;
    });

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static <T> Req<T> postJson(String url) {
        return new Req<>(url, true);
    }

    public static <T> Req<T> get(String url) {
        return new Req<>(url, false);
    }

    // Saves url to dir/fileName; the listener is called on the download thread.
    public static void download3(String url, String dir, String fileName, DownLoadListenerAdapter l) {
        Request req = new Request.Builder().url(url).build();
        OkHttpFactory.getInstance().getClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                l.error(e);
            }

            @Override
            public void onResponse(Call call, Response resp) {
                try (ResponseBody body = resp.body()) {
                    if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code());
                    File d = new File(dir);
                    d.mkdirs();
                    File f = new File(d, fileName);
                    long total = body.contentLength(), read = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(f)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            l.update(read, total > 0 ? read * 100f / total : 0f, total, false);
                        }
                    }
                    l.update(read, 100f, total, true);
                    l.complete(f);
                } catch (Exception e) {
                    l.error(e);
                }
            }
        });
    }

    public static class Req<T> {
        private final String url;
        private final boolean post;
        private JRequest request;
        private Loadding load;

        Req(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public Req<T> request(JRequest r) {
            request = r;
            return this;
        }

        public Req<T> load(Loadding l) {
            load = l;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void enqueue(RequestCallback<? extends T> callback) {
            RequestCallback<Object> cb = (RequestCallback<Object>) callback;
            Type type = answerType(callback.getClass());
            Handler main = OkHttpFactory.getInstance().obtainHandler();
            Request.Builder b = new Request.Builder().url(url);
            if (post) {
                b.post(RequestBody.create(request == null ? "{}" : request.body(), JSON));
            }
            if (load != null) load.show();
            OkHttpFactory.getInstance().getClient().newCall(b.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> {
                        if (load != null) load.dismiss();
                        cb.onError(-1, e);
                    });
                }

                @Override
                public void onResponse(Call call, Response resp) {
                    int code = resp.code();
                    Object result;
                    Exception err = null;
                    try (ResponseBody body = resp.body()) {
                        String text = body.string();
                        if (!resp.isSuccessful()) throw new IOException("HTTP " + code + " " + resp.message());
                        result = type == String.class || type == Object.class || type instanceof TypeVariable
                                ? text : OkhttpUtil.GSON.fromJson(text, type);
                    } catch (Exception e) {
                        result = null;
                        err = e;
                    }
                    final Object r = result;
                    final Exception ex = err;
                    main.post(() -> {
                        if (load != null) load.dismiss();
                        if (ex != null) cb.onError(ex instanceof IOException ? code : -2, ex);
                        else cb.onResponse(r);
                    });
                }
            });
        }
    }

    // The T of RequestCallback<T> as the callback's class hierarchy binds it (type variables followed down the chain).
    private static Type answerType(Class<?> c) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        while (c != null && c != RequestCallback.class) {
            Type sup = c.getGenericSuperclass();
            c = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type a = args[i];
                    bound.put(vars[i], bound.containsKey(a) ? bound.get(a) : a);
                }
            }
        }
        Type t = bound.get(RequestCallback.class.getTypeParameters()[0]);
        return t == null ? Object.class : t;
    }
}
