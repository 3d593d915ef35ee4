/*
 * Builds members, diaries and comments straight into the backend store and sets the session as the
 * login screen would, so the detail and list screens can be tested without signing up or posting.
 * It also reads diary screens: it counts list rows without the end row, lays out a row to fetch
 * it, joins the comment lines, and taps a comment's clickable text. All members and diaries share
 * one city and fixed positions, so the distances shown come out the same in every test.
 */
package com.qualetec.mian.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.UUID;

import static org.junit.Assert.assertNotNull;

/** Members and diaries put straight into the backend's state, and reading the diary rows. */
public abstract class DiaryTestBase extends AppTest {

    /**
     * Each member gets a fresh store id, a new phone number and a random token. Each is placed at
     * the same fixed position that the login helper sets for the viewer.
     */
    protected static Member member(String sex, String nickname) {
        Member member = new Member();
        member.id = backend().store().newId();
        member.sex = sex;
        member.nickname = nickname;
        member.mobile = newPhone();
        member.token = UUID.randomUUID().toString();
        member.longitude = "116.40";
        member.latitude = "39.90";
        member.locationCity = "北京";
        backend().store().members.add(member);
        return member;
    }

    /** As the login screen keeps the session. */
    protected static void login(Member member) {
        UserInfoUtil.setUserId(member.id);
        UserInfoUtil.setToken(member.token);
        UserInfoUtil.setGender(member.sex);
        UserInfoUtil.setUserName(member.nickname);
        // The session is marked as verified and placed at the same position as every member made
        // here.
        UserInfoUtil.setAuthenticationStatus("2");
        UserInfoUtil.setUserLongitude("116.40");
        UserInfoUtil.setUserLatitude("39.90");
        UserInfoUtil.setUserCity("北京");
    }

    protected static Diary diary(Member author, String content, String imgType, int images) {
        Diary diary = new Diary();
        diary.id = backend().store().newId();
        diary.memberId = author.id;
        diary.content = content;
        diary.imgType = imgType;
        // Only diaries of image type "3" carry a price, 5; all the others are free.
        diary.money = "3".equals(imgType) ? "5" : "0";
        diary.longitude = "116.50";
        diary.latitude = "39.90";
        diary.locationCity = "北京";
        diary.createTime = System.currentTimeMillis();
        // Each image gets its own store id, which also names its picture path.
        for (int i = 0; i < images; i++) {
            Diary.Img img = new Diary.Img();
            img.id = backend().store().newId();
            img.img = "http://cjhz-app.oss-cn-beijing.aliyuncs.com/image/" + img.id + ".jpg";
            diary.imgs.add(img);
        }
        backend().store().diaries.add(diary);
        return diary;
    }

    /**
     * A comment with an empty pid is top-level; otherwise pid is the id of the comment it answers.
     */
    protected static Diary.Comment comment(Diary diary, Member writer, String pid, String content) {
        Diary.Comment comment = new Diary.Comment();
        comment.id = backend().store().newId();
        comment.memberId = writer.id;
        comment.pid = pid;
        comment.content = content;
        diary.comments.add(comment);
        return comment;
    }

    /** The diary rows shown (without the "没有更多了" row). */
    protected static int rows(ZRecyclerView list) {
        RecyclerView.Adapter<?> rows = list.getRecyclerView().getAdapter();
        int count = rows.getItemCount();
        // A last item of view type Integer.MIN_VALUE is the end row and is not counted. With 3
        // items ending in it the result is 2, and an empty list gives 0.
        return count > 0 && rows.getItemViewType(count - 1) == Integer.MIN_VALUE ? count - 1 : count;
    }

    /** Row i of the list, laid out. */
    protected static View row(ZRecyclerView list, int i) {
        // The list is measured 480 wide and up to 20000 tall, then laid out, so rows beyond the
        // screen get bound. findViewByPosition returns null for any row that was not laid out.
        list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.getRecyclerView().layout(0, 0, 480, 20000);
        View row = list.getRecyclerView().getLayoutManager().findViewByPosition(i);
        assertNotNull("no row " + i, row);
        return row;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the comment lines under a diary. */
    protected static String comments(View parent) {
        LinearLayout layout = parent.findViewById(R.id.comment_layout);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each comment line is a TextView, and its text is followed by "|", so two lines read
            // "a|b|".
            texts.append(((TextView) layout.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    /** Taps the last clickable part (the comment text) of comment line i. */
    protected static void tapComment(View parent, int i) {
        TextView line = (TextView) ((LinearLayout) parent.findViewById(R.id.comment_layout)).getChildAt(i);
        // The last ClickableSpan on the line is taken as the comment text. A line with no spans
        // fails at the indexing.
        ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(line);
    }
}
