// Stand-in for the maker's WeChat wrapper (not published): result of a WeChat log-in.
package fz.build.wechatshare.obj.login;

import android.app.Activity;

public interface LoginListener {
    void onStart(Activity activity);

    void onSuccess(WeChatUser user);

    void onError(Exception e);

    void onCancel();
}
