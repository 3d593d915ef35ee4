/*
 * Shows categories in a vertical list on the left and, in a two-column grid on the right, the
 * products of the chosen category. When BaseFragment calls lazyLoad, the categories are fetched,
 * and a non-empty reply fills the left list and loads products for the first category. Each
 * product request first clears the grid, then fills it and stores the list in mList; onFinished
 * toggles the grid and the empty view from the adapter's count. Tapping a left row re-selects and
 * reloads. Tapping a product opens AppointmentDetailActivity with that product's id taken from
 * mList.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.activity.AppointmentDetailActivity;
import com.qualetec.mian.adapter.ClassCourseRightAdapter;
import com.qualetec.mian.adapter.MostLeftAdapter;
import com.qualetec.mian.http.entity.ClassCourseBean;
import com.qualetec.mian.http.entity.ClassificationBean;
import com.qualetec.mian.http.entity.ClassificationCourse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ClassificationCourseFragment extends BaseFragment {
    RecyclerView leftListView;
    RecyclerView rightListView;
    private MostLeftAdapter leftAdapter;
    private ClassCourseRightAdapter classCourseRightAdapter;
    private TextView empty_view;
    /**
     * Holds the last non-empty product list received in getRightData. The product click handler
     * indexes this list, not the adapter, to find the id to open.
     */
    private List<ClassificationCourse.DataBean> mList = new ArrayList<>();
    private TextView out_empty_view;

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_class_course_list;
    }

    public static ClassificationCourseFragment newInstance() {
        ClassificationCourseFragment fragment = new ClassificationCourseFragment();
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
        // Categories are requested only here; products follow from the success callback below.
        getLeftData();
    }




    private void getLeftData() {
        HttpHeaderUtil.get(" http://www.diary-service.example:8080/api/product/getCategory", new ZResponse<ClassificationBean>(ClassificationBean.class) {
            @Override
            public void onSuccess(Response response, ClassificationBean resObj) {
                // A null reply changes nothing on screen. A missing or empty category list shows
                // out_empty_view and skips the product request.
                if (resObj != null) {
                    if (resObj.datalist != null && !resObj.datalist.isEmpty()) {
                        leftAdapter.setList(resObj.datalist,0);
                        // Defaults to the first category, so a reply of four categories loads
                        // products for the id at index 0.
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
     * This is the one entry point for product requests, shared by the first load and left-row
     * taps.
     */
    private void requestRightData(String id) {
        getRightData(id);
    }


    private void getRightData(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The grid is emptied before the call, so during loading and after a failed or empty reply
        // the count is 0 and the empty view takes over.
        classCourseRightAdapter.clearData();
        HttpHeaderUtil.get(" http://www.diary-service.example:8080/api/product/getProductByCId", map, new ZResponse<ClassCourseBean>(ClassCourseBean.class) {
            @Override
            public void onSuccess(Response response, ClassCourseBean resObj) {
                // Each level of the reply is checked: the object, data and the product list. A gap
                // at any level leaves the grid empty.
                if (resObj !=null&& resObj.data != null && resObj.data.product != null && !resObj.data.product.isEmpty()) {
                    classCourseRightAdapter.setList(resObj.data.product);
                    // The same list goes to both the adapter and mList, so a grid position matches
                    // an mList index for this reply.
                    mList = resObj.data.product;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Visibility comes from the adapter's count once the call ends, which covers both
                // filled and empty replies.
                if (classCourseRightAdapter.getItemCount() != 0) {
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
                // A failed request hides the grid and shows the right-pane empty view.
                rightListView.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }
        });

    }


    private void initView() {
        leftListView = getView(R.id.left_list);
        rightListView = getView(R.id.right_list);
        empty_view = getView(R.id.empty_view);
        out_empty_view = getView(R.id.out_empty_view);
        // This manager serves only the left list, because one LayoutManager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        leftListView.setLayoutManager(layoutManager);
        //设置adapter
        leftAdapter = new MostLeftAdapter(mActivity);
        leftListView.setAdapter(leftAdapter);
        classCourseRightAdapter = new ClassCourseRightAdapter(mActivity);
        rightListView.setAdapter(classCourseRightAdapter);
        // Two columns, filled row by row: five products give rows of 2, 2 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        rightListView.setLayoutManager(gridLayoutManager);
        leftAdapter.setOnItemClickListener(new MostLeftAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                leftAdapter.setPosition(position);
                leftAdapter.notifyDataSetChanged();
                // Reads the id from the adapter's list at the tapped position, then reloads the
                // grid through the shared request path.
                requestRightData(leftAdapter.getList().get(position).id);
            }
        });
        classCourseRightAdapter.setOnItemClickListener(new ClassCourseRightAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Opens nothing while mList is empty. postion indexes mList, which lines up with
                // the grid rows because both were set from the same reply.
                if (mList.size()>0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AppointmentDetailActivity.class);
                    intent.putExtra("id", mList.get(postion).id);
                    startActivity(intent);
                }
            }
        });
    }

}
