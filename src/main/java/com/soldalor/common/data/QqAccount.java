/*
 * QQ account that adds an open id and an open key to VendorAccount. Both constructors pass
 * Vendor.QQ to the superclass and then call setName with their first argument, so the long form
 * passes name up but then calls setName(id).
 */
package com.soldalor.common.data;

public class QqAccount extends VendorAccount {
	private static final long serialVersionUID = 1L;

	private String openId;

	private String openKey;

	QqAccount() {
	}

	public QqAccount(final String name, final String password) {
		super(Vendor.QQ, name, password);
		setName(name);
	}

	public QqAccount(final String id, final String password, final String name, final long expiredAt, final String openId, final String openKey) {
		super(Vendor.QQ, id, password, name, expiredAt);
		setName(id);
		this.openId = openId;
		this.openKey = openKey;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOpenKey() {
		return openKey;
	}

}
