/*
 * Opens the first course of the main list and taps the share button on its detail page. The test
 * checks that the chooser's wrapped EXTRA_INTENT text is a prefix, then the course title, then the
 * share address built from the course ID. It then calls share directly with a null or literal
 * "null" address, and expects the invalid-address toast with no activity started.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gensee.StandInTest;
import com.gensee.app.HEPApp;
import com.gensee.entity.Course;
import com.gensee.personalinfo.PersonalInfoTest;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a course from its detail page through the share stand-in. */
public class ShareTest extends StandInTest {

    @Test
    public void shareSendsTitleAndAddressOrSaysTheAddressIsInvalid() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = PersonalInfoTest.signIn("student01@hep.example", "123456");
        ListView lv = main.findViewById(R.id.base_lv);
        waitFor("course list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        ListAdapter a = lv.getAdapter();
        // Item 0 may be some other row, in which case row 1 is used. The wait above ensures the
        // list has more than two items.
        int row = a.getItem(0) instanceof Course ? 0 : 1;
        Course course = (Course) a.getItem(row);
        a.getView(row, null, lv).findViewById(R.id.course_item_ly).performClick();
        CourseDetailActivity detail = next(main, CourseDetailActivity.class);
        // Clears earlier started activities, so the next one read is the one the share button
        // starts.
        shadowOf(app).clearNextStartedActivities();
        detail.findViewById(R.id.imgRight).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("高教学习:" + course.getTitle() + " http://media.service.example/share/" + course.getId(),
                sent.getStringExtra(Intent.EXTRA_TEXT));

        for (String url : new String[] {null, "null"}) {
            course.setShareWebURL(url);
            HEPApp.getIns().share(course);
            assertEquals(app.getString(R.string.shared_fail_invalid_addr), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
