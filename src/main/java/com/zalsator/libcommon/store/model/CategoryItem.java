package com.zalsator.libcommon.store.model;

/**
 * One row of the categories table.
 */
public class CategoryItem {
    /**
     * Boxed Long, unlike the other numbers, so it can be null.
     */
    public Long id;
    public long parentId;
    public String icon;
    public String title;
    public long sortWeight;
}
