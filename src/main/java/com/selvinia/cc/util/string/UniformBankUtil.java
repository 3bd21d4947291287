package com.selvinia.cc.util.string;

import com.selvinia.cc.bean.UniformMsOrderInFormBean;
import com.selvinia.cc.bean.sql.UniformProductBean;
import com.selvinia.cc.util.DebugUtils;

import java.util.List;

public class UniformBankUtil {
    public static String getInformXml( UniformMsOrderInFormBean formBean){
        // A null form yields an empty string, not an empty document.
        if(formBean == null){
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        stringBuilder.append("<InFormBody>");
        // The drawee, order and summary fields are always sent as empty tags.
        stringBuilder.append("<draweeAccNo></draweeAccNo>");
        stringBuilder.append("<isLockCard></isLockCard>");
        stringBuilder.append("<draweeAccName></draweeAccName>");
        stringBuilder.append("<draweeCertType></draweeCertType>");
        stringBuilder.append("<draweePartyId></draweePartyId>");
        stringBuilder.append("<draweeAccType></draweeAccType>");
        stringBuilder.append("<draweeCertNo></draweeCertNo>");
        stringBuilder.append("<draweeProtocolId></draweeProtocolId>");
        stringBuilder.append("<orderType></orderType>");
        stringBuilder.append("<specific3></specific3>");
        stringBuilder.append("<postscript></postscript>");
        stringBuilder.append("<summary></summary>");
        stringBuilder.append("<recNum></recNum>");
        // prodList is written only when a product bean exists, and it holds exactly one product.
        if(formBean.bean != null){
            stringBuilder.append("<prodList>");
            stringBuilder.append("<inateMeroChannelSerialNo>");
            // Unlike prodId and prodName, the serial number, amount and count are appended
            // unchecked, so a null value would appear as the text "null".
            stringBuilder.append(formBean.bean.inateMeroChannelSerialNo);
            stringBuilder.append("</inateMeroChannelSerialNo>");
            stringBuilder.append("<prodAmt>");
            stringBuilder.append(formBean.bean.prodAmt);
            stringBuilder.append("</prodAmt>");
            stringBuilder.append("<prodId>");
            // An empty product id or name still produces its open and close tags.
            if(!StringUtil.isEmpty(formBean.bean.prodId)){
                stringBuilder.append(formBean.bean.prodId);
            }
            stringBuilder.append("</prodId>");
            stringBuilder.append("<prodName>");
            if(!StringUtil.isEmpty(formBean.bean.prodName)){
                stringBuilder.append(formBean.bean.prodName);
            }
            stringBuilder.append("</prodName>");
            stringBuilder.append("<prodCount>");
            stringBuilder.append(formBean.bean.prodCount);
            stringBuilder.append("</prodCount>");
            stringBuilder.append("<agtContractId></agtContractId>");
            stringBuilder.append("</prodList>");
        }

        stringBuilder.append("</InFormBody>");
        // Logs the full XML, including product values.
        DebugUtils.error("==InForm=="+stringBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Joins names with "、", e.g. [A, B, C] gives "A、B、C". A null or empty list gives "".
     */
    public static String getUniformProductName(List<UniformProductBean> productBeanList){
        StringBuilder strBuilder=new StringBuilder();
        strBuilder.setLength(0);
        if(productBeanList != null && productBeanList.size()>0){
            for (UniformProductBean bean:productBeanList) {
                // A separator is added only once the builder holds text, so no separator leads the
                // result.
                if(!StringUtil.isEmpty(strBuilder.toString())){
                    strBuilder.append("、");
                }
                strBuilder.append(bean.getName());
            }
        }
        return strBuilder.toString();
    }

    /**
     * Same joining rule as getUniformProductName, applied to product ids.
     */
    public static String getUniformProductId(List<UniformProductBean> productBeanList){
        StringBuilder strBuilder=new StringBuilder();
        strBuilder.setLength(0);
        if(productBeanList != null && productBeanList.size()>0){
            for (UniformProductBean bean:productBeanList) {
                if(!StringUtil.isEmpty(strBuilder.toString())){
                    strBuilder.append("、");
                }
                strBuilder.append(bean.getProduct_id());
            }
        }
        return strBuilder.toString();
    }
}
