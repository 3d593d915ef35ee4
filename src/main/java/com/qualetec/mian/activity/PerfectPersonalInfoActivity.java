/*
 * Collects a new user's profile on one form, submits it to the app server, then logs the user into
 * the IM service and routes to the next screen. onCreate reads the intent extras in initView,
 * wires the picker dialogs in initListener, loads signature tags into the flow list with initData,
 * and shows or hides sex-specific rows with showView. Pressing confirm runs checkUserInfo, then a
 * sensitive-word check, and only that check's success listener calls perfectUserInfo, whose
 * success callback calls doLogin. The list field is shared by the tag request, FlowAdapter's
 * checkboxes and getAutoGraph, and headimgurl from the image upload feeds both the profile request
 * and the IM avatar update.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.fosung.frame.util.SPUtil;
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
import com.qualetec.mian.http.entity.PersonAutographReplyBean;
import com.qualetec.mian.http.entity.loginApply;
import com.qualetec.mian.push.TagAliasOperatorHelper;
import com.qualetec.mian.util.AddressUtil;
import com.qualetec.mian.util.CheckSensitiveWordUtil;
import com.qualetec.mian.util.OosUtil;
import com.qualetec.mian.widget.DialogWheelBust;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.NestedRecyclerView;
import com.library.flowlayout.SpaceItemDecoration;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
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
 * 完善个人信息
 */
public class PerfectPersonalInfoActivity extends BaseActivity {
    private NestedRecyclerView recycler_view;
    private ImageView headimage;
    private Button confirm;
    private FlowAdapter flowAdapter;
    /**
     * Signature tags returned by the server; FlowAdapter writes each chip's checked state back
     * into these items, and getAutoGraph reads the checked ids at submit time.
     */
    private List<PersonAutographReplyBean.Data> list = new ArrayList<>();
    /**
     * Built locally in initData from R.array.appointmentProgram, all unchecked;
     * AppointmentProgramAdapter reads and toggles it, while the submitted dating program comes
     * from the appointmentProgram row's text instead.
     */
    private List<PersonAutographReplyBean.Data> appointmentProgramist = new ArrayList<>();
    private OssService ossService;
    /**
     * Overwritten in initView by the "sex" extra before initData and showView run; "1" selects the
     * male layout and rules, and any other value, including null when the extra is missing, takes
     * the other branch everywhere.
     */
    private String sex = "1";
    private ProgressBar progressbar;
    /**
     * 80dp converted to pixels in initView; Picasso resizes the uploaded head image to this
     * square.
     */
    private int size;
    private TextView userProtocol;
    private ZKeyValueView age;
    private ZKeyValueEditView nickName;
    private ZKeyValueEditView personalIntroduction;
    private ZKeyValueView height;
    private ZKeyValueView weight;
    private ZKeyValueView style;
    private ZKeyValueView identity;
    private ZKeyValueEditView identity_man;
    private LinearLayout female_special_layout;
    private ZKeyValueView appointmentRange;
    private ZKeyValueView bust;
    private ZKeyValueView language;
    private ZKeyValueEditView qq;
    private ZKeyValueEditView wechat;
    private ZKeyValueView love;
    private ZKeyValueView appointmentProgram;
    private ZKeyValueView appointmentCondition;
    private EditText personalIntroduction2;
    /**
     * Set only after a head image upload succeeds, so it is null until then; it is sent as is in
     * the profile request, stored on login and pushed as the IM avatar.
     */
    private String headimgurl;
    /**
     * Read from the "isVip" extra; doLogin compares it with "0" when choosing the next screen for
     * sex "1".
     */
    private String isVip;
    /**
     * Read from the "Src" extra; doLogin sends sex "1" users to MainActivity when it is "code"
     * (any case) or exactly "vip".
     */
    private String src;
    private String address;

    /**
     * initView must run first, because initListener, initData and showView all use the views it
     * looks up and the sex field it reads from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_personal_info);
        initView();
        // Runs after initView, so this title and colour replace the title initView set.
        setToolbarTitle("完善个人信息", getResources().getColor(R.color.black));
        initListener();
        initData(sex);
        showView(sex);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Spaces the tag chips 10dp apart; for example at density 3.0 dp2px returns 30 pixels.
        recycler_view.addItemDecoration(new SpaceItemDecoration(dp2px(10)));
        recycler_view.setLayoutManager(flowLayoutManager);
        // The adapter is attached after initData has started its request; the tag response later
        // calls notifyDataSetChanged on this adapter, so any reordering must keep flowAdapter
        // assigned before that callback runs.
        flowAdapter = new FlowAdapter();
        recycler_view.setAdapter(flowAdapter);
    }

    /**
     * For "1" the female-only rows are hidden and the free-text occupation field identity_man
     * replaces the identity picker; the else branch does not touch style, language, love,
     * appointmentProgram or appointmentCondition, so there they keep the visibility the layout
     * gives them.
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
     * Starts an asynchronous request for the signature tags of the given sex, then, without
     * waiting for it, fills appointmentProgramist from a string resource.
     */
    private void initData(String sex) {
        Map<String, String> map = new HashMap<>();
        map.put("sex", sex);
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/getPersonAutograph", map, new ZResponse<PersonAutographReplyBean>(PersonAutographReplyBean.class) {
            @Override
            public void onSuccess(Response response, PersonAutographReplyBean resObj) {
                // A null reply or an empty or missing datalist leaves list empty, so no chips are
                // shown and getAutoGraph later returns an empty string.
                if (resObj == null || resObj.datalist == null || resObj.datalist.isEmpty()) {
                    return;
                }
                for (PersonAutographReplyBean.Data data : resObj.datalist) {
                    // Entries without an id would put an empty id into the submitted autograph,
                    // and entries without a signature would show a blank chip, so both are
                    // dropped.
                    if (TextUtils.isEmpty(data.id) || TextUtils.isEmpty(data.signature)) {
                        continue;
                    }
                    list.add(data);
                }
                // Items are appended to list without clearing it first, so the adapter sees every
                // valid tag from this reply.
                flowAdapter.notifyDataSetChanged();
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
        String[] app_program = getResources().getStringArray(R.array.appointmentProgram);
        for (String ap : app_program) {
            PersonAutographReplyBean.Data data = new PersonAutographReplyBean.Data();
            data.signature = ap;
            data.isChecked = false;
            appointmentProgramist.add(data);
        }
    }

    /**
     * Returns the comma-joined text already shown on the appointmentProgram row, which the
     * multi-select dialog below fills in.
     */
    private String getChoicedAppointmentProgram() {
        return appointmentProgram.getValueText();
    }

    private void initListener() {
        getToolBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUserInfo shows its own toast on the first missing field, so a false result
                // here just stops the submit.
                boolean isOk = checkUserInfo();
                if (isOk) {
                    CheckSensitiveWordUtil util = new CheckSensitiveWordUtil(PerfectPersonalInfoActivity.this);
                    // The success listener is registered before verSensitiveWord runs, so
                    // perfectUserInfo is reached only when the sensitive-word check reports
                    // success.
                    util.setCheckSensitiveWordSuccessListener(new CheckSensitiveWordUtil.CheckSensitiveWordSuccessListener() {
                        @Override
                        public void onSuccess(String word) {
                            perfectUserInfo();
                        }
                    });
                    // Nickname, introduction and occupation are each passed through
                    // TextCheckUtil.isEmpty and joined with commas into one string to check;
                    // occupation comes from identity_man for sex "1" and from the identity picker
                    // otherwise, matching checkUserInfo and perfectUserInfo.
                    if ("1".equals(sex)) {
                        util.verSensitiveWord(TextCheckUtil.isEmpty(nickName.getValueText()) + "," + TextCheckUtil.isEmpty(personalIntroduction2.getText().toString()) + "," + TextCheckUtil.isEmpty(identity_man.getValueText()));
                    } else {
                        util.verSensitiveWord(TextCheckUtil.isEmpty(nickName.getValueText()) + "," + TextCheckUtil.isEmpty(personalIntroduction2.getText().toString()) + "," + TextCheckUtil.isEmpty(identity.getValueText()));
                    }

                }
            }
        });
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastShort("用户协议");
            }
        });
        appointmentRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddressUtil is given the appointmentRange row and writes the chosen place into
                // it, which checkUserInfo then requires to be non-empty.
                AddressUtil addressUtil = new AddressUtil(mActivity);
                addressUtil.setTvAddress(appointmentRange);
                addressUtil.show();

            }
        });
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogRadioGroup(mActivity)
                        .setTitle("选择年龄")
                        .setDatas(getResources().getStringArray(R.array.age), "18")
                        .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                            @Override
                            public boolean submit(Integer integer) {
                                // The dialog submits an index into the same R.array.age that was
                                // shown, so the array is read again to turn it into the label;
                                // index 0 gives the array's first entry.
                                age.setValueText("" + getResources().getStringArray(R.array.age)[integer]);
                                return true;
                            }
                        }).show();
            }
        });
        identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogRadioGroup(mActivity)
                        .setTitle("选择身份")
                        .setDatas(getResources().getStringArray(R.array.Identity), "学生").addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                    @Override
                    public boolean submit(Integer integer) {
                        String[] identities = getResources().getStringArray(R.array.Identity);
                        // The last entry of R.array.Identity opens a free-text dialog whose text
                        // becomes the occupation; with five entries, index 4 opens the editor and
                        // indices 0 to 3 copy their label.
                        if (integer == identities.length - 1) {
                            ZDialogEdit.instance(mActivity).setTitle("职业").setHint("请输入").addSubmitStrListener(new ZDialog.ZDialogParamSubmitInterface<String>() {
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
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogRadioGroup(mActivity)
                        .setTitle("选择身高")
                        .setDatas(getResources().getStringArray(R.array.hight), "150cm").addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                    @Override
                    public boolean submit(Integer integer) {
                        // Same index-to-label lookup as the age picker, using R.array.hight.
                        height.setValueText("" + getResources().getStringArray(R.array.hight)[integer]);
                        return true;
                    }
                }).show();
            }
        });
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogRadioGroup(mActivity)
                        .setTitle("选择体重")
                        .setDatas(getResources().getStringArray(R.array.weight), "30KG").addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                    @Override
                    public boolean submit(Integer integer) {
                        // Same index-to-label lookup, using R.array.weight.
                        weight.setValueText("" + getResources().getStringArray(R.array.weight)[integer]);
                        return true;
                    }
                }).show();
            }
        });
        bust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogWheelBust(mActivity, R.layout.dialog_wheel_bust)
                        .setTitle("选择胸围")
                        .setDataSubmitListener(new DialogWheelBust.OnTimeSubmitListener() {
                            @Override
                            public void onClick(String hour, String min) {
                                // "保密" is stored alone; any other choice joins the two wheel
                                // values without a separator, so "85" and "C" would give "85C".
                                if ("保密".equals(hour)) {
                                    bust.setValueText(hour);
                                } else {
                                    bust.setValueText(hour + min);
                                }

                            }
                        }).show();
            }
        });
        style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogCheckBox(mActivity)
                        .setTitle("选择风格")
                        .setDatas(getResources().getStringArray(R.array.style), null)
                        .addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
                            @Override
                            public boolean submit(ArrayList<String> t) {
                                // More than three choices only shows a toast and keeps the
                                // previous text; otherwise every choice is followed by a comma and
                                // the last comma is cut off, so ["A", "B"] becomes "A,B," and then
                                // "A,B", and no choices give "".
                                if (t != null && t.size() > 3) {
                                    ToastUtil.toastShort("打扮风格最多选择三个");
                                } else {
                                    String str = "";
                                    for (String s : t) {
                                        str += s;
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
                        })
                        .show();
            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogCheckBox(mActivity)
                        .setTitle("选择语言")
                        .setDatas(getResources().getStringArray(R.array.language), null)
                        .addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
                            @Override
                            public boolean submit(ArrayList<String> t) {
                                // Same three-item limit and comma join as the style picker,
                                // applied to the language row.
                                if (t != null && t.size() > 3) {
                                    ToastUtil.toastShort("语言最多选择三种");
                                } else {
                                    String str = "";
                                    for (String s : t) {
                                        str += s;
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
                        })
                        .show();
            }
        });
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogRadioGroup(mActivity)
                        .setTitle("选择情感")
                        .setDatas(getResources().getStringArray(R.array.love), null).addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                    @Override
                    public boolean submit(Integer t) {
                        // Single choice; the index is mapped back to its R.array.love label as in
                        // the age picker.
                        love.setValueText("" + getResources().getStringArray(R.array.love)[t]);
                        return false;
                    }
                }).show();
            }
        });
        appointmentProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogCheckBox(mActivity)
                        .setTitle("我可以")
                        .setDatas(getResources().getStringArray(R.array.appointmentProgram), null)
                        .addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
                            @Override
                            public boolean submit(ArrayList<String> t) {
                                // Same three-item limit and comma join; this row's text is what
                                // getChoicedAppointmentProgram later submits as datingProgram.
                                if (t != null && t.size() > 3) {
                                    ToastUtil.toastShort("约会节目最多选择三个");
                                } else {
                                    String str = "";
                                    for (String s : t) {
                                        str += s;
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
                        })
                        .show();
            }
        });
        appointmentCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZDialogCheckBox(mActivity)
                        .setTitle("选择约会条件")
                        .setDatas(getResources().getStringArray(R.array.appointmentCondition), null)
                        .addValueSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList<String>>() {
                            @Override
                            public boolean submit(ArrayList<String> t) {
                                // Same three-item limit and comma join, applied to the
                                // dating-condition row.
                                if (t != null && t.size() > 3) {
                                    ToastUtil.toastShort("约会条件最多选择三个");
                                } else {
                                    String str = "";
                                    for (String s : t) {
                                        str += s;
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
                        })
                        .show();
            }
        });
        // Clicks on this row do nothing; the introduction that is checked and submitted is read
        // from personalIntroduction2.
        personalIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        headimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head image is optional for submit: checkUserInfo does not look at
                // headimgurl.
                loadImage();
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first gap, so only one toast is shown; with
     * both nickname and age empty, only "请填写昵称" appears. Height, weight, bust, style, language,
     * feeling, program, condition, introduction and tags are not required.
     */
    private boolean checkUserInfo() {
        if (TextUtils.isEmpty(nickName.getValueText())) {
            ToastUtil.toastShort("请填写昵称");
            return false;
        } else if (TextUtils.isEmpty(appointmentRange.getValueText())) {
            ToastUtil.toastShort("请选择约会范围");
            return false;
        } else if (TextUtils.isEmpty(age.getValueText())) {
            ToastUtil.toastShort("请选择年龄");
            return false;
        } else if (TextUtils.isEmpty(qq.getValueText()) && TextUtils.isEmpty(wechat.getValueText())) {
            ToastUtil.toastShort("QQ和微信至少填写一项!");
            return false;
        } else if ("1".equals(sex)) {
            if (TextUtils.isEmpty(identity_man.getValueText())) {
                ToastUtil.toastShort("请输入职业");
                return false;
            }
        } else if (TextUtils.isEmpty(identity.getValueText())) {
            ToastUtil.toastShort("请选择职业");
            return false;
        }
        return true;
    }

    private void perfectUserInfo() {
        // The server takes one form parameter, "member", holding the whole profile as a JSON
        // string built from the data map.
        Map<String, String> map = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("id", UserInfoUtil.getUserId());
        data.put("headimgurl", headimgurl);
        data.put("nickname", nickName.getValueText());
        data.put("trystRange", appointmentRange.getValueText());
        // The birthday key carries the selected age label from R.array.age.
        data.put("birthday", age.getValueText());
        if ("1".equals(sex)) {
            // The occupation source follows the same sex rule as checkUserInfo and the
            // sensitive-word check.
            data.put("careerOrientation", identity_man.getValueText());
        } else {
            data.put("careerOrientation", identity.getValueText());
        }
        data.put("height", height.getValueText());
        data.put("weight", weight.getValueText());
        data.put("bust", bust.getValueText());
        data.put("style", style.getValueText());
        data.put("language", language.getValueText());
        data.put("feeling", love.getValueText());
        data.put("datingProgram", getChoicedAppointmentProgram());
        data.put("datingCondition", appointmentCondition.getValueText());
        data.put("qq", qq.getValueText());
        data.put("weixin", wechat.getValueText());
        data.put("introduce", personalIntroduction2.getText().toString());
        data.put("sex", sex);
        // Comma-separated ids of the checked signature tags, or an empty string when none are
        // checked.
        data.put("autograph", getAutoGraph());
        map.put("member", "" + new JSONObject(data));

        // The IM login in doLogin starts only after the profile update succeeds; an error shows
        // the server's message in a long toast and leaves the form open.
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/updateMember", map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class, this, "请稍后") {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                doLogin();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtil.toastLong("" + error);
            }
        });
    }

    /**
     * Logs into the IM service with the stored user id and token; if either is empty nothing is
     * sent and no screen change happens. On success it stores the credentials, gender and avatar,
     * updates the IM profile, registers the push alias and then picks the next screen.
     */
    public void doLogin() {
        String id = UserInfoUtil.getUserId();
        String token = UserInfoUtil.getToken();
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            final LoginInfo info = new LoginInfo(id, token);
            RequestCallbackWrapper callback = new RequestCallbackWrapper() {
                @Override
                public void onResult(int code, Object o, Throwable throwable) {
                }

                // onFailed and onException only call the superclass, so navigation and all local
                // saves happen only in onSuccess.
                @Override
                public void onFailed(int code) {
                    super.onFailed(code);
                }

                @Override
                public void onException(Throwable exception) {
                    super.onException(exception);
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    DemoCache.setAccount(UserInfoUtil.getUserId());
                    saveLoginInfo(UserInfoUtil.getUserId(), UserInfoUtil.getToken());
                    // Stores this form's sex as the gender, which the routing below reads back
                    // right away.
                    UserInfoUtil.setGender(sex);
                    UserInfoUtil.setUserHeadImageUrl(headimgurl);

                    NimUIKit.loginSuccess(TextCheckUtil.isEmpty(UserInfoUtil.getUserId()));
                    // 更新用户信息
                    updateImUserInfo();
                    initPushInfo();
                    Intent intent = new Intent();
                    // Example: sex "1", isVip missing and Src missing gives "0".equals(null) false
                    // and no Src match, so InvitationCodeActiveActivity opens; with isVip "0"
                    // MainActivity opens instead. Gender "2" opens MainActivity, and any other
                    // value returns to RegisterChoiceGenderActivity.
                    if ("1".equals(UserInfoUtil.getGender())) {
                        SPUtil.putString("authenticationStatus", "1");
                        if ("0".equals(isVip)) {
                            intent.setClass(PerfectPersonalInfoActivity.this, MainActivity.class);
                        } else {
                            if ("code".equalsIgnoreCase(src) || "vip".equals(src)) {
                                intent.setClass(PerfectPersonalInfoActivity.this, MainActivity.class);
                            } else {
                                intent.setClass(PerfectPersonalInfoActivity.this, InvitationCodeActiveActivity.class);
                            }
                        }

                    } else if ("2".equals(UserInfoUtil.getGender())) {
                        intent.setClass(PerfectPersonalInfoActivity.this, MainActivity.class);
                    } else {
                        intent.setClass(PerfectPersonalInfoActivity.this, RegisterChoiceGenderActivity.class);
                    }
                    // The next screen receives the stored gender under the same "sex" key this
                    // activity reads.
                    intent.putExtra("sex", UserInfoUtil.getGender());
                    startActivity(intent);
                    // Finishing removes this form from the back stack once the next screen starts.
                    finish();

                }
            };
            NIMClient.getService(AuthService.class).login(info).setCallback(callback);
        }
    }

    /**
     * Registers the user id as the push alias; an empty id skips the request.
     */
    private void initPushInfo() {
        String userId = UserInfoUtil.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            // The shared static sequence is incremented before use so each tag/alias request
            // carries a new number; if it was 3, this call sends 4.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = userId;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

    /**
     * 保存个人信息
     */
    private void saveUserInfo(loginApply resObj) {
        // Nothing is stored unless the reply, its data and its member are all present.
        if (resObj != null && resObj.data != null && resObj.data.member != null) {
            SPUtil.putString("memberId", resObj.data.member.id);
            SPUtil.putString("nickname", resObj.data.member.nickname);
            SPUtil.putString("mobile", resObj.data.member.mobile);
            SPUtil.putString("authenticationStatus", resObj.data.member.authenticationStatus);
            UserInfoUtil.setToken(resObj.data.member.token);
            // These locals shadow the sex and headimgurl fields, so this method leaves the form's
            // own values untouched.
            String sex = resObj.data.member.sex;
            // Only "1" or "2" overwrite the stored gender; any other value keeps the previous one.
            if ("1".equals(sex) || "2".equals(sex)) {
                UserInfoUtil.setGender(sex);
            }
            UserInfoUtil.setAutograph(resObj.data.member.autograph);
            String headimgurl = resObj.data.member.headimgurl;
            SPUtil.putString("headimgurl", headimgurl);

            SPUtil.putString("state", resObj.data.state);
        }
    }

    private void saveLoginInfo(final String account, final String token) {
        // Persists the account and token that were just used for the successful IM login.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Joins the ids of checked tags with a comma after each, then drops the last character;
     * checked ids "3" and "7" give "3,7," and then "3,7", and no checked tags give "".
     */
    private String getAutoGraph() {
        StringBuilder autograph = new StringBuilder();
        for (PersonAutographReplyBean.Data data : list) {
            if (data.isChecked) {
                autograph.append(data.id);
                autograph.append(",");
            }
        }
        return TextUtils.isEmpty(autograph.toString()) ? "" : autograph.toString().substring(0, autograph.length() - 1);
    }

    /**
     * Looks up every view, applies the input limits, reads the sex, Src and isVip extras, and
     * creates the upload client and the head image size.
     */
    private void initView() {
        setToolbarTitle("完善信息");
        recycler_view = getView(R.id.recycler_view);
        headimage = getView(R.id.headimage);
        confirm = getView(R.id.confirm);
        progressbar = getView(R.id.progressbar);
        userProtocol = getView(R.id.user_protocol);
        // The font tag colours only the 《用户协议》 part; Html.fromHtml turns the markup into styled
        // text.
        String text = "点击进入表示你已阅读并同意<font color='#F2A820'>《用户协议》</font>";
        userProtocol.setText(Html.fromHtml(text));

        // May be null when the extra is absent; every "1".equals(sex) check then treats the user
        // as not sex "1".
        sex = getIntent().getStringExtra("sex");
        src = getIntent().getStringExtra("Src");
        nickName = getView(R.id.nick_name);
        // Caps the nickname at 12 characters while typing, and the next two calls keep it on one
        // line.
        nickName.getEtValue().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        nickName.getEtValue().setLines(1);
        nickName.getEtValue().setSingleLine(true);
        appointmentRange = getView(R.id.appointment_range);

        age = getView(R.id.age);
        identity = getView(R.id.identity);
        identity_man = getView(R.id.identity_man);
        identity_man.getEtValue().setLines(1);
        identity_man.getEtValue().setSingleLine(true);
        female_special_layout = getView(R.id.female_special_layout);
        height = getView(R.id.height);
        weight = getView(R.id.weight);
        bust = getView(R.id.bust);
        style = getView(R.id.style);
        language = getView(R.id.language);
        love = getView(R.id.love);
        appointmentProgram = getView(R.id.appointment_program);
        appointmentCondition = getView(R.id.appointment_condition);
        qq = getView(R.id.qq);
        qq.getEtValue().setLines(1);
        qq.getEtValue().setSingleLine(true);
        wechat = getView(R.id.wechat);
        wechat.getEtValue().setLines(1);
        wechat.getEtValue().setSingleLine(true);
        personalIntroduction = getView(R.id.personal_introduction);
        personalIntroduction2 = getView(R.id.personal_introduction2);

        // Creates the upload client that loadImage uses for head images.
        ossService = OosUtil.initOSS(mActivity, "oss-cn-beijing.aliyuncs.com", "cjhz-app");
        // 80dp in pixels, for example 240 at density 3.0, used as the square size for the head
        // image.
        size = DisplayUtil.dip2px(mActivity, 80);
        isVip = getIntent().getStringExtra("isVip");
    }

    /**
     * Uses the screen density to convert dp to pixels, and the int cast drops the fraction, so
     * 10dp at density 2.75 gives 27.5 and then 27.
     */
    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    private void showWheel() {

    }

    /**
     * Shows the progress bar, opens the picker for one image and, on RESULT_OK with data, uploads
     * the first picked path under a new name; the upload's success updates headimgurl and the
     * round preview.
     */
    private void loadImage() {
        progressbar.setVisibility(View.VISIBLE);
        PhotoSelectedUtil.selectPhoto(mActivity, 1, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> imagelists = Matisse.obtainPathResult(data);
                    // A random UUID with hyphens removed and lowercased gives a 32-character hex
                    // name for the upload.
                    String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
                    ossService.asyncPutHeadImage(imagelists.size(), uuid, imagelists.get(0), new OnUploadListener() {
                        @Override
                        public void onSuccess(final String fileUrl) {
                            // The upload result is posted to the UI thread because the field, the
                            // ImageView and the progress bar are updated there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The result may hold several URLs separated by commas; only
                                    // the first is kept, so "a,b" gives "a".
                                    headimgurl = fileUrl.split(",")[0];
                                    // Resizes to size by size pixels, centre-crops and applies
                                    // CircleCornerForm before showing the image in headimage.
                                    Picasso.with(mActivity)
                                            .load(headimgurl)
                                            .noPlaceholder()
                                            .resize(size, size)
                                            .centerCrop()
                                            .transform(new CircleCornerForm())
                                            .into(headimage);
                                    progressbar.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新网易用户信息
     */
    private void updateImUserInfo() {
        // Sends the form's nickname and headimgurl as the IM profile name and avatar; success is
        // only logged.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name, nickName.getValueText());
        fields.put(UserInfoFieldEnum.AVATAR, headimgurl);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
            }

            @Override
            public void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                Log.d("aaaaaaaaaaaaaa", "更新用户头像和昵称成功");
            }
        });
    }


    /**
     * Shows list as checkable chips in the flow layout, and each chip writes its state back to the
     * matching item for getAutoGraph to read.
     */
    class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LinearLayout.inflate(PerfectPersonalInfoActivity.this, R.layout.flow_item, null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckBox textView = ((MyHolder) holder).text;
            textView.setText(list.get(position).signature);
            // The listener is removed before setChecked so that, on a recycled holder, the old
            // listener does not write this item's state into the item the holder showed before.
            textView.setOnCheckedChangeListener(null);
            textView.setChecked(list.get(position).isChecked);
            // The position is stored on the view so the listener finds the right list item when
            // the chip is toggled.
            textView.setTag(position);
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int p = (Integer) buttonView.getTag();
                    list.get(p).isChecked = isChecked;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the CheckBox from R.layout.flow_item so it is looked up once per holder.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private CheckBox text;

            public MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }
    }

    /**
     * Shows appointmentProgramist as checkable chips, and each toggle sets isChecked on the item
     * at the position stored in the view's tag.
     */
    class AppointmentProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LinearLayout.inflate(PerfectPersonalInfoActivity.this, R.layout.flow_item, null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckBox textView = ((MyHolder) holder).text;
            textView.setText(appointmentProgramist.get(position).signature);
            textView.setChecked(appointmentProgramist.get(position).isChecked);
            textView.setTag(position);
            textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int p = (Integer) buttonView.getTag();
                    appointmentProgramist.get(p).isChecked = isChecked;
                }
            });
        }

        @Override
        public int getItemCount() {
            return appointmentProgramist.size();
        }

        /**
         * Same holder as FlowAdapter's, holding the flow_text CheckBox.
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
