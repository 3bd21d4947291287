package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.listener.PanLongClickMenuListener;
import com.selvinia.cc.ui.videofiles_new.IVideoFolderViewNew;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Builds and shows the app's menu popups. Each show method replaces popuWindow and dereferences it
 * right after initPopuWindow, so that call must leave it non-null.
 */
public class PopupWindowUtil2 {

	/**
	 * Only initAnnounceReceiptView and initPanLongClickMenuView assign this. Each stores the
	 * argument before its null check, so it can be set to null.
	 */
	Context context;

	public PopupWindow popuWindow = null;

	/**
	 * @param context
	 * @param view
	 * @param iMoreView
	 * @param albumType 1-照片,2-视频,3-专辑,4-荣誉,5-外链
	 * @param layoutType 控制各切换项及科目排序的显示
	 */
	public void showWorkPop4(final Context context, View view,
			final IMoreView iMoreView, int albumType,int layoutType) {

		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		View inflate = mInflater.inflate(R.layout.pop_work_detail_5, null);
		initPopuWindow(inflate, false);
		// A 0 spec is UNSPECIFIED with size 0, so this measures the content's natural size. The
		// view is not attached yet, so without this its measured size stays 0.
		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		int xoff = positions[0];
		int yoff = positions[1];
		// Shifts the popup 20px further toward the start edge than the computed position.
		xoff -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		inflate.findViewById(R.id.tvMark).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickMark();
						}
					}
				});
		inflate.findViewById(R.id.tvMarkClear).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickMarkClear();
						}
					}
				});
		inflate.findViewById(R.id.tvTips).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickTips();
						}
					}
				});
		inflate.findViewById(R.id.tvSearch).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSearch();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch2();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch3();
						}
					}
				});
		inflate.findViewById(R.id.tvSubjectSort).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSubjectSort();
						}
					}
				});

		LinearLayout layout_switch = (LinearLayout) inflate
				.findViewById(R.id.layout_switch);
		LinearLayout layout_mark = (LinearLayout) inflate
				.findViewById(R.id.layout_mark);

		LinearLayout layout_switch_1 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_1);
		LinearLayout layout_switch_2 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_2);
		LinearLayout layout_switch_3 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_3);

		TextView tvSearch = (TextView) inflate.findViewById(R.id.tvSearch);
		TextView tvSwtich = (TextView) inflate.findViewById(R.id.tvSwtich);
		LinearLayout layout_subject_sort = (LinearLayout) inflate.findViewById(R.id.layout_subject_sort);

		// This must run before the albumType switch. Album types 3 and 4 then hide layout_switch_2
		// whatever layoutType chose. Any layoutType other than 1–3, including the 0 sent by the
		// short overload, shows all three switches and hides subject sort.
		switch(layoutType) {
		default://显示全部
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 1:
			layout_switch_1.setVisibility(View.GONE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 2:
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.GONE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 3:
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.GONE);
			layout_subject_sort.setVisibility(View.VISIBLE);
			break;
		}
	
		// Types 1, 2 and 5 force layout_switch visible. Types 3 and 4 leave it as inflated. An
		// unknown type leaves the search label and layout_mark as inflated.
		switch (albumType) {
		case 1:
			tvSearch.setText("搜索照片");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 2:
			tvSearch.setText("搜索视频");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 3:
			tvSearch.setText("搜索专辑");
			layout_switch_2.setVisibility(View.GONE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 4:
			tvSearch.setText("搜索荣誉");
			layout_switch_2.setVisibility(View.GONE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 5:
			tvSearch.setText("搜索外链");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 图片详情-菜单面板
	 */
	public void showImageDetailMorePop(final Context context, View v,
			PhotoBean photoBean) {
		// Nothing is shown for a null bean.
		if (photoBean == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		View inflate = mInflater.inflate(R.layout.pop_photo_detail, null);
		// 构建PopuWindow
		initPopuWindow(inflate, true, false);
		inflate.measure(0, 0);
		// Aligns the popup's right edge 10px inside the anchor's right edge. With a 300px popup
		// and a 100px anchor, offsetX = -300 + 100 - 10 = -210. The popup then spans
		// anchor.left-210 to anchor.left+90.
		int w = -inflate.getMeasuredWidth();
		int offsetX = w + v.getWidth() - 10;
		popuWindow.showAsDropDown(v, offsetX, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvSize = (TextView) inflate.findViewById(R.id.tvSize);
		TextView tvTag = (TextView) inflate.findViewById(R.id.tvTag);
		TextView tvMark = (TextView) inflate.findViewById(R.id.tvMark);
		TextView tvTime = (TextView) inflate.findViewById(R.id.tvTime);
		TextView tvTime2 = (TextView) inflate.findViewById(R.id.tvTime2);
		TextView tvTimestamp = (TextView) inflate.findViewById(R.id.tvTimestamp);
		TextView tvFileName = (TextView) inflate.findViewById(R.id.tvFileName);
		TextView tvCreateName = (TextView) inflate.findViewById(R.id.tvCreateName);
		TextView tvMe = (TextView) inflate.findViewById(R.id.tvMe);
		
		// Empty values are written as "" so the layout's placeholder text is never shown.
		if (!StringUtil.isEmpty(photoBean.getTitle())) {
			tvFileName.setText(photoBean.getTitle());
		} else {
			tvFileName.setText("");
		}
		if (!StringUtil.isEmpty(photoBean.getRealname())) {
			tvCreateName.setText(photoBean.getRealname());
		} else {
			tvCreateName.setText("");
		}
		// 照片大小
		tvSize.setText(String.format(
				context.getString(R.string.str_space_40), XwgUtils
						.getExpireStr(Long.parseLong(photoBean.getFilesize()))));
		// 照片tag
		if (!StringUtil.isEmpty(photoBean.getTag_name())) {
			String desc = String.format(
					context.getString(R.string.str_space_41),
					photoBean.getTag_name());
			// The replacement runs on the whole formatted string, so commas in the template are
			// spaced too. For example, "a,b" becomes "a  b".
			tvTag.setText(desc.replace(",", "  "));
			tvTag.setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
		} else {
			tvTag.setVisibility(View.GONE);
			inflate.findViewById(R.id.layout_tag).setVisibility(View.GONE);
		}
		// 是否标星
		if (photoBean.getStar() == 1) {
			tvMark.setText(String.format(context.getString(R.string.str_space_42),"已标星"));
		} else {
			tvMark.setText(String.format(context.getString(R.string.str_space_42),"未标星"));
		}
		//有Me标签
		if (photoBean.getIsme() == 1) {
			tvMe.setText("有");
		} else {
			tvMe.setText("无");
		}
		//多媒体时长
		if(!StringUtil.isEmpty(photoBean.getMediatime_txt())) {
		   tvTimestamp.setText(photoBean.getMediatime_txt());
		}
		
		// Stored in seconds. The 1000L forces long arithmetic, because 3,000,000 s already gives
		// 3,000,000,000 ms, past int's 2,147,483,647. Values of 0 or less leave the field as
		// inflated.
		if (photoBean.getCreat_at() > 0) {
			long timeInMillis = photoBean.getCreat_at() * 1000L;

			tvTime.setText(String.format(
					context.getString(R.string.str_space_43),
					DateUtil.getTimedateStr29(timeInMillis)));
		}
		// Uses the same format resource as the create time.
		if (photoBean.getModify_at() > 0) {
			long timeInMillis = photoBean.getModify_at() * 1000L;
			tvTime2.setText(String.format(
					context.getString(R.string.str_space_43),
					DateUtil.getTimedateStr29(timeInMillis)));
		}
	}

	/**
	 * 相册面板
	 */
	public void showMoreImageListMgrPop(final Context context, View view,
			View.OnClickListener onViewClickListener) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);

		// All items share one listener, which must tell them apart by view id.
		View inflate = mInflater.inflate(R.layout.pop_photo_more_menu, null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);

		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		int xoff = positions[0];
		int yoff = positions[1];
		// Together with the extra -20 passed below, the popup sits 40px toward the start edge and
		// 40px above the computed position.
		xoff -= 20;
		yoff -= 40;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff - 20, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		inflate.findViewById(R.id.tvMarkAll).setOnClickListener(
				onViewClickListener);
		// 全部取消标星
		inflate.findViewById(R.id.tvMarkAllClear).setOnClickListener(
				onViewClickListener);
		// 下载原图
		inflate.findViewById(R.id.tvDownload).setOnClickListener(
				onViewClickListener);
		// 移动照片
		inflate.findViewById(R.id.tvMove).setOnClickListener(
				onViewClickListener);
		// 修改多媒体时间戳
		inflate.findViewById(R.id.tvModifyTimestamp).setOnClickListener(
				onViewClickListener);
		// 删除
		inflate.findViewById(R.id.tvDelete).setOnClickListener(
				onViewClickListener);
		// 取消Me标签
		inflate.findViewById(R.id.tvMarkMeClear).setOnClickListener(
				onViewClickListener);
		((TextView)inflate.findViewById(R.id.tvDownload)).setText("下载原图");
		((TextView)inflate.findViewById(R.id.tvMove)).setText("移动照片");
		
		// Move, timestamp edit and delete are offered to teachers only. Download, the star items
		// and Me-clear stay for everyone.
		if (XwgUtils.isTeacher(context)) {
			inflate.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
		} else {
			inflate.findViewById(R.id.tvMove).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvDelete).setVisibility(View.GONE);
		}
	}

	/**
	 * 相册面板
	 */
	public void showAlbumMgrPop(final Context context, View view,
			View.OnClickListener onViewClickListener) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Same right-aligned drop-down as the photo detail menu: right edge 10px inside the
		// anchor's right edge.
		View inflate = mInflater.inflate(R.layout.pop_edit_album_new, null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);

		inflate.measure(0, 0);
		// 计算位置
		int w = -inflate.getMeasuredWidth();
		int offsetX = w + view.getWidth() - 10;
		// 显示
		popuWindow.showAsDropDown(view, offsetX, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 编辑相册资料
		inflate.findViewById(R.id.tvEditAlbum).setOnClickListener(
				onViewClickListener);

		// 删除相册
		inflate.findViewById(R.id.tvDelAlbum).setOnClickListener(
				onViewClickListener);

		// 添加照片
		inflate.findViewById(R.id.tvUpload).setOnClickListener(
				onViewClickListener);

		// 全选
		inflate.findViewById(R.id.tvSelect).setOnClickListener(
				onViewClickListener);

		// 幻灯片
		inflate.findViewById(R.id.tvShow).setOnClickListener(onViewClickListener);

		// 分享
		inflate.findViewById(R.id.tvShare).setOnClickListener(onViewClickListener);

		// 下载
		inflate.findViewById(R.id.tvDownload).setOnClickListener(onViewClickListener);
		// Only teachers may edit or delete an album; the other items are visible to all.
		if (XwgUtils.isTeacher(context)) {
			inflate.findViewById(R.id.tvEditAlbum).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvDelAlbum).setVisibility(View.VISIBLE);
		} else {
			inflate.findViewById(R.id.tvEditAlbum).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvDelAlbum).setVisibility(View.GONE);
		}
	}

	/**
	 * 视频文件夹子菜单面板
	 */
	public void showVideoPop2(final Context context, View view,
			final VideoDirBean netAlbumInfo,
			final IVideoFolderViewNew albumView, boolean isSelect,
			boolean isEdit) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Every handler dismisses first, so the popup closes even when albumView is null. Share
		// and download pass netAlbumInfo even when it is null. Delete, edit and upload return
		// early without it.
		View inflate = mInflater.inflate(R.layout.pop_video_folder_detail_3,
				null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);
		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		int xoff = positions[0];
		int yoff = positions[1];
		xoff -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView deleteView = (TextView) inflate
				.findViewById(R.id.tvDel);
		final TextView editView = (TextView) inflate.findViewById(R.id.tvEdit);
		final TextView uploadView = (TextView) inflate
				.findViewById(R.id.tvUpload);
		// Upload is not gated here; only delete and edit are teacher-only.
		if (XwgUtils.isTeacher(context)) {
			deleteView.setVisibility(View.VISIBLE);
			editView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
		}
			
		inflate.findViewById(R.id.tvShare).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null) {
							albumView.clickShare(netAlbumInfo);
						}
					}
				});
		
		inflate.findViewById(R.id.tvDownload).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView == null) {
							return;
						}
						
						if(albumView != null) {
							albumView.clickDownload(netAlbumInfo);
						}
					}
				});
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickDelete(netAlbumInfo);
			}
		});
		editView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickEdit(netAlbumInfo);
			}
		});

		uploadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickUpload(netAlbumInfo);
			}
		});
	}
	
	/**
	 * Bottom sheet for sending an announcement receipt. A null view makes the inflated layout its
	 * own anchor.
	 */
	public void initAnnounceReceiptView(final Context cxt, View view,final AnnounceReceiptListener listener) {
		this.context = cxt;
		
		if(cxt == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(cxt);
		View inflate = mInflater.inflate(R.layout.view_announce_receipt, null);
		//构建PopuWindow
		initPopuWindow(inflate, true);
		if(view == null) {
			view = inflate;
		} 
		// Gravity.BOTTOM with zero offsets pins the panel to the bottom edge.
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		XwgUtils.getUserCCID(cxt);
		//  webchat
		inflate.findViewById(R.id.send_webchat).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.sendAnnounceWebchat();
				}

			}
		});
		
		inflate.findViewById(R.id.send_sms).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.sendAnnounceSms();
				}

			}
		});
		
		inflate.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
			}
		});
	}
	
	
	/**
	 * pan is dereferenced without a check, so it must be non-null.
	 */
	public void initPanLongClickMenuView(final Context cxt, PanBeanNew pan,View view,final PanLongClickMenuListener listener) {
		this.context = cxt;
		
		if(cxt == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(cxt);
		View inflate = mInflater.inflate(R.layout.view_pan_menu, null);
		//构建PopuWindow
		initPopuWindow(inflate, true);
		// Without an anchor, the inflated layout is passed as its own anchor.
		if(view == null) {
			view = inflate;
		} 
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		TextView recyleText = (TextView) inflate.findViewById(R.id.recyle);
		
		// 回收站中的数据
		if (!StringUtil.isEmpty(pan.getSubject()) && pan.getSubject().equals("recycle")) {
			inflate.findViewById(R.id.copy).setVisibility(View.GONE);
			inflate.findViewById(R.id.move).setVisibility(View.GONE);
			inflate.findViewById(R.id.rename).setVisibility(View.GONE);
			inflate.findViewById(R.id.collect).setVisibility(View.GONE);
			// Recovery is shown only here. In the else branch it keeps its inflated visibility.
			inflate.findViewById(R.id.recovery).setVisibility(View.VISIBLE);
			recyleText.setText(cxt.getString(R.string.str_pan_remove));
		} else {
			// 复制
			if(!StringUtil.isEmpty(pan.getSubject()) && pan.getSubject().equals("collection")) {
				inflate.findViewById(R.id.copy).setVisibility(View.GONE);
			}else {
			   inflate.findViewById(R.id.copy).setVisibility(View.VISIBLE);
			}
			// 重命名
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				inflate.findViewById(R.id.rename).setVisibility(View.VISIBLE);
			} else {
				inflate.findViewById(R.id.rename).setVisibility(View.GONE);
			}
			// 移动
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				inflate.findViewById(R.id.move).setVisibility(View.VISIBLE);
			} else {
				inflate.findViewById(R.id.move).setVisibility(View.GONE);
			}
			// 删除显示
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				recyleText.setVisibility(View.VISIBLE);
				recyleText.setText(cxt.getString(R.string.str_pan_recycle_delete));
			} else {
				recyleText.setVisibility(View.GONE);
			}
			// 添加收藏
			// 是文件夹就不显示
			if (!StringUtil.isEmpty(pan.getFiletype()) && pan.getFiletype().equals("dir")) {
				inflate.findViewById(R.id.collect).setVisibility(View.GONE);
			} else {
				inflate.findViewById(R.id.collect).setVisibility(View.VISIBLE);
			}
		}
		
		// Listeners are attached to hidden items as well, so visibility alone decides what can be
		// tapped.
		inflate.findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.collect();
				}

			}
		});
		inflate.findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.copy();
				}

			}
		});
		inflate.findViewById(R.id.move).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.move();
				}

			}
		});
		inflate.findViewById(R.id.rename).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.rename();
				}

			}
		});
		inflate.findViewById(R.id.recyle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.recycleOrDelete();
				}

			}
		});
		inflate.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
			}
		});
		inflate.findViewById(R.id.recovery).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.recovery();
				}

			}
		});
	}

	public void showWorkPop4(Context context, View view,
			IMoreView iMoreView, int albumType) {
		// Passes 0 as layoutType, which the layout switch treats as its default: all switch rows
		// shown and subject sort hidden.
		showWorkPop4(context, view, iMoreView, albumType, 0);
	}
}
