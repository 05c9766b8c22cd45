/*
 * Wraps one private SharedPreferences file named setting, with typed write and get overloads, a
 * key check and a string set of post drafts. Every write commits synchronously on the calling
 * thread, so a caller on the main thread waits for the disk.
 */
package com.weldalin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Silences lint's API-level check, which getStringSet and putStringSet below would trigger on old
 * minimum SDK levels.
 */
@SuppressLint("NewApi")
public class SharedPreferencesTool {
    /**
     * A key keeps the type it was last written with; reading it through a get overload of another
     * type throws ClassCastException.
     */
    public static void write(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(key, value);
        spe.commit();
    }
    public static void write(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putLong(key, value);
        spe.commit();
    }
    public static void write(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(key, value);
        spe.commit();
    }
    public static void write(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(key, value);
        spe.commit();
    }
    public static void write(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putFloat(key, value);
        spe.commit();
    }
    /**
     * The static type of defValue picks the overload: get(ctx, key, 2) reads an int and get(ctx,
     * key, 2L) a long. defValue is returned when the key is absent.
     */
    public static String get(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
    public static long get(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }
    public static int get(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }
    public static float get(Context context, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }
    public static boolean get(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
    /**
     * True whenever the key is stored, whatever its type or value.
     */
    public static boolean hasKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.contains(key);
    }
    /**
     * Each draft is stored as content + "&&" + img_url, so "hi" and "/a.jpg" give "hi&&/a.jpg".
     * Identical drafts collapse into one set entry.
     */
    public static void saveWeiboDraft(Context context, String content, String img_url){
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        // copy the stored set; changing the returned instance would not be persisted
        HashSet<String> drafts = new HashSet<String>();
        Set<String> saved = sp.getStringSet("weibo_drafts", null);
        if (saved != null) {
            drafts.addAll(saved);
        }
        drafts.add(content+"&&"+img_url);
        spe.putStringSet("weibo_drafts", drafts);
        spe.commit();
    }
    public static HashSet<String> loadWeiboDraft(Context context){
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Returns the set held by SharedPreferences, not a copy, so callers should only read it;
        // when nothing is saved, a new empty set is returned.
        HashSet<String> drafts = (HashSet<String>) sp.getStringSet("weibo_drafts", null);
        if (drafts == null) {
            drafts = new HashSet<String>();
        }
        return drafts;
    }

}
