/*
 * Shows a centered dialog that cannot be cancelled. It holds a title line, a message line and one
 * clickable area, and it is 90% of the screen width. The constructors store the activity, title
 * and message, and the setters store click handlers. onCreate inflates the layout, fills the text
 * views, then calls setButtonName to attach a handler. Set handlers before the dialog is first
 * shown, because onCreate reads them at that point.
 */
package com.sd.clip.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.sdclip.R;

public class UpdateShowDialog extends AlertDialog {
    private RelativeLayout sure;
    private TextView tv1,tv2;
    private Activity activity;
    private String title;
    private String msg;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public UpdateShowDialog(Context context) {
        super(context);
    }

    public UpdateShowDialog(Activity context, String msg, String left, String right) {
        super(context);
        this.activity = context;
        this.msg = msg;
    }

    public UpdateShowDialog(Activity context, String title, String msg, String left, String right) {
        super(context);
        this.activity = context;
        this.title = title;
        this.msg = msg;
    }

    public void setLeftClickLinstener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setRightClickLinstener(View.OnClickListener listener) {
        rightListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);

        setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this blocks the back key too, so only the
        // clickable area can close the dialog.
        setCancelable(false);
        //设置窗口大小
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        DisplayMetrics dm = new DisplayMetrics();
        // The dialog's own window manager, so a dialog built with any constructor shows.
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // On a display 1080 pixels wide this gives 972; the int cast drops any fraction.
        p.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(p);

        tv1 = (TextView) findViewById(R.id.activity_update_tv1);
        // A dialog built without a title leaves the title line empty. Concatenation shows a null
        // message as the text "null".
        tv1.setText(title != null ? title : "");
        tv2 = (TextView) findViewById(R.id.activity_update_tv2);
        sure = (RelativeLayout) findViewById(R.id.activity_update_rl);
        tv2.setText(""+msg);

        setButtonName();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void setButtonName() {
        // A handler left unset falls back to one that only dismisses the dialog, so the clickable
        // area never does nothing.
        if (leftListener == null) {
            leftListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateShowDialog.this.dismiss();
                }
            };
        }
        if (rightListener == null) {
            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateShowDialog.this.dismiss();
                }
            };
        }
        // The layout with id activity_update_rl is the one click target wired here, and it
        // receives the right-hand handler.
        sure.setOnClickListener(rightListener);
    }
}
