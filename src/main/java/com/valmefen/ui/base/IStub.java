/*
 * Single-method contract for filling a title bar container with a supplied inflater.
 */
package com.valmefen.ui.base;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

public interface IStub {

	/** 在标题栏容器中填充标题 */
	void inflateTitle(FrameLayout title, LayoutInflater inflater);
}
