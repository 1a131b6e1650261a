/*
 * Sends SOAP 1.1 calls to one web service, each on its own background thread, and turns each reply
 * into a typed response object. Each public static method checks its arguments and wraps the
 * caller's OnResp in an ISoapRes adapter. The adapter picks a RespBase subclass, feeds it the raw
 * reply text through onResp, and passes the parsed object on. The method then calls proxy, which
 * creates one instance holding the request and adapter and starts a thread that executes run. run
 * builds the request body from the ReqBase, attaches the shared header from getHeader and calls
 * the service. It then rewrites date literals and hands the adapter either the reply text or a
 * JSON error object carrying a Code. The only state shared between calls is the lazily built
 * header array, and every callback runs on the worker thread, not the caller's thread.
 */
package com.gensee.service;

import android.util.Log;

import com.gensee.service.req.ReqActiveAccount;
import com.gensee.service.req.ReqActivityCommentList;
import com.gensee.service.req.ReqAddShoppingCart;
import com.gensee.service.req.ReqCentralizeCourseEnroll;
import com.gensee.service.req.ReqCommentReply;
import com.gensee.service.req.ReqCommitSurvey;
import com.gensee.service.req.ReqCourseList;
import com.gensee.service.req.ReqDeleteShoppingCartByCourseID;
import com.gensee.service.req.ReqDiscipline;
import com.gensee.service.req.ReqFinishedList;
import com.gensee.service.req.ReqGetCenterList;
import com.gensee.service.req.ReqLearnRecord;
import com.gensee.service.req.ReqLogin;
import com.gensee.service.req.ReqOnlineCourseEnroll;
import com.gensee.service.req.ReqOrderConfirm;
import com.gensee.service.req.ReqPreCourseEnroll;
import com.gensee.service.req.ReqPreNetPay;
import com.gensee.service.req.ReqPreparationList;
import com.gensee.service.req.ReqQueryActivityDetail;
import com.gensee.service.req.ReqQueryComment;
import com.gensee.service.req.ReqQueryDetails;
import com.gensee.service.req.ReqQueryList;
import com.gensee.service.req.ReqQueryListByPage;
import com.gensee.service.req.ReqQueryNetPay;
import com.gensee.service.req.ReqQueryUserInfo;
import com.gensee.service.req.ReqQueryUsers;
import com.gensee.service.req.ReqRegister;
import com.gensee.service.req.ReqReleaseComment;
import com.gensee.service.req.ReqSMSCode;
import com.gensee.service.req.ReqSMSUpdatePwd;
import com.gensee.service.req.ReqSchool_StudyRecord;
import com.gensee.service.req.ReqSearchListByPage;
import com.gensee.service.req.ReqShoppingCartList;
import com.gensee.service.req.ReqShoppingCartSubmit;
import com.gensee.service.req.ReqStudyMyCourse;
import com.gensee.service.req.ReqStudyRecord;
import com.gensee.service.req.ReqSupportNetVote;
import com.gensee.service.req.ReqSyncStudyRecord;
import com.gensee.service.req.ReqTaskComment;
import com.gensee.service.req.ReqUnfinishedList;
import com.gensee.service.req.ReqUpdateMenu;
import com.gensee.service.req.ReqUpdatePwd;
import com.gensee.service.req.ReqUpdateUserInfo;
import com.gensee.service.req.ReqVerifyUpdate;
import com.gensee.service.req.qr_req.ReqDownloadFiles;
import com.gensee.service.req.qr_req.ReqLiveNetPay;
import com.gensee.service.req.qr_req.ReqQRCourseEnroll;
import com.gensee.service.req.qr_req.ReqQRNetPay;
import com.gensee.service.resp.CentralizeRespQueryList;
import com.gensee.service.resp.MicroRespQueryList;
import com.gensee.service.resp.OnLineRespQueryList;
import com.gensee.service.resp.RespActiveAccount;
import com.gensee.service.resp.RespActivityCommentList;
import com.gensee.service.resp.RespAddShoppingCart;
import com.gensee.service.resp.RespCommitSurvey;
import com.gensee.service.resp.RespCourseEnroll;
import com.gensee.service.resp.RespCourseList;
import com.gensee.service.resp.RespDeleteShoppingCartByCourseID;
import com.gensee.service.resp.RespDetailCentralize;
import com.gensee.service.resp.RespDetailOnline;
import com.gensee.service.resp.RespDetailWeike;
import com.gensee.service.resp.RespDisciplineList;
import com.gensee.service.resp.RespFinishedList;
import com.gensee.service.resp.RespGetCenterList;
import com.gensee.service.resp.RespLogin;
import com.gensee.service.resp.RespOrderConfirm;
import com.gensee.service.resp.RespPreCourseEnroll;
import com.gensee.service.resp.RespPreparationList;
import com.gensee.service.resp.RespQueryActivityDetail;
import com.gensee.service.resp.RespQueryComment;
import com.gensee.service.resp.RespQueryNetPay;
import com.gensee.service.resp.RespQueryUsers;
import com.gensee.service.resp.RespRegister;
import com.gensee.service.resp.RespReleaseComment;
import com.gensee.service.resp.RespRoomList;
import com.gensee.service.resp.RespShoppingCartList;
import com.gensee.service.resp.RespShoppingCartSubmit;
import com.gensee.service.resp.RespStudyMyCourse;
import com.gensee.service.resp.RespSupportNetVote;
import com.gensee.service.resp.RespTaskComment;
import com.gensee.service.resp.RespUnfinishedList;
import com.gensee.service.resp.RespUpdateMenu;
import com.gensee.service.resp.RespUpdateUserInfo;
import com.gensee.service.resp.RespVerifyUpdate;
import com.gensee.service.resp.qr_resp.RespDownloadFiles;
import com.gensee.service.resp.qr_resp.RespLiveNetPay;
import com.gensee.service.resp.qr_resp.RespQRCourseEnroll;
import com.gensee.service.resp.qr_resp.RespQRNetPay;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.VersionUrlUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance is the Runnable body of exactly one thread and carries one request and one
 * adapter, so instances are never reused across calls.
 */
public class HEPMSProxy implements Runnable, IHEPMSProxy {
    private static final String TAG = "HEPMSProxy";
    /**
     * Computed once when the class loads, so every request in the process goes to the same address
     * for as long as the process lives.
     */
    private static final String SERVICE_URL = VersionUrlUtils.getVersionUrl("1.9");
    /**
     * Used in three places in run and getHeader: the body element's namespace, the header
     * elements' namespace, and the prefix of the SOAPAction (NAMESPACE + method name), so changing
     * it changes all three together.
     */
    private static final String NAMESPACE = "http://soap.service.example/";
    /**
     * Supplies the SOAP method name, the body properties and the transport timeout that run reads.
     */
    private ReqBase mReq;
    /**
     * Receives exactly one string from the finally block in run: either the service reply or a
     * synthetic JSON error.
     */
    private ISoapRes mResp;

    /**
     * volatile so that a thread reading a non-null value in getHeader's unlocked check also sees
     * the array's contents fully built; the field is written once, inside the lock.
     */
    private static volatile Element[] header = null;

    /**
     * Private, so instances come only from proxy, which has already rejected a null request or
     * adapter.
     */
    private HEPMSProxy(ReqBase req, ISoapRes resp) {
        mReq = req;
        mResp = resp;
    }

    /**
     * The true result only means a thread was started, not that the call succeeded; the outcome
     * arrives later through mResp on that new thread.
     */
    private boolean execute() {
        new Thread(this).start();
        return true;
    }

    /**
     * Builds the SOAP verification header once and reuses the same array for every request in the
     * process. The outer null test keeps the common path from taking the lock, and the inner test
     * stops two threads that both saw null from building it twice. The array is published only
     * once it is complete.
     */
    private static Element[] getHeader() {

        if (header == null) {
            synchronized (HEPMSProxy.class) {
                if (header == null) {
                    // 添加 Header
                    Element[] header = new Element[1];
                    header[0] = new Element().createElement(NAMESPACE,
                            "SoapHeaderVerification");
                    Element appId = new Element().createElement(NAMESPACE,
                            "AppId");
                    // Sent as the text of the AppId child in every request, because the built
                    // header is cached for the life of the process.
                    appId.addChild(Element.TEXT, "YOUR_APP_ID");
                    header[0].addChild(Element.ELEMENT, appId);

                    Element authorize = new Element().createElement(NAMESPACE,
                            "Authorize");
                    // Same caching applies, so a changed Authorize value only takes effect in a
                    // new process.
                    authorize.addChild(Element.TEXT, "YOUR_AUTHORIZE_KEY");
                    header[0].addChild(Element.ELEMENT, authorize);
                    // Assigning the completed array to the volatile field is the single
                    // publication step that the unlocked null check depends on.
                    HEPMSProxy.header = header;
                }
            }
        }

        // Reads the field, since the local array is out of scope here, so every envelope shares
        // one array instance and any change to it would affect all later requests.
        return header;
    }

    /**
     * Returns false with nothing sent when either argument is null, otherwise true once the worker
     * thread starts; the adapter builds a RespStudyMyCourse from the raw reply and calls resp on
     * the worker thread, so any UI work in resp happens off the main thread.
     */
    public static boolean StudyMyCourse(final ReqStudyMyCourse req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespStudyMyCourse(
                        "");
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Same flow as StudyMyCourse, with the reply parsed into a RespPreparationList.
     */
    public static boolean PreparationList(final ReqPreparationList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespPreparationList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Reply parsed into RespCourseList; a transport failure still arrives here as a JSON string
     * with a Code, so the parser sees one input shape either way.
     */
    public static boolean CourseList(final ReqCourseList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespCourseList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Finished and unfinished lists use separate parsers, RespFinishedList here and
     * RespUnfinishedList below.
     */
    public static boolean FinishedList(final ReqFinishedList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespFinishedList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean UnfinishedList(final ReqUnfinishedList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespUnfinishedList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Order confirmation, cart submission, cart listing, cart deletion and cart addition below
     * each use their own dedicated response type.
     */
    public static boolean OrderConfirm(final ReqOrderConfirm req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespOrderConfirm();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean ShoppingCartSubmit(final ReqShoppingCartSubmit req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespShoppingCartSubmit();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean ShoppingCartList(final ReqShoppingCartList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespShoppingCartList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean DeleteShoppingCartByCourseID(
            final ReqDeleteShoppingCartByCourseID req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespDeleteShoppingCartByCourseID();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean AddShoppingCart(final ReqAddShoppingCart req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespAddShoppingCart();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Reply parsed into RespRegister; only the null check happens on the calling thread.
     */
    public static boolean userRegister(final ReqRegister req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespRegister();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Produces RespLogin, the same response type that queryUserInfo also builds.
     */
    public static boolean userLogin(final ReqLogin req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespLogin();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean QueryNetPay(final ReqQueryNetPay req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQueryNetPay();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean QueryUsers(final ReqQueryUsers req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQueryUsers();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Besides run's own logging, this adapter logs the full raw reply at debug level before
     * parsing it.
     */
    public static boolean updateMenu(final ReqUpdateMenu req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                Log.d(TAG, resData);
                RespBase resp_ = new RespUpdateMenu();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean verificationUpdate(final ReqVerifyUpdate req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespVerifyUpdate();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean updateUserInfo(final ReqUpdateUserInfo req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespUpdateUserInfo();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Unlike its neighbours this method has no argument check of its own; a null req still yields
     * false from proxy, and the reply is parsed as plain RespBase.
     */
    public static boolean updateLoginPwd(final ReqUpdatePwd req,
            final OnResp resp) {
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * No dedicated response type: the SMS code and SMS password calls both parse into plain
     * RespBase.
     */
    public static boolean smsSendCode(final ReqSMSCode req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean smsUpdatePwd(final ReqSMSUpdatePwd req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * The reply is parsed as RespLogin, the same type userLogin produces.
     */
    public static boolean queryUserInfo(final ReqQueryUserInfo req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespLogin();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * The parser is chosen from the menu code's suffix, read on the worker thread when the reply
     * arrives; the suffixes are tested in order and the first match wins, and a code matching none
     * of the three gets plain RespBase. Unlike queryDetails, the menu code is not checked before
     * the request is sent.
     */
    public static boolean queryList(final ReqQueryList req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = null;
                if (req.getMenuCode().endsWith(MENU_CODE_CENTRALIZE)) {
                    resp_ = new CentralizeRespQueryList();
                } else {
                    if (req.getMenuCode().endsWith(MENU_CODE_ONLINE)) {
                        resp_ = new OnLineRespQueryList();
                    } else {
                        if (req.getMenuCode().endsWith(MENU_CODE_MICRO)) {
                            resp_ = new MicroRespQueryList();
                        } else {
                            resp_ = new RespBase();
                        }
                    }
                }
                if (null != resp_) {
                    resp_.onResp(resData);
                    resp.onResp(resp_);
                }
            }
        });
    }

    /**
     * Maps more suffixes than queryList: the school suffix shares the online list parser, and the
     * casting and lecture suffixes share the centralize list parser, with anything else falling
     * back to RespBase.
     */
    public static boolean queryListByPaging(final ReqQueryListByPage req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = null;
                if (req.getMenuCode().endsWith(MENU_CODE_CENTRALIZE)) {
                    resp_ = new CentralizeRespQueryList();
                } else {
                    if (req.getMenuCode().endsWith(MENU_CODE_ONLINE)
                            || req.getMenuCode().endsWith(MENU_CODE_SCHOOL)) {
                        resp_ = new OnLineRespQueryList();
                    } else {
                        if (req.getMenuCode().endsWith(MENU_CODE_MICRO)) {
                            resp_ = new MicroRespQueryList();
                        } else {
                            if (req.getMenuCode().endsWith(MENU_CODE_CASTING)
                                    || req.getMenuCode().endsWith(MENU_CODE_LECTURE)) {
                                resp_ = new CentralizeRespQueryList();
                            } else {
                                resp_ = new RespBase();
                            }
                        }
                    }
                }
                if (null != resp_) {
                    resp_.onResp(resData);
                    resp.onResp(resp_);
                }
            }
        });
    }

    /**
     * Rejects an empty menu code with false before anything is sent, and passes that same code
     * into the constructor of whichever detail parser its suffix selects; for example, a code
     * ending in MENU_CODE_MICRO yields RespDetailWeike(code), and an unmatched code yields plain
     * RespBase.
     */
    public static boolean queryDetails(final ReqQueryDetails req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        // Read once on the calling thread and captured by the adapter, so the parser choice uses
        // the value present at call time rather than when the reply arrives.
        final String code = req.getMenuCode();
        if (HepStringUtil.isEmpty(code)) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = null;
                if (code.endsWith(MENU_CODE_CENTRALIZE)) { // 集中培训
                    resp_ = new RespDetailCentralize(code);
                } else {
                    if (code.endsWith(MENU_CODE_ONLINE) || code.endsWith(MENU_CODE_SCHOOL)) { // 网络培训
                        resp_ = new RespDetailOnline(code);
                    } else {
                        if (code.endsWith(MENU_CODE_MICRO)) { // 微课开课
                            resp_ = new RespDetailWeike(code);
                        } else {
                            if (code.endsWith(MENU_CODE_CASTING) || code.endsWith(MENU_CODE_LECTURE)) {
                                resp_ = new RespDetailCentralize(code);
                            } else { // 其他
                                resp_ = new RespBase();
                            }
                        }
                    }
                }
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Refuses an empty menu code up front, although the code plays no part in choosing the parser,
     * which is always RespQueryActivityDetail.
     */
    public static boolean queryActivityDetail(
            final ReqQueryActivityDetail req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        if (HepStringUtil.isEmpty(req.getMenuCode())) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQueryActivityDetail();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Same up-front menu code check as queryActivityDetail, with the reply parsed into
     * RespSupportNetVote.
     */
    public static boolean supportNetVote(final ReqSupportNetVote req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        if (HepStringUtil.isEmpty(req.getMenuCode())) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespSupportNetVote();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Reply parsed into RespQueryComment; commentReply further down also parses its reply with
     * this type.
     */
    public static boolean queryComment(final ReqQueryComment req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQueryComment();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Activity comments use their own RespActivityCommentList, not RespQueryComment.
     */
    public static boolean activityCommentList(
            final ReqActivityCommentList req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespActivityCommentList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * The file download, live payment, QR enroll and QR payment calls that follow take request
     * types from the qr_req package and parse into their matching qr_resp types.
     */
    public static boolean DownloadFiles(final ReqDownloadFiles req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespDownloadFiles();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean LiveNetPay(final ReqLiveNetPay req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespLiveNetPay();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean QRCourseEnroll(final ReqQRCourseEnroll req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQRCourseEnroll();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean QRNetPay(final ReqQRNetPay req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQRNetPay();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Same suffix mapping as queryListByPaging except that the school suffix has no case here, so
     * a school code falls through to plain RespBase.
     */
    public static boolean searchListByPaging(final ReqSearchListByPage req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = null;
                if (req.getMenuCode().endsWith(MENU_CODE_CENTRALIZE)) {
                    resp_ = new CentralizeRespQueryList();
                } else {
                    if (req.getMenuCode().endsWith(MENU_CODE_ONLINE)) {
                        resp_ = new OnLineRespQueryList();
                    } else {
                        if (req.getMenuCode().endsWith(MENU_CODE_MICRO)) {
                            resp_ = new MicroRespQueryList();
                        } else {
                            if (req.getMenuCode().endsWith(MENU_CODE_CASTING)
                                    || req.getMenuCode().endsWith(MENU_CODE_LECTURE)) {
                                resp_ = new CentralizeRespQueryList();
                            } else {
                                resp_ = new RespBase();
                            }
                        }
                    }
                }
                if (null != resp_) {
                    resp_.onResp(resData);
                    resp.onResp(resp_);
                }
            }
        });
    }

    /**
     * Reply parsed into RespActiveAccount.
     */
    public static boolean activationAccount(final ReqActiveAccount req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespActiveAccount();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Replies to a comment are parsed as RespQueryComment, the same type queryComment uses, not as
     * a separate reply type.
     */
    public static boolean commentReply(final ReqCommentReply req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespQueryComment();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Releasing a comment, task comments and survey commits each use their own response type.
     */
    public static boolean releaseComment(final ReqReleaseComment req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespReleaseComment();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean taskComment(final ReqTaskComment req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespTaskComment();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean commitSurvey(final ReqCommitSurvey req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespCommitSurvey();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Discipline and center lists use RespDisciplineList and RespGetCenterList respectively.
     */
    public static boolean getDisciplineList(final ReqDiscipline req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespDisciplineList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean getCenterList(final ReqGetCenterList req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespGetCenterList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Reply parsed into RespPreCourseEnroll.
     */
    public static boolean preCourseEnroll(final ReqPreCourseEnroll req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespPreCourseEnroll();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Takes a ReqCentralizeCourseEnroll but parses the reply as RespRoomList, the same parser
     * preNetPay uses.
     */
    public static boolean netPay(final ReqCentralizeCourseEnroll req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespRoomList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean preNetPay(final ReqPreNetPay req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespRoomList();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Sends an online course enrollment request and parses the reply into RespCourseEnroll.
     */
    public static boolean courseEnroll(final ReqOnlineCourseEnroll req,
            final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespCourseEnroll();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * This record call and the two study record calls below all parse into plain RespBase.
     */
    public static boolean LearnRecord(final ReqLearnRecord req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    public static boolean studyRecord(final ReqStudyRecord req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }



    public static boolean School_StudyRecord(final ReqSchool_StudyRecord req, final OnResp resp) {
        if (null == req || null == resp) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                resp.onResp(resp_);
            }
        });
    }

    /**
     * Only req is required: with a null resp the request is still sent and the reply parsed, and
     * the parsed object is then dropped.
     */
    public static boolean syncStudyRecord(final ReqSyncStudyRecord req,
            final OnResp resp) {
        if (null == req) {
            return false;
        }
        return proxy(req, new ISoapRes() {
            @Override
            public void onRes(String resData) {
                RespBase resp_ = new RespBase();
                resp_.onResp(resData);
                if (null != resp) {
                    resp.onResp(resp_);
                }
            }
        });
    }

    /**
     * Logs the request, then starts one thread per call; the public methods always pass a non-null
     * adapter, so a false result here can come only from a null req.
     */
    private static boolean proxy(ReqBase req, ISoapRes resp) {
        GenseeLog.d(TAG, "proxy " + req);
        if (null != req && null != resp) {
            return new HEPMSProxy(req, resp).execute();
        }
        return false;
    }

    /**
     * Runs on the worker thread and always ends by handing mResp one string, from the finally
     * block.
     */
    @Override
    public void run() {
        // The method name becomes both the body element's name and the SOAPAction suffix, so it
        // must match the service operation exactly.
        String methodName = mReq.getMethodName();
        GenseeLog.d(TAG, methodName + ":" + mReq);
        SoapObject req = new SoapObject(NAMESPACE, methodName);
        // The request object fills in its own parameters as properties of the body element.
        mReq.addProperty(req);
        Log.e(TAG, methodName + ":" + mReq);
        // 创建SoapSerializationEnvelope对象
        {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // Every request shares the single cached header array.
            envelope.headerOut = getHeader();
            envelope.bodyOut = req;
            // Tells ksoap2 to encode the body in the .NET style the service expects, with
            // parameters written in the body's namespace.
            envelope.dotNet = true;
            // 设置call req
            envelope.setOutputSoapObject(req);

            // 创建httpTransportSE对象，传递WebService的地址
            HttpTransportSE httpTransportSE = new HttpTransportSE(SERVICE_URL, mReq.getTimeOut());//超时时间
            // Stays null until one path below assigns it; each successful or caught path sets it
            // before the finally block reads it.
            String result = null;
            try {
                // 调用webService
                httpTransportSE.call(NAMESPACE + methodName, envelope);
                // 获取返回的数据
                {
                    // A normal reply arrives as a SoapObject whose first property holds the
                    // payload; any other body, such as a fault object, is passed on as its
                    // toString text.
                    Object bodyIn = envelope.bodyIn;
                    if (bodyIn instanceof SoapObject) {
                        SoapObject object = (SoapObject) bodyIn;
                        // Only the first property of the result element is read; later properties
                        // are ignored.
                        Object data = object.getProperty(0);
                        String resData = data.toString();
                        // Unwraps .NET dates so the JSON parser can read the reply: for example,
                        // "new Date(1400000000000)" becomes "1400000000000" and
                        // "\/Date(1400000000000)\/" becomes "\/1400000000000\/".
                        resData = resData.replaceAll("(new )?Date\\((-?\\d+)[^)]*\\)", "$2");
                        result = resData;
                    } else {
                        // This text is not JSON, so the response parser receives whatever the
                        // fault or other body prints.
                        result = bodyIn.toString();
                    }
                    GenseeLog.e(TAG, methodName + ":result = " + result);
                }
            } catch (UnknownHostException e) {
                // SocketTimeoutException, ConnectException and UnknownHostException are all
                // IOException subclasses, so they must be caught before IOException or they would
                // all get its Code; here an unknown host gives -99998.
                result = "{\"Code\":-99998,\"Desc\":\"\"}";
            } catch (ConnectException e) {
                // A refused or failed connection gives -99997.
                result = "{\"Code\":-99997,\"Desc\":\"\"}";
            } catch (SocketTimeoutException e) {
                // A timeout, governed by the request's own timeout value, gives -99995.
                result = "{\"Code\":-99995,\"Desc\":\"\"}";
            } catch (IOException e) {
                e.printStackTrace();
                // Other I/O failures share -99996 with XML parse failures and runtime errors, so a
                // caller cannot tell those three apart by Code.
                result = "{\"Code\":-99996,\"Desc\":\"\"}";
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                result = "{\"Code\":-99996,\"Desc\":\"\"}";
            } catch (RuntimeException e) {
                // a null body or an empty result element
                e.printStackTrace();
                // Each synthetic result keeps the same JSON shape, a Code plus an empty Desc, so
                // parsers handle failures like server replies.
                result = "{\"Code\":-99996,\"Desc\":\"\"}";
            } finally {
                Log.e(TAG, methodName + ":result = " + result);
                // Being in finally, the adapter runs once per run, whether the call succeeded or
                // hit any of the caught failures.
                mResp.onRes(result);
            }
        }

    }

    /**
     * Carries the raw reply or error string from run to the per-method adapter, which does all the
     * parsing and type selection.
     */
    private interface ISoapRes {
        public void onRes(String resData);
    }
}
