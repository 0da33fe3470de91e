/*
 * Lets code show and hide a loading indicator without knowing the host; BaseAct implements it with
 * a dialog.
 */
package com.valmefen.jobexpress.base;

public interface ProgressController {

	void showProgress();

	void hideProgress();
}
