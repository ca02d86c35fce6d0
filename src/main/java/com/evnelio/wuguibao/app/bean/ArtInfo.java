/*
 * Serializable article record whose picture getter rewrites protocol-relative addresses by
 * prefixing "http:". It returns a new list on each call, so the stored artPic list is only changed
 * when it is null.
 */
package com.evnelio.wuguibao.app.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArtInfo implements Serializable{
    public String artID;
    public String artTitle;
    public List<String> artPic;
    public String artType;
    /**
     * 阅读文章奖励
     */
    public String readEarnings;
    /**
     * 阅读文章金额
     */
    public String readPrice;
    /**
     * 文章类型id
     */
    public String artTypeId;
    /**
     * 文章类型名字
     */
    public String artTypeName;

    /**
     * 外部新闻详情地址
     */
    public String newDetailUrl;


    /**
     * 返回图片地址列表，以 "//" 开头的地址补上 "http:"
     */
    public List<String> getArtPic() {
        // Built fresh on each call, so edits to the returned list never reach artPic.
        List<String> pics=new ArrayList<>();
        // A null artPic is replaced with a stored empty list, so the getter returns an empty list
        // rather than null.
        if (this.artPic==null){
            this.artPic=new ArrayList<>();
        }
        if (this.artPic!=null){
            if (artPic.size()>0){
            for (int i = 0; i <artPic.size() ; i++) {
                String pic="";
                pic+=artPic.get(i);
                if (!TextUtils.isEmpty(pic)&&!pic.equals("null")&&pic.startsWith("//")){
                    pic="http:"+pic;
                }
                pics.add(pic);
            }}
        }
        return pics;
    }
}
