/*
 * Callback interface with a single no-argument, no-result method, onShow.
 */
package com.dratevan.map.utils.dialog;

public interface OnShowListener {
    void onShow();
}
