/*
 * Shows one profile, chosen by the "goomerId" extra, with its comments in a paged list, and opens
 * OrderBookActivity to book. processLogic sends two independent requests: the detail response
 * fills the header views and sets goomer, and page 1 of comments is appended to the adapter.
 * onScroll works out the next page from the row count when the last row is visible, gated by
 * loadfinish and maxpage; each full comment page raises maxpage by one. Once no further page is
 * expected, isOver is set and onScrollStateChanged shows a load-complete footer while the list
 * moves.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.CommentsAdapter;
import com.drareto.imeichong.adapter.CommentsParser;
import com.drareto.imeichong.adapter.GoomerDetailParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.view.LoadingSmailView;
import com.drareto.imeichong.view.UnfoldTextView;
import com.drareto.imeichong.vo.Comment;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Goomer;
import com.drareto.imeichong.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

public class AboutGoomerActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{

	private TextView tv_goomerName, tv_goomerGender, tv_intime, tv_orderCount, ib_select;
	
	private RatingBar rb_star;
	
	private ImageView ic_photo;
	
	private UnfoldTextView tv_summy;
	
	private LoadingSmailView footer;
	
	private ListView lv_comments;
	
	private CommentsAdapter adapter;
	
	private Goomer goomer;
	
	/**
	 * number is the page size the server is expected to return; maxpage is the highest page
	 * believed to exist, starting at 1 so only page 1 is known until a full page arrives.
	 */
	private int number = 10, maxpage = 1;
	
	/**
	 * loadfinish is false while a comment page request is pending, which stops onScroll from
	 * sending another; isOver becomes true once no further page is expected.
	 */
	private boolean loadfinish = true, isOver, isFirst = true;
	
	/**
	 * Read from the intent in processLogic with -1 as default, and only forwarded to the booking
	 * screen.
	 */
	private long timeStamp;
	@Override
	protected void findViewById() {
		
		ib_select = (TextView) findViewById(R.id.role_button_yuding);
		tv_goomerName = (TextView) findViewById(R.id.GoomerDetail_name);
		tv_goomerGender = (TextView) findViewById(R.id.GoomerDetail_gender);
		tv_intime = (TextView) findViewById(R.id.GoomerDetail_intime);
		tv_orderCount = (TextView) findViewById(R.id.GoomerDetail_orderCount);
		tv_summy = (UnfoldTextView) findViewById(R.id.GoomerDetail_summy);
		rb_star = (RatingBar) findViewById(R.id.GoomerDetail_rb_gender);
		ic_photo = (ImageView) findViewById(R.id.GoomerDetail_user_icon_image);
		lv_comments = (ListView) findViewById(R.id.goomer_lv_comments);
		
		// The footer is added before setAdapter so the ListView wraps the adapter and the footer
		// can be added and removed later, then removed at once so it is hidden until a page loads;
		// footer must already be inflated by loadViewLayout.
		lv_comments.addFooterView(footer);
		adapter = new CommentsAdapter(this);
		lv_comments.setAdapter(adapter);
		lv_comments.removeFooterView(footer);
	}

	@Override
	protected void loadViewLayout() {
		LayoutInflater layoutInflater = getLayoutInflater();
		setContentView(R.layout.activity_goomer_new);
		// Inflated here because findViewById needs it, so this hook must run before findViewById.
		footer =(LoadingSmailView)layoutInflater.inflate(R.layout.layout_loading_smail, null);  
	}

	@Override
	protected void processLogic() {
		timeStamp = getIntent().getLongExtra("timeStamp", -1);
		
		getGoomerDetail();
		getComments(1);
	}

	private void getGoomerDetail() {
		showLoading();
		long id = getIntent().getLongExtra("goomerId", -1);

		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ENGINEER_detail;
		reqVo.jsonParser = new GoomerDetailParser();
		reqVo.requestDataMap = new HashMap<String,String>();
		reqVo.requestDataMap.put("id", id+"");

		DataCallback<Goomer> callBack = new DataCallback<Goomer>() {
			@Override
			public void processData(Goomer data, boolean paramBoolean, int i) {
				// Only status 0 fills the header; otherwise goomer stays null and the booking
				// button does nothing.
				if(i == 0) {
					disLoading();
					setValue(data);
					goomer = data;
				}
			}

			@Override
			public void processFail(Goomer data, boolean paramBoolean) {
				showNetError();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
	
	//获取评论信息
	public void getComments(final int page) {
		// Requests one page for the same profile id; page is final because the callback reads it
		// to update maxpage.
		long id = getIntent().getLongExtra("goomerId", -1);

		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ENGINEER_evaluation;
		reqVo.jsonParser = new CommentsParser();
		reqVo.requestDataMap = new HashMap<String,String>();
		reqVo.requestDataMap.put("id", id+"");
		reqVo.requestDataMap.put("page", page+"");

		DataCallback<List<Comment>> callBack = new DataCallback<List<Comment>>() {
			@Override
			public void processData(List<Comment> data, boolean paramBoolean, int i) {
				// The loading footer is removed on every response, success or failure.
				lv_comments.removeFooterView(footer);
				if(i == 0) {
					if(data.size() > 0) {
						adapter.appendData(data);
						// Only a non-empty page sets loadfinish back to true; with number 10, a
						// full page 2 sets maxpage to 3, so scrolling may request page 3, while a
						// page of 7 leaves maxpage as it was and ends paging.
						loadfinish = true;
						// 满一页时可能还有下一页
						if (data.size() == number) maxpage = page + 1;
					} else {
						ToastUtil.show(context, "暂无评论");
					}
				}
			}

			@Override
			public void processFail(List<Comment> data, boolean paramBoolean) {
				lv_comments.removeFooterView(footer);
			}
		};
		getDataFromServer(reqVo, callBack);
	}
	
	/**
	 * Sums each row's measured height and adds one divider between each pair of rows, e.g. 3 rows
	 * of 100 px with a 2 px divider give 304; the cast needs layout params that extend
	 * MarginLayoutParams.
	 */
	private void caculateListSize() {
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, lv_comments);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv_comments.getLayoutParams();
		params.height = totalHeight + lv_comments.getDividerHeight() * (count - 1);
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		lv_comments.setLayoutParams(params);
	}

	private void setValue(Goomer goomer) {
		if (goomer != null) {
			// A gender of 1 shows 男, any other value 女.
			CommonUtil.setTextViewValue(tv_goomerGender, goomer.getGender()==1?"男":"女");
			CommonUtil.setTextViewValue(tv_intime, goomer.getInTime());
			CommonUtil.setTextViewValue(tv_orderCount, goomer.getOrderCount()+"");
			tv_summy.setText(goomer.getSelf_introducetion());
			tv_goomerName.setText(goomer.getName());
			imageLoader.displayImage(goomer.getPhotoURI(), ic_photo);
			rb_star.setRating(goomer.getStars());
		}
	}

	@Override
	protected void setListener() {
		ib_select.setOnClickListener(this);
		lv_comments.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.role_button_yuding:
			// 美宠师信息还没取到
			if (goomer == null) break;
			// timeStamp goes into the intent as a string, while the application singleton keeps it
			// as a long along with the id, name and phone.
			Intent intent = new Intent(this, OrderBookActivity.class);
			intent.putExtra("isGoomer", true);
			intent.putExtra("goomerId", goomer.getId());
			intent.putExtra("timeStamp", timeStamp+"");
			ImeiChongApplication.getInstance().goomId = goomer.getId()+"";
			ImeiChongApplication.getInstance().goomName = goomer.getName();
			ImeiChongApplication.getInstance().goomMobile = goomer.getPhoneNumber();
			ImeiChongApplication.getInstance().timeStamp = timeStamp;
			startActivity(intent);
			break;

		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Footer toggling applies only after paging has ended.
		if(isOver) {
			if (scrollState == SCROLL_STATE_IDLE) {  
				if(lv_comments.getFooterViewsCount() > 0) {
					lv_comments.removeFooterView(footer);
				} 
			} else {  
				// While the user drags or flings, the footer is re-added showing load-complete; it
				// is removed again when scrolling goes idle.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {  
					if(lv_comments.getFooterViewsCount() == 0) {
						lv_comments.addFooterView(footer);
						footer.showLoadComplete();
					}
				}
			}  
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastItemid = lv_comments.getLastVisiblePosition();
		// The last visible position plus one equals the item count only when the list is scrolled
		// to its end.
		if ((lastItemid + 1) == totalItemCount) {  
			if(totalItemCount > 0) {
				// 把要请求的页数放到这里
				int nextpage = (totalItemCount % number == 0) ? (totalItemCount / number) : (totalItemCount / number + 1);
				// The page after those already shown: 10 rows give 10/10 = 1, so page 2; 15 rows
				// round up to 2, so page 3.
				nextpage ++;
				if(nextpage <= maxpage && loadfinish) {
					loadfinish = false;
					lv_comments.addFooterView(footer);  
					getComments(nextpage);
				}
				// With loadfinish left false, neither branch runs again, so paging stops for the
				// life of the screen.
				if(nextpage > maxpage && loadfinish) {
					loadfinish = false;
					isOver = true;
				}
			}
		}  
	}
}
