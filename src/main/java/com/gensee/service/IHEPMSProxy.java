/*
 * Shared constants and the callback type for the service proxies. They are a release flag, string
 * menu codes, integer view-type codes and the OnResp interface through which parsed responses
 * reach callers.
 */
package com.gensee.service;

public interface IHEPMSProxy {

    /**
     * A compile-time constant, so branches that test it can be folded away by the compiler.
     */
    public static final boolean IS_RELEASE = true;

    /**
     * Kept as strings so leading zeros are preserved; "0001" stays distinct from "1".
     */
    public static final String MENU_CODE_CENTRALIZE = "0001";
    public static final String MENU_CODE_ONLINE = "0002";
    public static final String MENU_CODE_MICRO = "0004";
    public static final String MENU_CODE_CASTING = "0005";
    public static final String MENU_CODE_LECTURE = "0006";
    public static final String MENU_CODE_SCHOOL = "0007";

    /**
     * Letter codes, some followed by suffixed variants that share their prefix, e.g. CB and CB0001
     * through CB0006.
     */
    public static final String MENU_CODE_MQ = "MQ";
    public static final String MENU_CODE_MI = "MI";
    public static final String MENU_CODE_CB = "CB";
    public static final String MENU_CODE_CB0001 = "CB0001";
    public static final String MENU_CODE_CB0002 = "CB0002";
    public static final String MENU_CODE_CB0003 = "CB0003";
    public static final String MENU_CODE_CB0004 = "CB0004";
    public static final String MENU_CODE_CB0005 = "CB0005";
    public static final String MENU_CODE_CB0006 = "CB0006";
    public static final String MENU_CODE_MC = "MC";
    public static final String MENU_CODE_MC0001 = "MC0001";
    public static final String MENU_CODE_MC0002 = "MC0002";
    public static final String MENU_CODE_MC0003 = "MC0003";
    public static final String MENU_CODE_MC0004 = "MC0004";
    public static final String MENU_CODE_MC0005 = "MC0005";
    public static final String MENU_CODE_MC0006 = "MC0006";
    public static final String MENU_CODE_MC0007 = "MC0007";
    public static final String MENU_CODE_SET = "SET";
    public static final String MENU_CODE_CART = "CART";

    /**
     * Consecutive integers from 0 to 6, so seven view types in all.
     */
    public static final int DATA_VIEW_TYPE_LIST_DATA = 0;
    public static final int DATA_VIEW_TYPE_DETAIL = 1;
    public static final int DATA_VIEW_TYPE_LIST_COURSE = 2;
    public static final int DATA_VIEW_TYPE_LIST_SUBJECT = 3;
    public static final int DATA_VIEW_TYPE_LIST_VIDEO = 4;
    public static final int DATA_VIEW_TYPE_LIST_COMMENT = 5;
    public static final int DATA_VIEW_TYPE_LIST_DOWNLOAD = 6;


    /**
     * In FileHEPMSProxy this is called on the background thread, after the raw reply string has
     * been parsed into the RespBase.
     */
    interface OnResp {
        void onResp(RespBase resp);
    }
}
