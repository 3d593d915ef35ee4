package com.qualetec.mian.activity;

import com.qualetec.common.base.BaseActivity;

/**
 * 举报
 */
public class ComplaintActivity extends BaseActivity {

    /**
     * 图片表格的操作：op 为"add"添加图片、"del"删除position位置的图片
     */
    public void returnAnnouncementType(String op, int position) {
    }
}
