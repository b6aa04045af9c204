package com.solveren.videos.calls.api;

import com.velrario.app.linggan.model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ServerApi against the server replacement, with the arguments the preview screen passes. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private ServerApi api;

    @Before
    public void server() throws Exception {
        TestServer.get();
        api = ServerApi.getInstance();
    }

    @Test
    public void likePostedIsCountedInTheNextRead() throws Exception {
        int before = api.getVideoInfo("1003").getPraiseNum();

        JSONObject liked = api.commentLike("liker", "小李", 20, "http://icon", "u1003", 1003, "", "res", "zan");

        assertEquals(1, liked.getInt("r"));
        VideoInfo after = api.getVideoInfo("1003");
        assertEquals(before + 1, after.getPraiseNum());
        JSONArray ids = api.getZanList("liker", "res").getJSONArray("d");
        assertEquals(1, ids.length());
        assertEquals(1003, ids.getInt(0));
    }

    @Test
    public void commentPublishedIsListedFirst() throws Exception {
        JSONObject published = api.commentPublish("writer", "来电好看", "小王", 1002, 22, 1, "http://icon");
        assertEquals(1, published.getInt("r"));

        JSONArray roots = api.commentGetRoot(1002, 0, 10, 1, "writer").getJSONObject("d").getJSONArray("b");

        assertTrue(roots.length() > 0);
        assertEquals("来电好看", roots.getJSONObject(0).getString("c"));
        assertEquals("小王", roots.getJSONObject(0).getJSONObject("b").getString("b"));
    }
}
