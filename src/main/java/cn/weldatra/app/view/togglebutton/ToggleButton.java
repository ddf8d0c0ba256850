package cn.weldatra.app.view.togglebutton;

import android.content.Context;
import android.util.AttributeSet;

import cn.weldatra.app.view.CheckSwitchButton;

/**
 * An on/off switch for settings rows, drawn as CheckSwitchButton. A tap turns it over and tells
 * the listener the new state; setToggleOn / setToggleOff only set the state shown, without
 * telling anyone.
 */
public class ToggleButton extends CheckSwitchButton {
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		super(context);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.listener = onToggleChanged;
	}

	public void setToggleOn() {
		setChecked(true);
	}

	public void setToggleOff() {
		setChecked(false);
	}

	@Override
	public boolean performClick() {
		// CompoundButton turns the state over before the click is handled.
		boolean handled = super.performClick();
		if (listener != null) {
			listener.onToggle(isChecked());
		}
		return handled;
	}

	public interface OnToggleChanged {
		/**
		 * @param on the state after the tap
		 */
		void onToggle(boolean on);
	}
}
