/*
 * A plain mutable holder with one getter and one setter per field and no other logic. Every field
 * starts at 0 or null until it is set.
 */
package com.obsanix.web.read.data;

/**
 * A reading-test passage as the ReadListGetReadType JSON gives it: id, name, word, type, creattime,
 * remark.
 */
public class ReadTestData {

    private int id;
    private String name;
    private String word;
    private int type;
    /**
     * Kept as the string it arrives as; nothing here parses it.
     */
    private String creattime;
    private String remark;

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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
