/*
 * Fills a grid of search keyword cells, one TextView per Search item showing its name. The list
 * starts null and is supplied through setSearchLists. Until then getCount returns 0, so the grid
 * asks for no cells from getItem or getView, which read the list without a null check.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.Search;

import java.util.List;

/**
 * 搜索页面的GridView适配器
 */
public class SearchGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Search> searchLists;

    public SearchGridViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (searchLists == null) {
            return 0;
        } else {
            return searchLists.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the row id.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return searchLists.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A cell is inflated only when there is no view to reuse, and its TextView is cached in a
        // holder tag so findViewById runs once per cell.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gridview_search_item, null);
            holder = new ViewHolder();
            holder.searchKeyWord = (TextView) convertView.findViewById(R.id.searchKeyWord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Search search = searchLists.get(position);
        //设置显示的标签的内容
        holder.searchKeyWord.setText(search.getName());
        return convertView;
    }

    /**
     * Only stores the reference. The caller must call notifyDataSetChanged for the grid to redraw
     * with the new list.
     */
    public void setSearchLists(List<Search> searchLists) {
        this.searchLists = searchLists;
    }

    private static class ViewHolder {
        TextView searchKeyWord;
    }
}
