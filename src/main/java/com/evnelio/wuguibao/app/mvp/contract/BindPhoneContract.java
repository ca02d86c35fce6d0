/*
 * MVP contract for phone binding: send an SMS code, then bind with it; each step reports a success
 * flag and a message to the view.
 */
package com.evnelio.wuguibao.app.mvp.contract;

public interface BindPhoneContract {

    interface BindPhoneView {
        void sendMsgSuc(boolean isSuc, String msg);

        void bindSuc(boolean isSuc, String msg);
    }

    abstract class BindPhonePresenter {
        /** 发送短信验证码 */
        public abstract void sendMsg(String mobile, String captcha);

        /** 绑定手机号 */
        public abstract void bind(String mobile, String code);
    }
}
