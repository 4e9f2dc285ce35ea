/*
 * Answers menu-lock queries with no renderer call by building statuses locally in
 * createVirtualStatus, where only "lock" gets a value. getMenuLock answers directly.
 * requestMenuLock queues a REQUEST_STATUS message whose handler rebuilds or reuses the cached
 * mCurrentStatus and passes it to every registered MenuLockListener. Queued messages are held
 * while the renderer is expired and reposted once it is not, as in MenuLockManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

class MenuLockVirtualImpl extends AbsMenuLockManagerImpl {

    MenuLockVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    public MenuLockStatus getMenuLock(boolean updateLatest, List<String> paramNameList) {
        LogUtil.IN();
        // Unlike MenuLockManagerImpl, this path takes no lock and ignores expiry.
        MenuLockStatus status = null;
        if (mCurrentStatus != null) {
            status = mCurrentStatus;
        }

        if (updateLatest) {
            // updateLatest always rebuilds and replaces the cache, even when one already exists.
            status = mCurrentStatus = createVirtualStatus(paramNameList);
        }

        return status;
    }

    /**
     * "lock" gets "0" and every other name gets "". Slots follow list position, so a duplicate
     * name gets its own slot. For ["lock","lock"], params[0] and params[1] are both set.
     */
    private MenuLockStatus createVirtualStatus(List<String> paramNameList) {
        // Every slot is filled, so the array holds no nulls; an empty list gives a status with no
        // parameters.
        ParamStatus[] params = new ParamStatus[paramNameList.size()];

        int slot = 0;
        for (String paramName : paramNameList) {
            String varidValue = null;
            int index = slot++;

            if (paramName.equals("lock")) {
                varidValue = String.valueOf(0);
            } else {
                varidValue = "";
            }
            // Every parameter is marked CONTROL_ENABLE, whatever its name.
            params[index] = new ParamStatus(paramName, ParamStatus.CONTROL_ENABLE, varidValue);
        }
        return new MenuLockStatus(params);
    }

    @Override
    public void requestMenuLock(boolean updateLatest, List<String> paramNameList) {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0,
                new AbsManagerImpl.MessageObjects(paramNameList, updateLatest));
    }

    @Override
    void setRenderer(RendererInfo info) {
        LogUtil.IN();
        super.setRenderer(info);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Same holding rule as MenuLockManagerImpl. While expired, every message except
            // SET_RENDERER and END_MONITORING is copied to mMessageStack, and a what=0 retry is
            // posted 1000 ms later.
            if (getExpired() && (msg.what != SET_RENDERER && msg.what != END_MONITORING)) {
                if (msg.what != 0) {
                    Message dummyMsg = new Message();
                    dummyMsg.copyFrom(msg);
                    mMessageStack.push(dummyMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                // Retry later while the renderer is expired
                sendEmptyMessageDelayed(0, 1000L);
                return;
            } else if (msg.what == 0) {
                // Expiry has ended: post the held messages again in the order they arrived.
                while (!mMessageStack.isEmpty()) {
                    sendMessage(mMessageStack.remove(0));
                }
                return;
            }

            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            // Only REQUEST_STATUS is handled. The SET_RENDERER sent by setRenderer does nothing.
            switch (msg.what) {
                case REQUEST_STATUS: {
                    requestMenuLockImpl(connection, (MessageObjects) msg.obj);
                    break;
                }
            }
            cancelConnectionTimeoutCount(connection);
        }
    }

    private void requestMenuLockImpl(DlnaManagerService.Connection connection, MessageObjects messageObj) {
        LogUtil.IN();
        MenuLockStatus status = mCurrentStatus;
        // Without a refresh, the cached status is delivered unchanged, and it may be null.
        if (messageObj.isRefresh()) {
            status = createVirtualStatus(messageObj.getParamNameList());
            mCurrentStatus = status;
        }

        // Call the listeners
        synchronized (mMenuLockListeners) {
            for (MenuLockListener listener : mMenuLockListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }
}
