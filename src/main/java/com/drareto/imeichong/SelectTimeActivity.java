/*
 * Shows the popping_ordertime layout as a screen; the other BaseActivity hooks and the click
 * handler do nothing.
 */
package com.drareto.imeichong;

import android.view.View;

public class SelectTimeActivity extends BaseActivity {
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
