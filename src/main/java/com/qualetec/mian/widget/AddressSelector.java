/*
 * Two-column province and city picker view. The constructor loads the province list once, inflates
 * the layout and registers this object as the item listener of both lists, so onItemClick tells
 * them apart by the parent view. provincePosition is the state both adapters share: a province tap
 * stores it and refreshes both lists, which makes the city adapter read the new province's cities,
 * while a city tap resolves that same province and the tapped city and passes them to the
 * selection listeners. The close and confirm buttons only forward to their listeners.
 */
package com.qualetec.mian.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.ProvinceBean;
import com.qualetec.mian.citywheel.CityParseHelper;

import java.util.List;

/**
 * 省市选择：左边省份、右边所选省份的城市，顶部为已选城市（titleContainer）及“关闭”“确定”
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(ProvinceBean province, int provincePosition, CityBean city, int cityPosition);
    }

    public interface OndetermineListener {
        void determine();
    }

    private final Context context;
    private final View view;
    private final LinearLayout titleContainer;
    private final View indicator;
    private final ListView provinceList;
    private final NameAdapter provinceAdapter = new NameAdapter(true);
    private final NameAdapter cityAdapter = new NameAdapter(false);
    private final List<ProvinceBean> provinces;
    /**
     * Index into provinces of the selected province; starts at 0, so the city column first shows
     * the first province's cities.
     */
    private int provincePosition;
    /**
     * Text size in sp, applied by NameAdapter to every row.
     */
    private float textSize = 14;
    /**
     * Color resource ids, not color values; they are resolved through getResources().getColor when
     * rows are drawn.
     */
    private int textSelectedColor = R.color.orange;
    private int textUnSelectedColor = R.color.black;
    private OnAddressSelectedListener onAddressSelectedListener;
    private OnDialogCloseListener onDialogCloseListener;
    private OndetermineListener ondetermineListener;
    private onSelectorAreaPositionListener selectorAreaPositionListener;

    public AddressSelector(Context context) {
        this.context = context;
        provinces = CityParseHelper.getProvinces(context);
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        // Exposed through getTitleContainer; this class never adds views to it.
        titleContainer = view.findViewById(R.id.layout_title_container);
        indicator = view.findViewById(R.id.indicator);
        provinceList = view.findViewById(R.id.lv_province);
        ListView cityList = view.findViewById(R.id.lv_city);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener(this);
        cityList.setOnItemClickListener(this);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCloseListener != null) {
                    onDialogCloseListener.dialogclose();
                }
            }
        });
        view.findViewById(R.id.tv_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ondetermineListener != null) {
                    ondetermineListener.determine();
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Province tap: only the selection changes and no listener is called; refreshing the city
        // adapter makes it show the new province's cities.
        if (parent == provinceList) {
            provincePosition = position;
            provinceAdapter.notifyDataSetChanged();
            cityAdapter.notifyDataSetChanged();
            return;
        }
        // City tap: position indexes the cities of the province at provincePosition, the same list
        // the city adapter is showing.
        ProvinceBean province = provinces.get(provincePosition);
        CityBean city = province.getCityList().get(position);
        if (onAddressSelectedListener != null) {
            onAddressSelectedListener.onAddressSelected(province, city);
        }
        if (selectorAreaPositionListener != null) {
            selectorAreaPositionListener.selectorAreaPosition(province, provincePosition, city, position);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.onAddressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.onDialogCloseListener = listener;
    }

    public void setOndetermineListener(OndetermineListener listener) {
        this.ondetermineListener = listener;
    }

    public void setSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.selectorAreaPositionListener = listener;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        // Takes a color resource id, resolved here on each call.
        indicator.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        this.textSelectedColor = colorRes;
        // Only province rows use the selected color, so the city adapter needs no refresh.
        provinceAdapter.notifyDataSetChanged();
    }

    public void setTextUnSelectedColor(int colorRes) {
        this.textUnSelectedColor = colorRes;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 省份或所选省份的城市名称列表，所选省份用选中颜色
     */
    private class NameAdapter extends BaseAdapter {
        private final boolean isProvince;

        NameAdapter(boolean isProvince) {
            this.isProvince = isProvince;
        }

        /**
         * Always reads the currently selected province, so a refresh is enough to switch the city
         * column.
         */
        private List<CityBean> cities() {
            return provinces.get(provincePosition).getCityList();
        }

        @Override
        public int getCount() {
            // The city count is 0 for an empty province list, where cities() would fail on get(0).
            return isProvince ? provinces.size() : provinces.isEmpty() ? 0 : cities().size();
        }

        @Override
        public String getItem(int position) {
            return isProvince ? provinces.get(position).getName() : cities().get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuse is safe because this adapter only ever creates TextViews; the padding values
            // are in pixels.
            TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
            textView.setPadding(30, 24, 30, 24);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // City rows are never highlighted; for example with provincePosition 2, only province
            // row 2 gets textSelectedColor.
            boolean selected = isProvince && position == provincePosition;
            textView.setTextColor(context.getResources().getColor(selected ? textSelectedColor : textUnSelectedColor));
            textView.setText(getItem(position));
            return textView;
        }
    }
}
