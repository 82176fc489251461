/*
 * Collects the server request paths the app uses as public static String fields. Each path has no
 * scheme or host, so a base address has to be put in front of it before any request can be made.
 * Most entries have the form api/<controller>/<action>, grouped roughly by feature: account and
 * shop setup, cart and ordering, statistics, printing, goods, reservations, queueing, chat and
 * kitchen devices. The apply/ and web/ entries near the end are web page routes rather than api
 * calls. No field is final, so any code can reassign a path at runtime and every later reader sees
 * the new value.
 */
package com.melrenia.xysmartdr.net;

/**
 * Declares no constructor or methods; because the fields are static they are read as
 * Apis.fieldName without creating an instance.
 */
public class Apis {

    /**
     * registered_businesses and shopLogin have no comment; both sit under the app controller with
     * forgetPassword, logout and aboutUs.
     */
    public static String registered_businesses = "api/app/registered_businesses";

    public static String shopLogin = "api/app/shopLogin";

    /**
     * The SMS code request goes to Shopinfo/sendSms, not the app controller that holds shopLogin
     * and forgetPassword.
     */
    public static String getMobileCode = "api/Shopinfo/sendSms";//获取短信

    public static String getNlConfig = "api/app/getNlConfig"; //获取参数

    public static String shareWaimai = "api/app/shareWaimai"; //外卖地址

    /**
     * getStoreInfo and getInfo both end in the getInfo action but target different controllers
     * (Shopinfo here, Shopmember for getInfo), so choosing the field is what picks the record.
     */
    public static String getStoreInfo = "api/Shopinfo/getInfo";//获取店铺信息

    public static String getConfig = "api/Shopinfo/getConfig";//获取店铺配置

    public static String updateInfo = "api/Shopinfo/updateInfo";//更新店铺信息

    public static String getImgString = "api/Shopinfo/getImgString";//获取店铺的其他数据

    public static String getPayParameter = "api/Shoprecharge/getPayParameter";//获取微信支付宝参数

    public static String getAdvPopInfo = "api/app/getAdvPopInfo";//获取广告页

    public static String jumpAdv = "api/app/jumpAdv";//关闭广告

    public static String getAdvList = "api/app/getAdvList";//获取轮播图

    public static String getAreaList = "api/app/getAreaList";//获取地区信息

    public static String getUploadConfigBuf = "api/common/getUploadConfigBuf";//获取上传文件配置信息

    public static String getInfo = "api/Shopmember/getInfo";//获取我的信息

    public static String setInfo = "api/Shopmember/setInfo";//更改我的信息

    public static String recharge = "api/Shoprecharge/recharge";//充值接口

    public static String getRechargeList = "api/Shopmember/getRechargeList";//充值流水接口

    public static String getConsumptionList = "api/Shopmember/getConsumptionList";//消费流水接口

    public static String updatePassword = "api/Shopinfo/updatePassword";//修改密码

    public static String forgetPassword = "api/app/forgetPassword";//忘记密码

    public static String share = "api/app/share";//分享

    /**
     * shopInfo uses the capitalised Index segment while pay below uses lower-case index, so the
     * two strings differ in casing despite the shared controller name.
     */
    public static String shopInfo = "api/Index/shopInfo";//账期时间

    public static String confirmationAudit = "api/Shopinfo/confirmationAudit";//确定审核时间

    /**
     * The field name does not match its action: updateVersion requests checkVersion, just as
     * pullAppInfo requests getData and getOrderDetails requests getOrderInfo, so search by path
     * string when tracing a server action.
     */
    public static String updateVersion = "api/Shopinfo/checkVersion";//检查升级

    /**
     * uploadOneTrajectory and uploadTrajectory are separate Shopinfo actions whose field names
     * match their paths exactly.
     */
    public static String uploadOneTrajectory = "api/Shopinfo/uploadOneTrajectory";//上传一次定位

    public static String uploadTrajectory = "api/Shopinfo/uploadTrajectory";//上传定位

    public static String logout = "api/app/logout";//注销

    public static String aboutUs = "api/app/aboutUs";//关于我们

    public static String getSaoUser = "api/Shopmember/getSaoUser";//扫码获取用户信息

    /**
     * scanPay, BarCodePay, refund, getQrCode and checkOrder all sit under the pay controller,
     * while the pay field itself targets index/microPay.
     */
    public static String scanPay = "api/pay/scanPay";

    public static String pullAppInfo = "api/Shopinfo/getData";//获取

    public static String submitAudit = "api/Shopinfo/submitAudit";//提交

    public static String getAuditSample = "api/Shopinfo/getAuditSample";//审核样本

    public static String getAudit = "api/Shopinfo/getAudit";//审核列表

    /**
     * The three seat paths use the goods controller, not Shoptable, even though table management
     * has its own group further down.
     */
    public static String teaPosition = "api/goods/teaPosition";//所有座位的状态（台位管理）

    public static String addTeaPosition = "api/goods/addTeaPosition";//增加座位

    public static String reduceTeaPosition = "api/goods/reduceTeaPosition";//减少座位

    /**
     * The field name is odrderCategoryList while the action is categoryList under goods; this list
     * is separate from shopgoods/getGoodsClassList and Shopsku/getCategoryList.
     */
    public static String odrderCategoryList = "api/goods/categoryList";//买单界面的商品分类

    public static String searchGoods = "api/goods/searchGoods";//获取商品搜索列表

    public static String goodsDetail = "api/goods/detail";//商品详情

    public static String getCartList = "api/goods/getCartList";//购物车列表

    /**
     * CartClear is capitalised in both the field name and the action, unlike cartAdd, cartSub and
     * cartPay.
     */
    public static String CartClear = "api/goods/CartClear";//清空购物车

    public static String cartAdd = "api/goods/cartAdd";//增加一件商品

    public static String cartSub = "api/goods/cartSub";//减少一件商品

    public static String cartPay = "api/goods/cartPay"; //购物车下单

    /**
     * _paygetOrderList targets the order controller and is a different endpoint from getOrderList,
     * which targets Shoporder; the leading underscore is what keeps the two field names apart.
     */
    public static String _paygetOrderList = "api/order/getOrderList";//小票信息列表

    public static String pay = "api/index/microPay"; //刷卡接口

    /**
     * setGoodsRemark is a goods action and is separate from the Shopremarks group near the end of
     * the class.
     */
    public static String setGoodsRemark = "api/goods/setGoodsRemark";//添加备注

    public static String refund = "api/pay/refund";//退款

    public static String getUserInfo = "api/Shopauth/getUserInfo";//员工身份账号和权限

    public static String getUserList = "api/Shopauth/getUserList";//查询用户列表

    public static String addUser = "api/Shopauth/addUser";//添加用户

    public static String updateUser = "api/Shopauth/updateUser";//修改用户

    public static String delUser = "api/Shopauth/delUser";//删除用户

    /**
     * getTableList and getTableLists differ only by a trailing s in both field and action, yet
     * they are distinct endpoints; getNoBookTableList is a third table list under Shopappreserve.
     */
    public static String getTableList = "api/Shoptable/getTableList";//桌号管理

    public static String addTable = "api/Shoptable/addTable";//添加桌子

    public static String updateTable = "api/Shoptable/updateTable";//修改桌子

    public static String delTable = "api/Shoptable/delTable";//删除桌子

    public static String getTableLists = "api/Shoptable/getTableLists";//已开台的列表管理

    public static String getTableOrderId = "api/Shoptable/getTableOrderId";//获取桌子的订单号

    public static String applyTableCode = "api/Shoptable/applyTableCode";//生成桌子二维码

    public static String updateTableCodeInfo = "api/Shoptable/updateTableCodeInfo";//修改桌子二维码

    public static String getRewardList = "api/shoptask/getRewardList";//已经获得的积分列表

    public static String getTaskList = "api/shoptask/getTaskList";//查询所有

    public static String getBill = "api/Shopstatistics/getBill";//营业模块

    /**
     * indexToday and statisticsIndex have no comment; they share the Shopstatistics controller
     * with getBill and goodsRanking, and statisticsIndex maps to the index action.
     */
    public static String indexToday = "api/Shopstatistics/indexToday";

    public static String statisticsIndex = "api/Shopstatistics/index";

    /**
     * Same field name as the action, but under Shoporder; compare _paygetOrderList, which uses the
     * order controller.
     */
    public static String getOrderList = "api/Shoporder/getOrderList";//账单流水查询列表

    public static String getOrderDetails = "api/Shoporder/getOrderInfo";//账单流水詳情

    public static String goodsRanking = "api/Shopstatistics/goodsRanking";//商品统计

    public static String invoicing = "api/Shoporder/invoicing";// 扫一扫扫码开票

    public static String completeOrder = "api/Shoporder/completeOrder";//完成订单

    public static String returnSettlement = "api/Shoporder/returnSettlement";//反结账

    public static String cancelOrder = "api/Shoporder/cancelOrder";//取消订单

    public static String exceptionalDish = "api/Shoporder/exceptionalDish";//异常退菜

    /**
     * updateGoodsStatus under Shoporder is a different endpoint from updatetGoodsStatus under
     * shopgoods; the names differ only by the extra t.
     */
    public static String updateGoodsStatus = "api/Shoporder/updateGoodsStatus";//检查库存

    public static String replaceTable = "api/Shoporder/replaceTable";//换桌

    public static String openTicket = "api/Shoporder/openTicket";//开票

    /**
     * Every print setting, printer and print-queue call from here to testPrint uses the Shopprint
     * controller.
     */
    public static String getWaitPrint = "api/Shopprint/getWaitPrint";//待打印列表

    public static String getAllPrintConfig = "api/Shopprint/getAllPrintConfig";//所有打印配置

    public static String updateAllPrintConfig = "api/Shopprint/updateAllPrintConfig";//所有打印配置设置接口

    public static String getPrintList = "api/Shopprint/getPrintList";//打印机列表

    public static String addPrint = "api/Shopprint/addPrint";//新建绑定打印机

    public static String delPrint = "api/Shopprint/delPrint";//删除打印机

    public static String updatePrint = "api/Shopprint/updatePrint";//修改打印机

    public static String updateRelationPrint = "api/Shopprint/updateRelationPrint";//编辑打印机

    public static String getPersonnel = "api/Shopprint/getPersonnel";//打印人员列表

    public static String clearPrint = "api/Shopprint/clearPrint";//清空打印列表

    public static String testPrint = "api/Shopprint/testPrint";//测试打印

    public static String getMemberCode = "api/Shopmember/getMemberCode";//获取用户的券码

    public static String getCustomer = "api/Shopmember/getCustomer";//获取用户基本数据

    public static String getBusinessTime = "api/Shopbusinesstime/getBusinessTime";//获取营业时间

    /**
     * setBusinessTime is the write counterpart of getBusinessTime under the same Shopbusinesstime
     * controller.
     */
    public static String setBusinessTime = "api/Shopbusinesstime/setBusinessTime";

    /**
     * The Menber spelling appears in both field names and paths for getMenberCouponList,
     * getPayMenber and getMenberList, while getMemberCode and addMember use Member; each string
     * must match the server action as written.
     */
    public static String getMenberCouponList = "api/Shoporder/getMenberCouponList";//优惠券列表查找

    public static String getPayMenber = "api/Shoporder/getPayMenber";//用户扣款

    public static String getMenberList = "api/Shopmember/getMenberList";//用户列表

    public static String addMember = "api/Shopmember/addMember";//添加用户

    public static String getRegionList = "api/Shopregion/getRegionList"; //获取区域列表

    public static String addRegion = "api/Shopregion/addRegion";//添加区域

    public static String updateRegion = "api/Shopregion/updateRegion";//修改区域

    public static String delRegion = "api/Shopregion/delRegion";//删除区域

    /**
     * The lower-case shopgoods controller holds the menu, spec and goods editing calls, separate
     * from the goods controller used by the cart and ordering paths above.
     */
    public static String getGoodsClassList = "api/shopgoods/getGoodsClassList";//小程序菜单分类

    public static String addGoodsClass = "api/shopgoods/addGoodsClass";//小程序新增分类

    public static String updateGoodsClass = "api/shopgoods/updateGoodsClass";//修改菜单分类

    public static String delGoodsClass = "api/shopgoods/delGoodsClass";//删除菜单分类

    public static String getGoodsInfo = "api/shopgoods/getGoodsInfo";//获取商品详情

    public static String getSpecList = "api/shopgoods/getSpecList";//获取规格列表

    public static String addSpec = "api/shopgoods/addSpec";//新建规格标签

    public static String updateSpec = "api/shopgoods/updateSpec";//修改规格标签

    public static String delSpec = "api/shopgoods/delSpec";//删除规格标签

    public static String getSpecClassList = "api/shopgoods/getSpecClassList";//获取规格标签列表

    public static String addSpecClass = "api/shopgoods/addSpecClass";//新建规格

    public static String updateSpecClass = "api/shopgoods/updateSpecClass";//修改规格

    public static String delSpecClass = "api/shopgoods/delSpecClass";//删除规格

    public static String addGoods = "api/shopgoods/addGoods";//新建商品

    public static String delGoods = "api/shopgoods/delGoods";//删除商品

    public static String updateGoods = "api/shopgoods/updateGoods";//修改商品

    /**
     * getGoodsList here targets shopgoods, while getCloudGoodsList targets Shopstocgoods with the
     * same action name.
     */
    public static String getGoodsList = "api/shopgoods/getGoodsList";//获取商品列表

    public static String specPriceList = "api/shopgoods/specPriceList";//获取多规格价格

    public static String fastSetPackFee = "api/shopgoods/fastSetPackFee";//商品打包费

    /**
     * updatetGoodsStatus keeps the extra t in both field and action; it is not the Shoporder
     * updateGoodsStatus path.
     */
    public static String updatetGoodsStatus = "api/shopgoods/updatetGoodsStatus";//修改商品状态

    public static String updateSpecPrice = "api/shopgoods/updateSpecPrice";//修改商品详情数据

    public static String getPackOrderList = "api/Shoporder/getPackOrderList";//外卖订单

    public static String getBankList = "api/Shopinfo/getBankList";//获取根据省份查询城市的开户行查询

    public static String getBankClassList = "api/Shopinfo/getBankClassList";//获获取开户行

    public static String getBankAreaList = "api/Shopinfo/getBankAreaList";//省份查询

    public static String pay_order = "api/Shoporder/pay_order";//扫码做菜支付

    /**
     * The Cloud prefix in these field names separates them from the shopgoods actions of the same
     * name; the controller is Shopstocgoods.
     */
    public static String getCloudGoodsList = "api/Shopstocgoods/getGoodsList";//获取数据库的商品

    public static String fastAddGoods = "api/Shopstocgoods/fastAddGoods";//添加数据库的商品菜单

    public static String getCloudGoodsCategoryList = "api/Shopstocgoods/getGoodsCategoryList";//获取数据库的商品分类

    public static String getReserveList = "api/Shopappreserve/getReserveList";//获取预约信息

    public static String addReserve = "api/Shopappreserve/addReserve";//创建预约信息

    public static String editReserve = "api/Shopappreserve/editReserve";//修改预约信息

    /**
     * The field is getNoBookTableList but the action is getTableList under Shopappreserve, not
     * Shoptable.
     */
    public static String getNoBookTableList = "api/Shopappreserve/getTableList";//获取可预约的桌子

    public static String BarCodePay = "api/pay/BarCodePay";//条码扫码支付

    public static String getCouponList = "api/Shopmember/getCouponList";//优惠券列表

    public static String getCouponInfo = "api/Shopmember/getCouponInfo";//券码详情

    public static String updateCoupon = "api/Shopmember/updateCoupon";//券码状态修改（过期券码）

    public static String delCoupon = "api/Shopmember/delCoupon";//券码删除

    /**
     * addCategroy, updateCategroy and delCategroy keep the Categroy spelling in both field and
     * path, while getCategoryList uses Category.
     */
    public static String getCategoryList = "api/Shopsku/getCategoryList";//获取分类

    public static String addCategroy = "api/Shopsku/addCategroy";//增加分类

    public static String updateCategroy = "api/Shopsku/updateCategroy";//修改分类

    public static String delCategroy = "api/Shopsku/delCategroy";//删除分类

    public static String addSku = "api/Shopsku/addSku";//增加sku

    public static String updateSku = "api/Shopsku/updateSku";//修改sku

    public static String delSku = "api/Shopsku/delSku";//删除sku

    public static String applyWithdrawal = "api/Shopreserve/applyWithdrawal";//申请提现

    /**
     * getWithdrawalList and updateWithdrawal use Shopappreserve, while applyWithdrawal above uses
     * Shopreserve.
     */
    public static String getWithdrawalList = "api/Shopappreserve/getWithdrawalList";//申请提现流水

    public static String updateWithdrawal = "api/Shopappreserve/updateWithdrawal";//修改提现

    public static String getFreightList = "api/Shopfreight/getFreightList";//获取运费列表

    public static String addFreight = "api/Shopfreight/addFreight";//添加运费

    public static String updateFreight = "api/Shopfreight/updateFreight";//修改运费

    public static String delFreight = "api/Shopfreight/delFreight";//删除运费

    /**
     * getIntegralList is under Shopappreserve with the reservation and withdrawal paths, not under
     * shoptask with getRewardList.
     */
    public static String getIntegralList = "api/Shopappreserve/getIntegralList";//获取预约单数及积分流水

    /**
     * Queue numbers use Shoplineup, while pickup and callPickup below belong to Shoporder.
     */
    public static String addLineup = "api/Shoplineup/addLineup";//添加排号

    public static String getLineupList = "api/Shoplineup/getLineupList";//获取排号列表

    public static String callEat = "api/Shoplineup/callEat";//叫号

    public static String operationLineup = "api/Shoplineup/operationLineup";//操作

    public static String pickup = "api/Shoporder/pickup";//取号

    public static String callPickup = "api/Shoporder/callPickup";//叫号取餐

    public static String getLineupInfo = "api/Shoplineup/getLineupInfo";//获取排号信息

    /**
     * getQrCode and checkOrder share the pay controller; checkOrder is the call that reports
     * whether the order from that QR code was paid.
     */
    public static String getQrCode = "api/pay/getQrCode";//获取微信二维码

    public static String checkOrder = "api/pay/checkOrder";//检查微信订单是否支付成功

    public static String getRechargeMenuList = "api/Shopmember/getRechargeMenuList";//获取储值设置

    public static String getRechargeMenuInfo = "api/Shopmember/getRechargeMenuInfo";//获取储值设置详情

    public static String updateRechargeMenu = "api/Shopmember/updateRechargeMenu";//编辑储值

    public static String delRechargeMenu = "api/Shopmember/delRechargeMenu";//删除储值

    public static String updateMobile = "api/Shopmember/updateMobile";//修改手机号码

    /**
     * The lineup code settings have list, update, delete and add actions, all under Shoplineup.
     */
    public static String getLineupCodeList = "api/Shoplineup/getLineupCodeList";//获取排号的设置

    public static String updateLineupCode = "api/Shoplineup/updateLineupCode";//编辑排号信息

    public static String delLineupCode = "api/Shoplineup/delLineupCode";//删除排号信息

    public static String addLineupCode = "api/Shoplineup/addLineupCode";//添加排号信息

    /**
     * From here to h5_download the entries are web page routes under apply/ or web/ rather than
     * api paths; the part after # is a URL fragment, which browsers keep on the client and do not
     * send to the server.
     */
    public static String h5_submit_info = "apply/#/pages/index";

    public static String h5_about_us = "apply/#/pages/about";

    public static String privacy = "apply/#/pages/content";

    /**
     * h5_goods ends with ?token=, so the token value is concatenated directly onto the string;
     * unlike its neighbours it has no # fragment.
     */
    public static String h5_goods = "web/pages/home/goods/app?token=";

    public static String h5_download = "web/#/pages/download/download";

    /**
     * The five Chat controller paths cover binding the chat uid, listing seller conversations,
     * reading history, marking messages read and uploading a message.
     */
    public static String bindUid = "api/Chat/bindUid"; //用于聊天绑定

    public static String getSellerList = "api/Chat/getSellerList"; //获取卖家聊天的列表

    public static String getChatRecord = "api/Chat/getChatRecord";  //获取聊天内容

    public static String chatRead = "api/Chat/chatRead";  //聊天已读

    public static String uploadChatTalk = "api/Chat/uploadChatTalk"; //上传聊天

    /**
     * The Shopmonitor group handles kitchen devices and the kitchen categories they may use.
     */
    public static String canCategory = "api/Shopmonitor/canCategory"; //单选可用厨房分类

    public static String getkitchenMonitorList = "api/Shopmonitor/getkitchenMonitorList";//厨房设备列表

    public static String delKitchenMonitor = "api/Shopmonitor/delKitchenMonitor";//删除厨房设备

    public static String addKitchenMonitor = "api/Shopmonitor/addKitchenMonitor";//添加厨房设备

    public static String updateKitchenMonitor = "api/Shopmonitor/updateKitchenMonitor";//修改厨房设备

    /**
     * getTimeRechargeList targets Shoprecharge/getRechargeList, a different endpoint from
     * getRechargeList under Shopmember.
     */
    public static String getTimeRechargeList = "api/Shoprecharge/getRechargeList";//时间段查询收银

    public static String getRemarkList = "api/Shopremarks/getRemarkList";//获取备注

    public static String addRemark = "api/Shopremarks/addRemark";//添加备注

    public static String updateRemark = "api/Shopremarks/updateRemark";//修改备注

    public static String delRemark = "api/Shopremarks/delRemark";//删除备注

    /**
     * getVideoList is under the app controller, like getAdvList and aboutUs.
     */
    public static String getVideoList = "api/app/getVideoList";//获取视频咨询

}
