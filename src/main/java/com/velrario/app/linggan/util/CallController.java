/*
 * Ends phone calls and reads call and data state through hidden telephony interfaces reached by
 * reflection. The constructor fetches an ITelephony binder from ServiceManager. endCall2 uses that
 * binder only as a gate, asks TelecomManager to end the call, and falls back to endCallReflective
 * on any exception. Each getter fetches ITelephony afresh through TelephonyManager and returns -1
 * when any step fails.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class CallController {
    /**
     * Binder proxy from ServiceManager; it stays null if the lookup failed, and endCall2 retries
     * the lookup in that case.
     */
    private ITelephony telephony = null;
    private Context context;

    public CallController(Context context) {
        this.context = context;
        telephony = getTelephonyService();
    }

    private ITelephony getTelephonyService() {
        ITelephony iTelephony = null;
        try {
            // ServiceManager is a hidden class, so getService is found by name and invoked as a
            // static method with a null receiver; any failure leaves the result null.
            Method mGetService = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            IBinder service = (IBinder)mGetService.invoke(null, Context.TELEPHONY_SERVICE);
            iTelephony = ITelephony.Stub.asInterface(service);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iTelephony;
    }

    /**
     * 挂断电话 
     */
    public void endCall2() {
        // Serializes hang-ups on this instance; the recursive call below re-enters the same
        // monitor, which Java allows, so it cannot deadlock.
        synchronized(this){
            try {
                // The hang-up itself goes through TelecomManager; an exception here, such as a
                // SecurityException without the needed permission, drops into the reflective
                // fallback.
                if(telephony != null){
                    ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                }else{
                    android.util.Log.e("LingGanDebug", "endCall().telephony is null!");
                    // Retries the lookup once; the method recurses only on success, so a second
                    // failure ends without hanging up and without looping.
                    this.telephony = getTelephonyService();
                    if (this.telephony != null) {
                        endCall2();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                //通过反射得到挂断电话的方法，执行挂断动作
                endCallReflective();
            }

        }

    }

    /**
     * 通过反射得到挂断电话的方法，执行挂断动作
     */
    public void endCallReflective() {
        Method tmAtFirst;
        try {
            // getITelephony is private in TelephonyManager, so setAccessible is needed before
            // invoke.
            tmAtFirst = TelephonyManager.class.getDeclaredMethod("getITelephony");
            tmAtFirst.setAccessible(true);
            ITelephony tmDontKnow = (ITelephony) tmAtFirst.invoke(
                    (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE));
            // A null proxy raises a NullPointerException that the catch swallows like every other
            // failure, so callers get no signal that the call stayed up.
            tmDontKnow.getClass().getMethod("endCall").invoke(tmDontKnow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取电话状态
     * @return
     * CALL_STATE_IDLE = 0;空闲，call_state_offhook=2，摘机状态（正在通话）
       call_state_ringing = 1响铃状态
     */
    public int getCallState2() {
        // Stays -1 on any failure, which keeps it apart from the idle state 0.
        int status = -1;//默认值-1
        try {
            Method tmAtFirst = TelephonyManager.class.getDeclaredMethod("getITelephony");
            tmAtFirst.setAccessible(true);
            ITelephony tmDontKnow = (ITelephony) tmAtFirst.invoke(
                    (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE));
            status = tmDontKnow.getCallState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取数据连接状态
     */
    public int getDataState2(){
        int state = -1;
        try {
            Method tmAtFirst = TelephonyManager.class.getDeclaredMethod("getITelephony");
            tmAtFirst.setAccessible(true);
            ITelephony tmDontKnow = (ITelephony) tmAtFirst.invoke(
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            state = tmDontKnow.getDataState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * 返回值        变量              描述
       0        DATA_ACTIVITY_NONE 无信息传输
         1        DATA_ACTIVITY_IN   从网络获取数据
       2        DATA_ACTIVITY_OUT  向网络写入数据
       3        DATA_ACTIVITY_INOUT 从网络获取和写入数据
       4        DATA_ACTIVITY_DORMANT 移动网络处于活跃状态，但是不活跃状态（dormant state）

     * @return int
     */
    public int getDataActivity2(){
        // -1 marks failure and lies outside the 0 to 4 codes listed above.
        int activity = -1;
        try {
            Method tmAtFirst = TelephonyManager.class.getDeclaredMethod("getITelephony");
            tmAtFirst.setAccessible(true);
            ITelephony tmDontKnow = (ITelephony) tmAtFirst.invoke(
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            activity = tmDontKnow.getDataActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activity;
    }

}
