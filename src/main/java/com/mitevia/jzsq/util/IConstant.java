/*
 * Gathers app-wide constants: integer message and request codes, string keys and values, broadcast
 * names and user-facing Chinese texts. Every field of an interface is implicitly public, static
 * and final. So fields written without modifiers are constants like the rest, and classes can read
 * them by name or by implementing the interface.
 */
package com.mitevia.jzsq.util;

public interface IConstant {

	/**
	 * 更改客户端的信号
	 */
	public  static final int Msg_Not_Bind_Client_Code = 103;

	/**
	 * 延迟提交
	 */
	public static final int Msg_Post = 99;

	/**
	 * 成功提交数据
	 */
	public static final int Msg_Submit_Success = 100;

	/**
	 * 自动更新报名时间
	 */
	public static final int Msg_Refresh_Signup_Remain_Time = 102;

	/**
	 * Message codes here run from 99 to 113 without repeats, with 101 and 104 unused, so each can
	 * be told apart in one switch.
	 */
	int Msg_Request_Info_Success = 105;

	/**
	 * 成功刷新房间列表
	 */
	public  static final int Msg_Update_RoomList_Info = 106;

	/**
	 * 网络错误
	 */
	public static final int Msg_Server_Error = 107;

	/**
	 * 连接超时
	 */
	public static final int Msg_Connection_Timeout = 108;

	public static final int Msg_Close_Progress_Dialog = 109;

	public static final int Msg_Get_Order_Info_Success = 110;

	public static final int Msg_Submit_Alipay = 111;

	public static final int Msg_Get_BOCZFB_Order_Info_Success = 112;

	public static final int Msg_Get_BOCWX_Order_Info_Success = 113;


	/*重词类型*/
	public static final int ResearchTypeId_Category = 1;
	/**
	 * Research type ids run from 1 to 3 and reuse numbers from other groups, so each one has
	 * meaning only alongside its own field.
	 */
	public static final int ResearchTypeId_Score = 2;// 评价
	public static final int ResearchTypeId_ShortAnswer = 3;// 简答（文本输入）

    /**
     * The String_ values after this key are all distinct, so a value read back maps to exactly one
     * constant by equals.
     */
    String String_Load_Type = "loadType";
    String String_Ad_Group_Shop = "ad_group_shop";//团购
    String String_Around_Seller = "around_seller";//周边商家
    String String_Discount = "discount";//季节特惠
    String String_Service_Protocol = "service_protocol";//服务协议
    String String_Responsible_Article = "responsible_artical";//免责条款
    String String_Home_Index = "home_index";//首页
    String String_Group_Shop = "group_shop";//团购
    String String_EShop_TongTong = "eshop_Tong";//天猫商家
    String String_EShop_H5 = "eshop_h5";//团购H5使用的url
    String String_Goods_Category = "goods_category";//商品分类
    String String_Goods_Pro = "goods_pro";//商品详情界面
    String String_Goods_Order = "goods_order";//商品的订单
    String String_Goods_Address = "goods_address";//商品详情页面地址
    String String_Goods_Jifen = "goods_jifen";//商品的积分详情界面

	/**
	 * Request codes 301 to 307, 3001 and 4001 differ from each other and from the Web_ codes, so
	 * onActivityResult can branch on the code alone.
	 */
	int RequestCode_Signup_Number = 301;// 选择报名人数requestcode
	int RequestCode_Goods_Search_Condition = 302;// 选择商品搜索条件requestcode
	int RequestCode_Edit_Deal = 303;// 订单编辑
	int RequestCode_GoToPay = 304;//支付页面
	int RequestCode_Service_Evaluate = 305;//服务评价
    int RequestCode_Rebind_MobileNumber = 306;//重新绑定手机号
    int RequestCode_Lock_Unlock_Car = 307;//同步钥匙时锁车/开车

	int RequestCode_KFTPay = 3001;// 跳转支付方式界面requestcode
	int RequestCode_AllinPay = 4001;// 跳转支付方式界面requestcode

    int Web_Submit_Data = 201;
    int Web_Request_Info = 202;

	/**
	 * 提示文字常量
	 */
	String String_Current_ClientCode_Has_No = "抱歉，当前客户号没有";
	String String_Network_Communicate_Error = "网络通信错误";
	String String_Not_Connect_Network = "没有连接网络";

	int Pic_Quality_Thumbnail = 60;
	String Receiver_HuJiaoWuYe = "hujiaowuye";
	String Receiver_Exit_Login = "exit_login";
	/**
	 * Has the same value as Receiver_Exit_Login, so anything that matches one of the two strings
	 * also matches the other.
	 */
	String Receiver_WX_Login = "exit_login"; // 外部合作-微信登录
	String Receiver_Login_Success = "login_success";
	String Receiver_Switch_Tab_WoDe = "tab_wode";
	String Receiver_Switch_Tab_ZhouBian = "tab_zhoubian";
	String Receiver_Switch_Tab_ToFUWU = "tab_tofuwu";
	String Receiver_Request_Community_Info = "request_community_info";
	String Receiver_Request_Community_Info_Failed = "request_community_info_failed";
	String Receiver_Switch_Tab_haveFUWU = "tab_havefuwu";
	String Receiver_Switch_Tab_haveShangCheng = "tab_haveShangCheng";
	String Receiver_User_info =("get_user_info");

	String Receiver_Get_Owner_Info_Success = "get_owner_info_success";
	String Receiver_Switch_Tab_haveOpenDoor = "tab_haveOpenDoor";
	String Receiver_Get_Customer_TempInfo = "get_CustomerTempInfo";
	/**
	 * These four values are upper-case, unlike the other Receiver_ strings. No Receiver_ value
	 * repeats except the exit_login pair above.
	 */
	public static final String Receiver_CAMERA = "ACCESS_CAMERA";// 相机权限是否获取
	public static final String Receiver_LOCATION = "ACCESS_LOCATION";// 定位权限是否获取
	public static final String Receiver_EXTERNAL_STORAGE = "ACCESS_EXTERNAL_STORAGE";// 读写存储卡权限是否获取
	public static final String Receiver_PERMISSION_GRANTED = "PERMISSION_GRANTED";// 权限是否获取
	String Receiver_Login_Not_Bind_Client_Code = "login_not_bind_client_code";
	String Receiver_Not_Bind_Client_Code = "receiver_not_bind_client_code";
	String Receiver_Change_Default_Community = "change_default_community";
	String Receiver_Property_Company_Id_Changed = "property_company_id_changed";
	String Receiver_Change_Ad_Picture = "change_ad_picture";
	String Receiver_Service_Type_Changed = "service_type_changed";
	String Receiver_Finish_Bind_Client_Code = "finishbind";
	String Receiver_Finish_GetMo_Client_Code = "getmo_client_code";
	String Receiver_Finish_Change_Client_Code = "finishchange";
	String Receiver_TabCode_Change = "tabCode_change";

	String Receiver_Pay_Success = "pay_success";
	String Receiver_Pay_Cancel = "pay_cancel";
	String Receiver_Pay_Fail = "pay_fail";
	// 通联支付全局常量
	String Union_Pay_Mode = "00"; // 环境标识，00-为正式环境，01-为调试环境，02-为预发布环境，默认为00

	String intend_cmd = "intend_cmd";
	String cmd_start_ble = "cmd_start_ble";

	/**评价页面常量*/
	String EvaluateType = "EvaluateType";
	/**
	 * The evaluate types 401 and 402 don't overlap the request codes in the 300s.
	 */
	int EvaluateType_Compaint = 401;//投诉
	int EvaluateType_Service_Apply = 402;//服务评价
	String From_Which_Activity = "FormWhichAcivity";
	String Is_Form_MyAcivitySignupActivity = "isFromMySignupActivity";
	String EvaluateOption = "evaluate_option";


    //车辆锁定（0）开锁（1）
    int LockOrUnlockCar_Lock=0;
    int LockOrUnlockCar_Unlock=1;

    /**查询车辆缴费方式*/
    int  PayType_CarNum=1;//输入车牌号
    /**
     * Pay types 1 and 2 are the same numbers as LockOrUnlockCar_Unlock and ResearchTypeId_Score,
     * so a bare int can't tell these groups apart.
     */
    int PayType_TemporaryCard=2;//输入临时卡号
}
