/*
 * Activity base that gets its presenter and model from GenericUtils, with indexes 0 and 1. In
 * onCreate it attaches them, using the activity itself as the view. In onDestroy it detaches the
 * presenter so that its subscriptions end.
 */
package cn.brarotia.hf.securitycenter.rxmvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.brarotia.hf.securitycenter.util.GenericUtils;

public abstract class MVPActivity<T extends BasePresenter, E extends BaseModel> extends
        AppCompatActivity {

    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = GenericUtils.newInstance(this, 0);
        E mModel = GenericUtils.newInstance(this, 1);
        if (presenter != null && mModel != null) {
            if (this instanceof BaseView) {
                presenter.attach(mModel, (BaseView) this);
            } else {
                // This check runs only when both instances were created; an activity that is not a
                // BaseView then fails with this exception.
                throw new IllegalArgumentException(
                        "this activity must implements BaseView or implements it's subclass");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

}
