/*
 * Holds the fee rate and the fee amount for two payment channels, Alipay and WeChat. Each
 * channel's setter sets both values together from a rate string and the charge amount.
 */
package net.jalmenix.payment.main.paycenter;

import java.io.Serializable;

import net.jalmenix.lib.utils.StringUtils;

public class ServiceChargeBean implements Serializable {

	private double aLiServiceRate; // 支付宝手续费率
	private double wxServiceRate; // 微信手续费率

	private double aLiServiceAmount; // 支付宝手续费金额
	private double wxServiceAmount; // 微信手续费金额

	public void setALiServiceCharge(String rate, double chargeAmount) {
		// A blank rate, or one outside 0 to 1, sets both values to zero. Otherwise the fee grosses
		// up the charge so that the charge plus the fee, less the rate share, equals the charge.
		// For example, 100 at a rate of 0.006 gives 100 / 0.994 - 100 ≈ 0.6036 before
		// normalizeDouble.
		if (StringUtils.isInvalidText(rate)) {
			aLiServiceRate = 0;
			aLiServiceAmount = 0;
		} else {
			double dRate = StringUtils.toDouble(rate);
			if (dRate < 0 || dRate > 1) {
				aLiServiceRate = 0;
				aLiServiceAmount = 0;
			} else {
				aLiServiceRate = dRate;
				aLiServiceAmount = StringUtils.normalizeDouble(chargeAmount / (1 - dRate) - chargeAmount);
			}
		}
	}
	
	public void setWXServiceCharge(String rate, double chargeAmount) {
		// Follows the same rules as the Alipay setter but stores the results in the WeChat fields.
		if (StringUtils.isInvalidText(rate)) {
			wxServiceRate = 0;
			wxServiceAmount = 0;
		} else {
			double dRate = StringUtils.toDouble(rate);
			if (dRate < 0 || dRate > 1) {
				wxServiceRate = 0;
				wxServiceAmount = 0;
			} else {
				wxServiceRate = dRate;
				wxServiceAmount = StringUtils.normalizeDouble(chargeAmount / (1 - dRate) - chargeAmount);
			}
		}
	}

	public double getaLiServiceRate() {
		return aLiServiceRate;
	}

	public double getaLiServiceAmount() {
		return aLiServiceAmount;
	}

	public double getWxServiceRate() {
		return wxServiceRate;
	}

	public double getWxServiceAmount() {
		return wxServiceAmount;
	}
}
