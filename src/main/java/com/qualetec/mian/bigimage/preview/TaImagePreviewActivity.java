/*
 * Shows a full-screen pager of the images passed in the launching intent and turns the adapter's
 * red-money clicks into a payment or a local broadcast. onCreate reads the image list, diary
 * position and gender extras, rewrites every image's type to "1" when the diary is unlocked, then
 * builds the adapter and jumps to CURRENT_ITEM. sendRedMoney works on the image of the page
 * currently on screen. With gender 0 it opens a PayDialog and, on success, clears every image's
 * reward flag and rebuilds the pages in place. Otherwise it broadcasts a request and closes the
 * activity without a transition animation.
 */
package com.qualetec.mian.bigimage.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.fosung.frame.util.ToastUtil;
import com.lzy.ninegrid.ImageInfo;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.mian.fragment.PayDialog;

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
        // sendRedMoney later indexes this same list by the pager's current item, so its order must
        // match the pages the adapter shows.
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        // DIARY_ITEM_POSITION and GENDER both default to 0, so a missing GENDER selects the
        // pay-dialog branch in sendRedMoney.
        position = getIntent().getIntExtra("DIARY_ITEM_POSITION", 0);
        gender = getIntent().getIntExtra("GENDER", 0);
        // Only the exact string "2" triggers the rewrite. Any other value or a missing extra
        // leaves each image's own type untouched.
        if ("2".equals(getIntent().getStringExtra("DIARY_UNLOCK"))) {
            for (ImageInfo info : imageInfo) {
                info.setImageType("1");
            }
        }
        // The adapter reports only the amount the user picked. The image it belongs to is resolved
        // later from the pager's current item.
        TaImagePreviewAdapter adapter = new TaImagePreviewAdapter(mActivity, imageInfo, position, gender);
        adapter.setOnRedMoneyClickListener(new TaImagePreviewAdapter.OnRedMoneyClickListener() {
            @Override
            public void onClick(String money) {
                sendRedMoney(money);
            }
        });
        viewPager = getView(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // CURRENT_ITEM (default 0) picks the first visible page. It is separate from
        // DIARY_ITEM_POSITION, which is only handed to the adapter.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
    }

    /**
     * 打赏：男士主页去充值打赏（ta.pay），女士主页给TA发红包（red.send，Account 为日记id），
     * 日记里（无GENDER）付费查看该日记的照片：付款后照片对付款人打开，日记列表刷新（update.diary，Type 为 Pay）
     */
    private void sendRedMoney(String money) {
        // The image under the current page supplies the diary id that the payment or the broadcast
        // carries.
        ImageInfo info = imageInfo.get(viewPager.getCurrentItem());
        Intent intent;
        // Gender 0 means no GENDER extra was given. Payment happens in a dialog on this screen and
        // the activity stays open.
        if (gender == 0) {
            PayDialog payDialog = PayDialog.newInstance(2, money, info.getDiaryId());
            payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
                @Override
                public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                    // The dialog is dismissed and the message toasted whether or not the payment
                    // succeeded.
                    dialog.dismiss();
                    ToastUtil.toastShort(msg);
                    if (isSuccess) {
                        // The reward flag is cleared on every image in the list, not only the
                        // current page's, so each page redraws without it.
                        for (ImageInfo paid : imageInfo) {
                            paid.setImgReward("0");
                        }
                        int current = viewPager.getCurrentItem();
                        // Setting the same adapter again makes the pager rebuild its pages from
                        // the updated list. Because that resets the position, the current item is
                        // saved first and restored afterwards.
                        viewPager.setAdapter(viewPager.getAdapter());
                        viewPager.setCurrentItem(current);
                        // Type Pay makes the diary list's receiver reload its list instead of
                        // handling the broadcast as a burn-after-reading event.
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("android.intent.action.update.diary").putExtra("Type", "Pay"));
                    }
                }
            });
            payDialog.show(getSupportFragmentManager(), "PayDialog");
            return;
        }
        // Gender 1 sends the diary id, page index, type "red" and the amount. Any other non-zero
        // gender sends only the diary id, as Account.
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
        // Both broadcast branches hand the work to whoever listens for these actions and close
        // this preview; nothing here waits for a reply.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        finishActivityAnim();
    }

    /**
     * overridePendingTransition with zero animations must follow finish so the screen closes
     * without a transition.
     */
    public void finishActivityAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
