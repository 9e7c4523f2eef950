/*
 * Wraps a failed request; NetHttpUtil sets the message to the target URL and the cause to the I/O
 * error.
 */
package com.mivomex.app.mcvstc.network.http;

/**
 * 网络请求失败
 */
public class NetException extends Exception {

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }
}
