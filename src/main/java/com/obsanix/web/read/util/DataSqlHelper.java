/*
 * Keeps radio favourites, album favourites, radio history and album history in separate LitePal
 * tables keyed by radioid or albumid. Each add method queries for rows with the same id, removes
 * them through the matching delete method, then saves a new row holding the current time in
 * seconds and an empty remark. Adding an id again therefore replaces its row and refreshes its
 * time instead of adding a second one. The check methods run the same query and report whether any
 * row exists, and the delete methods return the number of rows removed.
 */
package com.obsanix.web.read.util;

import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.data.ZjCollectedData;
import com.obsanix.web.read.data.ZjHistoryData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DataSqlHelper {


    //收藏
    public static void addCollectedData(long radioid) {
        //防止收藏项重复
        List<CollectedData> existing = DataSupport.where("radioid = ?", String.valueOf(radioid)).find(CollectedData.class);
        // deleteCollectedData removes every row with this radioid, so any duplicates left from
        // earlier writes are cleared in one call before the insert.
        if (existing.size() > 0) {
            deleteCollectedData(radioid);
        }

        CollectedData collectedData = new CollectedData();
        collectedData.setRadioid(radioid);
        // Stored as whole seconds in text form; for example 1700000000123 ms is saved as
        // "1700000000".
        collectedData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        collectedData.setRemark("");
        collectedData.save();
    }

    //专辑收藏
    public static void addZjCollectedData(long albumid) {
        //防止收藏项重复
        List<ZjCollectedData> existing = DataSupport.where("albumid = ?", String.valueOf(albumid)).find(ZjCollectedData.class);
        // Same replace-then-insert pattern as the radio favourite, applied to the album table.
        if (existing.size() > 0) {
            deleteZjCollectedData(albumid);
        }

        ZjCollectedData collectedData = new ZjCollectedData();
        collectedData.setAlbumid(albumid);
        collectedData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        collectedData.setRemark("");
        collectedData.save();
    }


    //判断是否收藏
    public static boolean isHasCollect(long radioid) {
        List<CollectedData> collected = DataSupport.where("radioid = ?", String.valueOf(radioid)).find(CollectedData.class);
        // True when one or more rows match, so duplicate rows still count as a single favourite.
        if (collected.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否收藏
    public static boolean isZjHasCollect(long albumid) {
        List<ZjCollectedData> collected = DataSupport.where("albumid = ?", String.valueOf(albumid)).find(ZjCollectedData.class);
        if (collected.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    //删除收藏
    public static int deleteCollectedData(long radioid) {
        // The condition is built by concatenation, but radioid is a long, so it can only add
        // digits and possibly a minus sign to the SQL.
        return DataSupport.deleteAll(CollectedData.class, "radioid = " + radioid);
    }

    //删除收藏
    public static int deleteZjCollectedData(long albumid) {
        return DataSupport.deleteAll(ZjCollectedData.class, "albumid = " + albumid);
    }


    ///历史
    public static void addHistoryData(long radioid) {
        //防止历史项重复
        List<HistoryData> existing = DataSupport.where("radioid = ?", String.valueOf(radioid)).find(HistoryData.class);
        if (existing.size() > 0) {
            deleteHistoryData(radioid);
        }

        // The single history record is wrapped in a list for saveAll, while the other add methods
        // call save() on the record directly.
        List<HistoryData> histories = new ArrayList<>();
        HistoryData historyData = new HistoryData();
        historyData.setRadioid(radioid);
        historyData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        historyData.setRemark("");
        histories.add(historyData);

        DataSupport.saveAll(histories);
    }

    //专辑历史
    public static void addZjHistoryData(long albumid) {
        //防止历史项重复
        List<ZjHistoryData> existing = DataSupport.where("albumid = ?", String.valueOf(albumid)).find(ZjHistoryData.class);
        // Removing the old row first means the album moves to the newest time instead of keeping
        // its first-seen time.
        if (existing.size() > 0) {
            deleteZjHistoryData(albumid);
        }

        ZjHistoryData historyData = new ZjHistoryData();
        historyData.setAlbumid(albumid);
        historyData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        historyData.setRemark("");
        historyData.save();
    }



    //删除历史
    public static int deleteHistoryData(long radioid) {
        // Called by addHistoryData before each insert, and also usable on its own to clear one
        // radio's history.
        return DataSupport.deleteAll(HistoryData.class, "radioid = " + radioid);
    }

    //删除历史
    public static int deleteZjHistoryData(long albumid) {
        return DataSupport.deleteAll(ZjHistoryData.class, "albumid = " + albumid);
    }


}
