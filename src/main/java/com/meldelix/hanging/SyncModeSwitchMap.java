/*
 * Holds a table from each PollReason's ordinal to a fixed case number from 1 to 6. Each entry is
 * set in its own try, so a constant missing from the enum is skipped on NoSuchFieldError instead
 * of failing the class load. Ordinals not listed stay 0.
 */
package com.meldelix.hanging;

class SyncModeSwitchMap {
    static final int[] $SwitchMap$com$meldelix$hanging$PollReason = new int[PollReason.values().length];

    static {
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.Background.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.C2dm.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.C2dmFail.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.Force.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.Long.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$hanging$PollReason[PollReason.Short.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
