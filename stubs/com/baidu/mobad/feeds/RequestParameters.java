package com.baidu.mobad.feeds;

/**
 * Stand-in for the Baidu feed SDK's RequestParameters: the stand-in's feed load does not depend on
 * them, so the builder keeps nothing.
 */
public class RequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
