/*
 * Shows a praise for a teacher and lets them revoke it. The launching intent carries a PraiseBean,
 * which is drawn at once. A detail request is then sent, and when the response has an item, that
 * item replaces the bean and is drawn again through the same initViewData path. Students appear in
 * a table with two class and name pairs per row. The right title-bar button opens a confirm popup,
 * and confirming sends a delete request that, on status 1, notifies PraiseManagerSubject and
 * closes the screen.
 */
package com.selvinia.cc.ui.notice.praise;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PraiseBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OnTableClick;
import com.selvinia.cc.ui.observer.PraiseManagerSubject;
import com.selvinia.cc.ui.widget.TableView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class PraiseDetailTeacherActivity extends BaseActivity {


    private ImageView image;
    private TextView tvPraiseName;
    private TextView tvPublisher;
    private TextView tvContent;
    private TableView tableView;
    /**
     * Holds the praise now on screen: first the intent extra, later possibly the server item, so a
     * delete uses the id from whichever was loaded last.
     */
    private PraiseBean bean;

    /**
     * The bean travels as a Serializable extra under "praise_bean", the same key initData reads
     * back, so both places must change together.
     */
    public static void actionStart(Context context , PraiseBean bean){
        context.startActivity(new Intent(context , PraiseDetailTeacherActivity.class).putExtra("praise_bean" , bean));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_praise_detail_teacher,null);
    }

    @Override
    protected void findViews() {
        image = (ImageView) findViewById(R.id.image);
        tvPraiseName = (TextView) findViewById(R.id.tvPraiseName);
        tvPublisher= (TextView) findViewById(R.id.tvPublisher);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tableView = (TableView) findViewById(R.id.table_view);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_praise_detail));
        changeRightImage(R.drawable.icon_cancel);
        // If the extra is missing, bean is null, and both initViewData and bpraiseGetActInfo
        // return at once, leaving the layout unfilled.
        bean = (PraiseBean) getIntent().getSerializableExtra("praise_bean");
        initViewData();
        bpraiseGetActInfo();
    }

    /**
     * Runs once with the intent data and again after a successful fetch, which is why each text
     * view is set even to "" so no stale text survives.
     */
    private void initViewData(){
        if (bean == null) return;
        /**
         * 显示表扬标题
         */
        if (!StringUtil.isEmpty(bean.getName()))
            tvPraiseName.setText(bean.getName());
        else
            tvPraiseName.setText("");
        /**
         * 显示表扬时间
         */
        if (!StringUtil.isEmpty(bean.getCreate_time()))
            tvPublisher.setText(bean.getCreate_time());
        else
            tvPublisher.setText("");
        /**
         * 显示表扬内容
         */
        if (!StringUtil.isEmpty(bean.getContent()))
            tvContent.setText(bean.getContent());
        else
            tvContent.setText("");

        // With no image URL the ImageView is left untouched, so an image from an earlier pass
        // stays visible.
        if(!StringUtil.isEmpty(bean.getImg())){
            // Requests a 380dp square image, converted to pixels for the current screen density,
            // when building the sized URL.
            int width = Utils.dip2px(this, 380.0F);
            int height = Utils.dip2px(this, 380.0F);
            String qiniuImageUrl = Utils.getQiNiuAppointSizeUrl(bean.getImg(), 1, width, height, true);
            DebugUtils.error("qiniuImageUrl:" + qiniuImageUrl);
            ImageLoader.getInstance().displayImage(qiniuImageUrl, image, ImageUtil.getImageOption());
        }
        /**
         * 更新学生列表，初始化表头
         */
        String[] mTableHead = {"班级", "姓名", "班级", "姓名"};
        // The table is read-only: the click callback deliberately does nothing.
        tableView.setTable(new OnTableClick() {
            @Override
            public void onTableClickListener(int position, int type) {
                /**
                 * 无效点击
                 */
            }
        });
        // With a null or empty student list, no row count, head or content is set on the table.
        if (bean.student_list != null && bean.student_list.size() > 0){
            int size = bean.student_list.size();
            DebugUtils.error("sudent:" + bean.student_list.size());
            // Each row holds two students, so the row count is rounded up, e.g. 5 students gives 5
            // / 2 = 2, remainder 1, so 3 rows.
            int rownum = size / 2;
            if((size % 2)>0){
                rownum = rownum + 1;
            }
            tableView.setRownum(rownum);
            tableView.setTableHead(mTableHead);
            tableView.seTableContent(bean.student_list);
        }
    }

    /**
     * 获取表扬详情，请求网络
     */
    private void bpraiseGetActInfo(){
        if (bean == null || StringUtil.isEmpty(bean.getPraise_id()))return;
        QGHttpRequest.getInstance().bpraiseGetActInfo(this, XwgUtils.getUserUUID(this), bean.getPraise_id(), new QGHttpHandler<PraiseResultBean>(PraiseDetailTeacherActivity.this, true) {
            @Override
            public void onGetDataSuccess(PraiseResultBean praiseResultBean) {
                if(praiseResultBean!=null && praiseResultBean.item!=null){
                    // Copies the server item's id into praise_id because getPraise_id is what the
                    // delete request later reads.
                    praiseResultBean.item.setPraise_id(praiseResultBean.item.id);
                    bean = praiseResultBean.item;
                    initViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }
    /**
     * 点击删除表扬，请求网络
     */
    private void bpraiseDelAct(){
        DebugUtils.error("bean:" + new Gson().toJson(bean));
        if (bean == null || StringUtil.isEmpty(bean.getPraise_id()))return;
        // The right button stays disabled while the delete is pending and is re-enabled in each of
        // the three callbacks below.
        right.setEnabled(false);
        QGHttpRequest.getInstance().bpraiseDelAct(this, XwgUtils.getUserUUID(getApplicationContext()), bean.getPraise_id(), new QGHttpHandler<StatusBean>(PraiseDetailTeacherActivity.this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                right.setEnabled(true);
                // Any status other than 1 only re-enables the button; no message is shown and the
                // screen stays open.
                if(statusBean.status == 1){
                    Utils.showToast(getApplicationContext(), getString(R.string.str_praise_del_act_success));
                    /**
                     * 删除表扬通知
                     */
                    PraiseManagerSubject.getInstance().deletePraiseSuccess();
                    // Observers are notified before the screen closes.
                    finish();
                }
            }

            @Override
            public void onNetWorkFailure() {
                right.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                right.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // The confirm popup is anchored on layout_center; only the no-argument okClick acts, while
        // cancelClick and okClick(String) are empty.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                /**
                 * 点击删除表扬后，操作流程
                 */
                bpraiseDelAct();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        }, "", "是否确定撤消当前表扬", "确定");
    }
}
