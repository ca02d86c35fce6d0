// Stand-in for the maker's OkHttp download helper (not published): download status, called on the main thread.
package okhttp.expand.download2;

public interface DownLoadStatusCallback<T> {
    void onProgress(T bean);

    void onComplete(T bean);

    void onError(T bean, Exception e);
}
