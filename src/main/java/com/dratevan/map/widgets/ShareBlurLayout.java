/*
 * Shows a blurred backdrop with four share items that slide up from below, and slides them away
 * again. applyBlur takes a screenshot of the activity window, a gradient, or a supplied bitmap. It
 * cuts off the rows above the content area, shrinks and blurs the result, sets it as the inner
 * layout's background, and then calls show. hide reverses the slide, and when the last item's
 * animation ends or is cancelled it clears that background and hides everything. The context must
 * be an Activity, and a ShareBlurActivity when the finish flag is set.
 */
package com.dratevan.map.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.ShareBlurActivity;
import com.dratevan.map.utils.FastBlur;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ShareBlurLayout extends LinearLayout {

    private TextView mShare_wxTextView;
    private TextView mShare_pyqTextView;
    private TextView mShare_wbTextView;
    private TextView mShare_qqTextView;

    private LinearLayout mBGLinearLayout;

    final int duration = 300;//每一个Item动画的效果时间
    /**
     * Extra duration per item, so the four items, all started together, take 300, 450, 600 and 750
     * ms and settle one after another.
     */
    final int sp = 150;
    /**
     * Offset in pixels below the resting place, where items start in show and end in hide.
     */
    final int y = 2200;
    private Context mContext;

    public ShareBlurLayout(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this constructor inflates view_share_layout and binds the child views. The
     * single-argument constructor leaves them null, so show, hide and applyBlur depend on this
     * one.
     */
    public ShareBlurLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.view_share_layout, this);

        mBGLinearLayout = (LinearLayout) findViewById(R.id.bgLinearLayout);

        mShare_wxTextView = (TextView) findViewById(R.id.share_wxTextView);
        mShare_pyqTextView = (TextView) findViewById(R.id.share_pyqTextView);
        mShare_wbTextView = (TextView) findViewById(R.id.share_wbTextView);
        mShare_qqTextView = (TextView) findViewById(R.id.share_qqTextView);


        mShare_wxTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });

        // Stop here in the layout editor preview
        if (isInEditMode())
            return;

        // Tapping the backdrop runs hide. In the layout editor preview this listener is never
        // attached.
        mBGLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                hide();
            }
        });
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    //判断是否需要关闭Activity
    public boolean finish = false;

    public void show() {

        mShare_wxTextView.setVisibility(View.VISIBLE);
        // Each item is made visible first so it is drawn while sliding from y = 2200 to its
        // laid-out position at 0.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mShare_wxTextView, "translationY", new float[]{y, 0});
        objectAnimator1.setDuration(duration);
        objectAnimator1.start();

        mShare_pyqTextView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mShare_pyqTextView, "translationY", new float[]{y, 0});
        objectAnimator2.setDuration(duration + sp);
        objectAnimator2.start();

        mShare_wbTextView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mShare_wbTextView, "translationY", new float[]{y, 0});
        objectAnimator3.setDuration(duration + sp * 2);
        objectAnimator3.start();

        mShare_qqTextView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mShare_qqTextView, "translationY", new float[]{y, 0});
        objectAnimator4.setDuration(duration + sp * 3);
        objectAnimator4.start();

    }

    public void hide() {


        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mShare_wxTextView, "translationY", new float[]{0, y});
        objectAnimator1.setDuration(duration);
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mShare_pyqTextView, "translationY", new float[]{0, y});
        objectAnimator2.setDuration(duration + sp);
        objectAnimator2.start();

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mShare_wbTextView, "translationY", new float[]{0, y});
        objectAnimator3.setDuration(duration + sp * 2);
        objectAnimator3.start();

        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mShare_qqTextView, "translationY", new float[]{0, y});
        objectAnimator4.setDuration(duration + sp * 3);
        objectAnimator4.start();

        // The listener sits on the fourth animator because its 750 ms run is the longest, so
        // cleanup waits until every item has slid out.
        objectAnimator4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dropping the background releases the blurred bitmap, and hiding the layout
                // removes the tap-to-dismiss area until applyBlur shows it again.
                mBGLinearLayout.setBackgroundDrawable(null);
                mShare_wxTextView.setVisibility(GONE);
                mShare_pyqTextView.setVisibility(GONE);
                mShare_wbTextView.setVisibility(GONE);
                mShare_qqTextView.setVisibility(GONE);

                mBGLinearLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled slide-out ends in the same hidden state as a completed one.
                mBGLinearLayout.setBackgroundDrawable(null);
                mShare_wxTextView.setVisibility(GONE);
                mShare_pyqTextView.setVisibility(GONE);
                mShare_wbTextView.setVisibility(GONE);
                mShare_qqTextView.setVisibility(GONE);

                mBGLinearLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // With the flag set, the context must be a ShareBlurActivity, which is finished as soon as
        // the slide-out animations have been started.
        if(isFinish()){
            ((ShareBlurActivity)mContext).finish();
        }

    }


    /**
     * With gradient true, the screenshot is replaced by a decor-sized diagonal gradient between
     * the shares and sharen colors, mirrored past the far corner. With false, the decor view's
     * drawing cache is used, which holds the window as currently drawn.
     */
    public void applyBlur(boolean gradient) {

        mBGLinearLayout.setVisibility(VISIBLE);
        View view = ((Activity) mContext).getWindow().getDecorView();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap;
        if (gradient) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f,
                    view.getWidth(), view.getHeight(), mContext.getResources().getColor(R.color.shares),
                    mContext.getResources().getColor(R.color.sharen),
                    Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            canvas.drawRect(0, 0, view.getWidth(),
                    view.getHeight(), paint);

        } else {
            bitmap = view.getDrawingCache();
        }

        // Rows above the content view are cut off. For example, a 1080 x 1920 bitmap with
        // otherHeight 168 becomes 1080 x 1752 starting at y = 168. The bitmap must be taller than
        // otherHeight, because createBitmap rejects a height of zero or less.
        final int otherHeight = getOtherHeight();

        int sx = 0;
        int sy = otherHeight;
        int sWidth = bitmap.getWidth();
        int sHeight = bitmap.getHeight() - otherHeight;

        Bitmap bmp = Bitmap.createBitmap(bitmap, sx, sy, sWidth, sHeight);
        blur(bmp, mBGLinearLayout, otherHeight);
        // Releases the drawing cache once the blur is drawn.
        view.setDrawingCacheEnabled(false);

        show();
    }

    /**
     * Same crop, blur and show as the other overload, but on a bitmap the caller supplies; the
     * window's drawing cache is not touched.
     */
    public void applyBlur(Bitmap bitmap) {
        mBGLinearLayout.setVisibility(VISIBLE);
        final int otherHeight = getOtherHeight();

        int sx = 0;
        int sy = otherHeight;
        int sWidth = bitmap.getWidth();
        int sHeight = bitmap.getHeight() - otherHeight;
        Bitmap bmp = Bitmap.createBitmap(bitmap, sx, sy, sWidth, sHeight);

        blur(bmp, mBGLinearLayout, otherHeight);

        show();
    }

    /**
     * Draws bkg scaled down by 18 into a small overlay, with bitmap filtering for smoother
     * downscaling, blurs it with radius 40, and sets it as view's background, which stretches it
     * back over the view's bounds.
     */
    private void blur(Bitmap bkg, View view, int otherHeight) {
        //先缩放18倍取出蒙板，再模糊处理
        float scaleFactor = 18;
        //模糊半径
        float radius = 40;

        // 成比例取出模糊框中原图蒙板
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay is sized from the screen minus otherHeight. For example, 1080 x 1920 with
        // otherHeight 168 gives 60 x 97, since 1752 / 18 = 97.3 truncates to 97.
        Bitmap overlay = Bitmap.createBitmap(
                (int)(manager.getDefaultDisplay().getWidth() / scaleFactor),
                (int)((manager.getDefaultDisplay().getHeight()-otherHeight) / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(0.0f, 0.0f);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        //设置背景

        view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
    }

    /**
     * Returns the content view's top in window coordinates. rect.top is the status bar height, and
     * the sum reduces to contentViewTop, for example 60 + (168 - 60) = 168. The content view must
     * already be laid out for getTop to be meaningful.
     */
    private int getOtherHeight() {
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int contentViewTop = ((Activity) mContext).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

        return statusBarHeight + (contentViewTop - statusBarHeight);
    }
}
