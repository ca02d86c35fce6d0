/*
 * Shares a WeChat mini program described by the page's JSON through ShareMiniProgramSDK.miniShare.
 * invoke checks for an activity, data and storage permission, parses the JSON into
 * ShareMiniProgramJson and passes it along with a listener. At start the listener requests the
 * first-share reward. On success it shows a toast, calls the page's detailShareClick function with
 * the group key id from getAppKeyId, and can broadcast act_detail_goback. getAppKeyId reads key
 * ids from the User package model and returns them either stored as they are or AES-decrypted.
 */
package fz.build.jsfunction.shareMini;

import android.app.Activity;
import android.text.TextUtils;

import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.ShareMiniProgramSDK;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareMiniProgramJson;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.permission.Permission;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.call.ShareListener;

/**
 * 分享小程序
 */
public class ShareMiniInvokeImpl extends JsInvokeImpl
{

	@Override
	public String invoke(final JsInterface jsi, InvokeBridge invokeBridge)
	{
		if(jsi.getActivity() == null){
			return "";
		}

		if (TextUtils.isEmpty(invokeBridge.getData())) {
			return "";
		}

		// Storage permission is required here too; without it the permission is requested and the
		// share is not started.
		if (!PermissionUtils.isGrantedStoragePermission(jsi.getActivity())) {
			XXPermissions.with(jsi.getActivity())
					.permission(Permission.Group.STORAGE)
					.request((permissions, all) -> {
					});
			return "";
		}


		try
		{
			//分享
			ShareMiniProgramJson data = new Gson().fromJson(invokeBridge.getData(), new TypeToken<ShareMiniProgramJson>()
			{
			}.getType());
			// JSON that parses to null, such as the literal null, is dropped without a message.
			if (data != null)
			{
				ShareMiniProgramSDK.miniShare(data, new ShareListener()
				{
					@Override
					public void onSuccess()
					{
						Logger.e("h5分享小程序成功");
						ToastUtil.showToast(BaseApp.getApp(), "分享成功");
						// Passing true returns the stored group key id unchanged, and it is
						// inserted between single quotes in the script string.
						jsi.load("javascript:detailShareClick('" + getAppKeyId("weixin", true) + "','weixin')");
						// The go-back broadcast is sent only when the user is not new and the
						// first-share flag is still set.
						if (!User.get().isNewUser() && User.get().isFirstShareArt())
						{
							SendRecvHelper.send(BaseApp.getApp(), "act_detail_goback");
						}

					}

					@Override
					public void onStart(Activity act)
					{
						Logger.e("h5分享小程序开始");
						// The reward request goes out when sharing starts, before the result is
						// known.
						CustomHttpReq.firstShareReward();
					}

					@Override
					public void onError(Exception e)
					{
						Logger.e("h5分享小程序失败:" + e.getMessage());
						ToastUtil.showToast(BaseApp.getApp(), "分享失败:" + e.getMessage());
					}

					@Override
					public void onCancel()
					{
						Logger.e("h5分享小程序取消");
					}

					@Override
					public void onActivityStop()
					{
						Logger.e("h5分享小程序activityStop");
					}
				});
			}

		} catch (JsonSyntaxException e)
		{
			// A parse error is logged only; the page still gets "".
			Logger.e("分享小程序解析错误:" + e.getMessage());
		}
		return "";
	}

	//isEncry为true时返回原值，否则返回解密后的值
	private String getAppKeyId(String type, boolean isEncry)
	{
		// "weixin" selects groupAppKeyID and "weixintmline" selects timeLineAppKeyID; false
		// decrypts that value with the WZConstant service key and IV.
		SharePkgModel pkg = User.get().getPkgObj();
		if (isEncry)
		{
			if (type.equals("weixin"))
			{
				return pkg.groupAppKeyID;
			} else if (type.equals("weixintmline"))
			{
				return pkg.timeLineAppKeyID;
			}
		} else
		{
			if (type.equals("weixin"))
			{
				return AesEncryptionUtil.decrypt(pkg.groupAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
			} else if (type.equals("weixintmline"))
			{
				return AesEncryptionUtil.decrypt(pkg.timeLineAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
			}
		}
		// Any other type yields "" in both modes.
		return "";

	}

}
