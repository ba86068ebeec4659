/*
 * Declares a generic single-method callback that receives a result of type T.
 */
package com.valmetor.gbpassenger.httpcallback;

public interface CallBack<T> {
    void onSuccess(T t);
}
