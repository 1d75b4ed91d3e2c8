package com.drareto.imeichong;

/**
 *  未确认订单
 */
public class OrderNoConfirmActivity extends BaseOrderActivity {

	// 查询数据使用的状态码
	@Override
	public void setStatue() {
		statue = 1;

	}

}
