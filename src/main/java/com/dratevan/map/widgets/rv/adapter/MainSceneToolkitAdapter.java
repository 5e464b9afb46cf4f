/*
 * Feeds a RecyclerView of toolkit buttons from a list of ToolkitEntry values, where a null entry
 * stands for a divider. setItems replaces the list and redraws every row, getItemViewType picks a
 * layout from the entry and its position, onCreateViewHolder maps that type to a holder, and
 * onBindViewHolder hands the entry at that position to it. All button holders share one bind and
 * differ only in layout.
 */
package com.dratevan.map.widgets.rv.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.R;
import com.dratevan.map.utils.ToolkitEntry;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MainSceneToolkitAdapter extends RecyclerView.Adapter<BaseHolder<ToolkitEntry>> {

    /**
     * The numbers only need to be distinct, since onCreateViewHolder switches on them.
     */
    private static final int VIEW_TYPE_TOP_ITEM = 1;
    private static final int VIEW_TYPE_BOTTOM_ITEM = 2;
    private static final int VIEW_TYPE_ITEM = 3;
    private static final int VIEW_TYPE_SINGLE_ITEM = 4;
    private static final int VIEW_TYPE_DIVIDER = 5;

    private final List<ToolkitEntry> mItems = new ArrayList<>();

    public void setItems(List<ToolkitEntry> items) {
        synchronized (mItems) {
            mItems.clear();
            if (!Utils.isEmpty(items)) {
                mItems.addAll(items);
            }
        }
        // A full refresh is used because a row's type depends on the list size: one entry more or
        // less can turn the old last row from bottom into plain, or a single row into a top one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final ToolkitEntry entry = mItems.get(position);
        // Null is tested first, so a null entry is a divider at any position, even first or last.
        if (entry == null) {
            return VIEW_TYPE_DIVIDER;
        }
        final int lastIndex = mItems.size() - 1;
        // Positions count over the whole list, not between dividers: for [A, null, B], A is top,
        // null is divider and B is bottom, while a list of one non-null entry gives single.
        if (lastIndex == 0) {
            return VIEW_TYPE_SINGLE_ITEM;
        }
        if (position == 0) {
            return VIEW_TYPE_TOP_ITEM;
        }
        if (position == lastIndex) {
            return VIEW_TYPE_BOTTOM_ITEM;
        }
        return VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public BaseHolder<ToolkitEntry> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TOP_ITEM:
                return new TopButton(parent);
            case VIEW_TYPE_BOTTOM_ITEM:
                return new BottomButton(parent);
            case VIEW_TYPE_ITEM:
                return new NormalButton(parent);
            case VIEW_TYPE_SINGLE_ITEM:
                return new SingleButton(parent);
            case VIEW_TYPE_DIVIDER:
            // Unknown view types fall back to a divider instead of failing.
            default:
                return new Divider(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<ToolkitEntry> holder, int position) {
        holder.bind(position, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private static class ToolkitButton extends BaseHolder<ToolkitEntry> {
        private TextView mContent;

        ToolkitButton(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            mContent = itemView.findViewById(R.id.content);
        }

        @Override
        public final void bind(int position, ToolkitEntry entry) {
            // Only rows with a button type reach this bind, so entry is non-null here; nulls get
            // the divider type.
            mContent.setText(entry.text());
            final Resources res = itemView.getContext().getResources();
            final Drawable drawable = res.getDrawable(entry.icon());
            // setCompoundDrawables draws within the drawable's own bounds, so they are set to its
            // intrinsic size first; the second argument puts the icon above the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mContent.setCompoundDrawables(null, drawable, null, null);
            itemView.setOnClickListener(entry.listener());
        }
    }

    private static class SingleButton extends ToolkitButton {
        SingleButton(ViewGroup parent) {
            super(parent, R.layout.layout_main_scene_toolkit_single_btn);
        }
    }

    private static class NormalButton extends ToolkitButton {
        NormalButton(ViewGroup parent) {
            super(parent, R.layout.layout_main_scene_toolkit_normal_btn);
        }
    }

    private static class TopButton extends ToolkitButton {
        TopButton(ViewGroup parent) {
            super(parent, R.layout.layout_main_scene_toolkit_top_btn);
        }
    }

    private static class BottomButton extends ToolkitButton {
        BottomButton(ViewGroup parent) {
            super(parent, R.layout.layout_main_scene_toolkit_bottom_btn);
        }
    }

    private static class Divider extends BaseHolder<ToolkitEntry> {

        Divider(ViewGroup parent) {
            super(parent, R.layout.layout_main_scene_toolkit_divider);
        }

        /**
         * Divider rows hold a null entry and show a fixed layout, so there is nothing to bind.
         */
        @Override
        public final void bind(int position, ToolkitEntry entry) {
            // Nothing.
        }
    }
}
