/*
 * Builds one shared modal form for changing a password, a pay password, an email address or a
 * mobile number, showing only the section for the chosen mode. DialogSetting inflates the layout,
 * wires its buttons and caches the dialog and its input fields in static fields, so a second call
 * while the dialog is visible returns it unchanged. Each button press attaches the typed values to
 * the clicked view as tags keyed by resource ids, and the caller's listener reads them from that
 * view. Only the cancel button dismisses the dialog; the confirm handler leaves closing to the
 * caller's listener.
 */
package com.dratevan.map.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.map.R;

public class UserSecretDialog {
    /**
     * Holds the last dialog built; it is reused only while showing, otherwise the next call
     * replaces it.
     */
    private static AlertDialog mDialog;// 修改密码框

    /**
     * Chooses which section is made visible and which fields the confirm button attaches as tags.
     */
    public enum Mode
    {
		PWD,EMAIL,MOBILE,PAYPWD
    }
	public static AlertDialog DialogSetting(final Context context, final String title, final Mode mode,
			final OnClickListener verifyListener, final OnClickListener emailListener, final OnClickListener listener) {
		// Returning the showing dialog keeps a second call from stacking another window, but its
		// title, mode and listeners stay as first set and the new arguments are ignored.
		if (mDialog != null) {
			if (mDialog.isShowing())
				return mDialog;
		}
		// The dialog is shown first, since AlertDialog installs its own content when shown;
		// setting the layout afterwards replaces that content.
		mDialog = new AlertDialog.Builder(context).show();
		mDialog.getWindow().setContentView(R.layout.dialog_user_secret);
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View mobile_layout=mDialog.findViewById(R.id.modify_mobile);
		View password_layout=mDialog.findViewById(R.id.modify_password);
		View paypwd_layout=mDialog.findViewById(R.id.modify_paypwd);
		View email_layout=mDialog.findViewById(R.id.modify_email);
		// Only the section for the mode is made visible; the other sections keep the visibility
		// the layout gives them.
		switch(mode)
		{
		case EMAIL:
			email_layout.setVisibility(View.VISIBLE);break;
		case MOBILE:
			mobile_layout.setVisibility(View.VISIBLE);break;
		case PAYPWD:
			paypwd_layout.setVisibility(View.VISIBLE);break;
		case PWD:
			password_layout.setVisibility(View.VISIBLE);break;
		default:
			break;
		}
		TextView titleView = (TextView) mDialog.findViewById(R.id.title);
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			// The title is appended to the layout's existing title text rather than replacing it.
			titleView.setText(titleView.getText() + title);
		}
		final EditText verify = (EditText) mDialog.findViewById(R.id.verify);
		verify.setFocusable(true);
		verify.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// These lookups overwrite the static fields for each new dialog, so the click handlers
		// below read the current dialog's fields.
		mobileT = (EditText) mDialog.findViewById(R.id.change_mobile);
		emailVerifyT = (EditText) mDialog.findViewById(R.id.verify_email);
		emailT = (EditText) mDialog.findViewById(R.id.change_email);
		passwordT = (EditText) mDialog.findViewById(R.id.password);
		confirm_passwordT = (EditText) mDialog.findViewById(R.id.password_confirm);
		paypwdT = (EditText) mDialog.findViewById(R.id.paypwd);
		confirm_paypwdT = (EditText) mDialog.findViewById(R.id.paypwd_confirm);
		Button verifyBt = (Button) mDialog.findViewById(R.id.user_get_verify_code);
		verifyBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In MOBILE mode the number typed so far travels with the click under the
				// mobileText tag, so verifyListener can read it from v.
				if(mode==Mode.MOBILE)
				v.setTag(R.id.mobileText, mobileT.getText().toString());
				verifyListener.onClick(v);
			}
		});
		Button verifyEmail = (Button) mDialog.findViewById(R.id.user_get_verify_email);
		verifyEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This button reuses the mobile tag, and in other modes it passes v with no
					// tag set here.
					if(mode==Mode.MOBILE)
					v.setTag(R.id.mobileText, mobileT.getText().toString());
					emailListener.onClick(v);
				}
			});
		Button cancel = (Button) mDialog.findViewById(R.id.cancel);
		Button confirm = (Button) mDialog.findViewById(R.id.confirm);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before dismissing, while v is still attached and its
				// window token is valid.
				InputMethodManager(context, v);
				mDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each mode tags only its own fields, while the verify code is tagged in every
				// mode; for example PWD tags passwordText, confirm_passwordText and verifyText.
				if(mode==Mode.MOBILE)
				{
				v.setTag(R.id.emailVerifyText, emailVerifyT.getText().toString());
				v.setTag(R.id.mobileText, mobileT.getText().toString());
				}
				if(mode==Mode.PWD)
				{
					v.setTag(R.id.passwordText, passwordT.getText().toString());
					v.setTag(R.id.confirm_passwordText, confirm_passwordT.getText().toString());
				}
				if(mode==Mode.PAYPWD)
				{
					v.setTag(R.id.paypwdText, paypwdT.getText().toString());
					v.setTag(R.id.confirm_paypwdText, confirm_paypwdT.getText().toString());
				}
				if(mode==Mode.EMAIL)
				{
					v.setTag(R.id.emailText, emailT.getText().toString());
				}
				v.setTag(R.id.verifyText, verify.getText().toString());
				// The keyboard is hidden here only if the dialog is already gone; while it is
				// still showing, the keyboard is left open.
				if (!mDialog.isShowing()) {
					InputMethodManager(context, v);
				}
				listener.onClick(v);
			}
		});
		// Clearing these flags lets the window take focus and use the soft keyboard, and the input
		// mode asks for the keyboard to be shown when the window gains focus.
		mDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return mDialog;
	}

	/**
	 * Hides the soft keyboard tied to v's window, but only when the input method reports itself
	 * active; v must still be attached for its window token to be valid.
	 */
	public static void InputMethodManager(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 如果开启

			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 关闭软键盘
		}
	}
	/**
	 * Static references to the current dialog's input fields, set in DialogSetting and read later
	 * by its click handlers.
	 */
	private static EditText mobileT,emailVerifyT,emailT,passwordT,confirm_passwordT,paypwdT,confirm_paypwdT;

}
