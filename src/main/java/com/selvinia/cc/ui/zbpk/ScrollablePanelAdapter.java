/*
 * Fills a two-axis scrollable timetable grid for a PanelAdapter. Cell (0,0) shows a title, row 0
 * shows column headers from lieInfos, column 0 shows row headers from hangInfos, and the remaining
 * cells show contentList entries. Rows whose numbers are listed in divideRawNumbs are blank
 * divider rows, and getRelativeRowNum subtracts the dividers above a row so that hangInfos and
 * contentList, which hold no divider entries, are indexed correctly. Callers set the lists and
 * sizes before the panel asks for counts or views. Course cells get a background color from the
 * kebiao_colors array, chosen by subject keyword for students or by order of first appearance for
 * teachers, and map_colors remembers each course's color so a click reports the same color.
 */
package com.selvinia.cc.ui.zbpk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollablePanelAdapter extends PanelAdapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; TYPE_HANG_SPECIAL marks divider rows.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LIE = 1;
    private static final int TYPE_HANG_DEFAULT = 2;
    private static final int TYPE_HANG_SPECIAL = 3;
    private static final int TYPE_CONTENT_DEFAULT = 4;
    private static final int TYPE_CONTENT_SPECIAL = 5;

    /**
     * Column headers, one per grid column after column 0, read at index column - 1.
     */
    private List<LieInfo> lieInfos = new ArrayList<>();
    /**
     * Row headers for non-divider rows only, read at index relative row - 1.
     */
    private List<HangInfo> hangInfos = new ArrayList<>();
    /**
     * Row numbers of divider rows as decimal strings; getRowCount reads its size, so it must be
     * set to a non-null list before the panel asks for the row count.
     */
    private List<String> divideRawNumbs;

    /**
     * contentList.get(r).get(c) holds the cell for relative row r + 1 and grid column c + 1, so
     * each inner list needs lieInfos.size() entries.
     */
    private List<List<ContentInfo>> contentList = new ArrayList<>();

    private String title;
    private int lieHeight;//列高度
    private int lieWidth;//列宽度
    private int hangWidth;//行宽度
    private int hangHeight;//行高度
    private boolean isTeacher;
    private Context context;
    /**
     * Palette from R.array.kebiao_colors; the color methods index up to 5, so it needs at least
     * six entries.
     */
    private int[] colors;

    /**
     * Maps course text to the color first chosen for it; shared by binding and click handling, and
     * only ever added to, so entries last as long as the adapter.
     */
    private Map<String,Integer> map_colors = new HashMap<>();

    public ScrollablePanelAdapter(Context context, boolean isTeacher) {
        this.context = context;
        this.isTeacher = isTeacher;
        colors = context.getResources().getIntArray(R.array.kebiao_colors);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLieInfoList(List<LieInfo> lieInfoList) {
        this.lieInfos = lieInfoList;
    }

    public void setHangInfoList(List<HangInfo> hangInfoList) {
        this.hangInfos = hangInfoList;
    }

    public void setContentInfosList(List<List<ContentInfo>> contentInfoList) {
        this.contentList = contentInfoList;
    }

    //设置分隔行序号
    public void setDivideRawNumbs(List<String> divideRawNumbs) {
        this.divideRawNumbs = divideRawNumbs;
    }

    /**
     * Argument order matches the array returned by getTargetWidthAndHeight. A zero width or height
     * leaves the inflated layout's own size (see resetItemViewConfig).
     */
    public void setTargetWidthAndHeight(int targetLieWidth, int targetLieHeight, int targetHangWidth, int targetHangHeight) {
        this.lieWidth = targetLieWidth;
        this.lieHeight = targetLieHeight;
        this.hangWidth = targetHangWidth;
        this.hangHeight = targetHangHeight;
    }

    public int[] getTargetWidthAndHeight() {
        return new int[]{lieWidth, lieHeight, hangWidth, hangHeight};
    }

    //行数包含标题行和分隔行
    @Override
    public int getRowCount() {
        // One header row, one row per hangInfo and one per divider; e.g. 8 hangInfos and dividers
        // ["4"] give 10 rows, with row 4 blank.
        return hangInfos.size() + 1 + divideRawNumbs.size();
    }

    @Override
    public int getColumnCount() {
        // Column 0 holds the row headers, so data columns are 1 to lieInfos.size().
        return lieInfos.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The type is recomputed from row and column, which matches the holder class
        // onCreateViewHolder built for that same type.
        int type = this.getItemViewType(row, column);
        switch (type) {
            case TYPE_TITLE:
                setTitleView((TitleHolder) holder);
                break;
            case TYPE_LIE:
                setLieView(column, (LieHolder) holder);
                break;
            case TYPE_HANG_DEFAULT:
                setHangDefaultView(row, (HangDefaultHolder) holder);
                break;
            case TYPE_HANG_SPECIAL:
                //无数据，占位符
                break;
            case TYPE_CONTENT_DEFAULT:
                setContentDefaultView(row, column, (ContentDefaultHolder) holder);
                break;
            case TYPE_CONTENT_SPECIAL:
                setContentDefaultView(row, column, (ContentDefaultHolder) holder);

                break;
            default:
                setContentDefaultView(row, column, (ContentDefaultHolder) holder);
                break;
        }
    }

    private void setContentDefaultView(int row, int column, ContentDefaultHolder holder) {
        //因为contentList只有实际课程的显示，需根据分隔行修改行数
        int relativeRowNum = getRelativeRowNum(row);
        // Relative row 1 is the first data row, so one more is subtracted for the list index; e.g.
        // dividers ["3"], row 5 gives relative 4 and contentList index 3, and column 2 gives inner
        // index 1.
        int relativeRow = relativeRowNum - 1;
        ContentInfo info = contentList.get(relativeRow).get(column - 1);
        // A null entry binds nothing and sets no click listener on the cell.
        if (info != null) {
            final String content = info.getContent();
            holder.contentTextView.setText(content);
            // An empty course gets its text, the layout's own background and no entry in map_colors.
            if (!StringUtil.isEmpty(content)) {
                if (!isTeacher) {
                    showStudentView(content, holder);
                } else {
                    showTeacherView(content, holder);
                }
            } else {
                holder.content_default_layout.setBackground(holder.defaultBackground);
            }
            // The listener field is read at click time, so a listener set after binding still gets
            // the event; content and info are captured per bind.
            holder.content_default_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // dark_blue is the fallback when the course has no stored color, which is
                        // always so for empty content.
                        int color = context.getResources().getColor(R.color.dark_blue);
                        if (map_colors.get(content) != null) {
                            color = map_colors.get(content);
                        }
                        listener.contentItemClick(holder, info, color);
                    }
                }
            });
        }
    }

    //去除分隔行后的相对行编号
    private int getRelativeRowNum(int row) {
        int relativeRowNum = row;
        if (divideRawNumbs.size() > 0) {
            int count = 0;
            // Counts dividers strictly above the row; the row itself is never a divider here,
            // because getItemViewType sends divider rows to TYPE_HANG_SPECIAL. Integer.parseInt
            // throws NumberFormatException on a non-numeric entry.
            for (int i = 0; i < divideRawNumbs.size(); i++) {
                int divideRaw = Integer.parseInt(divideRawNumbs.get(i));
                if (row > divideRaw) {
                    count++;
                }
            }
            relativeRowNum = row - count;
        }
        return relativeRowNum;
    }

    private void setHangDefaultView(int row, HangDefaultHolder holder) {
        // Both lookups use the same relative index; e.g. row 1 with no divider above it reads
        // hangInfos.get(0).
        String content = hangInfos.get(getRelativeRowNum(row) - 1).getContent();
        int section = hangInfos.get(getRelativeRowNum(row) - 1).getSection();
        holder.contentTextView.setText(content);
        // Sections 1 to 5 choose a fixed time-of-day label; any other section leaves the time
        // view's text as it was.
        switch (section) {
            case 1:
                holder.contentTextView1.setText("早晨");
                break;
            case 2:
                holder.contentTextView1.setText("上午");
                break;
            case 3:
                holder.contentTextView1.setText("中午");
                break;
            case 4:
                holder.contentTextView1.setText("下午");
                break;
            case 5:
                holder.contentTextView1.setText("晚上");
                break;
        }
    }

    private void setLieView(int column, LieHolder holder) {
        // Column 1 reads lieInfos.get(0).
        String content = lieInfos.get(column - 1).getContent();
        holder.contentTextView.setText(content);
    }

    private void setTitleView(TitleHolder holder) {
        holder.titleTextView.setText(title);
    }

    @Override
    public int getItemViewType(int row, int column) {
        if (column == 0 && row == 0) {
            return TYPE_TITLE;
        } else if (isDivide(row)) { //分隔行类型判断一定要在行前面，因为分隔行的列第一列也是（0，n），不判断的话就和行类混了
            return TYPE_HANG_SPECIAL;
        } else if (row == 0) {
            return TYPE_LIE;
        } else if (column == 0) {
            return TYPE_HANG_DEFAULT;
        } else {
            return TYPE_CONTENT_DEFAULT;
        }
    }

    //判断当期是否是分隔行
    private boolean isDivide(int row) {
        // Matches by String.valueOf(row), so entries must be written the way String.valueOf writes
        // a row, with no sign, spaces or leading zeros, for this check and getRelativeRowNum to
        // agree.
        if (divideRawNumbs != null && divideRawNumbs.size()>0 && divideRawNumbs.contains(String.valueOf(row))) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                View view0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_title, parent, false);
                // Sizes keep the grid aligned: column 0 cells are hangWidth wide and other columns
                // lieWidth; row 0 cells are lieHeight tall and other rows hangHeight.
                resetItemViewConfig(view0, hangWidth, lieHeight);
                return new TitleHolder(view0);
            case TYPE_LIE:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_lie, parent, false);
                resetItemViewConfig(view1, lieWidth, lieHeight);
                return new LieHolder(view1);
            case TYPE_HANG_DEFAULT:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_hang_default, parent, false);
                resetItemViewConfig(view2, hangWidth, hangHeight);
                return new HangDefaultHolder(view2);
            case TYPE_HANG_SPECIAL:
                // Divider cells are not resized, so their width and height come from the
                // pk_kebiao_hang_special layout.
                View view5 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_hang_special, parent, false);
                return new HangSpecialHolder(view5);
            case TYPE_CONTENT_DEFAULT:
                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_content_default, parent, false);
                resetItemViewConfig(view3, lieWidth, hangHeight);
                return new ContentDefaultHolder(view3);
            case TYPE_CONTENT_SPECIAL:
                View view4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_content_default, parent, false);
                resetItemViewConfig(view4, lieWidth, hangHeight);
                return new ContentDefaultHolder(view4);
            default:
                View view6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pk_kebiao_content_default, parent, false);
                resetItemViewConfig(view6, lieWidth, hangHeight);
                return new ContentDefaultHolder(view6);
        }
    }

    private void resetItemViewConfig(View view, int width, int height) {
        // Skipping when either value is 0 keeps the layout's own size until
        // setTargetWidthAndHeight supplies nonzero values; holders already created keep the size
        // they were given.
        if (height == 0 || width == 0) return;
        // Inflating with a parent and attachToRoot false gives the view layout params, which this
        // reads and overwrites.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private static class LieHolder extends RecyclerView.ViewHolder {
        public TextView contentTextView;

        public LieHolder(View itemView) {
            super(itemView);
            contentTextView = (TextView) itemView.findViewById(R.id.content);
        }
    }

    private static class HangDefaultHolder extends RecyclerView.ViewHolder {
        public TextView contentTextView;
        public TextView contentTextView1;

        public HangDefaultHolder(View itemView) {
            super(itemView);
            contentTextView = (TextView) itemView.findViewById(R.id.content);
            contentTextView1 = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Public because the click listener receives it; exposes the cell's on-screen position and
     * size.
     */
    public static class ContentDefaultHolder extends RecyclerView.ViewHolder {
        public TextView contentTextView;
        public TextView contentTextView1;
        public RelativeLayout content_default_layout;
        private final Drawable defaultBackground;

        public ContentDefaultHolder(View itemView) {
            super(itemView);
            contentTextView = (TextView) itemView.findViewById(R.id.content);
            contentTextView1 = (TextView) itemView.findViewById(R.id.content_1);
            content_default_layout = (RelativeLayout) itemView.findViewById(R.id.content_default_layout);
            // Captured before any setBackgroundColor call, so an empty cell can get the layout's
            // background back after the holder was recycled from a colored course.
            defaultBackground = content_default_layout.getBackground();
        }

        public int[] getLocation() {
            int[] positions = new int[2];
            // Screen coordinates; like getWidthAndHeight, the values mean something only after the
            // view has been laid out, and before that width and height are 0.
            content_default_layout.getLocationOnScreen(positions);
            return positions;
        }

        public int[] getWidthAndHeight() {
            int[] whs = new int[2];
            whs[0] = content_default_layout.getWidth();
            whs[1] = content_default_layout.getHeight();
            return whs;
        }
    }

    private static class HangSpecialHolder extends RecyclerView.ViewHolder {
        public HangSpecialHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked cell's holder, its ContentInfo and the color stored for its text, or
     * dark_blue when none is stored.
     */
    public interface PkKebiaoContentItemClickListener {
        public void contentItemClick(ContentDefaultHolder holder, ContentInfo info,int color);
    }

    private PkKebiaoContentItemClickListener listener;

    public void setPkKeBiaoListener(PkKebiaoContentItemClickListener listener) {
        this.listener = listener;
    }

    private void showStudentView(String content, ContentDefaultHolder holder) {
        int color = context.getResources().getColor(R.color.dark_blue);
        String text = null;
        int tag;
        // Keywords are tried in this order and the first one contained wins, so text holding
        // several subject names takes the earliest branch. Physics, chemistry and biology reuse
        // indices 3, 4 and 5; anything else gets colors[2] and no English label.
        if (content.contains("语文")) {
            tag = 0;
            text = "CHINESE";
            color = colors[tag];
        } else if (content.contains("数学")) {
            tag = 1;
            text = "MATH";
            color = colors[tag];
        } else if (content.contains("英语")) {
            tag = 2;
            text = "ENGLISH";
            color = colors[tag];
        } else if (content.contains("政治")) {
            tag = 3;
            color = colors[tag];
            text = "POLITICS";
        } else if (content.contains("历史")) {
            tag = 4;
            text = "HISTORY";
            color = colors[tag];
        } else if (content.contains("地理")) {
            tag = 5;
            text = "GEOGRAPHY";
            color = colors[tag];
        } else if (content.contains("物理")) {
            tag = 3;
            text = "PHYSICS";
            color = colors[tag];
        } else if (content.contains("化学")) {
            tag = 4;
            text = "CHEMISTRY";
            color = colors[tag];
        } else if (content.contains("生物")) {
            tag = 5;
            text = "BIOLOGY";
            color = colors[tag];
        }else {
            tag = 2;
            color = colors[tag];
        }
        // Only the first color is stored; since the keyword choice is fixed for a given text,
        // later binds compute the same color anyway.
        if (map_colors.get(content) == null){
            map_colors.put(content,color);
        }
        //其他课程不设置英文名
        if (text != null) {
            holder.contentTextView1.setText(text);
        } else {
            holder.contentTextView1.setText("");
        }
        // Text longer than three characters is shown at size 16; e.g. a two-character name is
        // shown at 18.
        if (content.length() > 3) {
            holder.contentTextView.setTextSize(16);
        }else {
            holder.contentTextView.setTextSize(18);
        }
        holder.content_default_layout.setBackgroundColor(color);
    }

    private void showTeacherView(String content, ContentDefaultHolder holder) {
        int color = context.getResources().getColor(R.color.dark_blue);
        // The English label view is hidden in teacher mode.
        holder.contentTextView1.setVisibility(View.GONE);
        // The color follows how many distinct courses were stored before this one: sizes 0 to 5
        // take colors[0] to colors[5], 6 to 10 wrap to colors[0] to colors[4], and 11 or more take
        // colors[3]. E.g. the first course bound gets colors[0] and the second distinct one
        // colors[1], so colors depend on bind order, which follows scrolling.
        switch (map_colors.size()){
            case 0:
            case 6:
                color = colors[0];
                break;
            case 1:
            case 7:
                color = colors[1];
                break;
            case 2:
            case 8:
                color = colors[2];
                break;
            case 3:
            case 9:
                color = colors[3];
                break;
            case 4:
            case 10:
                color = colors[4];
                break;
            case 5:
                color = colors[5];
                break;
            default:
                color = colors[3];
        }
        if (map_colors.get(content) == null){
            map_colors.put(content,color);
        }
        // Uses the stored color, not the one just computed, so a course seen before keeps its
        // first color.
        holder.content_default_layout.setBackgroundColor(map_colors.get(content));
    }
}
