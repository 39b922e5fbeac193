/*
 * Result of a login-code request, built once through Builder and read-only afterwards. The
 * presenter accepts it only when the user code, device code and verify URL are all non-empty and
 * the error code is zero. It shows the user code and verify URL, and polls with the device code.
 */
package com.fenrerex.passport.model;

public class LoginCodeInfo extends BaseResult {

    public static Builder newBuilder() {
        return new Builder();
    }
    private String userCode;
    private String deviceCode;
    private String verifyUrl;

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Copies the builder's values, so later builder changes do not affect this instance.
     */
    private LoginCodeInfo(Builder builder) {
        errorCode = builder.errorCode;
        userCode = builder.userCode;
        deviceCode = builder.deviceCode;
        verifyUrl = builder.verifyUrl;
    }

    public static class Builder {
        private int errorCode;
        private String userCode;
        private String extraInfo;
        private String verifyUrl;
        private String deviceCode;

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public Builder setVerifyUrl(String verifyUrl) {
            this.verifyUrl = verifyUrl;
            return this;
        }

        public Builder setUserCode(String userCode) {
            this.userCode = userCode;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Each call returns a new instance built from the current builder values.
         */
        public LoginCodeInfo build() {
            return new LoginCodeInfo(this);
        }

    }
}
