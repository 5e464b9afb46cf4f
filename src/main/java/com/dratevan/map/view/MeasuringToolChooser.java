/*
 * Shows a bottom-anchored dialog that lists registered measuring tools in a horizontal
 * RecyclerView, each a label with an icon above it. Items go into an adapter kept across dialogs,
 * and show builds a new dialog around it. A tap closes the dialog and passes the position, row
 * view and registered id to the caller's listener. The dialog reference is cleared on dismiss, so
 * show is a no-op while one is open.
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.R;
import com.dratevan.map.utils.AndroidUtils;
import com.dratevan.map.widgets.rv.decoration.MarginDecoration;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public final class MeasuringToolChooser {
  private final InternalAdapter mAdapter;

  @Nullable private Dialog mPanel;

  public MeasuringToolChooser(final BaseHolder.OnItemClickListener<Integer> listener) {
    // Wrapping the caller's listener here lets the static Holder close the panel without holding a
    // reference to this chooser.
    mAdapter = new InternalAdapter((position, view, id) -> {
      mPanel.dismiss();
      listener.onClick(position, view, id);
    });
  }

  /**
   * Argument order is id, image, label, unlike MapTypeChooser, where the label comes before the
   * drawable.
   */
  public void register(@IdRes int id, @DrawableRes int image, @StringRes int label) {
    mAdapter.register(id, image, label);
  }

  @MainThread
  public void show(@NonNull Context context) {
    // Keeps a second dialog from opening; the dismiss listener resets it.
    if (mPanel != null) {
      return;
    }

    mPanel = new Dialog(context, R.style.BottomSheetPanel);

    // Full display width, later applied to the window so the sheet spans edge to edge.
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    Resources res = context.getResources();

    View content = LayoutInflater.from(context).inflate(R.layout.measuring_tools, null);

    RecyclerView items = content.findViewById(R.id.items);
    MarginDecoration decoration = new MarginDecoration();
    // The same spacing goes above and below each item.
    int margin = (int)(res.getDimension(R.dimen.dp6));
    decoration.setMarginTop(margin);
    decoration.setMarginBottom(margin);
    items.addItemDecoration(decoration);
    items.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    items.setAdapter(mAdapter);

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
    // Clearing the field lets the next show build a fresh dialog on the same adapter.
    mPanel.setOnDismissListener(dialog -> mPanel = null);

    mPanel.show();
  }

  private static class Item {
    @IdRes public final int id;
    @DrawableRes public final int image;
    @StringRes public final int label;

    @AnyThread
    Item(@IdRes int id, @DrawableRes int icon, @StringRes int label){
      this.id = id;
      this.image = icon;
      this.label = label;
    }
  }

  /**
   * Static because clicks go through the wrapped listener, so it needs nothing from the chooser.
   */
  private static class Holder extends BaseHolder<Item> {
    private final TextView mContent;

    private final BaseHolder.OnItemClickListener<Integer> mListener;

    @MainThread
    Holder(@NonNull final ViewGroup parent,
           final BaseHolder.OnItemClickListener<Integer> listener) {
      super(parent, R.layout.item_measuring_tool);
      mListener = listener;
      mContent = (TextView) itemView;
    }

    @Override
    @MainThread
    public void bind(final int position, final Item item) {
      Context context = mContent.getContext();
      Resources res = context.getResources();
      mContent.setText(item.label);
      Drawable image = AndroidUtils.getDrawable(context, item.image);
      mContent.setCompoundDrawables(null, image, null, null);
      mContent.setCompoundDrawablePadding((int)(res.getDimension(R.dimen.dp6)));

      // The position is the one captured at bind time, and the id is the value given to register.
      itemView.setOnClickListener(view -> mListener.onClick(position, itemView, item.id));
    }
  }

  private static class InternalAdapter extends RecyclerView.Adapter<Holder> {

    @AnyThread
    InternalAdapter(final BaseHolder.OnItemClickListener<Integer> listener) {
      mListener = listener;
    }

    final List<Item> mItems = new ArrayList<>();
    final BaseHolder.OnItemClickListener<Integer> mListener;

    @MainThread
    void register(@IdRes int id, @DrawableRes int image, @StringRes int label) {
      mItems.add(new Item(id, image, label));
      // Notifies only the appended position, so a registration made while the list is shown adds
      // one row without rebinding the others.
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
