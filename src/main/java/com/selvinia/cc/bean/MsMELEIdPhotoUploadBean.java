/*
 * Holds EProtocolAcNo, CifName, IdNo and the two side fields IdPASide and IdPBSide, all null until
 * set.
 */
package com.selvinia.cc.bean;

public class MsMELEIdPhotoUploadBean {
    public String EProtocolAcNo;
    public String CifName;
    public String IdNo;
    public String IdPASide;
    public String IdPBSide;
}
