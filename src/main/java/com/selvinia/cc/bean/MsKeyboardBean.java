/*
 * Public string settings for a password input, each with a default: field id, callback name,
 * initial text, random number, length limits, key material, match target and two prompt messages.
 */
package com.selvinia.cc.bean;

public class MsKeyboardBean {
    public String id = "Password";//密码输入框id，取输入框tag值
    //回调方法名称
    public String callback = "savePassData";
    public String text = "";//字符串，输入密码的初始值，如果需要默认显示四个*，这里应填四个*，默认值为空字符串
    public String randomNumber = "";//字符串，随机数，多次输入密码时，使用相同的随机数
    /**
     * max and min are strings, not numbers, so any reader must parse them; the defaults give a
     * range of 6 to 20.
     */
    public String max = "20";// 字符串，密码最大长度
    public String min = "6";// 字符串，密码最小长度
    /**
     * state and signature are fixed literals, so every new instance starts with the same key
     * material.
     */
    public String state = "30818702818100B9800F6965ECCDD3621E2DF1974FEDF8B8BFCD5ECF58155DCB279CAA8F8838480B6DFC973752CC678C2A291A799927C08CCD7CB31218DB8B3A5A675C4E83B997F7D0479C3692DD53D52B52C61ECEE4708B1C0F2199001DD298A52BBF5750EDED9F03CA05B19E295D84CFB1798E084458E972A506F6629C4B22509713B9C72F5F020103";//字符串，RSA公钥的模n的base64
    //字符串，RSA公钥模n的base64签名
    public String signature = "D244E8214F4EF70CEB26DBD3AE387B5F6EFCBC3396007476E44A0B3A26705B1285A7716A4C05205E3CD0D3B992B3528026E7DEE7FC1850D2957311A00937248EF48EBA9E42896A3A1ED47BC1901F4F8917D2023C28F888C442EFCE242FB0936B0549B3FC83F2A381FADCC430C8AEE7E50F70A0580B745DBBB75FA099C301B02D";
    /**
     * An empty default leaves the match target unset.
     */
    public String matchId = "";//字符串，	密码框内容匹配的输入框ID，需选择此ID对应的输入框为参照，进行显示、隐藏、读取播放密钥等动作，未填写则选择初始化中匹配的部分
    public String errorMsg = "密码仅支持6位数字！";
    public String nullMsg = "请输入密码";
}
