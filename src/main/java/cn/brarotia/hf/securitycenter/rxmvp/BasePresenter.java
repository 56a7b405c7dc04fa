package cn.brarotia.hf.securitycenter.rxmvp;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    protected M model;
    protected V view;
    protected SubscriptionManager subscriptionManager;

    public BasePresenter() {
        subscriptionManager = new SubscriptionManager();
    }

    /**
     * Stores model and view, then runs init, which subclasses override.
     */
    public BasePresenter attach(M m, V v) {
        this.model = m;
        this.view = v;
        init();
        return this;
    }

    public void init() {

    }

    /** Ends the presenter's requests and lets go of the view. */
    public void detach() {
        subscriptionManager.unsubscribeAll();
        view = null;
    }
}
