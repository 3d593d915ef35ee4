package com.qualetec.mian.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualetec.R;
import com.qualetec.mian.fragment.ClassificationConsultFragment;
import com.qualetec.mian.fragment.ClassificationCourseFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drives the two category pages of ClassificationActivity against backend data. Course categories
 * appear on the first fragment, and consult categories appear when the intent asks for page 1.
 * Each test reads a page's left category list and right content list and compares row texts
 * through shown. It then clicks a category so the right side reloads, clicks an entry, and checks
 * which activity started and with which extras. row with three arguments and shown come from
 * CourseScreensBase.
 */
public class ClassificationTest extends CourseScreensBase {

    @Test
    public void courseCategoriesShowTheirCourses() {
        ClassificationActivity classes = open(ClassificationActivity.class);
        // With no Page extra, the first fragment is the course page, as the next line asserts.
        View page = classes.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(classes.getSupportFragmentManager().getFragments().get(0) instanceof ClassificationCourseFragment);
        RecyclerView left = page.findViewById(R.id.left_list);
        RecyclerView right = page.findViewById(R.id.right_list);
        assertEquals("恋爱心理(4)|", shown(row(left, 3, 0)));
        assertTrue(shown(row(right, 4, 0)).contains("读懂TA的心|免费|"));
        row(left, 3, 2).performClick();
        // The adapter count changes before the new rows are laid out, so the wait also requires a
        // bound holder at position 2.
        waitFor(() -> right.getAdapter().getItemCount() == 3 && right.findViewHolderForAdapterPosition(2) != null);
        View last = row(right, 3, 2);
        assertTrue(shown(last), shown(last).contains("香水与妆容|29.9盒币|"));
        last.performClick();
        Intent next = nextStarted(classes);
        // A course entry opens AppointmentDetailActivity, with the course id in the "id" extra.
        assertEquals(AppointmentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p11", next.getStringExtra("id"));
    }

    @Test
    public void consultCategoriesOpenOnPageOneAndListTopics() {
        ClassificationActivity classes = open(ClassificationActivity.class, new Intent().putExtra("Page", 1));
        // With Page 1, both fragments get attached. The test waits for both and then picks the
        // consult page by type instead of by position.
        waitFor(() -> classes.getSupportFragmentManager().getFragments().size() == 2);
        View page = classes.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClassificationConsultFragment).findFirst().get().getView();
        RecyclerView left = page.findViewById(R.id.left_list);
        RecyclerView right = page.findViewById(R.id.right_list);
        assertEquals("恋爱心理(2)|", shown(row(left, 3, 0)));
        row(right, 2, 0);
        row(left, 3, 2).performClick();
        // The third consult category has no topics, so the empty view appears and the right list
        // is hidden.
        waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, right.getVisibility());
        row(left, 3, 1).performClick();
        View topic = row(right, 1, 0);
        // The second category holds a single topic; its row shows the topic's title and subtitle.
        assertEquals("第一次约会|去哪里、聊什么|", shown(topic));
        topic.performClick();
        Intent next = nextStarted(classes);
        assertEquals(ConsultListByIDActivity.class.getName(), next.getComponent().getClassName());
        // A topic opens ConsultListByIDActivity with its id in "ID" and its name in "Title".
        assertEquals("h3", next.getStringExtra("ID"));
        assertEquals("第一次约会", next.getStringExtra("Title"));
    }
}
