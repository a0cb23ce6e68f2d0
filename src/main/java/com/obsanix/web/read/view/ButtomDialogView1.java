/*
 * Shows a bottom-anchored dialog whose grid splits count items into ranges of twenty, with labels
 * like "1~20", in ascending or descending order. onCreate inflates the layout, stretches the
 * window to full width and builds the ranges with initData. setAsc rebuilds them in the other
 * order. Tapping a range passes its 1-based position and its label to the registered
 * UpdateInterface, then closes the dialog.
 */
package com.obsanix.web.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsanix.web.read.R;

public class ButtomDialogView1 extends Dialog {

	private Context context;
	private boolean isCancelable = false;
	private boolean isCanceledOnTouchOutside = false;
	
	GridView bottom_top;
	String[] mPageRanges;
	TextView tv_titile;
	MyBottomAdapter myBottomAdapter;
	
	/**
	 * Total number of items to split into pages; a count of 0 gives an empty grid.
	 */
	private int count;
	boolean isAsc;

	
	public ButtomDialogView1( Context context,boolean isCancelable,boolean isCanceledOnTouchOutside,int count,boolean isAsc) {
		super(context, R.style.MyDialog);
		this.count = count;
		this.context = context;
		this.isCancelable = isCancelable;
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
		this.isAsc = isAsc;
	}

	/**
	 * Only valid after onCreate, because initData attaches its adapter to the grid found there.
	 */
	public void setAsc(boolean asc) {
		this.isAsc = asc;
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buttom1);
		bottom_top = (GridView) findViewById(R.id.bottom_top);
		tv_titile  = (TextView) findViewById(R.id.tv_titile);

		setCancelable(isCancelable);
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);// 设置点击Dialog外部任意区域消失  

		Window win = this.getWindow();
		win.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setWindowAnimations(R.style.dialog_anim);//设置窗口进入和移除的动画
		win.setAttributes(params);
		initData();
	}

	private void initData() {
		// Rounds up: count 45 gives 45/20+1 = 3 pages, while count 40 gives exactly 2.
		int pageCount = count%20==0?count/20:count/20+1;
		mPageRanges = new String[pageCount];
		if (isAsc) {// 顺序
			for(int i = 0; i < pageCount; i ++){
				// The last-element check runs before the i == 0 check, so a single page with count
				// 15 yields "1~15" rather than "1~20".
				if (i==pageCount-1) {// 最后一个元素
					if (count%20==0) {
						mPageRanges[i] = (i*20)+1+"~"+(i*20+20);
					}else{
						// The last page holds only the remainder: count 45 and i 2 give "41~45".
						mPageRanges[i] = (i*20)+1+"~"+(i*20+count%20);
					}
				}else if(i == 0){
					mPageRanges[i] = "1~"+(i+1)*20;
				}else{
					mPageRanges[i] = ((i*20)+1)+"~"+((i+1)*20);	
				}
			}
			
		}else{
			// Descending order counts down from count, so the short remainder page comes last:
			// count 45 gives "26~45", "6~25", "1~5".
			for (int i = 0; i < pageCount; i ++) {
				if (i==pageCount-1) {// 最后一个元素
					if (count%20==0) {
						mPageRanges[i] = "1~"+20;
					}else{
						mPageRanges[i] = "1~"+count%20;
					}
				}else if(i == 0){
					mPageRanges[i] = (count-20+1)+"~"+count;
				}else{
					// For count 45 and i 1: 45-40+1 = 6 and 45-20 = 25, giving "6~25".
					mPageRanges[i] = (count-(i+1)*20+1)+"~"+(count-(i*20));	
				}
			}
		}
		
		
		// Each call replaces the old adapter with a new one, so setAsc redraws the whole grid.
		myBottomAdapter = new MyBottomAdapter(context, mPageRanges);
		bottom_top.setAdapter(myBottomAdapter);
		bottom_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The page number is 1-based and follows display order, so in descending mode page
				// 1 is the highest range. updateInterface must be set before a tap reaches this
				// line.
				updateInterface.refreshData(position+1,mPageRanges[position]);
				dismiss();
			}
		});
	}
	
	private class MyBottomAdapter extends BaseAdapter{
		Context mCtx;
		String[] mStrings;
		public MyBottomAdapter(Context ctx,String[] strings){
			this.mCtx = ctx;
			this.mStrings = strings;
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
			// A recycled cell keeps its holder in its tag, so findViewById runs only when a cell
			// is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LinearLayout.inflate(mCtx, R.layout.gridview_bottom_item, null);
				holder = new ViewHolder();
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_num.setText(mStrings[position]);
			return convertView;
		}
		
		public class ViewHolder{
			public TextView tv_num;
		}
	
	}
	
	/**
	 * Receives the chosen page number and its range label.
	 */
	public interface UpdateInterface{
		public abstract void refreshData(int page, String title);
	}
	
	UpdateInterface updateInterface;
	
	public void setUpdateInterface(UpdateInterface updateInterface) {
		this.updateInterface = updateInterface;
	}
}
