/*
 * Decodes a base64 image sent by the page into a file from FileUtils.createImgFile and shares it
 * through ShareSDK. A non-empty tag shares straight to that target; otherwise a WXShareDialog lets
 * the user pick one. base64ShareCall deletes the file when the share ends in success, error,
 * cancel or activity stop. The shareDialog field holds the open picker, which is replaced on each
 * call and cleared in onDestroy.
 */
package fz.build.jsfunction.shareBase64Img;

import android.app.Activity;
import android.text.TextUtils;

import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.ShareSDK;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.app.ui.dialog.WXShareDialog;
import com.evnelio.wuguibao.utils.FileUtils;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.permission.Permission;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.utils.Base64ImageUtils;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.call.ShareListener;

import java.io.File;

/**
 * 分享base64图片内容
 */
public class ShareBase64ImgInvokeImpl extends JsInvokeImpl
{

	/**
	 * The picker from the previous call is dismissed before a new one is stored here.
	 */
	private WXShareDialog shareDialog;

	@Override
	public void onDestroy(JsInterface jsi)
	{
		super.onDestroy(jsi);
		shareDialog = null;
	}

	@Override
	public String invoke(JsInterface jsi, InvokeBridge invokeBridge)
	{
		if(jsi.getActivity() == null){
			return "";
		}

		if (TextUtils.isEmpty(invokeBridge.getData())) {
			return "";
		}

		// A missing permission is only requested; the share is dropped and the page must call
		// again.
		if (!PermissionUtils.isGrantedStoragePermission(jsi.getActivity())) {
			XXPermissions.with(jsi.getActivity())
					.permission(Permission.Group.STORAGE)
					.request((permissions, all) -> {
					});
			return "";
		}

		//解析数据
		try
		{
			// Parse failures are caught below and only logged; the page still gets "".
			ShareBase64ImgParams params = new Gson().fromJson(invokeBridge.getData(), new TypeToken<ShareBase64ImgParams>()
			{
			}.getType());
			if (params == null)
			{
				return "";
			}
			// The file is created before decoding, so a failed decode must delete it again below.
			File f = FileUtils.createImgFile(BaseApp.getApp());
			String img = f.getPath();
			boolean success = Base64ImageUtils.base64ToFile(params.baseStr, img);
			//准备分享content
			ShareContentJson shareContentJson = new ShareContentJson();
			// image holds a file path, not the base64 text; isBase64Img marks this for the share
			// code.
			shareContentJson.image = img;
			shareContentJson.isBase64Img = true;
			shareContentJson.key = params.key;
			if (success)
			{
				// A non-empty tag skips the picker and becomes the share target directly.
				if (!TextUtils.isEmpty(params.tag))
				{
					shareContentJson.shareTarget = params.tag;
					//直接分享
					ShareSDK.get().share(shareContentJson, new base64ShareCall(img, shareContentJson));
				} else
				{
					if (shareDialog != null)
					{
						shareDialog.dismiss();
						shareDialog = null;
					}
					// The callback writes the picked target into the captured shareContentJson
					// before sharing the same file.
					shareDialog = new WXShareDialog(jsi.getActivity(), false, (dialog, shareTarget) ->
					{
						shareContentJson.shareTarget = shareTarget;
						//分享
						ShareSDK.get().share(shareContentJson, new base64ShareCall(img, shareContentJson));
					});
					shareDialog.show();
				}
			} else
			{
				// Decoding failed, so the empty file is removed and the user is told the base64 is
				// invalid.
				FileUtils.deleteFile(img);
				ToastUtil.showToast(BaseApp.getApp(), "图片base64无效");
			}
		} catch (JsonSyntaxException e)
		{
			Logger.e("platformShare_平台分享json解析失败:" + e.getMessage());
		}
		return "";
	}

	/**
	 * Listener that ties a share to its file so every ending callback can delete it.
	 */
	private static class base64ShareCall implements ShareListener
	{
		public String savePath;
		public ShareContentJson data;

		public base64ShareCall(String savePath, ShareContentJson data)
		{
			this.savePath = savePath;
			this.data = data;
		}

		@Override
		public void onSuccess()
		{
			//删除文件
			FileUtils.deleteFile(savePath);
		}

		@Override
		public void onError(Exception e)
		{
			// The exception message is shown to the user as a toast before the file is deleted.
			ToastUtil.showToast(BaseApp.getApp(), e.getMessage());
			//删除文件
			FileUtils.deleteFile(savePath);
		}

		@Override
		public void onCancel()
		{
			//删除文件
			FileUtils.deleteFile(savePath);
		}

		@Override
		public void onActivityStop()
		{
			//删除文件
			FileUtils.deleteFile(savePath);
		}

		/**
		 * Nothing happens on start, so the file stays until one of the ending callbacks runs.
		 */
		@Override
		public void onStart(Activity act)
		{


		}
	}
}
