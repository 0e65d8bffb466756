package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK's request scene: the position id and the ad view's size. */
public class KsScene {
    final long posId;
    final int width;
    final int height;

    KsScene(long posId, int width, int height) {
        this.posId = posId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private final long posId;
        private int width;
        private int height;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** The stand-in answers one ad whatever the number asked for. */
        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, width, height);
        }
    }
}
