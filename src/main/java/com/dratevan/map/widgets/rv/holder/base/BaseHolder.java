/*
 * Base for the list holders: inflates the given layout against the parent and leaves filling it to
 * bind.
 */
package com.dratevan.map.widgets.rv.holder.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(ViewGroup parent, int layoutResId) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies the layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }
    
    public abstract void bind(int position, T data);

    public interface OnItemClickListener<T> {
        void onClick(int position, View view, T data);
    }
}
