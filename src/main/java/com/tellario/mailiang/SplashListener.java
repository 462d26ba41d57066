/*
 * Callback that SplashDialog fires after its splash is dismissed.
 */
package com.tellario.mailiang;

public interface SplashListener {

    void onSplashDismiss();
}
