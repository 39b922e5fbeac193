/*
 * Holds retry settings: the maximum number of retries, the wait before the first retry, and the
 * amount added to the wait for each later retry, which RetryCall passes to Thread.sleep. Values
 * are set only when an instance is created and are read through getters. Instances come from
 * createDefault, which allows one attempt and no wait, or from a Builder that current() seeds with
 * the configured policy and that callers then adjust before calling build.
 */
package net.torbeto;

import net.jalvovia.client.HttpConfig;
import net.jalvovia.client.NetConfig;

/**
 * 请求自动重试策略
 *
 */
public class RetryPolicy {

    /**
     * 最大重试次数
     */
    private int maxRetries;
    /**
     * 开始延迟，从0开始
     */
    private int delay;
    /**
     * 重试延迟增加的时间
     */
    private int backoffMultiplier;
    public static RetryPolicy createDefault() {
        RetryPolicy policy = new RetryPolicy();
        /**
         * 请求次数超过maxRetries时停止，maxRetries为0时只请求一次，不重试
         */
        policy.maxRetries = 0;
        policy.delay = 0;
        policy.backoffMultiplier = 0; // 默认固定时
        return policy;
    }

    private RetryPolicy() {

    }

    /**
     * If no HttpConfig is set, the builder starts from the defaults. The builder copies the
     * values, so changing it leaves the configured policy unchanged.
     */
    public static Builder current() {
        HttpConfig config = NetConfig.getInstance().getConfig();
        if (config != null) {
            return new RetryPolicy.Builder(config.getRetryPolicy());
        } else {
            return new RetryPolicy.Builder(createDefault());
        }

    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getDelay() {
        return delay;
    }

    public int getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public static class Builder {
        private int maxRetries;
        private int delay;
        private int backoffMultiplier;

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setBackoffMultiplier(int backoffMultiplier) {
            this.backoffMultiplier = backoffMultiplier;
            return this;
        }

        private Builder(RetryPolicy policy) {
            this.maxRetries = policy.maxRetries;
            this.delay = policy.delay;
            this.backoffMultiplier = policy.backoffMultiplier;
        }

        /**
         * Each build creates a new policy, so one builder can produce several independent
         * policies.
         */
        public RetryPolicy build() {
            RetryPolicy policy = new RetryPolicy();
            policy.maxRetries = this.maxRetries;
            policy.delay = this.delay;
            policy.backoffMultiplier = this.backoffMultiplier;
            return policy;
        }
    }
}
