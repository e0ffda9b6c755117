package net.jalmenix.lib.widget.wheel;

/**
 * Interface definition for a callback to be invoked when a view scrolled or changed
 */
public interface OnViewChangeListener {

	/**
	 * Callback method to be invoked when current view changed
	 * @param index index of the current view
	 */
	void onViewChange(int index);
}
