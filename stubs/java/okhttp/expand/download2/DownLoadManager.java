// Stand-in for the maker's OkHttp download helper (not published): downloads over the shared client, status on the main thread.
package okhttp.expand.download2;

import android.os.Handler;

import java.io.File;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.OkHttpFactory;
import okhttp.expand.download.DownLoadListenerAdapter;

public class DownLoadManager {

    private static final DownLoadManager INSTANCE = new DownLoadManager();

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    public void downLoad(DownLoadBean bean, DownLoadStatusCallback<DownLoadBean> callback) {
        Handler main = OkHttpFactory.getInstance().obtainHandler();
        HttpImpl.download3(bean.url, bean.dirPath, bean.fileName, new DownLoadListenerAdapter() {
            int percent = -1;

            @Override
            public void update(long bytesRead, float progress, long contentLength, boolean done) {
                if ((int) progress == percent && !done) return; // one report per percent
                percent = (int) progress;
                main.post(() -> {
                    bean.bytesRead = bytesRead;
                    bean.progress = progress;
                    bean.contentLength = contentLength;
                    bean.done = done;
                    callback.onProgress(bean);
                });
            }

            @Override
            public void complete(File file) {
                main.post(() -> callback.onComplete(bean));
            }

            @Override
            public void error(Exception e) {
                main.post(() -> callback.onError(bean, e));
            }
        });
    }
}
