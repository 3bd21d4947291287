/*
 * Plain Serializable record of six string fields that PkBaseDataListAdapter fills from JSON. The
 * setters take lowercase parameters, so they assign the capitalised fields without needing
 * "this."; the field names are the JSON keys under Gson's default naming.
 */
package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;

public class PkBaseDataBean implements Serializable{
    private String Name;
    private String Sequence;

    private String Kind;
    private String Code;
    private String ShortName;
    private String RegisterId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSequence() {
        return Sequence;
    }

    public void setSequence(String sequence) {
        Sequence = sequence;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getRegisterId() {
        return RegisterId;
    }

    public void setRegisterId(String registerId) {
        RegisterId = registerId;
    }
}
