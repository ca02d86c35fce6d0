// Stand-in for the maker's OkHttp wrapper (not published): the shared Gson and JSON of request objects.
package fz.build.okhttp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class OkhttpUtil {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String reqParams(Object o) {
        return GSON.toJson(o);
    }
}
