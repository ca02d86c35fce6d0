// Stand-in for the maker's JS-bridge library (not published): the bridge as the invoke implementations see it.
package fz.build.jsinvoke;

import android.app.Activity;

public interface JsInterface {
    Activity getActivity();

    /** 在页面中执行脚本(主线程) */
    void load(String js);
}
