/*
 * Base for list adapters that own their rows in mList; subclasses supply getView and add pages
 * with appendData, which also refreshes the list.
 */
package com.drareto.imeichong.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，自己保存数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> mList = new ArrayList<T>();

	/**
	 * Does not notify the list, so the view shows the old rows until the next appendData or
	 * refresh.
	 */
	public void clearData() {
		mList.clear();
	}

	/**
	 * 追加数据并刷新；null 忽略
	 */
	public void appendData(List<T> list) {
		if (list == null)
			return;
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across clearData.
		return position;
	}
}
