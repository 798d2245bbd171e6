/*
 * Start-up screen: it runs application-wide setup, then either shows a four-page swipe guide on
 * first launch or, once the guide has been finished, tries an automatic login and opens the main
 * screen after three seconds. The bookReading setting decides the branch, and it is set only when
 * the guide's start image is tapped. The pager adapter reads imageId and writes bookSetupPosition
 * in the enclosing activity, and the delayed launch is posted to a handler that onDestroy clears.
 */
package com.melmevex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmevex.R;
import com.melmevex.android.QKApplication;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.common.setting.UserSetting;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InUser;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.sqlite.MelmeVexDBFactory;
import com.melmevex.android.utils.SysUtil;
import com.melmevex.android.widget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class LauncherUI extends BaseActivity{
	private ChildViewPager bookSetupViewPager;
	private ImageView bookLauncherStartImg;
	private int[] imageId ={R.drawable.book_step_1,R.drawable.book_step_2,R.drawable.book_step_3,R.drawable.book_step_4};
	private int bookSetupPosition= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((QKApplication)QKApplication.getAppContext()).baseInit();
        FileMng.getInstance().initDir();
        MelmeVexDBFactory.getInstance().init(this.getApplicationContext());
        
        // A stored light size of 0 is treated as unset, so the current system lightness is read
        // once and saved.
        if(AppSetting.current().lightSize == 0){
        	int size = SysUtil.getLightness(this);
        	AppSetting.updateLightSize(size);
        }
        
        if(AppSetting.current().bookReading){
        	((RelativeLayout)findViewById(R.id.welcome_launcher_page_layout)).setVisibility(View.GONE);
            secondStart();
        }else{
        	initBookSetup();
        }
        
	}
	
	 /**
	  * 二次启动流程
	  */
	 void secondStart(){
		 autoLogin();
		 enterMain();
	 }
	
	/** 
	 * 首次启动流程初始化使用说明书
	 */
	void initBookSetup(){
		bookSetupViewPager = (ChildViewPager)findViewById(R.id.welcome_launcher_view_pager);
		bookLauncherStartImg = (ImageView)findViewById(R.id.welcome_launcher_start_img);
		findViewById(R.id.welcome_launcher_page_layout).setVisibility(View.VISIBLE);
		bookLauncherStartImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marking the guide as read here is what sends later launches down the secondStart
				// path.
				AppSetting.current().updateBookReading(true);
				finish();
				startActivity(new Intent(LauncherUI.this, MelmeVexMainUI.class));
			}
		});
		
		
		BookSetupAdapter  bookSetupAdapter = new BookSetupAdapter(this);
		bookSetupViewPager.setAdapter(bookSetupAdapter);
		bookSetupViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The start image shows only on the last page; with four images that is index 3.
				if(position == imageId.length -1){
					bookLauncherStartImg.setVisibility(View.VISIBLE);
				}else{
					bookLauncherStartImg.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Fills the page list that instantiateItem indexes by position, so it must run before the
		// pager first lays out its pages.
		bookSetupAdapter.buildView();
		bookSetupViewPager.setCurrentItem(0);
	}
	
	public class BookSetupAdapter extends PagerAdapter{
		private List<View> pageListView;
		private Context context;
		private int mChildCount = 0;
		
		public BookSetupAdapter(Context context){
			this.context = context;
			pageListView = new ArrayList<View>();
		}
		
		public void buildView(){
			pageListView.clear();
			int size = imageId.length;
			for(int index = 0; index < size; index ++){
				View v = LayoutInflater.from(context).inflate(R.layout.article_top_view_item, null);
				pageListView.add(v);
			}
		}
		
		 @Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			 // Records the page the pager currently shows in the activity's field.
			 bookSetupPosition = position;
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			return imageId.length;
		}
		
		@Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Pages are the views pre-built by buildView, reused by position; the image is set as
			// a background each time a page is attached.
			View v = pageListView.get(position);
			if(v != null)
			{
				container.addView(v);
				ImageView iv = (ImageView)v.findViewById(R.id.image_view);
				iv.setBackgroundResource(imageId[position]);
			}
			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageListView.get(position));
		}
		
		@Override   
        public void notifyDataSetChanged() {  
            // Arms a countdown equal to the page count for the getItemPosition calls that follow.
            mChildCount = getCount();  
            super.notifyDataSetChanged();  
        }   
		
        @Override   
        public int getItemPosition(Object object) {   
            // Each call spends one unit: after a change with four pages, the first four calls
            // return POSITION_NONE, which forces the pager to drop and re-create those pages;
            // later calls fall back to the default.
            if ( mChildCount > 0) {  
                mChildCount --;  
                return POSITION_NONE;  
            }  
            return super.getItemPosition(object);    
        }  
	}

	 /**
	  * 业务协议回调
	  * 
	  */
	 final ProtocolSupport.ResponseListener<InUser.UserTakeHead> callBack = new ProtocolSupport.ResponseListener<InUser.UserTakeHead>() {

	  @Override
	  public void onSuccess(InPacket<InUser.UserTakeHead> response) {
	  }

	  @Override
	  public void onFailure(String response) {
	  }
	 };
	
	@Override
	public void initView() {
	}

	 void autoLogin() {
	  // Auto-login is tried only when both a user name and a password are stored, and its result
	  // goes to callBack.
	  if ((UserSetting.current().userName.equals("") == false)
	    && (UserSetting.current().password.equals("") == false)) {
	   UserMng.getInstance().autoLogin(callBack);
	  }
	 }
	 
	 private final Handler handler = new Handler();

	 protected void enterMain(){
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Finishing before starting the main screen keeps this screen out of the back
				// stack.
				finish();
				startActivity(new Intent(LauncherUI.this, MelmeVexMainUI.class));
				handler.removeCallbacks(this);
			}
		};
		// The main screen opens 3000 ms after launch, and nothing here waits for the login result.
		handler.postDelayed(runnable, 3000);
	 }

	@Override
	protected void onDestroy() {
		// Backing out within the three seconds opens no main screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
