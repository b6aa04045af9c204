package app.local;

import com.solveren.videos.calls.parser.VideoParser;
import com.velrario.app.linggan.model.VideoInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Before
    public void newStore() throws Exception {
        // Each test has a new Application: the store must not keep the previous one's preferences.
        Field instance = LocalStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void likedVideoIsReadBackWithEveryFieldAndLikingAgainRemovesIt() throws Exception {
        VideoInfo video = new VideoInfo();
        video.setId(42);
        video.setTitle("海边日落");
        video.setDescription("第一行\n第二行");
        video.setCoverUrl("http://host/pic/42.png");
        video.setVideoUrl("http://host/video/42.mp4");
        video.setUserName("作者");
        video.setUserAvatar("http://host/pic/u.png");
        video.setTags("风景");
        video.setPraiseCount(7);
        video.setPublishTime(1700000000000L);
        video.setPlayCount(1234);
        video.setCommentCount(3);
        video.setShareCount(2);
        video.setCategoryId(5);
        video.setVipLevel(1);
        video.setWidth(720);
        video.setExtra("thumb");
        video.setStatus(1);

        LocalStore.getInstance().toggleLike(video);
        newStore();
        LinkedList<VideoInfo> likes = LocalStore.getInstance().getLikeList();

        assertEquals(1, likes.size());
        VideoInfo back = likes.get(0);
        assertEquals(VideoInfoUtil.toJson(video), VideoInfoUtil.toJson(back));

        LocalStore.getInstance().toggleLike(back);
        assertTrue(LocalStore.getInstance().getLikeList().isEmpty());
    }

    @Test
    public void serverListIsParsedIntoVideosWithTheirFields() throws Exception {
        JSONArray list = new JSONArray("[{\"a\":1,\"b\":\"one\",\"c\":\"s1\",\"d\":\"http://h/p/1.png\",\"e\":\"http://h/v/1.mp4\","
                + "\"l\":\"u1\",\"p\":3,\"r\":10,\"s\":1,\"t\":0},"
                + "{\"a\":2,\"b\":\"two\",\"e\":\"http://h/v/2.mp4\",\"r\":20}]");

        LinkedList<VideoInfo> videos = VideoParser.parseVideos(list);

        assertEquals(2, videos.size());
        VideoInfo first = videos.get(0);
        assertEquals(1, first.getId());
        assertEquals("one", first.getName());
        assertEquals("s1", first.getDescription());
        assertEquals("http://h/p/1.png", first.getCoverUrl());
        assertEquals("http://h/v/1.mp4", first.getUrl());
        assertEquals("u1", first.getSinger());
        assertEquals(3, first.getPraiseNum());
        assertEquals(10, first.getPlayCount());
        assertEquals(1, first.getCommentCount());
        // A missing key leaves only that field at its default.
        assertEquals("two", videos.get(1).getTitle());
        assertEquals(20, videos.get(1).getPlayCount());
        assertEquals("", videos.get(1).getCoverUrl());
    }
}
