/*
 * Converts VideoInfo records to the short-key JSON text that LocalStore saves and VideoParser
 * reads back. toJson writes one object. createLocalVideo builds a one-element array for a local
 * file name with placeholder values and parses it through VideoParser, and addLocalVideo passes
 * that result to LocalStore.toggleLocal. saveTestFile writes a string to a hidden file on external
 * storage.
 */
package app.local;

import android.os.Environment;
import android.text.TextUtils;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.parser.VideoParser;

import app.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoUtil {

	//video info to json, under the keys that VideoParser.parseVideo reads
	public static String toJson(VideoInfo video)
	{
		// Name, description, author and tag go through esc, while the cover, avatar and thumb
		// strings are inserted as they are. Every /low is cut from the url, so a/low/b.mp4 becomes
		// a/b.mp4. getUrl must not return null, since replace is called on its result.
		return "{"
				+ "\"a\":" + video.getId()
				+ ",\"b\":\"" + esc(video.getName())

				//Json字符串中的双引号、反斜杠和控制符(\n \r \f \t \b)需要进行转义：
				+ "\",\"c\":\"" + esc(video.getDescription())

				+ "\",\"d\":\"" + video.getCoverUrl()
				+ "\",\"e\":\"" + video.getUrl().replace("/low","")
				+ "\",\"l\":\"" + esc(video.getAuthor())
				+ "\",\"m\":\"" + video.getUserAvatar()
				+ "\",\"n\":\"" + esc(video.getTag())
				+ "\",\"p\":" + video.getPraiseNum()
				+ ",\"q\":" + video.getPublishTime()
				+ ",\"r\":" + video.getPlayCount()
				+ ",\"s\":" + video.getCommentCount()
				+ ",\"t\":" + video.getShareCount()
				+ ",\"u1\":" + video.getCategoryId()
				+ ",\"v1\":" + video.getRank()
				+ ",\"w\":" + video.getWidth()
				+ ",\"x\":\"" + video.getThumb()
				+ "\",\"z\":" + video.getStatus()
				+ "}";
	}

	private static String esc(String s)
	{
		// quote escapes quotes, backslashes and control characters and adds surrounding quotes,
		// which substring then strips: a"b becomes a\"b. A null argument becomes the text null.
		String q = JSONObject.quote(String.valueOf(s));
		return q.substring(1, q.length() - 1);
	}

	private static VideoInfo createLocalVideo(String name)
	{
        Random random = new Random();
        // A fresh random id in [0, Integer.MAX_VALUE) on each call.
        int id = random.nextInt(Integer.MAX_VALUE);

        StringBuilder sb = new StringBuilder();
		sb.append("[{");
		sb.append("\""+"a"+"\":").append(id).append(",");
		sb.append("\""+"b"+"\":").append("\""+esc(name)+"\",");
		sb.append("\""+"c"+"\":").append("\""+"本地"+"\",");
		sb.append("\""+"d"+"\":").append("\""+"本地视频"+"\",");
		// For the name clip.mp4 this stores categorySavePath followed by thumb/clip.png under e,
		// the key that toJson fills from getUrl.
		sb.append("\"").append("e").append("\":").append("\"").append(esc(RingManager.categorySavePath + "thumb/" + name.replace(".mp4",".png"))).append("\",");
		sb.append("\"").append("l").append("\":").append("\"").append("1.0MB").append("\",");
		sb.append("\"").append("m").append("\":").append("\"").append("本地").append("\",");
		sb.append("\"").append("n").append("\":").append("\"").append(esc("/" + name)).append("\",");
		sb.append("\"").append("p").append("\":").append(0).append(",");
		sb.append("\"").append("q").append("\":").append(0).append(",");
		sb.append("\"").append("r").append("\":").append(0).append(",");
		sb.append("\"").append("s").append("\":").append(0).append(",");
		sb.append("\"").append("t").append("\":").append(0).append(",");
		sb.append("\"").append("u1").append("\":").append(0).append(",");
		sb.append("\"").append("v1").append("\":").append(0).append(",");
		sb.append("\"").append("w").append("\":").append(0).append(",");
		sb.append("\"").append("x").append("\":").append("\""+"0"+"\",");
		sb.append("\"").append("z").append("\":").append(1);
		sb.append("}]");
		VideoInfo video = new VideoInfo();
		try
		{
			// Only the first parsed element is kept; if parsing fails or yields none, the blank
			// VideoInfo made above is returned.
			LinkedList<VideoInfo> videoInfos = VideoParser.parseVideos(new JSONArray(sb.toString()));
			for (VideoInfo videoInfo : videoInfos)
			{
				video = videoInfo;
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Logger.log("createLocalVideoInfos: 构建本地videoinfo失败 "+e.toString());
		}
		Logger.log("createLocalVideoInfos: "+video.toString());
		return video;
	}

	private boolean hasText(String string) {
		return !TextUtils.isEmpty(string);
	}

	public static void saveTestFile(String fn)
	{
		try
		{
			// Opened without append, so each call replaces the file. Bytes use the platform
			// default charset, and failures are only logged.
			FileOutputStream fileOutputStream = new FileOutputStream( Environment.getExternalStorageDirectory()+"/.test.txt");
			try
			{
				fileOutputStream.write(fn.getBytes());
			}
			finally
			{
				fileOutputStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Logger.log("saveTest: 保存失败"+e.toString());
		}
	}

	public static void addLocalVideo(String name)
	{
		// This goes through toggleLocal, so if VideoInfo.equals matches a stored entry, that entry
		// is removed instead of added.
		VideoInfo info = VideoInfoUtil.createLocalVideo(name);
		LocalStore.getInstance().toggleLocal(info);
	}
}
