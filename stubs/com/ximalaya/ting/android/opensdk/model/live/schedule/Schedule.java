/* Replacement for the Ximalaya open SDK (written from its callers in this app): one programme of a radio's day, from startTime to endTime ("HH:mm", "00:00" ends at midnight). */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private final long radioId;
    private final String radioName;
    private final String startTime;
    private final String endTime;
    private final Program relatedProgram;

    public Schedule(long dataId, long radioId, String radioName, String startTime, String endTime,
                    Program relatedProgram) {
        super(dataId);
        this.radioId = radioId;
        this.radioName = radioName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.relatedProgram = relatedProgram;
    }

    public long getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
