/*
 * MVP contract for login: the presenter takes a code, and the view gets success or a message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

public interface LoginContract {

    interface LoginView {
        void loginSucc();

        void msg(String msg);
    }

    abstract class LoginPresenter {
        /** 微信授权code登录 */
        public abstract void login(String code);
    }
}
