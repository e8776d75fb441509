/*
 * Hands out one shared IDSApiProxy, a Proxy created when the class loads; the private constructor
 * prevents instances.
 */
package com.renronor.idtma.biz.core.proxy;

/***************************
 * 该代理管理单例对象，对执行对象（Proxy）进行管理；
 * （Proxy）代理执行对象实现了IDSApiProxy接口，接口的方法都是调用
 * C中的一部分方法
 ****************************/

public class IDSApiProxyMgr {

    private IDSApiProxyMgr() {        //不允许实列
    }

    private static IDSApiProxy g_curProxy = new Proxy();// 当前所支持的协议栈做适配

    public static IDSApiProxy getCurProxy() {
        return g_curProxy;
    }

}
