/*
 * Keeps one shared loading dialog with a line of text; getInstance builds it on first use from
 * that caller's Context, and setInstance can replace or clear it.
 */
package com.zenvarix.yituanapp;

import android.app.Dialog;
import android.content.Context;

import com.zenvarix.yituanapp.databinding.DialogLoadingBinding;

/**
 * The one loading dialog of the app (layout dialog_loading) with a line of text.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;
    private final DialogLoadingBinding binding;

    public LoadingDialog(Context context) {
        super(context);
        binding = DialogLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Later calls ignore their Context and return the existing dialog, even one built earlier for
     * another activity.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static void setInstance(LoadingDialog loadingDialog) {
        instance = loadingDialog;
    }

    public void setTitleText(String text) {
        binding.titleText.setText(text);
    }
}
