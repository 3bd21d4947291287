/*
 * Builds the action menu for one square post as icon-and-label rows and sends each tap to an
 * ISquareViewNew callback. The constructor picks one pair of string and icon resource arrays from
 * four inputs: the admin flag, whether the current user's ccid matches the post's ccid, the post
 * status and square_type. Those arrays then set both the row count and what each row shows.
 * onBindViewHolder changes some labels to their toggled text based on the post's liked, collected
 * and toped flags and on school_type. It also attaches a click handler that matches the array
 * label, asks for confirmation through CommonDialogNew2 for some actions, calls the callback with
 * pos and the post, and then closes the popup through PopupWindowUtil2.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

/**
 * One adapter serves one post: CONTENTS is set only in the constructor, so a change of status or
 * ownership shows up only in a newly built adapter.
 */
public class SquaremenuRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, the inflater, label comparisons and the confirm dialogs.
     */
    private Context context;
    /**
     * The single post this menu acts on; its liked, collected and toped flags steer the labels at
     * bind time, and the same object is handed to every callback.
     */
    private SquareInfo squareInfo;
    /**
     * Menu labels in display order; this stays null when squareInfo was null, so getItemCount
     * returns 0 and no rows appear.
     */
    private String []CONTENTS;
    /**
     * Icons read at the same position as CONTENTS, so each img array is expected to line up entry
     * for entry with its name array.
     */
    TypedArray ICONS  ;
    /**
     * 1 selects the plain array variants; any other value selects the _1 variants.
     */
    private int square_type;
    /**
     * Used only to relabel the str_xwg_374 entry: 2 shows str_xwg_375, while 1 or any other value
     * keeps str_xwg_374.
     */
    private int school_type;
    private int user_role;
    private int user_type;
    /**
     * Receives every menu action; each call passes pos and squareInfo unchanged.
     */
    private ISquareViewNew showViewNew;
    /**
     * Chooses CONTENTS and ICONS once, and both stay null when squareInfo is null. Example: admin
     * is 0, the user's ccid equals the post's, status is 0 and square_type is 2, so the
     * regular-user owner branch picks square_class_name_2_1 and square_class_img_2_1.
     */
    public SquaremenuRecylerAdapter(Context context, int square_type, int school_type,SquareInfo squareInfo,ISquareViewNew showViewNew, int pos) {
        this.context = context;
        this.square_type = square_type;
        this.school_type = school_type;
        this.user_role = user_role;
        this.squareInfo = squareInfo;
        this.showViewNew = showViewNew;
        this.pos = pos;
        if (squareInfo != null){
            // An admin value above zero takes the admin branch; zero or negative is handled as a
            // regular user.
            int admin = XwgcApplication.getInstance().admin ;
            if (admin > 0){
                //管理员
                Clientuser clientuser = XwgUtils.getUserData();
                // Ownership test: the user's ccid string must equal the post's ccid turned into a
                // string by concatenation, so a post ccid of 42 becomes "42" and matches a user
                // ccid of "42".
                if (clientuser != null && !StringUtil.isEmpty(clientuser.getCcid()) && !StringUtil.isEmpty(""+squareInfo.getCcid())
                        && clientuser.getCcid().equals(""+squareInfo.getCcid())){
                    // Status 0, status -1 and any other status each get their own menu; -1 uses
                    // the _5 arrays whatever square_type is.
                    if (squareInfo.getStatus() == 0 ){
                        if (square_type == 1){
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_4);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_4);
                        }else{
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_4_1);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_4_1);
                        }
                    }else if (squareInfo.getStatus() == -1){
                        CONTENTS = context.getResources().getStringArray(R.array.square_class_name_5);
                        ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_5);
                    }else {
                        if (square_type == 1){
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_3);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_3);
                        }else{
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_3_1);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_3_1);
                        }
                    }
                }else{
                    // An admin viewing someone else's post gets the _6 arrays for every status.
                    if (square_type == 1){
                        CONTENTS = context.getResources().getStringArray(R.array.square_class_name_6);
                        ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_6);
                    }else{
                        CONTENTS = context.getResources().getStringArray(R.array.square_class_name_6_1);
                        ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_6_1);
                    }
                }
            }else {
                Clientuser clientuser = XwgUtils.getUserData();
                // Same ownership test as in the admin branch.
                if (clientuser != null && !StringUtil.isEmpty(clientuser.getCcid()) && !StringUtil.isEmpty(""+squareInfo.getCcid())
                        && clientuser.getCcid().equals(""+squareInfo.getCcid())){
                    if (squareInfo.getStatus() == 0 ){
                        if (square_type == 1){
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_2);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_2);
                        }else{
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_2_1);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_2_1);
                        }
                    }else if (squareInfo.getStatus() == -1){
                        CONTENTS = context.getResources().getStringArray(R.array.square_class_name_5);
                        ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_5);
                    }else {
                        if (square_type == 1){
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_1);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_1);
                        }else{
                            CONTENTS = context.getResources().getStringArray(R.array.square_class_name_1_1);
                            ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_1_1);
                        }
                    }
                }else {
                    // A regular user on someone else's post shares the _5 arrays with the status
                    // -1 case, for every status and square_type.
                    CONTENTS = context.getResources().getStringArray(R.array.square_class_name_5);
                    ICONS  = context.getResources().obtainTypedArray(R.array.square_class_img_5);
                }
            }
        }

    }
    /**
     * Passed as the first argument of every ISquareViewNew callback and read nowhere else.
     */
    private int pos;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater ignores the layout_ attributes on the row's root element,
        // so the RecyclerView's layout manager supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_square_menu,null);
        // Creates the nested ViewHolder declared below; inside this class that name shadows the
        // package-level ViewHolder class.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        try {
            // Labels from CONTENTS are written first and may then be overwritten below with toggle
            // text.
            if (viewHolder != null && CONTENTS != null && CONTENTS.length > 0){
                viewHolder.tv_menu.setText(CONTENTS[position]);
                if (squareInfo != null) {
                    // Matching compares against resolved string resources, so a menu array entry
                    // must hold exactly the text of str_xwg_365 or the other keys to be relabeled
                    // or handled.
                    if (CONTENTS[position].equals(context.getString(R.string.str_xwg_365))){
                        //点赞 0:未点赞 1:已点赞
                        if (squareInfo.getLiked()  == 1){
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_366));//取消点赞
                        }else{
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_365));//点赞
                        }
                    }
                    else if (CONTENTS[position].equals(context.getString(R.string.str_xwg_368))){
                        //收藏
                        if (squareInfo.getCollected()  == 1){
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_369));//取消收藏
                        }else{
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_368));//收藏
                        }
                    }
                    else if (CONTENTS[position].equals(context.getString(R.string.str_xwg_377))){
                        //toped 置顶：1 未置顶：0
                        if (squareInfo.getToped()  == 1){
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_379));//取消置顶
                        }else{
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_377));//置顶
                        }
                    }
                    else if (CONTENTS[position].equals(context.getString(R.string.str_xwg_374))){
                        // The str_xwg_374 row is relabeled by school_type alone; squareInfo's
                        // flags play no part here.
                        if (school_type == 1){
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_374));
                        }else if (school_type == 2){
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_375));
                        }else{
                            viewHolder.tv_menu.setText(context.getString(R.string.str_xwg_374));
                        }
                    }
                }

            }
            if (viewHolder != null && ICONS != null && ICONS.length() > 0){
                // The icon comes from the same index as the label, so label and icon stay paired
                // only while both arrays keep the same order.
                Drawable drawable = ICONS.getDrawable(position);
                viewHolder.iv_menu.setImageDrawable(drawable);
            }
            // A new listener replaces the old one on every bind and captures this bind's position.
            // After whichever branch runs, or none, the handler closes the popup through
            // PopupWindowUtil2; any confirm dialog is shown before that call.
            viewHolder.layout_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dispatch uses the label stored in CONTENTS, not the text on screen. A like
                    // row shown as str_xwg_366 because liked is 1 still holds str_xwg_365, so it
                    // takes the first branch, which calls clickPraise just as the str_xwg_366
                    // branch would.
                    String content = CONTENTS[position];
                    if (content.equals(context.getString(R.string.str_xwg_365))){
                        //点赞
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickPraise(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_366))){
                        //取消点赞
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickPraise(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_367))){
                        //分享
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickShare(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_368))){
                        //收藏
                        if (showViewNew != null && squareInfo != null ) {
                            // The dialog text follows the current collected flag: 1 asks to cancel
                            // the collect, anything else asks to collect. Confirming calls
                            // clickSave in either case.
                            String content_text = "";
                            if(squareInfo != null && squareInfo.getCollected() == 1){
                                content_text = "您确定取消收藏吗?";
                            }else {
                                content_text = "您确定收藏吗?";
                            }
                            // The callback runs only on confirm; the null checks ran before the
                            // dialog was built, so the listener uses showViewNew directly.
                            new CommonDialogNew2.Builder(context).setContent(content_text).setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickSave(pos,squareInfo);
                                        }
                                    }).create().show();
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_369))){
                        //取消收藏
                        if (showViewNew != null && squareInfo != null ) {
                            String content_text = "";
                            if(squareInfo != null && squareInfo.getCollected() == 1){
                                content_text = "您确定取消收藏吗?";
                            }else {
                                content_text = "您确定收藏吗?";
                            }
                            new CommonDialogNew2.Builder(context).setContent(content_text).setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickSave(pos,squareInfo);
                                        }
                                    }).create().show();
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_370))){
                        //评论
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickComment(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_371))){
                        //修改
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickUpdate(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_372))){
                        //撤回
                        new CommonDialogNew2.Builder(context)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For recall, resend and hide, the null checks sit inside
                                        // the confirm listener, so the dialog appears even when
                                        // showViewNew or squareInfo is null, and touching outside
                                        // it does not dismiss it.
                                        if (showViewNew != null && squareInfo != null ) {
                                            showViewNew.clickRecall(pos,squareInfo);
                                        }
                                    }
                                }).setContent("您确定撤回吗？").setOutTouchDismiss(false)
                                .create().show();
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_373))){
                        //重新发布
                        new CommonDialogNew2.Builder(context)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (showViewNew != null && squareInfo != null ) {
                                            showViewNew.clickResend(pos,squareInfo);
                                        }
                                    }
                                }).setContent("您确定重新发布吗？").setOutTouchDismiss(false)
                                .create().show();
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_374))){
                        if (showViewNew != null && squareInfo != null ) {
                            // Both the str_xwg_374 and str_xwg_375 labels lead to clickForword.
                            showViewNew.clickForword(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_375))){
                        if (showViewNew != null && squareInfo != null ) {
                            showViewNew.clickForword(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_376))){
                        //删除
                        if (showViewNew != null && squareInfo != null ) {
                            // Deletion needs a confirm; the dialog is built only when showViewNew
                            // and squareInfo are present.
                            String content_text = "您确定删除吗?";
                            new CommonDialogNew2.Builder(context).setContent(content_text).setIsCouple(true)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showViewNew.clickDelete(pos,squareInfo);
                                        }
                                    }).create().show();
                        }

                    }
                    else if (content.equals(context.getString(R.string.str_xwg_377))){
                        //置顶
                        if (showViewNew != null && squareInfo != null ) {
                            // The row still holds str_xwg_377 after being relabeled to
                            // str_xwg_379, so both the pin and unpin states reach clickTop, which
                            // decides the direction.
                            showViewNew.clickTop(pos,squareInfo);
                        }
                    }
                    else if (content.equals(context.getString(R.string.str_xwg_378))){
                        //屏蔽
                        new CommonDialogNew2.Builder(context)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (showViewNew != null && squareInfo != null ) {
                                            showViewNew.clickHidden(pos,squareInfo);
                                        }
                                    }
                                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false)
                                .create().show();
                    }
                    //消失
                    PopupWindowUtil2.getInstance().dismissPopuWindow();
                }
            });

        }catch (Exception e){
            // Any exception during binding, such as an index past an array's end, is only printed;
            // the row keeps whatever was set before the throw, possibly without a click listener.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the CONTENTS length, or 0 when it is null or empty; ICONS is not
        // consulted.
        return CONTENTS != null && CONTENTS.length > 0 ? CONTENTS.length : 0;
    }

    /**
     * Holds the three views of item_square_menu, found once per created row so that binding does
     * no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout_menu;
        public ImageView iv_menu;
        public TextView tv_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_menu = (LinearLayout)itemView.findViewById(R.id.layout_menu);
            iv_menu = (ImageView)itemView.findViewById(R.id.iv_menu);
            tv_menu = (TextView)itemView.findViewById(R.id.tv_menu);

        }
    }
}
