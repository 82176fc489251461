package com.melrenia.xysmartdr.module.home.bean;

import lombok.Data;

@Data
public class AuthInfoBean {

    /**
     * 店铺名称和真实姓名
     */
    private String name;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 营业执照图片 ，多张
     */
    private String business_license_images;
    /**
     * 门店图片，多张
     */
    private String facade_images;
    /**
     * 审核状态：-1未认证 0 待审核 1通过 2拒绝 3封号
     */
    private String audit_status;
    /**
     * A nullable Integer, so an unaudited record can leave it null rather than 0.
     */
    private Integer audittime;
    /**
     * 审核备注
     */
    private String remarks;
    /**
     * Creation and update times are also nullable Integers and may be null.
     */
    private Integer createtime;
    private Integer updatetime;
    /**
     * 商户模式：1仅扫电码 2电码和刷卡
     */
    private String merMode;
    /**
     * 地址坐标
     */
    private String trajectory_address;
    /**
     * 营业执照代号
     */
    private String businessLicense;
    /**
     * 个人正面
     */
    private String idCardFront;
    /**
     * 个人正面 地址
     */
    private String idCardFront_url;
    /**
     * 个人反面
     */
    private String idCardBack;
    /**
     * 个人反面 地址
     */
    private String idCardBack_url;
    /**
     * 个人手持照
     */
    private String idCardHold;
    /**
     * 个人手持照 地址
     */
    private String idCardHold_url;
    /**
     * 门店环境照
     */
    private String environment;
    /**
     * 门店环境照地址
     */
    private String environment_url;
    /**
     * 房产照
     */
    private String house;
    /**
     * 银行卡照
     */
    private String bank;
    /**
     * 银行卡照地址
     */
    private String bank_url;
    /**
     * 门店定位
     */
    private String mapLocal;
    /***
     * 门店定位地址
     */
    private String mapLocal_url;
    /**
     * 联系方式
     */
    private String phone;
    /**
     * 银行卡对应的CODE
     */
    private String bankCode;
    /**
     * bank_code name ，selector
     */
    private String bankCodeName;
    /**
     * 食品经营许可证
     */
    private String food_business_license;
    /**
     * 支付宝转账截图
     */
    private String zhifu_img;

}
