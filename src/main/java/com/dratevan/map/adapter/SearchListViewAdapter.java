/*
 * Fills a list of search keyword rows, one TextView per string. The list starts null and is
 * supplied through setSearchLists. Until then getCount returns 0, so the list asks for no rows
 * from getItem or getView, which read the list without a null check.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.map.R;

import java.util.List;

/**
 * 搜索页面的ListView适配器
 */
public class SearchListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> searchLists;

    public SearchListViewAdapter(Context context) {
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

    /**
     * Returns the list the adapter reads, so changing it changes what the rows show once the
     * adapter is notified.
     */
    public List<String> getSearchLists() {
        return searchLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A row is inflated only when there is no view to reuse, and its TextView is cached in a
        // holder tag so the lookup runs once per row.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listivew_search_item, null);
            holder = new ViewHolder();
            holder.searchKeyWord = (TextView) convertView.findViewById(R.id.searchKeyWord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String searchKeyWord = searchLists.get(position);
        //设置显示的标签的内容
        holder.searchKeyWord.setText(searchKeyWord);
        return convertView;
    }

    /**
     * Only stores the reference; notifyDataSetChanged must be called for the list to redraw.
     */
    public void setSearchLists(List<String> searchLists) {
        this.searchLists = searchLists;
    }

    private static class ViewHolder {
        TextView searchKeyWord;
    }
}
