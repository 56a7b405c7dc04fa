// Stand-in for the Tencent MTA SDK's com.tencent.wxop.stat.StatAppMonitor: one measured call of an
// interface (sizes, result, time taken, return code, sampling).
package com.tencent.wxop.stat;

public class StatAppMonitor implements Cloneable {
    public static final int SUCCESS_RESULT_TYPE = 0;

    private String interfaceName;
    private long reqSize;
    private long respSize;
    private int resultType = SUCCESS_RESULT_TYPE;
    private long millisecondsConsume;
    private int returnCode;
    private int sampling = 1;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public long getReqSize() {
        return reqSize;
    }

    public long getRespSize() {
        return respSize;
    }

    public int getResultType() {
        return resultType;
    }

    public long getMillisecondsConsume() {
        return millisecondsConsume;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling <= 0 ? 1 : sampling;
    }

    @Override
    public StatAppMonitor clone() {
        try {
            return (StatAppMonitor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
