package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.build.base.ActivityManager;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.build.base.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnelio.wuguibao.app.ShareSDK;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.app.bean.WebContentBean;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.AboutActivity;
import com.evnelio.wuguibao.app.ui.activity.BaskIncomeActivity;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;
import com.evnelio.wuguibao.app.ui.activity.ChatActivity;
import com.evnelio.wuguibao.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.wuguibao.app.ui.activity.IncomeDetailActivity;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.RankActivity;
import com.evnelio.wuguibao.app.ui.activity.SettingActivity;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.activity.UserInfoActivity;
import com.evnelio.wuguibao.app.ui.activity.UserSetActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.TiXianAcivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.TiXianRecordActivity;

import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.utils.ThirdAppLiveRoom;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.call.ShareListener;

/**
 * h5 跳转的界面
 */
public class H5UrlJumpHelper {

    /**
     * 界面跳转
     *
     * @param url h5给的uri
     */
    public static void jumpTo(final String url) {
        // Uses ActivityManager's current activity; if there is none, the overload below does
        // nothing.
        jumpTo(ActivityManager.getAppInstance().currentActivity(), url);
    }

    /**
     * 界面跳转
     *
     * @param act 当前界面
     * @param url h5给的uri
     */
    public static void jumpTo(Activity act, final String url) {
        // A null activity or an empty url makes the whole routing a no-op.
        if (act == null) return;
        if (TextUtils.isEmpty(url)) return;

        Logger.e("H5UrlJumpHelper---url:" + url);

        // Plain web links open inside the app rather than in an external browser.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            UIhelper.toWebAct(act, url);
            return;
        }
        if (url.startsWith("mqqopensdkapi://")) {//--------------------------------------------为第三方做跳转
            Logger.e("是第三方跳转到qq群的地址");
            Utils.joinQQClubUrl(act, url);
            return;
        }
        if (url.startsWith("mqqwpa://")) {
            Logger.e("是第三方跳转到QQ好友的地址");
            Utils.jumpQQFriendUrl(act, url);
            return;
        }
        // Both app schemes share the routes below once they are normalised.
        if (url.startsWith("renrenkan://")||url.startsWith("wuguibao://")) {
            String newUrl=url;
            if (newUrl.startsWith("wuguibao://")) {
                newUrl="renrenkan://"+newUrl.replace("wuguibao://","").trim();
            }
            if (newUrl.contains("renrenkan://set")) {//--------------------------------------------设置界面
                act.startActivity(new Intent(act, SettingActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://xieyi_")) {
                // The text after the prefix is used as the page address and is opened with a fixed
                // privacy-agreement title.
                String uri = newUrl.replace("renrenkan://xieyi_", "").trim();

                String title = "隐私协议";
                UIhelper.toWebAct(act, uri, title, false);
                return;
            }
            if (newUrl.contains("renrenkan://about")) {//-------------------------------------------关于我们界面
                act.startActivity(new Intent(act, AboutActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://userinfo")) {
                act.startActivity(new Intent(act, UserInfoActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://userset")) {
                act.startActivity(new Intent(act, UserSetActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://bindFriend")) {
                act.startActivity(new Intent(act, BindFriendActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://tixian_")) {
                act.startActivity(new Intent(act, TiXianAcivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://tixianRecord")) {
                act.startActivity(new Intent(act, TiXianRecordActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://minelineinvitefriend")) {
                // These aliases re-enter jumpTo(String), which uses ActivityManager's current
                // activity rather than act.
                jumpTo("renrenkan://bottomSwitch_2");
                return;
            }
            if (newUrl.contains("renrenkan://minelineshareart")) {
                jumpTo("renrenkan://bottomSwitch_0");
                return;
            }
            // "tabSelect_2" broadcasts act_bottom_switch with index 2 and then asks
            // ActivityManager to keep MainActivity. A non-numeric tag fails in parseInt before the
            // send, so nothing is broadcast.
            if (newUrl.contains("renrenkan://tabSelect_")) {
                Intent intent = new Intent("act_bottom_switch");
                String tag = newUrl.replace("renrenkan://tabSelect_", "").trim();
                try {
                    if (!TextUtils.isEmpty(tag)) {
                        intent.putExtra("index", Integer.parseInt(tag));
                        SendRecvHelper.send(act, intent);
                        ActivityManager.getAppInstance().keepActivity(MainActivity.class);
                    }
                } catch (Exception e) {
                    Logger.e("导航切换--异常:" + e.getMessage());
                }
                return;
            }
            // Sends the same broadcast as tabSelect_, but finishes the calling activity unless it
            // is MainActivity. Only a NumberFormatException is caught here.
            if (newUrl.contains("renrenkan://bottomSwitch_")) {
                Intent intent = new Intent("act_bottom_switch");
                String tag = newUrl.replace("renrenkan://bottomSwitch_", "").trim();
                try {
                    if (!TextUtils.isEmpty(tag)) {
                        intent.putExtra("index", Integer.parseInt(tag));
                        SendRecvHelper.send(act, intent);
                        if (!(act instanceof MainActivity)){
                            act.finish();
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.e("导航切换--异常:" + e.getMessage());
                }
                return;
            }
            if (newUrl.contains("renrenkan://bindMobile")) {
                act.startActivity(new Intent(act, BindMobileActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://incomeDetail")) {
                act.startActivity(new Intent(act, IncomeDetailActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://incomeIndex_")) {
                // A missing index defaults to 0, e.g. "incomeIndex_" opens tab 0 and
                // "incomeIndex_2" opens tab 2. For a non-numeric index the exception is swallowed
                // and no screen opens.
                String tag = newUrl.replace("renrenkan://incomeIndex_", "").trim();
                if (TextUtils.isEmpty(tag)) {
                    tag = "0";
                }
                try {
                    act.startActivity(new Intent(act, IncomeDetailActivity.class).putExtra("index", Integer.valueOf(tag)));
                } catch (Exception e) {
                }
                return;
            }
            if (newUrl.contains("renrenkan://rank")) {
                act.startActivity(new Intent(act, RankActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://myApprentice")) {
                return;
            }
            if (newUrl.contains("renrenkan://search_")) {
                return;
            }

            if (newUrl.contains("renrenkan://sign_") || newUrl.contains("renrenkan://minelinesign")) {
                // Both sign routes pass the user's current total money to the sign screen.
                act.startActivity(new Intent(act, SignActivity.class).putExtra("baskMoney", User.get().getTotalMoney()));
                return;
            }

            if (newUrl.contains("renrenkan://bask_Income_")) {//用来单纯的弹出晒收益 弹框
                act.startActivity(new Intent(act, BaskIncomeActivity.class).putExtra("money", User.get().getTotalMoney()));
                return;
            }

            if (newUrl.contains("renrenkan://baskIncome_")) {
                // The money and an optional key are split on "_": "baskIncome_12.5_abc" gives
                // money "12.5" and key "abc", while "baskIncome_" splits to [""] and gives money
                // "0" with no key.
                String tag = newUrl.replace("renrenkan://baskIncome_", "").trim();
                String[] params = tag.split("_");
                act.startActivity(new Intent(act, BaskIncomeActivity.class)
                        .putExtra("money", TextUtils.isEmpty(params[0]) ? "0" : params[0])
                        .putExtra("key", params.length > 1 ? params[1] : null));
                return;
            }

            if (newUrl.startsWith("renrenkan://openWeb_")) {
                // The rest of the URL is a JSON WebContentBean; malformed JSON is ignored and
                // nothing opens.
                String json = newUrl.replace("renrenkan://openWeb_", "").trim();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    WebContentBean model = new Gson().fromJson(json, WebContentBean.class);
                    act.startActivity(new Intent(act, WebContentActivity.class)
                            .putExtra("url", model.url)
                            .putExtra("title", model.title)
                            .putExtra("hide", model.hide));
                } catch (JsonSyntaxException e) {
                }
                return;
            }
            if (newUrl.startsWith("renrenkan://joinQQClub_")) {
                String id = newUrl.replace("renrenkan://joinQQClub_", "").trim();
                Utils.joinQQClub(act, id);
                return;
            }
            if (newUrl.startsWith("renrenkan://jumpQQFriend_")) {
                String id = newUrl.replace("renrenkan://jumpQQFriend_", "").trim();
                Utils.jumpQQFriend(act, id);
                return;
            }
            if (newUrl.startsWith("renrenkan://copyContent_")) {
                // Copies the text after the prefix to the clipboard and always shows the toast.
                Utils.copyString(newUrl.replace("renrenkan://copyContent_", "").trim(), act);
                ToastUtil.showToast(BaseApp.getApp(), "复制成功");
                return;
            }
            if (newUrl.startsWith("renrenkan://tuiaSDK")) {
                return;
            }
            if (newUrl.contains("renrenkan://login_")) {
                // The suffix must be an integer login type; if it is not, the error is logged and
                // the login screen opens without a type extra.
                String type = newUrl.replace("renrenkan://login_", "").trim();
                Intent intent = new Intent(act, LoginActivity.class);
                try {
                    intent.putExtra("type", Integer.valueOf(type));
                } catch (NumberFormatException e) {
                    Logger.e("登录类型异常:" + e.getMessage());
                }
                act.startActivity(intent);
                return;
            }
            if (newUrl.contains("renrenkan://login")) {
                act.startActivity(new Intent(act, LoginActivity.class));
                return;
            }
            if (newUrl.contains("renrenkan://wechatInfo_")) {
                String param = newUrl.replace("renrenkan://wechatInfo_", "").trim();
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                // "wechatInfo_Title@@link" gives title "Title" and link "link"; input with fewer
                // than two parts is ignored.
                String[] params = param.split("@@");
                if (params == null || params.length < 2) {
                    return;
                }
                act.startActivity(new Intent(act, ChatActivity.class)
                        .putExtra("link", params[1])
                        .putExtra("title", params[0]));
                return;
            }
            if (newUrl.contains("renrenkan://collection")) {
                SendRecvHelper.send(act, "act_collection");
                return;
            }
            if (newUrl.contains("renrenkan://html_router_home_")) {
                // Broadcasts to the home web page, with the suffix as an optional javascript
                // extra; the "other" route below does the same under its own action.
                String javascript = newUrl.replace("renrenkan://html_router_home_", "").trim();
                Intent intent = new Intent("act_html_router_home");
                if (!TextUtils.isEmpty(javascript)) {
                    intent.putExtra("javascript", javascript);
                }
                SendRecvHelper.send(act, intent);
                return;
            }
            if (newUrl.contains("renrenkan://html_router_other_")) {
                String javascript = newUrl.replace("renrenkan://html_router_other_", "").trim();
                Intent intent = new Intent("act_html_router_other");
                if (!TextUtils.isEmpty(javascript)) {
                    intent.putExtra("javascript", javascript);
                }
                SendRecvHelper.send(act, intent);
                return;
            }
            if (newUrl.contains("renrenkan://systemBroswer_")) {
                // Unlike most routes this suffix is not trimmed before it is handed to the system.
                String browserUrl = newUrl.replace("renrenkan://systemBroswer_", "");
                Logger.e("系统浏览器:" + browserUrl);
                if (!TextUtils.isEmpty(browserUrl)) {
                    Utils.jumpSystem(act, browserUrl);
                }
                return;
            }
            if (newUrl.startsWith("renrenkan://share_")) {
                String json = newUrl.replace("renrenkan://share_", "").trim();
                Logger.e("json:" + json);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    // The suffix must be ShareContentJson JSON; parse failures are logged and
                    // nothing is shared.
                    ShareContentJson shareJson = OkhttpUtil.GSON.fromJson(json, ShareContentJson.class);
                    share(shareJson);
                } catch (JsonSyntaxException e) {
                    Logger.e("json解析失败:" + e.getMessage());
                }
                return;
            }
            if (newUrl.startsWith("renrenkan://weixintext_")) {//--------------------------------------------微信分享
                // A text share sets both title and text to the suffix and targets "weixin"; the
                // image variants put the suffix in image instead.
                String text = newUrl.replace("renrenkan://weixintext_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixin";
                shareJson.title = text;
                shareJson.text = text;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://weixinimage_")) {
                String img = newUrl.replace("renrenkan://weixinimage_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixin";
                shareJson.image = img;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://weixinimagebase64_")) {
                String img = newUrl.replace("renrenkan://weixinimagebase64_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixin";
                // isBase64Img tells the share code that image holds encoded image data rather than
                // an address.
                shareJson.isBase64Img = true;
                shareJson.image = img;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://tmlinetext_")) {//--------------------------------------------微信分享
                // Same as the weixin text route above, but with target "weixintmline".
                String text = newUrl.replace("renrenkan://tmlinetext_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixintmline";
                shareJson.title = text;
                shareJson.text = text;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://tmlineimage_")) {
                String img = newUrl.replace("renrenkan://tmlineimage_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixintmline";
                shareJson.image = img;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://tmlineimagebase64_")) {
                String img = newUrl.replace("renrenkan://tmlineimagebase64_", "");
                ShareContentJson shareJson = new ShareContentJson();
                shareJson.shareTarget = "weixintmline";
                shareJson.isBase64Img = true;
                shareJson.image = img;
                share(shareJson);
                return;
            }
            if (newUrl.startsWith("renrenkan://import:")) {
                // This route uses "import:" with a colon and forwards the raw JSON to the import
                // screen as the "json" extra.
                String importJson = newUrl.replace("renrenkan://import:", "").trim();
                Logger.e("importJson:" + importJson);
                if (TextUtils.isEmpty(importJson)) {
                    return;
                }
                act.startActivity(new Intent(act, ImportArtVidWebActivity.class)
                        .putExtra("json", importJson));
                return;
            }
            // App-scheme URLs that match no route stop here and never reach the system fallback.
            return;
        }
        if (url.startsWith("deeplink:")) {
            Logger.e("=====滴滴滴滴");
            // Only URLs with the "deeplink:" prefix reach deepLink; any other unknown scheme falls
            // through to Utils.jumpSystem below.
            deepLink(act, url);
            return;
        }
        //走第三方
        Utils.jumpSystem(act, url);
    }

    /**
     * 唤起某个app的详情
     */
    public static void deepLink(Activity act, final String link) {
        Logger.e("deepLink", "url:" + link);
        String url = link.replace("deeplink:", "").trim();
        if (url.startsWith("http") || url.startsWith("taobao://") || url.startsWith("tmall://")) {
            ThirdAppLiveRoom.openTaoBaoDetail(act, url);
            return;
        }
        if (url.startsWith("openApp.jdMobile://")) {
            ThirdAppLiveRoom.openJingDongDetail(act, url);
            return;
        }
        if (url.startsWith("pinduoduo://")) {
            ThirdAppLiveRoom.openPinDuoDuoDetail(act, url);
            return;
        }
        ThirdAppLiveRoom.toSystemBrowser(act, url);
    }

    /**
     * A null payload is ignored. The listener only logs the outcome, and onStart does nothing.
     */
    private static void share(final ShareContentJson json) {
        if (json == null){
            return;
        }

        ShareSDK.get().share(json, new ShareListener() {
            @Override
            public void onStart(Activity act) {

            }

            @Override
            public void onSuccess() {
                Logger.e("分享成功");
            }

            @Override
            public void onError(Exception throwable) {
                Logger.e("分享失败:" + throwable.getMessage());
            }

            @Override
            public void onCancel() {
                Logger.e("分享失败onCancel");
            }

            @Override
            public void onActivityStop() {
                Logger.e("分享失败onActivityStop");
            }
        });
    }

    /**
     * 菜单点击
     * @param model 菜单的模型
     */
    public static void menuClick(MineModel.MineMenu model){
        // Placeholder items, items without a url and the case of no current activity all do
        // nothing.
        if (model.isZhanWei){
            return;
        }
        if (TextUtils.isEmpty(model.url)){
            return;
        }
        Activity act= ActivityManager.getAppInstance().currentActivity();
        if (act==null){
            return;
        }

        // Types 1 and 2 take the full jumpTo routing. Type 3 handles only the QQ schemes and
        // otherwise goes to the system handler, and any other type does nothing.
        if (model.type == 1 || model.type==2) {
            jumpTo(model.url);
            return;
        }
        if (model.type == 3) {
            if (model.url.startsWith("mqqopensdkapi://")) {//为第三方做跳转
                Utils.joinQQClubUrl(act,model.url);
            } else if (model.url.startsWith("mqqwpa://")) {
                Utils.jumpQQFriendUrl(act,model.url);
            } else {
                Utils.jumpSystem(act, model.url);
            }
            return;
        }
    }
}
