/*
 * Checks that a news item on the list shows its title, opens NewsDetailActivity, and that the
 * detail shows the same title with a body that loads asynchronously.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualetec.R;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewsTest extends CourseScreensBase {

    @Test
    public void newsListOpensTheNews() {
        NewsListActivity list = open(NewsListActivity.class);
        ZRecyclerView news = list.findViewById(R.id.recyclerview);
        View second = row(news, 3, 1);
        // The list row shows the title followed by "|", while the detail title has no such mark.
        assertEquals("如何识别网络交友骗局|", shown(second));
        second.performClick();
        Intent next = nextStarted(list);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailActivity detail = open(NewsDetailActivity.class, next);
        assertEquals("如何识别网络交友骗局", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The body is trimmed because only its text, not the whitespace around it, is compared.
        waitFor(() -> "不转账、不借钱、不透露验证码。".equals(((TextView) detail.findViewById(R.id.tv_contents)).getText().toString().trim()));
    }
}
