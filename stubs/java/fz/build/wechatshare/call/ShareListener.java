// Stand-in for the maker's WeChat wrapper (not published): result of a share.
package fz.build.wechatshare.call;

import android.app.Activity;

public interface ShareListener {
    void onStart(Activity activity);

    void onSuccess();

    void onError(Exception e);

    void onCancel();

    void onActivityStop();
}
