package com.obsanix.web.read.data;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of a radio search keyword; time is whole seconds since the epoch, as a string.
 */
public class SearchData extends DataSupport {

    private int id;
    public String keyword;
    /**
     * Whole seconds, not milliseconds. For example, currentTimeMillis 1500000000123 is stored as
     * "1500000000".
     */
    public String time;
    public String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
