/*
 * Lets the user pick up to three cities in a bottom dialog and writes them, comma-joined, into a
 * key-value view. The constructor builds the dialog and registers this object for its callbacks.
 * Each picked city becomes a removable chip in the dialog's title container, and its name is kept
 * in a list. On confirm, the list is joined into the view given to setTvAddress, and the dialog is
 * dismissed either way.
 */
package com.qualetec.mian.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.ProvinceBean;
import com.qualetec.mian.widget.AddressSelector;
import com.qualetec.mian.widget.BottomDialog;
import com.qualetec.mian.widget.OnAddressSelectedListener;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

public class AddressUtil implements OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener, AddressSelector.OndetermineListener {
    BottomDialog dialog;

    /**
     * City names shown as chips, in the order they were added. Used for the duplicate check and
     * joined on confirm.
     */
    private ArrayList<String> chooseAddress = new ArrayList<>();
    private OnSelectedListener onSelected;
    /**
     * The dialog's own title container. Chips are added here, and its child count enforces the
     * limit of three.
     */
    private LinearLayout titleContainer;

    private Context context;

    //城市选择结果回调的TextView
    private ZKeyValueView tv_address;

    public AddressUtil(Context context) {
        this.context = context;
        initDialog(context);
    }

    public interface OnSelectedListener {
        void Selected(String addre);
    }


    /**
     * Registers this object as the dialog's four listeners: selection, close, confirm and area
     * position.
     */
    private void initDialog(Context context) {
        dialog = new BottomDialog(context);
        dialog.setOnAddressSelectedListener(this);
        dialog.setDialogDismisListener(this);
        dialog.setDialogdetermineListener(this);
        dialog.setTextSize(14);
        dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
        dialog.setTextSelectedColor(android.R.color.holo_orange_light);
        dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
        dialog.setSelectorAreaPositionListener(this);
        titleContainer = dialog.getTitleContainer();
        // Each newly built dialog starts with no chosen names.
        chooseAddress.clear();
    }

    public void show() {
        if (dialog == null) {
            initDialog(context);
        }
        dialog.show();
    }

    @Override
    public void dialogclose() {
        dialog.dismiss();
    }

    @Override
    public void onAddressSelected(ProvinceBean province, CityBean city) {

    }

    @Override
    public void selectorAreaPosition(ProvinceBean province, int provincePostion, CityBean city, int cityPosition) {
        // Duplicates are detected by city name only, so the same name under another province is
        // also rejected.
        if (chooseAddress.contains(city.getName())) {
            ToastUtil.toastShort("已经添加了");
        } else {
            // The limit counts the container's children, not the list, so any child already in the
            // container counts too.
            if (titleContainer.getChildCount() == 3) {
                ToastUtil.toastShort("最多添加三个地址");
            } else {
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setPadding(10, 10, 10, 10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.shape_bg_orange_fillet_solid_dark);
                textView.setText(city.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv = (TextView) view;
                        // Clicking a chip removes both the chip and its name, which keeps the list
                        // and the container in step.
                        titleContainer.removeView(view);
                        chooseAddress.remove(tv.getText());
                        titleContainer.requestLayout();
                    }
                });
                chooseAddress.add(city.getName());
                titleContainer.addView(textView);
            }
        }
    }

    public void setTvAddress(ZKeyValueView tv_address){
        this.tv_address = tv_address;
    }

    @Override
    public void determine() {
        // Writes only when a target view is set and at least one city is chosen. Otherwise the
        // view is left unchanged.
        if(tv_address!=null&&!chooseAddress.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (String s : chooseAddress) {
                sb.append(s).append(",");
            }
            // Drops the trailing comma. For example, ["A","B"] builds "A,B," with length 5, and
            // substring(0,4) gives "A,B".
            tv_address.setValueText(sb.substring(0,sb.toString().length()-1));
        }
        dialog.dismiss();
    }

}
