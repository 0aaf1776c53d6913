/*
 * Builds the revoke button as a vertical stack: a tinted settings icon above a bold "ADS" label.
 * Tapping either child calls AdmobConsent.onAdSettingsClick, which reopens the consent form; the
 * container itself has no click handler. AdmobConsent creates this view, places it in the
 * top-right corner of a layout and switches its visibility.
 */
package com.welsanix.nebengine.ads.admob.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanix.nebengine.ads.admob.R;

public class RevokeButtonView extends LinearLayout {

    private Context context;
    private AdmobConsent admobConsent;

    /**
     * colorArgb becomes the icon's colour filter and the label's text colour, so a single value
     * themes both children.
     */
    public RevokeButtonView(Context context, AdmobConsent admobConsent, int colorArgb) {
        super(context);
        this.context = context;
        this.admobConsent = admobConsent;
        this.setOrientation(LinearLayout.VERTICAL);

        this.createViews(colorArgb);
    }

    private void createViews(int colorArgb) {
        ImageButton imageButton = new ImageButton(context);
        imageButton.setImageResource(R.drawable.ic_settings_white_32dp);
        // Zero padding and a transparent background leave only the drawable visible, without the
        // default button frame around it.
        imageButton.setPadding(0, 0, 0, 0);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setColorFilter(colorArgb);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                admobConsent.onAdSettingsClick();
            }
        });
        LinearLayout.LayoutParams params  =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        this.addView(imageButton, params);

        TextView textView = new TextView(context);
        // The size is given in sp, so the label follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText("ADS");
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setBackgroundColor(0xeeeeee);
        textView.setTextColor(colorArgb);
        textView.setPadding(0, 0, 0, 0);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                admobConsent.onAdSettingsClick();
            }
        });
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, 0, 0);
        params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        this.addView(textView, params2);
    }


}
