/*
 * Packs a user's offline playback records into one JSON array and sends it as StudyListJson,
 * together with the user token and id. Each LocalPlayMsg is filtered by study status and then
 * written as one object. Every object carries the request's own userId, not a value taken from the
 * message.
 */
package com.gensee.service.req;

import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 手机端离线播放学习记录同步到平台
 * 
 */
public class ReqSyncStudyRecord extends ReqBase {

	private String userToKen;
	private int userId;
	private List<LocalPlayMsg> playMsgs;

	/**
	 * A null UserInfo leaves the token null and the id 0. The list is kept by reference, so later
	 * changes to it show up when addProperty builds the JSON.
	 */
	public ReqSyncStudyRecord(UserInfo _userInfo, List<LocalPlayMsg> msgList) {
		if (_userInfo != null) {
			userToKen = _userInfo.getUserToken();
			userId = _userInfo.getUserId();
		}
		playMsgs = msgList;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", userToKen);
		so.addProperty("UserID", userId);
		StringBuilder sb = new StringBuilder("[");
		// When the list is null, StudyListJson is not added at all.
		if (playMsgs != null) {
			boolean add = false;
			for (LocalPlayMsg playMsg : playMsgs) {
				// 学习状态 "1" 记为未完成(0)，"2" 记为完成(1)，其余不上报
				int mark = -1;
				String studyStatus = playMsg.getStudyStatus();
				if ("1".equals(studyStatus)) {
					mark = 0;
				} else if ("2".equals(studyStatus)) {
					mark = 1;
				}

				if (mark < 0) {
					continue;
				}
				
				// The total length goes through Double.valueOf and is then cast to int, which
				// drops any fraction; 125.9 is sent as 125.
				double totalSec = Double.valueOf(playMsg.getTotalLength());
				sb.append("{\"UserID\":");
				sb.append(userId);
				sb.append(",\"Course_id\":");
				sb.append(playMsg.getCourseId());
				sb.append(",\"CourseWare_id\":");
				sb.append(playMsg.getCourseWareId());
				sb.append(",\"Is_Elective\":");
				sb.append(playMsg.isElective() ? 1 : 0);
				sb.append(",\"totalSec\":");
				sb.append((int) totalSec);
				sb.append(",\"playSec\":");
				sb.append(playMsg.getPlayTime());
				sb.append(",\"Start\":");
				sb.append(playMsg.getStartPlayTime());
				sb.append(",\"End\":");
				sb.append(playMsg.getEndPlayTime());
				sb.append(",\"isFinished\":");
				sb.append(mark);
				
				sb.append('}');

				// A comma follows every object and the last one is removed afterwards. For
				// statuses 1, 3 and 2 this yields two objects, with isFinished 0 and then 1.
				sb.append(',');
				add = true;
			}

			if (add) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(']');
			// With no record to send, the value is an empty list "[]".
			so.addProperty("StudyListJson", sb.toString());
		}
	}

	@Override
	protected String getMethodName() {
		return "SyncStudyRecord2";
	}

}
