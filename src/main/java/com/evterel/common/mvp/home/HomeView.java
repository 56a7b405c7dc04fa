/*
 * The screen contract HomePresenter drives: it delivers fetched data, state and the end of a
 * refresh through these calls, and adds its subscriptions to getRxManager.
 */
package com.evterel.common.mvp.home;

import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.HomeInfo;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.rxmvp.RxManager;

import java.util.List;

public interface HomeView {

    void setBannerList(List<AdvInfo> advInfos);

    void setHomeInfo(List<HomeInfo> homeInfo);

    void setInfo(PassengerInfoResult info);

    void setRegion(boolean empty);

    void setState(int state);

    void showMsgNum(int unreadMsgNum);

    void showFeedBack(int num);

    void stopRefresh();

    RxManager getRxManager();
}
