/*
 * Explains why a permission is needed in a dialog fragment whose title and message travel in its
 * arguments. Allow and Cancel each tell the optional listener which was pressed, then dismiss the
 * fragment. The listener is a plain field set after creation, not part of the arguments.
 */
package com.melrenia.xysmartdr.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melrenia.xysmartdr.R;

public class PermissionExplainDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private OnPermissionActionListener listener;

    /**
     * Title and message go into the arguments Bundle so they survive when the system recreates the
     * fragment.
     */
    public static PermissionExplainDialogFragment newInstance(String title, String message) {
        PermissionExplainDialogFragment fragment = new PermissionExplainDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPermissionActionListener(OnPermissionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_camera);
        dialog.setCancelable(false);

        // 获取参数
        String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : "";
        // Missing arguments give empty title and message rather than a failure.
        String message = getArguments() != null ? getArguments().getString(ARG_MESSAGE) : "";

        // 初始化视图
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        Button btnAllow = dialog.findViewById(R.id.btnAllow);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // 设置文本
        tvTitle.setText(title);
        tvMessage.setText(message);

        // 按钮点击事件
        btnAllow.setOnClickListener(v -> {
            // The listener may be null, for example if it was never set, and the dialog still
            // dismisses either way.
            if (listener != null) {
                listener.onAllow();
            }
            dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeny();
            }
            dismiss();
        });

        // 设置窗口样式
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    /**
     * Exactly one of these is called per button press, before the fragment dismisses.
     */
    public interface OnPermissionActionListener {
        void onAllow();   // 用户点击了“允许”
        void onDeny();    // 用户点击了“取消”
    }
}
