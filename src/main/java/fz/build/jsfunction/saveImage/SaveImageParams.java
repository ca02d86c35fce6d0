/*
 * Plain holder for an image-save request: the image string, its source type and whether to show a
 * dialog.
 */
package fz.build.jsfunction.saveImage;

/** 保存图片参数: type 0 = base64, 1 = 网络图片 */
public class SaveImageParams {
    public String img;
    public int type;
    public boolean showDialog;

    public SaveImageParams(String img, int type, boolean showDialog) {
        this.img = img;
        this.type = type;
        this.showDialog = showDialog;
    }
}
