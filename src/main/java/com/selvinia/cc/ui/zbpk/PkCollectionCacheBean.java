/*
 * Holds a submitted pick for one topoid so Gson can write it to SharedPreferences as JSON and read
 * it back. The three lists are parallel, entry i of each describing the same option, and
 * checkedIcons holds drawable resource ids as decimal strings.
 */
package com.selvinia.cc.ui.zbpk;

import java.util.List;

public class PkCollectionCacheBean {
    private String topoid;
    private List<String> checkedOptionsJx;
    private List<String> checkedOptions;
    private List<String> checkedIcons ;

    public String getTopoid() {
        return topoid;
    }

    public void setTopoid(String topoid) {
        this.topoid = topoid;
    }

    public List<String> getCheckedOptionsJx() {
        return checkedOptionsJx;
    }

    public void setCheckedOptionsJx(List<String> checkedOptionsJx) {
        this.checkedOptionsJx = checkedOptionsJx;
    }

    public List<String> getCheckedOptions() {
        return checkedOptions;
    }

    public void setCheckedOptions(List<String> checkedOptions) {
        this.checkedOptions = checkedOptions;
    }

    public List<String> getCheckedIcons() {
        return checkedIcons;
    }

    public void setCheckedIcons(List<String> checkedIcons) {
        this.checkedIcons = checkedIcons;
    }

}
