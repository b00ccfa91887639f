package cn.zenrevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.core.mod.manager.UserManager;
import app.core.sing.utils.RequestCodes;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.mine.fragment.user.UserPhotoBrowseFragment;
import cn.zenrevik.ui.mine.fragment.user.UserPhotosFragment;
import cn.zenrevik.ui.settings.CropImageActivity;
import cn.zenrevik.ui.userinfo.LocalAccountServer;

/** The user's album and its photo browser on the main screen's page stack, talking to the account server of the setting. */
@RunWith(RobolectricTestRunner.class)
public class UserPhotosPagesTest {
    /**
     * A local server that records each request's query string in queries and replies from answers;
     * it is stopped after each test.
     */
    private LocalAccountServer server;
    private List<String> queries;
    private Map<String, String> answers;

    @Before
    public void setUp() throws Exception {
        // Each test fills answers with the replies it needs before triggering the matching
        // request.
        server = new LocalAccountServer("{}");
        queries = server.queries;
        answers = server.answers;
        // Refreshes the cached network state from the test application before any page makes a
        // request.
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        // A set-up MainActivity gives FragmentNavigator its host for the fragments shown below.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper and polls up to 100 times, 50 ms apart, until at least the given
     * number of requests has been recorded. It then waits 300 ms and idles once more, so the reply
     * handled off the main thread can post its result. If the count is never reached it returns
     * anyway, and the later asserts fail instead.
     */
    private void await(int requests) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (queries.size() >= requests) {
                Thread.sleep(300);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void ownAlbumListsThePhotosAndTheBrowserMakesOneTheHeadPicture() throws Exception {
        // Two photos with ids 1 and 2, where 2 is the head picture; the browser then opens on
        // photo 1, which is not the head.
        answers.put("userPhotos", "{\"headerId\":2,\"photos\":[{\"id\":1,\"url\":\"http://localhost/1.jpg\"},"
                + "{\"id\":2,\"url\":\"http://localhost/2.jpg\"}]}");
        answers.put("setHeadPic", "{\"result\":\"succ\",\"img\":\"http://localhost/1.jpg\"}");
        UserInfo me = UserManager.getUserInfoMgr().getUserInfo();
        // Uid 7 with a login status set makes this the user's own album, so the query carries
        // uid=7 and loginUid=7.
        me.setUid(7);
        me.setLoginStatus(UserInfo.MODE_ONE);
        FragmentNavigator.getInstance().showFragment(UserPhotosFragment.getInstance(me));
        await(1);
        assertTrue(queries.get(0).startsWith("f=userPhotos&uid=7&loginUid=7"));
        UserPhotosFragment album = (UserPhotosFragment) FragmentNavigator.getInstance().getTopFragment();
        GridView grid = album.getView().findViewById(R.id.user_info_photos_ptrgv);
        // two photos and the cell that adds one
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking cell 0 opens the browser at the first photo, shown as "1" of "/2".
        grid.performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        UserPhotoBrowseFragment browser = (UserPhotoBrowseFragment) FragmentNavigator.getInstance().getTopFragment();
        // the browser loads on a thread of its own, then shows its content on the main thread
        for (int i = 0; i < 600 && (browser.getView() == null
                || browser.getView().findViewById(R.id.user_photo_cur) == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View page = browser.getView();
        assertEquals("1", ((TextView) page.findViewById(R.id.user_photo_cur)).getText().toString());
        assertEquals("/2", ((TextView) page.findViewById(R.id.user_photo_sum)).getText().toString());
        // The set-header button shows because photo 1 is not the current head picture, 2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_photo_set_header).getVisibility());

        // After the setHeadPic reply the browser marks photo 1 as the head and hides its button,
        // and the album's headerId becomes 1.
        page.findViewById(R.id.user_photo_set_header).performClick();
        await(2);
        assertTrue(queries.get(1).startsWith("f=setHeadPic"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_photo_cur_header).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_photo_set_header).getVisibility());
        assertEquals(1L, album.headerId);
    }

    /**
     * The album's camera picture goes to the crop page (the album's own crop request), whose cropped
     * file comes back to the album, which uploads it and shows it first.
     */
    @Test
    public void aCameraPictureIsCroppedAndUploadedToTheAlbum() throws Exception {
        // One existing photo; the upload reply adds photo 3.
        answers.put("userPhotos", "{\"headerId\":1,\"photos\":[{\"id\":1,\"url\":\"http://localhost/1.jpg\"}]}");
        answers.put("uploadPhoto", "{\"result\":\"succ\",\"id\":3,\"img\":\"http://localhost/3.jpg\"}");
        UserInfo me = UserManager.getUserInfoMgr().getUserInfo();
        me.setUid(7);
        me.setLoginStatus(UserInfo.MODE_ONE);
        FragmentNavigator.getInstance().showFragment(UserPhotosFragment.getInstance(me));
        await(1);
        UserPhotosFragment album = (UserPhotosFragment) FragmentNavigator.getInstance().getTopFragment();
        // A real 200×100 PNG in the cache directory gives the crop page a picture it can decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", picture);

        // Feeds the album a camera result directly; it answers by starting the crop page for a
        // result, which the shadow activity records.
        album.onActivityResult(RequestCodes.REQUEST_CAMERA, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity host = Shadows.shadowOf(album.getActivity());
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Runs the crop page with the album's own intent, so its output goes where the album
        // expects.
        Activity page = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        page.findViewById(R.id.cropimg_okbtn).performClick();
        // Saving the crop finishes off the main thread; polling up to 3000 times, 10 ms apart,
        // waits for the page to finish.
        for (int i = 0; i < 3000 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // Hands the crop result to the host activity, which passes it on to the album, and the
        // album then uploads the file.
        host.receiveResult(crop, Activity.RESULT_OK, Shadows.shadowOf(page).getResultIntent());
        await(2);

        assertTrue(queries.get(1).startsWith("f=uploadPhoto&uid=7"));
        GridView grid = album.getView().findViewById(R.id.user_info_photos_ptrgv);
        // the uploaded photo, the one before and the cell that adds one
        assertEquals(3, grid.getAdapter().getCount());
    }
}
