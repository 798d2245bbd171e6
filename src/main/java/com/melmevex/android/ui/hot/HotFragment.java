/*
 * Feeds the recommended article list with two requests, one for pinned top articles and one for a
 * page of the article list, whose results go into the ArticleFragment fields packetTop and packet
 * and the adapters drawn by the base class. Pulling down resets to page 1 and fires both requests,
 * while pulling up asks only for the current pageNum. httpListener must run before any getData
 * call, since it creates the request objects.
 */
package com.melmevex.android.ui.hot;

import android.content.Intent;
import android.os.Bundle;

import com.melmevex.R;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.data.in.InTopArticle;
import com.melmevex.android.data.out.OutArticles;
import com.melmevex.android.http.GetRecommendArticles;
import com.melmevex.android.http.GetRecommendTop;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.ArticleFragment;
import com.melmevex.android.utils.UiUtil;

// 最新头条
public class HotFragment extends ArticleFragment {
	private GetRecommendArticles httpRecommendArticles;// 全部文章
	private GetRecommendTop httpRecommendTop;// 置顶文章

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getData() {
		// preGetData gates each list request; when it returns false nothing is sent.
		if (preGetData()) {
			OutArticles bean = new OutArticles();
			bean.setPageNo(pageNum + "");
			// Page size is fixed at 20 and the title filter is sent empty.
			bean.setPageSize("20");
			bean.setTitle("");
			httpRecommendArticles.setBean(bean);
			httpRecommendArticles.execute();
		}
	}

	@Override
	public void getTopData() {
		// Resetting pageNum before getData makes the refresh ask for page 1.
		pageNum = 1;
		httpRecommendTop.execute();
		getData();
	}

	@Override
	public void getBottomData() {
		// pageNum is not changed here, so the page asked for is whatever the base class left in
		// it.
		getData();
	}

	@Override
	public void httpListener() {
		httpRecommendTop = new GetRecommendTop();
		httpRecommendArticles = new GetRecommendArticles();
		httpRecommendTop.setListener(new ProtocolSupport.ResponseListener<InTopArticle>() {
			@Override
			public void onSuccess(InPacket<InTopArticle> response) {
				if (response != null) {
					// After new pinned data is stored, resetTag and startTask are called on the
					// base class.
					packetTop = response.getData();
					topArticleAdapter.setData(response.getData()
							.getContents());
					resetTag();
					startTask();
				}
			}

			@Override
			public void onFailure(String response) {
				UiUtil.dtoast(getContext(), response);
			}
		});

		httpRecommendArticles
		.setListener(new ProtocolSupport.ResponseListener<InArticleList>() {
			@Override
			public void onSuccess(InPacket<InArticleList> response) {
				// A reply with no data payload is shown as a server error instead of updating the
				// list.
				packet = response.getData();
				if (packet != null) {
					doUpdateUI();
				} else {
					UiUtil.dtoast(getContext(), R.string.server_error);
				}
				// The refresh spinner is stopped on success, on an empty reply and on failure
				// alike.
				listView.onRefreshComplete();
			}

			public void onFailure(String response) {
				UiUtil.dtoast(getContext(), response);
				// On failure the first-load data is cleared only while isFirst is set.
				if(isFirst){
					clearFirstData();
				}
				listView.onRefreshComplete();
			};
		});
	}
	
	@Override
	public Intent getSpecialIntent() {
		// Feature entries from this list open HotSpecialUI, and article taps open
		// HotArticleDetailUI.
		return new Intent (getActivity(), HotSpecialUI.class);
	}
	
	@Override
	public Class getSpecialUI() {
		return HotSpecialUI.class;
	}
	
	@Override
	public Class getArticleDetailUI() {
		return HotArticleDetailUI.class;
	}
}
