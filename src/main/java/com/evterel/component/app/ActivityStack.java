/*
 * Tracks open activities in one process-wide stack so they can be finished by class, by range or
 * all at once. The holder class creates the instance on the first getInstance call, and only that
 * constructor fills the static stack, so every method checks it for null first. finishActivity
 * takes an entry off the stack before finishing it.
 */
package com.evterel.component.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 保存所有Activity，管理Activity
 */
public class ActivityStack {
    private static Stack<Activity> activityStack;

    private static class SingletonHolder {
        private static final ActivityStack instance = new ActivityStack();
    }

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    public void finishActivitiesOf(Class<?> clazz) {
        if (activityStack != null) {
            // Matches are gathered first because finishActivity removes entries from the stack,
            // which would break iteration over it.
            List<Activity> list = new LinkedList<>();
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(clazz)) { //找到当前已存在的同一个Activity
                    list.add(activity);
                }
            }
            for (Activity activity : list) {
                finishActivity(activity); //销毁已存在的Activity
            }
        }
    }

    public void finishActivitiesBetween(Activity activity, Class<?> clazz) {
        if (activityStack != null) {
            // startPos ends at the last entry of type clazz and endPos at the last entry of the
            // caller's class; if clazz is absent, startPos stays 0.
            int startPos = 0;
            int endPos = 0;
            //找到页面跳转的起始目标Activity
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i).getClass().equals(clazz)) {
                    startPos = i;
                }

                if (activityStack.get(i).getClass().equals(activity.getClass())) {
                    endPos = i;
                }
            }

            if ((startPos + 1) < endPos) {
                int removeNum = endPos - startPos - 1;

                // Only entries strictly between the two are finished. Each finish shifts the next
                // one down to startPos + 1, so that index is read every time. With [A, B, C, D],
                // clazz A and a D caller, removeNum is 2, and B and then C are finished.
                for (int i = 0; i < removeNum; i++) {
                    finishActivity(activityStack.get(startPos + 1));//销毁已存在的Activity
                }
            }
        }
    }

    //退出整个App
    public void finishAll() {
        if (activityStack != null) {
            int size = activityStack.size();
            // Calls finish directly rather than finishActivity, so the stack is not changed while
            // it is being indexed; it is emptied once afterwards.
            for (int i = 0; i < size; i++) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    private void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            removeActivity(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
