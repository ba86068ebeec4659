package com.galvalin.network.adapter;

/** A started request that can be cancelled. */
public interface Call<T> {
    void cancel();
}
