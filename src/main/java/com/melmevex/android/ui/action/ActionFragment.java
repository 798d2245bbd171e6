/*
 * Lists action articles as a top banner plus a paged list. httpListener must run first because it
 * creates both requests. getTopData restarts at page 1 and fetches both the top set and the first
 * page, while getBottomData fetches only the list at the current pageNum. The special and detail
 * screens it returns are the action variants.
 */
package com.melmevex.android.ui.action;

import android.content.Intent;
import android.os.Bundle;

import com.melmevex.R;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.data.in.InTopArticle;
import com.melmevex.android.data.out.OutArticles;
import com.melmevex.android.http.GetActionArticles;
import com.melmevex.android.http.GetActionTop;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.ArticleFragment;
import com.melmevex.android.utils.UiUtil;

public class ActionFragment extends ArticleFragment {

	private GetActionTop httpActionTop;
	private GetActionArticles httpActionArticles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getData() {
		// Nothing is sent unless preGetData returns true; the page size is fixed at "20".
		if (preGetData()) {
			OutArticles bean = new OutArticles();
			bean.setPageNo(pageNum + "");
			bean.setPageSize("20");
			bean.setTitle("");
			httpActionArticles.setBean(bean);
			httpActionArticles.execute();
		}
	}

	@Override
	public void getTopData() {
		pageNum = 1;
		// The top and list requests run independently, each callback updating its own fields.
		httpActionTop.execute();
		getData();
	}

	@Override
	public void getBottomData() {
		getData();
	}

	@Override
	public Intent getSpecialIntent() {
		return new Intent(getActivity(), ActionSpecialUI.class);
	}

	@Override
	public Class getSpecialUI() {
		return ActionSpecialUI.class;
	}

	@Override
	public Class getArticleDetailUI() {
		return ActionArticleDetailUI.class;
	}

	@Override
	public void httpListener() {
		httpActionTop = new GetActionTop();
		httpActionArticles = new GetActionArticles(getContext());
		httpActionTop
				.setListener(new ProtocolSupport.ResponseListener<InTopArticle>() {

					@Override
					public void onSuccess(InPacket<InTopArticle> response) {
						// Stores the top packet, fills the banner adapter, then calls resetTag
						// before startTask; a null response is ignored without a message.
						if (response != null) {
							packetTop = response.getData();
							topArticleAdapter.setData(response.getData()
									.getContents());
							resetTag();
							startTask();
						}
					}

					@Override
					public void onFailure(String errMsg) {
						UiUtil.dtoast(getContext(), errMsg);
					}
				});

		httpActionArticles
				.setListener(new ProtocolSupport.ResponseListener<InArticleList>() {

					@Override
					public void onSuccess(InPacket<InArticleList> response) {
						// Null data shows the server_error toast instead of updating; the refresh
						// state ends in both cases.
						packet = response.getData();
						if (packet != null) {
							doUpdateUI();
						} else {
							UiUtil.dtoast(getContext(), R.string.server_error);
						}
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(String errMsg) {
						UiUtil.dtoast(getContext(), errMsg);
						// Only a failure on the first load clears the list.
						if (isFirst) {
							clearFirstData();
						}
						listView.onRefreshComplete();
					}
				});
	}
}
