/*
 * Wraps the BaseData list of PkBaseDataBean that PkBaseDataListAdapter builds from an object or an
 * array.
 */
package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;
import java.util.List;

public class PkBasedataList implements Serializable{

    private List<PkBaseDataBean> BaseData;

    public List<PkBaseDataBean> getBaseData() {
        return BaseData;
    }

    public void setBaseData(List<PkBaseDataBean> baseData) {
        BaseData = baseData;
    }

}
