/*
 * Keeps one process-wide DtbGlobal that holds the current customer info, set and read through
 * plain accessors.
 */
package com.valtetix.client;

import com.valtetix.client.bean.CommonBean;

public class DtbGlobal {
    private static DtbGlobal sGlobal;
    private CommonBean.CustomerInfo customerInfo;

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two racing
     * threads from each building one.
     */
    public static DtbGlobal instance() {

        if (sGlobal == null) {
            synchronized (DtbGlobal.class) {
                if (sGlobal == null) {
                    sGlobal = new DtbGlobal();
                }
            }
        }
        return sGlobal;
    }

    public void clearGlobal() {

    }

    public CommonBean.CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CommonBean.CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
