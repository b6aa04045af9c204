package app.local;

import com.solveren.videos.calls.parser.VideoParser;
import com.velrario.app.linggan.model.VideoInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {

    @Before
    public void server() throws Exception {
        TestServer.get();
    }

    private JSONObject page(String page) throws Exception {
        final AtomicReference<Object> reply = new AtomicReference<>();
        VideoApi.loadList(RuntimeEnvironment.getApplication(), new VideoApi.Callback() {
            @Override
            public void onSuccess(Object json) {
                reply.set(json);
            }

            @Override
            public void onError(String message) {
                reply.set(message);
            }
        }, page, "50", "");
        TestServer.idleUntil(() -> reply.get() != null);
        assertTrue("reply: " + reply.get(), reply.get() instanceof JSONObject);
        return (JSONObject) reply.get();
    }

    @Test
    public void featuredListGivesTheSeededVideosFiftyAPage() throws Exception {
        LinkedList<VideoInfo> first = VideoParser.parseVideos(page("1").getJSONArray("datas"));
        LinkedList<VideoInfo> second = VideoParser.parseVideos(page("2").getJSONArray("datas"));

        assertEquals(50, first.size());
        assertEquals(14, second.size());
        VideoInfo video = first.get(0);
        assertTrue(video.getId() >= 1001 && video.getId() <= 1064);
        assertNotNull(video.getTitle());
        assertTrue(video.getUrl().endsWith(".mp4"));
        assertTrue(first.get(49).getId() != second.get(0).getId());
    }
}
