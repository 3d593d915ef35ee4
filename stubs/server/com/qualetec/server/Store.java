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

    // Payment, VIP and wallet (PayRoutes): every change of a member's balance (commision) with
    // its reason, newest last; withdrawals to Alipay; orders paid from outside; what members
    // bought (type 2 a diary's paid photos, 3 a red packet, 4 contact details, 5 a chat, with the
    // id bought); members' coupons, by member id (nothing in the app creates them).
    public final List<Map<String, Object>> balanceLog = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, String>> purchases = new ArrayList<>();
    public final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();

    /** Whether the member bought the thing of this type and id (see purchases). */
    public boolean bought(String memberId, String type, String id) {
        for (Map<String, String> purchase : purchases) {
            if (purchase.get("memberId").equals(memberId) && purchase.get("type").equals(type) && purchase.get("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    // Profiles (ProfileRoutes): by "day viewer kind", what a member viewed that day against the
    // daily numbers of the data file; the complaints members sent, oldest first.
    public final Map<String, Set<String>> dailyViews = new HashMap<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();

    // Authentication (AccountRoutes): the photos of each member's identity authentication and
    // career verification, by member id, as the operator sees them when reviewing.
    public final Map<String, String> identityPhotos = new HashMap<>();
    public final Map<String, String> careerPhotos = new HashMap<>();

    /**
     * The operator's review, by hand (no automatic rule; the operator's side, e.g. a test, calls it):
     * identity authentication passes ("2"; a woman gets her invitation code) or is refused ("3");
     * with career true, the career verification passes (examine "1") or is rejected ("2").
     */
    public synchronized void review(String memberId, boolean career, boolean passed) {
        Member member = memberById(memberId);
        if (career) {
            member.examine = passed ? "1" : "2";
        } else {
            member.authenticationStatus = passed ? "2" : "3";
            if (passed && "2".equals(member.sex)) {
                MemberRoutes.giveInvitationCode(this, member);
            }
        }
    }

    Store(Data data) {
        this.data = data;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Today's 0:00, in milliseconds. */
    public static long startOfToday() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The daily-count reply {count}; refused with msg once count reaches the data file's limit. */
    public Map<String, Object> dailyCount(int count, String limitKey, String msg) throws BackendServer.Refusal {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        if (count >= Integer.parseInt(this.data.text(limitKey))) {
            throw new BackendServer.Refusal(msg, data);
        }
        return data;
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

    /** The diary the request names, or a refusal. */
    public Diary diary(String id) throws BackendServer.Refusal {
        for (Diary diary : diaries) {
            if (diary.id.equals(id)) {
                return diary;
            }
        }
        throw new BackendServer.Refusal("日记不存在");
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
        message.put("createTime", String.valueOf(System.currentTimeMillis()));
        message.put("isRead", "0");
        notifications.add(message);
    }
}
