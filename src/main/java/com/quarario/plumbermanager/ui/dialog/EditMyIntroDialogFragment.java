/*
 * Shows a dialog for editing a personal introduction: newInstance stores the current text in the
 * fragment arguments, onCreateDialog inflates the layout and prefills the input from them, and the
 * confirm button hands the trimmed text to a listener the caller registers. The listener must be
 * set before the user confirms, because the click handler calls it directly.
 */
package com.quarario.plumbermanager.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quarario.plumbermanager.R;

public class EditMyIntroDialogFragment extends DialogFragment {

    /**
     * show passes this as the fragment manager tag, so this dialog can be found by that tag.
     */
    private static final String TAG = EditMyIntroDialogFragment.class.getSimpleName();

    private static final String ORIGINAL_INTRO = "org_intro";

    private OnEditTextChangedListener mTextChangedListener;

    /**
     * Arguments are kept when the system recreates the fragment, unlike constructor parameters, so
     * onCreateDialog reads the text back from them.
     */
    public static EditMyIntroDialogFragment newInstance(String originalIntro) {
        Bundle args = new Bundle();
        EditMyIntroDialogFragment fragment = new EditMyIntroDialogFragment();
        args.putString(ORIGINAL_INTRO, originalIntro);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_fragment_edit_my_intro, null);
        EditText introInput = (TextInputEditText) view.findViewById(R.id.personal_et_update_intro);
        String originalIntro = getArguments().getString(ORIGINAL_INTRO);
        // The placeholder literal is not copied into the field, so the user starts with an empty
        // input instead.
        if (!"暂无".equals(originalIntro)) introInput.setText(originalIntro);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()) //构建一个弹出框
                .setView(view)  //添加布局文件
                .setTitle(R.string.app_name)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Surrounding whitespace is trimmed, and an empty result is still passed to
                    // the listener.
                    String intro = introInput.getText().toString().trim();
                    mTextChangedListener.onEditTextChange(intro);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", null)
                .setCancelable(true);
        return builder.create();
    }

    public void setOnEditTextChangedListener(OnEditTextChangedListener textChangedListener) {
        mTextChangedListener = textChangedListener;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    public interface OnEditTextChangedListener {
        void onEditTextChange(String text);
    }

}
