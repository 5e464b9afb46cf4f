/*
 * Click callback typed by the holder class; it receives that holder and an int which.
 */
package com.dratevan.map.utils.dialog;

public interface OnClickListener<DH extends DialogHolder> {
    void onClick(DH holder, int which);
}
