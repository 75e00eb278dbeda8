/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * only the members that YiTuan's MainActivity calls, written from that use.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the positions chosen in the three wheels when the picker is submitted. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
