package cn.brarotia.hf.securitycenter.rxmvp;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public BasePresenter() {
        new SubscriptionManager();
    }

    /**
     * Only runs init, which subclasses override; m and v are not stored here.
     */
    public BasePresenter attach(M m, V v) {
        init();
        return this;
    }

    public void init() {

    }
}
