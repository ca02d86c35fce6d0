/*
 * Downloads an image from a URL into the directory returned by FileUtils.getSDCardPath. saveImage
 * checks for an activity and storage permission, optionally asks the user through a one-item
 * dialog, then calls downImg. downImg shows a UILoad dialog and starts HttpImpl.download3. The
 * download listener posts its UI work through the OkHttpFactory handler and closes the loading
 * dialog on both completion and error.
 */
package fz.build.jsfunction.saveImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.utils.FileUtils;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.OkHttpFactory;
import fz.build.permission.Permission;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.security.util.MD5Utils;
import fz.build.utils.ToastUtil;

import java.io.File;

import okhttp.expand.download.DownLoadListenerAdapter;

public class SaveImg
{
	public static File createDownLoadDir()
	{
		return new File(FileUtils.getSDCardPath());
	}

	//保存图片
	public static void saveImage(Activity act, boolean showDialog, String img)
	{
		if (act == null)
		{
			return;
		}

		// A missing permission is only requested; this call returns without downloading and must
		// be repeated.
		if (!PermissionUtils.isGrantedStoragePermission(act))
		{
			XXPermissions.with(act)
					.permission(Permission.Group.STORAGE)
					.request((permissions, all) ->
					{
					});
			return;
		}

		if (showDialog)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setItems(new String[]{"保存图片到本地"}, (dialog, which) ->
			{
				Logger.e("保存图片2");
				//保存图片
				downImg(act, img);
				// The list dialog is closed as soon as the download starts; the UILoad dialog then
				// covers the wait.
				dialog.dismiss();
			});
			builder.show();
		} else
		{
			downImg(act, img);
		}
	}

	private static void downImg(Activity act, String img)
	{
		String path = createDownLoadDir().getPath();
		// Adding the current time to the hash gives each save of the same URL a new file name.
		String fileName = MD5Utils.md5(img + System.currentTimeMillis()) + ".jpg";
		final UILoad dialog = UILoad.using(act);
		dialog.show();
		HttpImpl.download3(img, path, fileName, new DownLoadListenerAdapter()
		{
			@Override
			public void complete(final File f)
			{
				// Toast, dialog dismissal and the scan broadcast are posted through the factory's
				// handler instead of running inside the download callback.
				OkHttpFactory.getInstance().obtainHandler().post(() ->
				{
					ToastUtil.showToast(BaseApp.getApp(),"保存成功");
					// The loading dialog is dismissed only while it is still showing.
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
					Uri uri = Uri.fromFile(f);
					BaseApp.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				});
			}

			// Progress is ignored, so the loading dialog shows no percentage.
			@Override
			public void update(long bytesRead, float progress, long contentLength, boolean done)
			{

			}

			@Override
			public void error(Exception e)
			{
				OkHttpFactory.getInstance().obtainHandler().post(() ->
				{
					ToastUtil.showToast(BaseApp.getApp(),"保存失败");
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				});
			}
		});
	}

}
