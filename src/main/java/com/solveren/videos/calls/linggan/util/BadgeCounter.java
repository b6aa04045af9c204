package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solveren.videos.calls.AppManager;

public class BadgeCounter {

    public static final int TYPE_MSG = 1;
    public static final int TYPE_ZAN = 2;
    public static final int TYPE_SYS = 3;

    private static BadgeCounter instance;

    // 未读消息数
    private int msgCount = 0;
    // 未读系统消息数
    private int sysCount = 0;
    // 未读点赞数
    private int zanCount = 0;

    private BadgeCounter() {
    }

    public static BadgeCounter getInstance() {
        if (instance == null) {
            instance = new BadgeCounter();
            instance.load();
        }
        return instance;
    }

    private void load() {
        SharedPreferences sp = AppManager.getInstance().getApplication().getApplicationContext()
                .getSharedPreferences("linggan", Context.MODE_APPEND);
        this.msgCount = sp.getInt("msg_count", 0);
        this.zanCount = sp.getInt("zan_count", 0);
        this.sysCount = sp.getInt("sys_count", 0);
    }

    private void save() {
        SharedPreferences sp = AppManager.getInstance().getApplication().getApplicationContext()
                .getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("msg_count", this.msgCount);
        editor.putInt("zan_count", this.zanCount);
        editor.putInt("sys_count", this.sysCount);
        editor.commit();
    }

    public void clearCount(int type) {
        switch (type) {
            case TYPE_MSG:
                this.msgCount = 0;
                break;
            case TYPE_ZAN:
                this.zanCount = 0;
                break;
            case TYPE_SYS:
                this.sysCount = 0;
                break;
            default:
                break;
        }
        save();
    }

    public void clearAll() {
        this.msgCount = 0;
        this.zanCount = 0;
        this.sysCount = 0;
        save();
    }

    /**
     * 获取未读消息数
     */
    public int getMsgCount() {
        return msgCount;
    }

    /**
     * 获取未读系统消息数
     */
    public int getSysCount() {
        return sysCount;
    }

    /**
     * 获取未读赞数
     */
    public int getZanCount() {
        return zanCount;
    }

    public boolean hasUnread() {
        if (this.msgCount > 0 || this.sysCount > 0 || this.zanCount > 0) {
            save();
            return true;
        } else {
            return false;
        }
    }

}
