package com.drareto.imeichong;

/**
 * 未支付订单界面
 * 
 */
public class OrderNopayActivity extends BaseOrderActivity {

	// “未支付”使用的订单状态码为：3
	@Override
	public void setStatue() {
		statue = 3;

	}

}
