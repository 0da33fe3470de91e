/*
 * A Robolectric shadow for Toast.makeText that builds a new Toast with the given duration, a plain
 * TextView as its view, and the text.
 */
package com.valmefen.jobexpress;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast has no view; on the device (targetSdk 22) Toast.makeText gives one, and
 * PictureUtil/QRCodeUtil style it. This shadow (robolectric.properties) gives the toast a view.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		// setView must come before setText, because setText writes into the toast's view.
		toast.setView(new TextView(context));
		toast.setText(text);
		return toast;
	}
}
