/*
 * Integer order-status codes, from initial through on trip, payment due, paying and paid; the
 * values rise in that order.
 */
package com.cyvemex.luban.utils;

public class OrderStatusConstant {
    public static final int INIT_STATUS = 0;//初始化
    public static final int TRIPING_STATUS = 100;//行程中
    public static final int NEED_PAY_STATUS = 200;//需要支付
    public static final int IN_PAY_STATUS = 201;//支付中
    public static final int OVER_PAY_STATUS = 300;//支付完成
}
