package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT SDK's video settings. The settings are taken and unused: a stand-in video
 * always plays, as on Wi-Fi.
 */
public final class VideoOption {

    private VideoOption() {
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;

        private AutoPlayPolicy() {
        }
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
