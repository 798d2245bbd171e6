package rmkj.lib.widget;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f04000b;
        public static final int slide_in_from_top=0x7f04000f;
        public static final int slide_out_to_bottom=0x7f040014;
        public static final int slide_out_to_top=0x7f040017;
    }
    public static final class attr {
        public static final int behindOffset=0x7f010016;
        public static final int behindScrollScale=0x7f010018;
        public static final int behindWidth=0x7f010017;
        public static final int fadeDegree=0x7f01001e;
        public static final int fadeEnabled=0x7f01001d;
        public static final int mode=0x7f010013;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int selectorDrawable=0x7f010020;
        public static final int selectorEnabled=0x7f01001f;
        public static final int shadowDrawable=0x7f01001b;
        public static final int shadowWidth=0x7f01001c;
        public static final int touchModeAbove=0x7f010019;
        public static final int touchModeBehind=0x7f01001a;
        public static final int viewAbove=0x7f010014;
        public static final int viewBehind=0x7f010015;
    }
    public static final class color {
        public static final int progressBarCenterColor=0x7f050005;
        public static final int progressBarEndColor=0x7f050006;
        public static final int progressBarStartColor=0x7f050004;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding=0x7f080003;
        public static final int header_footer_top_bottom_padding=0x7f080004;
        public static final int indicator_corner_radius=0x7f080001;
        public static final int indicator_internal_padding=0x7f080002;
        public static final int indicator_right_padding=0x7f080000;
    }
    public static final class drawable {
        public static final int default_ptr_flip=0x7f020042;
        public static final int default_ptr_rotate=0x7f020043;
        public static final int ic_launcher=0x7f0200cc;
        public static final int ic_pulltorefresh_arrow=0x7f0200ce;
        public static final int indicator_arrow=0x7f0200d5;
        public static final int indicator_bg_bottom=0x7f0200d6;
        public static final int indicator_bg_top=0x7f0200d7;
        public static final int n_logo=0x7f020117;
        public static final int progressbardrawable=0x7f020125;
    }
    public static final class id {
        public static final int both=0x7f090004;
        public static final int disabled=0x7f090005;
        public static final int manualOnly=0x7f090006;
        public static final int pullDownFromTop=0x7f090007;
        public static final int pullFromEnd=0x7f090008;
        public static final int pullFromStart=0x7f090009;
        public static final int pullUpFromBottom=0x7f09000a;
        public static final int flip=0x7f09000b;
        public static final int rotate=0x7f09000c;
        public static final int left=0x7f09000d;
        public static final int right=0x7f09000e;
        public static final int fullscreen=0x7f09000f;
        public static final int margin=0x7f090010;
        public static final int none=0x7f090011;
        public static final int pull_to_refresh_text=0x7f0900ff;
        public static final int pull_to_refresh_image=0x7f0900fd;
        public static final int pull_to_refresh_progress=0x7f0900fe;
        public static final int pull_to_refresh_sub_text=0x7f090100;
        public static final int slidingmenumain=0x7f090119;
        public static final int head_contentLayout=0x7f090091;
        public static final int head_arrowImageView=0x7f090092;
        public static final int head_progressBar=0x7f090093;
        public static final int head_tipsTextView=0x7f090094;
        public static final int gridview=0x7f090000;
        public static final int scrollview=0x7f090002;
        public static final int selected_view=0x7f090003;
        public static final int webview=0x7f090001;
        public static final int fl_inner=0x7f0900fc;
    }
    public static final class layout {
        public static final int head=0x7f030021;
        public static final int pull_to_refresh_header_horizontal=0x7f03003a;
        public static final int pull_to_refresh_header_vertical=0x7f03003b;
        public static final int slidingmenumain=0x7f030044;
        public static final int slidingmenu_main=0x7f030043;
    }
    public static final class string {
        public static final int app_name=0x7f060056;
        public static final int pull_to_refresh_pull_label=0x7f0600a2;
        public static final int pull_to_refresh_refreshing_label=0x7f0600a4;
        public static final int pull_to_refresh_release_label=0x7f0600a3;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0600a5;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0600a6;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0600a7;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070001;
        public static final int AppTheme=0x7f070000;
    }
    public static final class styleable {
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011,
            0x7f010012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int[] SlidingMenu={
            0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020
        };
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
    };
}
