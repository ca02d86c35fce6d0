/*
 * Serializable description of an import source: URL, type, title and child title set by the only
 * constructor, plus a list of pattern strings.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImportArtVideBean implements Serializable {
    public String url;
    public String type;
    public String title;
    public String childTitle;
    public List<String> regulars;

    public ImportArtVideBean(String url, String type, String title, String childTitle) {
        this.url = url;
        this.type = type;
        this.title = title;
        this.childTitle = childTitle;
    }

    /**
     * The constructor never sets regulars, so a null value is replaced here by a stored empty list
     * and callers can add to the result directly.
     */
    public List<String> getRegulars() {
        if (regulars==null){
            regulars=new ArrayList<>();
        }
        return regulars;
    }
}
