package com.dratevan.map.widgets.rv.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.utils.Utils;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView 适配器的统一实现类。
 * <p>
 * 使用 HolderCreator 添加 RecyclerView.ViewHolder 的注册，
 * 于此同时，根据其类型来自定义对应的 ViewType Id。
 */
public class ItemAdapter extends RecyclerView.Adapter<BaseHolder<?>> {

    // Holder 创建者映射表，通过数据类型映射到对应的 Holder 创建者。
    // Key:   数据类型的 Class。
    // Value: ViewHolder 的创建者。
    private final Map<Class<?>, HolderCreator<?>> mHolderCreators = new ArrayMap<>();
    // 数据映射表。
    // Key:   hashcode of Class。
    // Value: Class。
    private final SparseArray<Class<?>> mClassMap = new SparseArray<>();
    // 所有数据的集合。
    private final List<Object> mItems = new ArrayList<>();

    /**
     * 使用 HolderCreator 创建一种布局来展示相应的数据类型。
     *
     * @param clazz 数据类型的 Class 对象。
     * @param creator 一个信息自洽的 ViewHolder 创建者。
     */
    public <T> void register(Class<T> clazz, HolderCreator<T> creator) {
        mHolderCreators.put(clazz, creator);
        // The class is keyed by its hashCode so getItemViewType can return it as the view type and
        // onCreateViewHolder can map it back; registering the same class again replaces its
        // creator.
        mClassMap.put(clazz.hashCode(), clazz);
    }

    /**
     * 在列表尾部添加一条数据。
     *
     * @param object 待添加的数据。
     */
    public void add(Object object) {
        final int position = mItems.size();
        mItems.add(object);
        // The size is read before the add so the notified index is the new item's position.
        notifyItemInserted(position);
    }

    /**
     * 在指定位置添加一条数据。
     *
     * @param position 新数据的位置索引。
     * @param object 待添加的数据。
     */
    public void add(int position, Object object) {
        mItems.add(position, object);
        notifyItemInserted(position);
    }

    /**
     * 在列表尾部添加一个列表的数据。
     *
     * @param items 待添加的一个数据列表。
     */
    public void add(List<?> items) {
        if (!Utils.isEmpty(items)) {
            final int position = mItems.size();
            mItems.addAll(items);
            // Nothing is inserted or notified when the list is null or empty.
            notifyItemRangeInserted(position, items.size());
        }
    }

    /**
     * 清空原有的数据，重置为指定的数据列表。
     *
     * @param items 待填充的一个数据列表。
     */
    public void set(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The whole list is replaced, so a full refresh is sent instead of range events; a null
        // list just clears it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose exact runtime class was never registered, including subclasses of a
        // registered class, reach onCreateViewHolder with an unknown type and make it throw; a
        // null item throws here.
        return mItems.get(position).getClass().hashCode();
    }

    @NonNull
    @Override
    public BaseHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type is a class hashCode, so two registered classes with equal hashCodes would
        // share one slot and the later one wins.
        final Class<?> clazz = mClassMap.get(viewType);
        final HolderCreator<?> creator = mHolderCreators.get(clazz);
        if (creator == null) {
            throw new UnknownItemTypeException();
        }
        return creator.create(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The raw holder type lets any item be passed to bind; a mismatch between item class and
        // holder only fails inside bind.
        holder.bind(position, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * ViewHolder 创建者的公共接口。
     *
     * @param <T> 数据类型。
     */
    public interface HolderCreator<T> {

        BaseHolder<T> create(ViewGroup parent);
    }

    /**
     * 向适配器传入了未经注册的数据类型时抛出的异常。
     */
    public static final class UnknownItemTypeException extends RuntimeException {
    }
}
