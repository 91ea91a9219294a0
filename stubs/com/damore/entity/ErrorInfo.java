// Stand-in for the Damore SDK's error info: the text of a failed sign-in.
package com.damore.entity;

public class ErrorInfo {

    private final String errorString;

    public ErrorInfo(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorString() {
        return errorString;
    }
}
