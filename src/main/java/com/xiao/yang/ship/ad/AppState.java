/*
 * A single static mutable flag, false until other code sets it.
 */
package com.xiao.yang.ship.ad;

/**
 * 广告开关：为true时不显示任何广告
 */
public final class AppState {
    public static boolean adsDisabled = false;
}
