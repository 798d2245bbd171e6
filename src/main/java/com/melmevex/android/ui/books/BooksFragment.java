/*
 * Shows a year-filterable, pull-to-refresh list of magazines and manages downloading each
 * magazine's PDF with resumable breakpoints. Pages come from the magazines request 20 at a time:
 * pull-down reloads page 1 and pull-up appends the next page. Tapping a magazine either opens the
 * downloaded file in BooksViewerUI or starts, pauses or resumes its download. Download state lives
 * in three places that must stay in step: controllerMap for live downloads and their row views,
 * BooksBreakpointMng for partial progress, and BooksMng for finished books. Download callbacks
 * arrive off the UI thread and hand their view updates to it through runOnUiThread or mHandler.
 */
package com.melmevex.android.ui.books;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melmevex.R;
import com.melmevex.android.adapter.BaseListAdapter;
import com.melmevex.android.common.BooksBreakpointMng;
import com.melmevex.android.common.BooksMarkMng;
import com.melmevex.android.common.BooksMng;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.UserMng;
import com.melmevex.android.common.books.down.FileRequest;
import com.melmevex.android.common.books.down.FileResponse;
import com.melmevex.android.common.books.down.HttpDown;
import com.melmevex.android.common.books.down.IDownController;
import com.melmevex.android.common.books.down.IResponse;
import com.melmevex.android.common.books.mupdf.QKPDFThumbManager;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.dao.entity.BooksBreakpointBean;
import com.melmevex.android.data.InPacket;
import com.melmevex.android.data.in.InMagazinesList;
import com.melmevex.android.data.in.InMagazinesList.MagazinesList;
import com.melmevex.android.data.in.InYears;
import com.melmevex.android.data.out.OutDownMagazineFinish;
import com.melmevex.android.data.out.OutMagazinesList;
import com.melmevex.android.http.DownMagazineFinish;
import com.melmevex.android.http.GetMagazines;
import com.melmevex.android.http.GetYears;
import com.melmevex.android.http.ProtocolSupport;
import com.melmevex.android.ui.CommonFragment;
import com.melmevex.android.ui.books.dialog.BookDownHintDialog;
import com.melmevex.android.utils.FileUtil;
import com.melmevex.android.utils.StrUtil;
import com.melmevex.android.utils.StringUtil;
import com.melmevex.android.utils.UiUtil;
import com.melmevex.android.utils.XLog;
import com.melmevex.android.utils.netstate.NetWorkUtil;
import com.melmevex.android.utils.netstate.NetworkStateReceiver;
import com.melmevex.android.widget.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读书模块界面Fragment<BR>
 */
public class BooksFragment extends CommonFragment implements BookDownHintDialog.OnCmdItemClick {
    /**
     * Tag used for this class's log lines.
     */
    private static final String TAG = BooksFragment.class.getSimpleName();
    /**读书项目界面可以跳转到下一页，传递的Key(是书的信息)*/
    public static final String KEY_BOOK = "key_book";
    /**读书项目界面可以跳转到下一页，传递的Key(是书的页码)*/
    public static final String KEY_BOOK_PAGE = "key_book_page";

    private HorizontalListView horizontalListView;
    private PullToRefreshListView booksListView;
    /**
     * Request objects are built once in initHttpListener and reused; each call sets a fresh bean
     * before postPreExecute.
     */
    private GetYears httpGetYears;
    private GetMagazines httpGetMagazines;
    private DownMagazineFinish httpDownMagazineFinish;

    /**
     * Single request bean reused for every page load; getData overwrites its page number, page
     * size and year before each request.
     */
    private OutMagazinesList outMagazinesBean;
    private BooksAdapter bookAdapter;
    private YearsAdapter yearsAdapter;

    private LinearLayout yearsLayout;
    /**
     * Index into yearsAdapter's items. Index 0 is the "全部" entry that the years listener puts
     * first, and getData sends an empty year for it.
     */
    private int yearPosition=0;//选择的某年
    private List<String> yearLists;
    /**
     * Holds only the most recent page returned by the server, not the whole list.
     */
    private List<MagazinesList> booksList;
    /**
     * Next page to request. getTopData resets it to 1, and doUpdateUI increments it only after a
     * non-empty page. Example: a refresh asks for page 1 and gets 20 items, pageNum becomes 2, and
     * a pull-up then asks for page 2.
     */
    private int pageNum=1;

    /**
     * Maps a book id to its live download: the controller, the row view it started from, and the
     * book. A book's row shows the progress layout only while an entry exists. Entries are removed
     * on completion, cancel and delete. Download threads read it while the UI thread changes it.
     */
    Map<String,BookDownloadManager> controllerMap=Collections.synchronizedMap(new HashMap<String,BookDownloadManager>());

    /**
     * The cancel dialog uses this fragment as its handler, so its onLeft and onRight are this
     * class's methods. The delete dialog has its own anonymous handler.
     */
    private BookDownHintDialog cancelDownDialog;
    private BookDownHintDialog deleteDialog;

    /**
     * Stays true until the first non-empty page arrives; getPreData clears the list when offline
     * only while it is still true.
     */
    private boolean isFirst=true;//是否第一次加载

    // 创建一个handler来处理runnable对象
    final Handler mHandler = new Handler();


    /**
     * The listeners must be created before httpGetYears.execute(), because initHttpListener is
     * what builds httpGetYears. initCenterView then builds the adapters and the lists, and
     * initDialog builds the dialogs that the long-press handler shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentContentView(R.layout.books_fragment);
        outMagazinesBean=new OutMagazinesList();
        initHttpListener();
        httpGetYears.execute();
        initCenterView();
        initDialog();
    }

    /**
     * Builds the two confirmation dialogs. Each dialog gets its book and row view through setCache
     * just before show, and those are handed back to the click callbacks.
     */
    void initDialog(){
        cancelDownDialog=new BookDownHintDialog(this.getActivity());
        cancelDownDialog.setContentText("要取消这本杂志的下载？");
        cancelDownDialog.setOnCmdItemClick(this);

        deleteDialog=new BookDownHintDialog(this.getActivity());
        deleteDialog.setContentText("确定删除该杂志？");
        deleteDialog.setLeftText("取消");
        deleteDialog.setRightText("删除");
        deleteDialog.setOnCmdItemClick(new BookDownHintDialog.OnCmdItemClick() {
            @Override
            public void onRight(MagazinesList book, View view) {
                BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)view.getTag();
                String path= FileMng.getInstance().getBooksDir()+ buildBookName(book.getId());
                BooksMng.getInstance().remove(book.getId());
                BooksMarkMng.getInstance().removeBook(book.getId());

                // Runs after BooksMng.remove, so haveInBooks is already false for this id and the
                // hint switches to the not-downloaded state.
                bookDownloadedHint(holder.book_downloaded_hint, book.getId());

                FileUtil.deleteOnlyFile(path);
                // The page directory is named by the id that the thumbnail manager derives from
                // the PDF path, not by the book id.
                String bookId = QKPDFThumbManager.sharedInstance().buildId(path);
                FileUtil.deleteParentFile(FileMng.getInstance().getPageDir()+ bookId);

                controllerMap.remove(book.getId());
                UiUtil.dtoast(getActivity(), "成功删除,"+book.getTitle());
            }

            @Override
            public void onLeft(MagazinesList book, View view) {
                deleteDialog.cancel();
            }
        });
    }
    /**
     * Redraws the rows so their cover images load again under the new picture mode.
     */
    @Override
    public void onPicModeChanged() {
        bookAdapter.notifyDataSetChanged();
    }

    /***
     * 初始化下载
     */
    public  void initHttpDown() {
        HttpDown.getInstance().init();
    }

    @Override public void onResume(){
        super.onResume();
        initHttpDown();
    }
    /**
     * The downloader is shut down only when the host returned by getContext is finishing, so a
     * plain pause leaves downloads running.
     */
    @Override public void onPause(){
        super.onPause();
        XLog.i(TAG, "onPause  "+ getContext().isFinishing());
        if (getContext().isFinishing())
            HttpDown.getInstance().uninit();

    }

    /**
     * Creates the three requests and their listeners. The magazines listener is the only one that
     * drives the list, and both of its outcomes end the refresh animation.
     */
    public void initHttpListener() {
        httpGetYears = new GetYears();
        httpGetMagazines = new GetMagazines();
        httpGetYears.setListener(new ProtocolSupport.ResponseListener<InYears>() {
            @Override
            public void onSuccess(InPacket<InYears> response) {
                // Replaces the year list with the server's list, then inserts "全部" at index 0,
                // which makes yearPosition 0 mean all years.
                if (null != response) {
                    yearsAdapter.setItems(response.getData().getContents());
                    yearsAdapter.addItem(0, "全部");
                    yearsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        httpGetMagazines.setListener(new ProtocolSupport.ResponseListener<InMagazinesList>() {
            @Override
            public void onSuccess(InPacket<InMagazinesList> response) {
                // booksList and doUpdateUI run only for a non-null response, but the refresh
                // indicator is stopped in every case.
                if (null != response) {
                    booksList = response.getData().getContents();
                    doUpdateUI();
                }
                    booksListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                // Ends the refresh state after a failure so the list does not stay stuck in
                // refreshing.
                booksListView.onRefreshComplete();
            }
        });

        httpDownMagazineFinish=new DownMagazineFinish();
        // Both outcomes of the download-finished report are ignored.
        httpDownMagazineFinish.setListener(new ProtocolSupport.ResponseListener<Void>() {
            @Override
            public void onSuccess(InPacket<Void> response) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 定在下载图书成功后,通知服务器,我已经下载该杂志
     * @Param id
     */
    void notifyHttpDownloaded(String id){
        OutDownMagazineFinish bean=new OutDownMagazineFinish();
        if (UserMng.getInstance().getUser()!=null){
            bean.setAccount(UserMng.getInstance().getUser().getAccount());
        }
        bean.setId(id);
        httpDownMagazineFinish.setBean(bean);
        httpDownMagazineFinish.postPreExecute();
    }

    /**初始化中间内容界面*/
    void initCenterView(){
        horizontalListView = (HorizontalListView) parentView.findViewById(R.id.years_horizonta_listview);
        booksListView = (PullToRefreshListView) parentView.findViewById(R.id.books_list_listview);
        // BOTH turns on both pull-down, which reloads page 1, and pull-up, which loads the next
        // page.
        booksListView.setMode(PullToRefreshBase.Mode.BOTH);
        yearsLayout=(LinearLayout)parentView.findViewById(R.id.years_layout);
        yearsAdapter=new YearsAdapter();
        horizontalListView.setAdapter(yearsAdapter);
        yearsAdapter.setItems(yearLists);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the year that is already selected does nothing. A new year reloads from
                // page 1 and redraws the strip so the marker moves.
                if (yearPosition!=position){
                    yearPosition=position;
                    getTopData();
                    yearsAdapter.notifyDataSetChanged();
                }
            }
        });

        bookAdapter = new BooksAdapter(this.getContext());
        booksListView.setAdapter(bookAdapter);
        booksListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getBottomData();
            }
        });
        AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final MagazinesList bean = bookAdapter.getItem((int) id);
                // A downloaded magazine opens at page 0. Any other magazine goes to bookOnStart,
                // which toggles its download; when bookMode is set, this happens only on Wi-Fi.
                if (BooksMng.getInstance().haveInBooks(bean.getId())) {
                    gotoIntentBookView(bean, 0);
                } else {
                        if (AppSetting.current().bookMode){
                            if (NetWorkUtil.isWifiConnected(BooksFragment.this.getContext())){
                                bookOnStart(bean, view);
                            }else{
                                UiUtil.dtoast(BooksFragment.this.getContext(), "您设置为仅Wi-Fi下载");
                            }
                        }else{
                            bookOnStart(bean,view);
                        }
                }
            }
        };
        booksListView.setOnItemClickListener(itemClickListener);
        AdapterView.OnItemLongClickListener itemLongClickListener=new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // Long press offers delete for a downloaded book and cancel for a book with a
                // breakpoint record. For other books nothing is shown.
                final MagazinesList bean = bookAdapter.getItem((int)id);
                if (BooksMng.getInstance().haveInBooks(bean.getId())) {
                    //提示是否删除该杂志
                    deleteDialog.setCache(bean,view);
                    deleteDialog.show();
                }else if(BooksBreakpointMng.getInstance().haveInBooksBreakpoint(bean.getId())){
                    //提示是否取消下载
                    cancelDownDialog.setCache(bean,view);
                    cancelDownDialog.show();
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        };
        // The long-click listener goes on the inner ListView returned by getRefreshableView.
        booksListView.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
        // Adds an empty placeholder item to the adapter before any data has loaded.
        bookAdapter.addItem(new MagazinesList());
        // Shows the list as refreshing at start-up; the pull-down listener is the one that calls
        // getTopData.
        booksListView.setRefreshing(true);
    }

    /**
     * Opens the viewer on the local PDF at books dir plus id.pdf. The book and the start page
     * travel in a bundle under "bundle_data". The page is 0 from a list tap and the catalog
     * entry's page from gotoPage.
     */
    void gotoIntentBookView(MagazinesList bean, int page){

        Intent intent = new Intent(getContext(),BooksViewerUI.class);
        String file= FileMng.getInstance().getBooksDir()+buildBookName(bean.getId());
        File f=new File(file);
        Uri uri = Uri.parse(f.getAbsolutePath());
        intent.setAction(Intent.ACTION_VIEW);
        Bundle bundle=new Bundle();
        bundle.putSerializable(KEY_BOOK, bean);
        bundle.putInt(KEY_BOOK_PAGE, page);
        intent.putExtra("bundle_data",bundle);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    /**
     * Finishes a completed download on the UI thread. The breakpoint record is always removed, but
     * the book is saved to BooksMng only if its controllerMap entry still exists.
     */
    void downloadedBook(final String id,final String path){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BooksBreakpointMng.getInstance().remove(id);
                // If the entry is gone, for example after a cancel or delete, nothing is saved and
                // the row is not touched.
                if (controllerMap.get(id)!=null){
                    BookDownloadManager downloadManager=controllerMap.get(id);
                    MagazinesList book=downloadManager.book;
                    BooksMng.getInstance().save(book, path);
                    BooksBreakpointMng.getInstance().remove(id);

                    BooksAdapter.BookViewHolder viewHolder=(BooksAdapter.BookViewHolder) downloadManager.view.getTag();
                    viewHolder.book_progress_state.setSecondaryProgress(0);
                    viewHolder.download_progress_layout.setVisibility(View.GONE);

                    bookDownloadedHint(viewHolder.book_downloaded_hint, book.getId());
                    controllerMap.remove(id);
                }

            }
        });
    }

    /**创建PDF文件名称*/
    public String buildBookName(String id){
        return id+".pdf";
    }
    /**对书进行下载或停止的操作*/
    synchronized void bookOnStart(final MagazinesList book, View view){
        final BookDownloadManager mng=  controllerMap.get(book.getId());
        if (null==mng){
            startDownloadBook(book, view);
        }else{
            BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)view.getTag();
            final TextView percentText=holder.download_progress_text_textview;
            final ImageView percentImg=holder.download_progress_state_imageview;
            if (mng.downController.isStoped()) {
                    startDownloadBook(book, view);
            }else{
                if (controllerMap.get(book.getId())!=null)
                    controllerMap.get(book.getId()).downController.stop();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            updateDownPercent(true,book.getId(), percentText, percentImg, BooksBreakpointMng.getInstance().getDownloadPercent(book.getId())+"");

                    }
                },100);
            }

        }
    }

    public void bookOnStop(){

    }

    /**
     * Starts a resumable download to the book's PDF path and records it in controllerMap. The
     * observer receives both progress and completion through done(), and the same view captured
     * here is used for every progress update.
     */
    synchronized void startDownloadBook(final MagazinesList book, final View view){
        FileRequest req = new FileRequest(book.getMagazineUrl(), FileMng.getInstance().getBooksDir()+buildBookName(book.getId()));
        req.setIsSupportBreakpointResume(true);
        req.setId(book.getId());
        //启动一个req
        HashMap<String,String> headers = new HashMap<String, String>();

        // Asks for the body without content encoding, so the downloaded and total sizes compared
        // below count file bytes.
        req.addSpecialHeader("Accept-Encoding", "identity");
        IDownController controller = HttpDown.getInstance().requestFile(req, new HttpDown.FileObserver() {
            @Override
            public void done(final FileRequest req, final FileResponse resp) {
                // A non-OK state is only logged. The row keeps its last shown progress, and the
                // controllerMap entry stays.
                if (resp.getResponseState() != IResponse.State.OK) {
                    XLog.w(TAG, "req "+ req.getId() +" failed ,because State "+resp.getResponseState());
                } else if (resp.getResponseState() == IResponse.State.OK) {
                    // The progress bar update is handed to the UI thread, because this callback
                    // runs on the download thread.
                    BooksFragment.this.getContext().runOnUiThread(new UiUpdater(req.getId(), resp.getDownloadPercent()));
                    // Example: 3,000,000 of 10,000,000 bytes saves the counts to the breakpoint
                    // record and refreshes the text. Equal sizes mean the file is complete.
                    if (resp.getDownLoadedSize()!=resp.getTotalSize()){
                        //保存进度
                        BooksBreakpointMng.getInstance().updateDownloaded(req.getId(),resp.getDownLoadedSize()+"",resp.getTotalSize()+"");

                        BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)view.getTag();
                        final TextView percentText=holder.download_progress_text_textview;
                        final ImageView percentImg=holder.download_progress_state_imageview;
                        BookDownloadManager down=controllerMap.get(req.getId());
                        // Text updates are skipped once the download is stopped, so a late
                        // callback cannot overwrite the paused label.
                        if (down != null && !down.downController.isStoped()) {
                            updateDownPercent(false,req.getId(), percentText, percentImg, BooksBreakpointMng.getInstance().getDownloadPercent(req.getId())+"");
                        }
                    }else{
                        // isFinish and finished make sure only the first completion callback
                        // schedules the completion work. That work runs 500 ms later on mHandler
                        // and then reports the download to the server.
                        if (!resp.isFinish()){
                            resp.finished();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadedBook(req.getId(), req.getFileSaveFullPath());
                                    notifyHttpDownloaded(req.getId());
                                }
                            },500);
                        }
                    }

                }
            }
        });
        // A null controller means the request was not started. Only a warning is logged: no entry
        // is stored and the row is not shown as downloading.
        if (controller == null) {
            XLog.w(TAG, "request failed , check your network, or filter HttpEngine log for more detail info.");
        }else {
            BookDownloadManager mng=new BookDownloadManager();
            mng.downController=controller;
            mng.view=view;
            mng.book=book;
            //初始化到断点记录表
            if (!BooksBreakpointMng.getInstance().haveInBooksBreakpoint(book.getId())){
                BooksBreakpointBean bean=new BooksBreakpointBean();
                bean.setBookDownloaded("0");
                bean.setBookTotal("0");
                bean.setId(book.getId());
                bean.setPath(req.getFileSaveFullPath());
                BooksBreakpointMng.getInstance().save(bean);
            }

            BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)view.getTag();
            // put replaces any earlier stopped entry for the same id with this new controller.
            controllerMap.put(book.getId(),mng);
            final TextView percentText=holder.download_progress_text_textview;
            final ImageView percentImg=holder.download_progress_state_imageview;
            holder.download_progress_layout.setVisibility(View.VISIBLE);
            updateDownPercent(false,req.getId(), percentText, percentImg, BooksBreakpointMng.getInstance().getDownloadPercent(req.getId())+"");
        }
    }
    /**
     * 更新下载百分比
     * @param isStop
     * @param view
     * @param img
     */
    synchronized void updateDownPercent(final boolean isStop,final String id,final TextView view, final ImageView img, final String percent){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XLog.println("isStop->"+isStop);
                if (isStop){
                    img.setImageResource(R.drawable.down_books_pause);
                    view.setText(getActivity().getResources().getString(R.string.downloaded_percent_text, percent)+"%");
                }else{
                    img.setImageResource(R.drawable.down_books_start);
                    view.setText(getActivity().getResources().getString(R.string.downloading_percent_text, percent)+"%");
                }
            }
        });
    }

    /**
     * Returns false when there is no network. In that case it stops the refresh and shows a toast,
     * and it clears the list only if no page has loaded yet.
     */
    public boolean getPreData(){
        boolean isHave=true;
        if (!NetworkStateReceiver.isNetworkAvailable()) {
            //没有网络连接
            if (isFirst){
                clearData();
            }
            UiUtil.dtoast(getContext(),R.string.mini_net_error);
            booksListView.onRefreshComplete();
            isHave=false;
        }
        return isHave;
    }
    void clearData(){
        bookAdapter.clearItems();
        bookAdapter.notifyDataSetChanged();
    }
    /**
     * Resets pageNum before the request, so doUpdateUI replaces the list instead of appending.
     */
    public void getTopData() {
        pageNum=1;
        if (getPreData()){
            getData();
        }
    }
    /**
     * Uses pageNum as it stands, which doUpdateUI already advanced past the last loaded page.
     */
    public void getBottomData() {
        if (getPreData()){
            getData();
            }
    }
    /**
     * Requests 20 items for pageNum. A year is sent only when a real year is selected and the
     * strip holds more than the "全部" entry; otherwise the year is empty. Saved catalog positions
     * are cleared first, because they refer to the old list.
     */
    public void getData() {
        outMagazinesBean.setPageNo(pageNum);
        outMagazinesBean.setPageSize(20);
        if (yearsAdapter.getItems()!=null){
            if (yearsAdapter.getItems().size()>1 && yearPosition!=0){
                outMagazinesBean.setYear(yearsAdapter.getItem(yearPosition));
            }else{
                outMagazinesBean.setYear("");
            }
        }else{
            outMagazinesBean.setYear("");
        }

        bookAdapter.clearCacheBookPos();
        httpGetMagazines.setBean(outMagazinesBean);
        httpGetMagazines.postPreExecute();
    }
    /**
     * A non-empty page replaces the list on page 1 and is appended otherwise, then pageNum
     * advances. An empty page leaves pageNum unchanged, so the next pull-up asks for the same page
     * again; on page 1 it also clears the list.
     */
    void doUpdateUI(){
        if (null != booksList&&booksList.size()>0) {
            isFirst=false;
            if (pageNum==1){
                bookAdapter.setItems(booksList);//加载数据
            }else{
                bookAdapter.addItems(booksList);
            }
            pageNum++;
            bookAdapter.notifyDataSetChanged();
        }else{
            if (pageNum==1)
                clearData();
            UiUtil.dtoast(getContext(),R.string.no_more_data);
        }
    }
    /**
     * Binds magazine rows: cover, title, summary, catalog panel, download progress and downloaded
     * hint. The holder set as each row's tag is how other methods reach a row's views.
     */
    public class BooksAdapter extends BaseListAdapter<MagazinesList> {

        private DisplayImageOptions options;
        /**
         * Positions whose catalog panel is expanded. getView uses it to restore the expanded state
         * on recycled rows.
         */
        private List<Integer> cacheBookPos;
        public BooksAdapter(Context context){
            this.context=context;
            options=NoPicImageLoader.getInstance().getImageOptions(R.drawable.default_m_cover_item,R.drawable.default_m_cover_item);
            cacheBookPos=new ArrayList<Integer>();
        }
        public void clearCacheBookPos(){
            cacheBookPos.clear();
        }
        /**
         * Integer == int unboxes the element, so positions are compared by value.
         */
        boolean findCacheBookPos(int pos){
            boolean found=false;
            int size=cacheBookPos.size();
            for (int i = 0; i <size; i++) {
                if (cacheBookPos.get(i)==pos){
                    found=true;
                    break;
                }
            }
            return found;
        }
        /**
         * The parameter type is Object, so an int position is boxed and List.remove(Object)
         * removes that value, not the element at that index.
         */
        void removeCacheBookPos(Object pos){
            cacheBookPos.remove(pos);
        }
        /**
         * Adds a position only if it is absent, so expanding the same row twice leaves one entry.
         */
        void addCacheBookPos(int pos){
            boolean found=false;
            int size=cacheBookPos.size();
            for (int i = 0; i <size; i++) {
                if (cacheBookPos.get(i)==pos){
                    found=true;
                    break;
                }
            }
            if (!found)
            cacheBookPos.add(pos);
        }
        /**
         * Rebuilds the catalog rows on every bind, each h pixels tall. A null or empty page string
         * falls back to page 1, and tapping an entry goes through gotoPage.
         */
        void buildCatalogs(LinearLayout catalogView,List<InMagazinesList.Catalog> catalogs,MagazinesList bean,int h){
            catalogView.removeAllViews();
            if (catalogs!=null&&catalogs.size()>0){
                int size=catalogs.size();
                for (int i = 0; i < size; i++) {
                    View catalogItemView= LayoutInflater.from(context).inflate(R.layout.books_list_item_catalog, null);
                    TextView textview=(TextView)catalogItemView.findViewById(R.id.book_catalog_textview_item);
                    textview.setText(catalogs.get(i).getTitle());
                    final int page=(catalogs.get(i).getPage()!=null&&!catalogs.get(i).getPage().equals(""))?Integer.parseInt(catalogs.get(i).getPage()):1;
                    textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gotoPage(bean, page);
                        }
                    });
                    catalogItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h));
                    catalogView.addView(catalogItemView);
                }
            }
        }
        /**
         * Returns the first three letters of the English month name when StrUtil yields a month
         * above 0. It returns "" for null input or a month of 0 or below.
         */
        String getMonth(String str){
            String month="";
            if (null==str){
                return month;
            }
            int m=StrUtil.getMonth(str);
             if (m>0){
                 month= StringUtil.toEnMonth(m).substring(0,3);
             }

            return month;
        }
        /**
         * Pads the day to two digits. Example: 7 gives "07" and 15 gives "15". Null input gives
         * "".
         */
        String getDay(String str){
            String day="";
            if (null==str){
                return day;
            }
            int d=StrUtil.getDay(str);
            if (d<10)
                day="0"+d;
            else{
                day = d + "";
            }
            return day;
        }
        /**
         * Reads the height set in the layout params, not the measured height.
         */
        int getFrontImageHeight(ImageView imageView){
            return imageView.getLayoutParams().height;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookViewHolder holder=null;
            if (null!=convertView){
                holder=(BookViewHolder)convertView.getTag();
            }else{
                holder=new BookViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.books_list_item, null);
                holder.book_front_icon_imageview=(ImageView) convertView.findViewById(R.id.book_front_icon_imageview);
                holder.book_catalog_layout=(RelativeLayout)convertView.findViewById(R.id.book_catalog_layout);
                holder.book_catalog_content_layout=(LinearLayout) convertView.findViewById(R.id.book_catalog_content_layout);
                holder.book_catalog_content_layout.measure(0,0);
                holder.download_progress_layout=(LinearLayout) convertView.findViewById(R.id.download_progress_layout);
                holder.download_progress_layout.measure(0,0);
                holder.download_progress_text_textview=(TextView)convertView.findViewById(R.id.download_progress_text_textview);
                holder.download_progress_state_imageview=(ImageView) convertView.findViewById(R.id.download_progress_state_imageview);
                holder.book_downloaded_hint=(TextView)convertView.findViewById(R.id.book_downloaded_hint);
                holder.book_catalog_show_imageview=(ImageView) convertView.findViewById(R.id.book_catalog_show_imageview);
                holder.book_catalog_back_imageview=(ImageView) convertView.findViewById(R.id.book_catalog_back_imageview);
                holder.book_progress_state=(ProgressBar)convertView.findViewById(R.id.book_progress_state);
                holder.book_title_textview=(TextView)convertView.findViewById(R.id.book_title_textview);
                holder.book_summary_textview=(TextView)convertView.findViewById(R.id.book_summary_textview);
                holder.create_time_day_textview=(TextView)convertView.findViewById(R.id.create_time_day_textview);
                holder.create_time_month_textview=(TextView)convertView.findViewById(R.id.create_time_month_textview);

                convertView.setTag(holder);
            }
            final MagazinesList bean=getItem(position);

            holder.create_time_day_textview.setText(bean.getSort());
            holder.create_time_month_textview.setText(bean.getPublishYear());


            final  BookViewHolder finalHolder = holder;
            // Once the cover loads, the catalog and progress overlays take the cover's layout
            // height so they line up with it.
            NoPicImageLoader.getInstance().displayImage(bean.getFrontUrl(), holder.book_front_icon_imageview, options,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                    int h=getFrontImageHeight(finalHolder.book_front_icon_imageview);
                    finalHolder.book_catalog_layout.getLayoutParams().height=h;
                    finalHolder.download_progress_layout.getLayoutParams().height=h;
                }
            });
            // Row views are recycled, so the expanded state comes from cacheBookPos rather than
            // from the view.
            if (findCacheBookPos(position)){
                holder.book_catalog_layout.setVisibility(View.VISIBLE);
            }else{
                holder.book_catalog_layout.setVisibility(View.GONE);
            }
            buildCatalogs(holder.book_catalog_content_layout,bean.getCatalogs(),bean,holder.book_catalog_content_layout.getLayoutParams().height);
            holder.book_title_textview.setText(bean.getTitle());
            holder.book_summary_textview.setText(bean.getSummary());
            // The progress layout is visible only while a live controllerMap entry exists for this
            // book.
            if (controllerMap.get(bean.getId())!=null){
                holder.download_progress_layout.setVisibility(View.VISIBLE);
            }else{
                holder.download_progress_layout.setVisibility(View.GONE);
                holder.book_progress_state.setSecondaryProgress(0);
            }
            // The bar shows the saved breakpoint percent. This step runs after the reset above, so
            // it decides the final secondary progress.
            if (BooksBreakpointMng.getInstance().haveInBooksBreakpoint(bean.getId())){
                holder.book_progress_state.setSecondaryProgress(BooksBreakpointMng.getInstance().getDownloadPercent(bean.getId()));
            }else{
                holder.book_progress_state.setSecondaryProgress(0);
            }

            bookDownloadedHint(holder.book_downloaded_hint, bean.getId());

            // The show button is made visible again on every bind, because a recycled row may have
            // hidden it.
            holder.book_catalog_show_imageview.setVisibility(View.VISIBLE);
            holder.book_catalog_show_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.book_catalog_layout.setVisibility(View.VISIBLE);
                    finalHolder.book_catalog_show_imageview.setVisibility(View.GONE);
                    addCacheBookPos(position);
                    bookDownloadedHint(finalHolder.book_downloaded_hint,bean.getId());
                }
            });
            holder.book_catalog_back_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.book_catalog_layout.setVisibility(View.GONE);
                    finalHolder.book_catalog_show_imageview.setVisibility(View.VISIBLE);
                    removeCacheBookPos(position);
                    bookDownloadedHint(finalHolder.book_downloaded_hint,bean.getId());
                }
            });

            return convertView;
        }
        /**
         * Kept as each row view's tag. Download callbacks and dialogs reach a row's widgets by
         * casting getTag() to this type.
         */
        public class BookViewHolder{
            public  ImageView book_front_icon_imageview;//书得封面
            public RelativeLayout book_catalog_layout;//目录布局
            public LinearLayout download_progress_layout;//下载的百分比布局
            public TextView download_progress_text_textview;//下载百分比的Text
            public ImageView download_progress_state_imageview;//下载百分比状态的Image
            public TextView book_downloaded_hint;//已下载标记
            public LinearLayout book_catalog_content_layout;//目录的父布局
            public ImageView book_catalog_show_imageview;//是否打开目录
            public ImageView book_catalog_back_imageview;//是否关闭目录
            public ProgressBar book_progress_state;//下载进度
            public TextView book_title_textview;
            public TextView book_summary_textview;
            public TextView create_time_day_textview;
            public TextView create_time_month_textview;
        }
    }

    /**
     * Shows year labels. The marker image is visible only on the row at yearPosition.
     */
    public class YearsAdapter extends BaseListAdapter<String> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YearsHolderView holderView=null;
            if (convertView==null){
                holderView=new YearsHolderView();
                convertView=LayoutInflater.from(BooksFragment.this.getContext()).inflate(R.layout.books_year_list_item, null);

                holderView.title_year_textview=(TextView)convertView.findViewById(R.id.title_year_textview);
                holderView.title_year_tag_imageview=(ImageView)convertView.findViewById(R.id.title_year_tag_imageview);
                convertView.setTag(holderView);
            }else{
                holderView=(YearsHolderView)convertView.getTag();
            }
            holderView.title_year_textview.setText(getItem(position));
            if (position==yearPosition){
                holderView.title_year_tag_imageview.setVisibility(View.VISIBLE);
            }else{
                holderView.title_year_tag_imageview.setVisibility(View.GONE);
            }
            return convertView;
        }
        class YearsHolderView {
            public TextView title_year_textview;
            public ImageView title_year_tag_imageview;
        }
    }
    /**
     * Posted to the UI thread by the download callback. It sets the progress bar of the row stored
     * in the book's entry, and does nothing once that entry has been removed.
     */
    private class UiUpdater implements Runnable {
        String mId;
        int mPercent;

        public UiUpdater(String id, int percent) {
            mId = id;
            mPercent = percent;
        }

        @Override
        public void run() {
            BookDownloadManager bookMng=controllerMap.get(mId);
            if (null!=bookMng){
                XLog.println("mPercent->"+mPercent);
                BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)bookMng.view.getTag();
                holder.book_progress_state.setSecondaryProgress(mPercent);
            }
        }
    }

    /**
     * Value held in controllerMap for one live download: its controller, the row view it started
     * from, and the book.
     */
    class BookDownloadManager{
        public IDownController downController;
        public View view;
        public MagazinesList book;
    }

    public class CatalogAdapter extends BaseListAdapter<String> implements View.OnClickListener {

        public CatalogAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void onClick(View v) {
            int pos = v.getId();
        }
    }
    /**
     * Toggles the year strip between GONE and VISIBLE. Any other visibility is left unchanged.
     */
    @Override
    public void execute(View click) {
        XLog.i(TAG, "execute");
        if (yearsLayout.getVisibility()==View.GONE){
            yearsLayout.setVisibility(View.VISIBLE);
        }else if(yearsLayout.getVisibility()==View.VISIBLE){
            yearsLayout.setVisibility(View.GONE);
        }


    }

    /**
     * The hint is visible when the book is absent from BooksMng and hidden once it is downloaded.
     */
    void bookDownloadedHint(TextView textView,String id){
        if (!BooksMng.getInstance().haveInBooks(id))
            textView.setVisibility(View.VISIBLE);
        else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels a partial download. It removes the breakpoint record, stops any live controller,
     * resets the row, deletes the partial PDF and drops the entry.
     */
    @Override
    public void onLeft(MagazinesList book,View view) {
        BooksAdapter.BookViewHolder holder=(BooksAdapter.BookViewHolder)view.getTag();
        //取消下载
        BooksBreakpointMng.getInstance().remove(book.getId());
        // 断点记录可能没有对应的下载控制器(如重启应用后)
        if (controllerMap.get(book.getId())!=null)
            controllerMap.get(book.getId()).downController.stop();
        holder.book_progress_state.setSecondaryProgress(0);
        holder.download_progress_layout.setVisibility(View.GONE);

        bookDownloadedHint(holder.book_downloaded_hint, book.getId());

        //删除临时文件
        String path= FileMng.getInstance().getBooksDir()+buildBookName(book.getId());
        FileUtil.deleteOnlyFile(path);
        controllerMap.remove(book.getId());
    }

    /**
     * Goes through bookOnStart, so the result depends on the entry's state: with no entry or a
     * stopped one the download starts, and a running one is stopped.
     */
    @Override
    public void onRight(MagazinesList book,View view) {
        //继续下载
        bookOnStart(book, view);
    }
    /**
     * Catalog taps open the viewer at the chosen page only for a downloaded book; otherwise they
     * show a toast asking to download first.
     */
    void gotoPage(MagazinesList bean, int page){
        if (BooksMng.getInstance().haveInBooks(bean.getId())){
            gotoIntentBookView(bean,page);
        }else{
            UiUtil.dtoast(getActivity(),"请下载后跳转");
        }
    }
}
