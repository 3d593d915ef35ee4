/*
 * Searching by type. Course results open the appointment detail with the course id, and consult
 * results open the consult detail with the message id. A later query that finds nothing empties a
 * list that held results. An empty query only shows a toast, and a query with no matches lists
 * nothing.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.view.View;

import com.qualetec.R;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends CourseScreensBase {

    /**
     * Opens the search screen with the Type extra, types the query and presses the toolbar button,
     * the same steps a user takes.
     */
    private static SearchActivity search(String type, String text) {
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("Type", type));
        type(search, R.id.et_search, text);
        click(search, R.id.toolbar_right_btn);
        return search;
    }

    @Test
    public void coursesAndConsultTopicsAreFound() {
        SearchActivity courses = search("Course", "穿搭");
        ZRecyclerView found = courses.findViewById(R.id.search_list);
        View first = row(found, 2, 0);
        // shown joins the row's texts with '|', so "免费|" checks for a whole text, not a prefix of
        // a longer one.
        assertTrue(shown(first), shown(first).contains("穿出好气质|") && shown(first).contains("免费|"));
        assertTrue(shown(row(found, 2, 1)).contains("男士穿搭入门|"));
        first.performClick();
        Intent course = nextStarted(courses);
        assertEquals(AppointmentDetailActivity.class.getName(), course.getComponent().getClassName());
        // "p3" and "t1" are the ids the backend holds for these entries, and the detail screens
        // receive them as extras.
        assertEquals("p3", course.getStringExtra("id"));

        SearchActivity topics = search("Consult", "异地");
        View topic = row((ZRecyclerView) topics.findViewById(R.id.search_list), 2, 1);
        assertTrue(shown(topic), shown(topic).contains("异地两年，怎么保持新鲜感？|"));
        topic.performClick();
        Intent detail = nextStarted(topics);
        assertEquals(ConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t1", detail.getStringExtra("messageId"));
    }

    @Test
    public void aSearchThatFindsNothingClearsTheEarlierResults() {
        // For each type, results appear first. Then a query with no matches has to bring the item
        // count to 0, which proves old results are cleared and not kept.
        for (String[] step : new String[][]{{"Course", "穿搭"}, {"Consult", "异地"}}) {
            SearchActivity search = search(step[0], step[1]);
            ZRecyclerView found = search.findViewById(R.id.search_list);
            row(found, 2, 0);
            type(search, R.id.et_search, "没有这样的内容");
            click(search, R.id.toolbar_right_btn);
            waitFor(() -> found.getRecyclerView().getAdapter().getItemCount() == 0);
        }
    }

    @Test
    public void emptySearchToastsAndNothingFoundListsNothing() {
        // An empty query gives the toast. A query with no matches, here on the "HomePage" type,
        // still finishes with 0 items.
        search("Consult", "");
        assertEquals("请输入搜索内容", lastToast());
        SearchActivity none = search("HomePage", "不存在的课程");
        settle();
        assertEquals(0, ((ZRecyclerView) none.findViewById(R.id.search_list)).getRecyclerView().getAdapter().getItemCount());
    }
}
