/*
 * Mutable data holder with product and store fields like ProductBen, except that every field apart
 * from productId, storeId and productTotalSales is a String, including the picture and SKU fields,
 * the video URL and the assemble and bargain prices. Each field has a plain getter and setter pair
 * with no checks.
 */
package com.example.atm.buildingmaterials.ben;

public class ShopBen {

    private int productId;
    private String productName;
    private String productPrice;
    private int storeId;
    private String storeName;
    private String storeUrl;
    private String mainUrl;
    private String productDesc;
    private String statusFlag;
    private String productSpec;
    /**
     * productTotalSales is kept as an int, so it defaults to 0 when never set.
     */
    private int productTotalSales;
    private String productScore;
    /**
     * productPicVos and productSkuVos are single strings here, not Objects or lists, so callers
     * have to parse any structure they hold.
     */
    private String productPicVos;
    private String productSkuVos;
    private String vedioUrl;
    private String bargainStatusMain;
    private String assembleStatusMain;
    private String assembleNumber;
    /**
     * assemblePriceMain and bargainPriceMain are strings, unlike the double fields of the same
     * names in ProductBen and Shop0GoBen; compared as text, "10" sorts before "9.5", so parse them
     * before ordering by price.
     */
    private String assemblePriceMain;
    private String bargainPriceMain;

    public int getProductId() {
        return productId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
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

    public String getProductPicVos() {
        return productPicVos;
    }

    public void setProductPicVos(String productPicVos) {
        this.productPicVos = productPicVos;
    }

    public String getProductSkuVos() {
        return productSkuVos;
    }

    public void setProductSkuVos(String productSkuVos) {
        this.productSkuVos = productSkuVos;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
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

    public String getAssemblePriceMain() {
        return assemblePriceMain;
    }

    public void setAssemblePriceMain(String assemblePriceMain) {
        this.assemblePriceMain = assemblePriceMain;
    }

    public String getBargainPriceMain() {
        return bargainPriceMain;
    }

    public void setBargainPriceMain(String bargainPriceMain) {
        this.bargainPriceMain = bargainPriceMain;
    }
}
