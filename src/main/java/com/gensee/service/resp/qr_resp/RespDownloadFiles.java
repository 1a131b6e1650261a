package com.gensee.service.resp.qr_resp;

import com.gensee.service.RespBase;

/**
 * 下载列表结果：只有 Code/Desc，由 RespBase 解析
 */
public class RespDownloadFiles extends RespBase {
}
