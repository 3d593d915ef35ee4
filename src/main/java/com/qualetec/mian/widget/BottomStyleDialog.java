/*
 * Shows a full-width payment chooser docked to the bottom of the screen, with a weixin row, a
 * zhifubao row and a balance row. The constructors only store the amounts and flags. onCreate
 * inflates the layout and calls initView, which binds the rows, enables or greys the balance row
 * by comparing the user's balance with price, and wires the clicks. Each choice passes a pay type
 * (0, 1 or 2) plus payMoney and price to the registered OnPayViewClickListener, then dismisses.
 * Nothing happens on a click while no listener is set.
 */
package com.qualetec.mian.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

public class BottomStyleDialog extends Dialog {
    LayoutInflater inflater;
    private Context context;
    private RelativeLayout weixin, zhifubao;
    private TextView yu_e;
    private TextView btn_cancel;
    private OnPayViewClickListener onPayViewClickListener;
    /**
     * Handed to the listener unchanged and never parsed, unlike price.
     */
    private String payMoney;
    private String price;//此处为单纯的金钱数值
    /**
     * Compared as the strings "1" to "5" to pick the confirmation text; when null, a balance
     * payment needs no confirmation.
     */
    private String purpose;
    /**
     * Stays false in the constructors that do not take it, so there the balance row is hidden.
     */
    private boolean isShowYuE;

    public BottomStyleDialog(Context context, String money, String price) {
        super(context, R.style.MyDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payMoney = money;
        this.price = price;
    }

    public BottomStyleDialog(Context context, String money, String price, boolean isShowYuE) {
        super(context, R.style.MyDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payMoney = money;
        this.price = price;
        this.isShowYuE = isShowYuE;

    }

    public BottomStyleDialog(Context context, String money, String price, String purpose, boolean isShowYuE) {
        super(context, R.style.MyDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payMoney = money;
        this.price = price;
        this.purpose = purpose;
        this.isShowYuE = isShowYuE;

    }


    /**
     * With price "", Double.parseDouble throws in initView, so the balance row keeps its layout
     * default enabled state.
     */
    public BottomStyleDialog(Context context) {
        this(context, "0.0", "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.pay_layout, null);
        setContentView(view);
        initView(view);
        initData();
        // With this, the back key does not close the dialog; only the cancel button or a completed
        // choice dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //得到窗口
        Window window = getWindow();
        //去掉边框，使控件可以达到全屏的效果
        window.getDecorView().setPadding(0, 0, 0, 0);
        //得到窗口参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置对话框的布局管理器的宽度属性为全屏
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置对话框显示在底部
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //重新写入属性参数
        window.setAttributes(layoutParams);
    }

    private void initView(View view) {
        weixin = view.findViewById(R.id.weixin);
        zhifubao = view.findViewById(R.id.zhifubao);
        yu_e = view.findViewById(R.id.yu_e);
        // setShowYuE dereferences yu_e, so it only works once this line has bound the views; here
        // it applies the flag from the constructor.
        setShowYuE(isShowYuE);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        //余额足 则使用余额支付
        try {
            // A parse failure on either value is only logged and leaves the row in its layout
            // default state.
            double currBalance = Double.parseDouble(UserInfoUtil.getCommision());
            double consume = Double.parseDouble(price);
            // Example: balance "50" and price "30" gives 50.0 >= 30.0, so the row is enabled;
            // balance "20" disables it and greys the text, and a disabled view does not receive
            // clicks.
            if (currBalance >= consume) {
                yu_e.setEnabled(true);
            } else {
                yu_e.setEnabled(false);
                yu_e.setTextColor(getContext().getResources().getColor(R.color.gray_mid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the raw string from getCommision, not the parsed number.
        yu_e.setText("余额：" + UserInfoUtil.getCommision());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPayViewClickListener != null) {
                    // Pay type 0 means the weixin row; the dialog closes only after the listener
                    // has been called.
                    onPayViewClickListener.onPayClick(0, payMoney, price);
                    dismiss();
                }
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPayViewClickListener != null) {
                    onPayViewClickListener.onPayClick(1, payMoney, price);
                    dismiss();
                }
            }
        });
        yu_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the balance path asks for confirmation, and only when a purpose was given.
                if (purpose != null) {
                    String content = "";
                    // A purpose outside "1" to "5" leaves content empty, but the confirmation is
                    // still shown.
                    if ("1".equals(purpose + "")) {//1，2，3，4，5 ：1.购买会员 ， 2.看照片打赏，3.发送红包，4.购买联系方式，5.消息聊天
                        content = "您要花费" + price + "元购买会员吗？";
                    } else if ("2".equals(purpose + "")) {
                        content = "您要打赏" + price + "元看照片吗？";
                    } else if ("3".equals(purpose + "")) {
                        content = "您要花费" + price + "元发红包吗？";
                    } else if ("4".equals(purpose + "")) {
                        content = "您要花费" + price + "元购买联系方式吗？";
                    } else if ("5".equals(purpose + "")) {
                        content = "您要花费" + price + "元进行聊天吗？";
                    }


                    ZConfirm.instance(context).setTitle("支付提醒").setMessage(content).
                            addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    if (onPayViewClickListener != null) {
                                        onPayViewClickListener.onPayClick(2, payMoney, price);
                                        // The confirm callback is an anonymous interface type, so
                                        // dismiss here closes this payment dialog, not the
                                        // confirmation.
                                        dismiss();
                                    }
                                    return true;
                                }
                            }).show();
                } else {
                    if (onPayViewClickListener != null) {
                        onPayViewClickListener.onPayClick(2, payMoney, price);
                        dismiss();
                    }
                }

            }
        });
    }

    private void initData() {

    }

    public void setOnPayViewClickListener(OnPayViewClickListener onPayViewClickListener) {
        this.onPayViewClickListener = onPayViewClickListener;
    }

    /**
     * Can be called after the dialog is shown to toggle the balance row. GONE also removes the
     * row's space from the layout.
     */
    public void setShowYuE(boolean showYuE) {
        isShowYuE = showYuE;
        if (showYuE) {
            yu_e.setVisibility(View.VISIBLE);
        } else {
            yu_e.setVisibility(View.GONE);
        }
    }

    /**
     * payType is 0 for the weixin row, 1 for the zhifubao row and 2 for the balance row; money is
     * payMoney and price is price.
     */
    public interface OnPayViewClickListener {
        void onPayClick(int payType, String money, String price);
    }
}
