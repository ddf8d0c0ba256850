package android.wheel.test;

/**
 * Told each time a wheel's current item changes, by a drag or fling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel the wheel whose item changed
	 * @param oldValue the index before the change
	 * @param newValue the index now current
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
