/*
 * Shows a list of categories, each row reading a name followed by a count in parentheses, with one
 * row styled as selected. getItemViewType compares each position with mPosition.
 * onCreateViewHolder turns the selected type into an ItemViewSelectHolder, which restyles its text
 * once when it is created, and onBindViewHolder only fills in the text. Each holder captures the
 * click listener when it is created, so setOnItemClickListener has to run before the rows are
 * first laid out.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.ClassificationBean;

import java.util.ArrayList;
import java.util.List;

public class MostLeftAdapter extends RecyclerView.Adapter {

    // 创建View常量,用来标记Item的类型
    private static int TYPE_NORMAL = 101;
    /**
     * View-type codes used by getItemViewType and onCreateViewHolder; RecyclerView keeps a
     * separate recycle pool for each type, so a holder styled as selected is only reused for the
     * selected row.
     */
    private static int TYPE_SELECT = 102;
    private List<ClassificationBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private int mPosition;
    private int fromWhichTag = 0;

    //创建构造函数
    public MostLeftAdapter(Context context) {
        mContext = context;
        mPosition = 0;
    }

    /**
     * @param list
     * @param fromWhichTag 为1时显示huatiCount，否则显示count
     */
    public void setList(List<ClassificationBean.DataBean> list, int fromWhichTag) {
        // The given list is kept as is and must not be null, because getItemCount calls size on
        // it.
        this.mList = list;
        this.fromWhichTag = fromWhichTag;
        this.notifyDataSetChanged();

    }

    public List<ClassificationBean.DataBean> getList() {
        return mList;
    }


    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 创建View，选中项使用ItemViewSelectHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        if (viewType == TYPE_SELECT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.most_left_list_item, parent, false);
            // Both types inflate the same layout and differ only in holder class; the selected
            // holder sets black text, a white background and size 16 in its constructor.
            holder = new ItemViewSelectHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.most_left_list_item, parent, false);
            holder = new ItemViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    //绑定View
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder item = (ItemViewHolder) holder;
        String info = "";
        if (1 == fromWhichTag) {
            // With fromWhichTag 1 and huatiCount 5, the row reads the TextCheckUtil result for the
            // name followed by "(5)"; any other tag value shows count instead.
            info = TextCheckUtil.isEmpty(mList.get(position).name) + "(" + mList.get(position).huatiCount + ")";
        } else {
            info = TextCheckUtil.isEmpty(mList.get(position).name) + "(" + mList.get(position).count + ")";
        }
        item.mostLeftText.setText(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 获得Item的类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With mPosition 0, position 0 returns 102 and every other position returns 101.
        return position == mPosition ? TYPE_SELECT : TYPE_NORMAL;
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        TextView mostLeftText;


        public ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mostLeftText = itemView.findViewById(R.id.most_left_text);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition is read at click time, so the listener gets the index the row
                // occupies now, not the one it had when the holder was created.
                mListener.onItemClick(v, getLayoutPosition());
            }
        }

    }

    private class ItemViewSelectHolder extends ItemViewHolder {

        public ItemViewSelectHolder(View view, MyItemClickListener listener) {
            super(view, listener);
            mostLeftText.setTextColor(mContext.getResources().getColor(android.R.color.black));
            mostLeftText.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mostLeftText.setTextSize(16);
        }
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * 更新选中的item位置
     */
    public void setPosition(int position) {
        // Only stores the index; getItemViewType reads it on the next layout pass, and no refresh
        // is requested here.
        this.mPosition = position;
    }

}
