// Stand-in for LitePal (not served by any registry): SQLite persistence of a subclass in a table
// named after the class, with an autoincrement "id" and one column per String/int/long/boolean/
// double/float field (other fields are not stored). Values are always bound as parameters.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase sDb;
    private static Context sDbContext;
    private static final Set<Class<?>> sTables = new HashSet<Class<?>>();

    /** Inserts this object as a new row and writes the new row id into its id field. */
    public boolean save() {
        // Always inserts a new row, even for an object that was saved before, which is unlike
        // LitePal, whose save() updates the existing row of an object that is already saved.
        List<Field> cols = columns(getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        for (Field f : cols) {
            names.append(names.length() > 0 ? "," : "").append(f.getName());
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        SQLiteStatement st = db(getClass()).compileStatement("INSERT INTO " + getClass().getSimpleName()
                + " (" + names + ") VALUES (" + marks + ")");
        try {
            bind(st, cols);
            long id = st.executeInsert();
            if (id == -1) {
                return false;
            }
            Field idField = idField(getClass());
            if (idField != null) {
                idField.set(this, idField.getType() == int.class ? (Object) (int) id : (Object) id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            st.close();
        }
    }

    /** Writes all fields of this object to the row with the given id; returns the rows changed. */
    public int update(long id) {
        // Every stored field is written, including fields still holding a default value such as 0,
        // false or null, which is unlike LitePal, whose update(long) leaves default-valued fields
        // unchanged unless setToDefault was called for them.
        List<Field> cols = columns(getClass());
        StringBuilder set = new StringBuilder();
        for (Field f : cols) {
            set.append(set.length() > 0 ? "," : "").append(f.getName()).append("=?");
        }
        SQLiteStatement st = db(getClass()).compileStatement("UPDATE " + getClass().getSimpleName()
                + " SET " + set + " WHERE id=?");
        try {
            bind(st, cols);
            st.bindLong(cols.size() + 1, id);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Deletes the row of this object's id; returns the rows deleted. */
    public int delete() {
        Field idField = idField(getClass());
        try {
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            return db(getClass()).delete(getClass().getSimpleName(), "id=?", new String[] { String.valueOf(id) });
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** conditions[0] is the where clause with ? marks, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** All rows. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, new String[0]);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<Field> cols = columns(modelClass);
        StringBuilder sql = new StringBuilder("SELECT id");
        for (Field f : cols) {
            sql.append(',').append(f.getName());
        }
        sql.append(" FROM ").append(modelClass.getSimpleName());
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        List<T> list = new ArrayList<T>();
        Field idField = idField(modelClass);
        Cursor c = db(modelClass).rawQuery(sql.toString(), args);
        try {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                if (idField != null) {
                    read(c, 0, idField, o);
                }
                for (int i = 0; i < cols.size(); i++) {
                    read(c, i + 1, cols.get(i), o);
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** Opens the database (again after the application changed) and creates the class's table. */
    private static synchronized SQLiteDatabase db(Class<?> c) {
        Context ctx = LitePalApplication.getContext();
        if (sDb == null || !sDb.isOpen() || sDbContext != ctx) {
            sDb = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDbContext = ctx;
            sTables.clear();
        }
        // The table of a class is created here on its first use in each database session, not from
        // the litepal.xml mapping as in LitePal.
        if (sTables.add(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(c)) {
                Class<?> t = f.getType();
                sql.append(',').append(f.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class ? " REAL" : " INTEGER");
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    /** The stored fields of the class and its superclasses below DataSupport, except id. */
    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : fields(c)) {
            if (!f.getName().equalsIgnoreCase("id")) {
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> c) {
        for (Field f : fields(c)) {
            if (f.getName().equalsIgnoreCase("id") && (f.getType() == long.class || f.getType() == int.class)) {
                return f;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && (t == String.class || t == int.class || t == long.class || t == boolean.class
                                || t == double.class || t == float.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private void bind(SQLiteStatement st, List<Field> cols) {
        try {
            for (int i = 0; i < cols.size(); i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, cols.get(i).get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void read(Cursor c, int i, Field f, Object o) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(o, c.getString(i));
        } else if (t == int.class) {
            f.setInt(o, c.getInt(i));
        } else if (t == long.class) {
            f.setLong(o, c.getLong(i));
        } else if (t == boolean.class) {
            f.setBoolean(o, c.getInt(i) != 0);
        } else if (t == double.class) {
            f.setDouble(o, c.getDouble(i));
        } else {
            f.setFloat(o, c.getFloat(i));
        }
    }
}
