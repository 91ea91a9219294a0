// Stand-in for the Damore SDK's sign-in answer: -1 signed in, 1000 closed by the player.
package com.damore.entity;

public class DamoreLoginInfo {

    private final int resultCode;
    private final String passport;
    private final ErrorInfo errorInfo;

    public DamoreLoginInfo(int resultCode, String passport, ErrorInfo errorInfo) {
        this.resultCode = resultCode;
        this.passport = passport;
        this.errorInfo = errorInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPassport() {
        return passport;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
