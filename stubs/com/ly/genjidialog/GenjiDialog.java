// Stand-in for GenjiDialog (com.ly.genjidialog, not served by any registry): only the members this app calls.
package com.ly.genjidialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ly.genjidialog.listener.ViewConvertListener;
import com.ly.genjidialog.other.DialogOptions;
import com.ly.genjidialog.other.ViewHolder;

/**
 * A dialog fragment that inflates its options' layout and hands the views to the convert
 * listener, then places itself as the options say.
 */
public class GenjiDialog extends DialogFragment {

    private final DialogOptions dialogOptions = new DialogOptions();

    public DialogOptions getDialogOptions() {
        return dialogOptions;
    }

    public void showOnWindow(FragmentManager manager) {
        show(manager, GenjiDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(dialogOptions.getLayoutId(), container, false);
        ViewConvertListener convertListener = dialogOptions.getConvertListener();
        if (convertListener != null) {
            convertListener.convertView(new ViewHolder(view, new SparseArray<>()), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(dialogOptions.isTouchCancel());
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(dialogOptions.isTouchCancel() && dialogOptions.isOutCancel());
        Window window = dialog.getWindow();
        if (window != null) {
            if (dialogOptions.getGravity() != null) {
                window.setGravity(dialogOptions.getGravity().getGravity());
            }
            window.setLayout(dialogOptions.isFullHorizontal() ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogOptions.isUnLeak()) {
            dialogOptions.setConvertListener(null);
        }
    }
}
