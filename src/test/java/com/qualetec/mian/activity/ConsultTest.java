package com.qualetec.mian.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tests the consult screens against the backend. It reads and replies to a topic, refuses empty
 * and logged-out replies, and lists topics on the course screen's consult tab, under a category
 * topic, and among the member's own questions. Topics come from ask and members from login in the
 * base classes. Replies are read back from the store's talkReplies while holding the store's lock,
 * as AppTest does when it touches the store. The detail screen counts as loaded once its reply
 * count text is filled.
 */
public class ConsultTest extends CourseScreensBase {

    private static ConsultDetailActivity topic(String id) {
        ConsultDetailActivity detail = open(ConsultDetailActivity.class, new Intent().putExtra("messageId", id));
        // The count text stays empty until the topic has loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_count)).getText().length() > 0);
        return detail;
    }

    private static Map<String, Object> lastReply() {
        synchronized (backend().store()) {
            return backend().store().talkReplies.get(backend().store().talkReplies.size() - 1);
        }
    }

    @Test
    public void topicIsReadAndRepliedTo() {
        Member member = login();
        // The topic is asked by the member from a second login() call. UserInfoUtil is set back to
        // the first member afterward, so the replies come from that first member.
        String id = ask(login(), "h3", "周末约会去哪里好？");
        ConsultDetailActivity detail = topic(id);
        assertEquals("周末约会去哪里好？", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("评论(0)", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
        UserInfoUtil.setUserId(member.id);
        UserInfoUtil.setUserName(member.nickname);
        type(detail, R.id.send, "去看展览吧");
        click(detail, R.id.commit_reply);
        waitFor(() -> "评论(1)".equals(((TextView) detail.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("成功", lastToast());
        // After a successful reply, the input box is cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.send)).getText().toString());
        ZRecyclerView replies = detail.findViewById(R.id.recyclerView);
        View reply = row(replies, 2, 1);
        assertTrue(shown(reply), shown(reply).contains(member.nickname + "|") && shown(reply).contains("去看展览吧|"));
        assertEquals("去看展览吧", lastReply().get("message"));

        // 回复某条评论：带上被回复人
        reply.findViewById(R.id.tv_reply).performClick();
        // The reply target is shown as @ plus the first three characters of the nickname and two
        // dots; substring(0, 3) needs a nickname of at least three characters.
        assertEquals("@" + member.nickname.substring(0, 3) + "..", ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
        type(detail, R.id.send, "好主意");
        click(detail, R.id.commit_reply);
        waitFor(() -> "评论(2)".equals(((TextView) detail.findViewById(R.id.tv_count)).getText().toString()));
        // A reply to a comment carries that comment's author as pid. Its message is the quoted
        // comment text, a newline, and then the new text.
        assertEquals(member.id, lastReply().get("pid"));
        assertEquals("去看展览吧\n好主意", lastReply().get("message"));
        assertEquals(View.GONE, detail.findViewById(R.id.user_view).getVisibility());

        // 点回复里的“@某人”：回复该条
        replies.getRecyclerView().scrollToPosition(2);
        TextView info = row(replies, 3, 2).findViewById(R.id.tv_info);
        ((Spanned) info.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(info);
        type(detail, R.id.send, "再补充");
        click(detail, R.id.commit_reply);
        waitFor(() -> "评论(3)".equals(((TextView) detail.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("去看展览吧\n好主意\n再补充", lastReply().get("message"));
    }

    @Test
    public void emptyReplyToastsAndLoggedOutReplyIsRefused() {
        // With no user id saved, a non-empty reply leads to the login toast and the count stays at
        // zero.
        UserInfoUtil.removeUserId();
        ConsultDetailActivity detail = topic("t1");
        click(detail, R.id.commit_reply);
        // An empty reply is refused at once, with no wait, before any request is sent.
        assertEquals("请输入评论内容", lastToast());
        type(detail, R.id.send, "我也想知道");
        click(detail, R.id.commit_reply);
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals("评论(0)", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void consultTabOfTheCourseScreenListsTheTopics() {
        String id = ask(login(), "h2", "见家长带什么礼物？");
        // Page 1 opens the consult tab, which lists the newly asked topic.
        CourseConsultActivity host = open(CourseConsultActivity.class, new Intent().putExtra("Page", 1));
        View first = row((ZRecyclerView) host.findViewById(R.id.forum_recyclerView), 2, 1);
        assertTrue(shown(first), shown(first).contains("见家长带什么礼物？|"));
        first.performClick();
        assertEquals(id, nextStarted(host).getStringExtra("messageId"));
    }

    @Test
    public void topicsOfACategoryTopicOpen() {
        ConsultListByIDActivity list = open(ConsultListByIDActivity.class, new Intent().putExtra("Title", "异地恋").putExtra("ID", "h1"));
        assertEquals("异地恋", ((TextView) list.findViewById(R.id.consult_title)).getText().toString());
        ZRecyclerView topics = list.findViewById(R.id.recyclerView);
        View first = row(topics, 2, 0);
        // Category h1 lists two topics, with t2 in the first row and no replies yet.
        assertTrue(shown(first), shown(first).contains("异地恋要不要公开？|") && shown(first).contains("0人回复"));
        assertTrue(shown(row(topics, 2, 1)).contains("异地两年，怎么保持新鲜感？|"));
        first.performClick();
        assertEquals("t2", nextStarted(list).getStringExtra("messageId"));
    }

    @Test
    public void aTopicWithoutTitleShowsNoEarlierTitle() {
        // A fresh category id means the list holds only this test's topic.
        String huaId = "h" + backend().store().newId();
        String id = ask(login(), huaId, "旧的标题");
        ConsultListByIDActivity list = open(ConsultListByIDActivity.class, new Intent().putExtra("Title", "其他").putExtra("ID", huaId));
        ZRecyclerView topics = list.findViewById(R.id.recyclerView);
        assertTrue(shown(row(topics, 1, 0)).contains("旧的标题|"));
        synchronized (backend().store()) {
            // Blanks the stored title while holding the store's lock.
            backend().store().talkMessages.stream().filter(t -> id.equals(t.get("id"))).findFirst().get().put("title", "");
        }
        topics.refreshWithPull();
        // After the pull refresh, the row must not keep the earlier title.
        waitFor(() -> !shown(row(topics, 1, 0)).contains("旧的标题"));
    }

    @Test
    public void myQuestionsListMineAndQuickAskOpensPublishing() {
        Member member = login();
        MyAskQuestionActivity empty = open(MyAskQuestionActivity.class);
        // With no questions, the list shows its empty text once it has loaded.
        waitFor(() -> shown(empty.findViewById(R.id.recyclerView)).contains("暂无内容"));

        String id = ask(member, "h2", "分手三个月还能挽回吗？");
        MyAskQuestionActivity mine = open(MyAskQuestionActivity.class);
        View first = row((ZRecyclerView) mine.findViewById(R.id.recyclerView), 1, 0);
        assertTrue(shown(first), shown(first).contains("分手三个月还能挽回吗？|") && shown(first).contains("0个回复"));
        first.performClick();
        assertEquals(id, nextStarted(mine).getStringExtra("messageId"));
        // The toolbar's right button opens PublishDiaryActivity.
        click(mine, R.id.toolbar_right_btn);
        assertEquals(PublishDiaryActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
    }
}
