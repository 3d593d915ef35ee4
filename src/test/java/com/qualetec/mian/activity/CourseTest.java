/*
 * Drives the course list, course detail, section, collection and subscription screens against the
 * test backend, and checks both what they show and what the backend store records. Each test logs
 * in or opens a list through the base helpers, waits for the asynchronous loads with waitFor or
 * settle, clicks views, and follows each started intent by reopening its target activity with that
 * same intent. Tests that change the shared course data restore it in a finally block under the
 * store's lock, so later tests see the same data.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.qualetec.R;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CourseTest extends CourseScreensBase {

    private static CourseListActivity list(String type, String id) {
        return open(CourseListActivity.class, new Intent().putExtra("type", type).putExtra("id", id).putExtra("title", "课程"));
    }

    private static AppointmentDetailActivity detail(String id) {
        AppointmentDetailActivity detail = open(AppointmentDetailActivity.class, new Intent().putExtra("id", id));
        // The detail screen counts as loaded only once its section list holds two rows, which the
        // courses opened through this helper have. Reading fields earlier could see the blank
        // layout.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.node_list)).getChildCount() == 2);
        return detail;
    }

    /**
     * Reads a text view's current text by id, so it can be used inside waitFor conditions.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hottestCourseOpensAndIsCollectedAndSubscribed() {
        Member member = login();
        CourseListActivity list = list("0", "");
        // Waiting for at least ten items means the first page has arrived, and position 0 is the
        // first hottest course.
        View first = row((ZRecyclerView) list.findViewById(R.id.recyclerview), 10, 0);
        assertTrue(shown(first), shown(first).contains("聊天不冷场|") && shown(first).contains("19.9盒币"));
        first.performClick();
        Intent next = nextStarted(list);
        assertEquals(AppointmentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent the row started is replayed, so the detail opens with exactly the extras the
        // list put in.
        AppointmentDetailActivity detail = open(AppointmentDetailActivity.class, next);
        waitFor(() -> "聊天不冷场".equals(text(detail, R.id.tv_title)));
        assertEquals("19.9盒币", text(detail, R.id.tv_price));
        assertEquals("周老师 形象顾问", text(detail, R.id.tv_author));
        click(detail, R.id.collect);
        waitFor(() -> "已收藏".equals(text(detail, R.id.collect)));
        click(detail, R.id.subscribe);
        waitFor(() -> "已订阅".equals(text(detail, R.id.subscribe)));
        // Both sets hold only p4, the course behind the first hottest row, so one click on each
        // button records exactly one entry.
        assertEquals(Set.of("p4"), backend().store().collections.get(member.id));
        assertEquals(Set.of("p4"), backend().store().subscriptions.get(member.id));
    }

    @Test
    public void collectingTogglesAndSubscribingTwiceIsRefused() {
        login();
        AppointmentDetailActivity detail = detail("p1");
        click(detail, R.id.collect);
        waitFor(() -> "已收藏".equals(text(detail, R.id.collect)));
        // A second collect click removes the collection again. A second subscribe click is refused
        // with a toast instead of unsubscribing.
        click(detail, R.id.collect);
        waitFor(() -> "收藏".equals(text(detail, R.id.collect)));
        click(detail, R.id.subscribe);
        waitFor(() -> "已订阅".equals(text(detail, R.id.subscribe)));
        click(detail, R.id.subscribe);
        waitFor(() -> "您已订阅该课程".equals(lastToast()));
    }

    @Test
    public void freeSectionsOpenAndPaidOnesStayClosed() {
        login();
        AppointmentDetailActivity free = detail("p1");
        ((LinearLayout) free.findViewById(R.id.node_list)).getChildAt(1).performClick();
        // The free course's second section opens as a news detail with type "2", and its title and
        // body come from the section data.
        Intent next = nextStarted(free);
        assertEquals("2", next.getStringExtra("type"));
        NewsDetailActivity section = open(NewsDetailActivity.class, next);
        waitFor(() -> text(section, R.id.tv_contents).contains("把学到的方法用在下一次约会里"));
        assertEquals("第二节 读懂TA的心实践", text(section, R.id.title));

        AppointmentDetailActivity paid = detail("p2");
        ((LinearLayout) paid.findViewById(R.id.node_list)).getChildAt(0).performClick();
        // A paid course refuses to open its section before purchase: a toast shows and no activity
        // is started.
        assertEquals("请先购买该课程", lastToast());
        assertNull(nextStarted(paid));
        // Opening the paid section directly still leaves the body empty, so the section screen
        // does not reveal it either.
        NewsDetailActivity closed = open(NewsDetailActivity.class, new Intent().putExtra("type", "2").putExtra("id", "p2n1").putExtra("productId", "p2"));
        settle();
        assertEquals("", text(closed, R.id.tv_contents));
    }

    @Test
    public void expertCategoryAndNewestListsPage() {
        ZRecyclerView expert = list("3", "e2").findViewById(R.id.recyclerview);
        assertTrue(shown(row(expert, 4, 0)).contains("穿出好气质"));
        // The expected counts stay at 4 for the expert list and 3 for the category list once each
        // has loaded.
        assertEquals(4, expert.getRecyclerView().getAdapter().getItemCount());

        ZRecyclerView category = list("4", "c3").findViewById(R.id.recyclerview);
        row(category, 3, 0);
        assertEquals(3, category.getRecyclerView().getAdapter().getItemCount());

        // With no expert id, the list settles empty rather than showing all courses.
        ZRecyclerView none = list("3", "").findViewById(R.id.recyclerview);
        settle();
        assertEquals(0, none.getRecyclerView().getAdapter().getItemCount());

        ZRecyclerView newest = list("1", "").findViewById(R.id.recyclerview);
        assertTrue(shown(row(newest, 10, 0)).contains("香水与妆容"));
        // Scrolling to the last of the first ten rows triggers load-more, and the second page
        // brings the count from 10 to 11.
        newest.getRecyclerView().scrollToPosition(9);
        waitFor(() -> newest.getRecyclerView().getAdapter().getItemCount() == 11);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ZRecyclerView newest = list("1", "").findViewById(R.id.recyclerview);
        row(newest, 10, 0);
        // The load-more run inside offline fails with the network toast. The retry after going
        // back online reaches 11 items, which shows the failed request did not advance the page
        // number.
        offline(() -> {
            newest.getRecyclerView().scrollToPosition(9);
            waitFor(() -> "网络连接失败，请稍后重试".equals(lastToast()));
        });
        newest.getRecyclerView().scrollToPosition(9);
        waitFor(() -> newest.getRecyclerView().getAdapter().getItemCount() == 11);
    }

    @Test
    public void aRefreshWithNoCoursesLeftEmptiesTheList() {
        // The list returned is the store's live course array, so clearing it empties the backend.
        // The copy taken first is put back in finally.
        List<JsonElement> courses = backend().store().data.array("courses").asList();
        List<JsonElement> saved = new ArrayList<>(courses);
        try {
            ZRecyclerView expert = list("3", "e2").findViewById(R.id.recyclerview);
            row(expert, 4, 0);
            synchronized (backend().store()) {
                courses.clear();
            }
            // A pull refresh that returns no courses must clear the rows already shown instead of
            // keeping the old four.
            expert.refreshWithPull();
            waitFor(() -> expert.getRecyclerView().getAdapter().getItemCount() == 0);
        } finally {
            synchronized (backend().store()) {
                courses.addAll(saved);
            }
        }
    }

    @Test
    public void myCollectionsListTheCollectedCourses() {
        Member member = login();
        MyCollectionsListActivity empty = open(MyCollectionsListActivity.class);
        // With nothing collected, the list shows its empty-state row.
        waitFor(() -> shown(empty.findViewById(R.id.recyclerview)).contains("暂无内容"));

        synchronized (backend().store()) {
            // The collection is written straight into the store under its lock, and the screen is
            // reopened so that it loads the new set.
            backend().store().collections.put(member.id, new java.util.HashSet<>(Set.of("p3")));
        }
        MyCollectionsListActivity mine = open(MyCollectionsListActivity.class);
        View first = row((ZRecyclerView) mine.findViewById(R.id.recyclerview), 1, 0);
        // The row shows the course's title, its free price and its section count.
        assertTrue(shown(first), shown(first).contains("穿出好气质|") && shown(first).contains("免费") && shown(first).contains("2节课"));
        first.performClick();
        assertEquals("p3", nextStarted(mine).getStringExtra("id"));
    }

    @Test
    public void subscriptionTabsPointToTheHottestCourses() {
        login();
        CourseSubscriptionActivity subscriptions = open(CourseSubscriptionActivity.class);
        TabLayout tabs = subscriptions.findViewById(R.id.tab_layout);
        assertEquals("图文", tabs.getTabAt(0).getText());
        assertEquals("音频", tabs.getTabAt(1).getText());
        ZRecyclerView books = subscriptions.findViewById(R.id.book_recyclerview);
        waitFor(() -> shown(books).contains("您还没有订阅该类课程"));
        // The empty-state hint is the list's last child. Clicking it opens the hottest course
        // list, with type "0" and the matching title.
        View hint = books.getChildAt(books.getChildCount() - 1);
        hint.performClick();
        Intent next = nextStarted(subscriptions);
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertEquals("最热", next.getStringExtra("title"));
    }
}
