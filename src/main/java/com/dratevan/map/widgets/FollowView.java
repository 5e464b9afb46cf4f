/*
 * Shows at most one of three inflated child views for the follow relationship with a user. Every
 * setStatus overload stores the code first and then toggles visibility. The two-argument form
 * hides everything when the uid matches the user from setUser. The three-argument form compares
 * against an explicit current uid, and the one-argument form does no identity check.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.UserInfo;
import com.dratevan.map.utils.log.L;

public class FollowView extends LinearLayout {

	private final static String TAG = "FollowView";
	/**
	 * Codes 0 and 1 give the same result: only the follow view is shown.
	 */
	public final static int STATUS_NO_FOLLOW = 0;
	public final static int STATUS_FOLLOW = 1;
	public final static int STATUS_CANCEL_FOLLOW = 2;
	public final static int STATUS_FOLLOWED_EACH_OTHER = 3;
	
	
	/**
	 * Set at the start of every setStatus call, before any check, so it holds the last requested
	 * code even when the call logs and returns without changing the views.
	 */
	private int mStatus;
	private UserInfo user;
	
	private View mFollowView;
	private View mCancelFollowView;
	private View mFollowedEachOtherView;
	
	public FollowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_follow, this);
		mFollowView = (View) findViewById(R.id.status_follow);
		mCancelFollowView = (View) findViewById(R.id.status_cancel_follow);
		mFollowedEachOtherView = (View) findViewById(R.id.status_followed_each_other);
	}
	
	/**
	 * When uid equals currentUid, all three child views are hidden, for example uid "42" with
	 * currentUid "42". A null currentUid fails the equals test and falls through to the status
	 * branches.
	 */
	public void setStatus(int status, String uid, String currentUid) {
		this.mStatus = status;
		
		if(uid != null) {
			if(uid.equals(currentUid)) {
				mFollowView.setVisibility(View.GONE);
				mCancelFollowView.setVisibility(View.GONE);
				mFollowedEachOtherView.setVisibility(View.GONE);
			} else {
				if(status == STATUS_NO_FOLLOW) {
					mFollowView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
				} else if(status == STATUS_FOLLOW) {
					mFollowView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
				} else if(status == STATUS_CANCEL_FOLLOW) {
					mFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
					mCancelFollowView.setVisibility(View.VISIBLE);
				} else if(status == STATUS_FOLLOWED_EACH_OTHER) {
					mFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
				}
			}
		} else {
			// A null uid leaves every child view as it was; only the stored status changes.
			L.e(TAG, "followView.setStatus()，uid或user为空");
			return;
		}
	}
	
	/**
	 * Works like the three-argument form but takes the id to compare from the stored user, so
	 * setUser must be called first or the call only logs.
	 */
	public void setStatus(int status, String uid) {
		this.mStatus = status;
		
		if(uid != null && user != null) {
			if(uid.equals(user.getUserID())) {
				mFollowView.setVisibility(View.GONE);
				mCancelFollowView.setVisibility(View.GONE);
				mFollowedEachOtherView.setVisibility(View.GONE);
			} else {
				if(status == STATUS_NO_FOLLOW) {
					mFollowView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
				} else if(status == STATUS_FOLLOW) {
					mFollowView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
				} else if(status == STATUS_CANCEL_FOLLOW) {
					mFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.GONE);
					mCancelFollowView.setVisibility(View.VISIBLE);
				} else if(status == STATUS_FOLLOWED_EACH_OTHER) {
					mFollowView.setVisibility(View.GONE);
					mFollowedEachOtherView.setVisibility(View.VISIBLE);
					mCancelFollowView.setVisibility(View.GONE);
				}
			}
		} else {
			L.e(TAG, "followView.setStatus()，uid或user为空");
			return;
		}
	}
	
	/**
	 * With no identity check, this can show the follow view even for the current user. A code
	 * outside 0 to 3 changes no visibility.
	 */
	public void setStatus(int status) {
		this.mStatus = status;
		
		if(status == STATUS_NO_FOLLOW) {
			mFollowView.setVisibility(View.VISIBLE);
			mCancelFollowView.setVisibility(View.GONE);
			mFollowedEachOtherView.setVisibility(View.GONE);
		} else if(status == STATUS_FOLLOW) {
			mFollowView.setVisibility(View.VISIBLE);
			mCancelFollowView.setVisibility(View.GONE);
			mFollowedEachOtherView.setVisibility(View.GONE);
		} else if(status == STATUS_CANCEL_FOLLOW) {
			mFollowView.setVisibility(View.GONE);
			mFollowedEachOtherView.setVisibility(View.GONE);
			mCancelFollowView.setVisibility(View.VISIBLE);
		} else if(status == STATUS_FOLLOWED_EACH_OTHER) {
			mFollowView.setVisibility(View.GONE);
			mFollowedEachOtherView.setVisibility(View.VISIBLE);
			mCancelFollowView.setVisibility(View.GONE);
		}
	}
	
	public int getStatus() {
		return mStatus;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
	
}
