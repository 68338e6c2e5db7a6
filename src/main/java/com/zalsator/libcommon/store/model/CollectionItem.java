/*
 * Public fields mirror the collections columns in DbSchema's order, _id through user_fav, with no
 * checks or defaults beyond Java's own.
 */
package com.zalsator.libcommon.store.model;

/**
 * One row of the collections table.
 */
public class CollectionItem {
    public long id;
    public long categoryId;
    public String descr;
    public String answer;
    public long totalUpVote;
    public long totalDownVote;
    public String userVoted;
    public String userFav;
}
