/*
 * Shows a password prompt from the pwd_dialog layout, with an optional title, a public EditText
 * the caller reads, and a cancel and an OK button. Click handlers must be set before the dialog is
 * first shown, because onCreate wires them once through setButtonName. Either button closes the
 * dialog when no handler is given. The dialog is centred, 0.9 of the screen wide, and cannot be
 * closed by back press or an outside tap.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velneria.sdclip.R;

public class PWDDialog extends AlertDialog {
	private TextView tv_dialog_title;
	private Button delete_dialog_cancel;
	private Button delete_dialog_ok;
	private String title;
	private String msg;
	public String filePWD;
	private String left_msg = "取消";
	/**
	 * This is null until onCreate has run, and a right-button handler can read the typed password
	 * from it.
	 */
	public EditText et_pwd;
	private String right_msg = "确定";
	private View.OnClickListener leftListener, rightListener;
	private Activity activity;

	public PWDDialog(Activity context, String title) {
		super(context);
		this.activity = context;
		this.title = title;
	}

	public PWDDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	public PWDDialog(Context context) {
		super(context);
	}

	public void setLeftClickLinstener(View.OnClickListener listener) {
		this.leftListener = listener;
	}

	public void setRightClickLinstener(View.OnClickListener listener) {
		this.rightListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		DisplayMetrics d = new DisplayMetrics();
		// The dialog's own window manager, so a dialog built with any constructor shows. Width is
		// 0.9 of the screen, e.g. 1080px gives 972px.
		dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.widthPixels * 0.9);
		dialogWindow.setAttributes(p);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		delete_dialog_cancel = (Button) findViewById(R.id.delete_dialog_cancel);
		delete_dialog_ok = (Button) findViewById(R.id.delete_dialog_ok);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		// A null or empty title leaves the layout's own title text in place.
		if (title != null && !title.equals("")) {
			tv_dialog_title.setText("" + title);
		}
		setButtonName();
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * 加载界面数据
	 */
	private void setButtonName() {
		if (left_msg != null) {
			delete_dialog_cancel.setText(left_msg);
		}
		if (right_msg != null) {
			delete_dialog_ok.setText(right_msg);
		}
		// Each button gets the handler object itself, so a setter called after onCreate changes
		// the field but not the button. The fallback is stored in the field, so after onCreate
		// both handler fields are non-null.
		if (leftListener == null) {
			leftListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		if (rightListener == null) {
			rightListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		delete_dialog_cancel.setOnClickListener(leftListener);
		delete_dialog_ok.setOnClickListener(rightListener);
	}

}
