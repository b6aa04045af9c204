/*
 * Keeps one process-wide holder for the active telecom calls and the in-call controls. Calls are
 * appended through addCall, and the first one in the list is the one answered, held or sent DTMF.
 * Speaker, route and mute changes are forwarded as string extras in intents to PhoneCallService,
 * while the speaker, hold and mute flags record the last toggle locally. Recording writes
 * microphone audio with MediaRecorder, and a stop that succeeds posts a notification carrying the
 * file path. cleanup ends calls, removes call-screen tasks and resets recording and mute.
 */
package com.velrario.app.linggan.calling;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.provider.Contacts;
import android.telecom.Call;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.notification.RecordNotificationClickReceiver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public class CallingManager {
	/**
	 * Created by the first getInstance call; the context passed then is kept for the life of the
	 * instance, and later arguments are ignored.
	 */
	private static CallingManager instance;
	/**
	 * playDtmf, answerCall and toggleHold act only on index 0; addCall and endAll change the list
	 * under a lock on the class.
	 */
	public List<Call> calls = new LinkedList<Call>();
	/**
	 * Last speaker choice sent by toggleSpeaker; setAudioRoute does not update it.
	 */
	boolean speakerOn = false;
	/**
	 * Flips on each toggleHold that finds a call, whatever the call then does with the request.
	 */
	boolean onHold = false;
	private AudioManager audioManager;
	/**
	 * Set by toggleMute and cleared by resetState, which unmutes the microphone only when this is
	 * true.
	 */
	boolean muted = false;
	private Context context;
	private Intent serviceIntent;

	// 录音
	public boolean recording = false;
	private MediaRecorder recorder;
	private File recordFile;
	/**
	 * Absolute path of the latest recording file, set before the recorder starts and read by
	 * sendNotification2 for the notification text and the click intent.
	 */
	private String path;
	public static final int ROUTE_BLUETOOTH = 1;
	public static final int ROUTE_RECEIVER = 2;
	public static final int ROUTE_SPEAKER = 3;

	private CallingManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static CallingManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallingManager(context);
		}

		return instance;

	}


    /**
     * Disconnects each listed call, empties the list, then finishes any app task whose base
     * activity class name contains .calling.CallingActivity. With a null context, as after
     * destroy, the calls are still cleared but tasks are left alone.
     */
    public void endAll() {

        synchronized (CallingManager.class) {
            Log.d("bobowa", "CallingManager  清理");
            for (Call call : calls) {
                call.disconnect();
            }
            calls.clear();
            //移除leaktask
            if (this.context == null) {
                Log.d("bobowa", "return!!!!!");
                return;
            }
            ActivityManager m = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = m.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    try {
                        Intent baseIntent = appTask.getTaskInfo().baseIntent;
                        if (baseIntent != null) {
                            String classPath = baseIntent.getComponent().getClassName();
                            if (classPath.indexOf(".calling.CallingActivity") > -1) {
                                appTask.finishAndRemoveTask();
                            }
                        }
                    } catch (Exception e) {
                        // Reading the task info failed, for instance on a base intent with no
                        // component; the task is removed anyway.
                        try {
                            appTask.finishAndRemoveTask();
                        } catch (Exception e1) {
                            Log.d("bobowa", "finishAndRemoveTask!!!!!" + e.getMessage());
                        }
                    }
                }
            }

        }
    }

	/**
	 * Sends a single DTMF tone to the first call by starting and at once stopping it; with no
	 * calls it does nothing.
	 */
	public void playDtmf(char c) {
		if (calls.size() > 0) {
			Log.d("bobowa", "call.====playDtmfTone::::" + c);
			calls.get(0).playDtmfTone(c);
			calls.get(0).stopDtmfTone();
		}
	}

	public void setAudioRoute(int route) {
		serviceIntent = new Intent(context, PhoneCallService.class);
		// A value other than the three ROUTE_ constants starts the service with no route extra.
		if (route == ROUTE_BLUETOOTH) {
			serviceIntent.putExtra("route", "route bluetooth");
		}
		if (route == ROUTE_RECEIVER) {
			serviceIntent.putExtra("route", "route receiver");
		}
		if (route == ROUTE_SPEAKER) {
			serviceIntent.putExtra("route", "route speaker");
		}
		context.startService(serviceIntent);
	}

	public void addCall(Call call) {

        synchronized (CallingManager.class) {
            Log.d("bobowa", "CallingManager  添加一个  call==" + call);
            calls.add(call);
        }
	}

	public List<Call> getCalls() {
		return calls;
	}

	/**
	 * Posts a high-importance notification whose click broadcasts the recording path and id to
	 * RecordNotificationClickReceiver; it returns early once destroy has cleared the context.
	 */
	public void sendNotification2(final int notificationId) {
		Log.d("bobowa", "sendNotification()");
		if (this.context == null) {
			return;
		}
		final NotificationManager notificationManager = (NotificationManager) this.context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

		final String NOTIFICATION_CHANNEL_ID = "CallingManger_id";
		final String NOTIFICATION_CHANNEL_NAME = "CallingManger";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
					NotificationManager.IMPORTANCE_HIGH);
			// Recreating a channel that already exists leaves it unchanged, so running this on
			// every notification is harmless.
			notificationManager.createNotificationChannel(notificationChannel);
		}

		Intent intentRe = new Intent(context, RecordNotificationClickReceiver.class);
		intentRe.putExtra("path", path);
		intentRe.putExtra("id", notificationId);
		// The notification id doubles as the request code, so with FLAG_UPDATE_CURRENT a second
		// notification with the same id, such as 5000 from stopRecording, replaces the earlier
		// extras.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, notificationId, intentRe,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this.context, NOTIFICATION_CHANNEL_ID);
		builder.setSmallIcon(R.drawable.lgaar_icon).setContentTitle("电话录音").setAutoCancel(true).setContentIntent(pendingIntent);

		builder.setContentText("地址:"+path);
		builder.setDefaults(1);
		notificationManager.notify(notificationId, builder.build());

	}

	public void answerCall() {
		if (calls.size() > 0) {
			// 0 requests an audio-only answer (VideoProfile.STATE_AUDIO_ONLY).
			calls.get(0).answer(0);
		}

	}

	/**
	 * Ends calls first, then stops any recording and unmutes; unlike destroy, the context is kept,
	 * so the manager stays usable.
	 */
	public void cleanup() {
		endAll();
		resetState();
	}

	/**
	 * Sends the opposite route to the last one it sent: starting from speakerOn false, the first
	 * call asks for the speaker and the second for the receiver.
	 */
	public void toggleSpeaker() {
		serviceIntent = new Intent(context, PhoneCallService.class);

		Log.d("bobowa", "isspealer=" + speakerOn);
		if (speakerOn) {
			speakerOn = false;
			serviceIntent.putExtra("route", "route receiver");
		} else {
			serviceIntent.putExtra("route", "route speaker");
			speakerOn = true;
		}

		context.startService(serviceIntent);

	}

	/**
	 * Afterwards toggleMute and sendNotification2 return early and endAll skips task removal,
	 * since context and audioManager are null.
	 */
	public void destroy() {
		endAll();
		this.context = null;
		this.audioManager = null;

	}

	public void toggleHold() {
		if (calls.size() > 0) {
			if (onHold) {
				calls.get(0).unhold();

				onHold = false;
			} else {
				calls.get(0).hold();
				onHold = true;
			}
		}
	}

	/**
	 * Mutes the microphone directly and also tells PhoneCallService through a mute extra; it
	 * returns with no change after destroy.
	 */
	public void toggleMute() {
		if (audioManager == null) {
			return;
		}
		if (muted) {
			// 关闭静音
			audioManager.setMicrophoneMute(false);
			muted = false;
			serviceIntent = new Intent(context, PhoneCallService.class);
			serviceIntent.putExtra("mute", "mute false");
			context.startService(serviceIntent);

		} else {
			// 置为静音
			audioManager.setMicrophoneMute(true);
			muted = true;
			serviceIntent = new Intent(context, PhoneCallService.class);
			serviceIntent.putExtra("mute", "mute true");
			context.startService(serviceIntent);

		}

	}

	/**
	 * The flag flips before start or stop runs; a start that fails sets it back to false.
	 */
	public void toggleRecording() {
		if (!recording) {
			// 开始录音
			recording = true;

			startRecording();
		} else {
			recording = false;

			stopRecording();
		}

	}

	/**
	 * Creates the record directory if needed and names the file from a string resource plus a
	 * timestamp to the second, so two starts within the same second get the same name.
	 */
	public void startRecording() {
		try {
			if (!new File(RingManager.recordDir).exists()) {
				new File(RingManager.recordDir).mkdirs();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			recordFile = new File(RingManager.recordDir,this.context.getResources().getString(R.string.lgaar_phone_mute_name)
					+ format.format(System.currentTimeMillis()) + ".wav");
			path = recordFile.getAbsolutePath();
			// MediaRecorder needs this order: source, format, encoder, output file, prepare, then
			// start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			Toast.makeText(this.context, this.context.getResources().getString(R.string.lgaar_start_mute), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			recording = false;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * Does nothing when no recorder exists, so a second call in a row is a no-op.
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// nothing was recorded: the file holds no audio
				e.printStackTrace();
				recorder.release();
				recorder = null;
				recordFile.delete();
				return;
			}
			recorder.release();
			recorder = null;
			Toast.makeText(this.context, this.context.getResources().getString(R.string.lgaar_over_mute), Toast.LENGTH_SHORT).show();
			// The id 5000 is fixed, so each finished recording replaces the previous recording
			// notification.
			sendNotification2(5000);
		}

	}

	public void resetState() {
		if (recording) {
			recording = false;
			stopRecording();
		}

		if (audioManager != null && muted) {
			audioManager.setMicrophoneMute(false);
			muted = false;
		}
		// Catches a recorder left running while the flag is already false; when the first branch
		// has run, it finds no recorder and returns.
		stopRecording();

	}

	/**
	 * NEW_TASK is needed because the held context need not be an Activity.
	 */
	public void pickContact() {
		Intent contactPickerIntent = new Intent();
		contactPickerIntent.setAction(Intent.ACTION_PICK);
		contactPickerIntent.setData(Contacts.People.CONTENT_URI);
		contactPickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(contactPickerIntent);

	}

	private CallingManager() {
	}

}
