/*
 * One child reply of a comment, holding author and addressee identity, separate long and String
 * times, and int delete and reply flags.
 */
package com.selvinia.cc.bean;

public class CommentWorkChildBean {
    public String _id;
    public String ccid;
    public String content;
    public String realname;
    public String faceimg;
    public String at_ccid;
    public String at_realname;
    public String at_faceimg;
    public String created_at;
    public long creat_at;
    public int can_delete;
    public int can_reply;


}
