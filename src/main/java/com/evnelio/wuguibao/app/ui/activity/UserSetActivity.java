/*
 * Drives the user settings screen. It shows the app version, cache size, avatar, nickname and
 * invite code, then fetches profile data whose callback fills in the mobile and parent-code rows
 * through setData. A calendar schedule switch keeps its checked state in step with ScheduleTool,
 * ScheduleSp and calendar permission, and it announces changes by local broadcast. Broadcasts
 * about binding results or schedule additions come back through onSafeReceive. Cache clearing
 * hands mHandler to CacheUtil, and handleMessage refreshes the size label and clears Glide caches
 * when message 0 arrives.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.build.base.ActivityManager;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.MyDataBean;
import com.evnelio.wuguibao.app.helper.AllAppHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.MainDialogPopHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.permission.PermissionCallImpl;
import com.evnelio.wuguibao.app.permission.PermissionTool;
import com.evnelio.wuguibao.app.permission.PermissionUtils;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.NativeDlg;
import com.evnelio.wuguibao.databinding.ActivityUsersetBinding;
import com.evnelio.wuguibao.schedule.ScheduleSp;
import com.evnelio.wuguibao.schedule.ScheduleTool;
import com.evnelio.wuguibao.utils.TextSpannable;
import com.evnelio.wuguibao.utils.cache.CacheUtil;

import fz.build.okhttp.HttpImpl;
import fz.build.utils.DeviceCompat;

//设置
public class UserSetActivity extends AppBaseToolbarNoPresenterActivity<ActivityUsersetBinding>  {

    @Override
    public ActivityUsersetBinding getBinding() {
        return ActivityUsersetBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // onSafeReceive handles these three actions: the two binding results reload the screen,
        // and the schedule action ticks the switch.
        regBroadcastRecv("act_bindphone_success", "act_bind_parent_suc", "act_isadd_schedule");
        rootBinding .baseToolbar.title.setText(getString(R.string.info_title));
        rootBinding .baseToolbar.title.setText(getString(R.string.info_set));
        showBack();

        // Each title tap increments caidan, and only the fifth opens the debug dialog. Taps 1 to 4
        // only log, tap 5 shows it, and taps 6 onward show nothing because the counter is never
        // reset here.
        rootBinding .baseToolbar.title.setOnClickListener(view -> {
            caidan++;
            Logger.log("开门:"+ caidan);
            if (caidan == 5) new ReleaseDebugDialog(this, this).show();
        });
    }

    /**
     * Title tap counter for this activity instance, starting at 0.
     */
    private int caidan;

    @Override
    public void initData() {
        binding.setCheckupdateTextTv.setText("v" + DeviceCompat.getVersionName(mContext));
        binding.setClearcacheTextTv.setText(CacheUtil.obtainCacheSize2Str(mContext));
        Glide.with(BaseApp.getApp())
                .load(User.get().getHeadImg())
                .error(R.drawable.def_avator)
                .circleCrop()
                .into(binding.infoImg);

        binding.infoNickname.setText(User.get().getNickName());
        //手机号或师傅邀请码有一项未绑定时显示
        binding.msg.setVisibility(!TextUtils.isEmpty(User.get().getMobile()) && !TextUtils.isEmpty(User.get().getUserPinviteCode())?View.GONE:View.VISIBLE);
        binding.infoNickname.setText(""+User.get().getNickName());
        binding.infoInvitecode.setText(""+User.get().getUserInviteCode());

        // The profile request is asynchronous, so setData runs later with the response.
        CustomHttpReq.myData(myDataBean->
                setData(myDataBean)
        );

        // The switch starts out mirroring whether ScheduleTool reports the schedule as present.
        if(ScheduleTool.get().check()){
            binding.setSwitchIv.setChecked(true);
        }else {
            binding.setSwitchIv.setChecked(false);
        }
        binding.setSwitchIv.setOnClickListener(v->{
            // The click has already toggled the switch, so isChecked is the state the user asked
            // for.
            if (binding.setSwitchIv.isChecked()) {
                if (PermissionUtils.checkClander( BaseApp.getApp())){
                    ScheduleSp.getInstance().isSetSchedule(true);
                    SendRecvHelper.send(mContext, "act_open_schedule");
                }else {
                    // Without calendar permission, the switch is reverted first and only
                    // re-checked in onPermissionOk after read and write calendar access is granted
                    // (request code 100).
                    binding.setSwitchIv.setChecked(false);
                    PermissionTool.get().requestPermission(ActivityManager.getAppInstance().currentActivity(), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 100, new PermissionCallImpl() {
                        @Override
                        public void onPermissionOk() {
                            Logger.e("日程:onPermissionOk");
                            ScheduleSp.getInstance().isSetSchedule(true);
                            SendRecvHelper.send(mContext, "act_open_schedule");
                            binding.setSwitchIv.setChecked(true);
                        }
                    });
                }
            } else {
                // Turning the switch off stores the flag, marks it not added and records the
                // current time in chained calls. The calendar account is deleted only when
                // permission is still held.
                ScheduleSp.getInstance().isSetSchedule(false).isNotAdd(true).setTimes(System.currentTimeMillis());
                if(PermissionUtils.checkClander(this))ScheduleTool.get().deleteAccount();
            }
        });
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // action is compared with equals, so it must be non-null. Reloading initData also
        // refetches profile data so the new binding shows.
        if(action.equals("act_bindphone_success") || action.equals("act_bind_parent_suc")){
            initData();
        }else if(action.equals("act_isadd_schedule")){
            Logger.e("setting==action");
            // The switch is set through runOnUiThread so the view change happens on the main
            // thread.
            runOnUiThread(()->{
                binding.setSwitchIv.setChecked(true);
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("setting===onresume:");
        // After a one-second delay, a switch that is on is corrected to ScheduleTool's real state.
        // This runs only if the activity is not finishing and permission is held, and it never
        // turns the switch on.
        mHandler.postDelayed(()->{
            if(this.isFinishing())return;
            if(PermissionUtils.checkClander(BaseApp.getApp()) && binding.setSwitchIv.isChecked()){
                binding.setSwitchIv.setChecked(ScheduleTool.get().check());
            }
        },1000);
    }

    private void setData(MyDataBean myDataBean) {
        // The invite code is refreshed from User because the request may have updated it.
        binding.infoInvitecode.setText(""+User.get().getUserInviteCode());

        // With no mobile, the row becomes an underlined clickable link in the selected color.
        // Otherwise it shows the number as plain colored text.
        if(TextUtils.isEmpty(User.get().getMobile())){
            TextSpannable.create().append(new TextSpannable.Builder().text("绑定手机号")
                    .textColor(ContextCompat.getColor(BaseApp.getApp(),R.color.textColorSelected))
                    .underLine().click((s, view) -> H5UrlJumpHelper.jumpTo("renrenkan://bindMobile"))).into(binding.infoMobile);
        }else{
            TextSpannable.create().append(new TextSpannable.Builder().text(User.get().getMobile())
                    .textColor(ContextCompat.getColor(BaseApp.getApp(),R.color.black_99))).into(binding.infoMobile);
        }

        // is_show_bind must be non-null. "1" shows the parent-code rows and "2" hides them, while
        // any other value leaves their visibility unchanged.
        if(myDataBean.is_show_bind.equals("1")){
            binding.infoBindParentcode.setVisibility(View.VISIBLE);
            binding.infoParentCodeTv.setVisibility(View.VISIBLE);
            // As with the mobile row, an empty parent code shows a binding link, and an existing
            // code is shown as plain text.
            if(TextUtils.isEmpty(User.get().getUserPinviteCode())){
                TextSpannable.create().append(new TextSpannable.Builder().text("绑定师傅领奖励")
                        .textColor(ContextCompat.getColor(BaseApp.getApp(),R.color.textColorSelected))
                        .underLine().click(new TextSpannable.OnClickSpanListener() {
                            @Override
                            public void onClick(String s, View view) {
                                H5UrlJumpHelper.jumpTo("renrenkan://bindFriend");
                            }
                        })).into(binding.infoBindParentcode);
            }else{
                TextSpannable.create().append(new TextSpannable.Builder().text(User.get().getUserPinviteCode())
                        .textColor(ContextCompat.getColor(BaseApp.getApp(),R.color.black_99))).into(binding.infoBindParentcode);
            }
        }else if(myDataBean.is_show_bind.equals("2")){
            binding.infoBindParentcode.setVisibility(View.GONE);
            binding.infoParentCodeTv.setVisibility(View.GONE);
        }
    }

    public void clearCache(View v){
        // The confirm dialog appears only when there is cached data. At size 0 the tap does
        // nothing.
        if (CacheUtil.obtainCacheSize(mContext) > 0){
            NativeDlg.create( mContext)
                    .title("删除缓存", ContextCompat.getColor(BaseApp.getApp(), R.color.colorPrimary))
                    .msg("是否要删除该缓存")
                    .okClickListener("确定", (dlg, view) -> {
                        CacheUtil.clearCache( mContext, mHandler);
                        dlg.dismiss();
                    }).show();
        }
    }

    public void checkUpdate(View v){
        AllAppHelper.allApp((ret, msg, data)->{
            // The model is read from User after the request, so it holds whatever allApp stored. A
            // failed request or a null model skips the update dialog.
            AllAppModel model = User.get().getAllApp();
            if(!ret) return;
            if(model == null) return;
            MainDialogPopHelper.appVersionUpdate(this,false,mHandler,model,true,null);
        });
    }

    public void xieyi(View v){
        H5UrlJumpHelper.jumpTo("renrenkan://xieyi_"+ HttpUrl.USER_XIEYI);
    }

    public void callMe(View v){
        H5UrlJumpHelper.jumpTo("renrenkan://about");
    }

    public void exitApp(View v){
        // MainActivity is finished first. The 200 ms delay then clears user state, opens
        // LoginActivity with exit set to true and closes this screen.
        ActivityManager.getAppInstance().finishActivity(MainActivity.class);
        mHandler.postDelayed(()-> {
            User.get().exit();
            startActivity(new Intent(mContext, LoginActivity.class).putExtra("exit", true));
            finish();
        },200);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 0 triggers this handling, and every message still reaches the superclass.
        if(msg.what == 0){
            binding.setClearcacheTextTv.setText(CacheUtil.obtainCacheSize2Str(mContext));
            // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
            // split between here and the thread pool.
            Glide.get(BaseApp.getApp()) .clearMemory();
            HttpImpl.THREAD_POOL.execute(() -> {
                try {
                    Glide.get(BaseApp.getApp()) .clearDiskCache();
                }catch (IllegalArgumentException e){
                    // An IllegalArgumentException from the disk clear is only logged, so a failed
                    // clear leaves the screen as it is.
                    Logger.e("---glide--清除缓存异常:"+e.getMessage());
                }
            });
        }
        return super.handleMessage(msg);
    }
}
