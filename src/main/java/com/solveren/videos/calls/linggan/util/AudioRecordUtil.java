/*
 * Probes whether the microphone can really record: it opens an AudioRecord with the shared static
 * settings, tries to start it and checks the resulting state, releasing the record on both
 * outcomes. The public static fields can be changed before a call, and bufferSize keeps the last
 * minimum-buffer result.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordUtil {

    public static int audioSource = MediaRecorder.AudioSource.MIC;

    //设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    public static int sampleRate = 44100;

    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    //缓冲区字节大小
    public static int bufferSize = 0;

    /**
     * check if can record audio
     *
     * @return true if recording could be started
     */
    public static boolean isRecordAvailable(Context context) {

        bufferSize = 0;
        //获取AudioRecord最小缓冲区
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // getMinBufferSize returns a negative error code when the rate, channel and format
        // combination is unsupported.
        if (bufferSize < 0) {
            return false;
        }
        //创建AudioRecord对象
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

        // An IllegalStateException from an uninitialised record is swallowed here, and the state
        // check below then reports false.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //未能进入录音状态时视为无法录音
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }

        audioRecord.stop();
        audioRecord.release();
        return true;
    }

}
