// Stand-in for the maker's OkHttp wrapper (not published): the answer callback; T is read by HttpImpl from the subclass.
package fz.build.okhttp.callback;

public abstract class RequestCallback<T> {

    public abstract void onResponse(T response);

    public abstract void onError(int code, Exception e);
}
