/*
 * Operations a bound client uses on the chat service: set or clear one chat observer and one
 * location observer, manage a list of chat listeners, and signal teardown.
 */
package com.xuhao.android.imm.service;

import com.xuhao.android.imm.sdk.ChatListener;
import com.xuhao.android.imm.sdk.ChatObserver;
import com.xuhao.android.imm.sdk.ShareLocationObserver;

import java.util.List;

/**
 * 聊天服务 Binder 接口
 */
public interface IChatBinder {
	/**
	 * 注册即时通讯接口
	 */
	void registerObserver(ChatObserver observer);
	/**
	 * 注销即时通讯接口
	 */
	void unregisterObserver();
	/**
	 * 注册位置跟踪接口
	 */
	void registerLocationObserver(ShareLocationObserver observer);
	
	/**
	 *  注销位置跟踪接口
	 */
	void unregisterLocationObserver();
	
	/**
	 * 添加监听器
	 */
	void addListener(ChatListener listener);
	
	/**
	 * 移除监听器
	 */
	void removeListener(ChatListener listener);
	
	/**
	 * 清除监听器
	 */
	void clearListener();
	
	/**
	 * 获取监听器
	 */
	List<ChatListener> getListeners();
	
	/**
	 * ChatBinder implements this by calling onDestory on every registered listener.
	 */
	void onDestory();
}
