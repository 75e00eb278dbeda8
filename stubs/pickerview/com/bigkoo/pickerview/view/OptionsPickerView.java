/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * only the members that YiTuan's MainActivity calls, written from that use.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.widget.NumberPicker;

import java.util.List;

/** Three linked wheels in a dialog: the first wheel's item offers its own items in the second, and so on. */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final NumberPicker[] pickers;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Dialog dialog, NumberPicker[] pickers) {
        this.dialog = dialog;
        this.pickers = pickers;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(pickers[0], options1);
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linkFrom(0);
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linkFrom(1);
            }
        });
        linkFrom(0);
    }

    public void show() {
        dialog.show();
    }

    /** after a wheel changed, the wheels below it show the items of the item chosen above */
    private void linkFrom(int wheel) {
        int first = pickers[0].getValue();
        if (wheel == 0) {
            fill(pickers[1], options2.get(first));
        }
        fill(pickers[2], options3.get(first).get(pickers[1].getValue()));
    }

    private void fill(NumberPicker picker, List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
