/* Replacement for the Ximalaya open SDK (written from its callers in this app): an album category. */
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private final long id;
    private final String categoryName;
    private final String coverUrlSmall;

    public Category(long id, String categoryName, String coverUrlSmall) {
        this.id = id;
        this.categoryName = categoryName;
        this.coverUrlSmall = coverUrlSmall;
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }
}
