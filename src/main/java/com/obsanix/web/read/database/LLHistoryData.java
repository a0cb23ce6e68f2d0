package com.obsanix.web.read.database;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of a visited web page: type 1 is history, 12 collected; istxt is 1 when url holds the
 * text of a text page rather than an address.
 */
public class LLHistoryData extends DataSupport {

    private int id;
    public String name;
    public String url;
    /**
     * HistoryAdapter parses this with parseDouble and multiplies it by 1000. It must therefore
     * hold seconds as a number, and a fraction such as "1500000000.25" is allowed.
     */
    public String time;
    /**
     * MainActivity's history and collected tabs use types 1 and 12.
     */
    public int type;
    public int istxt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIstxt() {
        return istxt;
    }

    public void setIstxt(int istxt) {
        this.istxt = istxt;
    }
}
