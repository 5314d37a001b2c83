/*
 * Shared entry point that hands out a new DialogBuilder on each call. The builder collects the
 * title, message, up to two buttons and the cancel settings, then showDialog turns them into a
 * platform AlertDialog and shows it immediately. Because each dialog() call creates a fresh
 * builder, settings never carry over between dialogs even though QxqDialogUtil itself is a
 * singleton.
 */
package com.ixneren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具: QxqDialogUtil.getInstance().dialog().setTitle(..)...showDialog(activity)
 */
public class QxqDialogUtil {
    private static final QxqDialogUtil instance = new QxqDialogUtil();

    public static QxqDialogUtil getInstance() {
        return instance;
    }

    public DialogBuilder dialog() {
        return new DialogBuilder();
    }

    /**
     * 两个按钮的提示框,按钮1在右(确定位),按钮2在左
     */
    public static class DialogBuilder {
        private String title;
        private String message;
        private String btn1Text;
        private String btn2Text;
        private DialogInterface.OnClickListener btn1Listener;
        private DialogInterface.OnClickListener btn2Listener;
        /**
         * Both cancel flags default to true.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setBtn1Text(String btn1Text) {
            this.btn1Text = btn1Text;
            return this;
        }

        /**
         * With a null listener the button still dismisses the dialog, as AlertDialog buttons do.
         */
        public DialogBuilder setBtn1Listener(DialogInterface.OnClickListener listener) {
            this.btn1Listener = listener;
            return this;
        }

        public DialogBuilder setBtn2Text(String btn2Text) {
            this.btn2Text = btn2Text;
            return this;
        }

        public DialogBuilder setBtn2Listener(DialogInterface.OnClickListener listener) {
            this.btn2Listener = listener;
            return this;
        }

        public DialogBuilder setSetCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DialogBuilder setSetCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void showDialog(Activity activity) {
            // Needs a live activity to host the window. Each call builds and shows a new dialog,
            // so repeated calls stack dialogs. The cancelable flag goes to the builder, while the
            // outside-touch flag is applied to the created dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable);
            //没有文字的按钮不显示
            if (btn1Text != null)
                builder.setPositiveButton(btn1Text, btn1Listener);
            // If neither button text is set, the dialog shows no buttons.
            if (btn2Text != null)
                builder.setNegativeButton(btn2Text, btn2Listener);
            AlertDialog dialog = builder.create();
            // AlertDialog.Builder has no outside-touch option, so the flag is set on the created
            // dialog before it is shown.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
        }
    }
}
