/*
 * Shows the reading playlist in a bottom-anchored dialog, numbering each ReadData title from 1 and
 * drawing the entry at playIndex in the primary color. Tapping a row stores its position with
 * ReadService.setmFlag and broadcasts ReadService.NOTIFY_ACTION with type 5. The delete icon takes
 * one of three paths. Removing another row calls ReadService.removeDList. Removing the current row
 * broadcasts type 2 with its position, and if it is the only row, it also starts ReadService with
 * an "end" entry, uses flag 0 and closes the dialog. setMlist needs onCreate to have run first.
 */
package com.obsanix.web.read.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.database.ReadData;
import com.obsanix.web.read.service.ReadService;

import java.util.ArrayList;

public class ReadListDialogView extends Dialog {

	private Context context;
	private boolean iscancelable = false;
	private boolean isBackCanCelable = false;

	private ListView lv_readlist;
	private TextView tv_cancel ;
	MyListViewAdapater myListViewAdapater;
	
	/**
	 * Position of the highlighted entry; the delete handler also compares against it when the icon
	 * is tapped.
	 */
	int playIndex;
	ArrayList<ReadData> mlist;
/**
 * Created once in onCreate and reused by every last-row removal, so extras set there overwrite
 * earlier values under the same keys.
 */
Intent sintent;
	
	public ReadListDialogView( Context context,boolean iscancelable,boolean isBackCanCelable) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.iscancelable = iscancelable;
		this.isBackCanCelable = isBackCanCelable;
	}

	/**
	 * The first call builds the adapter around the given list and attaches it to the list view
	 * found in onCreate; later calls only ask the existing adapter to redraw.
	 */
	public void setMlist(ArrayList<ReadData> mlist,int curIndex) {
		this.mlist = mlist;
		this.playIndex = curIndex;
		if (myListViewAdapater==null) {
			myListViewAdapater = new MyListViewAdapater(context, this.mlist);
			lv_readlist.setAdapter(myListViewAdapater);
		}else{
			myListViewAdapater.notifyDataSetChanged();
		}
	}

	/**
	 * Does not redraw the list; the new highlight appears as rows are next bound.
	 */
	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_readlist);
		lv_readlist = (ListView) findViewById(R.id.lv_readlist);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

		setCancelable(iscancelable);
		setCanceledOnTouchOutside(isBackCanCelable);// 设置点击Dialog外部任意区域消失  

		Window win = this.getWindow();
		win.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setWindowAnimations(R.style.dialog_anim);//设置窗口进入和移除的动画
		win.setAttributes(params);

		// Targets ReadService so the delete handler can start it directly.
		sintent = new Intent(context,ReadService.class);
		setEvents();
	}

	private void setEvents() {
		lv_readlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
	        	intent.setAction(ReadService.NOTIFY_ACTION);
	        	intent.putExtra("type", 5);
	        	// The flag is stored before sendBroadcast, so the position is already set when the
	        	// broadcast goes out.
	        	ReadService.setmFlag(position);
	        	context.sendBroadcast(intent);
				
			}
		});
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private class MyListViewAdapater extends BaseAdapter{
		Context mCtx;
		ArrayList<ReadData> mlist;
		public MyListViewAdapater(Context context,ArrayList<ReadData> list){
			this.mCtx = context;
			this.mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}
		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mCtx).inflate(R.layout.adapter_readlist, null);
				holder = new ViewHolder();
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// Guards against a position past the end of the list; such a row keeps its old text
			// and only turns gray.
			if (mlist.size()>position) {
				ReadData data = mlist.get(position);
				holder.tv_index.setText((position+1)+"");
				holder.tv_name.setText(data.getTitle());
				// The color is set again on every bind, since a recycled view may still carry the
				// highlight from another row.
				if (playIndex== position) {// 当前播放的条目高亮显示
					holder.tv_name.setTextColor(context.getResources().getColorStateList(R.color.colorPrimary));
					Log.e("DDDD", ""+playIndex);
				}else{
					holder.tv_name.setTextColor(context.getResources().getColorStateList(R.color.readlist_tv_gray));
				}
				// The listener is replaced on every bind because it captures this row's position;
				// otherwise a recycled view would act on its former row.
				holder.iv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// playIndex is read when the icon is tapped, not when the row was bound.
						if (playIndex== position) {// 移除的是当前位置播放的条目
							if (mlist.size()==1) {// 播放列表只剩这一条
								// The current speed and pitch are sent along with the end entry.
								float speed = App.getSpeed(context);
								float pitch = App.getPitch(context);
								sintent.setAction(ReadService.ACTION_ADD);
								sintent.putExtra("speed", speed);
								sintent.putExtra("pitch", pitch);
								sintent.putExtra("curstr", "");
								Bundle bundle = new Bundle();
								ReadData data = new ReadData();
								data.setTitle("end");
								data.setWord("结束朗读");
								bundle.putSerializable("READDATA", data);
								sintent.putExtras(bundle);
								
								// From API 26 on, a service started while the app may be in the
								// background must go through startForegroundService.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						            context.startForegroundService(sintent);
						        } else {
						        	context.startService(sintent);
						        }
								Intent intent = new Intent();
					        	intent.setAction(ReadService.NOTIFY_ACTION);
					        	intent.putExtra("type", 2);
					        	// Flag 0 is stored because the list is about to become empty.
					        	ReadService.setmFlag(0);
					        	context.sendBroadcast(intent);
					        	
					        	dismiss();// 关闭播放列表
								
							}else{// 播放列表还有其他条目
								Intent intent = new Intent();
					        	intent.setAction(ReadService.NOTIFY_ACTION);
					        	intent.putExtra("type", 2);
					        	ReadService.setmFlag(position);
					        	context.sendBroadcast(intent);
							}
							
						}else{// 移除的不是当前位置播放的条目
							// Removing a row other than the current one sends no broadcast; only
							// this position is passed to ReadService.
							ReadService.removeDList(mCtx,position);
						}
					}
				});

			} else {
				holder.tv_name.setTextColor(context.getResources().getColorStateList(R.color.readlist_tv_gray));
			}
			return convertView;}

		public class ViewHolder{
			public ImageView iv_delete;
			public TextView tv_index;
			public TextView tv_name;
		}
	}
}
