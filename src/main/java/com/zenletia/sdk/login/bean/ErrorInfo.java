/*
 * Holds why a sign-in failed: the setters fill in a code, a message and a throwable, and only the
 * throwable can be read back.
 */
package com.zenletia.sdk.login.bean;

/**
 * Why a sign-in failed: a code, a message and the cause.
 */
public class ErrorInfo {
    private int code;
    private String msg;
    private Throwable throwable;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
