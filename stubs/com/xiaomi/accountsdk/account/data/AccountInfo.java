/*
 * Stand-in for the sign-in SDK's AccountInfo (the maker's SDK cannot be had): a signed-in
 * account's ids and tokens, made by its Builder.
 */
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    private final String userId;
    private final String encryptedUserId;
    private final String serviceId;
    private final String passToken;
    private final String psecurity;
    private final String serviceToken;
    private final String security;
    private final String bssToken;

    private AccountInfo(Builder builder) {
        userId = builder.userId;
        encryptedUserId = builder.encryptedUserId;
        serviceId = builder.serviceId;
        passToken = builder.passToken;
        psecurity = builder.psecurity;
        serviceToken = builder.serviceToken;
        security = builder.security;
        bssToken = builder.bssToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getPsecurity() {
        return psecurity;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getSecurity() {
        return security;
    }

    public String getBssToken() {
        return bssToken;
    }

    public static class Builder {
        private String userId;
        private String encryptedUserId;
        private String serviceId;
        private String passToken;
        private String psecurity;
        private String serviceToken;
        private String security;
        private String bssToken;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder encryptedUserId(String encryptedUserId) {
            this.encryptedUserId = encryptedUserId;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder passToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder psecurity(String psecurity) {
            this.psecurity = psecurity;
            return this;
        }

        public Builder serviceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public Builder security(String security) {
            this.security = security;
            return this;
        }

        public Builder bssToken(String bssToken) {
            this.bssToken = bssToken;
            return this;
        }

        /**
         * The builder's fields are read at this moment, so setters called on the same Builder
         * afterwards leave an AccountInfo already built unchanged; fields never set stay null.
         */
        public AccountInfo build() {
            return new AccountInfo(this);
        }
    }
}
