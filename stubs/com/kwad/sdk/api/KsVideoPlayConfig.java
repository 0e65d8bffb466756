package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK's play config; the stand-in's ad plays the same either way. */
public class KsVideoPlayConfig {

    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
