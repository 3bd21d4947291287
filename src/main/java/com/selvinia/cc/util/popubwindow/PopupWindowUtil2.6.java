package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;
import java.util.List;

public class PopupWindowUtil2 {


    /**
     * 显示联系人列表
     *
     * @param showParent
     */
    public void showContactListPop(final Context context, View showParent, final boolean isTeacher, final List<String> mlist) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_contact_list, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        if (isTeacher) {
            titleTv.setText(context.getString(R.string.str_xwg_190));
        } else {
            titleTv.setText(context.getString(R.string.str_xwg_191));
        }
        TextView mtv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView mtv2 = (TextView) view.findViewById(R.id.tv_2);

        // mlist is dereferenced here, so it must be non-null even though the click handler checks
        // it again.
        String mstr=String.format(context.getString(R.string.str_xwg_145_1),"" + mlist.size());
        int size=mlist.size();
        SpannableString msp = new SpannableString(mstr);
        // Colors from the third character up to but not including the last one. A formatted string
        // shorter than 3 characters gives a start past the end, and setSpan throws.
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),2, mstr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtv1.setText(msp);
		MyRecyclerView lv = (MyRecyclerView) view.findViewById(R.id.listview);
		AnnounceReceiptNameDataAdapter mAdapter = new AnnounceReceiptNameDataAdapter(context,mlist);
		
		// Names are laid out four per row.
		GridLayoutManager gm = new GridLayoutManager(context,4);
		lv.setLayoutManager(gm);
		lv.setAdapter(mAdapter);
        
       
         view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 dismissPopuWindow();
             }
         });
         mtv2.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 dismissPopuWindow();
                 
                 // The prefix is always appended, so the text passed on is never empty once the
                 // list has at least one name.
                 StringBuilder sb=new StringBuilder();
                 if(isTeacher){
                	 sb.append(context.getString(R.string.str_xwg_192));
                 }else{
                 	sb.append(context.getString(R.string.str_xwg_193));     
                 }
                 
                 // An empty list copies nothing; only the popup is closed.
                 if(mlist!=null && mlist.size()>0){
                   for(int i=0;i<mlist.size();i++){
                   	String name=mlist.get(i);
                   	// Joins names with "、" and no trailing separator, e.g. ["A","B","C"] gives
                   	// prefix + "A、B、C".
                   	if(i<mlist.size() -1){
                   		sb.append(name+"、");
                   	}else{
                   		sb.append(name);
                   	}
                   }
                   String source_member_name=sb.toString();
                   
                   if(!StringUtil.isEmpty(source_member_name)){
                   	XwgUtils.copyContactUser(context,source_member_name,isTeacher);
                   }
                 }
                 
             }
           });
    }


    /**
     * 显示弹窗
     *
     * @param context
     * @param showParent 跟随评论View
     * @param pop 显示内容View
     */
    public void showPopwindow(final Context context, View showParent, View pop) {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the default popup is
        // full width, as tall as its content, and slides in from the bottom.
        showPopwindow(context, showParent, pop, -1, -2, android.R.style.Animation_InputMethod, Gravity.BOTTOM);

    }

    /**
     * 设置弹窗属性，并显示
     *
     * @param context
     * @param showParent 跟随View
     * @param pop        显示内容View
     * @param width      popuWindow宽度
     * @param height     popuWindow高度
     * @param anm        popuWindow动画
     * @param pos_type   popuWindow显示位置（Gravity）
     */
    public void showPopwindow(final Context context, View showParent, View pop, int width, int height,
                              int anm, int pos_type) {
        initPopuWindow(context, pop, width, height);
        popuWindow.setAnimationStyle(anm);
        // With no anchor, the content view itself is passed to showAtLocation as the anchor.
        if (showParent == null) {
            showParent = pop;
        }
        popuWindow.showAtLocation(showParent, pos_type, 0, 0);
        // The context must be an Activity or this cast throws. This dims the whole host window to
        // 70% while the popup shows, and the dismiss listener sets it back to 1.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(params);
    }


    /**
     * 初始化popuwindow各属性
     */
    private void initPopuWindow(final Context context, View appView, int width, int height) {
        try {
            if (popuWindow == null) {
                popuWindow = new PopupWindow(appView, width, height);
                // One flag drives both focus and outside touch, so a window that closes on an
                // outside tap also takes key input and the back key.
                popuWindow.setFocusable(isOutsideTouchable);
                popuWindow.setOutsideTouchable(isOutsideTouchable);
                popuWindow.setWidth(width);
                popuWindow.setHeight(height);
                popuWindow.update();
                // A non-null background is what lets outside touches and the back key dismiss a
                // PopupWindow on older platform versions; the drawable itself shows nothing.
                popuWindow.setBackgroundDrawable(new BitmapDrawable());

                popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Restores the full opacity set by showPopwindow. The context must be an
                        // Activity, the same as in showPopwindow.
                        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) context).getWindow().setAttributes(params);
                        // Clearing the field on dismiss is what lets the next call build a new
                        // window; while it is non-null, initPopuWindow keeps the existing window
                        // and its old content view.
                        popuWindow = null;

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 消息提醒，提示操作取消、确认弹窗
     */
    public void showMsgOKCancelPop(final Context context, final View showParent, String msgcontent, String msgcancelBtn, String msgOKBtn, final OKListenter okListenter){
        // An empty reminder text hides the tip line, so this overload always shows the layout
        // without it.
        showMsgOKCancelPop( context,  showParent,  msgcontent,  msgcancelBtn,  msgOKBtn,  okListenter,"");
    }
    
    /**
     * 消息提醒，提示操作取消、确认弹窗
     */
    public void showMsgOKCancelPop(final Context context, final View showParent, String msgcontent, String msgcancelBtn, String msgOKBtn, final OKListenter okListenter,String msgremember){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView cancelDialog = (TextView) view.findViewById(R.id.dialog_cancel);
        // Empty button labels keep the texts defined in the layout.
        if (!StringUtil.isEmpty(msgcancelBtn)) {
            cancelDialog.setText(msgcancelBtn);
        }
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });

        final TextView tvcontent = (TextView) view.findViewById(R.id.content);
        if (!StringUtil.isEmpty(msgcontent)) {
            tvcontent.setText(msgcontent);
            // getLineCount() is still 0 before the text is laid out, so alignment is chosen after
            // layout: text over more than one line is left-aligned and a single line stays
            // centered.
            tvcontent.post(new Runnable() {
            	@Override
            	public void run() {
            		if(tvcontent.getLineCount()>1){
            			tvcontent.setGravity(Gravity.LEFT);
            		}else{
            			tvcontent.setGravity(Gravity.CENTER);
            		}
            	}
            });
        }
        
        TextView tipview = (TextView) view.findViewById(R.id.tip1);
        if (!StringUtil.isEmpty(msgremember)) {
        	tipview.setVisibility(View.VISIBLE);
            tipview.setText(msgremember);
        }else{
        	tipview.setVisibility(View.GONE);
        	// Without the tip line, a raw 100-pixel top padding (not dp) pushes the message down
        	// to fill the space.
        	tvcontent.setPadding(0, 100, 0, 0);
        }

        TextView tvOk = (TextView) view.findViewById(R.id.dialog_confirm);
        if (!StringUtil.isEmpty(msgOKBtn)) {
        	tvOk.setText(msgOKBtn);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener may open
                // another popup.
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });
    }
    
    /**
     * 显示更多菜单
     * @param context
     * @param showParent
     * @param click
     */
    public void showSquareMorePop(final Context context, final View showParent,View.OnClickListener click) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_square_more, null);
        initPopuWindow(view, false);
        view.measure(0, 0);

        int[] pos = calculatePopWindowPos(showParent, view);
        // Shifts the computed x 40 pixels toward the start. With TOP | START gravity, x and y are
        // offsets from the top-left corner.
        int _padingxx = pos[0] - 40;
        popuWindow.showAtLocation(showParent, Gravity.TOP | Gravity.START, _padingxx, pos[1]);
        
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        view.findViewById(R.id.tvPublish).setOnClickListener(click);
        view.findViewById(R.id.tvShare).setOnClickListener(click);
        view.findViewById(R.id.tvFollow).setOnClickListener(click);
        view.findViewById(R.id.tvSearch).setOnClickListener(click);
        view.findViewById(R.id.tvTips).setOnClickListener(click);
    }
    
    
    /**
     * 顶部精选内容查看
     */
    public void showSquareLinkCodePop3(final Context context, final View showParent,final SquareInfo squareInfo,int tYpe) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_cloud_square_link_code_3, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });

        TextView tvOk = (TextView) view.findViewById(R.id.dialog_confirm);
        View nolayout=view.findViewById(R.id.ll_context2);
        View yeslayout=view.findViewById(R.id.ll_context);
        TextView title=(TextView)view.findViewById(R.id.title);
        TextView tfsize=(TextView)view.findViewById(R.id.tfsize);
        TextView title2=(TextView)view.findViewById(R.id.title2);
        TextView tfsize2=(TextView)view.findViewById(R.id.tfsize2);
        
        TextView dateline=(TextView)view.findViewById(R.id.dateline);
        ImageView linkCode=(ImageView)view.findViewById(R.id.link_code);
        TextView sendName=(TextView)view.findViewById(R.id.sender_name);
        TextView typetv=(TextView)view.findViewById(R.id.type);
        TextView fromtv=(TextView)view.findViewById(R.id.from_sender_name);
        TextView dateline2=(TextView)view.findViewById(R.id.dateline2);
        TextView tvtotal=(TextView)view.findViewById(R.id.total);
        
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // With no squareInfo the popup still shows, with the layout's default texts.
        if (squareInfo != null) {
            // Empty values leave the layout's default text in place instead of clearing it.
            if (!StringUtil.isEmpty(squareInfo.getTitle())) {
            	title.setText(squareInfo.getTitle());
            	title2.setText(squareInfo.getTitle());
            }
            // A size of zero or less leaves the size fields as they are in the layout.
            if (squareInfo.getFilesize() > 0) {
                 String size = XwgUtils.getExpireStr(squareInfo.getFilesize());
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if(!StringUtil.isEmpty(squareInfo.getRealname())){
            	sendName.setText(squareInfo.getRealname());
            }
            StringBuffer sb=new StringBuffer();
            sb.append(context.getString(R.string.str_space_605));
            SpannableString msp = new SpannableString(sb.toString());
            // Colors characters 2 to 5 of the resource string, so that string must be at least 6
            // characters long or setSpan throws.
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromtv.setText(msp);
        }
    }
    
    
    /**
     * 广场内容操作弹窗
    */
    public void showSquarePop2(final int postion, final Context context, final View showParent, final SquareInfo info, final ISquareViewNew showViewNew) {
        LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_square_detail_2, null);
        initPopuWindow(view, false);
        view.measure(0, 0);

		int[] pos = calculatePopWindowPos(showParent,view);
		// The same placement as the more menu, but shifted only 20 pixels.
		int _padingxx = pos[0] - 20;
		popuWindow.showAtLocation(showParent, Gravity.TOP | Gravity.START,_padingxx, pos[1]);
		
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final TextView tvFollow=(TextView)view.findViewById(R.id.tvFollow);
        ((TextView) view.findViewById(R.id.tvRecommond)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickRecommand(postion, info);
                }
            }
        });
        
        LinearLayout layoutHidden=(LinearLayout)view.findViewById(R.id.layout_hidden);
        LinearLayout layoutDel=(LinearLayout)view.findViewById(R.id.layout_delete_comment);
        //判断是否本人：本人显示删除，并按状态显示撤回、修改或重新发布；非本人都不显示
        Clientuser cu=XwgUtils.getUserData();
        // info is dereferenced here and again for the like and save labels, so it must be non-null
        // despite the null checks inside the click handlers. Ownership is a string compare of the
        // two ccids.
        if(cu !=null && !StringUtil.isEmpty(cu.getCcid()) && !StringUtil.isEmpty(info.getCcid()+"") && cu.getCcid().equals(info.getCcid()+"")){
        	//本人
        	view.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
        	
        	int status = info.getStatus();
        	// Status 0 offers only resend; any other status offers recall and update.
        	if(status ==0){
        		
        		view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
        		view.findViewById(R.id.layout_update).setVisibility(View.GONE);
        		view.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
        		
        	}else{
        		view.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
        		view.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
        		view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
        	}
        	
        	
        }else{
        	view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        	view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
        	view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
        }
        
        layoutHidden.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
                // The popup is closed before the confirmation dialog opens. The hide action runs
                // only after the user confirms.
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						if(showViewNew !=null && info !=null){
                                showViewNew.clickHidden(postion, info);
                        }
                    }
                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false).create().show();
            }
        });
        
        ((TextView) view.findViewById(R.id.tvPublic)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickPublic(postion, info);
                }
            }
        });
        
        tvFollow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickFollow(postion, info);
                }
            }
        });
        
        
        TextView tvPraise= (TextView)view.findViewById(R.id.tvPraise);
        // 1 means already liked, so the same item toggles the like off; any other value offers to
        // like.
        if(info.getLiked() ==1){
        	 tvPraise.setText("取消赞");
        }else{
        	 tvPraise.setText("点赞");
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickPraise(postion, info);
                }
            }
        });
        
        view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickComment(postion, info);
                }
            }
        });
        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
					
					// Delete goes through a confirmation dialog; clickDelete runs only from its
					// confirm button.
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showViewNew.clickDelete(postion, info);

                        }
                    }).create().show();
            		
                    
                }
            }
        });
        
        
        
        TextView tvSave=(TextView)view.findViewById(R.id.tvSave);
        if(info.getCollected() ==1){
        	tvSave.setText("取消收藏");
        }else{
        	tvSave.setText("收藏");
        }
        
        view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
					
					String msg="";
					// The message is picked when the item is clicked, from the collected state at
					// that moment: 1 asks to cancel the save, any other value asks to save.
					if(info !=null && info.getCollected() ==1){
                        	//收藏状态
                        msg="您确定取消收藏吗?";
                    }else{
                       	msg="您确定收藏吗?";
                    }
					
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent(msg).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showViewNew.clickSave(postion, info);

                        }
                    }).create().show();
            		
                    
                }
            }
        });
 
        
        view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickShare(postion, info);
                }
            }
        });


        view.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                // The confirmation cannot be dismissed by an outside tap, so recall happens only
                // through an explicit confirm.
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(showViewNew !=null && info !=null){
                                showViewNew.clickRecall(postion, info);
                        }
                    }
                }).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();




            }
        });

        view.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                // As with recall, resend needs an explicit confirm and ignores outside taps.
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(showViewNew !=null && info !=null){
                                showViewNew.clickResend(postion, info);
                        }
                    }
                }).setContent("您确定重新发布吗？").setOutTouchDismiss(false).create().show();

            }
        });
		layoutDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickDeleteComment(postion, info);
                }
            }
        });
    }

    /**
     * One window shared by every show method of this instance; it is null when nothing is showing.
     */
    public PopupWindow popuWindow = null;
    private int type = 0;
    private boolean isOutsideTouchable = true;
}
