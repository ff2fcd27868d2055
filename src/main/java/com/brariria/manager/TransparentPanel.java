package com.brariria.manager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel in a host's layout that holds the popup's web views and hide button; AnimatePopup
 * shows, hides and animates it. Its children are drawn over a translucent background.
 */
public class TransparentPanel extends LinearLayout {

	public TransparentPanel(Context context) {
		this(context, null);
	}

	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.argb(200, 40, 40, 40));
	}
}
