/*
 * Checks two pieces against libpag classes: PagViewListenerAdapter, which passes PAGView listener
 * events on to a PagAnimationCallback, and PagMetaApplier, which writes text and image info into
 * layers chosen by their kind. Calls are recorded in a list, and layer state is read back after
 * each apply.
 */
package pag.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGImageLayer;
import org.libpag.PAGLayer;
import org.libpag.PAGTextLayer;
import org.libpag.PAGView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagEditorTest {

    @Test
    public void playedViewForwardsStartAndFinishedEndOnly() {
        List<String> calls = new ArrayList<>();
        PagAnimationCallback callback = new PagAnimationCallback() {
            @Override
            public void onStart(PAGView pagView) {
                calls.add("start");
            }

            @Override
            public void onEnd(PAGView pagView) {
                calls.add("end");
            }

            @Override
            public void onRepeat() {
                calls.add("repeat");
            }
        };
        PAGView view = new PAGView(RuntimeEnvironment.getApplication());
        PagViewListenerAdapter adapter = new PagViewListenerAdapter(callback);
        view.addListener(adapter);
        // Under Robolectric, play() leads to a start and an end in that order, with no repeat.
        view.play();
        assertEquals(List.of("start", "end"), calls);

        // An end short of full progress is not a finished animation.
        view.setProgress(0.5);
        // The adapter is called directly with progress at 0.5, and no call is added.
        adapter.onAnimationEnd(view);
        assertEquals(2, calls.size());
    }

    @Test
    public void textAndImageInfoReachOnlyLayersOfTheirKind() {
        PagMetaApplier applier = new PagMetaApplier();
        PAGTextLayer text = new PAGTextLayer("title");
        PAGImageLayer image = new PAGImageLayer("title");
        // Both layers share the name "title", so the result shows the applier chooses a layer by
        // its kind and not by its name.
        PAGLayer[] layers = {text, image};

        applier.applyText(layers, new PagMetaInfo.TextMetaInfo("听书", null, false));
        assertEquals("听书", text.text());
        // The text layer takes the text, and the false flag hides it; the image layer keeps its
        // visibility.
        assertFalse(text.visible());
        assertTrue(image.visible());

        // A missing image file still replaces the layer's image, with none.
        applier.applyImage(layers, new PagMetaInfo.ImgMetaInfo("/no/such/file.png", false));
        assertNull(image.image());
        // The image layer is hidden by the false flag, and the text layer keeps the earlier text.
        assertFalse(image.visible());
        assertEquals("听书", text.text());
    }
}
