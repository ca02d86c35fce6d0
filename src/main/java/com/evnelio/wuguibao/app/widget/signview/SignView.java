package com.evnelio.wuguibao.app.widget.signview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelio.wuguibao.app.mvp.model.SignDataModel;

import java.util.List;

// 签到日历: 每天一格 (奖励 + 第几天), 已签到的格子高亮
public class SignView extends LinearLayout {
    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDatas(List<SignDataModel.SginData> datas) {
        removeAllViews();
        for (SignDataModel.SginData d : datas) {
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setText(d.money + "\n" + d.day);
            day.setTextColor(d.is_sign ? 0xFFFF9900 : 0xFF999999);
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
