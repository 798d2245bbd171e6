/*
 * Shows one feature topic: the article passed in the launching intent supplies a header with its
 * summary and cover image, and a list below it is fed by SpecialListAdapter. onCreate must read
 * the article before initHeader runs, and initHeader must run before initCenterView, which
 * attaches the header only if it already exists. initHttpListener and onItemClickCallBack are
 * empty hooks for subclasses, and list clicks reach the hook with the adapter's item id.
 */
package com.melmevex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.adapter.SpecialListAdapter;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.data.in.InArticleList;

import java.util.List;

/**
 * 专题
 */
public class FeatureActivity extends BackActivity{
	protected SpecialListAdapter adapter;
	private ListView listView;
	private List<InArticleList.Article> listArticle;
	protected InArticleList.Article article;
	
	private View headerView;
	private ImageView headSpecialImage;
	private TextView headSpecialSummary;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackGround(getResources().getColor(R.color.title_bar_bg_special));
		//初始化article
		Intent intent = getIntent();    
	    Bundle bundle = intent.getBundleExtra("bundle_data");
	    // The caller must put the article as a Serializable under "article" inside a bundle extra
	    // named "bundle_data"; the header code reads its summary and cover URL directly, so both
	    // must be present.
	    article =  (InArticleList.Article)bundle.getSerializable("article");  
		showTitleCommand(CMD_BACK);
		setTitle("专题");
		options = NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_m_cover_item, R.drawable.default_m_cover_item);
		initHeader();
		initHttpListener();
		initCenterView();
	}
	
	public InArticleList.Article getArticle() {
		return this.article;
	}

	/**
	 * 初始化头布局
	 */
	void initHeader() {
		headerView = LayoutInflater.from(this).inflate(R.layout.special_view_header, null);
		headSpecialImage = (ImageView)headerView.findViewById(R.id.hot_special_img);
		headSpecialSummary = (TextView)headerView.findViewById(R.id.hot_special_summary);
		headSpecialSummary.setText(article.getSummary());
		resetFrontImage(headSpecialImage);
		NoPicImageLoader.getInstance().displayImage(article.getFrontUrl(), headSpecialImage, options);
		
	}
	/**
	 * 设置图片大小
	 */
	void resetFrontImage(ImageView img) {
		 // Measuring with 0 for both specs, which is unspecified, gives a natural width before
		 // layout; the height is then set to half of it, so a 600 px wide image becomes 300 px
		 // tall.
		 img.measure(0, 0);
		 ViewGroup.LayoutParams para = img.getLayoutParams();
		 para.height = img.getMeasuredWidth()/2;
		 img.setLayoutParams(para);
	}
	
	public SpecialListAdapter getAdapter() {
		return this.adapter;
	}
	
	
	/**
	 * 子类重写此方法，处理item点击事件用
	 */
	public void onItemClickCallBack(View view, int position) {
	}
	
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The list's header-wrapping adapter reports a negative id for header rows, so
				// header clicks are skipped; the hook gets the item id rather than the position,
				// which counts the header.
				if (id >= 0) {
					onItemClickCallBack(view, (int)id);
				}
			}
		};
	}
	
	public void initCenterView() {
		adapter = new SpecialListAdapter(this);
		listView = (ListView)centerView.findViewById(R.id.special_list_view);
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(getOnItemClickListener());
	}
	
	public void initHttpListener() {
		
	}
	
	@Override
	protected View getCenterView() {
		return  LayoutInflater.from(this).inflate(R.layout.special_view, null);
	}
}
