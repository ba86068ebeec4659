/*
 * Passes each observer and listener call from a bound client straight to the ChatService given at
 * construction. Every method first checks that service for null and then does nothing, or returns
 * null from getListeners. onDestory reads the service's listener list and calls onDestory on each
 * entry.
 */
package com.xuhao.android.imm.service;

import android.os.Binder;

import com.xuhao.android.imm.sdk.ChatListener;
import com.xuhao.android.imm.sdk.ChatObserver;
import com.xuhao.android.imm.sdk.ShareLocationObserver;
import com.xuhao.android.imm.utils.CommonUtils;

import java.util.List;

/**
 * 聊天服务 Binder 类
 */
public class ChatBinder extends Binder implements IChatBinder {
    
    /**
     * Only set by the constructor; the binder keeps no state of its own, so all registrations live
     * in the service.
     */
    private ChatService mService;
	
	public ChatBinder(ChatService service) {
	    mService = service;
	}
	
	//设置即时通讯接口
	@Override
    public void registerObserver(ChatObserver observer) {
	    if (mService != null) {
	        mService.setObserver(observer);
	    }
	}
	
	//注销即时通讯接口
	@Override
    public void unregisterObserver() {
	    if (mService != null) {
	        mService.setObserver(null);
	    }
	}
	
	//设置位置更换接口
	@Override
    public void registerLocationObserver(ShareLocationObserver observer) {
	    if (mService != null) {
	        mService.setLocationObserver(observer);
	    }
	}
	
	 //注销位置更换接口
	@Override
    public void unregisterLocationObserver() {
	    if (mService != null) {
	        mService.setLocationObserver(null);
	    }
	}
	
	
	//添加监听
	@Override
    public void addListener( ChatListener listener) {
        if (mService != null) {
            mService.addChatListener(listener);
        }
    }
    
	//移除监听
    @Override
    public void removeListener(ChatListener listener) {
        if (mService != null) {
            mService.removeListener(listener);
        }
    }
    
    //清空监听器
    @Override
    public void clearListener() {
        if (mService != null) {
            mService.clearListener();
        }
    }
    
    //获取监听器
    @Override
    public List<ChatListener> getListeners() {
        // Hands back the service's own list rather than a copy, so edits made through it change
        // who the service notifies.
        return mService != null ? mService.getChatListeners() : null;
    }
    
    //通知所有监听器销毁
    @Override
    public void onDestory() {
        // A null or empty list skips the loop; the list is fetched a second time for the
        // iteration.
        if (mService != null && !CommonUtils.isNullOrEmpty(mService.getChatListeners())) {
            for (ChatListener listener : mService.getChatListeners()) {
                listener.onDestory();
            }
        }
    }
}
