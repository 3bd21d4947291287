/*
 * String keys naming kinds of content, grouped by feature, plus a lookup from a few keys to short
 * Chinese labels. PublishService compares a ContentBean's type with these keys using equals, so a
 * value must match exactly, case included, to choose the upload route and the publish mode.
 */
package com.selvinia.cc.ui.publish;

public class PublishType {
    /**
     * Only TYPE_IMG, TYPE_BANNOUNCE and TYPE_BANNOUNCE_ATTACH_FILE have a publish mode in
     * PublishService. Any other key sent there is uploaded with file_type 1 and then reported as
     * an error without a post.
     */
    public static final String TYPE_FILE = "file";
    // -----------------------相册----------------------------
    public static final String TYPE_ALBUM = "album";

    // -----------------------工作提交----------------------------
    public static final String TYPE_WORK = "work";
    // 文件
    public static final String TYPE_WORK_FILE = "work_file";

    // 图片视频
    public static final String TYPE_WORK_PHOTO = "work_photo";
    /**
     * Video submissions have their own key beside TYPE_WORK_PHOTO, and getTypeStr gives it no
     * label.
     */
    public static final String TYPE_WORK_VIDEO = "work_video";
    // 链接
    public static final String TYPE_WORK_LINK = "work_link";
    // -----------------------工作提交----------------------------

    // -----------------------博客----------------------------
    public static final String TYPE_BOLG = "blog";
    // -----------------------博客----------------------------

    // -----------------------公告----------------------------
    public static final String TYPE_BANNOUNCE = "bannounce";
    // -----------------------公告----------------------------

    //------------------------公告附件上传-----------------------
    public static final String TYPE_BANNOUNCE_ATTACH_FILE = "bannounce_attach_file";
    //--------------------------END-----------------------------

    // -----------------------荣誉----------------------------
    public static final String TYPE_HONOR = "honor";
    // -----------------------荣誉----------------------------

    // -----------------------相册----------------------------
    public static final String TYPE_PHOTO = "photo";
    // -----------------------相册----------------------------

    // -----------------------动态----------------------------
    public static final String TYPE_IMG = "image";
    // 视频
    public static final String TYPE_VIDEO = "video";
    /**
     * A second video key, distinct from TYPE_VIDEO, so getTypeStr returns an empty string for it.
     */
    public static final String TYPE_VIDEO2 = "video2";
    /**
     * A link key beside the other feed keys; it has no label in getTypeStr.
     */
    public static final String TYPE_LINK = "link";
    // -----------------------动态----------------------------

    // -----------------------修改头像----------------------------
    // 修改学生头像
    public static final String TYPE_MODIFY_THUMB = "modify_thumb";
    // 班级修改封面
    public static final String TYPE_MODIFY_THUMB_CLASS = "modify_thumb_cover";
    // 修改课程封面
    public static final String MODIFY_THUMB_COURSE = "modify_thumb_course";
    // -----------------------修改头像----------------------------

    // -----------------------广场----------------------------
    // 学校广场
    public static final String TYPE_SQUARE_SCHOOL = "square_school";
    // 班级广场
    public static final String TYPE_SQUARE_CLASS = "square_class";
    // -----------------------广场----------------------------

    //------------------------带有课时报名时间的文件上传---------------------------
    public static final String TYPE_LOCKIN = "lockin";
    //------------------------带有课时报名时间的文件上传---------------------------

    //------------------------带有课时报名时间的学生提交的文件---------------------------
    public static final String TYPE_LOCKIN_STUDENT_SUBMIT = "lockin_student_submit";
    //------------------------带有课时报名时间的学生提交的文件---------------------------

    //------------------------带有课时报名时间的修改文件---------------------------
    public static final String TYPE_LOCKIN_MODIFY = "lockin_modify";
    //------------------------带有课时报名时间的修改文件---------------------------

    //------------------------公告回执 老师上传文件---------------------------
    public static final String TYPE_BANNOUNCE_RECEIPT_FILE = "bannounce_recipt_file";
    //------------------------公告回执 老师上传文件---------------------------

    // -----------------------安全文档----------------------------
    public static final String TYPE_SECURITY_FILE = "security_file";
    // -----------------------安全文档----------------------------
    public String type;
    /**
     * Instance fields, unlike the static keys, so each PublishType object holds its own type and
     * name strings.
     */
    public String name;

    /**
     * Returns a label for five keys: TYPE_IMG, TYPE_BANNOUNCE, TYPE_BOLG, TYPE_VIDEO and
     * TYPE_HONOR. A null type gets the same label as TYPE_IMG, and any other key, such as
     * TYPE_VIDEO2 or TYPE_FILE, gets an empty string.
     */
    public static String getTypeStr(String type) {
        // Null is checked first, so the equals calls below never run on a null type.
        if (type == null) {
            return "照片";
        } else if (type.equals(TYPE_IMG)) {
            return "照片";
        } else if (type.equals(TYPE_BANNOUNCE)) {
            return "公告";
        } else if (type.equals(TYPE_BOLG)) {
            return "日志";
        } else if (type.equals(TYPE_VIDEO)) {
            return "视频";
        } else if (type.equals(TYPE_HONOR)) {
            return "荣誉";
        } {

            // Reached for every unmatched key, because this block runs after the last else-if
            // fails.
            return "";
        }
    }
}
