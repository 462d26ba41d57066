/*
 * Splash dialog that stays up for about two seconds, then dismisses itself and calls the listener.
 * showSplash shows the dialog and posts message 0 to a main-looper handler. Message 0 schedules
 * message 1 after 2000 ms, and message 1 clears both messages, dismisses the dialog and fires
 * onSplashDismiss. The back key is swallowed, so the splash cannot be closed early.
 */
package com.tellario.mailiang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

public class SplashDialog extends Dialog {

    private SplashListener listener;

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
    }

    /**
     * Must be called before message 1 arrives, because the handler calls the listener without a
     * null check.
     */
    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    public void showSplash() {
        show();
        mSplashHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_dialog);
    }

    @SuppressLint("HandlerLeak")
    private Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.sendEmptyMessageDelayed(1, 2000);
                    break;

                case 1:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    SplashDialog.this.dismiss();
                    listener.onSplashDismiss();
                    break;
            }

        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
