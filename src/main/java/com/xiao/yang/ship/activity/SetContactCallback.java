/*
 * Callback that receives the result of the page's setQQ call and ignores it.
 */
package com.xiao.yang.ship.activity;

import android.webkit.ValueCallback;

final class SetContactCallback<T> implements ValueCallback<String> {
        public static final SetContactCallback INSTANCE = new SetContactCallback<>();

        @Override
        public final void onReceiveValue(final String it) {
        }
}
