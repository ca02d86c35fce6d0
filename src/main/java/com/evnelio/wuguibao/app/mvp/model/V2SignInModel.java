/*
 * Result with a success flag, an integer status and an article list; getArticle replaces a missing
 * list with a stored empty one.
 */
package com.evnelio.wuguibao.app.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版签到结果
 */
public class V2SignInModel {
    public boolean success;
    // 4 签到成功
    public int status;
    public List<Article> article;

    public List<Article> getArticle() {
        if (article == null) {
            article = new ArrayList<>();
        }
        return article;
    }

    /** 随机文章(字段未被读取) */
    public static class Article {
    }
}
