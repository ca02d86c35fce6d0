// Stand-in for the maker's JS-bridge library (not published): what the screen hosting the page does for the bridge.
package fz.build.jsinvoke;

public interface JsUICall {
    void goBack();

    void closeLoading();

    void stateBarColor(String[] colors);
}
