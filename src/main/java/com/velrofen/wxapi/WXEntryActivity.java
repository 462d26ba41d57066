/*
 * Adds nothing to QGWXEntryActivity; this subclass only places it under this package.
 */
package com.velrofen.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity {

}
