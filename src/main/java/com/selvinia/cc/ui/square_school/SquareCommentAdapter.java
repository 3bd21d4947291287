/*
 * Binds a post's comments to rows showing author, time and text, with a nested ListView of replies
 * driven by SquareCommentChildAdapter. A long press opens a popup with reply, cancel and delete
 * actions. Reply launches CommentActivity aimed at that comment; delete asks for confirmation and
 * then asks the server to remove it. After a successful delete, the adapter drops the comment from
 * its list, writes the list and its size back into the SquareInfo, and notifies
 * SquareSchoolUserSubject.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class SquareCommentAdapter extends BaseAdapter{
	Context context;
	/**
	 * List backing the rows; it may be null. After a delete it is also handed to squareInfo as its
	 * comment list.
	 */
	ArrayList<CommentBean> child;
	private ICommentViewNew iCommentViewNew;
	private int squarePosition;
	private int activty_type;
	private SquareInfo squareInfo;
	String id_2;
    public SquareCommentAdapter(Context context, ArrayList<CommentBean> child, String id_2, int squarePosition,int activty_type,SquareInfo squareInfo) {
        this.context = context;
        this.child = child;
        this.id_2 = id_2;
        this.squarePosition = squarePosition;
        this.activty_type = activty_type;
        this.squareInfo = squareInfo;
    }
	/**
	 * Leaves the list null, so getCount returns 0 until setDataList supplies one.
	 */
	public SquareCommentAdapter(Activity context) {
		this.context=context;
	}
    /**
     * Replaces the list reference only; rows refresh once notifyDataSetChanged is called.
     */
    public void setDataList(ArrayList<CommentBean> child){
		this.child =child;
	}
	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is not asked for any position.
		if(child ==null||child.size()<=0)return 0;
		return child.size();
	}

	@Override
	public CommentBean getItem(int arg0) {
		if(child ==null||child.size()<=0)return null;
		return child.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder stored
		// in the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_square_comment, null);
			holder = new ViewHolder();
			holder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
            holder.comment_content = (EmojiconTextView) convertView
					.findViewById(R.id.comment_content);
            holder.at_comment_name = (TextView) convertView
                    .findViewById(R.id.at_comment_name);
            holder.at_layout = convertView.findViewById(R.id.at_layout);
            holder.at_comment_time = (TextView) convertView
                    .findViewById(R.id.at_comment_time);
			holder.listview_comment=(ListView)convertView.findViewById(R.id.listview_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentBean bean = child.get(position);
		// Rows with an author name show the plain fields and hide at_layout. Otherwise at_layout
		// is shown and the plain fields are blanked, so a recycled row keeps no old text.
		if(!TextUtils.isEmpty(bean.getRealname())){
            holder.at_layout.setVisibility(View.GONE);
            // This branch formats the time through DateUtil, while the at_layout branch shows the
            // raw pubtime_txt.
            holder.comment_time.setText(DateUtil.getTimeStr(bean.getPubtime_txt()));
            holder.comment_name.setText(bean.getRealname()+"：");
            holder.comment_content.setText(bean.getContent());
        }else{
            holder.at_layout.setVisibility(View.VISIBLE);
            holder.at_comment_name.setText(bean.getRealname());
            holder.at_comment_time.setText(bean.getPubtime_txt());
            holder.comment_time.setText("");
            holder.comment_name.setText("");
            holder.comment_content.setText(bean.getContent());
        }

		// A fresh child adapter is built on every bind, carrying the parent comment and the post's
		// position, type and info. Rows without replies hide the nested list, which matters when a
		// row is recycled.
		if(bean!=null&&bean.getChild()!=null&&bean.getChild().size()>0){
			SquareCommentChildAdapter squareCommentChildAdapter=new SquareCommentChildAdapter(context,bean.getChild(),bean.getSid(),bean.get_id(),squarePosition,activty_type,squareInfo,bean);
			holder.listview_comment.setAdapter(squareCommentChildAdapter);
			holder.listview_comment.setVisibility(View.VISIBLE);
		}else{
			holder.listview_comment.setVisibility(View.GONE);
		}

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Captured here because the response callback below names its parameter bean,
				// which shadows the comment bean.
				final CommentBean info = child.get(position);
				View view = LayoutInflater.from(context).inflate(R.layout.alert_view_comment, null);
				view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						Intent i =new Intent(context,CommentActivity.class);
						i.putExtra("operateType","2");
						// Both id and square_item_id carry the comment's _id, and comment_type 1
						// replaces the default 0. position and activity_type let CommentActivity
						// refresh the right post.
						i.putExtra("id",bean.get_id());
						i.putExtra("square_item_id",bean.get_id());
						i.putExtra("position",squarePosition);
						i.putExtra("activity_type",activty_type);
						i.putExtra("comment_type",1);

						i.putExtra("square_info",squareInfo);
						context.startActivity(i);
					}
				});
				view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().dismissPopuWindow();
					}
				});
				view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						// The confirm dialog cannot be dismissed by touching outside it; only its
						// confirm listener sends the delete.
						new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends the user id, the post's oid as a string, the comment's _id
								// and a fixed 0.
								QGHttpRequest.getInstance().bcommentRemove(context, XwgUtils.getUserUUID(context),squareInfo.getOid()+"", bean._id, 0, new QGHttpHandler<StatusBean>(context) {
									@Override
									public void onNetWorkTimeOut() {
										Utils.showToast(context,"网络连接超时，请重试");
									}
									@Override
									public void onNetWorkFailure() {
										Utils.showToast(context,"网络连接失败，请检查您的网络设置");
									}

									@Override
									public void onGetDataSuccess(final StatusBean bean) {
										if (bean!=null){
											if(bean!=null&&bean.getStatus()==1){
												Utils.showToast(context,"删除成功");
												// Example: with three comments, removing one leaves
												// two, so the comment count below is set to 2 from
												// the list size rather than decremented.
												child.remove(info);
												// squareInfo is updated only when it already holds a
												// comment list; clickItem then tells observers about
												// the changed post.
												if(squareInfo!=null){
													if(squareInfo.getComment_list()!=null){
														squareInfo.setComment_list(child);
														squareInfo.setComment(squareInfo.getComment_list().size());
														SquareSchoolUserSubject.getInstance().clickItem(activty_type, squarePosition,squareInfo);
													}
												}
											}else if(!StringUtil.isEmpty(bean.getMessage())){
												DialogNewActivity.actionStart(context, bean.getMessage());
											}else{
												DialogNewActivity.actionStart(context, "删除失败");
											}
										}
									}
								});
							}
						}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
					}
				});
				// The popup is anchored on the comment text. Returning true consumes the long
				// press, so no click follows it.
				PopupWindowUtil2.getInstance().showPopwindow(context, holder.comment_content,view);
				return true;
			}
		});

				 return convertView;
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView comment_name,comment_time,at_comment_name,at_comment_time;
		EmojiconTextView comment_content;
        ListView listview_comment;
		View at_layout;
	}

}
