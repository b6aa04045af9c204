/*
 * Reacts to telecom call state changes for the PhoneCallService it holds. Most states are only
 * logged. STATE_ACTIVE tells RingManager that the call is active, marks the service connected and
 * may open the red-packet overlay. STATE_DISCONNECTED notifies the hangup, resets the ringer mode,
 * clears the service's two flags and cancels the notification.
 */
package com.velrario.app.linggan.calling;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.Call;
import android.util.Log;

import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;

class CallStateCallback extends Call.Callback {
    final PhoneCallService service;

    CallStateCallback(PhoneCallService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(Call call, int state) {
        super.onStateChanged(call, state);
        // States with no case here leave the switch with no effect and are not logged.
        switch (state) {
            case Call.STATE_ACTIVE: {
                Log.d("callflow", "电话状态------Call.STATE_ACTIVE");
                RingManager.onCallActive();
                service.isCallConnect = true;
                // This check runs each time the call enters STATE_ACTIVE, so a call that comes
                // back from hold to active is checked again.
                if (service.canSendRedPacket()) {
                    service.initRedPacketOverlay();
                }
                break;
            }
            case Call.STATE_CONNECTING: {
                Log.d("callflow", "电话状态------Call.STATE_CONNECTING");
                break;
            }
            case Call.STATE_DIALING: {
                Log.d("callflow", "电话状态------Call.STATE_DIALING");
                break;
            }
            case Call.STATE_DISCONNECTING: {
                Log.d("callflow", "电话状态------Call.STATE_DISCONNECTING");
                break;
            }
            case Call.STATE_HOLDING: {
                Log.d("callflow", "电话状态------Call.STATE_HOLDING");
                break;
            }
            case Call.STATE_NEW: {
                Log.d("callflow", "电话状态------Call.STATE_NEW");
                break;
            }
            case Call.STATE_PULLING_CALL: {
                Log.d("callflow", "电话状态------Call.STATE_PULLING_CALL");
                break;
            }
            case Call.STATE_RINGING: {
                Log.d("callflow", "电话状态------Call.STATE_RINGING");
                break;
            }
            case Call.STATE_SELECT_PHONE_ACCOUNT: {
                Log.d("callflow", "电话状态------Call.STATE_SELECT_PHONE_ACCOUNT");
                break;
            }
            case Call.STATE_DISCONNECTED: {
                // notifyHangup runs before isAppearLgView and isCallConnect are cleared, so it
                // still sees the values they held during the call.
                service.notifyHangup();
                // The service's AudioManager and mode value 2 go straight to
                // ContactUtil.setRingerMode.
                ContactUtil.setRingerMode(
                        ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)),
                        2);
                service.isAppearLgView = false;
                service.isCallConnect = false;
                service.cancelNotification();
                break;
            }
        }
    }
}
