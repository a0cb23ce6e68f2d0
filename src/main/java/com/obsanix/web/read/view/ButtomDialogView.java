/*
 * Builds a bottom sheet with two seek bars. onCreate lays the sheet across the full width, seeds
 * both bars and labels from the speed and pitch stored by App, and only then listens to them.
 * Every later change goes through onProgressChanged, which updates the WebSpeaker, the preferences
 * and the label together.
 */
package com.obsanix.web.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.ui.WebSpeaker;

/**
 * Reading settings at the bottom of the screen: speech rate and pitch, each from 0.5 in steps of
 * 0.1 (progress + 5) / 10, applied to the WebSpeaker at once and saved in App's preferences.
 */
public class ButtomDialogView extends Dialog implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Kept for the App preference reads and writes.
	 */
	private Context context;
	/**
	 * Both flags only take effect when onCreate applies them.
	 */
	private boolean isCancelable = false;
	private boolean isCanceledOnTouchOutside = false;
	private WebSpeaker webSpeaker;

	SeekBar sb_speed;
	SeekBar sb_pitch;
	TextView tv_speed;
	TextView tv_pitch;

	public ButtomDialogView(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside, WebSpeaker webSpeaker) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.isCancelable = isCancelable;
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
		this.webSpeaker = webSpeaker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_speaker_set);
		sb_speed = (SeekBar) findViewById(R.id.sb_speed);
		sb_pitch = (SeekBar) findViewById(R.id.sb_pitch);
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		tv_pitch = (TextView) findViewById(R.id.tv_pitch);

		setCancelable(isCancelable);
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);

		Window win = this.getWindow();
		win.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setWindowAnimations(R.style.dialog_anim);
		// The edited width and height reach the window only through this call.
		win.setAttributes(params);

		float speed = App.getSpeed(context);
		float pitch = App.getPitch(context);
		// This is the inverse of (progress + 5) / 10: a speed of 1.0 gives progress 5. Math.round
		// absorbs float error such as 0.7f * 10.
		sb_speed.setProgress(Math.round(speed * 10) - 5);
		sb_pitch.setProgress(Math.round(pitch * 10) - 5);
		tv_speed.setText(String.valueOf(speed));
		tv_pitch.setText(String.valueOf(pitch));

		// The listeners are registered after the bars are seeded, so seeding does not write values
		// back to the speaker or to the preferences.
		sb_speed.setOnSeekBarChangeListener(this);
		sb_pitch.setOnSeekBarChangeListener(this);
	}

	//语速、音调：立即用于朗读并保存
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so any later progress change is applied and saved, whether or not
		// it came from a touch. Progress 10, for example, gives 1.5.
		float value = (progress + 5) / 10f;
		if (seekBar == sb_speed) {
			webSpeaker.SetSpeed(value);
			App.setSpeed(context, value);
			tv_speed.setText(String.valueOf(value));
		} else {
			webSpeaker.SetPitch(value);
			App.setPitch(context, value);
			tv_pitch.setText(String.valueOf(value));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
