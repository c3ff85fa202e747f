/*
 * Callback that receives the result of the page's setCompany call and ignores it.
 */
package com.xiao.yang.ship.activity;

import android.webkit.ValueCallback;

final class SetCompanyCallback<T> implements ValueCallback<String> {
        public static final SetCompanyCallback INSTANCE = new SetCompanyCallback<>();

        @Override
        public final void onReceiveValue(final String it) {
        }
}
