/*
 * Callback that receives the result of the page's textModify call and ignores it.
 */
package com.xiao.yang.ship.activity;

import android.webkit.ValueCallback;

final class TextModifyCallback<T> implements ValueCallback<String> {
        public static final TextModifyCallback INSTANCE = new TextModifyCallback<>();

        @Override
        public final void onReceiveValue(final String it) {
        }
}
