/*
 * Dismissal callback that takes no arguments, not even a holder.
 */
package com.dratevan.map.utils.dialog;

public interface OnDismissListener {
    void onDismiss();
}
