/*
 * Process-wide mutable static state: a current state code taken from the STATE_ constants,
 * selected keys, messages and a list of VideoInfo rings. currentState starts at STATE_NONE,
 * selectedKeys, selectedKey and rings start null, and lastMessage and messages start empty.
 */
package com.solveren.videos.calls.config;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SessionState
{
	public static final int STATE_NONE = 0x00000000;
	public static final int STATE_RECORDING_START = 0x00000011;
	public static final int STATE_PREVIEW = 0x0000001D;
	public static final int STATE_PLAYING = 0x0000001E;
	public static final int STATE_PAUSED = 0x00000020;
	public static final int STATE_STOPPED = 0x00000021;
	public static final int STATE_SAVED = 0x00000022;
	public static final int STATE_FAILED = 0x00000023;

	public static int currentState = STATE_NONE;
	public static Set<String> selectedKeys;
	public static String selectedKey;
	public static String lastMessage = "";
	public static List<String> messages = new ArrayList<String>();
	public static List<VideoInfo> rings ;
}
