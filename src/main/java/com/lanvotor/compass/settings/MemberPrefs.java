/*
 * Reads and writes values in the private shared-preferences file "MEMBER", which every method
 * opens by name. Getters return a fixed fallback when a key is absent. The save methods use
 * commit, which writes synchronously, and some of them return its success flag. The login count
 * stored here is what DirectionHelper reads to decide whether its prompt is due.
 */
package com.lanvotor.compass.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MemberPrefs
{
    public static String getMemberArrow( Context c )
    {
        SharedPreferences settings = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        // Falls back to "x" when no arrow has been saved.
        String arrow = settings.getString( "memberArrow", "x" );
        return arrow;
    }

    public static String getPrefValue( final String key, Context c )
    {
        SharedPreferences settings = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        // Falls back to "1"; getPrefValueOrNone uses "none" and getPrefValueOrDefault uses the
        // caller's value.
        String value = settings.getString( key, "1" );
        return value;
    }

    public static String getPrefValueOrNone(final String key, Context c)
    {
        SharedPreferences settings = c.getSharedPreferences("MEMBER", Context.MODE_PRIVATE);
        String value = settings.getString(key, "none");
        return value;
    }

    public static String getPrefValueOrDefault( final String key, final String default_value, final Context c )
    {
        SharedPreferences settings = c.getSharedPreferences("MEMBER", Context.MODE_PRIVATE);
        String value = settings.getString(key, default_value);
        return value;
    }

    public static int getLoginCount( Context c )
    {
        SharedPreferences settings = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        // Stays 0 until incrementLoginCount first runs.
        int count = settings.getInt( "memberLoginCount", 0 );
        return count;
    }

    public static int getMenuItem( Context c )
    {
        SharedPreferences settings = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        // Defaults to 0 when nothing has been saved.
        int menu_item = settings.getInt( "memberMenuItem", 0 );
        return menu_item;
    }

    public static boolean saveMemberArrow(Context c, String arrow)
    {
        SharedPreferences preferences = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( "memberArrow", arrow );
        return editor.commit();
    }

    public static void savePref(final String key, final String data, Context c)
    {
        SharedPreferences preferences = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( key, data );
        // The commit result is discarded here.
        editor.commit();
    }

    public static boolean incrementLoginCount(Context c)
    {
        SharedPreferences preferences = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        // Reads, adds one and writes back, so the first call stores 1.
        int count = preferences.getInt( "memberLoginCount", 0 );
        editor.putInt( "memberLoginCount", ++count);
        return editor.commit();
    }

    public static boolean saveMenuItem(Context c, int menu_item)
    {
        SharedPreferences preferences = c.getSharedPreferences( "MEMBER", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( "memberMenuItem", menu_item);
        return editor.commit();
    }

    public static void savePremiumLevel(final Context c, final int level) {
        // Mode 0 is the value of MODE_PRIVATE, so this opens the same file as the other methods.
        SharedPreferences preferences = c.getSharedPreferences( "MEMBER", 0 );
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as an int, so it must be read with getInt and not with the string getters here.
        editor.putInt( "USE_PRIMIUM_LEVEL", level);
        editor.commit();
    }
}
