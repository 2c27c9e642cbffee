/*
 * Holds the data available after an order is created: one bargain record merged with its product
 * and store data, the user's profile, and a list of entries each recording one user's bargain
 * amount. All three nested classes only store values through getters and setters, and nothing is
 * computed, validated or copied. Any part stays null until its setter runs. The nested classes are
 * static, so each can be built and filled without a GOBen instance.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 哪里来？
 *      创建订单后数据bean
 */
public class GOBen {

    /**
     * The three parts are separate references and reading one never fills another, so code that
     * shows the bargain, the user and the group must null-check each.
     */
    private OrderMainBargainVoBean orderMainBargainVo;
    private UserInfoBean userInfo;
    /**
     * The list has no default, so it is null, not empty, until setBoosterGroup is called.
     */
    private List<BoosterGroupBean> boosterGroup;

    /**
     * Returns the stored profile object itself, so edits made through it change this GOBen's user
     * data.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public OrderMainBargainVoBean getOrderMainBargainVo() {
        return orderMainBargainVo;
    }

    public void setOrderMainBargainVo(OrderMainBargainVoBean orderMainBargainVo) {
        this.orderMainBargainVo = orderMainBargainVo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's list.
     */
    public List<BoosterGroupBean> getBoosterGroup() {
        return boosterGroup;
    }

    /**
     * Keeps the caller's list reference as is. Later changes the caller makes to that list show up
     * here too, and passing null clears the group.
     */
    public void setBoosterGroup(List<BoosterGroupBean> boosterGroup) {
        this.boosterGroup = boosterGroup;
    }

    /**
     * One bargain record flattened together with the product and store fields also found in
     * DPZYBen, under the same key names but with some types changed. productId is a String here
     * and an int in DPZYBen, and storeUrl is Object here and a String there.
     */
    public static class OrderMainBargainVoBean {
        /**
         * id : 46
         * productId : 1
         * actUserId : dmwdwm
         * bargainId : 52ef0ad14659a8dcf73ebfbb960b823e
         * isSuccess : 0
         * bargainSchemeId : fjlkwjdjieuwejw
         * bargainPrice : 30.0
         * needBargainPrice : 5.0
         * countDown : 5
         * productName : 测试商品
         * productPrice : 5.00
         * storeId : 1
         * statusFlag : 0
         * productDesc : null
         * productSpec : 1、创建规格
         2、创建属性
         3、给此商品绑定属性和规格
         4、传递规格和属性给接口
         规格 ：产品名
         属性 ：尺寸、颜色、型号
         * productTotalSales : 100
         * productScore : 4.50
         * productPicVos : null
         * productSkuVos : null
         * vedioUrl : null
         * bargainStatusMain : 1
         * assembleStatusMain : 1
         * assembleNumber : 2
         * assemblePriceMain : 10.0
         * bargainPriceMain : 9.0
         * storeName : 1001店铺
         * storeUrl : 图片
         * orderSrc : null
         * addrId : null
         */

        private int id;             //帮砍表主键id
        /**
         * Text id, so matching it against DPZYBen.getProductId(), an int, needs conversion:
         * String.valueOf(1) gives "1" for equals.
         */
        private String productId;   //商品id
        private String actUserId;   //帮砍人id
        /**
         * createTime has no entry in the sample above and is kept as unparsed text, with no format
         * enforced here.
         */
        private String createTime;  //砍价创建时间
        private String bargainId;   //帮砍助力id
        /**
         * isSuccess is text (sample 0), so a check must compare strings: "0".equals(0) is false
         * because the argument is an Integer.
         */
        private String isSuccess;   //是否成功
        private String bargainSchemeId;//帮砍方案id
        /**
         * Both amounts are doubles (samples 30.0 and 5.0) and therefore binary floating point.
         * Sums can drift, as 0.1 + 0.2 gives 0.30000000000000004, so round them before display or
         * before testing equality.
         */
        private double bargainPrice; //帮砍助力金额
        private double needBargainPrice;  //需要帮砍助力金额
        /**
         * Primitive int (sample 5) that reads 0 when never set; this class fixes no unit for it.
         */
        private int countDown;           //定时器
        private String productName;      //商品名字
        private String productPrice;     //商品单价
        private int storeId;             //店铺id
        /**
         * Like createTime, mainUrl has no sample key and reads null until set.
         */
        private String mainUrl;          //商品主图
        /**
         * A text flag as in DPZYBen, so compare it with "0" or "1" by equals.
         */
        private String statusFlag;       //商品是否上架：0：上架、1：下架
        private Object productDesc;      //商品描述：图片或地址
        private String productSpec;      //商品规格
        private int productTotalSales;   //总销量
        private String productScore;     //商品分数
        /**
         * The three Object fields here are null in the sample. Cast them only after an instanceof
         * check, since a wrong cast throws ClassCastException.
         */
        private Object productPicVos;    //商品图片
        private Object productSkuVos;    //商品sku
        private Object vedioUrl;         //视频地址
        private String bargainStatusMain;//商品帮砍状态：0: 未开启 1：开启
        private String assembleStatusMain;//商品拼单状态：0: 未开启 1：开启
        /**
         * Group size is text, as in DPZYBen, so parse it before numeric use: Integer.parseInt("2")
         * returns 2.
         */
        private String assembleNumber;    //商品拼单几人团
        private double assemblePriceMain; //商品拼单金额/多团多少钱
        private double bargainPriceMain;  //商品帮砍多少钱
        private String storeName;         //店铺名称
        /**
         * Object here but String in DPZYBen, so copying between the two beans needs a null check
         * and then toString or a cast.
         */
        private Object storeUrl;          //店铺图片
        /**
         * orderSrc has no description and is null in the sample; it is stored and returned
         * untouched.
         */
        private Object orderSrc;
        /**
         * The address id is typed Object and is null in the sample. Equality checks must match its
         * runtime type, since the number 5 does not equal the text "5".
         */
        private Object addrId;            //地址id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getActUserId() {
            return actUserId;
        }

        public void setActUserId(String actUserId) {
            this.actUserId = actUserId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * The samples carry the same bargainId here and in BoosterGroupBean, so equals on these
         * strings pairs group entries with this record.
         */
        public String getBargainId() {
            return bargainId;
        }

        public void setBargainId(String bargainId) {
            this.bargainId = bargainId;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(String isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getBargainSchemeId() {
            return bargainSchemeId;
        }

        public void setBargainSchemeId(String bargainSchemeId) {
            this.bargainSchemeId = bargainSchemeId;
        }

        public double getBargainPrice() {
            return bargainPrice;
        }

        public void setBargainPrice(double bargainPrice) {
            this.bargainPrice = bargainPrice;
        }

        public double getNeedBargainPrice() {
            return needBargainPrice;
        }

        public void setNeedBargainPrice(double needBargainPrice) {
            this.needBargainPrice = needBargainPrice;
        }

        public int getCountDown() {
            return countDown;
        }

        /**
         * Accepts any int, including 0 or negative, without checks, and the class never changes it
         * after it is set.
         */
        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            this.statusFlag = statusFlag;
        }

        public Object getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }

        public int getProductTotalSales() {
            return productTotalSales;
        }

        public void setProductTotalSales(int productTotalSales) {
            this.productTotalSales = productTotalSales;
        }

        public String getProductScore() {
            return productScore;
        }

        public void setProductScore(String productScore) {
            this.productScore = productScore;
        }

        public Object getProductPicVos() {
            return productPicVos;
        }

        public void setProductPicVos(Object productPicVos) {
            this.productPicVos = productPicVos;
        }

        public Object getProductSkuVos() {
            return productSkuVos;
        }

        public void setProductSkuVos(Object productSkuVos) {
            this.productSkuVos = productSkuVos;
        }

        public Object getVedioUrl() {
            return vedioUrl;
        }

        public void setVedioUrl(Object vedioUrl) {
            this.vedioUrl = vedioUrl;
        }

        public String getBargainStatusMain() {
            return bargainStatusMain;
        }

        public void setBargainStatusMain(String bargainStatusMain) {
            this.bargainStatusMain = bargainStatusMain;
        }

        public String getAssembleStatusMain() {
            return assembleStatusMain;
        }

        public void setAssembleStatusMain(String assembleStatusMain) {
            this.assembleStatusMain = assembleStatusMain;
        }

        public String getAssembleNumber() {
            return assembleNumber;
        }

        public void setAssembleNumber(String assembleNumber) {
            this.assembleNumber = assembleNumber;
        }

        public double getAssemblePriceMain() {
            return assemblePriceMain;
        }

        public void setAssemblePriceMain(double assemblePriceMain) {
            this.assemblePriceMain = assemblePriceMain;
        }

        public double getBargainPriceMain() {
            return bargainPriceMain;
        }

        public void setBargainPriceMain(double bargainPriceMain) {
            this.bargainPriceMain = bargainPriceMain;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public Object getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(Object storeUrl) {
            this.storeUrl = storeUrl;
        }

        public Object getOrderSrc() {
            return orderSrc;
        }

        public void setOrderSrc(Object orderSrc) {
            this.orderSrc = orderSrc;
        }

        public Object getAddrId() {
            return addrId;
        }

        public void setAddrId(Object addrId) {
            this.addrId = addrId;
        }
    }

    /**
     * User profile holding identity, worker, region, ID card, payment and third-party login
     * fields, none of which are checked or formatted here.
     */
    public static class UserInfoBean {
        /**
         * userId : 1
         * userName :
         * userType : 1
         * userAge : null
         * userSex : 1
         * address : null
         * workerLevel : null
         * workerLevelName : null
         * workerType : null
         * workerTypeName : null
         * statusFlag : 0
         * province : null
         * city : null
         * district : null
         * provinceName : null
         * cityName : null
         * districtName : null
         * userCardNumber : null
         * userCardName : null
         * userCardFrontpic : null
         * userCardBehindpic : null
         * workerScore : 10.00
         * imAccid : null
         * imToken : null
         * workerPrice : 1000
         * alipayAccount : null
         * wechatAccount : null
         * inviteCode : 8290099
         * bankType : null
         * bankUserName : null
         * bankCard : null
         * pushLevel : 3
         * bankTypeName : null
         * isStore : 1
         * storeId : 1
         * openid : 11
         * accessToken : 1
         * authorizeOpenId : null
         * authorizeAccessToken : null
         * excellentWorker : null
         * uuid : null
         */

        private int userId;          //用户id
        /**
         * userPhone and userImg have no entry in the sample above, and like the other reference
         * fields they read null until set.
         */
        private String userPhone;    //用户号码
        private String userName;     //用户名
        /**
         * Type and sex are text codes, 1 or 2 and 0 or 1, so compare them as strings with equals.
         */
        private String userType;     //用户类型： 1、普通用户、2、工人
        /**
         * Declared Object even though the note says String. String.valueOf gives its text, but it
         * also turns null into the text null.
         */
        private Object userAge;      //用户年龄：String
        private String userSex;      //用户性别：0、女、1、男
        private Object address;     //用户地址：详细城市
        private String userImg;    //用户头像
        private Object workerLevel; //工人等级
        private Object workerLevelName;//工人等级名称
        private Object workerType;      //工人类型
        private Object workerTypeName;  //工人类型名称
        /**
         * A text flag (sample 0), so compare it with "0" by equals, not as a number.
         */
        private String statusFlag;      //user 状态：0：正常、1：不可用
        /**
         * Only province is declared before the accessors, and the fields from city on are declared
         * at the end of the class. Java allows this because instance fields are visible to every
         * method regardless of their order.
         */
        private Object province;     //省

        /**
         * Primitive int (sample 1), so a missing id reads 0 rather than null.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Object getUserAge() {
            return userAge;
        }

        public void setUserAge(Object userAge) {
            this.userAge = userAge;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public Object getWorkerLevel() {
            return workerLevel;
        }

        public void setWorkerLevel(Object workerLevel) {
            this.workerLevel = workerLevel;
        }

        public Object getWorkerLevelName() {
            return workerLevelName;
        }

        public void setWorkerLevelName(Object workerLevelName) {
            this.workerLevelName = workerLevelName;
        }

        public Object getWorkerType() {
            return workerType;
        }

        public void setWorkerType(Object workerType) {
            this.workerType = workerType;
        }

        public Object getWorkerTypeName() {
            return workerTypeName;
        }

        public void setWorkerTypeName(Object workerTypeName) {
            this.workerTypeName = workerTypeName;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            this.statusFlag = statusFlag;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getDistrict() {
            return district;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public Object getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(Object provinceName) {
            this.provinceName = provinceName;
        }

        public Object getCityName() {
            return cityName;
        }

        public void setCityName(Object cityName) {
            this.cityName = cityName;
        }

        public Object getDistrictName() {
            return districtName;
        }

        public void setDistrictName(Object districtName) {
            this.districtName = districtName;
        }

        public Object getUserCardNumber() {
            return userCardNumber;
        }

        public void setUserCardNumber(Object userCardNumber) {
            this.userCardNumber = userCardNumber;
        }

        public Object getUserCardName() {
            return userCardName;
        }

        public void setUserCardName(Object userCardName) {
            this.userCardName = userCardName;
        }

        public Object getUserCardFrontpic() {
            return userCardFrontpic;
        }

        public void setUserCardFrontpic(Object userCardFrontpic) {
            this.userCardFrontpic = userCardFrontpic;
        }

        public Object getUserCardBehindpic() {
            return userCardBehindpic;
        }

        public void setUserCardBehindpic(Object userCardBehindpic) {
            this.userCardBehindpic = userCardBehindpic;
        }

        public String getWorkerScore() {
            return workerScore;
        }

        public void setWorkerScore(String workerScore) {
            this.workerScore = workerScore;
        }

        public Object getImAccid() {
            return imAccid;
        }

        public void setImAccid(Object imAccid) {
            this.imAccid = imAccid;
        }

        public Object getImToken() {
            return imToken;
        }

        public void setImToken(Object imToken) {
            this.imToken = imToken;
        }

        public String getWorkerPrice() {
            return workerPrice;
        }

        public void setWorkerPrice(String workerPrice) {
            this.workerPrice = workerPrice;
        }

        public Object getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(Object alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public Object getWechatAccount() {
            return wechatAccount;
        }

        public void setWechatAccount(Object wechatAccount) {
            this.wechatAccount = wechatAccount;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public Object getBankType() {
            return bankType;
        }

        public void setBankType(Object bankType) {
            this.bankType = bankType;
        }

        public Object getBankUserName() {
            return bankUserName;
        }

        public void setBankUserName(Object bankUserName) {
            this.bankUserName = bankUserName;
        }

        public Object getBankCard() {
            return bankCard;
        }

        public void setBankCard(Object bankCard) {
            this.bankCard = bankCard;
        }

        public String getPushLevel() {
            return pushLevel;
        }

        public void setPushLevel(String pushLevel) {
            this.pushLevel = pushLevel;
        }

        public Object getBankTypeName() {
            return bankTypeName;
        }

        public void setBankTypeName(Object bankTypeName) {
            this.bankTypeName = bankTypeName;
        }

        public String getIsStore() {
            return isStore;
        }

        public void setIsStore(String isStore) {
            this.isStore = isStore;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Object getAuthorizeOpenId() {
            return authorizeOpenId;
        }

        public void setAuthorizeOpenId(Object authorizeOpenId) {
            this.authorizeOpenId = authorizeOpenId;
        }

        public Object getAuthorizeAccessToken() {
            return authorizeAccessToken;
        }

        public void setAuthorizeAccessToken(Object authorizeAccessToken) {
            this.authorizeAccessToken = authorizeAccessToken;
        }

        public Object getExcellentWorker() {
            return excellentWorker;
        }

        public void setExcellentWorker(Object excellentWorker) {
            this.excellentWorker = excellentWorker;
        }

        public Object getUuid() {
            return uuid;
        }

        public void setUuid(Object uuid) {
            this.uuid = uuid;
        }

        /**
         * Every field from here on is Object except workerScore, workerPrice, inviteCode,
         * pushLevel, isStore, storeId, openid and accessToken. The Object fields need a type check
         * before use.
         */
        private Object city;             //市
        private Object district;         //区
        private Object provinceName;     //省名
        private Object cityName;         //市名
        private Object districtName;     //区名
        /**
         * The four ID card fields are null in the sample, and nothing here checks a card number's
         * length or format.
         */
        private Object userCardNumber;   //身份证号
        private Object userCardName;     //身份证名
        private Object userCardFrontpic; //身份证正面照
        private Object userCardBehindpic;//身份证反面照
        /**
         * The score is text (sample 10.00), so its two decimals survive for display; parse it with
         * Double.parseDouble before comparing scores.
         */
        private String workerScore;      //工人评分
        /**
         * Two IM credentials typed Object and null in the sample, stored and returned exactly as
         * given.
         */
        private Object imAccid;          //网易云信imAccid
        private Object imToken;          //网易云信token
        /**
         * The worker price is text (sample 1000), unlike the double prices in the bargain record,
         * so parse it before arithmetic.
         */
        private String workerPrice;      //工人价格
        private Object alipayAccount;    //阿里支付账号
        private Object wechatAccount;     //微信账号
        /**
         * The invite code is text (sample 8290099), so any leading zeros are kept where an int
         * field would drop them.
         */
        private String inviteCode;        //邀请码
        private Object bankType;          //银行账户类型
        private Object bankUserName;      //银行账户所有人
        private Object bankCard;          //银行卡号
        /**
         * A text level, 1 to 3 per the note (sample 3). It is not range checked, so any string can
         * be stored.
         */
        private String pushLevel;         //等级：1、2、3
        private Object bankTypeName;        //银行账户类型名称
        /**
         * storeId reads 0 when never set, since an unset int defaults to 0, so check isStore with
         * "1".equals before using storeId.
         */
        private String isStore;          //是否有店：0：没有 1：有
        private int storeId;             //如果有店返回店铺id
        /**
         * openid and accessToken are Strings while the authorize pair below is Object, so read
         * that pair with a type check or String.valueOf.
         */
        private String openid;           //第三方openid
        private String accessToken;     //第三方accessToken
        private Object authorizeOpenId;  //公众号openid
        private Object authorizeAccessToken;  //公众号accessToken
        private Object excellentWorker;  //是否优秀员工
        private Object uuid;             //uuid
    }

    /**
     * One entry in the group list: a user id, the amount recorded for that user on the bargain,
     * and a display name and avatar. The sample's id 46 and bargainId repeat those of the order
     * sample, so entries can be matched to orderMainBargainVo by bargainId.
     */
    public static class BoosterGroupBean {
        /**
         * id : 46
         * bargainId : 52ef0ad14659a8dcf73ebfbb960b823e
         * bargainMoney : 30.0
         * actUserId : 60
         * weixinName : nihao
         * weixinImg : www.baidu.com
         */

        private int id;
        private String bargainId;
        /**
         * Double (sample 30.0). Totals over many entries add floating-point error, so round the
         * sum, e.g. BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).
         */
        private double bargainMoney;
        /**
         * createTime is absent from the sample, stays null until set and is never parsed.
         */
        private String createTime;
        /**
         * Text id (sample 60) while UserInfoBean.userId is an int, so comparing them needs
         * String.valueOf or Integer.parseInt.
         */
        private String actUserId;
        private String weixinName;   //微信名称
        private String weixinImg;    //微信头像

        /**
         * Primitive int, so an entry built without setId reads id 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBargainId() {
            return bargainId;
        }

        public void setBargainId(String bargainId) {
            this.bargainId = bargainId;
        }

        public double getBargainMoney() {
            return bargainMoney;
        }

        public void setBargainMoney(double bargainMoney) {
            this.bargainMoney = bargainMoney;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getActUserId() {
            return actUserId;
        }

        public void setActUserId(String actUserId) {
            this.actUserId = actUserId;
        }

        /**
         * The name is stored as given, and null and an empty string are not told apart here.
         */
        public String getWeixinName() {
            return weixinName;
        }

        public void setWeixinName(String weixinName) {
            this.weixinName = weixinName;
        }

        /**
         * The avatar address is kept as plain text and is not checked for form.
         */
        public String getWeixinImg() {
            return weixinImg;
        }

        public void setWeixinImg(String weixinImg) {
            this.weixinImg = weixinImg;
        }
    }
}
