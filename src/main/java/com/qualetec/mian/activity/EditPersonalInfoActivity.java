/*
 * Lets a signed-in member edit their profile. onCreate binds the views, wires the click listeners,
 * loads the signatures offered for the member's gender and fetches the current profile to prefill
 * the form. The pickers write each choice straight into the key-value views, which hold the form's
 * state until submit. On confirm, required fields are checked, then nickname, introduction and
 * occupation pass a sensitive-word check, and only its success listener posts the form as JSON.
 * When the avatar or nickname changed, the IM profile is updated before the screen closes; a new
 * avatar is uploaded first and its URL kept in headimgurl.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fosung.frame.app.ResultActivityHelper;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.OnUploadListener;
import com.qualetec.common.util.OssService;
import com.qualetec.common.util.PhotoSelectedUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.MyDetailBean;
import com.qualetec.mian.http.entity.PersonAutographReplyBean;
import com.qualetec.mian.util.AddressUtil;
import com.qualetec.mian.util.CheckSensitiveWordUtil;
import com.qualetec.mian.util.OosUtil;
import com.qualetec.mian.widget.DialogWheelBust;
import com.qualetec.mian.widget.FlowLayout;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.NestedRecyclerView;
import com.library.flowlayout.SpaceItemDecoration;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZDialogCheckBox;
import com.zcolin.gui.ZDialogEdit;
import com.zcolin.gui.ZDialogRadioGroup;
import com.zcolin.gui.ZKeyValueEditView;
import com.zcolin.gui.ZKeyValueView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 编辑个人信息
 */

public class EditPersonalInfoActivity extends BaseActivity {

	/**
	 * Shows the signature tags from list through FlowAdapter, laid out by a FlowLayoutManager so
	 * tags wrap across rows.
	 */
	private NestedRecyclerView recycler_view;
	/**头像*/
	private ImageView user_head;
	/**昵称*/
	private ZKeyValueEditView nickName;
	/**约会范围*/
	private ZKeyValueView appointmentRange;
	/**年龄*/
	private ZKeyValueView age;
	/**身高*/
	private ZKeyValueView height;
	/**气质打扮*/
	private ZKeyValueView style;
	/**语言*/
	private ZKeyValueView language;
	/**情感观*/
	private ZKeyValueView love;
	/**约会项目*/
	private ZKeyValueView appointmentProgram;
	/**约会条件*/
	private ZKeyValueView appointmentCondition;
	/**qq*/
	private ZKeyValueEditView qq;
	/**微信*/
	private ZKeyValueEditView wechat;
	/**个性签名*/
	private ZKeyValueEditView personalIntroduction;
	/**确认*/
	private Button confirm;
	/**修改头像*/
	private ProgressBar progressbar;
	/**个人介绍*/
	private EditText personalIntroduction2;
	/** 文件上传 */
	private OssService ossService;
	/** 用户协议 */
	private TextView userProtocol;
	/**
	 * Occupation picker shown when the stored gender is not "1"; showView swaps it with
	 * identity_man.
	 */
	private ZKeyValueView identity;
	/**
	 * Free-text occupation field, shown only when the stored gender is "1".
	 */
	private ZKeyValueEditView identity_man;
	private ZKeyValueView wight;
	private ZKeyValueView bust;
	/**
	 * Drawable resource set by getDefaultHead; getUserInfo uses it as the avatar placeholder and
	 * error image, so it must be set before that request.
	 */
	private int defaultHeadIcon;
	private FlowLayout appointment_program_view;
/**个人签名*/
	private List<PersonAutographReplyBean.Data> list = new ArrayList<>();
	/**
	 * Created in onCreate; initData's success callback calls notifyDataSetChanged on it once list
	 * is filled.
	 */
	private FlowAdapter flowAdapter;
	/**
	 * Filled by initAppointProgramData from a string array, all unchecked, and read only by
	 * AppointmentProgramAdapter.
	 */
	private List<PersonAutographReplyBean.Data> appointmentProgramist = new ArrayList<>();
	/** 性别 1男    2女 */
	private String sex = "2";
	/**女生独有信息的父布局*/
	private LinearLayout female_special_layout;
	/**
	 * Replaced on every confirm click, so each check has a fresh util with its own success
	 * listener.
	 */
	private CheckSensitiveWordUtil util = null;
	/**头像地址*/
	private String headimgurl;
	/**原来的昵称*/
	private String username;

	


	/**
	 * Order matters: initView must run first because initListener, initData and showView use the
	 * bound views, and getDefaultHead must run before getUserInfo, whose image load reads
	 * defaultHeadIcon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_info);

		initView();                 //初始化控件

		setToolbarTitle("修改个人信息", getResources().getColor(R.color.black));

		initListener();
		initData(UserInfoUtil.getGender());
		showView(UserInfoUtil.getGender());
		getDefaultHead();
		// Tags are spaced by a 5dp decoration; at density 3.0, dp2px(5) gives 15 px.
		FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
		recycler_view.addItemDecoration(new SpaceItemDecoration(dp2px(5)));
		recycler_view.setLayoutManager(flowLayoutManager);
		flowAdapter = new FlowAdapter();
		recycler_view.setAdapter(flowAdapter);
		initAppointProgramData();
		getUserInfo();

	}

	/**
	 * 初始化约会项目数据
	 */
	private void initAppointProgramData() {
		// Every entry starts unchecked; the array order becomes the adapter position order.
		String[] app_program = getResources().getStringArray(R.array.appointmentProgram);
		for (String ap : app_program) {
			PersonAutographReplyBean.Data data = new PersonAutographReplyBean.Data();
			data.signature = ap;
			data.isChecked = false;
			appointmentProgramist.add(data);
		}
	}

	/**
	 * Only "1" hides the female-only rows and shows the free-text occupation. Any other value,
	 * null included, shows the female layout and the occupation picker; style, language, love and
	 * the appointment rows are not set visible again in that branch.
	 */
	private void showView(String sex) {
		if ("1".equals(sex)) {
			female_special_layout.setVisibility(View.GONE);
			style.setVisibility(View.GONE);
			language.setVisibility(View.GONE);
			love.setVisibility(View.GONE);
			appointmentProgram.setVisibility(View.GONE);
			appointmentCondition.setVisibility(View.GONE);
			identity_man.setVisibility(View.VISIBLE);
			identity.setVisibility(View.GONE);


		} else {
			female_special_layout.setVisibility(View.VISIBLE);
			identity_man.setVisibility(View.GONE);
			identity.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the stored gender, not the sex field, so the placeholder follows the signed-in
	 * account.
	 */
	private void getDefaultHead() {
		if ("1".equals(UserInfoUtil.getGender())) {
			defaultHeadIcon = R.drawable.default_male_head;
		} else {
			defaultHeadIcon = R.drawable.default_female_head;
		}
	}

	/**
	 * Requests the signature options for the given sex and marks those already chosen by the
	 * member, so the tag list shows the saved state.
	 */
	private void initData(String sex) {
		Map<String, String> map = new HashMap<>();
		map.put("sex", sex);
		HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/getPersonAutograph", map, new ZResponse<PersonAutographReplyBean>(PersonAutographReplyBean.class) {
			@Override
			public void onSuccess(Response response, PersonAutographReplyBean resObj) {
				if (resObj != null && resObj.datalist != null && !resObj.datalist.isEmpty()) {

					for (PersonAutographReplyBean.Data data : resObj.datalist) {
						// Entries without an id or text are dropped, so list positions count only
						// the kept entries.
						if (!TextUtils.isEmpty(data.id) && !TextUtils.isEmpty(data.signature)) {
							// Wrapping both sides in commas matches whole ids only. With a stored
							// value "3,12", id "12" finds ",12," in ",3,12,", but id "1" looks for
							// ",1," and fails, though "1" occurs inside "12".
							data.isChecked = ("," + UserInfoUtil.getAutograph() + ",").contains("," + data.id + ",");//已选的个性签名
							list.add(data);
						}
					}

					flowAdapter.notifyDataSetChanged();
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
	 * 获得用户基本信息
	 */
	private void getUserInfo() {
		// Loads the member's current profile and copies each field into its view, so the form
		// starts from the saved values.
		Map<String, String> map = new HashMap<>();
		map.put("memberId", UserInfoUtil.getUserId());
		HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/my", map, new ZResponse<MyDetailBean>(MyDetailBean.class) {
			@Override
			public void onSuccess(Response response, MyDetailBean resObj) {
				if(resObj!=null){
					if (resObj.data!=null){
						if (resObj.data.member!=null){
							MyDetailBean.DataBean dataBean = resObj.data.member;

							// Draws the avatar as an 80dp circle, center-cropped, falling back to
							// defaultHeadIcon while loading or on error.
							Picasso.with(mActivity)
									.load(TextCheckUtil.isEmpty(dataBean.headimgurl, "url"))
									.transform(new CircleCornerForm())
									.placeholder(defaultHeadIcon)
									.error(defaultHeadIcon)
									.resize(DisplayUtil.dip2px(mActivity, 80), DisplayUtil.dip2px(mActivity, 80))
									.centerCrop()
									.into(user_head);
							// Kept so a submit without a new upload sends the existing avatar URL
							// back unchanged.
							headimgurl = dataBean.headimgurl;
							/*补充完善信息*/
							nickName.setValueText(TextUtils.isEmpty(dataBean.nickname) ? "" : dataBean.nickname);//昵称
							// Snapshot of the loaded nickname; perfectUserInfo compares against it
							// to decide whether the IM profile must be updated.
							username = nickName.getValueText().toString();

							age.setValueText(dataBean.birthday);         //年龄
							// Both occupation views get the value because which one is visible
							// depends on gender.
							identity.setValueText(dataBean.careerOrientation);//职业
							identity_man.setValueText(dataBean.careerOrientation);//职业
							height.setValueText(dataBean.height);      //身高
							wight.setValueText(dataBean.weight);       //体重
							bust.setValueText(dataBean.bust);         //胸围
							style.setValueText(dataBean.style);     //打扮风格

							language.setValueText(dataBean.language);      //语言
							love.setValueText(dataBean.feeling);          //爱情观
							appointmentProgram.setValueText(dataBean.datingProgram);   //约会项目
							appointmentCondition.setValueText(dataBean.datingCondition);//约会条件
							appointmentRange.setValueText(dataBean.trystRange);   //约会范围
							qq.setValueText(dataBean.qq);            //qq
							wechat.setValueText(dataBean.weixin);         //微信
							personalIntroduction.setValueText(dataBean.introduce);          //个人简介
							// The same introduction fills both views, but submit and the
							// sensitive-word check read only personalIntroduction2.
							personalIntroduction2.setText(dataBean.introduce);
							// Overrides the value read from the Intent in initView; this is the
							// sex sent back in perfectUserInfo.
							sex = dataBean.sex;               //获取性别

						}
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
	 * Returns the view's text as is, without mapping "请选择" to empty the way the other fields do in
	 * perfectUserInfo.
	 */
	private String getChoicedAppointmentProgram() {
		return appointmentProgram.getValueText();
	}

	/**
	 * Each picker writes its result directly into its view; nothing else stores the choices until
	 * perfectUserInfo reads the views.
	 */
	private void initListener() {
		//上传头像
		user_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImage();
			}
		});

		//确定
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先判断必填信息是否完整，再检查敏感词后提交
				boolean isOk = checkUserInfo();

				if (isOk) {
					// perfectUserInfo runs only from the success callback, so the form is posted
					// only after the check reports success.
					util = new CheckSensitiveWordUtil(EditPersonalInfoActivity.this);
					util.setCheckSensitiveWordSuccessListener(new CheckSensitiveWordUtil.CheckSensitiveWordSuccessListener() {
						@Override
						public void onSuccess(String sensitiveWord) {
							perfectUserInfo();
						}
					});

					// Sends one comma-joined string: nickname, introduction, then the occupation
					// from the view that matches the stored gender. For example "Amy", "hello" and
					// "teacher" give "Amy,hello,teacher".
					util.verSensitiveWord(TextCheckUtil.isEmpty(nickName.getValueText())
							+ "," + TextCheckUtil.isEmpty(personalIntroduction2.getText().toString())
							+ "," + TextCheckUtil.isEmpty("1".equals(UserInfoUtil.getGender()) ? identity_man.getValueText() : identity.getValueText()));
				}


			}
		});

		//查看协议
		userProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.toastShort("用户协议");
			}
		});

		//选择约会范围
		appointmentRange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AddressUtil writes the chosen address into appointmentRange itself; no result
				// comes back here.
				AddressUtil addressUtil = new AddressUtil(mActivity);
				addressUtil.setTvAddress(appointmentRange);
				addressUtil.show();
			}
		});

		//选择年龄
		age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "18" is the initially selected entry; the submitted index is looked up in the
				// same array to get the text.
				new ZDialogRadioGroup(mActivity)
						.setTitle("选择年龄")
						.setDatas(getResources().getStringArray(R.array.age), "18")
						.addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
							@Override
							public boolean submit(Integer integer) {
								age.setValueText("" + getResources().getStringArray(R.array.age)[integer]);
								return true;
							}
						}).show();
			}
		});

		//选择身高
		height.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZDialogRadioGroup(mActivity)
						.setTitle("选择身高")
						.setDatas(getResources().getStringArray(R.array.hight), "150cm")
						.addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
							@Override
							public boolean submit(Integer integer) {
								height.setValueText("" + getResources().getStringArray(R.array.hight)[integer]);
								return true;
							}
						}).show();
			}
		});

		//职业选择，最后一项为手动输入
		identity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The default selection is the entry equal to the current trimmed text, or the
				// first entry when none matches.
				final String[] identities = getResources().getStringArray(R.array.Identity);
				String def = identities[0];
				for (String str : identities) {
					if (str.equals(identity.getValueText().trim())) {
						def = str;
						break;
					}
				}
				new ZDialogRadioGroup(mActivity)
						.setTitle("选择职业")
						.setDatas(identities, def)
						.addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
							@Override
							public boolean submit(Integer integer) {
								// The last entry opens a text dialog instead of being used as is.
								// With 5 entries, index 4 asks for free text and indexes 0 to 3
								// are copied directly.
								if (integer == identities.length - 1) {
									ZDialogEdit.instance(mActivity)
											.setTitle("职业")
											.setHint("请输入")
											.addSubmitStrListener(new ZDialog.ZDialogParamSubmitInterface<String>() {
												@Override
												public boolean submit(String t) {
													identity.setValueText(t);
													return true;
												}
											}).show();
								} else {
									identity.setValueText(identities[integer]);
								}
								return true;
							}
						}).show();
			}
		});
		//选择体重
		wight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZDialogRadioGroup(mActivity)
						.setTitle("选择体重")
						.setDatas(getResources().getStringArray(R.array.weight), "30KG")
						.addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
							@Override
							public boolean submit(Integer integer) {
								wight.setValueText("" + getResources().getStringArray(R.array.weight)[integer]);
								return true;
							}
						}).show();

			}
		});

		//选择胸围
		bust.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel returns two parts that are joined without a separator, except "保密",
				// which is shown alone without the second part.
				new DialogWheelBust(mActivity, R.layout.dialog_wheel_bust)
						.setTitle("选择胸围")
						.setDataSubmitListener(new DialogWheelBust.OnTimeSubmitListener() {
							@Override
							public void onClick(String hour, String min) {
								if ("保密".equals(hour)) {
									bust.setValueText(hour);
								} else {
									bust.setValueText(hour + min);
								}
							}
						}).show();
			}
		});
		//选择打扮风格
		style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZDialogCheckBox(mActivity)
						.setTitle("选择风格")
						.setDatas(getResources().getStringArray(R.array.style), null)
						.addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
							@Override
							public boolean submit(ArrayList<String> t) {
								// More than three picks only shows a toast and leaves the field
								// unchanged.
								if (t != null && t.size() > 3) {
									ToastUtil.toastShort("打扮风格最多选择三个");
								} else {
									// Each pick gets a trailing comma and the last one is cut off:
									// ["a","b"] builds "a,b," and becomes "a,b". An empty
									// selection sets "".
									String str = "";
									for (String s1 : t) {
										str += s1;
										str += ",";
									}

									if (!TextUtils.isEmpty(str) && str.length() > 1 && str.lastIndexOf(",") == str.length() - 1) {
										style.setValueText(str.substring(0, str.length() - 1));
									} else {
										style.setValueText(str);
									}
								}
								return true;
							}
						}).show();
			}
		});

		//选择语言
		language.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZDialogCheckBox(mActivity)
						.setTitle("选择语言")
						.setDatas(getResources().getStringArray(R.array.language), null)
						.addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
							@Override
							public boolean submit(ArrayList<String> t) {
								// Same joining as the style picker, but up to four languages.
								if (t != null && t.size() > 4) {
									ToastUtil.toastShort("语言最多选择四种");
								} else {
									String str = "";

									for (String s1 : t) {
										str += s1;
										str += ",";
									}
									if (!TextUtils.isEmpty(str) && str.length() > 1 && str.lastIndexOf(",") == str.length() - 1) {
										language.setValueText(str.substring(0, str.length() - 1));
									} else {
										language.setValueText(str);
									}
								}

								return true;
							}
						}).show();
			}
		});

		//情感观
		love.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single choice; the index is turned back into text from the same array.
				new ZDialogRadioGroup(mActivity)
						.setTitle("选择情感")
						.setDatas(getResources().getStringArray(R.array.love), null)
						.addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
							@Override
							public boolean submit(Integer t) {
								love.setValueText("" + getResources().getStringArray(R.array.love)[t]);
								return false;
							}
						}).show();
			}
		});

		//约会项目
		appointmentProgram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZDialogCheckBox(mActivity)
						.setTitle("我可以")
						.setDatas(getResources().getStringArray(R.array.appointmentProgram), null)
						.addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
							@Override
							public boolean submit(ArrayList<String> t) {
								// More than three picks only shows a toast; otherwise the picks
								// are joined with commas as in the style picker.
								if (t != null && t.size() > 3) {
									ToastUtil.toastShort("最多选择三个");
								} else {
									String str = "";

									for (String s1 : t) {
										str += s1;
										str += ",";
									}

									if (!TextUtils.isEmpty(str) && str.length() > 1 && str.lastIndexOf(",") == str.length() - 1) {
										appointmentProgram.setValueText(str.substring(0, str.length() - 1));
									} else {
										appointmentProgram.setValueText(str);
									}
								}

								return true;
							}
						}).show();
			}
		});

		//选择约会条件
		appointmentCondition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZDialogCheckBox(mActivity)
						.setTitle("选择约会条件")
						.setDatas(getResources().getStringArray(R.array.appointmentCondition), null)
						.addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
							@Override
							public boolean submit(ArrayList<String> t) {
								// Up to three conditions, joined with commas and without a
								// trailing comma.
								if (t != null && t.size() > 3) {
									ToastUtil.toastShort("约会条件最多选择三个个");
								} else {
									String str = "";

									for (String s1 : t) {
										str += s1;
										str += ",";
									}


									if (!TextUtils.isEmpty(str) && str.length() > 1 && str.lastIndexOf(",") == str.length() - 1) {
										appointmentCondition.setValueText(str.substring(0, str.length() - 1));
									} else {
										appointmentCondition.setValueText(str);
									}

								}

								return true;
							}
						}).show();
			}
		});

		//个性签名
		personalIntroduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Binds every view and sets input limits; it must run before anything else in onCreate touches
	 * the fields.
	 */
	private void initView() {
		setToolbarTitle("编辑资料");

		user_head = getView(R.id.user_head);
		recycler_view = getView(R.id.recycler_view);
		confirm = getView(R.id.confirm);
		progressbar = getView(R.id.progressbar);
		userProtocol = getView(R.id.user_protocol);

		// The HTML font tag colors only the agreement title; Html.fromHtml turns it into styled
		// text.
		String text = "点击进入表示你已阅读并同意<font color='#F2A820'>《用户协议》</font>";
		userProtocol.setText(Html.fromHtml(text));
		// Initial sex from the launching Intent; getUserInfo replaces it once the profile loads.
		sex = getIntent().getStringExtra("sex");                    //获取性别
		female_special_layout = getView(R.id.female_special_layout);
		nickName = getView(R.id.nick_name);              //昵称
// 设置最多输入12位
		nickName.getEtValue().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		//设置单行文本
		nickName.getEtValue().setLines(1);
		nickName.getEtValue().setSingleLine(true);
		appointmentRange = getView(R.id.appointment_range);     //约会范围
		age = getView(R.id.age);                        //年龄
		identity = getView(R.id.identity);                  //女生独有职业
		identity_man = getView(R.id.identity_man);      //男生独有职业
		identity_man.getEtValue().setLines(1);
		identity_man.getEtValue().setSingleLine(true);
		height = getView(R.id.height);
		wight = getView(R.id.wight);
		bust = getView(R.id.bust);
		style = getView(R.id.style);
		language = getView(R.id.language);
		love = getView(R.id.love);
		appointmentProgram = getView(R.id.appointment_program);
		appointmentCondition = getView(R.id.appointment_condition);
		qq = getView(R.id.qq);
		//设置单行文本
		qq.getEtValue().setLines(1);
		qq.getEtValue().setSingleLine(true);
		wechat = getView(R.id.wechat);
		wechat.getEtValue().setLines(1);
		wechat.getEtValue().setSingleLine(true);
		personalIntroduction = getView(R.id.personal_introduction);          //修改个性签名
		personalIntroduction2 = getView(R.id.personal_introduction2);               //个人介绍
		// The storage client that loadImage uses to upload the chosen avatar.
		ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
		appointment_program_view = getView(R.id.appointment_program_view);
	}

	/**
	 * Converts dp to pixels with the screen density and truncates: 5dp at density 2.0 gives 10.
	 */
	private int dp2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, getResources().getDisplayMetrics());
	}

	/* 判断是否能提交数据：昵称、约会范围、年龄、职业必填，QQ和微信至少填写一项 */
	private boolean checkUserInfo() {
		if (TextUtils.isEmpty(nickName.getValueText())) {
			ToastUtil.toastShort("请填写昵称");
		} else if (TextUtils.isEmpty(appointmentRange.getValueText())) {
			ToastUtil.toastShort("请选择约会范围");
		} else if (TextUtils.isEmpty(age.getValueText())) {
			ToastUtil.toastShort("请选择年龄");
		} else if (TextUtils.isEmpty(qq.getValueText()) && TextUtils.isEmpty(wechat.getValueText())) {

			ToastUtil.toastShort("QQ和微信至少填写一项!");
		} else {
			if (UserInfoUtil.getGender().equals("1")) {
				if (TextUtils.isEmpty(identity_man.getValueText())) {
					ToastUtil.toastShort("请输入职业");
					return false;
				}
			} else {
				if (TextUtils.isEmpty(identity.getValueText())) {
					ToastUtil.toastShort("请选择职业");
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Joins the ids of checked signatures with commas, the same format initData parses. Checked
	 * ids 3 and 12 build "3,12," and return "3,12"; with nothing checked or an empty list it
	 * returns "".
	 */
	private String getAutoGraph() {

		StringBuilder sb;
		if (list != null && list.size() > 0) {
			sb = new StringBuilder();
			for (PersonAutographReplyBean.Data data : list) {
				if (data.isChecked) {
					sb.append(data.id);
					sb.append(",");
				}
			}

			if (TextUtils.isEmpty(sb.toString())) {
				return "";
			} else {
				return sb.toString().substring(0, sb.length() - 1);
			}
		}
		return "";
	}

	/*提交个人信息*/
	private void perfectUserInfo() {
		Map<String, String> map = new HashMap<>();
		Map<String, Object> data = new HashMap<>();
		data.put("id", UserInfoUtil.getUserId());
		data.put("headimgurl", headimgurl);
		data.put("nickname", nickName.getValueText());
		data.put("trystRange", appointmentRange.getValueText());
		data.put("birthday", age.getValueText().equals("请选择") ? "" : age.getValueText());

		// Occupation comes from the view that matches the stored gender, as in checkUserInfo.
		if (UserInfoUtil.getGender().equals("1")) {
			data.put("careerOrientation", identity_man.getValueText());
		} else {
			data.put("careerOrientation", identity.getValueText());
		}

		data.put("height", height.getValueText().equals("请选择") ? "" : height.getValueText());
		data.put("weight", wight.getValueText().equals("请选择") ? "" : wight.getValueText());
		data.put("bust", bust.getValueText().equals("请选择") ? "" : bust.getValueText());
		data.put("style", style.getValueText().equals("请选择") ? "" : style.getValueText());
		data.put("language", language.getValueText().equals("请选择") ? "" : language.getValueText());
		data.put("feeling", love.getValueText().equals("请选择") ? "" : love.getValueText());
		data.put("datingProgram", getChoicedAppointmentProgram());
		data.put("datingCondition", appointmentCondition.getValueText().equals("请选择") ? "" : appointmentCondition.getValueText());
		data.put("qq", qq.getValueText());
		data.put("weixin", wechat.getValueText());
		data.put("introduce", personalIntroduction2.getText().toString());
		data.put("sex", sex); // 性别
		data.put("autograph", getAutoGraph()); // 个性签名

		// The whole member map goes as a single form value named "member" holding the JSON text.
		map.put("member", "" + new JSONObject(data));
		HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/updateMember", map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class, this, "请稍后") {
			@Override
			public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
				// When neither the avatar URL nor the nickname changed, the screen closes at once.
				// Otherwise the new avatar is saved locally and the IM profile is updated, and
				// that update's success closes the screen.
				if (UserInfoUtil.getUserHeadImageUrl().equals(headimgurl) && username.equals(nickName.getValueText())) {
					ToastUtil.toastShort("修改成功");
					finish();
				} else {
					UserInfoUtil.setUserHeadImageUrl(headimgurl);
					updateImUserInfo();
				}
			}

			@Override
			public void onError(int code, String error) {
				super.onError(code, error);
			}
		});
	}

	/**
	 * 修改IM用户信息
	 */
	private void updateImUserInfo() {
		Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
		fields.put(UserInfoFieldEnum.Name, nickName.getValueText());
		fields.put(UserInfoFieldEnum.AVATAR, headimgurl);
		NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
			@Override
			public void onResult(int i, Void aVoid, Throwable throwable) {

			}

			@Override
			public void onSuccess(Void aVoid) {
				super.onSuccess(aVoid);
				ToastUtil.toastShort("修改成功");
				finish();
			}

			@Override
			public void onException(Throwable throwable) {
				super.onException(throwable);
			}

			@Override
			public void onFailed(int i) {
				super.onFailed(i);
			}
		});

	}

	/**
	 * 添加头像load
	 */
	private void loadImage() {
		// Spinner stays visible through picking and upload, and is hidden on cancel or after the
		// new avatar is drawn.
		progressbar.setVisibility(View.VISIBLE);
		// Asks the picker for at most one image.
		PhotoSelectedUtil.selectPhoto(mActivity, 1, new ResultActivityHelper.ResultActivityListener() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (resultCode == RESULT_OK && data != null) {
					List<String> imagelists = Matisse.obtainPathResult(data);

					// A random UUID without dashes, in lower case, names the upload.
					String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();             //重新生成图片名
					ossService.asyncPutHeadImage(imagelists.size(), uuid, imagelists.get(0), new OnUploadListener() {
						@Override
						public void onSuccess(final String fileUrl) {

							// The view updates are posted to the UI thread, because views must
							// only be changed on the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The upload result may hold several comma-separated URLs;
									// only the first is kept as the avatar.
									headimgurl = fileUrl.split(",")[0];     //头像路径

									Picasso.with(mActivity)
											.load(headimgurl)
											.noPlaceholder()
											.transform(new CircleCornerForm())
											.resize(DisplayUtil.dip2px(mActivity, 80), DisplayUtil.dip2px(mActivity, 80))
											.into(user_head);
									progressbar.setVisibility(View.GONE);
								}
							});

						}
					});
				} else {
					// Hides the spinner when the picker is cancelled or returns no data.
					progressbar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Binds appointmentProgramist as checkable tags, writing each toggle back to the item at the
	 * position stored in the view's tag.
	 */
	class AppointmentProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LinearLayout.inflate(EditPersonalInfoActivity.this, R.layout.flow_item, null);
			MyHolder myHolder = new MyHolder(view);
			return myHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final CheckBox textView = ((MyHolder) holder).text;
			textView.setText(appointmentProgramist.get(position).signature);
			textView.setChecked(appointmentProgramist.get(position).isChecked);

			textView.setTag(position);
			textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int p = (int) buttonView.getTag();
					appointmentProgramist.get(p).isChecked = isChecked;
				}
			});
		}

		@Override
		public int getItemCount() {
			return appointmentProgramist.size();
		}

		class MyHolder extends RecyclerView.ViewHolder {
			private CheckBox text;

			public MyHolder(View itemView) {
				super(itemView);
				text = itemView.findViewById(R.id.flow_text);
			}
		}
	}

	/**
	 * Binds list as checkable signature tags; each toggle sets isChecked on its item, which
	 * getAutoGraph later reads.
	 */
	class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LinearLayout.inflate(EditPersonalInfoActivity.this, R.layout.flow_item, null);
			MyHolder myHolder = new MyHolder(view);
			return myHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final CheckBox textView = ((MyHolder) holder).text;
			textView.setText(list.get(position).signature);
			// The old listener is removed first so that setChecked on a recycled view does not
			// write this row's state into the item the view showed before.
			textView.setOnCheckedChangeListener(null);
			textView.setChecked(list.get(position).isChecked);

			// The tag is reset on every bind so the listener looks up the position the view shows
			// now.
			textView.setTag(position);
			textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int p = (int) buttonView.getTag();
					list.get(p).isChecked = isChecked;
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		/**
		 * Holds the CheckBox found in each inflated tag layout, so binding does not look it up
		 * again.
		 */
		class MyHolder extends RecyclerView.ViewHolder {
			private CheckBox text;

			public MyHolder(View itemView) {
				super(itemView);
				text = itemView.findViewById(R.id.flow_text);
			}
		}
	}
}
