/*
 * Holds the detail data of one product together with its store and its bargain and group-buy
 * settings. Each private field only has a getter and a setter, and nothing is derived or
 * validated. Field names mirror the keys in the sample block below. Types are mixed: some prices
 * are text and others are doubles, and fields typed Object hold whatever is assigned, null by
 * default.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 哪里来？
 *          详情bean
 */
public class DPZYBen {

    /**
     * productId : 1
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
     * assemblePriceMain : 10.00
     * bargainPriceMain : 9.00
     * storeName : 1001店铺
     * storeUrl : 图片
     * isBargainStatus : null
     * bargainId : null
     */

    private int productId;          //商品id
    private String productName;     //商品名称
    /**
     * The price is kept as text, as in the sample value 5.00, so its two decimals survive for
     * display. It must be parsed before any arithmetic or comparison with the double prices below.
     */
    private String productPrice;    //商品价格
    private int storeId;            //店铺id
    /**
     * mainUrl has no key in the sample above, and like every reference field here it reads null
     * until setMainUrl assigns it.
     */
    private String mainUrl;         //商品主图
    /**
     * Status is a String, so an on-shelf check must compare with the text 0 by equals, not as a
     * number.
     */
    private String statusFlag;      //商品状态：0：上架、1：下架
    /**
     * Typed Object, so callers must check the runtime type before casting; the sample value is
     * null.
     */
    private Object productDesc;     //商品描述：图片或地址
    private String productSpec;     //商品规格
    /**
     * Primitive int, so it reads 0 rather than null when never set; the sample value is 100.
     */
    private int productTotalSales;  //总销量
    private String productScore;    //商品评分
    /**
     * Like productDesc, these three are Object and null in the sample. Casting them to a list or a
     * string throws ClassCastException if the stored value has another type.
     */
    private Object productPicVos;   //商品图片相信描述地址列表
    private Object productSkuVos;   //商品sku
    private Object vedioUrl;        //视频地址
    /**
     * Both status flags are text, 0 or 1, and nothing here ties one to the other, so both can read
     * 1 at once, as in the sample.
     */
    private String bargainStatusMain;//商品砍价状态：0: 未开启 1：开启
    private String assembleStatusMain;//商品拼单状态：0: 未开启 1：开启
    /**
     * Group size is text (sample 2), so numeric use needs parsing: Integer.parseInt("2") gives 2,
     * and a non-numeric value throws NumberFormatException.
     */
    private String assembleNumber;  //商品拼单几人团
    /**
     * Both main prices are doubles, so the sample 10.00 and 9.00 are held as 10.0 and 9.0. They
     * drop the trailing zero unless formatted, e.g. String.format("%.2f", 9.0) gives 9.00.
     */
    private double assemblePriceMain; //商品拼单金额/多团多少钱
    private double bargainPriceMain; //商品砍到多少钱
    private String storeName;        //店铺名称
    private String storeUrl;        //店铺地址
    /**
     * Typed Object, so a test for the value 1 must match its runtime type: "1".equals(value) is
     * false when the value is the number 1.
     */
    private Object isBargainStatus;  //是否参加过砍价 1：是  其它的就是没砍过
    private Object bargainId;       //砍价id

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public Object getIsBargainStatus() {
        return isBargainStatus;
    }

    public void setIsBargainStatus(Object isBargainStatus) {
        this.isBargainStatus = isBargainStatus;
    }

    public Object getBargainId() {
        return bargainId;
    }

    public void setBargainId(Object bargainId) {
        this.bargainId = bargainId;
    }
}
