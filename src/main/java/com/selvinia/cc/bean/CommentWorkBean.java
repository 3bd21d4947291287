/*
 * One comment with its nested child replies, int flags can_reply and can_delete, and separate long
 * creat_at and String created_at times.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class CommentWorkBean  {
    public int can_reply;
    public int can_delete;
    public List<CommentWorkChildBean> child;
    public String _id;
    public String ccid;
    public String content;
    public long creat_at;
    public String created_at;
    public String realname;
    public String faceimg;
    public String work_ccid;
}
