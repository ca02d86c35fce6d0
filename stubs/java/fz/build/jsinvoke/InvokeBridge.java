// Stand-in for the maker's JS-bridge library (not published): one call from the page, serialised with Gson.
package fz.build.jsinvoke;

public class InvokeBridge {
    private String name;
    private String data;

    public InvokeBridge(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
