/*
 * Shows a two-pane browser: a vertical list of categories on the left and, on the right, the
 * topics of whichever category is chosen. When BaseFragment calls lazyLoad, the categories are
 * fetched. A non-empty reply fills the left adapter and at once fetches topics for the first
 * category's id. Tapping a left row hands its position to the left adapter, redraws it and fetches
 * topics for that row's id. Tapping a right row opens ConsultListByIDActivity with that topic's
 * name and id. Every network callback uses the adapters and views assigned in initView.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.LogUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.activity.ConsultListByIDActivity;
import com.qualetec.mian.adapter.ClassConsultRightAdapter;
import com.qualetec.mian.adapter.MostLeftAdapter;
import com.qualetec.mian.http.entity.ClassConsultBean;
import com.qualetec.mian.http.entity.ClassificationBean;
import com.qualetec.mian.http.entity.ClassificationConsult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ClassificationConsultFragment extends BaseFragment {
    /**
     * Both lists and the two empty views are looked up in initView. empty_view covers the right
     * pane only, while out_empty_view covers the case of no categories at all.
     */
    RecyclerView leftListView;
    RecyclerView rightListView;
    private MostLeftAdapter leftAdapter;
    private ClassConsultRightAdapter classConsultRightAdapter;
    private TextView empty_view;
    private TextView out_empty_view;

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_class_course_list;
    }

    public static ClassificationConsultFragment newInstance() {
        ClassificationConsultFragment fragment = new ClassificationConsultFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initView();
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Categories are fetched only here; the first topic request is made from getLeftData's
        // success callback, not directly.
        getLeftData();
    }


    private void getLeftData() {
        HttpHeaderUtil.get(" http://www.diary-service.example:8080/api/product/getCategory", new ZResponse<ClassificationBean>(ClassificationBean.class) {
            @Override
            public void onSuccess(Response response, ClassificationBean resObj) {
                // A null reply leaves both empty views untouched. A missing or empty list shows
                // the outer empty view and no topic request is made.
                if (resObj != null) {
                    if (resObj.datalist != null && !resObj.datalist.isEmpty()) {
                        leftAdapter.setList(resObj.datalist,1);
                        // The first category is the default: with a reply of three categories,
                        // topics load for the id at index 0, and the other two wait for a tap.
                        requestRightData(resObj.datalist.get(0).id);
                        out_empty_view.setVisibility(View.GONE);
                    }else {
                        out_empty_view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }

    /**
     * This is the single path for topic requests, used by both the first load and left-row taps.
     */
    private void requestRightData(String id) {
        getRightData(id);
    }


    private void getRightData(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Clearing before the request makes the old category's topics vanish at once. On an empty,
        // null or failed reply the count stays 0, so onFinished shows empty_view.
        classConsultRightAdapter.clearData();
        HttpHeaderUtil.get(" http://www.diary-service.example:8080/api/product/getTalkHuatiByCid", map, new ZResponse<ClassConsultBean>(ClassConsultBean.class) {
            @Override
            public void onSuccess(Response response, ClassConsultBean resObj) {
                if (resObj !=null&& resObj.datalist != null && !resObj.datalist.isEmpty()) {
                    classConsultRightAdapter.setList(resObj.datalist);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Visibility is decided from the adapter's count after the call ends. A filled
                // reply and an empty one therefore both leave the pane in a matching state.
                if (classConsultRightAdapter.getItemCount() != 0) {
                    rightListView.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                } else {
                    rightListView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // On error the list is hidden and empty_view is shown, whatever onFinished later
                // decides.
                rightListView.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                LogUtil.d("Http", error);
            }
        });

    }


    private void initView() {
        leftListView = getView(R.id.left_list);
        rightListView = getView(R.id.right_list);
        empty_view = getView(R.id.empty_view);
        out_empty_view = getView(R.id.out_empty_view);
        // This manager belongs to the left list only. A LayoutManager can be attached to just one
        // RecyclerView, so the right list gets its own instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        leftListView.setLayoutManager(layoutManager);
        //设置adapter
        leftAdapter = new MostLeftAdapter(mActivity);
        leftListView.setAdapter(leftAdapter);
        classConsultRightAdapter = new ClassConsultRightAdapter(mActivity);
        rightListView.setAdapter(classConsultRightAdapter);
        rightListView.setLayoutManager(new LinearLayoutManager(mActivity));
        leftAdapter.setOnItemClickListener(new MostLeftAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftAdapter.setPosition(position);
                leftAdapter.notifyDataSetChanged();
                // The id is read from the adapter's current list, so position indexes the list
                // last passed to setList in getLeftData.
                requestRightData(leftAdapter.getList().get(position).id);
            }
        });
        classConsultRightAdapter.setOnItemClickListener(new ClassConsultRightAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(mActivity, ConsultListByIDActivity.class);
                // Values are read from the adapter's data, which getRightData replaces on each
                // request. name_ becomes the "Title" extra and id_ the "ID" extra.
                intent.putExtra("Title", classConsultRightAdapter.getData().get(postion).name_);
                intent.putExtra("ID", classConsultRightAdapter.getData().get(postion).id_);
                mActivity.startActivity(intent);

            }
        });
    }

}
