package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of praise templates.
 */
public class PraiseTemplateBean implements Serializable {
    private String name;
    private List<PraiseTemplateClassifyBean> classify_list;

    public String getName() {
        return name;
    }

    public List<PraiseTemplateClassifyBean> getClassify_list() {
        return classify_list;
    }
}
