/*
 * Single no-argument callback fired when the nearby option is picked.
 */
package com.qualetec.mian.inter;

/**
 * 选择“附近”
 */
public interface OnNearByClickListener {

    void onClick();
}
