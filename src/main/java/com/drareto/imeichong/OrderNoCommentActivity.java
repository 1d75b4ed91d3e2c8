package com.drareto.imeichong;

/**
 * 未评论订单界面
 * 
 */
public class OrderNoCommentActivity extends BaseOrderActivity {
	//设置订单状态
	@Override
	public void setStatue() {
		statue = 7;

	}


}
