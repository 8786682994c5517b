/*
 * Shows a centered confirmation dialog from the delete_dialog layout, with a message, an optional
 * title and two buttons, that cannot be cancelled by back or an outside touch. The constructors
 * only store texts. onCreate builds the view, sizes the window and then calls setButtonName, which
 * applies the button labels and binds the click listeners. Listeners must be set before the dialog
 * is first shown, because they are read only during creation. Any listener left unset becomes one
 * that just dismisses the dialog.
 */
package com.sd.clip.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velneria.sdclip.R;

public class DeleteDialog extends AlertDialog {
	/**
	 * 消息内容
	 */
    private String msg;
	
    private String title;
    
    /**
     * Label for the cancel button; null keeps the layout's own label.
     */
    private String left_msg = null;
    
    private String right_msg = null;

	private Button delete_dialog_ok;
	private Button delete_dialog_cancel;

	/**
	 * leftListener is bound to the cancel button and rightListener to the ok button.
	 */
	private View.OnClickListener leftListener, rightListener;
	private TextView tv_dialog;
	private TextView tv_dialog_title;

	private Activity activity;

    public DeleteDialog(Activity context,String msg,String Left_msg,String Right_msg) {
	        super(context);
	        this.activity = context;
	        this.msg = msg;
	        this.left_msg = Left_msg;
	        this.right_msg = Right_msg;
	  }
    
    public DeleteDialog(Activity context,String title,String msg,String Left_msg,String Right_msg) {
		 super(context);
		 this.activity = context;
		 this.title = title;
		 this.msg = msg;
		 this.left_msg = Left_msg;
		 this.right_msg = Right_msg;
	 }


	/**
	 * Leaves title and both labels null, so the title and buttons keep the layout's texts.
	 */
	public DeleteDialog(Context context) {
        super(context);
    }

    // 设置左右键的监听
    public void setLeftClickLinstener(View.OnClickListener listener) {
		// Only read in setButtonName during onCreate, so calling this after the dialog is shown
		// does not rebind the button.
		this.leftListener = listener;
	}

	public void setRightClickLinstener(View.OnClickListener listener) {
		this.rightListener = listener;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.delete_dialog);

	        //AlertDialog按空白处不能取消
	        setCanceledOnTouchOutside(false);
	        setCancelable(false);
	        //居中显示
	        Window dialogWindow = getWindow();
	        dialogWindow.setGravity(Gravity.CENTER);

	    	//设置大小
	        DisplayMetrics dm = new DisplayMetrics();
	        // Width sizing reads the dialog's own window manager, so every constructor's dialog shows.
	        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        WindowManager.LayoutParams p = getWindow().getAttributes();
	        // The window takes 90% of the display width, truncated: a 1080-pixel-wide display
	        // gives 972 pixels.
	        p.width  = (int)(dm.widthPixels*0.9);
	        dialogWindow.setAttributes(p);

	        tv_dialog = (TextView) findViewById(R.id.delete_dialog_msg);
	        tv_dialog.setText(msg+"");

	        delete_dialog_ok  = (Button) findViewById(R.id.delete_dialog_ok);
	        delete_dialog_cancel  = (Button) findViewById(R.id.delete_dialog_cancel);
	        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
			// A null or empty title leaves whatever title text the layout defines.
			if (title != null && !title.equals("")){
			    tv_dialog_title.setText(title+"");
            }

	        setButtonName();

	      //AlertDialog按空白处不能取消
	        setCanceledOnTouchOutside(false);
	        setCancelable(false);
    }

	private void setButtonName() {

		if (left_msg != null) {
			delete_dialog_cancel.setText(left_msg);
		}
		if (right_msg != null){
			delete_dialog_ok.setText(right_msg);
		}

    	// Unset listeners fall back to closing the dialog, so both buttons always respond.
    	if(leftListener == null){
    		leftListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					DeleteDialog.this.dismiss();
				}

    		};
    	}
    	if(rightListener == null){
    		rightListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					DeleteDialog.this.dismiss();
				}

    		};
    	}
    	delete_dialog_cancel.setOnClickListener(leftListener);
    	delete_dialog_ok.setOnClickListener(rightListener);

	}
}
