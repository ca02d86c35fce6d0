// Stand-in for the maker's WeChat wrapper (not published): what a WeChat log-in hands back.
package fz.build.wechatshare.obj.login;

public class WeChatUser {
    private final String code;

    public WeChatUser(String code) {
        this.code = code;
    }

    /** 授权 code, 交给后端换取用户 */
    public String getCode() {
        return code;
    }
}
