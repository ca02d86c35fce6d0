/*
 * Plain holder for a base64 image share: a target tag, a key and the encoded image string.
 */
package fz.build.jsfunction.shareBase64Img;

/** 分享base64图片参数: tag 为分享平台(空则弹窗选择) */
public class ShareBase64ImgParams {
    public String tag;
    public String key;
    public String baseStr;

    public ShareBase64ImgParams(String tag, String key, String baseStr) {
        this.tag = tag;
        this.key = key;
        this.baseStr = baseStr;
    }
}
