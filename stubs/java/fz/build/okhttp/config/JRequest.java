// Stand-in for the maker's OkHttp wrapper (not published): a request body; a POJO goes as Gson JSON, a String as it is.
package fz.build.okhttp.config;

import fz.build.okhttp.utils.OkhttpUtil;

public class JRequest {

    private final String body;

    public JRequest(Object body) {
        this.body = body instanceof String ? (String) body : OkhttpUtil.reqParams(body);
    }

    public String body() {
        return body;
    }
}
