/*
 * Mutable data holder for one product together with its store: id, name, price, main image, sales
 * count, score, and bargain and assemble statuses and prices. Each field has a plain getter and
 * setter pair with no validation. Unlike MYFBen it does not implement Serializable, so it cannot
 * go through Java object serialization.
 */
package com.example.atm.buildingmaterials.ben;

public class ProductBen {

    private int productId;
    private String productName;
    /**
     * productPrice is a String, while assemblePriceMain and bargainPriceMain are doubles, so
     * comparing the regular price with either needs parsing first; Double.parseDouble of "12.50"
     * gives 12.5.
     */
    private String productPrice;
    private int storeId;
    private String mainUrl;
    /**
     * productDesc, productPicVos, productSkuVos and vedioUrl are typed Object, so callers must
     * check and cast them before use and get null when they are unset.
     */
    private Object productDesc;
    private String statusFlag;
    private String productSpec;
    /**
     * productTotalSales is an int, so it defaults to 0 and can hold counts up to
     * Integer.MAX_VALUE, 2147483647.
     */
    private int productTotalSales;
    private String productScore;
    private Object productPicVos;
    private Object productSkuVos;
    private Object vedioUrl;
    private String bargainStatusMain;
    private String assembleStatusMain;
    /**
     * assembleNumber is a String, so any arithmetic on it needs parsing first.
     */
    private String assembleNumber;
    /**
     * These doubles default to 0.0 when never set, so a reader cannot tell an unset price apart
     * from a real zero price.
     */
    private double assemblePriceMain;
    private double bargainPriceMain;
    private String storeName;
    private String storeUrl;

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
}
