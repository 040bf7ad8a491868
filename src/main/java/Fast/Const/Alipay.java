/*
 * Holds the payment account settings: partner ID, seller account, notify address and merchant
 * private key text. They are read only through getters, with no setters, so values come from the
 * field initialisers.
 */
package Fast.Const;

/**
 * 支付宝账户设置：合作者身份ID、卖家账号、异步通知地址、商户RSA私钥(PKCS8, Base64)
 */
public class Alipay {
	private String Partner = "YOUR_ALIPAY_PARTNER";
	private String Seller = "YOUR_ALIPAY_SELLER";
	private String NotifyUrl = "";
	private String RSA_Private = "";

	public String getPartner() {
		return Partner;
	}

	public String getSeller() {
		return Seller;
	}

	public String getNotifyUrl() {
		return NotifyUrl;
	}

	public String getRSA_Private() {
		return RSA_Private;
	}
}
