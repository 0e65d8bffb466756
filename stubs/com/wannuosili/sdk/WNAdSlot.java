package com.wannuosili.sdk;

/** Stand-in for the Wannuo SDK's ad request: the stand-in uses only the slot id. */
public class WNAdSlot {
    final String slotId;

    WNAdSlot(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot(slotId);
        }
    }
}
