/*
 * Builds a discovery screen from the category list fetched through the Ximalaya open SDK. On a
 * successful fetch, categories whose name contains 其他 are dropped, those whose name contains one
 * of four top names feed four fixed rows with hard-coded sub-label grids, and the rest fill a
 * general grid. Every tap, whether on a row header, a sub-label or a general grid cell, fills the
 * one shared intent with a category id, name and sub-label and starts ZjRadioAct. Top-row lookups
 * go through getCategoryByName against toplists, so a tap before the fetch succeeds finds nothing
 * and shows a toast. initData also sets up the SDK player with a notification that opens
 * MainActivity.
 */
package com.obsanix.web.read.frgment;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.ui.ZjRadioAct;
import com.obsanix.web.read.view.GridViewForScrollView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FragZhuanji extends BaseFragment {

	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.gank_loading)
	ProgressBar gank_loading;

	@BindView(R.id.gank_load_failed_tv)
	TextView mTvLoadFailed;

	@BindView(R.id.scrollView)
	ScrollView scrollView;

	@BindView(R.id.zjGridview)
	GridViewForScrollView zjGridview;

	/*
	 * 头条、有声书、音乐、娱乐
	 */
	@BindView(R.id.ll_1)
	LinearLayout ll_1;

	@BindView(R.id.ll_2)
	LinearLayout ll_2;

	@BindView(R.id.ll_3)
	LinearLayout ll_3;

	@BindView(R.id.ll_4)
	LinearLayout ll_4;

	@BindView(R.id.iv_icon1)
	ImageView iv_icon1;

	@BindView(R.id.iv_icon2)
	ImageView iv_icon2;

	@BindView(R.id.iv_icon3)
	ImageView iv_icon3;

	@BindView(R.id.iv_icon4)
	ImageView iv_icon4;

	@BindView(R.id.tv_title1)
	TextView tv_title1;

	@BindView(R.id.tv_title2)
	TextView tv_title2;

	@BindView(R.id.tv_title3)
	TextView tv_title3;

	@BindView(R.id.tv_title4)
	TextView tv_title4;

	@BindView(R.id.gridview1)
	GridViewForScrollView gridview1;

	@BindView(R.id.gridview2)
	GridViewForScrollView gridview2;

	@BindView(R.id.gridview3)
	GridViewForScrollView gridview3;

	@BindView(R.id.gridview4)
	GridViewForScrollView gridview4;
	/**
	 * Sub-labels for the four top rows, in row order. A grid position indexes straight into its
	 * row's array, so the row grids show seven, seven, seven and four entries.
	 */
	private final String[] top1 = { "国际", "环球", "热点关注", "财经", "生活", "科技",
			"懒人新闻" };
	private final String[] top2 = { "悬疑", "言情", "幻想", "武侠", "都市", "文学",
			"爽文" };
	private final String[] top3 = { "精品", "电台", "催眠", "老歌", "新歌", "歌单",
			"翻唱" };
	private final String[] top4 = { "搞笑段子", "综艺", "脱口秀", "段子" };

	/**
	 * Top names are matched as substrings of category names, both in the split and in
	 * getCategoryByName, so a name like X头条Y still counts for the first row.
	 */
	private final static String TOP_ONE = "头条";
	private final static String TOP_TWO = "有声书";
	private final static String TOP_THREE = "音乐";
	private final static String TOP_FOUR = "娱乐";

	/**
	 * Categories left for the general grid after the split; null until the fetch succeeds.
	 */
	List<Category> lists;

	Category catImg;
	Category category;

	/**
	 * One intent reused for every launch. Each launch rewrites all three extras, so values from an
	 * earlier tap never carry over.
	 */
	Intent intent;
	XmPlayerManager mPlayerManager;
	Notification mNotification;
	MyZjAdapter myZjAdapter;

	/**
	 * Categories matched to the four top rows, in reverse server order because the split loop runs
	 * from the end; null until the fetch succeeds.
	 */
	List<Category> toplists;
	List<Integer> removeIndex;

	MyZjTopAdapter myZjTopAdapter1;
	MyZjTopAdapter myZjTopAdapter2;
	MyZjTopAdapter myZjTopAdapter3;
	MyZjTopAdapter myZjTopAdapter4;

	@Override
	protected int getLayoutRes() {
		return R.layout.frag_zhuanji;
	}

	@Override
	protected void initData(View view) {
		// *********喜马拉雅SDK*************
		tv_title.setText("发现");
		intent = new Intent(getActivity(), ZjRadioAct.class);
		// Loading state; the callbacks decide which views replace it.
		gank_loading.setVisibility(View.VISIBLE);
		mTvLoadFailed.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		// Empty params, so the request carries no filters.
		Map<String, String> params = new HashMap<>();
		CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {

			@Override
			public void onSuccess(CategoryList categoryList) {
				lists = categoryList.getCategories();
				toplists = new ArrayList<Category>();
				removeIndex = new ArrayList<Integer>();
				// Walking from the end keeps unvisited indices valid when an entry is removed:
				// with five entries and index 3 removed, old index 4 slides to 3, but it was
				// already visited.
				for (int i = lists.size() - 1; i >= 0; i--) {
					Log.i("radio", "******" + lists.get(i).getCategoryName()
							+ "******");
					// A name with both 其他 and a top name is dropped, since this branch is tested
					// first; each category lands in at most one branch.
					if (lists.get(i).getCategoryName().contains("其他")) {
						removeIndex.add(i);
						lists.remove(i);
					} else if (lists.get(i).getCategoryName()
							.contains(TOP_ONE)
							|| lists.get(i).getCategoryName()
									.contains(TOP_TWO)
							|| lists.get(i).getCategoryName()
									.contains(TOP_THREE)
							|| lists.get(i).getCategoryName()
									.contains(TOP_FOUR)) {
						toplists.add(lists.get(i));
						removeIndex.add(i);
					}
				}

				if (lists != null && toplists != null) {
					// Takes the top-row categories out of the general list so they don't appear
					// twice; 其他 entries were already removed inside the loop.
					lists.removeAll(toplists);
				}

				// With nothing left for the general grid, scrollView stays GONE, so nothing in it
				// is shown, whatever toplists holds.
				if (lists != null && lists.size() > 0) {
					gank_loading.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					myZjAdapter = new MyZjAdapter(getActivity(), lists);
					zjGridview.setAdapter(myZjAdapter);
				} else {
					gank_loading.setVisibility(View.GONE);
					zjGridview.setVisibility(View.GONE);
				}

				// The rows appear only for exactly four matches. A fifth category containing a top
				// name gives size 5, and all four rows are hidden.
				if (toplists != null && toplists.size() == 4) {
					ll_1.setVisibility(View.VISIBLE);
					ll_2.setVisibility(View.VISIBLE);
					ll_3.setVisibility(View.VISIBLE);
					ll_4.setVisibility(View.VISIBLE);
					myZjTopAdapter1 = new MyZjTopAdapter(getActivity(), top1);
					myZjTopAdapter2 = new MyZjTopAdapter(getActivity(), top2);
					myZjTopAdapter3 = new MyZjTopAdapter(getActivity(), top3);
					myZjTopAdapter4 = new MyZjTopAdapter(getActivity(), top4);
					gridview1.setAdapter(myZjTopAdapter1);
					gridview2.setAdapter(myZjTopAdapter2);
					gridview3.setAdapter(myZjTopAdapter3);
					gridview4.setAdapter(myZjTopAdapter4);

					tv_title1.setText(TOP_ONE);
					tv_title2.setText(TOP_TWO);
					tv_title3.setText(TOP_THREE);
					tv_title4.setText(TOP_FOUR);
					// catImg is reused for each row. Four matches can still leave a row without a
					// category: two names containing 音乐 and none containing 娱乐 gives size 4, but
					// the TOP_FOUR lookup returns null and that icon is skipped.
					catImg = getCategoryByName(toplists, TOP_ONE);
					if (catImg != null) {
						x.image().bind(iv_icon1, catImg.getCoverUrlSmall());
					}
					catImg = getCategoryByName(toplists, TOP_TWO);
					if (catImg != null) {
						x.image().bind(iv_icon2, catImg.getCoverUrlSmall());
					}
					catImg = getCategoryByName(toplists, TOP_THREE);
					if (catImg != null) {
						x.image().bind(iv_icon3, catImg.getCoverUrlSmall());
					}
					catImg = getCategoryByName(toplists, TOP_FOUR);
					if (catImg != null) {
						x.image().bind(iv_icon4, catImg.getCoverUrlSmall());
					}
				} else {
					ll_1.setVisibility(View.GONE);
					ll_2.setVisibility(View.GONE);
					ll_3.setVisibility(View.GONE);
					ll_4.setVisibility(View.GONE);
				}

			}

			@Override
			public void onError(int code, String message) {
				// The error message replaces the loading bar; scrollView was set GONE in initData
				// and stays hidden.
				gank_loading.setVisibility(View.GONE);
				mTvLoadFailed.setVisibility(View.VISIBLE);
				mTvLoadFailed.setText(message);
				zjGridview.setVisibility(View.GONE);
			}
		});

		// Runs right after the request is issued, whatever its outcome.
		initXmla();
	}

	// 初始化喜马拉雅
	private void initXmla() {

		// The player manager is obtained per activity through getInstance and kept for this
		// fragment.
		mPlayerManager = XmPlayerManager.getInstance(getActivity());

		// 设置Notification样式
		NotificationColorUtils.isTargerSDKVersion24More = true;
		// 通知点击打开应用的MainActivity
		mNotification = XmNotificationCreater.getInstanse(getActivity())
				.initNotification(getActivity().getApplicationContext(),
						MainActivity.class);

		// The first argument is the current time in milliseconds truncated to 32 bits, so it
		// differs between runs and can be negative.
		mPlayerManager.init((int) System.currentTimeMillis(),
				mNotification);
	}

	@Override
	protected void initListener() {
		// Each of the four row grids re-looks up its category on every tap rather than caching it,
		// so a tap before the fetch succeeds, while toplists is still null, gets null and shows
		// the toast.
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				category = getCategoryByName(toplists, TOP_ONE);
				// A title that matched no category (another one took its match) opens nothing.
				if (category == null) {
					Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("categoryid", category.getId());
				intent.putExtra("categoryname", category.getCategoryName());
				// position comes from gridview1, whose adapter holds top1, so the index stays
				// inside top1.
				intent.putExtra("itamname", top1[position]);
				startActivity(intent);
			}
		});
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				category = getCategoryByName(toplists, TOP_TWO);
				if (category == null) {
					Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("categoryid", category.getId());
				intent.putExtra("categoryname", category.getCategoryName());
				intent.putExtra("itamname", top2[position]);
				startActivity(intent);
			}
		});
		gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				category = getCategoryByName(toplists, TOP_THREE);
				if (category == null) {
					Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("categoryid", category.getId());
				intent.putExtra("categoryname", category.getCategoryName());
				intent.putExtra("itamname", top3[position]);
				startActivity(intent);
			}
		});
		gridview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				category = getCategoryByName(toplists, TOP_FOUR);
				if (category == null) {
					Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("categoryid", category.getId());
				intent.putExtra("categoryname", category.getCategoryName());
				intent.putExtra("itamname", top4[position]);
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.llN_1, R.id.llN_2, R.id.llN_3, R.id.llN_4 })
	public void onClick(View view) {
		// Local variable shadowing the category field; a view id outside the four cases leaves it
		// null and falls through to the toast.
		Category category = null;
		switch (view.getId()) {
		case R.id.llN_1:
			category = getCategoryByName(toplists, TOP_ONE);
			break;
		case R.id.llN_2:
			category = getCategoryByName(toplists, TOP_TWO);
			break;
		case R.id.llN_3:
			category = getCategoryByName(toplists, TOP_THREE);
			break;
		case R.id.llN_4:
			category = getCategoryByName(toplists, TOP_FOUR);
			break;
		default:
			break;
		}
		if (category == null) {
			Toast.makeText(getActivity(), "未获取到数据，请稍后重试",
					Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra("categoryid", category.getId());
		intent.putExtra("categoryname", category.getCategoryName());
		// A header tap opens the whole category, so the sub-label extra is sent empty rather than
		// left over from a previous tap.
		intent.putExtra("itamname", "");
		startActivity(intent);
	}

	/**
	 * Adapter for the general grid, one cell per remaining category; item ids are plain positions.
	 */
	private class MyZjAdapter extends BaseAdapter {

		Context mCtx;
		List<Category> mLists;

		public MyZjAdapter(Context mCtx, List<Category> mLists) {
			super();
			this.mCtx = mCtx;
			this.mLists = mLists;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled views keep their holder in the tag, so findViewById runs only when a cell
			// is first inflated.
			if (convertView == null) {
				convertView = LinearLayout.inflate(getActivity(),
						R.layout.gridview_zj_item, null);
				holder = new ViewHolder();
				holder.tv_category = (TextView) convertView
						.findViewById(R.id.tv_category);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Category category = mLists.get(position);

			holder.tv_category.setText(category.getCategoryName());
			// The listener is set again on every bind because a recycled cell may still hold the
			// listener for the category it showed before.
			holder.ll_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same extras as the top rows, with an empty sub-label, so ZjRadioAct opens
					// the whole category.
					intent.putExtra("categoryid", category.getId());
					intent.putExtra("categoryname", category.getCategoryName());
					intent.putExtra("itamname", "");
					startActivity(intent);
				}
			});
			// The small cover is bound on every call, so a recycled cell's old image is replaced.
			x.image().bind(holder.iv_icon, category.getCoverUrlSmall());
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_category;
			public ImageView iv_icon;
			public LinearLayout ll_item;
		}
	}

	/**
	 * Adapter for a top row's sub-label grid; it shows only text, and clicks are handled by the
	 * row grid's item listener in initListener.
	 */
	private class MyZjTopAdapter extends BaseAdapter {

		Context mCtx;
		String[] mStrings;

		public MyZjTopAdapter(Context mCtx, String[] mStrings) {
			super();
			this.mCtx = mCtx;
			this.mStrings = mStrings;
		}

		@Override
		public int getCount() {
			return mStrings.length;
		}

		@Override
		public Object getItem(int position) {
			return mStrings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LinearLayout.inflate(getActivity(),
						R.layout.zj_topgridview_item, null);
				holder = new ViewHolder();
				holder.tv_category = (TextView) convertView
						.findViewById(R.id.tv_category);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_category.setText(mStrings[position]);
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_category;
		}
	}

	/**
	 * 根据类别名查找列表中第一个名称包含该名的分类，找不到返回null
	 */
	private Category getCategoryByName(List<Category> list, String name) {
		// Null or empty list or name returns null instead of throwing, which is what lets the
		// click handlers fall back to the toast before the fetch succeeds.
		if (list == null || list.size() == 0 || name == null
				|| name.equals(""))
			return null;
		// Returns the first match in list order. Because toplists is filled back to front, with
		// server entries [A 音乐, B 音乐] the list is [B, A] and the lookup returns B.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCategoryName().contains(name)) {
				return list.get(i);
			}
		}
		return null;
	}
}
