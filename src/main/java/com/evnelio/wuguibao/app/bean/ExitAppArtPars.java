/*
 * Request parameters for exit-dialog articles, filled from the User singleton when the object is
 * created.
 */
package com.evnelio.wuguibao.app.bean;

import com.evnelio.wuguibao.app.sp.User;

import java.io.Serializable;

/**
 * Title: 退出弹窗文章接口参数
 */
public class ExitAppArtPars implements Serializable{
    /**
     * Read at construction, so the value reflects the user at creation time, not at send time.
     */
    public String uuid =User.get().getUserId();
    public String readPrice;
    public String readUnit;
    public int pageSize;

    public ExitAppArtPars( int pageSize) {
        this.pageSize = pageSize;
        this.readPrice = User.get().getReadReward();
        // The unit is fixed to the literal "分" for every instance.
        this.readUnit="分";
    }
}
