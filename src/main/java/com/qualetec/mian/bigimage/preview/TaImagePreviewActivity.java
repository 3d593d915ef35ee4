package com.qualetec.mian.bigimage.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.lzy.ninegrid.ImageInfo;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;

import java.util.List;

/**
 * TA的照片预览（付费、阅后即焚）：IMAGE_INFO 图片，CURRENT_ITEM 当前页，DIARY_ITEM_POSITION 日记/图片位置，
 * GENDER 1男士主页 2女士主页，DIARY_UNLOCK 为"2"时日记已解锁，图片按普通图片查看
 */
@ActivityParam(isFullScreen = true, isShowToolBar = false)
public class TaImagePreviewActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<ImageInfo> imageInfo;
    private int position;
    private int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_image_preview);
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        position = getIntent().getIntExtra("DIARY_ITEM_POSITION", 0);
        gender = getIntent().getIntExtra("GENDER", 0);
        if ("2".equals(getIntent().getStringExtra("DIARY_UNLOCK"))) {
            for (ImageInfo info : imageInfo) {
                info.setImageType("1");
            }
        }
        TaImagePreviewAdapter adapter = new TaImagePreviewAdapter(mActivity, imageInfo, position, gender);
        adapter.setOnRedMoneyClickListener(new TaImagePreviewAdapter.OnRedMoneyClickListener() {
            @Override
            public void onClick(String money) {
                sendRedMoney(money);
            }
        });
        viewPager = getView(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
    }

    /**
     * 打赏：男士主页去充值打赏（ta.pay），女士主页给TA发红包（red.send，Account 为日记id）
     */
    private void sendRedMoney(String money) {
        ImageInfo info = imageInfo.get(viewPager.getCurrentItem());
        Intent intent;
        if (gender == 1) {
            intent = new Intent("android.intent.action.ta.pay");
            intent.putExtra("DiaryId", info.getDiaryId());
            intent.putExtra("Position", viewPager.getCurrentItem());
            intent.putExtra("Type", "red");
            intent.putExtra("Money", money);
        } else {
            intent = new Intent("android.intent.action.red.send");
            intent.putExtra("Account", info.getDiaryId());
        }
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        finishActivityAnim();
    }

    public void finishActivityAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
