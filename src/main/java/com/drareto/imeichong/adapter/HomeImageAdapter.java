/*
 * Feeds a looping banner of activity images. getCount reports Integer.MAX_VALUE and every position
 * is mapped onto the list with position % size, so the rows repeat without end. Each row first
 * tries a cached file named by the MD5 of the image URL and falls back to a download when that
 * fails. Only after an image arrives does it attach a click handler, which opens DisClamerActivity
 * with the item's link and title, or clears the handler for items marked not clickable.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drareto.imeichong.DisClamerActivity;
import com.drareto.imeichong.I.ILoadImageAsnc;
import com.drareto.imeichong.R;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ImageCallback;
import com.drareto.imeichong.util.ImageUtil;
import com.drareto.imeichong.vo.ActivityInfoVo;

import java.util.ArrayList;
import java.util.List;

public class HomeImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	// 图片数据
	private List<ActivityInfoVo> list = new ArrayList<ActivityInfoVo>();
	/**
	 * A single Intent is reused for every click, and each tap overwrites its target class and
	 * extras before starting the activity.
	 */
	private Intent intent = new Intent();

	/**
	 * 构造游览图adapter
	 * 
	 * @param context
	 *            adapter所在的上下文环境
	 */
	public HomeImageAdapter(Context context, List<ActivityInfoVo> adInfoVoList) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = adInfoVoList;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getCount() {
		// The huge count makes scrolling endless; with three items, position 7 shows item 7 % 3 =
		// 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ActivityInfoVo; callers must map it with position %
		// size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_viewflow_image_item,
					null);
		}
		final View view = convertView;
		final ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
		if (list == null || list.size() == 0) {
			return convertView;
		}
		
		String imageUrl = list.get(position % list.size()).getImgURI();
		// 图片回来时这一格可能已复用给别的位置
		iv.setTag(position);
		final String imagePath = CommonUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		ImageUtil.getImageFromLocalASYNC(imagePath, imageUrl, new ILoadImageAsnc() {
			@Override
			public void loadImageReslutSuccess(Bitmap bm) {
				// A recycled row whose tag now holds another position drops this late result, so
				// it neither shows the wrong image nor wires the wrong click.
				if (!Integer.valueOf(position).equals(iv.getTag()))
					return;
				iv.setImageBitmap(bm);
				SetOnClick(position, view);
			}

			@Override
			public void loadImageReslutFail(String imageUrl) {
				// On a cache miss the image is loaded from the URL into imagePath, and its
				// callback applies the same stale-row check.
				ImageUtil.loadImage(imagePath, imageUrl,
						new ImageCallback() {
							@Override
							public void loadImage(Bitmap bm,
									String imagePath) {
								if (!Integer.valueOf(position).equals(iv.getTag()))
									return;
								iv.setImageBitmap(bm);
								SetOnClick(position, view);
							}
						});

			}
		});

		return convertView;
	}

	private void SetOnClick(final int position, View view) {
		// 是否可以点击
		if (list.get(position % list.size()).getIsClickable() == 0) {
			view.setOnClickListener(null);
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setClass(mContext, DisClamerActivity.class);
					intent.putExtra("URI", list.get(
							position % list.size()).getLinkURI());
					intent.putExtra("title", list.get(
							position % list.size()).getTitle());
					mContext.startActivity(intent);	
				}
			});	
		}
	}


}
