// Stand-in for the maker's OkHttp wrapper (not published): the load indicator shown while a request runs.
package fz.build.okhttp.config;

public interface Loadding {
    void show();

    void dismiss();
}
