/*
 * Serializable income-detail page: a list of string-only entries covering amounts, article data
 * and timestamps, plus an apprentice URL object reused from AllAppModel.
 */
package com.evnelio.wuguibao.app.bean;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomeDetailBean implements Serializable{
    public List<DetailList> list;
    public AllAppModel.ApprenticeUrl apprentice_url;

    /**
     * Returns the stored list, first replacing null with an empty ArrayList, so adding to the
     * result changes this bean.
     */
    public List<DetailList> getList() {
        if (list==null){
            list=new ArrayList<>();
        }
        return list;
    }

    /**
     * Every field is a String, including the amounts and hidden, so numeric use needs parsing by
     * the caller.
     */
    public static class DetailList implements Serializable{
        public String  remain_money ;
        public String  money ;
        public String  type ;
        public String  artTitle ;
        public String  artPic ;
        public String  article_type ;
        public String  article_id ;
        public String  article_type_text ;
        public String  created_at ;
        public String  hidden ;
    }
}
