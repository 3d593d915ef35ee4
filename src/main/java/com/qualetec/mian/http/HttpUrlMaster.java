/*
 * Collects the server endpoint addresses used by the app's HTTP calls as string constants, each
 * formed by joining one shared base address with a path relative to it. The constants are only
 * read; for example WithDrawListFragment passes TRANSACTION_RECORD to HttpHeaderUtil.post. Each is
 * a static final String built from constant expressions, so Java folds the concatenation at
 * compile time and copies the final text into every class that uses it. After the base changes,
 * those callers must be recompiled too.
 */
package com.qualetec.mian.http;

/**
 * Holds no state and no methods; only its public static fields are used.
 */
public class HttpUrlMaster {


    /**
     * Every other constant here except HOME_HOEMELIST is built by appending a path to this value,
     * so host, port and context path are set in this one place. The paths below are written
     * without a leading slash, except the one for MY_MESSAGE.
     */
    public static final String BASE_URL_RELEASE = " http://www.api-host.example:8080/gdrj/";
    /**
     * Member account endpoints share the member/ path prefix and are spread through the class
     * rather than grouped in one block.
     */
    public static final String LOGIN = BASE_URL_RELEASE + "member/longin";//登录
    public static final String ABOUT_US = BASE_URL_RELEASE + "member/aboutUs";//关于我们
    /**
     * Unlike its neighbours, this constant is not built from BASE_URL_RELEASE.
     */
    public static final String HOME_HOEMELIST = "" ;
    public static final String HOME_NEWS = BASE_URL_RELEASE + "home/news";//资讯首页
    public static final String PRODUCT_DETAIL = BASE_URL_RELEASE + "product/getCourseDetails";//课程详情
    public static final String PRODUCT_PLAYVIDEO = BASE_URL_RELEASE + "product/playVideo";//播放视频
    public static final String PRODUCT_UPDATEPLYVIDEO = BASE_URL_RELEASE + "product/updatePlayVideo";//修改观看时间

    /**
     * HOME_CATEGORY, HOME_CATEGORY_BY_CID and TALK_HUATI_BY_CID share the product/ prefix with the
     * course endpoints above them.
     */
    public static final String HOME_CATEGORY = BASE_URL_RELEASE + "product/getCategory";
    public static final String HOME_CATEGORY_BY_CID = BASE_URL_RELEASE + "product/getProductByCId";
    public static final String TALK_HUATI_BY_CID = BASE_URL_RELEASE + "product/getTalkHuatiByCid";
    /**
     * Endpoints under jelly/ are the recommend, new member, follow and authentication lists here,
     * plus the FOLLOW toggle further down.
     */
    public static final String HOME_RECOMMEND_LIST = BASE_URL_RELEASE + "jelly/getRecommendList";//推荐精彩
    public static final String HOME_NEW_PEOPLE_LIST = BASE_URL_RELEASE + "jelly/newPeopleList";//加入果冻新秀
    public static final String HOME_FOLLOW_LIST = BASE_URL_RELEASE + "jelly/getFollowList";//关注列表
    public static final String HOME_AUTHENTICATION_LIST = BASE_URL_RELEASE + "jelly/authenticationList";//认证列表
    /**
     * The talkMessage/ group continues near the end of the class with SELECT_TALK_MESSAGE_LIST and
     * TAlK_MY_TALK_MESSAGE.
     */
    public static final String CONSULT_SEARCH = BASE_URL_RELEASE + "talkMessage/selectTalkMessage";//果果急诊室搜索
    public static final String CONSULT_DETAIL = BASE_URL_RELEASE + "talkMessage/getTalkMessage";//果果急诊室详情
    public static final String CONSULT_COMMENT = BASE_URL_RELEASE + "talkMessage/saveComment";//果果急诊室评论
    public static final String SELECT_TALK_MESSAGE_BY_HUATI_ID = BASE_URL_RELEASE + "talkMessage/selectTalkMessageByhuati";//分类话题下查询果果急诊室
    /**
     * Home screen feeds under home/ are this one, HOME_EXPERTLIST and HOME_NEWS above.
     */
    public static final String HOME_COLUMN = BASE_URL_RELEASE + "home/acrossColumn";//跨界专栏接口
    public static final String HOME_EXPERTLIST = BASE_URL_RELEASE + "home/expertList";//专业版主页
    public static final String HOME_CURRICULUM = BASE_URL_RELEASE + "product/curriculum";//专业课列表接口
    public static final String COURSE_SEARCH = BASE_URL_RELEASE + "product/search";//课程搜索

    public static final String REGISTER = BASE_URL_RELEASE + "member/register";//注册
    public static final String GET_CONTACT_IS_SHOW = BASE_URL_RELEASE + "member/getContactIsShow";//客服按钮

    public static final String AUTHENTICATION_IDENTITY = BASE_URL_RELEASE + "member/authenticationIdentity";//提交认证信息

    /**
     * UPDATE_ALIPAY further down is another withdrawal-related endpoint under member/.
     */
    public static final String MEMBER_GETCODE = BASE_URL_RELEASE + "member/getCode";//获取验证码
    public static final String GET_COMMISION = BASE_URL_RELEASE + "member/getCommision";//获取佣金明细
    public static final String CASH_WITH_DRAWAL_ORDER = BASE_URL_RELEASE + "member/cashWithdrawalOrder";//申请提现

    /**
     * Constants from DIARY_LIST to BURN_AFTER_READING use the diary/ prefix, except
     * DELETE_IMG_READ, which uses member/.
     */
    public static final String DIARY_LIST = BASE_URL_RELEASE + "diary/getDiaryList";//日记帖子列表
    public static final String HOME_MY_DIARY_LIST = BASE_URL_RELEASE + "diary/getDiaryListByMe";//日记帖子列表（个人）
    public static final String PUBLISH_DIARY = BASE_URL_RELEASE + "diary/publishADiary";//发布日记
    public static final String DELETE_IMG_READ = BASE_URL_RELEASE + "member/deleteImgRead";//离开页面删除客户阅读图片表数据
    /**
     * PUBLISH_DIARY_NUM and DIARY_NUM_BY_DAY resolve to the same address, so either name reaches
     * the same server call.
     */
    public static final String PUBLISH_DIARY_NUM = BASE_URL_RELEASE + "diary/DiaryNumByDay";//该方法为查询该用户当天日记的发表和预约情况
    public static final String DIARY_DETAIL = BASE_URL_RELEASE + "diary/diaryDetail";//日记详情
    public static final String DIARY_COMMENT = BASE_URL_RELEASE + "diary/diaryComment";//日记评论
    public static final String DIARY_COMMENT_DELETE = BASE_URL_RELEASE + "diary/deleteDiaryComment";//删除日记评论
    public static final String DIARY_LAUD = BASE_URL_RELEASE + "diary/diaryLaud";//点赞日记
    public static final String DIARY_REWARD = BASE_URL_RELEASE + "diary/diaryReward";//打赏日记
    public static final String DIARY_NUM_BY_DAY = BASE_URL_RELEASE + "diary/DiaryNumByDay";//当天日记数
    public static final String DIARY_DELETE = BASE_URL_RELEASE + "diary/deleteDiary";//删除日记
    public static final String BURN_AFTER_READING = BASE_URL_RELEASE + "diary/burnAfterReading";//阅后即焚
    public static final String FOLLOW = BASE_URL_RELEASE + "jelly/follow";//关注和取消关注

    public static final String GET_MEMBER_BY_ID = BASE_URL_RELEASE + "member/getMemberbyId";//个人详情
    public static final String GET_MY_INFO = BASE_URL_RELEASE + "member/my";//我的
    public static final String SEND_MSG = BASE_URL_RELEASE + "member/sendMsg";//推送消息
    /**
     * Appointment endpoints use appointment/; PUBLISH_APPOINTMENT_NUM and APPOINT_NUM_BY_DAY
     * resolve to one and the same address.
     */
    public static final String PUBLISH_APPOINTMENT = BASE_URL_RELEASE + "appointment/iWantToDate";//发布预约
    public static final String PUBLISH_APPOINTMENT_NUM = BASE_URL_RELEASE + "appointment/DateNumByDay";//预约发布数量
    public static final String GET_APPOINTMENT_LIST = BASE_URL_RELEASE + "appointment/getDateList";//获取预约列表或搜索
    public static final String MY_APPOINTMENT_LIST = BASE_URL_RELEASE + "appointment/getDateListByMe";//我的预约
    public static final String SIGN_UP_APPOINTMENT = BASE_URL_RELEASE + "appointment/enrolmentDate";//报名

    public static final String APPOINTMENT_DETAIL = BASE_URL_RELEASE + "appointment/detailsDate";//预约约会详情
    public static final String APPOINTMENT_THUMBS_UP = BASE_URL_RELEASE + "appointment/datePraise";//预约约会点赞
    public static final String APPOINTMENT_COMMENT = BASE_URL_RELEASE + "appointment/dateComment";//预约约会评论
    public static final String DELETE_APPOINTMENT_COMMENT = BASE_URL_RELEASE + "appointment/deleteDateComment";//删除预约约会评论
    public static final String END_APPOINTMENT_ENROLL = BASE_URL_RELEASE + "appointment/endEnroll";//结束报名
    public static final String APPOINTMENT_DELETE = BASE_URL_RELEASE + "appointment/deleteDate";//删除约会
    public static final String AUTHENTICATION = BASE_URL_RELEASE + "member/authentication";// 果冻秀认证信息
    public static final String UPDATE_USER_INFO = BASE_URL_RELEASE + "member/information";// 注册完成个人信息
    public static final String APPOINT_NUM_BY_DAY = BASE_URL_RELEASE + "appointment/DateNumByDay";// 获取当天发布的预约约会，和报名参加的预约
    /**
     * MY_MESSAGE is also under appointment/, although it sits among member and news paths.
     */
    public static final String MY_MESSAGE = BASE_URL_RELEASE + "/appointment/notificationList";//获取消息
    /**
     * NEWS_CLASSIFY is the only constant under the news/ prefix.
     */
    public static final String NEWS_CLASSIFY = BASE_URL_RELEASE + "news/getClassify";//获取资讯一级分类
    public static final String PRODCUT_FICTION = BASE_URL_RELEASE + "product/getClassification";//获取课程二级分类
    public static final String MY_COLLECTION = BASE_URL_RELEASE + "member/myCollection";//获取收藏
    /**
     * MEBER_COLLECTION and MEMBER_COLLECTION hold the same address, so both names reach the same
     * server call.
     */
    public static final String MEBER_COLLECTION = BASE_URL_RELEASE + "member/collection";//添加,取消收藏
    public static final String MEMBER_COLLECTION = BASE_URL_RELEASE + "member/collection";//加入或取消收藏
    public static final String BIND_PHONE = BASE_URL_RELEASE + "member/bindingIphone";//绑定手机
    public static final String UPDATE_SEX = BASE_URL_RELEASE + "member/updateSex";//修改性别
    public static final String PERSON_AUTOGRAPH = BASE_URL_RELEASE + "member/getPersonAutograph";//修改签名
    public static final String VIP_POLICY = BASE_URL_RELEASE + "member/vipPolicy";//会员权益
    /**
     * MEMBER_RECHARGE and MEMBER_PURCHASE are likewise one address under two names; it is distinct
     * from Recharge below, whose path is member/recharge.
     */
    public static final String MEMBER_RECHARGE = BASE_URL_RELEASE + "member/memberPurchase";//购买会员
    public static final String MEMBER_PURCHASE = BASE_URL_RELEASE + "member/memberPurchase";//购买会员
    public static final String PRODUCT_SUBSCRIBE = BASE_URL_RELEASE + "product/subscribe";
    public static final String MY_WATCH_RECORD = BASE_URL_RELEASE + "member/watchRecord";
    public static final String Recharge = BASE_URL_RELEASE + "member/recharge";//充值
    public static final String THIRD_PARTY = BASE_URL_RELEASE + "member/thirdParty";//充值回传
    public static final String RechargeList = BASE_URL_RELEASE + "member/rechargeList";//充值套餐
    public static final String ClassificationProduct = BASE_URL_RELEASE + "product/getClassificationProduct";//二级分类筛选
    public static final String INVITATION_CODE = BASE_URL_RELEASE + "member/invitationCode";//邀请码
    public static final String MY_ACCOUNT_DETAIL = BASE_URL_RELEASE + "member/myDetailed";//账户明细
    /**
     * VER_SENSITIVE_WORD is the only endpoint under verification/, as APP_UPDATE is the only one
     * under edition/.
     */
    public static final String VER_SENSITIVE_WORD = BASE_URL_RELEASE + "verification/verSensitiveWord";//敏感词验证
    public static final String UPDATE_MEMBER = BASE_URL_RELEASE + "member/updateMember";//修改头像
    public static final String VIP_READ_NUM = BASE_URL_RELEASE + "member/vipReadNum";//阅读量达到指定值提交
    public static final String UPDATE_PASSWORD = BASE_URL_RELEASE + "member/updatePassword";//修改密码
    public static final String IS_FROZEN = BASE_URL_RELEASE + "member/isFrozen";//冻结账户提示
    public static final String UPDATE_POSITION = BASE_URL_RELEASE + "member/updatePosition";//更新经纬度
    public static final String UPDATE_CONTACT_INFO = BASE_URL_RELEASE + "member/updateContactInformation";//修改个人联系方式
    public static final String IDENTITY_AUTHENTICATION = BASE_URL_RELEASE + "member/identityAuthentication";//专业版认证信息
    public static final String APP_UPDATE = BASE_URL_RELEASE + "edition/getEdition";//版本更新
    public static final String CUSTOMER_SERVICE = BASE_URL_RELEASE + "member/getCustomerService";//客服信息
    public static final String SELECT_TALK_MESSAGE_LIST = BASE_URL_RELEASE + "talkMessage/selectTalkMessageList";//话题接口
    public static final String TAlK_MY_TALK_MESSAGE = BASE_URL_RELEASE + "talkMessage/myTalkMessage";//我的话题接口
    /**
     * WithDrawListFragment posts memberId, type, pageNum and pageSize to this address and reads
     * the returned rows from data.record of the reply.
     */
    public static final String TRANSACTION_RECORD = BASE_URL_RELEASE + "member/transactionRecord";//个人全部余额交易记录
    public static final String GET_MEMBER_IS_DATA = BASE_URL_RELEASE + "member/isData";//判断该用户是否有人回答
    public static final String GET_HELP_CENTER = BASE_URL_RELEASE + "member/getHelpCenter";//根据问题id获取回答内容
    /**
     * Coupon endpoints use the coupon/ prefix: this one and GET_AVAILABLE_LIST at the end of the
     * class.
     */
    public static final String MY_COUPON = BASE_URL_RELEASE + "coupon/getCouponMemberByMemberId";//我的优惠卷入口
    public static final String MY_VIP_PRODUCT = BASE_URL_RELEASE + "product/vipProduct";//省钱专区
    public static final String BOX_PURCHASE_VIP = BASE_URL_RELEASE + "member/BoxPurchaseVip";//开通会员
    public static final String COMPLAINT = BASE_URL_RELEASE + "member/complaint";//投诉撤诉
    public static final String GET_PAY_PROBLEM = BASE_URL_RELEASE + "member/getPayProblem";//支付问题列表
    public static final String UPDATE_ALIPAY = BASE_URL_RELEASE + "member/updateAlipay";//支付宝提现
    public static final String CONSUMPTION = BASE_URL_RELEASE + "member/consumption";//消费管理
    public static final String VIP_RULE = BASE_URL_RELEASE + "member/getVipRule";//会员权益使用规则
    public static final String GET_AVAILABLE_LIST = BASE_URL_RELEASE + "coupon/getAvailableList";//获取优惠卷
}
