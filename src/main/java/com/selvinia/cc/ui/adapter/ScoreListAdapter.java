/*
 * Lists exam records as rows with a head picture, title, person's name, organisation name and exam
 * date. Users who are not teachers also see the subject and a score. Rows are bound through a view
 * holder kept in each row's tag. The list is filled with setData, addDataList or addScoreBean and
 * edited with removeScore or clearDataList. setData, removeScore and addScoreBean refresh the view
 * themselves, while addDataList and clearDataList leave notifyDataSetChanged to the caller.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 * 
 * 
 */
public class ScoreListAdapter extends BaseAdapter
{
    Context              context;
    /**
     * This may be null, and counting and binding treat null as empty. setData stores the caller's
     * list itself, not a copy.
     */
    List<ScoreBean>      listScore;
    // 设置图片的相关参数
    DisplayImageOptions  options;
    
    public ScoreListAdapter(Context context)
    {
        super();
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }
    
    public void addDataList(List<ScoreBean> list)
    {
        if (listScore == null)
        {
            listScore = new ArrayList<ScoreBean>();
        }
        listScore.addAll(list);
    }
    
    public void setData(List<ScoreBean> listData)
    {
        listScore = listData;
        notifyDataSetChanged();
    }
    
    public void clearDataList()
    {
        if (listScore != null)
        {
            // The list object is kept and only emptied, so later adds reuse it.
            listScore.clear();
        }
    }
    
    public void removeScore(ScoreBean bean)
    {
        if (listScore != null && listScore.size() > 0)
        {
            // Matches the first row with a non-empty sId equal to bean's.
            for (ScoreBean score : listScore)
            {
                if (score != null
                        && !StringUtil.isEmpty(score.getsId())
                        && score.getsId().equals(bean.getsId()))
                {
                    listScore.remove(score);
                    // Leaving the for-each loop right after remove avoids the
                    // ConcurrentModificationException its iterator would throw on the next step.
                    break;
                }
            }
            // The refresh runs even when nothing matched.
            this.notifyDataSetChanged();
        }
    }
    
    public void addScoreBean(ScoreBean scoreBean)
    {
        if (listScore == null)
        {
            listScore = new ArrayList<ScoreBean>();
        }
        // New scores go on top, at index 0.
        listScore.add(0, scoreBean);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return listScore != null && listScore.size() > 0 ? listScore.size()
                : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return listScore != null && listScore.size() > 0 ? listScore.get(position)
                : null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The layout is inflated and its views are looked up only for new rows. Recycled rows
            // get the holder back from the tag.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_examlist, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subject = (TextView) convertView.findViewById(R.id.subject);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.examtime = (TextView) convertView
                    .findViewById(R.id.examtime);
            holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            holder.orgnameorscore = (TextView) convertView
                    .findViewById(R.id.orgnameorscore);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listScore != null && listScore.size() > 0)
        {
            ScoreBean bean = listScore.get(position);
            if (bean != null)
            {
                // The head image URL is built from the record's ccid with size argument 128. It is
                // shown with the round default-head options.
                ImageUtil.displayImageHead(context,
                        ImageUtil.getQiniuHeadUrl(bean.getCcid(),
                                128), holder.head,
                        options);
                holder.title.setText(bean.getTitle());
                holder.name.setText(bean.getRealname());
                holder.orgname.setText(bean.getOrgname());
                if (bean.getExamtime() > 0)
                {
                    // Exam time is stored in seconds and converted to milliseconds. The 1000L
                    // factor makes the multiplication run in long, so 1,500,000,000 seconds
                    // becomes 1,500,000,000,000 ms without passing the int range.
                    long time = bean.getExamtime() * 1000L;
                    holder.examtime.setText(DateUtil
                            .showTimeSimpleFormatYmd(time));
                }
                else
                {
                    // Zero or negative times clear the text, so a recycled row shows no old date.
                    holder.examtime.setText("");
                }
                // Only non-teachers see the subject and score. For teachers both views are set to
                // GONE.
                if (!XwgUtils.isTeacher(context))
                {
                    holder.subject.setText(bean.getSubject());
                    holder.subject.setVisibility(View.VISIBLE);
                    String score = bean.getScoreselfasstudent();
                    if (!TextUtils.isEmpty(score))
                    {
                        holder.orgnameorscore.setVisibility(View.VISIBLE);
                        // The exact score text -1分 is shown as 缺考, and any other non-empty score
                        // string is shown as given.
                        if (!score.equals("-1分"))
                        {
                            holder.orgnameorscore.setText(score);
                        }
                        else
                        {
                            holder.orgnameorscore.setText("缺考");
                        }
                    }
                    else
                    {
                        holder.orgnameorscore.setText("");
                        // INVISIBLE keeps the score's space in the row while showing nothing.
                        holder.orgnameorscore.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    holder.orgnameorscore.setText("");
                    holder.subject.setVisibility(View.GONE);
                    holder.orgnameorscore.setVisibility(View.GONE);
                }
                
            }
        }
        return convertView;
    }
    
    class ViewHolder
    {
        TextView  title;
        TextView  name;
        TextView  subject;
        TextView  examtime;
        TextView  orgname;
        TextView  orgnameorscore;
        ImageView head;
    }
}
