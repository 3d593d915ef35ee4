/*
 * Part of the backend stand-in: the state, kept in memory. Routes run one at a time on it.
 */
package com.qualetec.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public final Data data;
    public final List<Member> members = new ArrayList<>();
    /** SMS codes issued, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded objects (photos), by URL. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** Notifications for the message list, newest last. */
    public final List<Map<String, String>> notifications = new ArrayList<>();
    // Courses and consult (CourseRoutes, ConsultRoutes): course ids each member collected or
    // subscribed, the consult topics (seeded from the data file, newest last) and their replies.
    public final Map<String, Set<String>> collections = new HashMap<>();
    public final Map<String, Set<String>> subscriptions = new HashMap<>();
    public final List<Map<String, Object>> talkMessages = new ArrayList<>();
    public final List<Map<String, Object>> talkReplies = new ArrayList<>();
    // Diaries (DiaryRoutes), newest last.
    public final List<Diary> diaries = new ArrayList<>();
    // Appointments (AppointmentRoutes), newest last.
    public final List<Engagement> engagements = new ArrayList<>();
    private int nextId = 1000;

    // Follows (JellyRoutes): by member id, the ids of the members followed, in the order followed.
    public final Map<String, Set<String>> follows = new HashMap<>();

    public Set<String> followed(String memberId) {
        return follows.computeIfAbsent(memberId, k -> new LinkedHashSet<>());
    }

    Store(Data data) {
        this.data = data;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Member memberById(String id) {
        for (Member member : members) {
            if (member.id.equals(id)) {
                return member;
            }
        }
        return null;
    }

    public Member memberByMobile(String mobile) {
        for (Member member : members) {
            if (mobile.equals(member.mobile)) {
                return member;
            }
        }
        return null;
    }

    /** The member the request names, or a refusal. */
    public Member member(String id) throws BackendServer.Refusal {
        Member member = memberById(id);
        if (member == null) {
            throw new BackendServer.Refusal("用户不存在");
        }
        return member;
    }

    /** The SMS code last issued to this phone, for tests and the console. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Writes a notification to a member's message list. */
    public void notify(String memberId, String content) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("id", newId());
        message.put("memberId", memberId);
        message.put("content", content);
        message.put("createTime", now());
        notifications.add(message);
    }
}
