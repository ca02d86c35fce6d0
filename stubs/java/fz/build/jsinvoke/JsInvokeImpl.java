// Stand-in for the maker's JS-bridge library (not published): base of fz.build.jsfunction.<name>.<Name>InvokeImpl.
package fz.build.jsinvoke;

public abstract class JsInvokeImpl {
    public abstract String invoke(JsInterface jsInterface, InvokeBridge bridge);

    public void onDestroy(JsInterface jsInterface) {
    }
}
