/*
 * Shows one VIP text page (benefits, privileges or rules), chosen by the Title and Type extras
 * that MyVIPListActivity sends. onCreate reads both extras and sets the header. It then calls
 * initData, which posts Type to the rule endpoint and renders the returned HTML in a WebView, or a
 * short failure message if the request fails.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.http.entity.VipRuleApply;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * VIP规则说明
 */
public class MyVipRuleActivity extends BaseActivity {

    private WebView content;
    private String titleStr;
    private ImageView back;
    private TextView title;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_rule);
        back = getView(R.id.liclist_back);
        title = getView(R.id.title);
        content = getView(R.id.content);
        titleStr = getIntent().getStringExtra("Title");
        // Type must be read before initData runs, because it becomes the type parameter of the
        // request; a missing extra leaves it null in the map.
        type = getIntent().getStringExtra("Type");
        title.setText(titleStr);
        setToolbarTitle(titleStr, getResources().getColor(R.color.black));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/getVipRule", map, new ZResponse<VipRuleApply>(VipRuleApply.class) {
            @Override
            public void onSuccess(Response response, VipRuleApply resObj) {
                if (resObj != null && resObj.data != null) {
                    if (!TextUtils.isEmpty(resObj.data.content)) {
                        // With no base URL the server HTML is loaded as inline data; an empty
                        // content string leaves the WebView blank.
                        content.loadDataWithBaseURL(null, resObj.data.content, "text/html", "utf-8", null);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Shows 加载失败 in the WebView in place of the rule text.
                content.loadDataWithBaseURL(null, "加载失败", "text/html", "utf-8", null);
            }
        });

    }
}
