// Stand-in for the maker's WeChat wrapper (not published): result of launching a mini-program (name as the caller spells it).
package fz.build.wechatshare.obj.launchmini;

import android.app.Activity;

public interface LanunchMiniListener {
    void onStart(Activity activity);

    void onMiniResponse(String openID);

    void onError(Exception e);

    void onCancel();
}
