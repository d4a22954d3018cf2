package com.obmebex.lms.enpirate.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.obmebex.lib.gdx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: before the user has agreed, the start shows the user agreement instead of the game. */
@RunWith(RobolectricTestRunner.class)
public class LmsEnpirateActivityTest {

    @Test
    public void firstStartShowsTheUserAgreement() {
        LmsEnpirateActivity activity = Robolectric.buildActivity(LmsEnpirateActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame("the agreement is the content, not the game", activity.findViewById(R.id.root), content.getChildAt(0));
        for (int id : new int[] {R.id.frame, R.id.term, R.id.privacy, R.id.disagree, R.id.agree}) {
            View view = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        }
    }
}
