/*
 * Saves, updates and looks up LocalPlayMsg study records through LitePal, using one shared
 * instance. Records can be found by course id, sub-course id and user id together, by user id
 * alone, or all at once.
 */
package com.gensee.app;

import com.gensee.entity.LocalPlayMsg;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 记录数据库管理类
 */
public class DbSrManager {

    private static DbSrManager dbSrManager;

    /**
     * Creates the instance on the first call. The class lock stops two threads that both saw null
     * from each making one.
     */
    public static DbSrManager getIns() {
        if (dbSrManager == null) {
            synchronized (DbSrManager.class) {
                if (dbSrManager == null) {
                    dbSrManager = new DbSrManager();
                }
            }
        }

        return dbSrManager;
    }

	public void saveStudyRecord(LocalPlayMsg studyRecord) {
		studyRecord.save();
	}

    /**
     * 更新到数据库
     * 
     * @param studyRecord
     */
	public void updateStudyRecord(LocalPlayMsg studyRecord) {
		// The record's own id picks which row is overwritten, so the record must already have been
		// saved or loaded from the database.
		studyRecord.update(studyRecord.getId());
    }

    /**
     * 从数据库查询上报的时长
     * 
     * @param courseId
     *            课程id
     * @param courseWareId
     *            子课程id
     * @param userId
     *            用户id
     * @return 第一条匹配记录，没有时为null
     */
	public LocalPlayMsg getStudyRecord(String courseId, String courseWareId, String userId) {
        List<LocalPlayMsg> records = DataSupport.where("courseId = ? and courseWareId = ? and userId = ?", courseId, courseWareId, userId).find(LocalPlayMsg.class);
        // When several rows match, only the first one the query returns is used.
        if (records.size() > 0) {
            return records.get(0);
        }

        return null;
    }

    /**
     * 获取所有记录
     */
	public List<LocalPlayMsg> getAllStudyRecordList() {
		return LocalPlayMsg.findAll(LocalPlayMsg.class);
    }

	public List<LocalPlayMsg> getRecordsByUser(String userId) {
		return DataSupport.where("userId = ?", userId).find(LocalPlayMsg.class);
    }
}
