/*
 * Shows the popping_ordertime layout as the whole screen, and leaves every other BaseActivity hook
 * empty.
 */
package com.drareto.imeichong;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;

public class DebugActivity extends BaseActivity {
	private PopupWindow popupWindow;
	Interpolator mInterpolator = new Interpolator() {

		@Override
		public float getInterpolation(float arg0) {

			// Raises the input to the tenth power, so 0.5 maps to about 0.001 and the output stays
			// near zero until the very end.
			return (float) Math.pow(arg0, 10);
		}
	};

	@Override
	protected void findViewById() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.popping_ordertime);

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {

	}
}
