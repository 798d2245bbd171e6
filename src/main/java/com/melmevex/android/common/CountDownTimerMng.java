/*
 * Drives a verification-code button through a countdown. The constructor disables the button, each
 * tick shows the remaining whole seconds, and finishing re-enables it and restores the request
 * label. The countdown runs only after start, inherited from CountDownTimer, is called.
 */
package com.melmevex.android.common;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时功能管理类
 */
public class CountDownTimerMng extends CountDownTimer {

    private Button view;

    /**
     * @param millisInFuture 从开始调用start到倒计时完成和onFinish调用的毫秒数
     *                       注意：如果millisInFuture为0，则在开始调用后完成和onFinish调用。
     * @param countDownInterval 接收onTick（long）回调的间隔（以毫秒为单位）
     */
    public CountDownTimerMng(long millisInFuture, long countDownInterval, Button view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.view.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59 500 ms remaining shows as 59 seconds.
        view.setText(millisUntilFinished / 1000 + "秒倒数");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("获取验证码");
    }
}
