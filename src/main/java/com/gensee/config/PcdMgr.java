/*
 * Reads province, city and district rows from a SQLite database bundled in the app assets. Every
 * lookup goes through getPcd, which copies the asset into the app data directory the first time.
 * It then selects the rows whose pid equals the given parent id and maps each one to a Pcd.
 * Provinces are the rows under parent 0, while cities and districts are the rows under a province
 * or city id.
 */
package com.gensee.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PcdMgr {

	private static final String DB_PATH;

	static {
		String path = Environment.getDataDirectory().getAbsolutePath();
		DB_PATH = "/data" + path + "/";
	}

	public List<Pcd> getProvince(Context ctx) {
		return getPcd(ctx, 0, 1);
	}

	public List<Pcd> getCities(Context ctx, int provinceId) {
		return getPcd(ctx, provinceId, 2);
	}

	public List<Pcd> getDistrict(Context ctx, int cityId) {
		List<Pcd> districts = getPcd(ctx, cityId, 3);
		// When a city has no district rows, the rows under the fixed parent id 3259 are returned
		// instead.
		if (null == districts || 0 == districts.size()) {
			districts = getPcd(ctx, 3259, 3);
		}

		return districts;
	}

	private List<Pcd> getPcd(Context ctx, int pid, int level) {
		String dirPath = ctx.getApplicationInfo().dataDir;
		File cfgFile = new File(dirPath + "/pcd.db");

		// copy the bundled database out of the assets on first use
		if (!cfgFile.exists()) {
			OutputStream fos = null;
			InputStream is = null;
			try {
				is = ctx.getAssets().open("pcd.db");
				cfgFile.createNewFile();
				fos = new FileOutputStream(cfgFile);
				byte buffer[] = new byte[4096];
				int len = 0;
				// Copies in 4096-byte chunks until read reports no more bytes.
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
			} catch (FileNotFoundException e) {
				// The caller gets an empty list, and no database is opened on this call.
				e.printStackTrace();
				cfgFile.delete();
				return new ArrayList<Pcd>();
			} catch (IOException e) {
				// a partial copy is removed, so the next call copies again
				e.printStackTrace();
				cfgFile.delete();
				return new ArrayList<Pcd>();
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(cfgFile, null);
		Cursor cursor = db.rawQuery("select * from pcd where pid=?", new String[] { String.valueOf(pid) });
		List<Pcd> pcds = new ArrayList<Pcd>();
		// An empty result leaves the list empty; the column indexes are looked up by name once,
		// before the loop.
		if (null != cursor && cursor.getCount() > 0) {
			int idIdx = cursor.getColumnIndex("id");
			int nameIdx = cursor.getColumnIndex("name");
			int pidIdx = cursor.getColumnIndex("pid");
			int levelIdx = cursor.getColumnIndex("level");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Pcd pcd = new Pcd();
				pcd.id = cursor.getInt(idIdx);
				pcd.name = cursor.getString(nameIdx);
				pcd.pId = cursor.getInt(pidIdx);
				pcd.level = cursor.getInt(levelIdx);

				pcds.add(pcd);
			}
		}

		// Each call opens and closes the database, so nothing stays open between lookups.
		cursor.close();
		db.close();

		return pcds;
	}

	/**
	 * One row of the pcd table, with every column copied as stored.
	 */
	public class Pcd {
		public int id;
		public String name;
		public int pId;
		public int level;

		@Override
		public String toString() {
			return "Pcd [id=" + id + ", name=" + name + ", pId=" + pId + ", level=" + level + "]";
		}

	}

}
