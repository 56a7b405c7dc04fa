/*
 * Reports game user details. The constructor keeps what StatGameUser.clone() returns. fillJson
 * writes the world name under "wod", the account under "gid" and the level under "lev", and
 * returns false without writing anything when no user is held.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import org.json.JSONObject;

/**
 * 游戏用户信息事件类。
 */
public class GameUserEvent extends StatEvent {
    private com.tencent.wxop.stat.StatGameUser gameUser = null;

    public GameUserEvent(Context ctx, int actionType, com.tencent.wxop.stat.StatGameUser gu, StatSpecifyReportedInfo reportInfo) {
        super(ctx, actionType, reportInfo);
        gameUser = gu.clone();
    }

    @Override
    public EventType getType() {
        return EventType.MTA_GAME_USER;
    }

    @Override
    public boolean fillJson(JSONObject json) {
        // A false result here makes StatEvent.fillCommon return false as well.
        if (null == this.gameUser) {
            return false;
        }

        JsonUtil.jsonPut(json, "wod", this.gameUser.getWorldName());
        JsonUtil.jsonPut(json, "gid", this.gameUser.getAccount());
        JsonUtil.jsonPut(json, "lev", this.gameUser.getLevel());

        return true;
    }

}
