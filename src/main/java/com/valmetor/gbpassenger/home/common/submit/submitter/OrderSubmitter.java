/*
 * Single entry point through which each submitter posts its order bean.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;

public interface OrderSubmitter<T extends OrderBaseBean> {

    void submit(T bean);
}
