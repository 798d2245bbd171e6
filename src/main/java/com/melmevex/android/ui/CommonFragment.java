/*
 * Base fragment that keeps its host activity, which must be a BaseActivity, and a root view
 * inflated on demand. A subclass calls setFragmentContentView before onCreateView, and then
 * findViewById searches that root. An optional DestoryListener is told when the fragment is
 * destroyed.
 */
package com.melmevex.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmevex.android.event.CommandListener;
import com.melmevex.android.utils.XLog;

public class CommonFragment extends Fragment implements CommandListener {

	private static String TAG = "CommonFragment";

	protected View parentView;

	protected LayoutInflater layoutInflater;

	protected BaseActivity context;

	protected DestoryListener destorylistener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		XLog.i(TAG, "onAttach");
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		context = (BaseActivity) activity;
		XLog.i(TAG, "onAttach" + context);
	}

	/**
	 * Inflates the layout with no parent; onCreateView returns this view, so call it first, for
	 * example in onCreate.
	 */
	public void setFragmentContentView(int layout) {
		layoutInflater = LayoutInflater.from(context);
		parentView = LayoutInflater.from(context).inflate(layout, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		XLog.i(TAG, "onCreateView");
		// Returns null, meaning the fragment has no UI, if setFragmentContentView was never
		// called.
		return parentView;
	}

	@Override
	public void execute(View v) {
	}

	public void onPicModeChanged() {
	}

	public FragmentManager getSupportFragmentManager() {
		return context.getSupportFragmentManager();
	}

	// 在fragment的根视图中查找子视图
	public View findViewById(int id) {
		// Searches only this fragment's view, so it fails if parentView was never inflated.
		return parentView.findViewById(id);
	}

	public FragmentActivity getContext() {
		return context;
	}

	@Override
	public void onDestroy() {
		// The listener is called before the framework's own teardown in super.onDestroy.
		if (destorylistener != null) {
			destorylistener.fragmentDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		XLog.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		XLog.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		XLog.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		XLog.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		XLog.i(TAG, "move to other view");
		super.onDestroyView();
	}

	public DestoryListener getDestorylistener() {
		return destorylistener;
	}

	public void setDestorylistener(DestoryListener destorylistener) {
		this.destorylistener = destorylistener;
	}

	public interface DestoryListener {
		void fragmentDestory();
	}

}
