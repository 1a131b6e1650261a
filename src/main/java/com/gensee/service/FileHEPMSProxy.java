/*
 * Runs one SOAP call per request against a fixed ASMX endpoint on a fresh background thread and
 * delivers the reply string, or a JSON-shaped error string, to a callback. The public entry point
 * checks its arguments and wraps the caller's OnResp in a private ISoapRes adapter that parses the
 * string into a RespUpFile_FileStream. proxy then builds an instance holding that request and
 * adapter, and execute starts the thread that runs run. The boolean returned to callers only
 * reports that a thread was started, never whether the call succeeded, and the callback fires
 * later on the worker thread.
 */
package com.gensee.service;

import android.util.Log;

import com.gensee.service.req.ReqUpFile_FileStream;
import com.gensee.service.resp.RespUpFile_FileStream;
import com.gensee.utils.GenseeLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementing IHEPMSProxy lets this class name the nested OnResp type and the shared constants
 * without qualifying them.
 */
public class FileHEPMSProxy implements Runnable, IHEPMSProxy {
    private static final String TAG = "FileHEPMSProxy";
    private static final String SERVICE_URL = "http://resfile.service.example/FileOperator.asmx";
    private static final String NAMESPACE = "http://tempuri.org/";

    private ReqBase mReq;
    private ISoapRes mResp;

    /**
     * Receives the raw reply text, so run stays independent of the concrete response type.
     */
    private interface ISoapRes {
        void onRes(String res);
    }

    private FileHEPMSProxy(ReqBase req, ISoapRes resp) {
        mReq = req;
        mResp = resp;
    }

    /**
     * Always returns true once the thread is started; the real outcome arrives only through mResp.
     */
    private boolean execute() {
        new Thread(this).start();
        return true;
    }

    /**
     * Returns false and starts nothing if either argument is null, otherwise true.
     */
    public static boolean upFile_FileStream(ReqUpFile_FileStream req,
                                            final OnResp resp) {
        if (req == null || resp == null) {
            return false;
        }
        return proxy(req, new ISoapRes() {

            @Override
            public void onRes(String res) {
                RespBase respBase = new RespUpFile_FileStream();
                respBase.onResp(res);
                resp.onResp(respBase);
            }
        });
    }

    /**
     * The log line comes before the null check, so a null request is still logged, as "proxy
     * null".
     */
    private static boolean proxy(ReqBase req, ISoapRes resp) {
        GenseeLog.d(TAG, "proxy " + req);
        if (req == null || resp == null) {
            return false;
        }
        return new FileHEPMSProxy(req, resp).execute();
    }

    @Override
    public void run() {
        String methodName = mReq.getMethodName();
        GenseeLog.d(TAG, methodName + ":" + mReq);
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);

        // Each request type writes its own parameters into the outgoing SoapObject.
        mReq.addProperty(soapObject);
        Log.d(TAG, methodName + ":" + mReq);

        if ("SearchListByPaging".equals(methodName)) {
            Log.d(TAG, methodName + " /soapObject :" + soapObject.toString());
        }

        // VER11 selects SOAP 1.1 in ksoap2; dotNet must stay true so parameters are namespaced as
        // an ASMX service expects.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        // The timeout is taken from the request, so each call type can set its own.
        HttpTransportSE transport = new HttpTransportSE(SERVICE_URL,
                mReq.getTimeOut());
        String respSoap = null;
        try {
            transport.call(NAMESPACE + methodName, soapEnvelope);

            Object response = soapEnvelope.bodyIn;
            String result = null;

            // A SoapObject body carries the return value as its first property; any other body
            // type is turned into text whole.
            if (response instanceof SoapObject) {
                result = ((SoapObject) response).getProperty(0).toString();
            } else {
                result = response.toString();
            }
            respSoap = result;
            GenseeLog.d(TAG, methodName + ":result = " + result);
        } catch (UnknownHostException e) {
            respSoap = "{\"Code\":-99998,\"Desc\":\"\"}";
        } catch (ConnectException e) {
            respSoap = "{\"Code\":-99997,\"Desc\":\"\"}";
        } catch (SocketTimeoutException e) {
            respSoap = "{\"Code\":-99995,\"Desc\":\"\"}";
        } catch (IOException e) {
            e.printStackTrace();
            respSoap = "{\"Code\":-99996,\"Desc\":\"\"}";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            respSoap = "{\"Code\":-99996,\"Desc\":\"\"}";
        } catch (RuntimeException e) {
            // a null body or an empty result element
            e.printStackTrace();
            respSoap = "{\"Code\":-99996,\"Desc\":\"\"}";
        } finally {
            // the listener is always called, also with the error code on failure
            System.out.println(respSoap);
            mResp.onRes(respSoap);
        }
    }

}
