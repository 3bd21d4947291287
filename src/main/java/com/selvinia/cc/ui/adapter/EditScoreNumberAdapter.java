package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * Grades contacts with a free-text score plus a comment. Edits are written back into listContact
 * in place. Matching listContactEdit entries, keyed by ccid, override what is shown.
 */
public class EditScoreNumberAdapter extends BaseAdapter {
	public List<Contactinfo> listContactEdit;
    public List<Contactinfo> listContact;
    int index = 0;
    DisplayImageOptions options;

    Context context;

    public EditScoreNumberAdapter(Context context, DisplayImageOptions options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return null == listContact ? 0 : listContact.size() > 0 ? listContact
                .size() : 0;
    }

	public synchronized void setData(List<Contactinfo> listContact) {
		this.listContact = listContact;
		notifyDataSetChanged();
	}
	public synchronized void setData(List<Contactinfo> listContact,List<Contactinfo> listContactEdit) {
		this.listContact = listContact;
		this.listContactEdit = listContactEdit;
		notifyDataSetChanged();
	}

    @Override
    public Contactinfo getItem(int i) {
        Contactinfo contactinfo = null;
        if (null != listContact && listContact.size() > 0) {
            contactinfo = listContact.get(i);
        }
        return contactinfo;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_edit_score_number, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            holder.tvStudentName = (TextView) convertView
                    .findViewById(R.id.tvStudentName);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.headImage);
            holder.score = (EditText) convertView
                    .findViewById(R.id.score);
            holder.comment = (EditText) convertView
                    .findViewById(R.id.comment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
			// The tags follow the recycled row's new position, because the watchers look up the
			// row through them.
			holder.score.setTag(position);
			holder.comment.setTag(position);
        }
        try {

            if(null != listContact && listContact.size() > 0) {
                final Contactinfo contactinfo = listContact.get(position);
                if (contactinfo != null) {
					// Watchers are attached before the values are shown. The setText calls below
					// therefore run them, copying any non-empty displayed score and comment into
					// listContact.
					setEditListener(holder,position,listContact.get(position));
                    String contactName = contactinfo.getName();
                    holder.tvStudentName.setText(contactName);
                    int type = contactinfo.getType();
                    if (type == 2) {
                        holder.tvStudentName.setTextColor(Color.parseColor("#119cd7"));
                    } else {
                        holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.DarkText));
                    }
                    // The letter header appears only when the first pinyin letter changes from the
                    // previous row, and row 0 always shows it.
                    if (position > 0) {
                        String lastChar = getNameFirstWord(position - 1);
                        String currentChar = getNameFirstWord(position);
                        if (lastChar.equals(currentChar)) {
                            holder.tvLetter.setVisibility(View.GONE);
                        } else {
                            holder.tvLetter.setVisibility(View.VISIBLE);
                            holder.tvLetter
                                    .setText(getNameFirstWord(position));
                        }
                    }else{
                        holder.tvLetter.setVisibility(View.VISIBLE);
                        holder.tvLetter
                                .setText(getNameFirstWord(position));
                    }
					showScoreCommentView(contactinfo,holder);
					// Applied after the defaults so saved edits override them. With duplicate
					// ccids, the last entry shown wins.
					showContactEditData(contactinfo,holder);//填过后回显的数据
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void showScoreCommentView(Contactinfo contactinfo,ViewHolder holder) {
        // "-1" is treated as no score and shown as an empty box.
        if(!StringUtil.isEmpty(contactinfo.c_score) && !contactinfo.c_score.equals("-1")){
            holder.score.setText(""+contactinfo.c_score);
        }else{
            holder.score.setText("");
        }

        if(!StringUtil.isEmpty(contactinfo.comment)){
            holder.comment.setText(contactinfo.comment);
        }else{
            holder.comment.setText("");
        }
    }

	private void showContactEditData(Contactinfo contactinfo,ViewHolder holder) {
		if(listContactEdit != null && listContactEdit.size() > 0){
			for(Contactinfo contactinfoEdit : listContactEdit){
				if(contactinfoEdit !=null && !StringUtil.isEmpty(contactinfoEdit.getCcid()) && contactinfoEdit.getCcid().equals(contactinfo.getCcid())){
					showScoreCommentView(contactinfoEdit,holder);
				}
			}
		}
	}

	private void setEditListener(final ViewHolder holder,int position, final Contactinfo contactInfo) {
		holder.score.setTag(position);
		holder.score.addTextChangedListener(new MyTextWatcher(holder) {
			@Override
			public void afterTextChanged(Editable s, ViewHolder holder) {
				if(contactInfo != null) {
					String score = holder.score.getText().toString();
					if (!StringUtil.isEmpty(score)) {
						// The tag is read at event time so a recycled view writes to the row it
						// currently shows.
						int index =(int) holder.score.getTag();
						Contactinfo contactinfo = listContact.get(index);
						// Both fields receive the raw typed text. Nothing here checks that it is
						// numeric.
						contactinfo.c_score = score;
						contactinfo.score = score;
						listContact.set(index,contactinfo);
					}
				}
			}
		});
		holder.comment.setTag(position);
		holder.comment.addTextChangedListener(new MyTextWatcher(holder) {
			@Override
			public void afterTextChanged(Editable s, ViewHolder holder) {
				String comment = holder.comment.getText().toString();
				// Empty text is ignored, so erasing a comment or score leaves the stored value
				// unchanged.
				if(!StringUtil.isEmpty(comment)) {
					int i =(int) holder.comment.getTag();
					Contactinfo contactinfoEdit = listContact.get(i);
					contactinfoEdit.comment = comment;
					listContact.set(i,contactinfoEdit);
				}
			}
		});

	}

    /**
     * Returns the first pinyin character, or "" when the contact or its pinyin is missing.
     */
    public String getNameFirstWord(int i) {
        Contactinfo c = getItem(i);
        if (null != c && !StringUtil.isEmpty(c.getPinyin())) {
            return c.getPinyin().substring(0, 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the first row whose pinyin starts with the section character, or -1. Any exception
     * ends the scan with the result found so far.
     */
    public int getPositionForSection(int section) {
        int index = -1;
        try {
            if (null != listContact && listContact.size() > 0) {
                for (int i = 0; i < getCount(); i++) {
                    if (!StringUtil.isEmpty(listContact.get(i).getPinyin()) && listContact.get(i).getPinyin().charAt(0) == section) {
                        index = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvStudentName;
        ImageView headImage;
		EditText score;
		EditText comment;
    }

	/**
	 * Passes along the holder it was built with so each callback reads the views of its own row.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			super();
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s,mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);
	}
}
