/*
 * Handles a page request to save an image on the device, either by decoding a base64 string into a
 * JPEG or by handing a URL to SaveImg for download. invoke checks for an activity, non-empty data
 * and storage permission, then parses the JSON into SaveImageParams and branches on params.type.
 * With showDialog set, the save only runs after the user taps the single item of a list dialog.
 * The JS side always gets "" back, whatever happens.
 */
package fz.build.jsfunction.saveImage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.utils.FileUtils;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.permission.Permission;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.security.util.MD5Utils;
import fz.build.utils.Base64ImageUtils;
import fz.build.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 保存图片
 */
public class SaveImageInvokeImpl extends JsInvokeImpl
{

	@Override
	public String invoke(JsInterface jsi, InvokeBridge invokeBridge)
	{
		if(jsi.getActivity() == null){
			return "";
		}

		if (TextUtils.isEmpty(invokeBridge.getData())) {
			return "";
		}

		// Without storage permission the permission is requested and the call ends with nothing
		// saved, because the request callback is empty; the page must call again once access is
		// granted.
		if (!PermissionUtils.isGrantedStoragePermission(jsi.getActivity())) {
			XXPermissions.with(jsi.getActivity())
					.permission(Permission.Group.STORAGE)
					.request((permissions, all) -> {
					});
			return "";
		}

		SaveImageParams params;
		try {
			// A JsonSyntaxException is logged and ends the call; a body that parses to null is
			// also dropped below.
			params = new Gson().fromJson(invokeBridge.getData(), new TypeToken<SaveImageParams>()
			{
			}.getType());
		} catch (JsonSyntaxException e) {
			Logger.e("保存图片json解析失败:" + e.getMessage());
			return "";
		}
		if (params == null) {
			return "";
		}
		// Type 0 carries base64 data and type 1 a URL; any other value does nothing.
		switch (params.type)
		{
			case 0:
				if (params.showDialog)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(jsi.getActivity());
					// The tapped dialog is passed on so savebase64 closes it in its finally block
					// once the write is done.
					builder.setItems(new String[]{"保存图片到本地"}, (dialog, which) ->
					{
						Logger.e("保存图片2");
						//保存图片
						savebase64(jsi,params.img,dialog);
					});
					builder.show();
				} else
				{
					savebase64(jsi,params.img,null);
				}
				break;
			case 1:
				SaveImg.saveImage(jsi.getActivity(), params.showDialog, params.img);
				break;
		}
		return "";
	}

	public void savebase64(JsInterface jsi,String img,DialogInterface dialog) {
		try {
			String sdCardPath = FileUtils.getSDCardPath();
			// Naming the file by the MD5 of the base64 data means the same image data always maps
			// to the same path in the SD card directory.
			String fileName = MD5Utils.md5(img) + ".jpg";
			Logger.e("path:" + sdCardPath);
			Logger.e("fileName:" + fileName);
			File file = new File(sdCardPath, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			boolean success = Base64ImageUtils.base64ToFile(img, file.getPath());
			if (success) {
				ToastUtil.showToast(BaseApp.getApp(),"保存成功");
				Uri uri = Uri.fromFile(file);
				// The media-scanner broadcast lets gallery apps index the new file.
				BaseApp.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} else {
				ToastUtil.showToast(BaseApp.getApp(),"保存失败");
			}
		}catch (IOException e){
			Logger.e("保存图片失败:"+e.getMessage());
			ToastUtil.showToast(BaseApp.getApp(),"保存失败");
		} finally {
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only an AndroidJsHelper has a loading indicator to dismiss.
			if(jsi instanceof AndroidJsHelper){
				((AndroidJsHelper)jsi).dismissLoad();
			}
		}
	}

}
