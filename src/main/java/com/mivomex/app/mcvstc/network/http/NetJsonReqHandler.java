/*
 * Callback pair for NetHttpUtil: the object given to the constructor comes back unchanged as the
 * first argument of ReqYes or ReqNo.
 */
package com.mivomex.app.mcvstc.network.http;

/**
 * 请求结果回调，在主线程执行
 */
public abstract class NetJsonReqHandler {
    private Object mReqObject;

    public NetJsonReqHandler(Object reqObject) {
        mReqObject = reqObject;
    }

    public Object getReqObject() {
        return mReqObject;
    }

    public abstract void ReqYes(Object reqObject, String content);

    public abstract void ReqNo(Object reqObject, NetException e);
}
