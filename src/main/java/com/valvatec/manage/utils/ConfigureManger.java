/*
 * Reads and writes two switches, first launch and message sound, in the app's default shared
 * preferences, and keeps one launch flag only in a static field.
 */
package com.valvatec.manage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigureManger {
    
    private final Context mContext;
    
    public ConfigureManger(Context context) {
        mContext = context;
    }
    private static final String KEY_FIRST_LAUNCH = "FirstLaunch";
    
    /**
     * Reads true when the key has never been written, so a fresh install counts as a first launch.
     */
    public boolean isFirstLaunch(){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_FIRST_LAUNCH, true);
    }
    
    public void setFirstLaunch(boolean isFirstLaunch) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }
    
    /**
     * Held in memory for the whole process and shared by every instance. It is not saved, so it
     * starts false each time the process starts.
     */
    private static boolean isLaunching = false;
    
    public static boolean isInLaunchState() {
        return isLaunching;
    }
    
    public static void setLaunchState(boolean inlaunchState) {
        isLaunching = inlaunchState;
    }
    
    private static final String KEY_SMS_SOUND_SWITCHER = "SoundSwitcher";
    
    
    public boolean isMessageSoundEnable() {
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean(KEY_SMS_SOUND_SWITCHER, true);
    }
    
    public void setMessageSoundEnable(boolean enable) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_SMS_SOUND_SWITCHER, enable);
        editor.commit();
    }
}
