/*
 * Holds one shared flag for network state, which reads as connected until it is updated.
 */
package com.renronor.idtma.util;

public class NetUtils {
    /**
     * 网络是否连接，由网络状态广播更新
     */
    public static boolean mIsNetworkConn = true;
}
