/*
 * Keeps arbitrary values in memory per view id and string key, so view state can be saved and
 * later read back or reapplied. save creates the per-id map on first use; the getters look the
 * value up by id and fall back to null or a caller default when the id, key or type is missing.
 * Overloads taking a View go through its id and give the default for a null view, and many log the
 * lookup through LogUtil unless told not to. restoreView copies the text and visibility of a saved
 * TextView onto another TextView.
 */
package com.zendanor.remoteapp.settings;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;

import java.util.HashMap;

public class SaveStates {
    private static final String TAG = "SaveStates";

    /**
     * Keyed by view id; each SaveState holds all key-value pairs saved for that id.
     */
    private SparseArray<SaveState> mSaveStateMap;

    public SaveStates() {
        mSaveStateMap = new SparseArray<SaveState>();
    }

    /**
     * A new id gets a fresh SaveState; saving a key again overwrites its earlier value.
     */
    public void save(int viewId, String key, Object value) {
        SaveState saveState = getSaveState(viewId);
        if (saveState == null) {
            saveState = new SaveState();
        }
        saveState.add(key, value);
        setSaveState(viewId, saveState);
    }

    public void save(View view, String key, Object value) {
        if (view == null) {
            return;
        }

        // Views without an id all report View.NO_ID, so their values share one entry.
        int   viewId   = view.getId();
        save(viewId, key, value);
    }

    /**
     * Returns null both for a missing id or key and for a stored null, and callers cannot tell
     * these apart.
     */
    public Object getValue(int viewId, String key) {
        SaveState saveState = getSaveState(viewId);
        if (saveState != null) {
            return saveState.getValue(key);
        }
        return null;
    }

    public Object getValue(boolean log, View view, String key) {
        Object result = null;
        if (view != null) {
            result = getValue(view.getId(), key);
        }
        if (log) {
            // Logs even when view is null, showing a null result.
            LogUtil.d("View :" + view + ",key :" + key + ", value :" + result);
        }
        return result;
    }

    public Object getValue(boolean log, int viewId, String key) {
        Object result = getValue(viewId, key);
        if (log) {
            LogUtil.d("ViewId :" + viewId + ",key :" + key + ", value :" + result);
        }
        return result;
    }

    public Object getValue(View view, String key) {
        return getValue(true, view, key);
    }

    /**
     * viewのキーに対応するInteger値を返す.<br />
     * viewがnullの場合もしくは、キーに対応するInteger値がない場合は、デフォルト値を返す.<br />
     * @param log
     * @param view
     * @param key
     * @param defaultValue
     * @return キーに対応するvalue
     */
    public int getIntValue(boolean log, View view, String key, int defaultValue) {
        int value = defaultValue;
        if (view != null) {
            // Passes log as false so the lookup is logged only once, by this method.
            value = getIntValue(false, view.getId(), key, defaultValue);
        }
        if (log) {
            LogUtil.d("view:" + view + ", key:" + key + ", value:" + value);
        }
        return value;
    }

    public int getIntValue(boolean log, int viewId, String key, int defaultValue) {
        int value = defaultValue;
        Object obj = getValue(false, viewId, key);
        // instanceof also rejects null, so a missing key or another type gives the default; for
        // example, a stored Long 5 returns defaultValue.
        if (obj instanceof Integer) {
            value = (Integer)obj;
        }
        if (log) {
            LogUtil.d("viewId:" + viewId + ", key:" + key + ", value:" + value);
        }
        return value;
    }

    public int getIntValue(View view, String key, int defaultValue) {
        return getIntValue(true, view, key, defaultValue);
    }

    public int getIntValue(int viewId, String key, int defaultValue) {
        return getIntValue(true, viewId, key, defaultValue);
    }

    /**
     * viewのキーに対応するBoolean値を返す.<br />
     * キーに対応するBoolean値がない場合は、デフォルト値を返す.<br />
     * @param log
     * @param view
     * @param key
     * @param defaultValue
     * @return キーに対応するvalue
     */
    public boolean getBoolValue(boolean log, View view, String key, boolean defaultValue) {
        boolean value = defaultValue;
        // Passes the view straight to getValue, which already returns null for a null view.
        Object obj = getValue(false, view, key);
        if (obj instanceof Boolean) {
            value = (Boolean)obj;
        }
        if (log) {
            LogUtil.d("view:" + view + ", key:" + key + ", value:" + value);
        }
        return value;
    }

    public boolean getBoolValue(View view, String key, boolean defaultValue) {
        return getBoolValue(true, view, key, defaultValue);
    }

    public String getStringValue(boolean log, View view, String key) {
        String result = null;
        Object obj = getValue(false, view, key);
        // A value that is not a String yields null, not an exception.
        if (obj instanceof String) {
            result = (String)obj;
        }
        if (log) {
            LogUtil.d("view:" + view + ", key:" + key + ", value:" + result);
        }
        return result;
    }

    public String getStringValue(View view, String key) {
        return getStringValue(true, view, key);
    }

    /**
     * keyに対応する値がclazzのインスタンスならその値を、そうでなければdefaultValueを返す.<br />
     *
     * @param log
     * @param view
     * @param key
     * @param clazz
     * @param defaultValue
     * @return キーに対応するvalue
     */
    public Object getClassValue(boolean log, View view, String key, Class<?> clazz, Object defaultValue) {
        Object result = defaultValue;
        if (view != null) {
            result = getClassValue(false, view.getId(), key, clazz, defaultValue);
        }
        if (log) {
            LogUtil.d("view:" + view + ", key:" + key + ", value:" + result);
        }
        return result;
    }


    public Object getClassValue(boolean log, int viewId, String key, Class<?> clazz, Object defaultValue) {
        Object result = defaultValue;
        // A null clazz always yields defaultValue.
        if (clazz != null) {
            Object obj = getValue(false, viewId, key);
            // isInstance is false for null and true for subclasses, so a stored null gives the
            // default and a subclass instance is returned.
            if (clazz.isInstance(obj)) {
                result =  obj;
            }
        }
        if (log) {
            LogUtil.d("viewId:" + viewId + ", key:" + key + ", value:" + result);
        }
        return result;
    }

    public Object getClassValue(View view, String key, Class<?> clazz, Object defaultValue) {
        return getClassValue(true, view, key, clazz, defaultValue);
    }

    public Object getClassValue(int viewId, String key, Class<?> clazz, Object defaultValue) {
        return getClassValue(true, viewId, key, clazz, defaultValue);
    }


    public Object getClassValue(boolean log, View view, String key, Class<?> clazz) {
        return getClassValue(log, view, key, clazz, null);
    }

    public Object getClassValue(View view, String key, Class<?> clazz) {
        return getClassValue(view, key, clazz, null);
    }

    public Object getClassValue(int viewId, String key, Class<?> clazz) {
        return getClassValue(viewId, key, clazz, null);
    }

    //********************************************************
    //restore methods
    //********************************************************
    public void restoreView(View view, String key, View target) {
        // Only TextView targets and their subclasses are restored; other views are ignored.
        if (target instanceof TextView) {
            restoreTextView(view, key, (TextView)target);
        }
    }

    private void restoreTextView(View view, String key, TextView target) {
        if (target != null) {
            // The key must hold a TextView object itself; only its text and visibility are copied.
            TextView saved = (TextView)getClassValue(view, key, TextView.class);
            if (saved != null) {
                target.setText(saved.getText());
                target.setVisibility(saved.getVisibility());
            }
        }
    }

    public void clear() {
        // Drops the saved values for every view id.
        mSaveStateMap.clear();
    }

    private SaveState getSaveState(int viewId) {
        return mSaveStateMap.get(viewId);
    }

    private void setSaveState(int viewId, SaveState saveState) {
        mSaveStateMap.put(viewId, saveState);
    }

    /**
     * One view's key-value pairs; HashMap allows a null value and keeps one value per key.
     */
    private static class SaveState {
        private HashMap<String, Object> mStateMap;

        public SaveState() {
            mStateMap = new HashMap<String, Object>();
        }

        public void add(String key, Object value) {
            mStateMap.put(key, value);
        }

        public Object getValue(String key) {
            return mStateMap.get(key);
        }
    }
}
