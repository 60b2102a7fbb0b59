/*
 * Shows a result message in a dialog built from a layout looked up by name. It reports "close" to
 * its ResultListener when the confirm button is tapped or when a three-second countdown runs out;
 * the dialog never dismisses itself.
 */
package com.cy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cy.resources.ResourceUtils;

public class CyResultDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private boolean dismissed;
    ResultListener listener;
    private String message;
    private View contentView;
    private Button confirmButton;
    private TextView resultText;
    private TimeCount timer;
    
    public CyResultDialog(Context context, int theme,String message,ResultListener listener) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.listener = listener;
		contentView = LayoutInflater.from(context).inflate(
		ResourceUtils.getResourceId(context, "cyrecharge_result", "layout"), null);
		// The countdown of 3000 ms with 1000 ms ticks starts at construction, not when the dialog
		// is shown.
		timer = new TimeCount(3000L, 1000L);
		timer.start();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		// These views exist only after setContentView, so the lookups must stay after it.
		confirmButton = this.findViewById(ResourceUtils.getResourceId(context, "resultbutton", "id"));
		resultText = this.findViewById(ResourceUtils.getResourceId(context, "result", "id"));
		resultText.setText(this.message);
		confirmButton.setOnClickListener(this);
	}

    
    
	@Override
	public void onClick(View v) {
		// Cancelling first stops onFinish from sending a second "close" after the tap.
		timer.cancel();
		listener.onClick("close");
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			listener.onClick("close");
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
