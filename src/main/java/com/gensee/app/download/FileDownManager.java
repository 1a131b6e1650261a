/*
 * Keeps an in-memory list of LocalDownFile records for the signed-in user, mirrored to the
 * database through LitePal, and hands entries out to download and transfer workers. loadFileFromDb
 * fills the list and should run before any query, or the queries see an empty list. addData and
 * removeData insert and delete database rows alongside the list. The update methods change the
 * entry with a matching course id and save it by id. getFirstData and getNeedTransData pick the
 * next video and non-video work items and return copies, the two list getters split the entries by
 * nFinish, and one read-write lock guards every access to the list.
 */
package com.gensee.app.download;

import android.content.Context;

import com.gensee.config.ConfigAccount;
import com.gensee.entity.LocalDownFile;
import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.crud.DataSupport;

public class FileDownManager {
	private static FileDownManager fileDownManager;

	private List<LocalDownFile> fileDownList = new ArrayList<LocalDownFile>();

	/**
	 * Queries take the read lock; anything that changes the list or an entry in it takes the write
	 * lock, including getFirstData, which marks the entry it returns.
	 */
	private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

	/**
	 * Locks on the class on every call, so the single instance is created once even when the first
	 * callers arrive together.
	 */
	public static FileDownManager getIns() {
		synchronized (FileDownManager.class) {
			if (fileDownManager == null) {
				fileDownManager = new FileDownManager();
			}
		}
		return fileDownManager;
	}

	private FileDownManager() {
	}

	public void removeData(String course_Id, Context context) {
		mLock.writeLock().lock();
		try {
			for (LocalDownFile info : fileDownList) {
				if (info.getCourseId().equals(course_Id)) {
					// Removing inside the for-each loop works only because the method returns
					// right after, so only the first entry with this course id goes; its database
					// row is deleted once it has left the list.
					fileDownList.remove(info);
					info.delete();
					return;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	public void addData(LocalDownFile localDownFile, Context context) {
		mLock.writeLock().lock();
		try {
			// Duplicates, as judged by LocalDownFile.equals, are skipped without saving; a new
			// entry is saved to the database before it joins the list.
			if (!fileDownList.contains(localDownFile)) {
				localDownFile.save();
				fileDownList.add(localDownFile);
				GenseeLog.i("FileDownManager addData localDownFile course_Id = "
						+ localDownFile.getCourseId());
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	public void updateCourseNFinish(Context context, String course_Id,
			int nFinish) {
		mLock.writeLock().lock();
		try {
			for (LocalDownFile info : fileDownList) {
				if (info.getCourseId().equals(course_Id)) {
					// Changes only the cached entry: no update call follows, so the stored row
					// keeps its old nFinish until another method saves this entry.
					info.setnFinish(nFinish);
					return;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	public void loadFileFromDb(Context context) {
		mLock.writeLock().lock();
		try {
			// The list is replaced, not merged. Rows are selected by the current user id, which is
			// -1 when ConfigAccount holds no user, and the true argument makes LitePal load
			// associated models eagerly.
			fileDownList.clear();
			fileDownList
					.addAll(DataSupport
							.where("userId = ?",
									"" + ConfigAccount.getIns().getUserId())
							.find(LocalDownFile.class, true));
		} finally {
			mLock.writeLock().unlock();
		}
	}

	/**
	 * Returns a copy of the first non-video entry whose nHaveTrans is 0, or null. Nothing is
	 * marked, so repeated calls return the same entry until updateTransData stores a nonzero
	 * nHaveTrans for it.
	 */
	public LocalDownFile getNeedTransData() {
		LocalDownFile localDownFile = null;
		mLock.readLock().lock();
		try {
			for (LocalDownFile localDown : fileDownList) {

				// skip video entries and those already transferred
				if (localDown.isVideoInfo() || localDown.getnHaveTrans() != 0) {
					continue;
				}

				localDownFile = localDown;
				break;
			}
		} finally {
			mLock.readLock().unlock();
		}

		if (localDownFile == null) {
			return null;
		}
		return localDownFile.copyData();
	}

	public void updateTransData(LocalDownFile loadFile) {
		mLock.writeLock().lock();
		try {

			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getCourseId().equals(loadFile.getCourseId())) {
					localDown.setnHaveTrans(loadFile.getnHaveTrans());
					localDown.setRootUrl(loadFile.getRootUrl());
					// Matching is by the argument's course id, so a copy obtained from
					// getNeedTransData finds its cached entry; the changed fields are then saved
					// to the row with that entry's id.
					localDown.update(localDown.getId());
					return;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	/**
	 * The claim sets nFinish from 0 to 1 only in memory; the row is written when
	 * updateDataByCourseId or another saving method next runs for this course.
	 */
	public LocalDownFile getFirstData() {
		LocalDownFile localDownFile = null;
		mLock.writeLock().lock();
		try {
			for (LocalDownFile localDown : fileDownList) {
				// The entry is marked under the write lock, so no other caller gets the same
				// entry; it then returns a copy.
				if (localDown.getnFinish() == 0 && localDown.isVideoInfo()) {
					localDown.setnFinish(1);
					localDownFile = localDown;
					break;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}

		if (localDownFile == null) {
			return null;
		}
		return localDownFile.copyData();
	}

	/**
	 * Returns the shared cached entries, not copies, whose nFinish is 2; getFileDownloadingList
	 * returns every other entry, so the two lists together cover the whole list once.
	 */
	public List<LocalDownFile> getFileDownloadedList() {
		List<LocalDownFile> returnList = new ArrayList<LocalDownFile>();
		mLock.readLock().lock();
		try {

			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getnFinish() == 2) {
					returnList.add(localDown);
				}
			}
		} finally {
			mLock.readLock().unlock();
		}
		return returnList;
	}

	public List<LocalDownFile> getFileDownloadingList() {
		List<LocalDownFile> returnList = new ArrayList<LocalDownFile>();
		mLock.readLock().lock();
		try {
			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getnFinish() != 2) {
					returnList.add(localDown);
				}
			}
		} finally {
			mLock.readLock().unlock();
		}
		return returnList;
	}

	/**
	 * Updates and saves the first entry with this course id; an unknown course id changes nothing.
	 */
	public void updateTotalSizeByCourseId(Context context, String course_Id,
			int totalSize) {
		mLock.writeLock().lock();
		try {

			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getCourseId().equals(course_Id)) {
					localDown.setTotalSize(totalSize);
					localDown.update(localDown.getId());
					return;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	/**
	 * Sets state and downloaded size and saves both in one update; for example, a call with
	 * nFinish 2 moves the entry from the downloading list to the downloaded list.
	 */
	public void updateDataByCourseId(Context context, final String course_Id,
			final int nFinish, final int downSize) {
		mLock.writeLock().lock();
		try {

			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getCourseId().equals(course_Id)) {
					localDown.setnFinish(nFinish);
					localDown.setDownSize(downSize);
					localDown.update(localDown.getId());
					return;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	/**
	 * Returns a copy, so changes to the result do not reach the cached list; callers must use the
	 * update methods to change an entry.
	 */
	public LocalDownFile getLocalDownFileByCourseId(String courseId) {
		LocalDownFile localDownFile = null;
		mLock.writeLock().lock();
		try {
			for (LocalDownFile localDown : fileDownList) {
				if (localDown.getCourseId().equals(courseId)) {
					localDownFile = localDown;
					break;
				}
			}
		} finally {
			mLock.writeLock().unlock();
		}

		if (localDownFile == null) {
			return null;
		}
		return localDownFile.copyData();
	}

	public static final class SDCardStatus {
		public static int SDCARD_NOT_FREE = 1;// 表示存在sd卡，但是空间已满。
		public static int SDCARD_NOT_EXIST = 0;// 表示不存在sd卡。
		public static int SDCARD_NORMAL = 2;// 表示外部存在Sd卡，并且空间也足够。
	}
}
