/*
 * Static helpers that build and show the app's common dialogs (loading spinner, confirm prompt,
 * single-choice list, text entry, date picker), plus keyboard hiding and dp/px conversion. The
 * custom dialogs are first shown through AlertDialog.Builder.show(). Their window content is then
 * replaced with an app layout stretched to full width, and only after that are views looked up and
 * wired. Static fields keep the most recent dialog of each kind: the loading field closes a
 * previous loader still showing, and the edit field stops a second edit dialog from opening.
 * Choice and text results reach the caller as the tag of the view passed to its click listener.
 */
package com.dratevan.map.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.utils.log.L;
import com.dratevan.map.widgets.SafeProgressDialog;

/**
 * 界面控件封装控件
 */
public class UiUtils {
    private static final String TAG = "UiUtils";

    /**
     * The loader most recently shown; DialogSystemLoading dismisses it if it is still showing
     * before creating the next one.
     */
    private static SafeProgressDialog progressDialog;

    /**
     * Overwritten on each DialogRadioGroup call; the click handlers use a captured local rather
     * than this field.
     */
    private static AlertDialog radioDialog;

    private static AlertDialog enquireDialog;

    /**
     * While this dialog is showing, DialogEdit returns it instead of opening another, so only one
     * edit dialog exists at a time.
     */
    private static AlertDialog editDialog;

    /**
     * 系统等待框，公用
     */
    public static SafeProgressDialog DialogSystemLoading(Context context) {
        // A visible previous loader is closed first, so repeated calls leave a single spinner on
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new SafeProgressDialog(context);
        progressDialog.setProgress(0);
        progressDialog.setProgress(1);
        progressDialog.setMessage(context.getString(R.string.dialog_loading_text));
        progressDialog.show();

        return progressDialog;
    }

    /**
     * 询问对话框，公用
     */
    public static AlertDialog DialogEnquire(final Context context, String content, final View.OnClickListener listener) {
        // The dialog is shown before its content is set; the window's content view then replaces
        // the default alert layout, so the findViewById calls below find the app layout's views.
        enquireDialog = new AlertDialog.Builder(context).show();
        // The buttons close this dialog, not whichever one the shared field holds by then.
        final AlertDialog dialog = enquireDialog;
        enquireDialog.getWindow().setContentView(R.layout.dialog_enquire);
        enquireDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView contentText = (TextView) enquireDialog.findViewById(R.id.content);
        contentText.setText(content);
        Button cancel = (Button) enquireDialog.findViewById(R.id.cancel);
        Button confirm = (Button) enquireDialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the caller's listener runs, and the listener receives
                // the confirm button as its view.
                listener.onClick(v);
            }
        });

        return enquireDialog;
    }

    /**
     * 多个单选对话框,公用
     */
    public static AlertDialog DialogRadioGroup(Context context, String[] items, View.OnClickListener listener) {
        // The cancel and confirm handlers close this dialog, not whichever one the static field
        // holds when they are clicked.
        radioDialog = new AlertDialog.Builder(context).show();
        final AlertDialog dialog = radioDialog;
        radioDialog.getWindow().setContentView(R.layout.dialog_radio_group);
        radioDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RadioGroup container = (RadioGroup) radioDialog.findViewById(R.id.radio_group_container);

        Button cancel = (Button) radioDialog.findViewById(R.id.cancel);
        final Button confirm = (Button) radioDialog.findViewById(R.id.confirm);

        // One radio button per item, in array order; an empty array leaves the group empty, and
        // confirm still calls the listener with a tag this method never set.
        for (String item : items) {
            RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_radio_btn, null);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(item);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the turn-on event records the text, so the tag holds the text of the
                    // button checked last.
                    if (isChecked) {
                        confirm.setTag(buttonView.getText());
                    }
                }
            });
            container.addView(button);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs whether or not an item was chosen; the caller reads the chosen text through
                // v.getTag(), because v is the confirm button.
                listener.onClick(v);
            }
        });

        return radioDialog;
    }


    public static AlertDialog DialogEdit(Context context, String title,
                                         View.OnClickListener listener) {
        // Both hints and the default text are null, so the layout's own hints and empty fields are
        // kept, except that the second field's hint is always overwritten.
        return DialogEdit(context, title, null, null, listener);
    }

    /**
     * 设置编辑框，公用
     */
    public static AlertDialog DialogEdit(final Context context, String title,
                                         String hintContent, String hintQQContent,
                                         View.OnClickListener listener) {
        return DialogEdit(context, title, hintContent, hintQQContent, null, listener);
    }

    /**
     * 设置编辑框，公用
     */
    public static AlertDialog DialogEdit(final Context context, String title,
                                         String hintContent, String hintQQContent, String defaultContent,
                                         final View.OnClickListener listener) {
        // The showing dialog is returned as is; the title, hints and listener passed on this call
        // are ignored.
        if (editDialog != null && editDialog.isShowing()) {
            return editDialog;
        }
        editDialog = new AlertDialog.Builder(context).show();
        editDialog.getWindow().setContentView(R.layout.dialog_edit);
        editDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleText = (TextView) editDialog.findViewById(R.id.title);
        if (titleText != null) {//如果title没有，就不设置title
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        final EditText content = (EditText) editDialog.findViewById(R.id.content);
        final EditText qqcontent = (EditText) editDialog.findViewById(R.id.qqcontent);
        content.setFocusable(true);
        content.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it open; the window
        // soft-input mode set near the end also asks for it to be visible.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//弹出来

        if (hintContent != null)
            content.setHint(hintContent);
        // Unlike the first field, this hint is set even when the value is null.
        qqcontent.setHint(hintQQContent);
        if (defaultContent != null) {
            content.setText(defaultContent);
        }

        Button cancel = (Button) editDialog.findViewById(R.id.cancel);
        Button confirm = (Button) editDialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the cancel button's window token before the
                // dialog closes.
                InputMethodManager(context, v);
                editDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contenttext = content.getText().toString();
                String qqcontenttext = qqcontent.getText().toString();
                // Both fields are required; if either is empty a short toast is shown and the
                // dialog stays open without calling the listener.
                if (contenttext == null || qqcontenttext == null || contenttext.equals("") || qqcontenttext.equals("")) {
                    Toaster.showShort("QQ或者内容不能为空！");
                    return;
                }
                // Both values are packed into one tag on the confirm button, each after a fixed
                // label: QQ "123" with content "hi" gives "QQ：123内容：hi".
                v.setTag("QQ：" + qqcontenttext + "内容：" + contenttext);
                editDialog.dismiss();

                listener.onClick(v);
            }
        });

        //自动弹键盘
        editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Clearing these flags lets the dialog window take input focus, so the soft-input mode can
        // bring the keyboard up for the focused field.
        editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return editDialog;
    }

    /**
     * Android 系统 时间选择。
     *
     * @param context  上下文
     * @param listener 日期选择监听
     */
    public static void DialogSystemTimePick(Context context, DatePickerDialog.OnDateSetListener listener) {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int apiLevel = Build.VERSION.SDK_INT;

        if (apiLevel >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The theme is applied to the passed context itself before the picker is built from
            // it, so it affects more than this dialog.
            context.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        // The picker opens on today's date; Time.month is zero-based, which is the form
        // DatePickerDialog expects.
        DatePickerDialog startDatePickerDialog = new DatePickerDialog(context, listener,
                t.year, t.month, t.monthDay);

        if (apiLevel >= Build.VERSION_CODES.HONEYCOMB) {
            // Dates after now cannot be picked; the minimum of 0 allows any date back to the start
            // of the epoch.
            startDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            startDatePickerDialog.getDatePicker().setMinDate(0);
        }
        startDatePickerDialog.show();
    }


    public static void InputMethodManager(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports it is active, using
        // the window token of the given view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 根据手机分辨率约转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        float resolution;
        try {
            resolution = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            L.e(TAG, "dip2px,context:" + context);
            // With density 0 the result below is (int)(dpValue * 0 + 0.5) = 0 for every dpValue.
            resolution = 0;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * resolution + 0.5f);
    }

    /**
     * 像素 dp转为
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 10px at density 2 gives 5 + 0.5 = 5.5, which truncates to 5.
        return (int) (pxValue / scale + 0.5f);
    }
}
