/*
 * Tests that KKUserInfoCardView takes its button text from the kkCellButtonText attribute and
 * leaves the description empty when no attribute gives one. It also shows a nickname set in code
 * and uses the kk_dimen_cell_2_portrait_min_height dimension as its minimum height.
 */
package kk.design.cell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.tingshu.lite.R;

@RunWith(RobolectricTestRunner.class)
public class KKUserInfoCardViewTest {

    @Test
    public void attributesFillTheButtonAndLeaveAMissingDescriptionAsInflated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kkCellButtonText, "关注")
                .build();
        KKUserInfoCardView card = new KKUserInfoCardView(activity, attrs);
        card.setNickname("听友");

        assertEquals("关注", card.actionButton.getText().toString());
        // No description attribute was given, so the view keeps the empty text it was built with.
        assertEquals("", card.descriptionView.getText().toString());
        assertEquals("听友", card.getNicknameView().getText().toString());
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.kk_dimen_cell_2_portrait_min_height),
                card.getMinHeight());
    }
}
