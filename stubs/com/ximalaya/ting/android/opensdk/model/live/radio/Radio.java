/* Replacement for the Ximalaya open SDK (written from its callers in this app): a live radio of the catalogue. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private final String radioName;
    private final String programName;
    private final int radioPlayCount;
    private final String coverUrlSmall;
    private final String coverUrlLarge;

    public Radio(long id, String radioName, String programName, int radioPlayCount, String coverUrlSmall,
                 String coverUrlLarge) {
        super(id);
        this.radioName = radioName;
        this.programName = programName;
        this.radioPlayCount = radioPlayCount;
        this.coverUrlSmall = coverUrlSmall;
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getRadioName() {
        return radioName;
    }

    /** The programme on air now; empty when the radio has none. */
    public String getProgramName() {
        return programName;
    }

    public int getRadioPlayCount() {
        return radioPlayCount;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
