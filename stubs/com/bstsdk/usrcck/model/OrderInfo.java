/*
 * Setters store values by name in first-set order; amount stays a float and count an int.
 */
package com.bstsdk.usrcck.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the BstSDK sign-in and billing SDK (not served by any registry): the order that the
 * recharge window is opened for. toString lists what was set, for the stand-in's log.
 */
public class OrderInfo {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void setCpOrderID(String v) { values.put("cpOrderID", v); }
	public void setAmount(float v) { values.put("amount", v); }
	public void setCount(int v) { values.put("count", v); }
	public void setGoodsID(String v) { values.put("goodsID", v); }
	public void setGoodsName(String v) { values.put("goodsName", v); }
	public void setGoodsDesc(String v) { values.put("goodsDesc", v); }
	public void setExtrasParams(String v) { values.put("extrasParams", v); }

	@Override
	public String toString() { return "OrderInfo" + values; }
}
