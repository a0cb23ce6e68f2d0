package com.obsanix.web.read.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * LitePal row of the listening list, also sent to ReadService as a Serializable under "READDATA".
 * Time is whole seconds since the epoch, kept as a string.
 */
public class ReadData extends DataSupport implements Serializable {

    /**
     * Serializable, so every field must stay serializable for the row to travel in an Intent
     * extra.
     */
    private int id;
    public String title;
    public String word;
    /**
     * For example, "1500000000" for 1500000000000 ms.
     */
    public String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
