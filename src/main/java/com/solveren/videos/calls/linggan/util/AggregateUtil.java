/*
 * Rebuilds a list of AppConfig entries from the "linggan" shared preferences, writes that list
 * straight back, and returns it sorted. Entries are stored as a count plus version, timeout and
 * url keys per index, and are read into a map keyed by version. They are saved again in the map's
 * iteration order, so the stored index order can change between calls.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.SharedPreferences;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.history.AppConfig;
import com.solveren.videos.calls.history.VideoDetail;

import app.util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AggregateUtil {
    public static List<AppConfig> getSortedEntries(List<VideoDetail> videoDetails) {

        List<AppConfig> entries = new LinkedList<>();

        // Keyed by version, so two stored entries with the same version collapse into one, the
        // higher index winning, and the next save writes one entry fewer.
        Map<Integer, AppConfig> aggEntities = loadFromPrefs();
        //处理找到的result
        for (AppConfig aggEntity : aggEntities.values()) {
            entries.add(aggEntity);
        }
        saveToPrefs(entries);
        // Collections.sort is stable; every loaded entry has enabled false, so the comparator
        // returns 0 throughout and the list keeps the map's order.
        Collections.sort(entries, new ResultComparator());
        return entries;
    }

    private static Map<Integer, AppConfig> loadFromPrefs() {
        Logger.log("load");
        Map<Integer, AppConfig> data = new HashMap<>();
        SharedPreferences prefs = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768);
        // A missing count reads as 0, which gives an empty map and an empty result.
        int size = prefs.getInt("AggregateUtil_num", 0);
        for (int i = 0; i < size; i++) {
            AppConfig entity = new AppConfig();
            entity.setVersion(prefs.getInt("AggregateUtil_ZanAggEntity_res_id_" + i, 0));
            entity.setTimeout(prefs.getInt("AggregateUtil_ZanAggEntity_zan_num_" + i, 0));
            entity.setUrl(prefs.getString("AggregateUtil_ZanAggEntity_res_name_" + i, ""));
            entity.setEnabled(false);
            data.put(entity.getVersion(), entity);
        }
        Logger.log("size==" + size);
        return data;
    }

    private static void saveToPrefs(List<AppConfig> data) {
        SharedPreferences.Editor editor = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", 32768).edit();
        // Indexed keys above the new count stay in place, but loadFromPrefs only reads indices
        // below the count.
        editor.putInt("AggregateUtil_num", data.size());
        for (int i = 0; i < data.size(); i++) {
            AppConfig entity = data.get(i);
            editor.putInt("AggregateUtil_ZanAggEntity_res_id_" + i, entity.getVersion());
            editor.putInt("AggregateUtil_ZanAggEntity_zan_num_" + i, entity.getTimeout());
            editor.putString("AggregateUtil_ZanAggEntity_res_name_" + i, entity.getUrl());
        }

        editor.commit();
        Logger.log("save" + data.size());
    }


    /**
     * Orders entries with enabled false before those with enabled true; two entries with equal
     * flags compare as 0.
     */
    private static class ResultComparator implements Comparator<AppConfig> {
        @Override
        public int compare(AppConfig lhs, AppConfig rhs) {
            if (lhs.isEnabled() == rhs.isEnabled()) {
                return 0;
            }
            if (lhs.isEnabled()) {
                return 1;
            }
            return -1;
        }
    }
}
