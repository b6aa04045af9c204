/*
 * Keeps one lazily created object over the private preferences file "user", which holds two JSON
 * arrays of video records under the keys likeList and localList. Readers fetch the stored text,
 * fall back to "[]", and parse it into a JSONArray or, through VideoParser, into VideoInfo
 * objects. The two toggle methods read a list, add or remove one video, rebuild the array text
 * with VideoInfoUtil.toJson and commit it. AppManager must hold the Application before the first
 * getInstance call.
 */
package app.local;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.parser.VideoParser;

import app.util.Logger;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalStore implements Session {

	/**
	 * Volatile so the double-checked lock in getInstance never hands another thread a partly built
	 * object.
	 */
	private volatile static LocalStore instance = null;

	private static Context appContext;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private LocalStore() {
		// This value is dereferenced at once, so AppManager must already hold the Application when
		// the first instance is made.
		Application application = AppManager.getInstance().getApplication();
		appContext = application.getApplicationContext();
        prefs = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = prefs.edit();
	}

	public static LocalStore getInstance() {
		// The outer check skips locking once the instance exists; the inner one stops two racing
		// threads from each building an instance.
		if (null == instance) {
			synchronized (LocalStore.class) {
				if (null == instance) {
					instance = new LocalStore();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean isValid() {
		return false;
	}

    @Override
    public void store(String uid, String phone) {

    }

    @Override
	public String getToken() {
		return null;
	}

	public void saveUser(String user, String phone) {

	}

    public JSONArray getLikeJson(){
        JSONArray jsonArray = new JSONArray();
        try {
            // A missing key yields an empty array; unparseable stored text is caught, and the
            // empty array created above is returned.
            jsonArray = new JSONArray(prefs.getString("likeList","[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

	public LinkedList<VideoInfo> getLikeList()
	{
		LinkedList<VideoInfo> infos = new LinkedList<>();
		try {
			Logger.log("getLikeLocal: "+prefs.getString("likeList","[]"));
			// A parse failure returns the empty list, so callers cannot tell unparseable storage
			// from having no likes.
			infos = VideoParser.parseVideos(new JSONArray(prefs.getString("likeList","[]")));
		} catch (JSONException e) {
			Logger.log("getLike: "+e.toString());
		}
		return infos;
	}


    public JSONArray getLocalJson(){
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(prefs.getString("localList","[]"));
        } catch (JSONException e) {

        }
        return jsonArray;
    }


	public LinkedList<VideoInfo> getLocalList()
	{
		LinkedList<VideoInfo> infos = new LinkedList<>();
		try {
			infos = VideoParser.parseVideos(new JSONArray(prefs.getString("localList","[]")));
		} catch (JSONException e) {
			Logger.log("getLocal: "+e.toString());
		}

		Logger.log("getLocalList: "+prefs.getString("localList","[]"));
		return infos;
	}

	public boolean isLogged()
	{
		return RingManager.loginUser != null && RingManager.loginUser.isLoggedIn();
	}

	/**
	 * Example: with [A,B] stored, toggling A writes [B] and toggling C writes [A,B,C]. If the
	 * stored text fails to parse, the method returns without writing, so that text stays as it
	 * was.
	 */
	public void toggleLike(VideoInfo info)
	{

		StringBuilder sb = new StringBuilder();
		LinkedList<VideoInfo> likes;
		try {
			likes = VideoParser.parseVideos(new JSONArray(prefs.getString("likeList","[]")));
		} catch (JSONException e) {
			Logger.log("updateLikeLocal: "+e.toString());
			return;
		}

		Logger.log("updateLikeLocal: size = "+likes.size());

		if (likes.contains(info))
		{
			likes.remove(info);
		}
		else
		{
			likes.add(info);
		}
		sb.append("[");
		if(likes.size() > 0) {
			for (VideoInfo videoInfo : likes) {
				sb.append(VideoInfoUtil.toJson(videoInfo));
				sb.append(",");
			}
			// Drops the trailing comma; this is skipped for an empty list, so the saved text is
			// [].
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");
		editor.putString("likeList", sb.toString());
		editor.commit();
	}

	public void toggleLocal(VideoInfo info)
	{
		StringBuilder sb = new StringBuilder();
		// Unlike toggleLike, a parse failure here yields an empty list, so unparseable stored text
		// is replaced by an array holding just this video.
		LinkedList<VideoInfo> locals = getLocalList();

		Logger.log("updateLocalList: size = "+locals.size());

		if (locals.contains(info))
		{
			locals.remove(info);
		}
		else
		{
			locals.add(info);
		}
		sb.append("[");
		if(locals.size() > 0) {
			for (VideoInfo videoInfo : locals) {
				sb.append(VideoInfoUtil.toJson(videoInfo));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");
		editor.putString("localList", sb.toString());
		editor.commit();
	}

}
