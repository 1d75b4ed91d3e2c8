/*
 * The parameter map starts empty, so callers can put into it straight away without creating one.
 */
package com.drareto.imeichong.vo;

import android.content.Context;

import com.drareto.imeichong.I.BaseParser;

import java.util.HashMap;

/**
 * 一次请求：地址、表单参数、解析器
 */
public class RequestVo {
	public Context context;
	public String requestURL;
	public BaseParser jsonParser;
	// 原始类型：调用处既赋 HashMap<String,String> 也赋 HashMap<String,Object>
	public HashMap requestDataMap = new HashMap();
}
