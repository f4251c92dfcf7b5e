package prileto.com.traffic_citation.database;

/**
 * Esta clase define la estructura general que tendrán todas las tablas que se creen para el funcionamiento de la aplicación
 *
 *
 */
public abstract class PriletoDBContract {


    /*** Estos son datos reservados para la definicion de la bd.*/
    protected static final String COMMA_SEP = ",";
    protected static final String TEXT_TYPE = " TEXT";
    protected static final String INTEGER_TYPE = " INTEGER";
    protected static final String OPEN_PARENTHESIS = " ( ";
    protected static final String CLOSE_PARENTHESIS = " ) ";
    protected static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";
    protected static final String DELETE_STATEMENT = "DROP TABLE IF EXISTS  ";
    protected static final String PRIMARY_KEY = " INTEGER PRIMARY KEY";


    // sentencias de creacion y eliminacion de la tabla en la base de datos
    private String SQL_CREATE_TABLE = createTable();
    /**
     * These run during construction, before the subclass's own fields are initialised. createTable
     * and deleteTable must therefore not read subclass instance fields.
     */
    private String SQL_DELETE_TABLE = deleteTable();


    /**
     * Creacion de la tabla en la base de datos
     * @return el query para la creacion de la tabla en la base de datos
     */
    protected abstract String createTable();

    /**
     * Eliminacion de la tabla una vez sea necesario.
     * @return el query para la eliminacion de la tabla en la base de datos
     */
    protected abstract String deleteTable();


    /**
     * Only subclasses create contracts.
     */
    protected PriletoDBContract() {

    }


    public String getTableCreationStatement() {
        return SQL_CREATE_TABLE;
    }


    public String getTableDeletionStatement() {
        return SQL_DELETE_TABLE;
    }
}
