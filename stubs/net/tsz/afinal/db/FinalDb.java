// Stand-in (stub) for the afinal ORM's FinalDb: a small reflection-based object store on
// android.database.sqlite with the subset of the afinal API this app needs.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final Context app;
    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<>();

    private FinalDb(Context app, String dbName) {
        this.app = app;
        db = new SQLiteOpenHelper(app, dbName, null, 1) {
            @Override public void onCreate(SQLiteDatabase d) { }
            @Override public void onUpgrade(SQLiteDatabase d, int oldV, int newV) { }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context ctx) {
        return create(ctx, "afinal.db");
    }

    public static synchronized FinalDb create(Context ctx, String dbName) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        FinalDb fdb = INSTANCES.get(dbName);
        // one instance per database of the running application
        if (fdb != null && fdb.app != app) fdb.db.close();
        // Unlike afinal, which keeps one FinalDb per database name and returns it to any caller,
        // this stub closes the cached database and opens a new one whenever the application
        // context differs from the cached one's.
        if (fdb == null || fdb.app != app) INSTANCES.put(dbName, fdb = new FinalDb(app, dbName));
        return fdb;
    }

    /**
     * In afinal, save(Object) returns nothing and leaves the id field alone, and saveBindId is the
     * call that reports success and writes back the new id. This stub's save does both: it returns
     * false when the insert fails and, for an unset int or Integer id, stores the new row id in
     * the entity.
     */
    public synchronized boolean save(Object entity) {
        Field id = idField(entity.getClass());
        ContentValues values = toValues(entity, isAutoId(id) && isUnset(get(id, entity)));
        long rowId = db.insert(table(entity.getClass()), null, values);
        if (rowId == -1) return false;
        if (isAutoId(id) && isUnset(get(id, entity))) set(id, entity, rowId);
        return true;
    }

    public synchronized void update(Object entity) {
        Field id = requireId(entity.getClass());
        db.update(table(entity.getClass()), toValues(entity, true), q(id.getName()) + "=?",
                new String[] {String.valueOf(get(id, entity))});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, emptyToNull(where), null);
    }

    public synchronized <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, q(requireId(clazz).getName()) + "=?", new String[] {String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void deleteById(Class<?> clazz, Object id) {
        db.delete(table(clazz), q(requireId(clazz).getName()) + "=?", new String[] {String.valueOf(id)});
    }

    public synchronized void delete(Object entity) {
        deleteById(entity.getClass(), get(requireId(entity.getClass()), entity));
    }


    // ---- mapping helpers ----

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(clazz), null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                T obj = clazz.getDeclaredConstructor().newInstance();
                for (Field f : columns(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    Object v;
                    if (t == String.class) v = c.getString(i);
                    else if (t == int.class || t == Integer.class) v = c.getInt(i);
                    else if (t == long.class || t == Long.class) v = c.getLong(i);
                    else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
                    else if (t == float.class || t == Float.class) v = c.getFloat(i);
                    else v = c.getDouble(i);
                    f.set(obj, v);
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot map rows to " + clazz.getName(), e);
        }
        return result;
    }

    private ContentValues toValues(Object entity, boolean skipId) {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : columns(entity.getClass())) {
            if (skipId && f.equals(id)) continue;
            Object v = get(f, entity);
            String key = q(f.getName());
            if (v == null) values.putNull(key);
            else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof String) values.put(key, (String) v);
            else if (v instanceof Integer || v instanceof Long) values.put(key, ((Number) v).longValue());
            else values.put(key, ((Number) v).doubleValue());
        }
        return values;
    }

    private String table(Class<?> clazz) {
        String name = clazz.getName().replace('.', '_').replace('$', '_');
        if (!createdTables.contains(name)) {
            Field id = idField(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
            List<Field> cols = columns(clazz);
            for (int i = 0; i < cols.size(); i++) {
                Field f = cols.get(i);
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : t == float.class || t == Float.class
                        || t == double.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(i > 0 ? ", " : "").append(q(f.getName())).append(' ').append(type);
                if (f.equals(id)) sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            db.execSQL(sql.append(')').toString());
            createdTables.add(name);
        }
        return q(name);
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> cols = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isSupported(f.getType())) continue;
                f.setAccessible(true);
                cols.add(f);
            }
        }
        return cols;
    }

    /**
     * Only String, int, long, boolean, float and double and their wrappers become columns here.
     * afinal also maps fields such as java.util.Date, which this stub silently leaves out of both
     * the table and the row.
     */
    private static boolean isSupported(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class;
    }

    private static Field idField(Class<?> clazz) {
        Field underscore = null;
        for (Field f : columns(clazz)) {
            if (f.getName().equals("id")) return f;
            if (f.getName().equals("_id")) underscore = f;
        }
        return underscore;
    }

    private static Field requireId(Class<?> clazz) {
        Field id = idField(clazz);
        if (id == null) throw new IllegalArgumentException(clazz.getName() + " has no id field");
        return id;
    }

    private static boolean isAutoId(Field id) {
        return id != null && (id.getType() == int.class || id.getType() == Integer.class);
    }

    private static boolean isUnset(Object idValue) {
        return idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
    }

    private static Object get(Field f, Object obj) {
        try { return f.get(obj); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static void set(Field f, Object obj, long rowId) {
        try { f.set(obj, (int) rowId); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
    }

    private static String q(String identifier) {
        return '"' + identifier + '"';
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }
}
