// Stand-in for the maker's WeChat wrapper (not published): the activity WeChat answers to (wxapi.WXEntryActivity).
// The stand-in SDK answers its listeners directly, so a start of this activity has nothing to deliver.
package fz.build.wechatshare;

import android.app.Activity;
import android.os.Bundle;

public class WeChatEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
