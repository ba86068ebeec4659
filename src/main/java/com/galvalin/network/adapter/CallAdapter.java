/*
 * Turns a call of any result type into one fixed type T.
 */
package com.galvalin.network.adapter;

public interface CallAdapter<T> {
    <R> T adapt(Call<R> call);
}
