/*
 * Holds one two-sided vote: its id, the text of viewpoints A and B, and how many chose each. The
 * accessors store and return values unchanged, so the counts are whatever the setters last
 * received and are never incremented or totalled here.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 投票信息
 */
public class NetVote implements Serializable
{
    private static final long serialVersionUID = 1708530894383341669L;
    private int NetVoteID; // 投票 ID
    private String ViewPointContentA; // 观点A
    private String ViewPointContentB; // 观点B
    /**
     * The counts are ints starting at 0 and no share is computed here, so a caller deriving
     * percentages must handle both counts being 0.
     */
    private int NetVoteCountA; // 观点A选择数量
    private int NetVoteCountB; // 观点B选择数量

    public int getNetVoteID()
    {
        return NetVoteID;
    }

    public void setNetVoteID(int netVoteID)
    {
        NetVoteID = netVoteID;
    }

    public String getViewPointContentA()
    {
        return ViewPointContentA;
    }

    public void setViewPointContentA(String viewPointContentA)
    {
        ViewPointContentA = viewPointContentA;
    }

    public String getViewPointContentB()
    {
        return ViewPointContentB;
    }

    public void setViewPointContentB(String viewPointContentB)
    {
        ViewPointContentB = viewPointContentB;
    }

    public int getNetVoteCountA()
    {
        return NetVoteCountA;
    }

    public void setNetVoteCountA(int netVoteCountA)
    {
        NetVoteCountA = netVoteCountA;
    }

    public int getNetVoteCountB()
    {
        return NetVoteCountB;
    }

    public void setNetVoteCountB(int netVoteCountB)
    {
        NetVoteCountB = netVoteCountB;
    }

    @Override
    public String toString()
    {
        return "NetVote [NetVoteID=" + NetVoteID + ", ViewPointContentA=" + ViewPointContentA + ", ViewPointContentB=" + ViewPointContentB + ", NetVoteCountA=" + NetVoteCountA
                + ", NetVoteCountB=" + NetVoteCountB + "]";
    }
}
