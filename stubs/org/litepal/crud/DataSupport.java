// Stand-in for LitePal 1.x (not served by any registry): only the members this app calls.
package org.litepal.crud;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.litepal.LitePalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base of stored models: one table per model class, rows keyed by an id that save() assigns
 * (and writes into the model's own "id" field, when it has one). The rows are kept as JSON, in
 * files under the app's files dir ("litepal/<class name>.json"), or in memory only when there
 * is no context yet.
 */
public class DataSupport {

    private static final Gson GSON = new Gson();
    private static final Map<String, Table> TABLES = new HashMap<>();

    /** The row id of a saved model (0 before the first save). */
    transient long baseObjId;

    /** Inserts the model (first save) or updates its row (later saves). */
    public boolean save() {
        synchronized (TABLES) {
            Table table = table(getClass());
            if (baseObjId <= 0 || !table.rows.containsKey(baseObjId)) {
                baseObjId = table.nextId++;
            }
            writeIdField(this, baseObjId);
            table.rows.put(baseObjId, GSON.toJsonTree(this).getAsJsonObject());
            table.write();
            return true;
        }
    }

    /** Saves every model of the collection. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        for (T model : collection) {
            model.save();
        }
    }

    /** All rows of the model class in id order, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        synchronized (TABLES) {
            Table table = table(modelClass);
            List<T> result = new ArrayList<>();
            if (ids.length == 0) {
                for (Map.Entry<Long, JsonObject> row : table.rows.entrySet()) {
                    result.add(toModel(modelClass, row.getKey(), row.getValue()));
                }
            } else {
                for (long id : ids) {
                    JsonObject row = table.rows.get(id);
                    if (row != null) {
                        result.add(toModel(modelClass, id, row));
                    }
                }
            }
            return result;
        }
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        synchronized (TABLES) {
            Table table = table(modelClass);
            if (table.rows.remove(id) == null) {
                return 0;
            }
            table.write();
            return 1;
        }
    }

    private static <T> T toModel(Class<T> modelClass, long id, JsonObject row) {
        T model = GSON.fromJson(row, modelClass);
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        writeIdField(model, id);
        return model;
    }

    /** Sets the model's own id field (int or long, named "id" or "_id"), if it has one. */
    private static void writeIdField(Object model, long id) {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (!name.equalsIgnoreCase("id") && !name.equalsIgnoreCase("_id")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) id);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, id);
                    }
                } catch (IllegalAccessException ignored) {
                    // a final or inaccessible id field keeps its value
                }
                return;
            }
        }
    }

    private static Table table(Class<?> modelClass) {
        Table table = TABLES.get(modelClass.getName());
        if (table == null) {
            table = new Table(modelClass.getName());
            TABLES.put(modelClass.getName(), table);
        }
        return table;
    }

    /** One model class' rows and the next free id, read from and written to its file. */
    private static final class Table {
        final String name;
        final TreeMap<Long, JsonObject> rows = new TreeMap<>();
        long nextId = 1;
        File file;

        Table(String name) {
            this.name = name;
            read();
        }

        private File file() {
            Context context = LitePalApplication.getContext();
            if (file == null && context != null && context.getFilesDir() != null) {
                file = new File(new File(context.getFilesDir(), "litepal"), name + ".json");
            }
            return file;
        }

        private void read() {
            File f = file();
            if (f == null || !f.exists()) {
                return;
            }
            try (InputStream in = new FileInputStream(f)) {
                byte[] bytes = new byte[(int) f.length()];
                int off = 0;
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                JsonObject stored = JsonParser.parseString(new String(bytes, 0, off, StandardCharsets.UTF_8)).getAsJsonObject();
                nextId = stored.get("nextId").getAsLong();
                for (Map.Entry<String, JsonElement> row : stored.getAsJsonObject("rows").entrySet()) {
                    rows.put(Long.parseLong(row.getKey()), row.getValue().getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                rows.clear();
                nextId = 1;
            }
        }

        void write() {
            File f = file();
            if (f == null) {
                return;
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("nextId", nextId);
            JsonObject all = new JsonObject();
            for (Map.Entry<Long, JsonObject> row : rows.entrySet()) {
                all.add(String.valueOf(row.getKey()), row.getValue());
            }
            stored.add("rows", all);
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(GSON.toJson(stored).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + f, e);
            }
        }
    }
}
