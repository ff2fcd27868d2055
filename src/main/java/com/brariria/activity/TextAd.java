/*
 * Shows a demo text ad. onCreate makes a white RelativeLayout the content view and centers a 40x40
 * TextView with black "Text Ad Demo" text in it. Nothing is read from the intent and nothing
 * reacts to input.
 */
package com.brariria.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextAd extends Activity {
	 public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        RelativeLayout popwindow=new RelativeLayout(this);
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(80,40);
			rlp.setMargins(0, 0, 0, 0);
			popwindow.setLayoutParams(rlp);
			popwindow.setBackgroundColor(Color.WHITE);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			TextView text=new TextView(this);
			text.setId(259);
			text.setText("Text Ad Demo");
			text.setBackgroundColor(Color.TRANSPARENT);
			// The size is in scaled pixels, the unit that setTextSize uses by default.
			text.setTextSize(15);
			text.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(40,40);
			// Together, these two rules center the text box both ways, the same as
			// CENTER_IN_PARENT.
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			text.setLayoutParams(lp);
			popwindow.addView(text);
			setContentView(popwindow);
	 }
}
