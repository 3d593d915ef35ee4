/*
 * Shows the body of a news item or an article as rich text, and picks the source from the type
 * extra. For type "2" it sets the article headings and calls getarticle, which reads the playVideo
 * endpoint with the item id, product id and current member id, then renders data.url with
 * data.firstTitle as the title. Any other type, including none as sent by NewsListActivity, uses
 * the title extra and getdata, which posts the id to the news endpoint and renders data.content.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.common.widget.richtext.RichTextView;
import com.qualetec.mian.http.entity.NewsDetailBean;
import com.qualetec.mian.http.entity.PlayApply;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {
    private RichTextView tvContents;
    private ImageView liclistBack;
    private String id;
    private String productID;
    private TextView title, tv_title;
    private String type;
    private String content_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // Views must be bound before the branch below, which writes into tv_title and title.
        initView();
        id = getIntent().getStringExtra("id");
        productID = getIntent().getStringExtra("productId");
        type = getIntent().getStringExtra("type");
        content_title = getIntent().getStringExtra("title");
        // Only the exact string 2 selects the article path; a null or any other type falls through
        // to news.
        if ("2".equals(type)) {
            tv_title.setText("文章详情");
            setToolbarTitle("文章详情", getResources().getColor(R.color.black));
            title.setVisibility(View.VISIBLE);
            getarticle();
        } else {
            setToolbarTitle("新闻详情", getResources().getColor(R.color.black));
            tv_title.setText("新闻详情");
            // For news, the title row is hidden when no title extra came in; otherwise it shows
            // the title passed by the list.
            if (TextUtils.isEmpty(content_title)) {
                title.setVisibility(View.GONE);
            }
            title.setText(TextCheckUtil.isEmpty(content_title, ""));

            getdata();
        }
    }

    private void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/home/news", map, new ZResponse<NewsDetailBean>(NewsDetailBean.class) {
            @Override
            public void onSuccess(Response response, NewsDetailBean resObj) {

                if (resObj != null && resObj.data != null && resObj.data.content != null) {
                    // Only a non-null content string is rendered; otherwise the body stays empty
                    // with no message.
                    tvContents.setRichText(resObj.data.content);

                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Appending an empty string turns a null errMsg into the text null rather than
                // passing null to the toast.
                ToastUtil.toastLong(errMsg + "");

            }
        });
    }

    private void getarticle() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("productId", productID);
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/product/playVideo", map, new ZResponse<PlayApply>(PlayApply.class) {
            @Override
            public void onSuccess(Response response, PlayApply resObj) {
                if (resObj != null && resObj.data != null) {
                    // The article body comes from data.url, not a content field, and the server's
                    // firstTitle fills the title row made visible in onCreate.
                    tvContents.setRichText(resObj.data.url);
                    title.setText(resObj.data.firstTitle);

                }
            }
        });
    }

    @ZClick(R.id.liclist_back)
    public void onLiclistBackClick(View view) {
        finish();
    }

    @ZClick(R.id.tv_contents)
    public void onTvContentsClick(View view) {

    }

    private void initView() {
        liclistBack = getView(R.id.liclist_back);
        tvContents = getView(R.id.tv_contents);
        tv_title = getView(R.id.tv_title);
        title = getView(R.id.title);
    }
}
