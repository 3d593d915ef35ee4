package com.qualetec.mian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetec.AppTest;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps shared by the course, consult and news screens' tests.
 */
public abstract class CourseScreensBase extends AppTest {

    /** A member made in the store and logged in as the login screen does. */
    protected static Member login() {
        Member member = new Member();
        // The new id, the fields built from it and the add all run under the store's lock, so code
        // that holds the same lock never sees a half-made member.
        synchronized (backend().store()) {
            member.id = backend().store().newId();
            member.nickname = "会员" + member.id;
            member.token = "t" + member.id;
            member.mobile = newPhone();
            backend().store().members.add(member);
        }
        // The session is written only after the member is in the store, so any request sent with
        // these values can find it.
        UserInfoUtil.setUserId(member.id);
        UserInfoUtil.setToken(member.token);
        UserInfoUtil.setUserName(member.nickname);
        return member;
    }

    /** A consult topic asked by the member, as the data file's topics are kept. */
    protected static String ask(Member member, String huaId, String title) {
        Map<String, Object> topic = new LinkedHashMap<>();
        synchronized (backend().store()) {
            topic.put("id", backend().store().newId());
            topic.put("huaId", huaId);
            topic.put("title", title);
            topic.put("information", "");
            topic.put("memberId", member.id);
            topic.put("memberName", member.nickname);
            topic.put("headimgurl", "");
            topic.put("createTime", "2024-05-01 10:00:00");
            topic.put("img", List.of());
            backend().store().talkMessages.add(topic);
        }
        return (String) topic.get("id");
    }

    /** The texts of the visible text views under the view, joined by "|". */
    protected static String shown(View view) {
        // A hidden view adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with "|", so a caller can match "title|" to pin a whole text rather
            // than a prefix.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Waits until the list holds n rows (after its headers) and returns the row view at i. */
    protected static View row(RecyclerView list, int n, int i) {
        // Waits for the row's holder as well as the count, because the adapter can hold n items
        // before the row at i is laid out. ">=" lets extra rows through.
        waitFor(() -> list.getAdapter().getItemCount() >= n && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static View row(ZRecyclerView list, int n, int i) {
        return row(list.getRecyclerView(), n, i);
    }
}
