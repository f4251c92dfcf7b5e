package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.global.T4SSGlobalValues;

/**
 * Base for table DAOs. Subclasses supply the table name, the projection and the mapping between a
 * bean and a row, and this class runs the queries. Every call reopens the database and stores it
 * in the shared field.
 */
public abstract class PriletoDAO<BEAN> {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private static PriletoDAO DAO;

    protected SQLiteDatabase database;
    protected TrafficCitationDBHelper dbHelper;
    protected Context context;

    protected PriletoDAO(Context context) {
        dbHelper = new TrafficCitationDBHelper(context);
        this.context = context;
    }

    protected abstract String getTableName();

    protected abstract String[] getProjection();

    protected abstract ContentValues fillADBObject(BEAN bean);

    protected abstract BEAN getTableObjectFromAResultSet(Cursor resultSet);


    /**
     * Closes the cursor only if it exists and is still open, so finally blocks can call it even
     * when the query never ran.
     */
    protected void closeTheResultSet(Cursor resultSet) {
        if ((resultSet != null) && (resultSet.isClosed() == false)) {
            resultSet.close();
        }
    }

    /************************************************************************************************************************
     * insertMany: Este metdo inserta un conjunto de objetos Bean en la base de datos.
     *
     * @param listOfObjects: es la lista de bean que se van a inserta en la bd.
     * @return int: Es el numero de registros insertados en la bd.
     ***********************************************************************************************************************/
    public int insertMany(List<BEAN> listOfObjects) {
        // Counts the rows inserted. If the loop throws, the rows are rolled back and 0 is
        // returned.
        int count = 0;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            for (BEAN bean : listOfObjects) {
                ContentValues values = fillADBObject(bean);
                if (database.insert(getTableName(), null, values) != -1) {
                    count++;
                }
            }

            // Reached only when every insert ran without throwing. Otherwise endTransaction in
            // finally rolls back all rows from this call.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            count = 0;
            Log.e(TAG, "", e);
        } finally {
            try {
                // The write may have failed before beginTransaction, so end a transaction only if
                // one is open.
                if ((database != null) && (database.inTransaction() == true)) {
                    database.endTransaction();
                }
            } catch (Exception e2) {
                // Se ignora el error al cerrar la transaccion
            }
        }

        return count;
    }


    /************************************************************************************************************************
     * insertOne: Este metodo inserta un solo bean a la bd.
     *
     * @param bean: El bean que se va a ingresar a la bd.
     * @return long: El id de la fila insertada, o -1 si ocurre un error
     ***********************************************************************************************************************/
    public long insertOne(BEAN bean) {
        // Stays -1 if anything throws. SQLiteDatabase.insert also returns -1 when it fails on its
        // own.
        long newRowId = -1;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = fillADBObject(bean);

            newRowId = database.insert(getTableName(), null, values);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return newRowId;
    }


    public void deleteAllValues() {
        database = dbHelper.getWritableDatabase();
        database.delete(getTableName(), null, null);
    }


    /**
     * Deletes the row of a bean read by getAll, whose local id is "<_id>_<date>": for example
     * "7_2026-03-02 08:00:00" deletes the row with _id 7.
     */
    public void deleteByLocalId(String localId) {
        database = dbHelper.getWritableDatabase();
        database.delete(getTableName(), BaseColumns._ID + "=?", new String[]{localId.substring(0, localId.indexOf('_'))});
    }


    /**
     * orderBy is an ORDER BY clause without the keyword, and null leaves the order to SQLite. An
     * empty table or an error gives an empty list, never null.
     */
    public List<BEAN> getAll(String orderBy) {
        List<BEAN> theList = new ArrayList<BEAN>();

        Cursor cursor = null;

        try {

            database = dbHelper.getReadableDatabase();
            cursor = database.query(getTableName(), getProjection(), null, null, null, null, orderBy);

            if (cursor.moveToFirst()) {
                do {
                    BEAN rowObject = getTableObjectFromAResultSet(cursor);
                    theList.add(rowObject);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);

        } finally {
            closeTheResultSet(cursor);
        }

        return theList;
    }


    /**
     * *********************************************************************************************************
     * Obtiene la lista de registros de la tabla que cumplen la condicion de igualdad
     * sobre las columnas indicadas.
     *
     * @param columns       tiene el nombre de las columnas para la condicion.
     * @param arguments     tiene los valores de las columnas para la condicion.
     * @param groupBy       Define la agrupacion de resultado
     * @param having        Define la condicion cuando se esta haciendo un group by
     * @param orderBy       Define el ordenamiento de la lista
     * @return la lista de registros encontrados
     */
    public List<BEAN> getBySelectedColumns(String[] columns, String[] arguments, String groupBy, String having, String orderBy) {
        List<BEAN> theList = new ArrayList<BEAN>();

        Cursor cursor = null;
        String theSelection = null;

        try {
            database = dbHelper.getReadableDatabase();

            // columns and arguments pair by position: the i-th argument binds the i-th "=?".
            theSelection = loadQuerySelection(columns);

            cursor = database.query(getTableName(), getProjection(), theSelection, arguments, groupBy, having, orderBy);

            if (cursor.moveToFirst()) {
                do {
                    BEAN rowObject = getTableObjectFromAResultSet(cursor);
                    theList.add(rowObject);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "", e);

        } finally {
            closeTheResultSet(cursor);
        }
        return theList;

    }


    /**
     * Counts rows by running a full query with the projection. Returns 0 on error. The finally
     * block still closes the cursor after the count is taken.
     */
    public int getCount() {
        Cursor cursor = null;

        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.query(getTableName(), getProjection(), null, null, null, null, null);

            return cursor.getCount();
        } catch (Exception e) {
            Log.e(TAG, "", e);

        } finally {
            closeTheResultSet(cursor);
        }

        return 0;
    }


    /**
     * Example: {"a","b"} gives "a=? and b=?". An empty array gives "", which query treats as no
     * WHERE clause.
     */
    private String loadQuerySelection(String[] columns) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < columns.length;) {
            sb.append(columns[i]).append("=?");
            i++;
            if (i < columns.length) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }
}
