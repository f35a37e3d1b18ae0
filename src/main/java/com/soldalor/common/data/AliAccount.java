/*
 * Vendor account fixed to Vendor.ALI, with an optional phone number that stays null until setPhone
 * is called.
 */
package com.soldalor.common.data;

public class AliAccount extends VendorAccount {

    private static final long serialVersionUID = 1L;

    private PhoneNumber phone; // 手机号

    AliAccount() {
    }

    public AliAccount(String accountId, String name) {

        super(Vendor.ALI, accountId, name);
    }

    public PhoneNumber getPhone() {
        return phone;

    }

    public void setPhone(PhoneNumber phone) {
        this.phone = phone;
    }

}
