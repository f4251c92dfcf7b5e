/*
 * Stores and reads the image paths attached to citations in a local SQLite table, through one
 * shared instance built from the first Context passed to getInstance. Rows pair a citation number
 * with an image file path; fillImagesCitationTable writes a batch of them inside one transaction,
 * and saveImagesCitationInSystem wraps that for a Citation's scene evidences and reports failure
 * with a toast. The read methods return null, not an empty list, when nothing matches.
 * deleteAllImagesCitationTable reads the table first to remove the image files on disk, then
 * clears every row.
 */
package prileto.com.traffic_citation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.database.ImagesCitationContract.ImagesCitationSchema;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.util.MyUtil;

/**
 *  prileto.com.traffic_citation.database.ImagesCitationDAO.java
 *  define los metodos para operar sobre las tablas
 *  de la base de datos relacionadas a las imagenes
 *  de una multa
 */
public class ImagesCitationDAO {

    /**
     * Holds the single instance; once created, the Context given to later getInstance calls is not
     * used.
     */
    private static ImagesCitationDAO imagesCitationDAO = null;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * All methods share these fields: each call reassigns database and insertValues, so a value
     * left by one call is not relied on by the next.
     */
    private TrafficCitationDBHelper dbHelper;
    private ContentValues insertValues;
    private SQLiteDatabase database;

    private ImagesCitationDAO(Context ctx ) {
        dbHelper = new TrafficCitationDBHelper(ctx);
    }

    /** Generador de la instancia singleton
     * @param ctx
     * @return
     */
    public static ImagesCitationDAO getInstance(Context ctx ){

        if(imagesCitationDAO == null){
            imagesCitationDAO = new ImagesCitationDAO(ctx);
        }
        return imagesCitationDAO;
    }

    /**
     * Borra los archivos de imagen registrados y todos los registros de la tabla images_citation_info.
     */
    public void deleteAllImagesCitationTable() {
        // A null list means the table is empty or the read failed; either way no files are
        // touched. The files are removed before the rows because the rows are the only record of
        // their paths.
        List<ImagesCitationInfo> imagesCitationInfoList = getAllImagesSyncronize();

        if(imagesCitationInfoList != null) {
            for(ImagesCitationInfo imageCitationInfo : imagesCitationInfoList) {
                File imgFile = new  File(imageCitationInfo.getImagePath());
                // Paths whose file is already gone are skipped.
                if(imgFile.exists()){
                    imgFile.delete();
                }
            }
        }
        database = dbHelper.getWritableDatabase();
        // A null where clause removes every row, including rows whose file could not be deleted.
        database.delete(ImagesCitationSchema.TABLE_NAME, null, null);
    }

    /** Inserta en la tabla images_citation_info los datos de todas las imagenes de imagesCitationInfoList.
     * @param imagesCitationInfoList
     * @return true si se insertarton todos los datos false en caso contrario.
     */
    public Boolean fillImagesCitationTable(List<ImagesCitationInfo> imagesCitationInfoList){

        Boolean valuesInserted = false;
        try {
            database = dbHelper.getWritableDatabase();
            // Every insert of the batch shares one transaction, so either the whole list is
            // committed or, if an exception is thrown, none of it is and the method returns false.
            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so such a row does not change the result.
            database.beginTransaction();

            for (ImagesCitationInfo imagesCitationInfo : imagesCitationInfoList) {

                insertValues = new ContentValues();
                insertValues.put(ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER, imagesCitationInfo.getCitationNumber());
                insertValues.put(ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH, imagesCitationInfo.getImagePath());
                database.insert(ImagesCitationSchema.TABLE_NAME, null, insertValues);
            }

            // Reached only after the loop ends, so an empty list still returns true with nothing
            // written.
            valuesInserted = true;
            Log.i(TAG, "Images data successfully stored in db");
            database.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e(TAG, "Error saving the images path info", e);
        } finally {
            try {
                // Commits if setTransactionSuccessful ran, otherwise rolls back; a failure here is
                // only logged and does not change the returned value.
                database.endTransaction();
            } catch(Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return valuesInserted;
    }

    /** Obtiene todos los registros de la tabla images_citation_info.
     * @return
     */
    public List<ImagesCitationInfo> getAllImagesSyncronize(){

        // Stays null unless at least one row is read, so callers must check for null before
        // iterating.
        List<ImagesCitationInfo> imagesCitationInfoList = null;
        Cursor imagesCitationRs = null;

        try {
            database = dbHelper.getReadableDatabase();

            String[] columns = {
                    ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER,
                    ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH  };

            // Reads every row in no set order; only the two stored columns are mapped, so the row
            // _id is not available to callers.
            imagesCitationRs = database.query(ImagesCitationSchema.TABLE_NAME,
                    columns,
                    null,
                    null,
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // sort order
            );

            if(imagesCitationRs.moveToFirst()){
                imagesCitationInfoList = new ArrayList<ImagesCitationInfo>();
                do{
                    ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
                    imagesCitationInfo.setCitationNumber(imagesCitationRs.getString(imagesCitationRs.getColumnIndex(ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER)));
                    imagesCitationInfo.setImagePath(imagesCitationRs.getString(imagesCitationRs.getColumnIndex(ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH)));
                    imagesCitationInfoList.add(imagesCitationInfo);

                }while (imagesCitationRs.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving images path information from the device db", e);

        } finally{
            if(imagesCitationRs != null && !imagesCitationRs.isClosed()){
                imagesCitationRs.close();
            }
        }
        return imagesCitationInfoList;
    }

    public List<ImagesCitationInfo> getAllImagesByCitationId(int citationId){
        List<ImagesCitationInfo> imagesCitationInfoList = null;
        Cursor imagesCitationRs = null;

        try {
            database = dbHelper.getReadableDatabase();

            String[] columns = {
                    ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER,
                    ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH  };

            // citation_number is a TEXT column, so the int is matched as its decimal text:
            // citationId 42 becomes the argument "42" and matches a stored "42" but not "042".
            String whereClause = ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER + "=?";

            String whereArgs[] = { citationId + ""}; 

            imagesCitationRs = database.query(ImagesCitationSchema.TABLE_NAME,
                    columns,
                    whereClause,
                    whereArgs,
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // sort order
            );

            // Same contract as getAllImagesSyncronize: null when no image is stored for that
            // citation or the query fails.
            if(imagesCitationRs.moveToFirst()){
                imagesCitationInfoList = new ArrayList<ImagesCitationInfo>();
                do{
                    ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
                    imagesCitationInfo.setCitationNumber(imagesCitationRs.getString(imagesCitationRs.getColumnIndex(ImagesCitationSchema.COLUMN_NAME_CITATION_NUMBER)));
                    imagesCitationInfo.setImagePath(imagesCitationRs.getString(imagesCitationRs.getColumnIndex(ImagesCitationSchema.COLUMN_NAME_IMAGES_PATH)));
                    imagesCitationInfoList.add(imagesCitationInfo);

                }while (imagesCitationRs.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving images path information from the device db", e);

        } finally{
            if(imagesCitationRs != null && !imagesCitationRs.isClosed()){
                imagesCitationRs.close();
            }
        }
        return imagesCitationInfoList;
    }

    /**
     * Metodo para guardar las imagenes de un objeto Citation en el sistema; si la multa
     * tiene evidencias las inserta en la tabla images_citation_info y muestra un mensaje
     * si ocurre un error.
     *
     * @param citation
     * @param mContext
     */
    public Boolean saveImagesCitationInSystem(Citation citation, Context mContext) {

        Boolean saveSuccess;

        /* Metodo para guardar la informacion de tipos de evidencia fotografica ------------------------------------------------------ */
        if (!citation.getSceneEvidences().isEmpty()) {

            // Goes through the static instance, which is this same object once getInstance has
            // created it.
            if (imagesCitationDAO.fillImagesCitationTable(citation.getSceneEvidences())) {

                saveSuccess = true;

            } else {
                Log.i(ImagesCitationDAO.TAG, "Error registering Scene Evidences in DB");
                // Shows the failure to the user from the given Context; the false result lets the
                // caller decide what to do next.
                MyUtil.showAToast(mContext, R.string.error_register_images_citation);
                saveSuccess = false;
            }

        } else {

            // A citation with no scene evidences counts as saved without touching the table.
            saveSuccess = true;
        }

        return saveSuccess;
    }

}
