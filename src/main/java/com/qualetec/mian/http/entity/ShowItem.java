/*
 * A text label, des, with a selection flag, isChecked, that starts false.
 */
package com.qualetec.mian.http.entity;

public class ShowItem {

    public String des;
    public boolean isChecked;
}
