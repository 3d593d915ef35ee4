/*
 * Search screen that serves two kinds of results, chosen by the "Type" intent extra: "Consult"
 * searches talk messages, while "Course" or any other value, including none, searches products.
 * initView binds the adapter and item-click target to match the type once. Both the in-page button
 * and the toolbar's right button check that the text is non-empty and then route to searchConsult
 * or searchInfo using the same type test. Each search posts the text as a form field and replaces
 * the matching adapter's data with the reply.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.mian.adapter.ConsultListAdapter;
import com.qualetec.mian.adapter.CourseListAdapter;
import com.qualetec.mian.http.entity.CourseApply;
import com.qualetec.mian.http.entity.advistoryApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SearchActivity extends BaseActivity {
	private ImageView liclist_back;
	private EditText et_search;
	private TextView btn_search;
	private ZRecyclerView search_list;
	private CourseListAdapter courseSearchListAdapter;
	private ConsultListAdapter consultListAdapter;
	/**
	 * Read once from the "Type" extra in initView. The comparison ignores case, and
	 * equalsIgnoreCase returns false on null, so a missing extra selects the course search.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	@Override
	public int getToolBarLayout() {
		return R.layout.search_head_view;
	}

	@Override
	protected void onToolBarRightBtnClick() {
		super.onToolBarRightBtnClick();
		// The text is looked up from the toolbar view on each press rather than taken from the
		// et_search field.
		EditText et_search = getToolBarView().findViewById(R.id.et_search);
		String info = et_search.getText().toString();
		if (TextUtils.isEmpty(info))
		{
			ToastUtil.toastShort("请输入搜索内容");
		}
		else
			if("Consult".equalsIgnoreCase(type))
				searchConsult(info);
		    else
			if("Course".equalsIgnoreCase(type))
				searchInfo(info);
			else
				searchInfo(info);
	}

	private void initView() {
		// The toolbar layout comes from getToolBarLayout, and this right button triggers
		// onToolBarRightBtnClick.
		setToolbarRightBtnText("搜索", getResources().getColor(R.color.white));
		liclist_back = getView(R.id.liclist_back);
		et_search = getView(R.id.et_search);
		btn_search = getView(R.id.btn_search);

		search_list = getView(R.id.search_list);
		courseSearchListAdapter = new CourseListAdapter(this);
		consultListAdapter = new ConsultListAdapter(this);

		liclist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A shared empty view is shown by the list for whichever adapter is bound.
		search_list.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
		type = getIntent().getStringExtra("Type");
		// Consult results open ConsultDetailActivity with the message id as "messageId". Course
		// results open AppointmentDetailActivity with the product id as "id".
		if("Consult".equalsIgnoreCase(type))
		{
			et_search.setHint("搜索");
			search_list.setAdapter(consultListAdapter);
			search_list.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<advistoryApply.DataBean.TalkMessageBean>() {
				@Override
				public void onItemClick(View covertView, int position, advistoryApply.DataBean.TalkMessageBean data) {
					Intent intent = new Intent(SearchActivity.this,ConsultDetailActivity.class);
					intent.putExtra("messageId",data.id);
					startActivity(intent);
				}
			});
		}
		else
		if("Course".equalsIgnoreCase(type))
		{
			et_search.setHint("搜索");
			search_list.setAdapter(courseSearchListAdapter);
			search_list.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseApply.ProductBean>() {
				@Override
				public void onItemClick(View covertView, int position, CourseApply.ProductBean data) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,AppointmentDetailActivity.class);
					intent.putExtra("id",data.id);
					startActivity(intent);
				}
			});
		}
		else
		{
			// Fallback for an unknown or missing type; it behaves exactly like "Course".
			et_search.setHint("搜索");
			search_list.setAdapter(courseSearchListAdapter);
			search_list.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseApply.ProductBean>() {
				@Override
				public void onItemClick(View covertView, int position, CourseApply.ProductBean data) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,AppointmentDetailActivity.class);
					intent.putExtra("id",data.id);
					startActivity(intent);
				}
			});
		}

		// Same routing as onToolBarRightBtnClick: empty text shows a toast, "Consult" goes to
		// searchConsult, and anything else goes to searchInfo.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = et_search.getText().toString();
				if (TextUtils.isEmpty(info))
				{
					ToastUtil.toastShort("请输入搜索内容");
				}
				else
					if("Consult".equalsIgnoreCase(type))
						searchConsult(info);
					else
					if("Course".equalsIgnoreCase(type))
						searchInfo(info);
					else
						searchInfo(info);
			}
		});
	}

	/**
	 * 搜索课程
	 */
	private void searchInfo(String info) {
		Map<String, String> map = new HashMap<>();
		// Course search sends the text as "name"; the consult search sends it as "title".
		map.put("name", info);
		HttpHeaderUtil.post(" http://www.api.example:8080/gdrj/product/search", map, new ZResponse<CourseApply>(CourseApply.class) {
			@Override
			public void onSuccess(Response response, CourseApply resObj) {
				// Only a non-null reply with a non-empty datalist replaces the list. Otherwise the
				// data is set to null, so results from the previous search are not kept.
				if(resObj != null && resObj.datalist!=null && !resObj.datalist.isEmpty())
				{
					courseSearchListAdapter.getDatas().clear();
					courseSearchListAdapter.setDatas(resObj.datalist);
				}
				else
				{
					courseSearchListAdapter.setDatas(null);
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
			@Override
			public void onError(int code, String error) {
				super.onError(code, error);
				// The server's error text is shown as a long toast; the "" prefix turns a null
				// error into the text "null" instead of passing null.
				ToastUtil.toastLong(""+error);
			}
		});
	}

	/**
	 * 咨询
	 */
	private void searchConsult(String info) {
		Map<String, String> map = new HashMap<>();
		map.put("title", info);
		HttpHeaderUtil.post(" http://www.api.example:8080/gdrj/talkMessage/selectTalkMessage", map, new ZResponse<advistoryApply>(advistoryApply.class) {
			@Override
			public void onSuccess(Response response, advistoryApply resObj) {
				// The talk-message list is nested under data, so every level is null-checked
				// before the adapter is filled.
				if(resObj != null && resObj.data!=null && resObj.data.talkMessage!=null && !resObj.data.talkMessage.isEmpty())
				{
					consultListAdapter.getDatas().clear();
					consultListAdapter.setDatas(resObj.data.talkMessage);
				}
				else
				{
					// An empty or missing reply clears the consult list in the same way as the
					// course search.
					consultListAdapter.setDatas(null);
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
			@Override
			public void onError(int code, String error) {
				super.onError(code, error);
				ToastUtil.toastLong(""+error);
			}
		});
	}
}
