// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve; hands the calls on to OkHttp 4.
package com.lzy.okgo.model;

/** The outcome handed to a callback: the converted body, or the exception that ended the call. */
public final class Response<T> {

    private T body;
    private Throwable exception;
    private int code = -1;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
