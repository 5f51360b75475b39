/*
 * Reports a typed result, or one of three error kinds with a reason.
 */
package com.netease.mpay.task.core;

public interface TaskCallback<T> {
    enum ErrorType {
        ERR_NETWORK, ERR_SERVER, ERR_LOGOUT
    }

    void onSuccess(T response);

    void onFailure(ErrorType error, String reason);
}
