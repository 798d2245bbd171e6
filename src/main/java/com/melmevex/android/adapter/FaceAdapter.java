/*
 * Builds one page of the face grid from the face manager's shared order. The constructor copies
 * that page's slice of drawables, and getItem maps each cell to a face, the delete key or null.
 * isEnabled and getView both go through getItem, so blank cells are neither clickable nor drawn.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmevex.R;
import com.melmevex.android.common.face.FaceConversionMng;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the face grid: pageSize cells of faces in getFaceMap() order, starting at
 * page * pageSize, then the delete cell at position pageSize. Cells past the last face on the
 * last page stay blank and cannot be clicked.
 */
public class FaceAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> faces = new ArrayList<Integer>();

	public FaceAdapter(Context context, int page) {
		this.context = context;
		// values() keeps the map's insertion order, so page p shows faces p * 20 to p * 20 + 19.
		List<Integer> all = new ArrayList<Integer>(FaceConversionMng.getInstance().getFaceMap().values());
		// With 107 faces, page 5 starts at 100 and ends at min(120, 107) = 107, so it holds 7
		// faces; a page past the end leaves faces empty and every face cell blank.
		int start = page * FaceConversionMng.pageSize;
		int end = Math.min(start + FaceConversionMng.pageSize, all.size());
		if (start < end) {
			faces.addAll(all.subList(start, end));
		}
	}

	@Override
	public int getCount() {
		// Always one more than a page of faces, for the delete cell, however many faces this page
		// holds.
		return FaceConversionMng.pageSize + 1;
	}

	/**
	 * The drawable of the cell: a face, the delete key, or null for a blank cell.
	 */
	@Override
	public Object getItem(int position) {
		if (position == FaceConversionMng.pageSize) {
			return R.drawable.emotion_del_selector;
		}
		return position < faces.size() ? faces.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_face, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.item_iv_face);
		Object res = getItem(position);
		if (res != null) {
			iv.setImageResource((Integer) res);
		} else {
			// Clearing the image matters because a recycled cell may still show the face it had
			// before.
			iv.setImageDrawable(null);
		}
		return convertView;
	}
}
