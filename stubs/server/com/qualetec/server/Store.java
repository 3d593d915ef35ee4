/*
 * Part of the backend stand-in: the state, kept in memory. Routes run one at a time on it.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public final List<Member> members = new ArrayList<>();
    /** SMS codes issued, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1000;

    public synchronized String newId() {
        return String.valueOf(nextId++);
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

    /** The SMS code last issued to this phone, for tests and the console. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }
}
