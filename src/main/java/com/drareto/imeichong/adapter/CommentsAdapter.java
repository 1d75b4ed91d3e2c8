/*
 * List adapter that fills item_commentaboutgoomer rows with Comment items, reusing convertView
 * when Android supplies one.
 */
package com.drareto.imeichong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.R;
import com.drareto.imeichong.view.CommentItemView;
import com.drareto.imeichong.vo.Comment;

public class CommentsAdapter extends CommonAdapter<Comment> {

	private Activity mContext;
	private LayoutInflater mLayoutInflater;

	public CommentsAdapter(Activity context) {
		this.mContext = context;

		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(
					R.layout.item_commentaboutgoomer, parent, false);
		// The cast requires that layout's root to be a CommentItemView; setData then binds the
		// comment at this position.
		CommentItemView commentItemView = (CommentItemView) convertView;
		commentItemView.setData(getItem(position));
		return convertView;
	}
}
