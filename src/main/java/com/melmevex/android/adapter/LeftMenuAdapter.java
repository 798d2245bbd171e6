/*
 * A fixed five-entry side menu built once in the constructor. Each entry's id constant (0 to 4) is
 * added in order, so an entry's id equals its list position. getView reuses rows through a tagged
 * holder and sets only the name and the normal icon. The focus icon is stored but not read here,
 * and each entry passes the same drawable for both icons.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevex.R;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<LeftMenuItem> lists = null;
	/**
	 * Overwritten with the position of whichever row was bound last.
	 */
	private int selectIndex = 0;
	
	/**
	 * These ids match list positions only as long as buildData adds them in this order.
	 */
	public static final int SYSTEM_USER_INFO = 0;
	public static final int SYSTEM_COLLECTION = 1;
	public static final int SYSTEM_SOFT_SET = 2;
	public static final int SYSTEM_ABOUT = 3;
	public static final int SYSTEM_LIB_DIGITAL = 4;
	
	public LeftMenuAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<LeftMenuItem>();
		// Created once and reused for every row inflation.
		inflater = LayoutInflater.from(this.context);
		buildData();
	}
	
	private void buildData() {
		lists.add(new LeftMenuItem(SYSTEM_USER_INFO, context.getString(R.string.system_personal_info), R.drawable.system_userinfo_icon, R.drawable.system_userinfo_icon));
		lists.add(new LeftMenuItem(SYSTEM_COLLECTION, context.getString(R.string.system_my_collection), R.drawable.system_myfavirate_icon, R.drawable.system_myfavirate_icon));
		lists.add(new LeftMenuItem(SYSTEM_SOFT_SET, context.getString(R.string.system_soft_set), R.drawable.system_setting_icon, R.drawable.system_setting_icon));
		lists.add(new LeftMenuItem(SYSTEM_ABOUT, context.getString(R.string.system_about), R.drawable.system_melmevex_icon, R.drawable.system_melmevex_icon));
		lists.add(new LeftMenuItem(SYSTEM_LIB_DIGITAL, context.getString(R.string.system_digital), R.drawable.system_lib_icon, R.drawable.system_lib_icon));
	}
	
	@Override
	public int getCount() {
		// Returns 5 after construction.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions throw IndexOutOfBoundsException from List.get.
		return lists == null ? null : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids; the list is fixed, so they never shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftMenuViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.left_menu_list_item, null);
			holder = new LeftMenuViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.system_list_item_icon);
			holder.text = (TextView)convertView.findViewById(R.id.system_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (LeftMenuViewHolder)convertView.getTag();
		}
		LeftMenuItem item = lists.get(position);
		holder.text.setText(item.getName());
		holder.icon.setImageResource(item.getIcon());
		// Rows are bound in whatever order the list view asks for them, so this holds the last
		// rendered position, not a user's choice.
		selectIndex = position;
		return convertView;
	}
	
	public class LeftMenuViewHolder {
		public ImageView icon;
		public TextView text;
	}
	
	/**
	 * An inner class with a private constructor, so only the adapter creates entries. Each
	 * instance holds a reference to its adapter.
	 */
	public class LeftMenuItem {
		
		private int position;
		private String name;
		private int icon;
		private int focusIcon;
		
		private  LeftMenuItem(int position, String name, int icon, int focusIcon) {
			this.position = position;
			this.name = name;
			this.icon = icon;
			this.focusIcon = focusIcon;
		}
		
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getIcon() {
			return icon;
		}
		public void setIcon(int icon) {
			this.icon = icon;
		}
		public int getFocusIcon() {
			return focusIcon;
		}
		public void setFocusIcon(int focusIcon) {
			this.focusIcon = focusIcon;
		}
	}
}
