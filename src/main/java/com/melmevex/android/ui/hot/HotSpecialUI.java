/*
 * Lists the articles of one recommended feature: on creation it posts the feature's id and fills
 * the inherited adapter with the returned contents. Tapping an entry opens HotArticleDetailUI with
 * that item under "article" inside a "bundle_data" bundle.
 */
package com.melmevex.android.ui.hot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InSpecialList;
import com.melmevex.android.data.out.OutFeature;
import com.melmevex.android.http.GetRecommendFeaturn;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.FeatureActivity;
import com.melmevex.android.utils.UiUtil;

public class HotSpecialUI extends FeatureActivity {
	private GetRecommendFeaturn httpGetRecommendFeaturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
	}

	/**
	 * Uses the request object created in initHttpListener, so that method must have run before
	 * getData.
	 */
	void getData() {
		OutFeature bean = new OutFeature();
		bean.setId(getArticle().getId());
		httpGetRecommendFeaturn.setBean(bean);
		httpGetRecommendFeaturn.postPreExecute();
	}

	@Override
	public void initHttpListener() {
		httpGetRecommendFeaturn = new GetRecommendFeaturn();
		httpGetRecommendFeaturn
				.setListener(new ProtocolSupport.ResponseListener<InSpecialList>() {
					@Override
					public void onSuccess(InPacket<InSpecialList> response) {
						if (response != null) {
							// The returned contents replace the adapter's items and the list is
							// redrawn; a null response leaves the list as it was.
							getAdapter().setItems(response.getData().getContents());
							getAdapter().notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(String response) {
						UiUtil.dtoast(HotSpecialUI.this, response);
					}
				});
	}

	public void onItemClickCallBack(View view , int position){
		Intent intent = new Intent(HotSpecialUI.this, HotArticleDetailUI.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("article", getAdapter().getItem(position));
		intent.putExtra("bundle_data",bundle);
		startActivity(intent);
	}
}
