// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.StatGameUser: a game account (world,
// account, level).
package com.tencent.wxop.stat;

public class StatGameUser implements Cloneable {
    private String worldName;
    private String account;
    private String level;

    public StatGameUser(String worldName, String account, String level) {
        this.worldName = worldName;
        this.account = account;
        this.level = level;
    }

    public String getWorldName() {
        return worldName;
    }

    public String getAccount() {
        return account;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public StatGameUser clone() {
        try {
            return (StatGameUser) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
