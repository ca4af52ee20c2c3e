/*
 * Replacement for the UniSDK core's order (the core can't be had): the game fills it, the channel
 * sets its status and error reason.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {
    private String orderId;
    private String productName;
    private int count;
    private float productCurrentPrice;
    private int productExchangeRatio;
    private int orderStatus;
    private String orderErrReason = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getProductCurrentPrice() {
        return productCurrentPrice;
    }

    public void setProductCurrentPrice(float productCurrentPrice) {
        this.productCurrentPrice = productCurrentPrice;
    }

    public int getProductExchangeRatio() {
        return productExchangeRatio;
    }

    public void setProductExchangeRatio(int productExchangeRatio) {
        this.productExchangeRatio = productExchangeRatio;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }
}
