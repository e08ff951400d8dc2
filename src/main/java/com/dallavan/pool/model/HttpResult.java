package com.dallavan.pool.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's reply wrapper {code, message, data}, filled by Gson. Code 0 is success; any other
 * code carries the server's message. Some endpoints name the message "msg".
 */
public class HttpResult<T> implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
