/*
 * Builds and shows the app's custom dialogs (confirm prompts, a profile prompt, a single-choice
 * list, text-entry forms, a loading dialog and a date picker), and adds keyboard hiding and dp/px
 * conversion. Each AlertDialog method shows an empty dialog, replaces its window content with an
 * app layout, wires the buttons and returns the dialog. Results go back through a
 * View.OnClickListener that receives the confirm button; where input is collected, its value is
 * stored as that button's tag before the callback. Static fields hold the latest dialog of each
 * family, and the edit variants return the open dialog instead of building a second one while it
 * is showing.
 */
package com.dratevan.map.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.utils.log.L;
import com.dratevan.map.widgets.SafeProgressDialog;

/**
 * 本类主要包含一些对界面操作的常用方法
 * 
 */

public class UiUtil {
	private static final String TAG = "UiUtil";
	
	/**
	 * Latest dialog from DialogEnquire, DialogEnquire1 or DialogEnquire2; each call overwrites it,
	 * and the handlers of the last two read it at click time.
	 */
	private static AlertDialog enquireDialog;
	/**
	 * Latest dialog from DialogProfile or DialogProfil; their handlers dismiss whatever this holds
	 * when clicked.
	 */
	private static AlertDialog profileDialog;
	/**
	 * Latest text-entry dialog from any DialogEdit variant; while it is showing, all four variants
	 * return it unchanged and ignore their new arguments.
	 */
	private static AlertDialog editDialog;
	/**
	 * Latest dialog from DialogRadioGroup; its handlers dismiss whatever this holds when clicked.
	 */
	private static AlertDialog radioDialog;

	/**
	 * Only one loading dialog is kept: a still-showing one is dismissed before the next replaces
	 * it.
	 */
	private static SafeProgressDialog progressDialog;

	/**
	 * The returned dialog shows the app's loading text and stays up until it is dismissed or a
	 * later call replaces it.
	 */
	public static SafeProgressDialog DialogSystemLoading(Context context) {
		if(null != progressDialog && progressDialog.isShowing()){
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
	 * Cancel only closes the prompt; confirm closes it and then calls listener with the confirm
	 * button.
	 */
	public static AlertDialog DialogEnquire(Context context, String tip, final OnClickListener listener) {
		// show() comes first so the dialog window exists; setContentView then replaces the stock
		// alert content with the app layout, and findViewById afterwards searches that layout.
		enquireDialog = new AlertDialog.Builder(context).show();
		// The buttons close this dialog, not whichever one the shared field holds by then.
		final AlertDialog dialog = enquireDialog;
		// The transparent background removes the dialog's default frame, so only the layout's own
		// drawing shows; the width fills the screen and the height follows the content.
		Window window = enquireDialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.dialog_enquire);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// An id absent from the installed layout gives null here, and the setText or
		// setOnClickListener call that follows would throw.
		TextView content = (TextView) enquireDialog.findViewById(R.id.content);
		content.setText(tip);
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
				listener.onClick(v);
			}
		});
		return enquireDialog;
	}

	/**
	 * Single-button notice: confirm closes it and calls listener, and any other way of closing it
	 * skips listener.
	 */
	public static AlertDialog DialogEnquire1(Context context, String tip, final OnClickListener listener) {
		enquireDialog = new AlertDialog.Builder(context).show();
		enquireDialog.getWindow().setContentView(R.layout.dialog_enquire1);
		enquireDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView content = (TextView) enquireDialog.findViewById(R.id.content);
		content.setText(tip);
		Button confirm = (Button) enquireDialog.findViewById(R.id.confirm);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the shared field at click time, so it closes the dialog most recently
				// stored there by any of the enquire methods.
				enquireDialog.dismiss();
				listener.onClick(v);
			}
		});
		return enquireDialog;
	}
	
	/**
	 * With isShowTag set, the prompt also offers a text field; the field's text is handed to
	 * listener as the confirm button's tag.
	 */
	public static AlertDialog DialogEnquire2(final Context context, String tip, boolean isShowTag, final OnClickListener listener) {
		enquireDialog = new AlertDialog.Builder(context).show();
		enquireDialog.getWindow().setContentView(R.layout.dialog_enquire2);
		enquireDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView content = (TextView) enquireDialog.findViewById(R.id.content);
		final EditText downloadurl = (EditText) enquireDialog.findViewById(R.id.downloadurl);
		content.setText(tip);
		// The field gets focus before the keyboard toggle so the keyboard attaches to it.
		if(isShowTag){
			downloadurl.setVisibility(View.VISIBLE);
			downloadurl.setFocusable(true);     
			downloadurl.requestFocus();     				 
			//软键盘管理类
			InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			//强制显示或关闭键盘
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	        // The dialog was built with no input views, so its window can carry flags that keep
	        // the soft keyboard from attaching; clearing them lets the field take typing, and
	        // STATE_VISIBLE asks for the keyboard when the window gains focus.
	        enquireDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        enquireDialog.getWindow().setSoftInputMode(  
	        		WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}else{
			downloadurl.setVisibility(View.GONE);
		}
		Button cancel = (Button) enquireDialog.findViewById(R.id.cancel);
		Button confirm = (Button) enquireDialog.findViewById(R.id.confirm);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enquireDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is read even when the field is hidden, so listener always finds a String
				// there.
				v.setTag(downloadurl.getText().toString());
				enquireDialog.dismiss();
				// Uses the clicked view's window token to hide the keyboard before listener runs.
				InputMethodManager(context, v);
				listener.onClick(v);
			}
		});
		return enquireDialog;
	}

	/**
	 * Two-button prompt with a title; completeTag becomes the confirm label, and only confirm
	 * calls listener.
	 */
	public static AlertDialog DialogProfile(Context context, String title, String tip, String completeTag, final OnClickListener listener) {
		profileDialog = new AlertDialog.Builder(context).show();
		profileDialog.getWindow().setContentView(R.layout.dialog_profile);
		profileDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView content = (TextView) profileDialog.findViewById(R.id.content);
		TextView profile_title = (TextView) profileDialog.findViewById(R.id.profile_title);
		profile_title.setText(title);
		content.setText(tip);
		Button cancel = (Button) profileDialog.findViewById(R.id.cancel);
		Button confirm = (Button) profileDialog.findViewById(R.id.confirm);
		confirm.setText(completeTag);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileDialog.dismiss();
				listener.onClick(v);
			}
		});
		return profileDialog;
	}

	/**
	 * 确认按钮只关闭对话框，不回调listener
	 * @param context
	 * @param title
	 * @param tip
	 * @param completeTag
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogProfil(Context context, String title, String tip, String completeTag, final OnClickListener listener) {
		// Uses the same layout and wiring as DialogProfile except for confirm's handler.
		profileDialog = new AlertDialog.Builder(context).show();
		profileDialog.getWindow().setContentView(R.layout.dialog_profile);
		profileDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView content = (TextView) profileDialog.findViewById(R.id.content);
		TextView profile_title = (TextView) profileDialog.findViewById(R.id.profile_title);
		profile_title.setText(title);
		content.setText(tip);
		Button cancel = (Button) profileDialog.findViewById(R.id.cancel);
		Button confirm = (Button) profileDialog.findViewById(R.id.confirm);
		confirm.setText(completeTag);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileDialog.dismiss();
			}
		});
		return profileDialog;
	}

	/**
	 * Single-choice list: item supplies the labels, index the preselected row, and listener
	 * receives confirm with the chosen label as its tag.
	 */
	public static AlertDialog DialogRadioGroup(Context context, int index, String[] item, final OnClickListener listener) {
		radioDialog = new AlertDialog.Builder(context).show();
		radioDialog.getWindow().setContentView(R.layout.dialog_radio_group);
		radioDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RadioGroup radio_group = (RadioGroup) radioDialog.findViewById(R.id.radio_group_container);
		Button cancel = (Button) radioDialog.findViewById(R.id.cancel);
		final Button confirm = (Button) radioDialog.findViewById(R.id.confirm);

		// Rows are added in array order, so row position matches the item index; an index outside
		// the added rows makes getChildAt return null, and the setChecked call then throws.
		for (String radio_item : item) {
			// Inflating with a null parent drops the root layout params from the XML, which is why
			// they are set explicitly on the next line.
			RadioButton radio_btn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_radio_btn, null);
			radio_btn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			radio_btn.setText(radio_item);
			// Checking a row copies its label to confirm's tag, so checking the preselected row
			// already fills the tag; for example, with items A, B, C and index 1, confirm carries
			// "B" even if the user changes nothing.
			radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						confirm.setTag(buttonView.getText());
					}
				}
			});
			radio_group.addView(radio_btn);
		}
		((RadioButton) radio_group.getChildAt(index)).setChecked(true);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radioDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radioDialog.dismiss();
				// The tag holds the label as the CharSequence returned by getText, not necessarily
				// a String.
				listener.onClick(v);
			}
		});
		return radioDialog;
	}
	
	/**
	 * 创建EditDialog
	 * 
	 * @param context
	 * @param title
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit(final Context context, String title, final OnClickListener listener) {
		// Passes null hint and text, so both optional branches in the full overload are skipped.
		return DialogEdit(context, title, null, null, listener);
	}
	
	/**
	 * 创建EditDialog
	 * 
	 * @param context
	 * @param title
	 * @param hint
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit(final Context context, String title, String hint, final OnClickListener listener) {
		// Passes null text, so the field starts empty and only the hint is set.
		return DialogEdit(context, title, hint, null, listener);
	}
	
	/**
	 * 创建EditDialog
	 * 
	 * @param context
	 * @param title
	 * @param hint
	 * @param text
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit(final Context context, String title, String hint, String text, final OnClickListener listener) {
		// Returns the open dialog as is if any edit variant is still showing, so the title, hint
		// and text passed here are not applied.
		if(null != editDialog && editDialog.isShowing()) return editDialog;
		editDialog = new AlertDialog.Builder(context).show();
		// The handlers close this dialog, not whichever one the shared field holds by then.
		final AlertDialog dialog = editDialog;
		editDialog.getWindow().setContentView(R.layout.dialogs_edit);
		editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final EditText content = (EditText) editDialog.findViewById(R.id.content);
		TextView title_edit = (TextView) editDialog.findViewById(R.id.title);
		// A null title leaves the title view at the visibility its layout gives it.
		if (title != null) {
			title_edit.setVisibility(View.VISIBLE);
			title_edit.setText(title);
		}
		// Focus goes to the field before the keyboard toggle so the keyboard types into it.
		content.setFocusable(true);     
		content.requestFocus();     
		//软键盘管理类
		InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		//强制显示或关闭键盘
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
        
		if (hint != null)
			content.setHint(hint);
		// Prefilled text gets the cursor placed at its end: for "hello", the selection is set to
		// 5.
		if (text != null) {
			content.setText(text);
			content.setSelection(text.length());
		}
		final Button cancel = (Button) editDialog.findViewById(R.id.cancel);
		final Button confirm = (Button) editDialog.findViewById(R.id.confirm);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard while the clicked view is still attached to the dialog
				// window, then closes the dialog.
				InputMethodManager(context, v);
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text reaches listener as the confirm view's tag.
				v.setTag(content.getText().toString());
				dialog.dismiss();
				InputMethodManager(context, v);
				listener.onClick(v);
			}
		});
        // Every way of closing this dialog, including back and confirm's own dismiss, runs
        // cancel's handler, so the keyboard hide is attempted whenever it closes.
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {  
            @Override  
            public void onDismiss(DialogInterface dialog) {  
            	cancel.performClick();
            }  
        });  
		
        // Same window-flag clearing as in DialogEnquire2, so the field can receive the soft
        // keyboard.
        editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
        editDialog.getWindow().setSoftInputMode(  
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  

		return editDialog;
	}
	
	/**
	 * 创建EditDialog
	 * 
	 * @param context
	 * @param title
	 * @param hint
	 * @param text
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit1(final Context context, String title, String hint, String text, final OnClickListener listener) {
		// Shares editDialog and its re-entry guard with the other edit variants.
		if(null != editDialog && editDialog.isShowing()) return editDialog;
		editDialog = new AlertDialog.Builder(context).show();
		editDialog.getWindow().setContentView(R.layout.dialogs_edit);
		editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final EditText content = (EditText) editDialog.findViewById(R.id.content);
		TextView title_edit = (TextView) editDialog.findViewById(R.id.title);
		if (title != null) {
			title_edit.setVisibility(View.VISIBLE);
			title_edit.setText(title);
		}
		content.setFocusable(true);     
		content.requestFocus();     			 
	//软键盘管理类
		InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	//强制显示或关闭键盘
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		
		if (hint != null)
			content.setHint(hint);
		if (text != null) {
			content.setText(text);
			content.setSelection(text.length());
		}
		Button cancel = (Button) editDialog.findViewById(R.id.cancel);
		Button confirm = (Button) editDialog.findViewById(R.id.confirm);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager(context, v);
				editDialog.dismiss();
			}
		});
		// Confirm does not dismiss: listener gets the text as the tag while the dialog stays open,
		// and the keyboard is hidden here only if the dialog was already closed.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(content.getText().toString());
				if(!editDialog.isShowing()){
					InputMethodManager(context, v);
				}
				listener.onClick(v);
			}
		});
		
		editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		editDialog.getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		
		return editDialog;
	}
	
	/**
	 * 创建带评分控件的EditDialog
	 * 
	 * @param context
	 * @param title
	 * @param hint
	 * @param text
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit2(final Context context, String title, String hint, String text, final OnClickListener listener) {
		// Same as DialogEdit1, except that the layout's rating row is shown and the tag also
		// carries the rating.
		if(null != editDialog && editDialog.isShowing()) return editDialog;
		editDialog = new AlertDialog.Builder(context).show();
		editDialog.getWindow().setContentView(R.layout.dialogs_edit);
		editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView title_edit = (TextView) editDialog.findViewById(R.id.title);
		if (title != null) {
			title_edit.setVisibility(View.VISIBLE);
			title_edit.setText(title);
		}
		title_edit.setVisibility(View.GONE);
		// Makes visible the rating row that holds the small RatingBar read on confirm.
		editDialog.findViewById(R.id.rate).setVisibility(View.VISIBLE);
		final RatingBar ratingBar = (RatingBar) editDialog.findViewById(R.id.small_ratingbar);
		final EditText content = (EditText) editDialog.findViewById(R.id.content);
		content.setFocusable(true);     
		content.requestFocus();     			 
	//软键盘管理类
		InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	//强制显示或关闭键盘
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		
		if (hint != null)
			content.setHint(hint);
		if (text != null) {
			content.setText(text);
			content.setSelection(text.length());
		}
		Button cancel = (Button) editDialog.findViewById(R.id.cancel);
		Button confirm = (Button) editDialog.findViewById(R.id.confirm);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager(context, v);
				editDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag joins the rating and the text with "::"; a rating of 4 and the text
				// "good" give "4.0::good", because the float is converted to text with its decimal
				// part.
				v.setTag(ratingBar.getRating()+"::"+content.getText().toString());
				if(!editDialog.isShowing()){
					InputMethodManager(context, v);
				}
				listener.onClick(v);
			}
		});
		
		editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		editDialog.getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		
		return editDialog;
	}
	
	/**
	 * 创建EditDialog，可显示日期和第二个输入框
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param listener
	 * @return
	 */
	public static AlertDialog DialogEdit3(final Context context, String title, float rating, String date1, String text, boolean isTwo, String text1, String text2, final OnClickListener listener) {
		// Text-entry dialog with an optional date line and an optional second field; rating is
		// stored on a hidden, disabled RatingBar.
		if(null != editDialog && editDialog.isShowing()) return editDialog;
		editDialog = new AlertDialog.Builder(context).show();
		editDialog.getWindow().setContentView(R.layout.dialogs_edit);
		editDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView title_edit = (TextView) editDialog.findViewById(R.id.title);
		if (title != null) {
			title_edit.setVisibility(View.VISIBLE);
			title_edit.setText(title);
		}
		// INVISIBLE, unlike GONE, keeps the rating row's space in the layout while hiding it.
		editDialog.findViewById(R.id.rate).setVisibility(View.INVISIBLE);
		RatingBar ratingBar = (RatingBar) editDialog.findViewById(R.id.small_ratingbar);
		ratingBar.setRating(rating);
		ratingBar.setEnabled(false);
		ratingBar.setVisibility(View.INVISIBLE);
		final EditText content = (EditText) editDialog.findViewById(R.id.content);
		content.setEnabled(true);
		// The first field is enabled and three lines tall; unlike the other variants, its
		// prefilled text gets no cursor placement.
		content.setLines(3);
		final TextView date = (TextView) editDialog.findViewById(R.id.date);
		// A null date1 leaves the date view at the visibility its layout gives it.
		if (date1 != null) {
			date.setVisibility(View.VISIBLE);
			date.setText(date1);
		}
		final EditText content1 = (EditText) editDialog.findViewById(R.id.content1);
		// Only with isTwo is the second field shown and focused before the keyboard toggle.
		if(isTwo){
			content1.setVisibility(View.VISIBLE);
			content1.setFocusable(true);     
			content1.requestFocus(); 				 
		}
		//软键盘管理类
		InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		//强制显示或关闭键盘
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		
		// text1 is the second field's hint and text2 its initial text; text fills the first field.
		if (text1 != null)
			content1.setHint(text1);
		if (text != null) {
			content.setText(text);
		}
		if (text2 != null)
			content1.setText(text2);
		Button cancel = (Button) editDialog.findViewById(R.id.cancel);
		Button confirm = (Button) editDialog.findViewById(R.id.confirm);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager(context, v);
				editDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the second field shown (isTwo), its text is the answer; otherwise the first's.
				v.setTag((isTwo ? content1 : content).getText().toString());
				if(!editDialog.isShowing()){
					InputMethodManager(context, v);
				}
				listener.onClick(v);
			}
		});
		
		editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		editDialog.getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		
		return editDialog;
	}
	
	/**
	 * 根据系统时间弹出日期选择框
	 * @param context
	 * @param listener
	 */
	public static void DialogSystemTimePick(Context context, DatePickerDialog.OnDateSetListener listener) {
		// Time starts at the current moment and provides the year, month and day used to preselect
		// today.
		Time time = new Time();
		time.setToNow();
		// setTheme changes the theme of the context that was passed in, not only this picker's
		// theme, from this API level up.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			context.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}

		// Time.month is zero-based, as the DatePickerDialog month argument is, so no adjustment is
		// needed.
		DatePickerDialog dp = new DatePickerDialog(context, listener,
				time.year, time.month, time.monthDay);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// The minimum sits one second before now, so today remains selectable and earlier days
			// are blocked.
			dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		}
        dp.show();
	}
		
	/**关闭输入法**/
	public static void InputMethodManager(Context context, View view){
		// The hide request goes only through an active input method, using the window token of the
		// given view; a view that is no longer attached has no token to close against.
		InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if (im.isActive()) {
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			return;
		}
	}
	
	/**根据手机的分辨率从dip 的单位 转成为 px(像素)**/
	public static int dip2px(Context context, float dpValue) {  
	      // If reading the density throws, the scale stays 0 and the method returns 0 for any
	      // dpValue after logging the context.
	      float scale = 0.0f;
	      try {
	    	  scale = context.getResources().getDisplayMetrics().density;
	      } catch (Exception e) {
	    	  L.e(TAG, "dip2px,context:"+context);
	      }
	      // Adding 0.5 before the int cast rounds non-negative results: 11 dp at density 1.5 gives
	      // 16.5 + 0.5 = 17 px.
	      return (int) (dpValue * scale + 0.5f);  
	} 
	
	/**根据手机的分辨率从px(像素) 的单位 转成为 dp**/
	public static int px2dp(Context context, float pxValue) {
		// There is no guard here, unlike dip2px, so a failure getting the resources propagates to
		// the caller.
		Resources resources = context.getResources();
		float density = resources.getDisplayMetrics().density;
		// The same half-up rounding applies: 33 px at density 2.0 gives 16.5 + 0.5 = 17 dp.
		return (int)(pxValue / density + 0.5f);
	}
}
