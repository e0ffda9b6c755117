package net.jalmenix.payment.data;

import java.io.Serializable;

/**
 * 功能描述：缴费记录的费用详情 bean（PayMentBean.bean 的元素，由 BeanUtil.populateBean 填充）
 */
public class CostDetailedBean implements Serializable {
}
