/*
 * Single-field body carrying one url, set by the constructor.
 */
package com.evnelio.wuguibao.app.mvp.model;

/**
 * 上报的文章/视频地址
 */
public class UploadArtModel {
    public String url;

    public UploadArtModel(String url) {
        this.url = url;
    }
}
