package com.velrario.app.linggan.notification;

import android.util.Log;

import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;

import com.solveren.videos.calls.api.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationFetcher implements Runnable {
    final NotificationTimerService service;

    NotificationFetcher(NotificationTimerService service) {
        this.service = service;
    }

    public void run() {
        try {
            JSONObject ret1 = ServerApi.getInstance().registerDevice(service.deviceId, service.subscriberId);
            if (null != ret1 && 1 == ret1.getInt("r")) {
                JSONObject ret = ServerApi.getInstance().getNotifications(RingManager.appVersion, RingManager.umengChannel);
                if (null != ret && 1 == ret.getInt("r")) {
                    JSONArray jsonArray = ret.getJSONArray("d");
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        NotificationEntity notificationData = new NotificationEntity();
                        notificationData.setId(jsonObject.getInt("a"));
                        notificationData.setTitle(jsonObject.getString("b"));
                        notificationData.setContent(jsonObject.getString("c"));
                        int type = jsonObject.getInt("d");
                        notificationData.setType(type);
                        if (type == 1) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("e");
                            notificationData.setExtData(jsonObject1.getString("ext_data"));
                        }
                        if (type == 2) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("e");
                            notificationData.setActivityName(jsonObject1.getString("activity"));
                            notificationData.setPackageName(jsonObject1.getString("package"));
                            notificationData.setInstallPath(jsonObject1.getString("install_path"));
                        }
                        if (type == 3) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("e");
                            String extData = jsonObject1.getString("ext_data");
                            notificationData.setExtData(extData);
                            if (extData.indexOf("type=setb") != -1) {
                                String temp = extData.substring(extData.indexOf("data=") + 5);
                                String[] res = temp.split("@");
                                if (!RingManager.getImei(service).equals(res[0])) {
                                    Log.d("bobowa", "imei不相同");
                                    continue;
                                }
                            }
                        }
                        notificationData.setIconUrl(jsonObject.getString("f"));
                        String pushUrl = jsonObject.getString("g");
                        notificationData.setGroupKey(pushUrl);
                        int tunable = jsonObject.getInt("h");
                        notificationData.setAlertStyle(tunable);
                        notificationData.setText(jsonObject.getString("i"));

                        if (!ContactUtil.isShown(notificationData.getId())) {
                            service.icon = ContactUtil.loadBitmap(notificationData.getIconUrl());
                            service.handler.obtainMessage(0, notificationData).sendToTarget();
                            Log.d("bobowa", "LingGanData.channel" + RingManager.umengChannel);
                            ContactUtil.markShown(notificationData.getId());
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            Log.d("bobowa", "getNotificationData() e=" + e1.toString());
        }
    }
}
