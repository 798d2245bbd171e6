package com.melmevex.android.data.in;

/**
 * Reply of send_sms. Nothing in it is read.
 */
public class InSendSms {
}
