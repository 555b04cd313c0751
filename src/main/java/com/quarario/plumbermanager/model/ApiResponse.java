package com.quarario.plumbermanager.model;

/**
 * Envelope of every server answer: state, msg and data. The Baidu place suggestion answer is read
 * into the same class through status and result; whichever set the JSON lacks stays 0 or null.
 */
public class ApiResponse<T> {
    private int state;
    private String msg;
    private T data;
    private int status;
    private T result;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
