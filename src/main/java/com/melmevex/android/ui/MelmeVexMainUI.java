/*
 * Main screen: a three-page ViewPager of fragments switched by custom bottom tab buttons, a left
 * SlidingMenu showing the user's name and avatar with navigation entries, and a version check
 * scheduled on every resume. onCreate has a required order: view lookup, the HTTP listener, the
 * pager, the sliding menu (whose initLeft sets userName and headImageView), the image options, the
 * receiver, and finally onUserChanged, which needs all of them. Broadcasts "user_changed" and
 * "picmode_changed" refresh the sidebar or forward to the created fragments. The version check
 * reports through a listener that either starts UpdateService at once or shows a dialog whose
 * buttons come back to this activity.
 */
package com.melmevex.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melmevex.R;
import com.melmevex.android.adapter.LeftMenuAdapter;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InCheckUpdate;
import com.melmevex.android.data.out.OutChekUpdate;
import com.melmevex.android.http.ChekUpdate;
import com.melmevex.android.http.ProtocolConstant;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.service.UpdateService;
import com.melmevex.android.ui.action.ActionFragment;
import com.melmevex.android.ui.books.BooksFragment;
import com.melmevex.android.ui.hot.HotFragment;
import com.melmevex.android.ui.system.AboutLibraryUI;
import com.melmevex.android.ui.system.AboutMelmeVexUI;
import com.melmevex.android.ui.system.LoginUI;
import com.melmevex.android.ui.system.MyFavoriteUI;
import com.melmevex.android.ui.system.SettingUI;
import com.melmevex.android.ui.system.UserInfoUI;
import com.melmevex.android.ui.system.dialog.CheckUpdateDialog;
import com.melmevex.android.utils.AppUtil;
import com.melmevex.android.widget.CircleImageView;

/**
 * 主页面
 */
public class MelmeVexMainUI extends BackActivity implements View.OnClickListener, CheckUpdateDialog.OnCmdItemClick {

    /**
     * Created in initSliding; its menu view holds the avatar, name and entries wired in initLeft,
     * and it is opened by the title_left_topbar_personal click.
     */
    private SlidingMenu slidingMenu;

    /**
     * Assigned only by the deprecated initLeftMenu.
     */
    private ListView systemListView;

    /**
     * Assigned only by the deprecated initLeftMenu, which also looks up clicked items in it.
     */
    private LeftMenuAdapter leftMenuAdapter;

    /**
     * 布局加载器
     */
    private LayoutInflater layoutInflater;

    /**
     * 当前的Tab页
     */
    private int currIndex;

    /**
     * tab页的位置
     */
    private static final int TAB_BOOK_ID = 0;

    /**
     * Page positions; TabPagerAdapter.getItem and onPageSelected both switch on these values, so
     * they must stay 0 to 2 to match the three-entry tabTitle array.
     */
    private static final int TAB_HOT_ID = 1;

    private static final int TAB_ACTION_ID = 2;

    /**
     * 装页面的View,类似于ListView
     */
    private ViewPager tabPager;

    /**
     * Fragment管理类
     */
    private FragmentManager fragmentManager;

    /**
     * 各个fragment
     */
    private CommonFragment booksFragment, hotFragment, actionFragment;

    /**
     * tab底部标题的个数和名字
     */
    private String[] tabTitle = {"", "", ""};

    /**
     * PagerAdapter
     */
    private PagerAdapter pagerAdapter;

    /**
     * tab按钮
     */
    private LinearLayout tabBooks, tabHot, tabAction;

    //tab文本
    private TextView booksTextView, hotTextView, actionTextView;

    //tab图标
    private ImageView booksImageView, hotImageView, actionImageView;

    /**
     * Set in initLeft and read by onUserChanged, so initSliding must run before the first
     * onUserChanged.
     */
    private CircleImageView headImageView;

    /**
     * Shows the alias when logged in, or the login prompt string otherwise; clicking it opens
     * LoginUI only when logged out.
     */
    private TextView userName;

    /**
     * Built after initSliding but before onUserChanged, which passes it to every avatar display.
     */
    private DisplayImageOptions options;

    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 makes the
     * first press always show the toast, because now minus 0 is far above 2000.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化标题
        tabTitle[0] = getString(R.string.tab_books);
        // getCount returns the array length, so these three entries fix the pager at three pages.
        tabTitle[1] = getString(R.string.tab_hots);
        tabTitle[2] = getString(R.string.tab_actions);

        // 装载xml文件
        layoutInflater = LayoutInflater.from(this);
        //FragmentManager
        fragmentManager = getSupportFragmentManager();
        //设置打开系统菜单
        showTitleCommand(CMD_HOME);
        // Same title that onPageSelected restores when the book page is selected again.
        setTitle("青稞杂志");
        // 初始化界面、网络监听、ViewPager和侧滑菜单
        initCenterView();
        // Must run before onResume, because the delayed updateVersion uses httpCheckUpdate.
        initHttpListener();
        initPager();
        // initSliding ends with initLeft, which sets userName and headImageView needed by
        // onUserChanged below.
        initSliding();
        //默认图像
        options = NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_header,R.drawable.default_header);
        registerUserBroadcastReceiver();
        // Fills the sidebar for the current login state at startup, since the receiver only reacts
        // to later changes.
        onUserChanged();
    }

    // 添加广播接收器
    public void registerUserBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // These action strings must match exactly what senders broadcast; onReceive compares them
        // with equals.
        myIntentFilter.addAction("user_changed");
        myIntentFilter.addAction("picmode_changed");
        // 注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    // 广播接收器
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Dispatches by action: a user change redraws the sidebar, a picture-mode change is
            // forwarded to the fragments.
            if(action.equals("user_changed")){
                onUserChanged();
            }else if (action.equals("picmode_changed")){
                onPicModeChanged();
            }
        }
    };

    /**
     * Passes the download URL to UpdateService as the "down_url" extra; used by the forced branch
     * directly and by the dialog's right button through the url field.
     */
    void startUpdate(String url){
        Intent intent = new Intent(MelmeVexMainUI.this, UpdateService.class);
        intent.putExtra("down_url", url);
        startService(intent);
    }

    private final Handler handler = new Handler();

    /**
     * Each onResume posts a new runnable that runs updateVersion 3000 ms later;
     * removeCallbacks(this) only drops further queued copies of that same instance, and onDestroy
     * clears everything still pending.
     */
    void afterUpdate(){
        Runnable runnable =new Runnable(){
            @Override
            public void run() {
                updateVersion();
                handler.removeCallbacks(this);
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    void updateVersion() {
        // Request carries the client type and the local version code as a string, e.g. code 12
        // becomes "12".
        OutChekUpdate bean = new OutChekUpdate();
        bean.setDeviceType(ProtocolConstant.API_CLIENT);
        bean.setVersionCode(AppUtil.getVersionCode(MelmeVexMainUI.this)+"");
        httpCheckUpdate.setBean(bean);
        httpCheckUpdate.postPreExecute();
    }

    private ChekUpdate httpCheckUpdate;
    void initHttpListener() {
        httpCheckUpdate = new ChekUpdate();
        // Compares the server code, parsed as int, with the local one: server "13" against local
        // 12 is newer, so isForced "1" starts the download at once, otherwise the dialog is titled
        // with codeConvertName(13) and the description. Any exception, such as a non-numeric code
        // or a null isForced, is swallowed and no prompt appears; equal or older codes do nothing.
        httpCheckUpdate.setListener(new ProtocolSupport.ResponseListener<InCheckUpdate>() {
            public void onSuccess(InPacket<InCheckUpdate> response) {
                try {
                    if (response != null) {
                        if (response.getData() != null) {
                            if(Integer.parseInt(response.getData().getVersionCode()) > AppUtil.getVersionCode(MelmeVexMainUI.this)) {
                                // Kept so onRight can start the same download after the user
                                // confirms in the dialog.
                                url = response.getData().getVersionUrl();
                                if (response.getData().getIsForced().equals("1")) {// 强制更新
                                    startUpdate(response.getData().getVersionUrl());
                                } else {// 非强制更新，提示用户
                                    checkUpdateDialog.setTitleText("发现新版本:" + AppUtil.codeConvertName(Integer.parseInt(response.getData().getVersionCode())));
                                    checkUpdateDialog.setContentText(response.getData().getVersionDes());
                                    checkUpdateDialog.show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Failures are ignored; the next onResume schedules another check.
            public void onFailure(String response) {}
        });
    }

    /**
     * Created in initCenterView with this activity as its button listener: onLeft cancels it,
     * onRight starts the update.
     */
    private CheckUpdateDialog checkUpdateDialog;

    public void initCenterView() {
        // The dialog is created here, before any response can arrive, because the listener calls
        // show on it directly.
        checkUpdateDialog = new CheckUpdateDialog(this);
        checkUpdateDialog.setCmdItemClickListener(this);
        this.tabPager = (ViewPager) centerView.findViewById(R.id.tab_pager);
        // tab按钮
        this.tabBooks = (LinearLayout) centerView.findViewById(R.id.tab_home);
        this.tabHot = (LinearLayout) centerView.findViewById(R.id.tab_hot);
        this.tabAction = (LinearLayout) centerView.findViewById(R.id.tab_action);
        //标题
        this.booksTextView = (TextView) centerView.findViewById(R.id.home_textview);
        this.hotTextView = (TextView) centerView.findViewById(R.id.hot_textview);
        this.actionTextView = (TextView) centerView.findViewById(R.id.action_textview);
        //图标
        this.booksImageView = (ImageView) centerView.findViewById(R.id.home_imageview);
        this.hotImageView = (ImageView) centerView.findViewById(R.id.hot_imageview);
        this.actionImageView = (ImageView) centerView.findViewById(R.id.action_imageview);
        //注册处理事件
        tabBooks.setOnClickListener(new TabOnClickListener(TAB_BOOK_ID));
        tabHot.setOnClickListener(new TabOnClickListener(TAB_HOT_ID));
        tabAction.setOnClickListener(new TabOnClickListener(TAB_ACTION_ID));
    }

    /**
     * Holds a fixed page position per button and jumps the pager to it.
     */
    public class TabOnClickListener implements View.OnClickListener {

        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            tabPager.setCurrentItem(index);
        }
    }

    /**
     * 初始化tab容器
     */
    void initPager() {
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        // With three pages a limit of 3 keeps every fragment alive, so the fragment fields stay
        // valid for onPicModeChanged.
        tabPager.setOffscreenPageLimit(3);
        // The listener is attached before the adapter so page selection changes after this point
        // all reach onPageSelected.
        tabPager.setOnPageChangeListener(new TabsOnPageChangeListener());
        tabPager.setAdapter(pagerAdapter);
    }


    /**
     * 监听事件
     */
    public class TabsOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Highlights the new tab and resets only the previously selected one held in currIndex.
         * Example: going from 0 to 2 gives the action tab main_tab_bg, white text, its pressed
         * icon, the action title background and CMD_HOT, then resets the book tab. If position
         * equals currIndex, no tab is reset.
         */
        public void onPageSelected(int position) {
            switch (position) {
                case TAB_BOOK_ID: {
                    tabBooks.setBackgroundResource(R.drawable.main_tab_bg);
                    booksTextView.setTextColor(getResources().getColor(R.color.white));
                    booksImageView.setBackgroundResource(R.drawable.tab_melmevex_pressed);
                    // The book page uses the CMD_HOME title commands; the other two pages use
                    // CMD_HOT.
                    showTitleCommand(CMD_HOME);
                    setTitle("青稞杂志");
                    setTitleBackGround(getResources().getColor(R.color.title_bar_bg_default));
                    if (currIndex == TAB_HOT_ID) {
                        tabHot.setBackgroundResource(0);
                        hotTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        hotImageView.setBackgroundResource(R.drawable.tab_hot_normal);
                    } else if (currIndex == TAB_ACTION_ID) {
                        tabAction.setBackgroundResource(0);
                        actionTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        actionImageView.setBackgroundResource(R.drawable.tab_action_normal);
                    }
                }
                break;

                case TAB_HOT_ID: {
                    tabHot.setBackgroundResource(R.drawable.main_tab_bg);
                    hotTextView.setTextColor(getResources().getColor(R.color.white));
                    hotImageView.setBackgroundResource(R.drawable.tab_hot_pressed);
                    setTitle("推荐阅读");
                    setTitleBackGround(getResources().getColor(R.color.title_bar_bg_default));
                    showTitleCommand(CMD_HOT);
                    if (currIndex == TAB_BOOK_ID) {
                        tabBooks.setBackgroundResource(0);
                        booksTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        booksImageView.setBackgroundResource(R.drawable.tab_melmevex_normal);
                    } else if (currIndex == TAB_ACTION_ID) {
                        tabAction.setBackgroundResource(0);
                        actionTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        actionImageView.setBackgroundResource(R.drawable.tab_action_normal);
                    }
                }
                break;

                case TAB_ACTION_ID: {
                    tabAction.setBackgroundResource(R.drawable.main_tab_bg);
                    actionTextView.setTextColor(getResources().getColor(R.color.white));
                    actionImageView.setBackgroundResource(R.drawable.tab_action_pressed);
                    setTitle("活动");
                    // Only the action page uses a different title bar colour; the other pages
                    // restore the default.
                    setTitleBackGround(getResources().getColor(R.color.title_bar_bg_action));
                    showTitleCommand(CMD_HOT);
                    if (currIndex == TAB_BOOK_ID) {
                        tabBooks.setBackgroundResource(0);
                        booksTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        booksImageView.setBackgroundResource(R.drawable.tab_melmevex_normal);
                    } else if (currIndex == TAB_HOT_ID) {
                        tabHot.setBackgroundResource(0);
                        hotTextView.setTextColor(getResources().getColor(R.color.tab_normal));
                        hotImageView.setBackgroundResource(R.drawable.tab_hot_normal);
                    }
                }
                break;
            }
            // Must stay after the switch, which reads the old value to know which tab to reset.
            currIndex = position;
        }
    }

    /**
     * 初始化侧滑菜单
     */
    void initSliding() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.system);
        // Leaves one third of the screen width of content visible when open, e.g. 360 px on a 1080
        // px wide display.
        slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setBehindScrollScale(0.25f); // 这里设置滑出界面的界面变化
        slidingMenu.setFadeDegree(0.25f);
        slidingMenu.setBackgroundResource(R.drawable.left_menu_bg);
        slidingMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Content shrinks from 1.0 when closed to 0.85 when fully open, pivoting at two
                // thirds of its width and height; half open gives 0.925.
                float scale = (float) (1 - percentOpen * 0.15);
                canvas.scale(scale, scale, (float) (canvas.getWidth() / 1.5), (float) (canvas.getHeight() / 1.5));
            }
        });
        slidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The menu grows from 0.75 when closed to 1.0 when fully open, pivoting left of
                // the canvas at minus half its width and at mid height; half open gives 0.875.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });
        // Must follow setMenu, because initLeft searches the view returned by getMenu.
        initLeft();
    }

    /**
     * 初始化左边菜单
     */
    void initLeft(){
        View menuView = slidingMenu.getMenu();
        headImageView = (CircleImageView)menuView.findViewById(R.id.sliding_menu_imageview_user_avatar);
        // Every menu entry and the avatar route to this activity's onClick, which switches on the
        // view id.
        menuView.findViewById(R.id.sliding_menu_linearlayout_people).setOnClickListener(this);
        menuView.findViewById(R.id.sliding_menu_linearlayout_app_set).setOnClickListener(this);
        menuView.findViewById(R.id.sliding_menu_linearlayout_collect).setOnClickListener(this);
        menuView.findViewById(R.id.sliding_menu_linearlayout_about).setOnClickListener(this);
        menuView.findViewById(R.id.sliding_menu_linearlayout_digital).setOnClickListener(this);
        TextView txt = (TextView)menuView.findViewById(R.id.version_text_view);
        // Fills the version_text format string with the installed version name.
        txt.setText(getResources().getString(R.string.version_text, AppUtil.getVersionName(MelmeVexMainUI.this)));
        userName = (TextView)menuView.findViewById(R.id.user_name);
        userName.setOnClickListener(this);
        headImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Schedules the delayed update check on every return to this screen, not only on first
        // launch.
        afterUpdate();// 更新升级
        super.onResume();
    }

    /**
     * 初始化左边菜单列表
     */
    @Deprecated
    void initLeftMenu() {
        // Maps the clicked item's position constant to a screen; the null check skips wiring when
        // the menu layout has no such list.
        systemListView = (ListView)slidingMenu.getMenu().findViewById(R.id.left_menu_listview);
        leftMenuAdapter = new LeftMenuAdapter(this);
        if (systemListView != null) {
            systemListView.setAdapter(leftMenuAdapter);
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    LeftMenuAdapter.LeftMenuItem item = (LeftMenuAdapter.LeftMenuItem)leftMenuAdapter.getItem(position);
                    if(item != null){
                        switch (item.getPosition()){
                            case LeftMenuAdapter.SYSTEM_USER_INFO:
                            goToUI(UserInfoUI.class);
                            break;
                            case LeftMenuAdapter.SYSTEM_COLLECTION:
                                goToUI(MyFavoriteUI.class);
                                break;
                            case LeftMenuAdapter.SYSTEM_SOFT_SET:
                                goToUI(SettingUI.class);
                                break;
                            case LeftMenuAdapter.SYSTEM_ABOUT:
                                goToUI(AboutMelmeVexUI.class);
                                break;
                            case LeftMenuAdapter.SYSTEM_LIB_DIGITAL:
                                goToUI(AboutLibraryUI.class);
                                break;
                        }
                    }
                }
            };
            systemListView.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置tab
     *
     * @param index
     */
    void changeTabTo(int index) {
        // Moving the pager also triggers onPageSelected, which updates the tab highlight.
        tabPager.setCurrentItem(index);
    }

    /**
     * tab适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case TAB_BOOK_ID:
                    // Each new fragment is also stored in its field so onPicModeChanged can reach
                    // it; FragmentPagerAdapter asks for a page only when the manager has no
                    // fragment for that position.
                    fragment = booksFragment = new BooksFragment();
                    break;

                case TAB_HOT_ID:
                    fragment = hotFragment = new HotFragment();
                    break;
                case TAB_ACTION_ID:
                    fragment = actionFragment = new ActionFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // Records the visible fragment as commandlistener, so a search click in onClick
            // reaches the page the user is looking at.
            commandlistener = (CommonFragment) object;
            super.setPrimaryItem(container, position, object);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending update-check runnables so no request starts after destruction; the
        // receiver registered in onCreate is released next.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
    }

    public void setCurrentFragment() {

    }

    /*
    ***********************************
    *  侧拉栏的事件处理
    *********************************** */

    /**
     * 用户点击逻辑处理
     */
    @Override
    public void onClick(View v) {
        // user_name opens LoginUI only when logged out, while the avatar and people row open
        // UserInfoUI when logged in and LoginUI otherwise.
        switch (v.getId()){
            case R.id.user_name:
                if(!UserMng.getInstance().isLogin()){
                    goToUI(LoginUI.class);
                }
                break;
            case R.id.title_left_topbar_personal:
                slidingMenu.showMenu();
                break;
            case R.id.title_left_topbar_search:
                // Forwarded to the fragment last set as primary by TabPagerAdapter.setPrimaryItem.
                commandlistener.execute(v);
                break;
            case R.id.sliding_menu_imageview_user_avatar:
            case R.id.sliding_menu_linearlayout_people:
                if(UserMng.getInstance().isLogin()){
                    goToUI(UserInfoUI.class);
                }else{
                    goToUI(LoginUI.class);
                }
                break;
            case R.id.sliding_menu_linearlayout_collect:
                goToUI(MyFavoriteUI.class);
                break;
            case R.id.sliding_menu_linearlayout_app_set:
                goToUI(SettingUI.class);
                break;
            case R.id.sliding_menu_linearlayout_about:
                goToUI(AboutMelmeVexUI.class);
                break;
            case R.id.sliding_menu_linearlayout_digital:
                goToUI(AboutLibraryUI.class);
                break;
        }
    }

    @Override
    public void things(View v) {
        // Title bar commands pass through the base handling and then through onClick, so title
        // button ids are handled in the same switch.
        super.things(v);
        onClick(v);
    }

    /**
     *  双击返回键退出
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed here and goes to exit, which needs two presses to leave.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    public void exit() {
        // Example: a press at 5000 ms is at least 2000 after 0, so it shows the toast and stores
        // 5000; a press at 6500 is only 1500 later, so the task moves to the background without
        // finishing the activity.
        long nowTime = System.currentTimeMillis();
        if (nowTime - exitTime >= 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = nowTime;
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * 主页面内容布局
     * @return
     */
    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the root's layout params come from wherever the caller
        // attaches it.
        return LayoutInflater.from(this).inflate(R.layout.main, null);
    }

    @Override
    public void onBackPressed() {
        //程序在后台运行
        moveTaskToBack(true);
        super.onBackPressed();
    }

    /**
     * Download URL from the latest response with a newer version; read by onRight.
     */
    private String url;
    private void onUserChanged(){
        // Logged in shows the alias and loads the head image URL; logged out shows the login
        // prompt and passes a null URI, leaving the avatar to the default_header options.
        if(UserMng.getInstance().isLogin()){
            userName.setText(UserMng.getInstance().getUser().getAlias());
            NoPicImageLoader.getInstance().loader.displayImage(UserMng.getInstance().getUser().getHead(),headImageView,options);
        }else{
            userName.setText(getResources().getString(R.string.sliding_menu_account_login));
            NoPicImageLoader.getInstance().loader.displayImage(null, headImageView,options);
        }
    }


    /**
     * Fragments are created lazily by getItem, so each one is null-checked before being told the
     * picture mode changed.
     */
    private void onPicModeChanged(){
        if(booksFragment != null){
            booksFragment.onPicModeChanged();
        }
        if(hotFragment != null){
            hotFragment.onPicModeChanged();
        }
        if(actionFragment != null){
            actionFragment.onPicModeChanged();
        }
    }

    @Override
    public void onLeft(View v) {
        // The left button only cancels; the next onResume schedules another check.
        checkUpdateDialog.cancel();
    }

    @Override
    public void onRight(View v) {
        // Starts the download with the URL saved when the dialog was filled.
        startUpdate(url);
    }
}
