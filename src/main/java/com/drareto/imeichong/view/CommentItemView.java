/*
 * Comment row inflated from XML. The child views are found once in onFinishInflate, and setData
 * copies the phone, text and time straight into them.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Comment;

/**
 * 美宠师评论的一行
 */
public class CommentItemView extends LinearLayout {

	private TextView tv_userPhone;
	private TextView tv_note;
	private TextView tv_time;

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_userPhone = (TextView) findViewById(R.id.item_commentUserPhone);
		tv_note = (TextView) findViewById(R.id.item_commentNote);
		tv_time = (TextView) findViewById(R.id.item_commentTime);
	}

	public void setData(Comment comment) {
		tv_userPhone.setText(comment.userPhoneNumber);
		tv_note.setText(comment.commentContnet);
		// createTime is shown exactly as received, with no formatting.
		tv_time.setText(comment.createTime);
	}
}
