/*
 * Shows a drop-down popup for choosing a goods category and, for some categories, a second-level
 * attribute value. The top grid is filled through setCourseTypeItems. A click there records the
 * category's id and name. If the category has an attribute named "比例尺" or "分辨率", the click fills a
 * second grid with a "全部" entry followed by that attribute's values and keeps the window open.
 * Otherwise it reports the category with sub id 0 to the dismiss listener and closes. select(type,
 * value) marks an earlier choice in both grids without reporting anything. The listener must be
 * set before the first click, because both click handlers call it directly.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.adapter.GoodsSubTabAdapter;
import com.dratevan.map.adapter.GoodsTabAdapter;
import com.dratevan.map.network.beans.GoodsType;
import com.dratevan.map.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyTabWindow extends PopupWindow
{
    private Context mContext;

    private TextView mSubGridViewTitle;
    private MyGridView mCourseTagGridView;
    private MyGridView mCourseTagSubGridView;
    private View mGridViewLine;

    private GoodsTabAdapter mAdapter;
    private GoodsSubTabAdapter mSubAdapter;

    /**
     * mCurrentTagId and mCurrentTagName are written by a top-grid click or by select and read by
     * the sub-grid click. A sub pick therefore reports whichever category was recorded last.
     */
    private int mCurrentTagId;
    private int mCurrentSubTagId;
    private String mCurrentTagName;

    public GoodsClassifyTabWindow(Context context)
    {
        super(context);
        mContext = context;
        initWindow();
    }

    // 监听窗口消失
    public interface OnCourseWindowDismissListener
    {
        /**
         * subTagId is 0 when the category has no matching attribute or when "全部" was picked.
         */
        void onCourseWindowDismiss(int tagId, int subTagId, String tagName);
    }

    private void initWindow()
    {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_goods_classify, null);
        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // The transparent ColorDrawable gives the window a background without drawing over the
        // layout's own look.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.drawerWindowAnim);

        mCourseTagGridView = (MyGridView) contentView.findViewById(R.id.gridview);
        mCourseTagSubGridView = (MyGridView) contentView.findViewById(R.id.gridview_sub);
        mGridViewLine = contentView.findViewById(R.id.gridview_line);
        mSubGridViewTitle = (TextView) contentView.findViewById(R.id.gridview_sub_title);

        mAdapter = new GoodsTabAdapter(mContext);
        mCourseTagGridView.setAdapter(mAdapter);
        // Position 0 is marked before any items are set, for both adapters.
        mAdapter.setSelectPosition(0);

        mSubAdapter = new GoodsSubTabAdapter(mContext);
        mCourseTagSubGridView.setAdapter(mSubAdapter);
        mSubAdapter.setSelectPosition(0);

        mCourseTagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mAdapter.setSelectPosition(position);
                // The sub selection is cleared to -1 so an old highlight does not carry over to
                // the newly chosen category.
                mSubAdapter.setSelectPosition(-1);
                GoodsType tag = (GoodsType) parent.getItemAtPosition(position);
                mCurrentTagId = tag.getId();
                mCurrentTagName =  tag.getName();

                // 先隐藏子类别区域
                mGridViewLine.setVisibility(View.GONE);
                mCourseTagSubGridView.setVisibility(View.GONE);
                mSubGridViewTitle.setVisibility(View.GONE);

                boolean isInArray = false;
                if(tag.getAttr_array() != null && tag.getAttr_array().size() > 0) {
                    List<GoodsType.Attr> mAttrList =  tag.getAttr_array();
                    for(GoodsType.Attr attr : mAttrList) {
                        // Attributes are matched by exact name. Each match rebuilds the sub grid,
                        // so if both names are present the later attribute in the list is the one
                        // shown.
                        if(attr.getName().equals("比例尺") || attr.getName().equals("分辨率")) {
                            isInArray = true;
                            mGridViewLine.setVisibility(View.VISIBLE);
                            mCourseTagSubGridView.setVisibility(View.VISIBLE);
                            mSubGridViewTitle.setVisibility(View.VISIBLE);

                            mSubGridViewTitle.setText(attr.getName());
                            mSubAdapter.removeItems();

                            List<GoodsType.AttrValue> subTagList = new ArrayList<GoodsType.AttrValue>();
                            // AttrValue is a non-static inner class of GoodsType, so a throwaway
                            // GoodsType instance is needed to construct it.
                            GoodsType.AttrValue allSubTag = new GoodsType().new AttrValue();

                            allSubTag.setAttr_value_name("全部");
                            // The id "0" makes a "全部" pick parse to sub id 0, the same value
                            // reported for a category picked on its own.
                            allSubTag.setAttr_value_id("0");
                            subTagList.add(0, allSubTag);
                            List<GoodsType.AttrValue> subList = attr.getValue();
                            if(subList != null && !subList.isEmpty()) {
                                subTagList.addAll(subList);
                            }

                            mSubAdapter.setListItems(subTagList);

                            mSubAdapter.notifyDataSetChanged();
                        }
                    }
                    // When no attribute matched, nothing is left to choose, so the category is
                    // reported at once and the window closes.
                    if(!isInArray) {
                        mDismissListener.onCourseWindowDismiss(mCurrentTagId, 0, mCurrentTagName);
                        dismiss();
                    }
                } else {
                    mDismissListener.onCourseWindowDismiss(mCurrentTagId, 0, mCurrentTagName);
                    dismiss();
                }
            }
        });

        mCourseTagSubGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mSubAdapter.setSelectPosition(position);
                GoodsType.AttrValue subTag = (GoodsType.AttrValue) parent.getItemAtPosition(position);
                // The value id string is parsed as an int. Ids that are not integers throw
                // NumberFormatException here.
                mCurrentSubTagId = Integer.parseInt(subTag.getAttr_value_id());   //第二层attr，有value_id
                mDismissListener.onCourseWindowDismiss(mCurrentTagId, mCurrentSubTagId, mCurrentTagName);
                dismiss();
            }
        });
    }

    /** 作为下拉窗口显示在控件的下端 */
    public void showPopupWindow(View anchor)
    {
        if (!isShowing())
        {
            // The x offset is half of the anchor's layout-param width, using integer division. A
            // width of 200 gives 100. MATCH_PARENT (-1) gives 0, and WRAP_CONTENT (-2) gives -1.
            this.showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
        }
        else
        {
            // Calling this again while the window is showing closes it, so the method works as a
            // toggle.
            this.dismiss();
        }
    }

    public void setCourseTypeItems(List<GoodsType> items)
    {
        mAdapter.setListItems(items);
        mAdapter.notifyDataSetChanged();
    }

    public boolean hasItems()
    {
        // Reports whether the top adapter currently holds any categories.
        return mAdapter.getCount() > 0;
    }

    /** 初始化已选中的类型 */
    public void select(int type, int value)
    {
        // Every entry is checked, so if several categories share the id, the last one ends up
        // selected.
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            GoodsType ct = (GoodsType)mAdapter.getItem(i);
            if(Utils.equals(ct.getId(), type)) {
                mAdapter.setSelectPosition(i);
                mCurrentTagId = ct.getId();
                mCurrentTagName = ct.getName();

                // select only refills and marks the adapters. It does not change the visibility of
                // the second-level area, which stays as earlier clicks left it.
                if(ct.getAttr_array() != null && ct.getAttr_array().size() > 0) {
                    List<GoodsType.Attr> mAttrList =  ct.getAttr_array();
                    for(GoodsType.Attr attr : mAttrList) {
                        if(attr.getName().equals("比例尺") || attr.getName().equals("分辨率")) {
                            mSubAdapter.removeItems();

                            List<GoodsType.AttrValue> subTagList = new ArrayList<GoodsType.AttrValue>();
                            GoodsType.AttrValue allSubTag = new GoodsType().new AttrValue();

                            allSubTag.setAttr_value_name("全部");
                            allSubTag.setAttr_value_id("0");
                            subTagList.add(0, allSubTag);
                            List<GoodsType.AttrValue> subList = attr.getValue();
                            if(subList != null && !subList.isEmpty()) {
                                subTagList.addAll(subList);
                            }

                            mSubAdapter.setListItems(subTagList);
                            mSubAdapter.notifyDataSetChanged();

                            // If no value id matches, the sub selection is left as it was before
                            // the call.
                            if(subList != null) {
                                for(int k=0; k<subList.size(); k++) {
                                    // Value ids are integer strings; the adapter position is one
                                    // past k because "全部" comes first.
                                    if(Utils.equals(subList.get(k).getAttr_value_id(), String.valueOf(value))) {
                                        mSubAdapter.setSelectPosition(k + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stays null until setOnWindowDismissListener is called.
     */
    private OnCourseWindowDismissListener mDismissListener = null;

    public void setOnWindowDismissListener(OnCourseWindowDismissListener listener)
    {
        mDismissListener = listener;
    }
}
