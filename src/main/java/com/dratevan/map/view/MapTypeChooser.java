/*
 * Shows a bottom-anchored dialog that lists registered map types in a horizontal RecyclerView,
 * each as a label with an image above it. register adds items to an adapter that outlives the
 * dialog, and show builds a fresh dialog around it, sizing the images so that three items span the
 * list's width. A tap closes the dialog and reports the item's id to the listener. The dialog
 * reference is cleared on dismiss, so show does nothing while a dialog is open.
 */
package com.dratevan.map.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.R;
import com.dratevan.map.widgets.rv.decoration.MarginDecoration;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class MapTypeChooser {

  /**
   * Number of items that fit across the screen; each item image is scaled to this share of the
   * list's inner width.
   */
  private static final int MIN_ITEM_COUNT = 3;
  /**
   * Set in show and read by Holder.bind; while it stays 0, images keep their intrinsic size.
   */
  private double mItemWidth = 0;

  private final InternalAdapter mAdapter;

  private Dialog mPanel;

  public MapTypeChooser(final BaseHolder.OnItemClickListener<Integer> listener) {
    mAdapter = new InternalAdapter(listener);
  }

  public void register(int type, @StringRes int label, @DrawableRes int drawable) {
    mAdapter.register(type, label, drawable);
  }

  public void show(@NonNull Context context) {
    // Keeps a second dialog from stacking on the first; the dismiss listener resets it.
    if (mPanel != null) {
      return;
    }

    mPanel = new Dialog(context, R.style.BottomSheetPanel);

    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    Resources res = context.getResources();

    View content = LayoutInflater.from(context).inflate(R.layout.map_types, null);

    RecyclerView types = content.findViewById(R.id.types);
    MarginDecoration decoration = new MarginDecoration();
    int margin = (int)(res.getDimension(R.dimen.dp6));
    decoration.setMarginTop(margin);
    decoration.setMarginBottom(margin);
    types.addItemDecoration(decoration);
    types.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    types.setAdapter(mAdapter);
    // Example: a 1080 px screen with 24 px list padding on each side gives 1032, so each item gets
    // 344.
    double availableWidth = screenWidth - types.getPaddingLeft() - types.getPaddingRight();
    mItemWidth = availableWidth / MIN_ITEM_COUNT;

    mPanel.setContentView(content);

    Window window = mPanel.getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.x = 0;
      layoutParams.y = 0;
      layoutParams.width = screenWidth;
      window.setAttributes(layoutParams);
    }

    mPanel.setCanceledOnTouchOutside(true);
    mPanel.setOnDismissListener(dialog -> mPanel = null);

    mPanel.show();
  }

  private static class Item {
    @AnyThread
    Item(@IdRes int id, @StringRes int label, @DrawableRes int image) {
      this.id = id;
      this.label = label;
      this.image = image;
    }

    @IdRes public final int id;
    @StringRes public final int label;
    @DrawableRes public final int image;
  }

  /**
   * Non-static so bind can read mItemWidth and reach mPanel.
   */
  private class Holder extends BaseHolder<Item> {
    private final TextView mContent;
    private BaseHolder.OnItemClickListener<Integer> mListener;

    @MainThread
    Holder(@NonNull ViewGroup parent, final BaseHolder.OnItemClickListener<Integer> listener) {
      super(parent, R.layout.item_map_type);
      mListener = listener;
      mContent = (TextView) itemView;
    }

    @Override
    @MainThread
    public void bind(final int position, final Item item) {
      Resources res = mContent.getContext().getResources();
      mContent.setText(item.label);
      Drawable image = res.getDrawable(item.image);
      if (mItemWidth > 0) {
        // The image takes the item width minus the row's horizontal padding, and its height keeps
        // the drawable's aspect ratio: 344 with 16 px padding on each side gives 312, and a 100 by
        // 80 drawable becomes 312 by 249 after truncation.
        double rawWidth = mItemWidth - itemView.getPaddingLeft() - itemView.getPaddingRight();
        double rawHeight = rawWidth * image.getIntrinsicHeight() / image.getIntrinsicWidth();
        image.setBounds(0, 0, (int)rawWidth, (int)rawHeight);
      } else {
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
      }
      mContent.setCompoundDrawables(null, image, null, null);
      mContent.setCompoundDrawablePadding((int)(res.getDimension(R.dimen.dp6)));

      itemView.setOnClickListener(view -> {
        // Closes the panel before reporting the click; the listener gets the bound position, the
        // row view and the id passed to register.
        mPanel.dismiss();
        if (mListener != null) {
          mListener.onClick(position, itemView, item.id);
        }
      });
    }
  }

  private class InternalAdapter extends RecyclerView.Adapter<Holder> {

    @AnyThread
    InternalAdapter(final BaseHolder.OnItemClickListener<Integer> listener) {
      mListener = listener;
    }

    final List<Item> mItems = new ArrayList<>();
    final BaseHolder.OnItemClickListener<Integer> mListener;

    @MainThread
    void register(@IdRes int id, @StringRes int label, @DrawableRes int image) {
      mItems.add(new Item(id, label, image));
      // Notifies only the appended slot, so a registration made while the list is shown adds one
      // row without rebinding the rest.
      notifyItemInserted(mItems.size() - 1);
    }

    @NonNull
    @Override
    @MainThread
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new Holder(parent, mListener);
    }

    @Override
    @MainThread
    public void onBindViewHolder(@NonNull Holder holder, int position) {
      holder.bind(position, mItems.get(position));
    }

    @Override
    @MainThread
    public int getItemCount() {
      return mItems.size();
    }
  }
}
