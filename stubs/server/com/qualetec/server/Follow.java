/*
 * Part of the backend stand-in: memberId follows followMemberId.
 */
package com.qualetec.server;

public class Follow {

    public final String memberId;
    public final String followMemberId;

    public Follow(String memberId, String followMemberId) {
        this.memberId = memberId;
        this.followMemberId = followMemberId;
    }
}
