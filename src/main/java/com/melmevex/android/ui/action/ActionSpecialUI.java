/*
 * Feature screen listing the articles of one action special. onCreate calls getData after
 * super.onCreate, which sends the current article's id. A successful response replaces the
 * adapter's items, and tapping an item opens ActionArticleDetailUI for it.
 */
package com.melmevex.android.ui.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InSpecialList;
import com.melmevex.android.data.out.OutFeature;
import com.melmevex.android.http.GetActionFeaturn;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.FeatureActivity;
import com.melmevex.android.utils.UiUtil;

public class ActionSpecialUI extends FeatureActivity {
	
	private GetActionFeaturn httpGetActionFeaturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
	}
	
	/**
	 * Depends on initHttpListener having already run, since the request object is created there.
	 */
	void getData(){
		OutFeature bean = new OutFeature();
		bean.setId(getArticle().getId());
		httpGetActionFeaturn.setBean(bean);
		httpGetActionFeaturn.execute();
	}
	
	
	@Override
	public void initHttpListener() {
		httpGetActionFeaturn = new GetActionFeaturn();
		httpGetActionFeaturn.setListener(new ProtocolSupport.ResponseListener<InSpecialList>() {

			@Override
			public void onSuccess(InPacket<InSpecialList> response) {
				// A null response leaves the adapter unchanged; otherwise its items are replaced
				// and the list is redrawn.
				if (response != null) {
					getAdapter().setItems(response.getData().getContents());
					getAdapter().notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String errMsg) {
				UiUtil.dtoast(ActionSpecialUI.this, errMsg);
			}
		});
	}

	@Override
	public void onItemClickCallBack(View v,int position) {
		Intent intent = new Intent(this, ActionArticleDetailUI.class);
		Bundle bundle = new Bundle();
		// The tapped item travels under "article" in a "bundle_data" bundle, the same layout
		// ActionArticleDetailUI uses when it opens the comment list.
		bundle.putSerializable("article", getAdapter().getItem(position));
		intent.putExtra("bundle_data", bundle);
		startActivity(intent);
	}
}
