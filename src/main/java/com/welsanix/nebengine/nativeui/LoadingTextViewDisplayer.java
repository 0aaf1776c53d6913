/*
 * Adds a centered white monospace "Loading" label to a RelativeLayout and animates zero to three
 * trailing dots every 500 ms through a Runnable that reposts itself on a Handler. addView must run
 * before hideLoadingTextView, which removes textView and clears the displaying flag that stops the
 * reposting. Both methods use the same Handler, so the hide and the ticks run in post order on one
 * thread.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingTextViewDisplayer {
	private final RelativeLayout layout;
	private final Activity androidApplication;

	private final Handler uiThread;
	private TextView textView;

	private boolean displaying = false;
	private int dots = 1;

	public LoadingTextViewDisplayer(RelativeLayout layout, Activity androidApplication) {
		this.layout = layout;
		this.androidApplication = androidApplication;
		uiThread = new Handler();
	}

	public void addView() {
		textView = new TextView(androidApplication);
		
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		// The text is "Loading " followed by three spaces, the same width as every later frame.
		textView.setText("Loading    ");
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(textView, params);

		displaying = true;

		uiThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cycles 1→2→3→0→1, so the first tick turns the initial count of 1 into 2.
				dots = (dots == 3 ? 0 : dots + 1);
				textView.setText("Loading " + getDots());

				// After hide clears the flag, the next tick still runs once, sets text on the
				// detached view, and then stops reposting.
				if (displaying) {
					uiThread.postDelayed(this, 500);
				}
			}
		}, 500);
	}

	void hideLoadingTextView() {
		uiThread.post(new Runnable() {
			public void run() {
				layout.removeView(textView);
				displaying = false;
			}
		});
	}

	// number of chars is three
	private String getDots() {
		// Pads the dots with spaces to a fixed width of three, so in the monospace face the label
		// never changes width; for example, dots 1 gives "." followed by two spaces.
		StringBuilder text = new StringBuilder();

		for (int i=0; i<dots ; i++) {
			text.append(".");
		}
		for (int i=dots; i<3 ; i++) {
			text.append(" ");
		}

		return text.toString();
	}
}
