/*
 * Base fragment for an article feed: a pull-to-refresh list of articles topped by a header
 * carousel of featured articles. onCreate builds the list and header, then subclasses load data
 * through httpListener, getTopData and getBottomData and hand results back through packet with
 * doUpdateUI and packetTop with resetTag. The carousel advances every 5000 ms through switchTask
 * posted on mHandler; onResume starts it via startTask and onPause stops it, with isStart,
 * isActive and running shared between them. Taps on list rows or carousel pages open getSpecialUI
 * when the article's feature is "12" and getArticleDetailUI when it is "13".
 */
package com.melmevex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.adapter.ArticleListAdapter;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.data.in.InArticleList;
import com.melmevex.android.data.in.InTopArticle;
import com.melmevex.android.ui.action.ActionFragment;
import com.melmevex.android.ui.hot.ArticleSearchUI;
import com.melmevex.android.utils.ImageUtil;
import com.melmevex.android.utils.NetUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;
import com.melmevex.android.widget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleFragment extends CommonFragment {
	/**
	 * Index of the dot currently focused in navTagLayout; the page listener compares it with the
	 * new page to know which dot to unfocus.
	 */
	private int currentIndex = 0; // 当前Item索引
	public PullToRefreshListView listView; // 文章list
	public ArticleListAdapter articleListAdapter; // 文章adapter

	public InArticleList packet; // 文章list解析类
	/**
	 * On page 1 doUpdateUI replaces the list contents; every non-empty page increments it so later
	 * pages are appended.
	 */
	public int pageNum = 1;// 当前分页
	/**
	 * Stays true until a non-empty page arrives; while it is true, an empty or offline result also
	 * clears the placeholder row.
	 */
	public boolean isFirst = true;// 是否是第一次加载数据
	/**
	 * Page the pager last made primary, written by TopArticleAdapter.setPrimaryItem and read when
	 * a carousel page is tapped.
	 */
	private int topPosition = 0;
	// ------------- top item --------------
	private View topView; // 顶部视图对象
	private TopViewHolder topViewHolder; // 顶部视图holder对象
	public TopArticleAdapter topArticleAdapter; // 顶部adapter
	public InTopArticle packetTop; // 顶部文章

	/**
	 * Handler bound to the thread that creates the fragment; it carries the delayed carousel
	 * ticks, and onPause removes them from it.
	 */
	Handler mHandler = new Handler();
	private boolean isStart = false;// 是否开始图片轮询
	private boolean isActive = true;
	/**
	 * True from the first tick until onPause; startTask refuses to start while it is set, so only
	 * one chain of ticks runs at a time.
	 */
	private boolean running = false;

	// 控制顶部轮播的任务
	private Runnable switchTask = new Runnable() {
		// The very first run only sets the flags and schedules the next one; later runs move one
		// page forward and wrap to 0, e.g. with 3 pages, page 2 goes to 0. Because isStart is only
		// ever set to true, the first run after a pause and resume already advances.
		public void run() {
			if (isStart) {
				int point = topViewHolder.viewPager.getCurrentItem();

				if (point < topArticleAdapter.getCount() - 1) {
					point++;
				} else {
					point = 0;
				}
				topViewHolder.viewPager.setCurrentItem(point);

			}
			isStart = true;
			running = true;

			// isActive is true while the fragment is active; onPause drops the posted run and clears it.
			if (isActive)
				mHandler.postDelayed(switchTask, 5000);

		}
	};
	// topImgHanlder
	protected Handler topArticleHandler = new Handler() {
		// Any message just redraws the carousel pages from the adapter's current data.
		public void handleMessage(Message msg) {
			topArticleAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};
	private DisplayImageOptions options;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.hot_fragement);
		// Options are used by TopArticleAdapter.instantiateItem, so they must be set before the
		// list and its header are built.
		options = NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_slide_item, R.drawable.default_slide_item);
		httpListener();
		// Needs the content view set above, since it looks up the list inside parentView.
		initListView();
		
		

	};

	// 模式改变后更新ui
	public void onPicModeChanged() {
		// Both adapters redraw so their images are bound again under the new mode.
		topArticleAdapter.notifyDataSetChanged();
		articleListAdapter.notifyDataSetChanged();
	};
	
	public void clearFirstData(){
		articleListAdapter.clearItems();
		articleListAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns false when the network is unavailable, after removing the placeholder if no page has
	 * loaded yet, showing a toast and ending the refresh spinner; returns true otherwise.
	 */
	public boolean preGetData() {
		boolean isCanData = true;
		if (!NetUtil.isNetworkAvailable(getContext())) {
			if (isFirst) {
				clearFirstData();
			}
			UiUtil.dtoast(getContext(), R.string.mini_net_error);
			listView.onRefreshComplete();
			isCanData = false;
		}
		return isCanData;
	}

	/**
	 * 轮播开始
	 */
	public void startTask() {
		if (!running) {
			// The pager must already have page views before the carousel can start.
			if (topViewHolder.viewPager != null && topViewHolder.viewPager.getChildCount() > 0) {
				isActive = true;
				// Runs one tick directly on the calling thread, which posts the following tick
				// 5000 ms later.
				switchTask.run();
			}
		}

	}

	public void onResume() {
		super.onResume();
		startTask();
	}

	/**
	 * 轮播停止
	 */
	public void onPause() {
		super.onPause();
		// The pending run is dropped and clearing isActive ends the carousel loop, so a quick resume
		// does not start a second one. Clearing running lets the next onResume start it again.
		mHandler.removeCallbacks(switchTask);
		isActive = false;
		running = false;
	};
	/**
	 * 标题处理事件
	 */
	@Override
	public void execute(View v) {
		switch (v.getId()) {
		case R.id.title_left_topbar_search:
			Intent intent = new Intent(getContext(), ArticleSearchUI.class);
			// The search screen gets TYPE_ACTION when this fragment is an ActionFragment and
			// TYPE_HOT for any other subclass.
			intent.putExtra(ArticleSearchUI.KEY_TYPE, this instanceof ActionFragment ? ArticleSearchUI.TYPE_ACTION : ArticleSearchUI.TYPE_HOT);
			getContext().startActivity(intent);
			break;

		default:
			break;
		}

	}

	// 初始化list
	private void initListView() {
		listView = (PullToRefreshListView) parentView.findViewById(R.id.hot_article_list_view);
		// topView is inflated before initHeader, which adds it as a list header ahead of
		// setAdapter; older ListView versions accept headers only before an adapter is set.
		topView = layoutInflater.inflate(R.layout.article_top_view, null);
		// 初始化顶部视图
		initHeader();

		// 设置模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		articleListAdapter = new ArticleListAdapter(getActivity());
		listView.setAdapter(articleListAdapter);
		// Pulling down calls getTopData and pulling up calls getBottomData; the subclass decides
		// what each one loads.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTopData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getBottomData();

			}
		});
		listView.setOnItemClickListener(getItemClickListener());
		// An empty placeholder row is shown until the first page arrives. setItems on page 1
		// replaces it, and clearFirstData removes it if the first load is empty or offline.
		articleListAdapter.addItem(new InArticleList.Article());
		listView.setRefreshing(true);

	}
	
	public android.widget.AdapterView.OnItemClickListener getItemClickListener(){
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XLog.println("position->" + position);
				Intent onItemIntent = null;
				// Position also counts header rows, so the row id is used to pick the article from
				// the adapter.
				InArticleList.Article article = articleListAdapter.getItem((int) id);
				Bundle bundle = new Bundle();
				// Feature is compared as text: "12" opens getSpecialUI, "13" opens
				// getArticleDetailUI, and any other value opens nothing.
				if (String.valueOf(article.getFeature()).equals("12")) {

					onItemIntent = new Intent(getContext(), getSpecialUI());
				} else if (String.valueOf(article.getFeature()).equals("13")) {
					onItemIntent = new Intent(getContext(), getArticleDetailUI());
				}
				if (onItemIntent != null) {
					// The article travels as a Serializable under "article", inside a Bundle
					// stored as the "bundle_data" extra.
					bundle.putSerializable("article", article);
					onItemIntent.putExtra("bundle_data", bundle);
					getActivity().startActivity(onItemIntent);
				}

			}
		};
	}

	/**
	 * 初始化顶部视图,包括holder设置
	 */
	private void initHeader() {
		topViewHolder = new TopViewHolder();
		topViewHolder.viewPager = (ChildViewPager) topView.findViewById(R.id.top_view_pager);
		topViewHolder.featureTag = (TextView) topView.findViewById(R.id.top_flag_text);
		topViewHolder.title = (TextView) topView.findViewById(R.id.top_title);
		topViewHolder.navTagLayout = (LinearLayout) topView.findViewById(R.id.top_tag_layout);

		// Keeps dots, feature tag and title in step with the pager; e.g. moving from page 0 to 2
		// unfocuses dot 0, focuses dot 2 and shows article 2's title.
		topViewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				System.out.println("onPageSelected->" + position);
				if (currentIndex != position) {
					changeTagImg(currentIndex, position);
				}
				currentIndex = position;
				updateFeatureItem(currentIndex);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Pager size comes from ImageUtil, so each slide keeps the top image dimensions.
		RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(ImageUtil.getTopImageWidth(getContext()), ImageUtil
				.getTopImageHeight(getContext()));
		topViewHolder.viewPager.setLayoutParams(tmpLayoutParams);

		topArticleAdapter = new TopArticleAdapter(getContext());
		topViewHolder.viewPager.setAdapter(topArticleAdapter);

		listView.getRefreshableView().addHeaderView(topView);

		topViewHolder.viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Intent onItemIntent = null;
				// topPosition is the pager's primary page, so this is the article on screen when
				// it was tapped.
				InArticleList.Article article = packetTop.getContents().get(topPosition);
				Bundle bundle = new Bundle();
				if (String.valueOf(article.getFeature()).equals("12")) {

					onItemIntent = new Intent(getContext(), getSpecialUI());
				} else if (String.valueOf(article.getFeature()).equals("13")) {
					onItemIntent = new Intent(getContext(), getArticleDetailUI());
				}

				if (onItemIntent != null) {
					bundle.putSerializable("article", article);
					onItemIntent.putExtra("bundle_data", bundle);
					getActivity().startActivity(onItemIntent);
				}
			}
		});
	}

	/**
	 * Same routing as the pager's single-touch handler; it is used by the click listener on each
	 * slide image.
	 */
	void clickTopGotoUI() {
		Intent onItemIntent = null;
		InArticleList.Article article = packetTop.getContents().get(topPosition);
		Bundle bundle = new Bundle();
		if (String.valueOf(article.getFeature()).equals("12")) {

			onItemIntent = new Intent(getContext(), getSpecialUI());
		} else if (String.valueOf(article.getFeature()).equals("13")) {
			onItemIntent = new Intent(getContext(), getArticleDetailUI());
		}

		if (onItemIntent != null) {
			bundle.putSerializable("article", article);
			onItemIntent.putExtra("bundle_data", bundle);
			getActivity().startActivity(onItemIntent);
		}
	}

	/**
	 * 改变tag状态
	 * 
	 * @param pre
	 * @param next
	 */
	void changeTagImg(int pre, int next) {
		// 获取上一个
		View v = topViewHolder.navTagLayout.getChildAt(pre);
		// pre and next must be existing child indices of navTagLayout. When they are equal, as in
		// resetTag's (0, 0), the dot ends up focused because the focus drawable is set last.
		ImageView img = (ImageView) (v.findViewById(R.id.top_view_tag));
		img.setImageDrawable(context.getResources().getDrawable(R.drawable.vpager_dot_nomal));
		img = (ImageView) (topViewHolder.navTagLayout.getChildAt(next).findViewById(R.id.top_view_tag));
		img.setImageDrawable(context.getResources().getDrawable(R.drawable.vpager_dot_focus));
	}

	/**
	 * 改变tag内容
	 * 
	 * @param next
	 */
	void changeTagTitle(int next) {

	}

	void loadDownData() {

	}

	/**
	 * 顶部空间holder类
	 * 
	 */
	public class TopViewHolder {
		public ChildViewPager viewPager;
		public LinearLayout navTagLayout;
		public TextView featureTag;
		public TextView title;
	}

	/**
	 * 子类实现，http请求
	 */
	public abstract void getData();

	public abstract void httpListener();

	public abstract void getTopData();

	public abstract void getBottomData();

	public abstract Class getArticleDetailUI();

	public abstract Class getSpecialUI();

	public abstract Intent getSpecialIntent();

	public class TopArticleAdapter extends PagerAdapter {

		// 存放数据
		private List<InArticleList.Article> listData;
		/**
		 * Count recorded by notifyDataSetChanged; getItemPosition uses it up as a countdown.
		 */
		private int mChildCount = 0;
		private Context context;
		/**
		 * One inflated page view per article, built by buildView and reused by instantiateItem.
		 */
		private List<View> pageListView;

		public TopArticleAdapter(Context context) {
			super();
			this.context = context;
			pageListView = new ArrayList<View>();
		}

		/**
		 * Builds the page views at once, so setData has to come before notifyDataSetChanged for
		 * the pager to find a view for each position.
		 */
		public void setData(List<InArticleList.Article> list) {
			this.listData = list;
			buildView();
		}

		public void buildView() {
			// A null list leaves the earlier views in place; a non-null one replaces them all.
			if (listData != null) {
				pageListView.clear();
				int size = listData.size();
				for (int index = 0; index < size; index++) {
					View v = LayoutInflater.from(context).inflate(R.layout.article_top_view_item, null);
					pageListView.add(v);
				}
			}
		}
		
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the visible page in the fragment so a tap knows which article it hit.
			topPosition = position;
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Uses the prebuilt view rather than inflating a new one, and rebinds its image every
			// time the pager instantiates the page.
			View v = pageListView.get(position);
			if (v != null) {
				container.addView(v);
				ImageView iv = (ImageView) v.findViewById(R.id.image_view);
				// 进行绑定
				InArticleList.Article bean = listData.get(position);
				if (iv != null && bean != null) {
					NoPicImageLoader.getInstance().displayImage(bean.getFrontUrl(), iv, options);
				}
				// A tap on the image takes the same route as a tap on the pager.
				iv.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						clickTopGotoUI();
					}
					
				});
				
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		/**
		 * Returns POSITION_NONE for as many calls as there were items at the last notify, then the
		 * default. E.g. with 3 articles the first 3 calls return POSITION_NONE, so the pager drops
		 * and rebuilds those pages and the new data shows.
		 */
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

	}

	// ===========================================================================================
	// 当前Item选择
	/** 针对特征文章Item选中事件 **/
	void updateFeatureItem(int position) {
		// Does nothing until packetTop holds at least one article; position must be a valid index
		// into its contents.
		if (packetTop != null && packetTop.getContents().size() > 0) {
			InArticleList.Article article = packetTop.getContents().get(position);
			// The feature tag is shown only for feature "12"; every other value hides it.
			if (String.valueOf(article.getFeature()).equals("12")) {

				topViewHolder.featureTag.setVisibility(View.VISIBLE);
			} else {
				topViewHolder.featureTag.setVisibility(View.GONE);
			}
			topViewHolder.title.setText(article.getTitle());
		}
	}

	/** 设置Item **/
	public void updatePagerViewItem(int position) {

		// Setting the same adapter again makes the pager drop its pages and instantiate them
		// afresh before it moves to position.
		topViewHolder.viewPager.setAdapter(topArticleAdapter);
		topViewHolder.viewPager.setCurrentItem(position);
	}

	/**
	 * 重置顶部tag
	 */
	public void resetTag() {
		// Rebuilds one dot per top article, then focuses the first dot (when there is one) and shows
		// page 0 with its tag and title.
		topViewHolder.navTagLayout.removeAllViews();
		if (packetTop != null ) {
			int size = packetTop.getContents().size();
			for (int index = 0; index < size; index++) {
				View view = layoutInflater.inflate(R.layout.article_top_view_tag, null);
				topViewHolder.navTagLayout.addView(view, index);
			}

			currentIndex = 0;
			// With no dots, getChildAt(0) would return null, so focusing is skipped when the list
			// is empty.
			if (size > 0) {
				changeTagImg(0, 0);
			}
			updateFeatureItem(0);
			updatePagerViewItem(0);
		}
	}

	/**
	 * 更新list的数据
	 */
	protected void doUpdateUI() {
		// Requires packet to hold the latest parsed page. An empty page shows the no-more-data
		// toast and, before any page has loaded, removes the placeholder.
		if (packet.getContents().size() == 0) {
			if (isFirst) {
				clearFirstData();
			}
			UiUtil.dtoast(getContext(), R.string.no_more_data);
		} else {
			// 设置adapter
			isFirst = false;
			// E.g. the first load on page 1 replaces the placeholder and sets pageNum to 2; the
			// next pull-up appends and sets it to 3.
			if (pageNum == 1) {
				articleListAdapter.setItems(packet.getContents());
			} else {
				articleListAdapter.addItems(packet.getContents());
			}
			pageNum++;
			articleListAdapter.notifyDataSetChanged();
		}

	}

	// ===========================================================================================

}
