/*
 * Shows a QR image loaded from the "link" intent extra and a tip built from the "title" extra.
 * When the share button is pressed, it shares that same image link through ShareSDK.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.ShareSDK;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.app.callback.ShareListenerImpl;
import com.evnelio.wuguibao.databinding.ActivityChatBinding;

public class ChatActivity extends AppBaseToolbarNoPresenterActivity<ActivityChatBinding> {
    private String erweimaLink;
    private String title;

    @Override
    public ActivityChatBinding getBinding() {
        erweimaLink = getIntent().getStringExtra("link");
        title = getIntent().getStringExtra("title");
        return ActivityChatBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        showBack();
        rootBinding.baseToolbar.title.setText("关注公众号");
        // A missing title extra is formatted as the text "null" because of the "" + concatenation.
        binding.publicnum.setText(String.format(getString(R.string.publicnum_tip2), "" + title));
        // Glide is only asked to load when the link is non-empty, so an absent extra leaves the
        // image view as it is.
        if (!TextUtils.isEmpty(erweimaLink)) Glide.with(BaseApp.getApp()).load(erweimaLink).into(binding.imgErcode);
        binding.shareBtn.setOnClickListener(view -> {
            ShareContentJson aJson = new ShareContentJson();
            aJson.shareTarget = "weixin";
            aJson.image = erweimaLink;
            // The image link is shared as it is, with QR generation turned off, to the fixed share
            // target.
            aJson.isCreateQrcode = false;
            ShareSDK.get().share(aJson, new ShareListenerImpl());
        });
    }

}
