/*
 * Holds shared constants: string flags for agreement, selection and pin-to-top state; int codes
 * for application type, check eligibility and request result; check-in and check-out labels; and
 * relative server paths for images and API requests. Nothing here is computed. The types are
 * mixed, so string flags must be compared with equals and int codes with ==.
 */
package com.cyleren.hong.tool;

public class Constants {
    /**
     * 同意导航协议
     */
    public static final String AGREEMENT = "1";
    /**
     * 不同意导航协议
     */
    public static final String DISAGREEMENT = "-1";


    /**
     * 打卡提醒中需要用到的常量
     */
    //选中
    public static final String SELECT_TRUE = "1";
    //不选中
    public static final String SELECT_FALSE = "0";

    /**
     * 补打卡申请类型
     */
    public static final String CHECKTYPE = "checktype";
    /**
     * The two application types are int codes, 1 and 0, unlike the string flags above, even though
     * their key CHECKTYPE is a string.
     */
    public static final int CHECKTYPE_CHECK = 1;
    public static final int CHECKTYPE_HOLIDAY = 0;

    /**
     * 累计补打卡
     */
    public static final int CANCHECK = 1;
    /**
     * CANCHECK and CANNOTCHECK reuse 1 and 0 as ints, so they cannot be compared directly with the
     * string flags of the same values.
     */
    public static final int CANNOTCHECK = 0;
    /**
     * 签到、签退文字
     */
    public static final String CHECKEDIN_STRING = "已签到";
    public static final String CHECKEDOFF_STRING = "已签退";
    /**
     * These two are the plain action labels; the two above are the completed-state labels.
     */
    public static final String CHECKIN_STRING = "签到";
    public static final String CHECKOFF_STRING = "签退";

    public static final String OPERATIONSYSTEM = "Android";

    /**
     * ONE_STRING and ZERO_STRING hold the same text as SELECT_TRUE and SELECT_FALSE but are
     * separate constants, so changing one pair leaves the other as is.
     */
    public static final String ONE_STRING = "1";

    /**
     * 网络地址头
     */
    public static final String HTTP_STRING = "http://";


    /**
     * 问题图片路径
     */
    public static final String GETPICURLPATH_STRING = "/assets/images/question/";
    /**
     * 轮播图图片路径
     */
    public static final String GETBANNERPATH_STRING = "/assets/images/banner/";
    /**
     * 表示请求成功
     */
    public static final int SUCCESS_STRING = 0;

    /**
     * 表示请求失败
     */
    public static final int failure_string = -1;

    /**
     * Same text as SELECT_FALSE and CANNOTCHECK's value, but kept as an independent String
     * constant.
     */
    public static final String ZERO_STRING = "0";
    /**
     * 个人信息
     */
    public static final String PERSONNAL_INFO_STRING = "个人信息";


    /**
     * /zhrl/system/nologin 提交申请的http请求
     */
    public static final String NOLOGINAPPLYREQUESTURL_STRING = "/zhrl/system/nologin";


    /**
     * /zhrl/system/login/ 登录的http请求
     */
    public static final String SYSTEMLOGINREQUESTURL = "/zhrl/system/login/";

    /**
     * /zhrl/system/loginbycompid/ 登录的http请求
     */
    public static final String SYSTEMLOGINBYCOMPIDREQUESTURL = "/zhrl/system/loginbycompid/";
    /**
     * /zhrl/notice/banner/bannerList 轮播图列表请求
     */
    public static final String GETBANNERREQUESTURL_STRING = "/zhrl/notice/banner/bannerList";

    /**
     * zhrl/attendance/setCheckPlace 打卡
     */
    public static final String SETCHECKPLACE = "/zhrl/attendance/setCheckPlace";

    /**
     * zhrl/QYattendance/qyGetTodayWorkshiftInfo 得到考勤信息
     */
    public static final String GETATTENDANCEREQUESTURL = "/zhrl/QYattendance/qyGetTodayWorkshiftInfo";

    /**
     * 得到WIFISSID
     */

    public static final String GETWIFISSID = "/zhrl/attendance/wifissid/";


    /**
     * 置顶项操作
     */
    public static final String TOPITEM_DEFAULT = "-1";
    /**
     * TOPITEM_ADD and TOPITEM_DELETE mark a pin or unpin request, and TOPITEM_DEFAULT above holds
     * "-1"; all three are strings.
     */
    public static final String TOPITEM_ADD = "1";
    public static final String TOPITEM_DELETE = "0";

    /**
     * 得到审核状态
     */
    public static final String GETCHECKREQUESTURL = "/zhrl/system/applyChangeMobileList";
    /**
     * 得到审核消息详情
     */
    public static final String GETCHECKCONTENTREQUESTURL = "/zhrl/system/getChangeMobileById";

    /**
     * 获取打卡权限
     */
    public static final String GETUPDATEPOINTPERMISSION = "/zhrl/person/getStaffPlacePermission";
    /**
     * 获取领导人
     */
    public static final String GETLEADERNAMEREQUESTURL = "/zhrl/person/getSuperiorsInOneGroup/";
    /**
     * 授权提交
     */
    public static final String REVIEWREQUESTURL = "/zhrl/system/reviewChangeMobile";

    /**
     * 获取部门联系人数据
     */
    public static final String GETGROUPREQUESTURL = "/zhrl/Group/getOneStaffGroupsAndXuniGroups/";

    /**
     * 获取个人群组
     */
    public static final String GETPERSONALGROUPREQUESTURL = "/zhrl/Group/getMygroup";

    /**
     * 个人群组加好友
     */
    public static final String ADDPERSONALGROUPSREQUESTURL = "/zhrl/Group/setUserIntoMygroupByMobile";

    /**
     * 个人群组删除好友
     */
    public static final String DELETEITEMFROMPERSONALGROUP = "/zhrl/Group/removeGroupContact";

}
