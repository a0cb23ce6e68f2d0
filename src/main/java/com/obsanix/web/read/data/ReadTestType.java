/*
 * A plain holder with one getter and one setter per field and no other logic. Fields stay 0 or
 * null until set.
 */
package com.obsanix.web.read.data;

/**
 * A reading-test category as the ReadGetType JSON gives it: id, name, type, remark.
 */
public class ReadTestType {

    private int id;
    private String name;
    private int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
