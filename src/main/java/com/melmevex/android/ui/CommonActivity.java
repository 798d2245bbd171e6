/*
 * Base activity that gives subclasses a short toast, delayed tasks and one progress dialog per
 * screen. The toast and dialog are created in onCreate, so the helpers that use them only work
 * after that.
 */
package com.melmevex.android.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.ehoo.UIUtils.MyToast;

public abstract class CommonActivity extends BaseActivity {
    private static final String TAG = "CommonActivity";

    public final static short TITLE_BACK = 0;

    protected MyToast mToast;

    private ProgressDialog waitingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToast = new MyToast(this);
        waitingDialog = new ProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        waitingDialog.dismiss();
        waitingDialog.cancel();
        super.onDestroy();
    }

    public void showToast(String text) {
        mToast.toastS(text);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so these helpers must be called from a
     * thread that has one, such as the main thread.
     */
    public void doSomethingDelayed(Runnable runnable, int time) {
        Handler handler = new Handler();
        handler.postDelayed(runnable, time);

    }

    /** 完成动作延时 */
    public void doSomethingDelayShort(Runnable runnable) {
        Handler handler = new Handler();
        handler.postDelayed(runnable, 300);

    }
    
    /** 完成动作延时 */
    public void doSomethingDelayLong(Runnable runnable) {
        Handler handler = new Handler();
        handler.postDelayed(runnable, 3000);

    }

    /**
     * Finishes the activity after the 300 ms short delay instead of right away.
     */
    protected void finishAsync() {

        Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        doSomethingDelayShort(finishTask);

    }

    /**
     * Replaces the dialog message and then shows it; showWaiting() without text keeps the last
     * message.
     */
    public void showWaiting(String text) {
        waitingDialog.setMessage(text);

        waitingDialog.show();
    }

    public void showWaiting() {
        waitingDialog.show();

    }

    public void hideWaiting() {
        waitingDialog.dismiss();
        waitingDialog.hide();
    }

}
