/*
 * Wraps one SQLite database that holds shopping destinations, cities, stores with their images and
 * videos, an editor's top-ten list, street-shot countries and images, favourites, settings,
 * community shares and an update key. open() must run first: it gets a writable database from
 * DatabaseHelper, creates any missing tables and keeps the handle that the other methods use,
 * while close() releases it through the same helper. Add methods turn their arguments into
 * ContentValues, some through the private create...Values helpers, and return the insert's row id,
 * or -1 when the insert fails. Fetch methods return Cursors that the caller reads and closes.
 * resetTables() empties everything by dropping and recreating the same tables that open() creates.
 */
package com.gardabex.GSH;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DatabaseControl {
    // database handle
    private SQLiteDatabase database;
    
    // database helper
    private DatabaseHelper dbHelper;
    
    // application context
    private Context context;
    
    // table and column names for shopping destinations
    private static final String DATABASE_TABLE = "gsh_shopping_destinations";
    /**
     * "_id" is the primary key of the shopping-destination table; deleteItem matches on it and
     * fetchAllItems returns it as the first column.
     */
    private static final String KEY_ROWID = "_id";
    private static final String KEY_NAME = "name";
    
    // constructor
    public DatabaseControl(Context ctx) {
        // Only the context is kept here; no database work happens until open() is called.
        context = ctx;
    }
    
    // open the database
    public DatabaseControl open() throws SQLiteException {
        // get helper instance
        dbHelper = new DatabaseHelper(context);
        // get the database from the helper
        database = dbHelper.getWritableDatabase();
        
        // All CREATE statements share one try block. If one throws SQLException, the tables after
        // it are not created in this call, the trace is printed and open() still returns this.
        // Each statement uses IF NOT EXISTS, so calling open() on an existing database keeps the
        // tables and their rows, and editing a column list here does not change a table that
        // already exists.
        try {
            // try to create the table
            database.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE
                    + " (_id integer PRIMARY KEY AUTOINCREMENT, name text NOT NULL, image BLOB);");
            
            // cityId is the primary key, but addCity always supplies it, so city ids come from the
            // caller rather than from autoincrement.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_cities"
                    + " (cityId integer PRIMARY KEY AUTOINCREMENT, regionId int NOT NULL, name text NOT NULL, image BLOB);");
            
            // uniqueId is the text key that updateStore and fetchStoresById match on. storeId is
            // the integer key that image, video and favourite rows refer to.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_stores"
                    + " (storeId integer PRIMARY KEY AUTOINCREMENT, uniqueId text NOT NULL," + 
                    "cityId int NOT NULL, type int NOT NULL, name text NOT NULL, " +
                    "description text NOT NULL, goFor text NOT NULL, wares text NOT NULL," +
                    "rates text NOT NULL, priceRange text NOT NULL, address text NOT NULL, " +
                    "openingHours NOT NULL, website text NOT NULL, telephone text NOT NULL, imageIcon BLOB);");
            
            // primaryImage holds the flag that fetchStorePrimaryImage tests for the value 1.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_store_images"
                    + " (id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL, primaryImage int NO NULL, image BLOB);");
            
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_store_videos"
                    + " (id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL, name text NOT NULL, url text NOT NULL, " + 
                    "description text NOT NULL, videoIcon BLOB);");
            
            // orderPos is the position that fetchTop10 sorts by.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_editors_top10" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, cityId int NOT NULL, orderPos int NOT NULL);");
            
            // countryId here is the value that gsh_street_shots_images rows carry in their own
            // countryId column.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_street_shots" +
                    "(countryId integer PRIMARY KEY AUTOINCREMENT, name text NOT NUll, image BLOB, orderPos int NOT NULL);");
            
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_street_shots_images" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, countryId int NOT NUll, image BLOB, imageIcon BLOB);");
            
            // A favourite stores only a storeId; fetchFavourites joins back to gsh_stores for the
            // name and icon.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_favourites" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL);");
            
            // Settings are key/value rows looked up by their option text.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_settings" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, option text NOT NULL, value text NOT NULL);");
            
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_community_shares" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, regionId int NOT NULL, cityId int NOT NULL, name text NOT NULL, " +
                    "storeName text NOT NULL, description text NOT NULL, telNo text NOT NULL, address text NOT NULL, " +
                    "whyLike text NOT NULL, website text NOT NULL, imageIcon BLOB, image BLOB);");
            
            // addUpdate empties this table before each insert.
            database.execSQL("CREATE TABLE IF NOT EXISTS gsh_updates" +
                    "(id integer PRIMARY KEY AUTOINCREMENT, message text NOT NULL, updateKey text NOT NULL);");

        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        // Returning this lets a caller create and open in one expression, new
        // DatabaseControl(ctx).open().
        return this;
    }
    
    // close the database
    public void close() {
        // dbHelper is assigned only in open(), so calling close() before open() throws
        // NullPointerException.
        dbHelper.close();
    }
    
    // create a shopping destination
    public long addItem(String name, byte[] image) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createContentValues(name, image);
        
        // insert the row
        return database.insert(DATABASE_TABLE, null, setUpVals);
    }
    
    // get all shopping destinations
    public Cursor fetchAllItems() {
        // Every fetch method follows this pattern: the cursor starts as null and any exception
        // from the query is swallowed. A failed query therefore returns null instead of throwing,
        // and the caller must check for null before reading.
        Cursor dbCursor = null;
        
        try {
            // get the table cursor
            dbCursor = database.query(DATABASE_TABLE,
                    new String[] {KEY_ROWID, KEY_NAME, "image"},
                    null, null, null, null, null);
        } catch (Exception e) { }
        
        // A null result means the query failed; an empty table gives a non-null cursor with zero
        // rows.
        return dbCursor;
    }
    
    /**
     * cityId goes into the table's primary key, so adding a cityId that already exists makes
     * insert() fail and return -1; it does not replace the row.
     */
    public long addCity(int cityId, int regionId, String name, byte[] image) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createCityValues(cityId, regionId, name, image);
        
        // insert the row
        return database.insert("gsh_cities", null, setUpVals);
    }
    
    /**
     * Rows come back in no defined order, unlike fetchCitiesByRegion, which sorts by name.
     */
    public Cursor fetchCities() {
        Cursor dbCursor = null;
        
        try {
            // get the table cursor
            dbCursor = database.query("gsh_cities",
                    new String[] {"cityId", "regionId", "name", "image"},
                    null, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    /**
     * The image column is not selected; callers that need the picture must use fetchCities or
     * fetchCitiesByRegion. Since cityId is the primary key, at most one row matches.
     */
    public Cursor fetchCityById(int cityId) {
        Cursor dbCursor = null;
        
        try {
            // get the table cursor
            dbCursor = database.query("gsh_cities",
                    new String[] {"cityId", "name", "regionId"},
                    "cityId=" + cityId, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    /**
     * For regionId 2 the selection becomes "regionId=2". Results are distinct and sorted by name
     * in ascending order.
     */
    public Cursor fetchCitiesByRegion(int regionId) {
        Cursor dbCursor = null;
        
        try {
            // get the table cursor
            dbCursor = database.query(true, "gsh_cities",
                    new String[] {"cityId", "regionId", "name", "image"},
                    "regionId=" + regionId, null, null, null, "name", null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    /**
     * uniqueId is not declared unique in the table, so adding the same uniqueId twice stores two
     * rows, and a later updateStore rewrites both of them.
     */
    public long addStore(String uniqueId, int cityId, int type, String name, String description,
            String goFor, String wares, String rates, String priceRange, String address,
            String openingHours, String website, String telephone, byte[] imageIcon) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStoreValues(uniqueId, cityId, type, name, description, goFor, wares,
                rates, priceRange, address, openingHours, website, telephone, imageIcon);
        
        // insert the row
        return database.insert("gsh_stores", null, setUpVals);
    }
    
    // update the store that has the given uniqueId
    public void updateStore(String uniqueId, int cityId, int type, String name, String description,
            String goFor, String wares, String rates, String priceRange, String address,
            String openingHours, String website, String telephone, byte[] imageIcon) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStoreValues(uniqueId, cityId, type, name, description, goFor, wares,
                rates, priceRange, address, openingHours, website, telephone, imageIcon);
        
        // update where the uniqueId column matches the uniqueId param
        String strFilter = "uniqueId=?";
        // uniqueId is bound through the ? placeholder. Every matching row gets all fourteen
        // columns rewritten, including imageIcon. When no row matches, nothing is inserted, and
        // because the count returned by update() is discarded, the caller cannot tell.
        database.update("gsh_stores", setUpVals, strFilter, new String[] {String.valueOf(uniqueId)});
    }
    
    public Cursor fetchStoresByCity(int cityId) {
        Cursor dbCursor = null;
        
        try {
            // The selection is built from the int, e.g. "cityId=4", and no ORDER BY is given, so
            // rows come in no defined order.
            dbCursor = database.query(true, "gsh_stores",
                    new String[] {"storeId", "cityId", "name", "imageIcon"},
                    "cityId=" + cityId, null, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    // delete all stores of a city
    public boolean deleteCity(String id) {
        // Only gsh_stores rows are deleted; the city's own row in gsh_cities is kept. Returns true
        // when at least one store was removed.
        return database.delete("gsh_stores", "cityId=?", new String[] {String.valueOf(id)}) > 0;
    }
    
    /**
     * Images and videos for storeId are deleted even when no store row matches. The result is the
     * number of gsh_stores rows removed, 0 when the store was absent.
     */
    public int deleteStore(int storeId) {
        // first delete all the store's related images
        database.delete("gsh_store_images", "storeId=" + storeId, null);
        // delete all the store's related videos
        database.delete("gsh_store_videos", "storeId=" + storeId, null);
        // then delete the store as requested
        return database.delete("gsh_stores", "storeId=" + storeId, null);
    }
    
    public Cursor fetchUserStores() {
        Cursor dbCursor = null;
        
        try {
            // Returns every store without any image column, in no defined order.
            dbCursor = database.query(true, "gsh_stores",
                    new String[] {"storeId", "uniqueId", "cityId", "name"},
                    null, null, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    // up to 6 random stores of a city
    public Cursor getRandomStores(int cityId) {
        Cursor dbCursor = null;
        
        try {
            // Ordering by RANDOM() shuffles the matching rows and the limit "6" keeps the first
            // six. A city with 4 stores returns all 4 in random order; a city with 10 returns 6 of
            // them, and each call can pick differently.
            dbCursor = database.query(true, "gsh_stores",
                    new String[] {"storeId", "cityId"}, "cityId=" + cityId,
                    null, null, null, "RANDOM()", "6");
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    public Cursor fetchStoresById(String uniqueId) {
        Cursor dbCursor = null;
        
        try {
            // Binds uniqueId through selectionArgs and returns the detail columns only; name,
            // cityId and type are not selected.
            dbCursor = database.query(true, "gsh_stores",
                    new String[] {"storeId", "uniqueId", "description", "goFor", "wares", "rates", "priceRange",
                    "address", "openingHours", "website", "telephone", "imageIcon"}, "uniqueId=?",
                    new String[] {String.valueOf(uniqueId)}, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    public Cursor fetchStorePrimaryImage(int storeId) {
        Cursor dbCursor = null;
        
        try {
            // Returns this store's images whose primaryImage equals 1. The cursor is empty when no
            // image was added with primary 1, and holds several rows when more than one was.
            dbCursor = database.query(true, "gsh_store_images",
                    new String[] {"storeId", "image"},
                    "storeId=" + storeId + " AND primaryImage=1", null, null, null, null, null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    public Cursor fetchStoresByCityType(int cityId, int type) {
        Cursor dbCursor = null;
        
        try {
            // cityId 3 with type 1 gives the selection "cityId=3 AND type=1"; results are sorted
            // by store name.
            dbCursor = database.query(true, "gsh_stores",
                    new String[] {"storeId", "uniqueId", "cityId", "name", "imageIcon"},
                    "cityId=" + cityId + " AND type=" + type, null, null, null, "name", null);
        } catch (Exception e) { }
        
        return dbCursor;
    }
    
    /**
     * primary is stored exactly as given; only the value 1 counts as primary for
     * fetchStorePrimaryImage.
     */
    public long addStoreImage(int storeId, int primary, byte[] image) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStoreImageValues(storeId, primary, image);
        
        // insert the row
        return database.insert("gsh_store_images", null, setUpVals);
    }
    
    // images of a store together with the store's name
    public Cursor fetchStoreImages(int storeId) {
        Cursor dbCursor = null;
        
        try {
            // The inner join drops images whose storeId has no row in gsh_stores. Every returned
            // row repeats the store's name next to one image.
            String sqlQuery = "SELECT gsh_stores.name, gsh_store_images.id,gsh_store_images.storeId,gsh_store_images.image "
                    + "FROM gsh_store_images JOIN gsh_stores ON gsh_store_images.storeId=gsh_stores.storeId "
                    + "WHERE gsh_store_images.storeId=" + storeId;
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * title is stored in the video's name column.
     */
    public long addStoreVideo(int storeId, String title, String url, byte[] videoIcon) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStoreVideoValues(storeId, title, url, videoIcon);
        
        // insert the row
        return database.insert("gsh_store_videos", null, setUpVals);
    }
    
    public Cursor fetchStoreVideos(int storeId) {
        Cursor dbCursor = null;
        
        try {
            // The description column is not selected.
            dbCursor = database.query(true, "gsh_store_videos",
                    new String[] {"id", "storeId", "name", "url", "videoIcon"}, "storeId=" + storeId,
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * order is stored as orderPos; nothing here stops two entries from sharing a position or a
     * city.
     */
    public long addEditorsTop10(int cityId, int order) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createTop10Values(cityId, order);
        
        // insert the row
        return database.insert("gsh_editors_top10", null, setUpVals);
    }
    
    // editor's top 10 cities in their set order
    public Cursor fetchTop10() {
        Cursor dbCursor = null;
        
        try {
            // The inner join drops top-ten entries whose city has no gsh_cities row. Entries with
            // equal orderPos come back in no defined order among themselves.
            String sqlQuery = "SELECT gsh_editors_top10.cityId,gsh_cities.name,gsh_cities.image "
                    + "FROM gsh_editors_top10 JOIN gsh_cities ON gsh_editors_top10.cityId=gsh_cities.cityId "
                    + "ORDER BY gsh_editors_top10.orderPos";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * countryId is an INTEGER PRIMARY KEY, so the row id returned here is the new countryId, which
     * addStreetShotCountryImage takes as its key.
     */
    public long addStreetShotCountry(String name, byte[] image, int order) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStreetValues(name, image, order);
        
        // insert the row
        return database.insert("gsh_street_shots", null, setUpVals);
    }
    
    public Cursor fetchStreetShots() {
        Cursor dbCursor = null;
        
        try {
            // Sorted by orderPos ascending, with no join.
            String sqlQuery = "SELECT countryId,name,image FROM gsh_street_shots ORDER BY orderPos";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    public long addStreetShotCountryImage(int countryId, byte[] image, byte[] imageIcon) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createStreetImageValues(countryId, image, imageIcon);
        
        // insert the row
        return database.insert("gsh_street_shots_images", null, setUpVals);
    }
    
    public Cursor fetchStreetShotImages(int countryId) {
        Cursor dbCursor = null;
        
        try {
            // The full-size image column is not selected; fetchStreetImage returns it for a single
            // id.
            dbCursor = database.query(true, "gsh_street_shots_images",
                    new String[] {"id", "countryId", "imageIcon"}, "countryId=" + countryId,
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    public Cursor fetchStreetImage(int imageId) {
        Cursor dbCursor = null;
        
        try {
            // id is the primary key, so the cursor holds at most one row.
            dbCursor = database.query(true, "gsh_street_shots_images",
                    new String[] {"id", "countryId", "image"}, "id=" + imageId,
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * Duplicates are not checked here; checkFavExist lets a caller test for an existing row first.
     */
    public long addFavourite(int storeId) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = createFavouriteValues(storeId);
        
        // insert the row
        return database.insert("gsh_favourites", null, setUpVals);
    }
    
    // favourites joined with their store details
    public Cursor fetchFavourites() {
        Cursor dbCursor = null;
        
        try {
            // Because of the inner join, favourites whose store row is gone do not appear. There
            // is no ORDER BY, unlike getFavs.
            String sqlQuery = "SELECT gsh_favourites.id,gsh_favourites.storeId,gsh_stores.uniqueId,gsh_stores.cityId,"
                    + "gsh_stores.name,gsh_stores.imageIcon FROM gsh_favourites "
                    + "JOIN gsh_stores ON gsh_favourites.storeId=gsh_stores.storeId";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    public Cursor getFavs() {
        Cursor dbCursor = null;
        
        try {
            // Returns store ids only, ordered by the favourite's autoincrement id, which follows
            // insertion order.
            String sqlQuery = "SELECT gsh_favourites.storeId FROM gsh_favourites ORDER BY gsh_favourites.id";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    public boolean deleteFavourite(int id) {
        // id is the favourite row's own id, not a storeId. Returns true when a row was removed.
        return database.delete("gsh_favourites", "id=" + id, null) > 0;
    }
    
    /**
     * Every text column of gsh_community_shares is NOT NULL, so passing null for any string
     * argument makes the insert fail and return -1.
     */
    public long addCommunity(int regionId, int cityId, String name, String storeName, String description,
            String address, String telNo, String whyLike, String website, byte[] imageIcon,
            byte[] image) {
        // create a new map of values, column names are the keys
        ContentValues setUpVals = new ContentValues();
        setUpVals.put("regionId", regionId);
        setUpVals.put("cityId", cityId);
        setUpVals.put("name", name);
        setUpVals.put("storeName", storeName);
        setUpVals.put("description", description);
        setUpVals.put("address", address);
        setUpVals.put("telNo", telNo);
        setUpVals.put("whyLike", whyLike);
        setUpVals.put("website", website);
        setUpVals.put("imageIcon", imageIcon);
        setUpVals.put("image", image);
        
        // insert the row
        return database.insert("gsh_community_shares", null, setUpVals);
    }
    
    public Cursor getLatestUpdates() {
        Cursor dbCursor = null;
        
        try {
            // Sorted by id descending, so the newest row comes first. After addUpdate the table
            // holds only the row it inserted.
            dbCursor = database.query(true, "gsh_updates",
                    new String[] {"id", "message", "updateKey"}, null,
                    null, null, null, "id DESC", null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * This replaces rather than appends: deleteAll empties gsh_updates first, so after a
     * successful call the table holds only this key. If the insert then fails, the table is left
     * empty.
     */
    public long addUpdate(String updateKey) {
        // delete any existing update key
        deleteAll("gsh_updates");
        // create a new map of values, column names are the keys
        ContentValues setUpVals = new ContentValues();
        // message is always the fixed text "update"; only updateKey varies.
        setUpVals.put("message", "update");
        setUpVals.put("updateKey", updateKey);
        // insert the row
        return database.insert("gsh_updates", null, setUpVals);
    }
    
    public Cursor getCommunity(int cityId) {
        Cursor dbCursor = null;
        
        try {
            // The selection quotes the id, so cityId 5 gives "cityId='5'"; only list columns and
            // the small icon are returned.
            dbCursor = database.query(true, "gsh_community_shares",
                    new String[] {"id", "regionId", "cityId", "name", "storeName", "imageIcon" }, "cityId='" + cityId + "'",
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    public Cursor getCommunityInfo(int id) {
        Cursor dbCursor = null;
        
        try {
            // id is the primary key, so at most one row comes back. It carries the detail columns
            // and the full image but not imageIcon.
            dbCursor = database.query(true, "gsh_community_shares",
                    new String[] {"id", "regionId", "cityId", "name", "storeName", "address",
                    "description", "telNo", "whyLike", "website", "image" }, "id='" + id + "'",
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    // delete a single shopping destination based on its id
    public boolean deleteItem(long id) {
        // id is compared with _id. Returns true when a row was removed.
        return database.delete(DATABASE_TABLE, KEY_ROWID + "=" + id, null) > 0;
    }
    
    public boolean deleteAll(String dbName) {
        // "1=1" matches every row, so the result is true only if the table held any rows. dbName
        // must name an existing table, otherwise delete() throws.
        return database.delete(dbName, "1=1", null) > 0;
    }
    
    // drop the tables and recreate them
    public void resetTables() {
        // first drop the table
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        
        // try to create the table
        database.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE
                + " (_id integer PRIMARY KEY AUTOINCREMENT, name text NOT NULL, image BLOB);");
        
        // Each DROP comes before its CREATE, so the IF NOT EXISTS create always builds a fresh,
        // empty table. These column lists must stay the same as those in open(). Unlike open(),
        // nothing here catches SQLException, so a failure reaches the caller.
        database.execSQL("DROP TABLE IF EXISTS gsh_cities");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_cities"
                + " (cityId integer PRIMARY KEY AUTOINCREMENT, regionId int NOT NULL, name text NOT NULL, image BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_stores");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_stores"
                + " (storeId integer PRIMARY KEY AUTOINCREMENT, uniqueId text NOT NULL, " + 
                "cityId int NOT NULL, type int NOT NULL, name text NOT NULL, " +
                "description text NOT NULL, goFor text NOT NULL, wares text NOT NULL," +
                "rates text NOT NULL, priceRange text NOT NULL, address text NOT NULL, " +
                "openingHours NOT NULL, website text NOT NULL, telephone text NOT NULL, imageIcon BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_store_images");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_store_images"
                + " (id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL, primaryImage int NO NULL, image BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_store_videos");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_store_videos"
                + " (id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL, name text NOT NULL, url text NOT NULL, " + 
                "description text NOT NULL, videoIcon BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_editors_top10");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_editors_top10" +
                "(id integer PRIMARY KEY AUTOINCREMENT, cityId int NOT NULL, orderPos int NOT NULL);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_street_shots");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_street_shots" +
                "(countryId integer PRIMARY KEY AUTOINCREMENT, name text NOT NUll, image BLOB, orderPos int NOT NULL);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_street_shots_images");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_street_shots_images" +
                "(id integer PRIMARY KEY AUTOINCREMENT, countryId int NOT NUll, image BLOB, imageIcon BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_favourites");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_favourites" +
                "(id integer PRIMARY KEY AUTOINCREMENT, storeId int NOT NULL);");
        
        // Settings are dropped too, so every stored option is lost.
        database.execSQL("DROP TABLE IF EXISTS gsh_settings");
        
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_settings" +
                "(id integer PRIMARY KEY AUTOINCREMENT, option text NOT NULL, value text NOT NULL);");
        
        // Community shares and gsh_updates are also recreated, so a reset forgets the stored
        // updateKey.
        database.execSQL("DROP TABLE IF EXISTS gsh_community_shares");
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_community_shares" +
                "(id integer PRIMARY KEY AUTOINCREMENT, regionId int NOT NULL, cityId int NOT NULL, name text NOT NULL, " +
                "storeName text NOT NULL, description text NOT NULL, telNo text NOT NULL, address text NOT NULL, " +
                "whyLike text NOT NULL, website text NOT NULL, imageIcon BLOB, image BLOB);");
        
        database.execSQL("DROP TABLE IF EXISTS gsh_updates");
        database.execSQL("CREATE TABLE IF NOT EXISTS gsh_updates" +
                "(id integer PRIMARY KEY AUTOINCREMENT, message text NOT NULL, updateKey text NOT NULL);");
    }
    
    // helper method to create a ContentValues out of a shopping destination name and image
    private ContentValues createContentValues(String name, byte[] image) {
        // Used only by addItem, for the shopping-destination table.
        ContentValues values = new ContentValues();
        
        // set name and image to values
        values.put(KEY_NAME, name);
        values.put("image", image);
        
        return values;
    }
    
    private ContentValues createStoreValues(String uniqueId, int cityId, int type, String name,
            String description, String goFor, String wares, String rates, String priceRange,
            String address, String openingHours, String website, String telephone, byte[] imageIcon) {
        ContentValues values = new ContentValues();
        
        // Keys must match the gsh_stores column names exactly. addStore and updateStore both use
        // this map, so an update also rewrites uniqueId with the value it matched on.
        values.put("uniqueId", uniqueId);
        values.put("cityId", cityId);
        values.put("type", type);
        values.put("name", name);
        values.put("description", description);
        values.put("goFor", goFor);
        values.put("wares", wares);
        values.put("rates", rates);
        values.put("priceRange", priceRange);
        values.put("address", address);
        values.put("openingHours", openingHours);
        values.put("website", website);
        values.put("telephone", telephone);
        values.put("imageIcon", imageIcon);
        
        return values;
    }
    
    private ContentValues createCityValues(int cityId, int regionId, String name, byte[] image) {
        ContentValues values = new ContentValues();
        
        // cityId is included, so the caller's id becomes the row's primary key.
        values.put("cityId", cityId);
        values.put("regionId", regionId);
        values.put("name", name);
        values.put("image", image);
        
        return values;
    }
    
    private ContentValues createStoreImageValues(int storeId, int primary, byte[] image) {
        ContentValues values = new ContentValues();
        
        values.put("storeId", storeId);
        values.put("primaryImage", primary);
        values.put("image", image);
        
        return values;
    }
    
    private ContentValues createStoreVideoValues(int storeId, String title, String url, byte[] image) {
        ContentValues values = new ContentValues();
        
        values.put("storeId", storeId);
        values.put("name", title);
        values.put("url", url);
        // description is NOT NULL in gsh_store_videos and this method takes no argument for it, so
        // an empty string is stored to meet the constraint.
        values.put("description", "");
        values.put("videoIcon", image);
        
        return values;
    }
    
    private ContentValues createTop10Values(int cityId, int order) {
        ContentValues values = new ContentValues();
        
        values.put("cityId", cityId);
        values.put("orderPos", order);
        
        return values;
    }
    
    private ContentValues createStreetValues(String name, byte[] image, int order) {
        ContentValues values = new ContentValues();
        
        values.put("name", name);
        values.put("image", image);
        values.put("orderPos", order);
        
        return values;
    }
    
    private ContentValues createStreetImageValues(int countryId, byte[] image, byte[] imageIcon) {
        ContentValues values = new ContentValues();
        
        values.put("countryId", countryId);
        values.put("image", image);
        values.put("imageIcon", imageIcon);
        
        return values;
    }
    
    private ContentValues createFavouriteValues(int storeId) {
        ContentValues values = new ContentValues();
        
        // Only storeId is set; the row's id comes from autoincrement.
        values.put("storeId", storeId);
        return values;
    }
    
    /**
     * An empty cursor (getCount() of 0) means the store is not a favourite; more than one row
     * means it was added more than once.
     */
    public Cursor checkFavExist(int storeId) {
        Cursor dbCursor = null;
        
        try {
            dbCursor = database.query(true, "gsh_favourites",
                    new String[] { "id", "storeId" }, "storeId=" + storeId,
                    null, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    /**
     * This always inserts. Calling it for an option that already exists adds a second row rather
     * than changing the first; updateSetting is the call that changes an existing value.
     */
    public long setSetting(String option, String value) {
        ContentValues setUpVals = new ContentValues();
        setUpVals.put("option", option);
        setUpVals.put("value", value);
        
        return database.insert("gsh_settings", null, setUpVals);
    }
    
    public void updateSetting(String option, String value) {
        ContentValues setUpVals = new ContentValues();
        setUpVals.put("value", value);
        
        // update where the row option matches the option param
        String strFilter = "option=?";
        // Every row whose option matches gets the new value. When none matches nothing is written,
        // so a new option needs setSetting first.
        database.update("gsh_settings", setUpVals, strFilter, new String[] {String.valueOf(option)});
    }
    
    public Cursor getSetting(String option) {
        Cursor dbCursor = null;
        
        try {
            // id is unique, so distinct merges nothing, and every row stored for the option is
            // returned.
            dbCursor = database.query(true, "gsh_settings",
                    new String[] { "id", "value" }, "option=?",
                    new String[] {String.valueOf(option)}, null, null, null, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    // number of stores stored per city
    public Cursor getNumberOfDownloadedCities() {
        Cursor dbCursor = null;
        
        try {
            // Counts stores per city: three stores with cityId 5 and one with cityId 7 give the
            // rows (5, 3) and (7, 1). The numOfCities column holds that store count.
            String sqlQuery = "SELECT gsh_stores.cityId,COUNT(gsh_stores.cityId) AS numOfCities FROM gsh_stores "
                    + "GROUP BY gsh_stores.cityId";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
    // cities that have stores, with their store count, name and image
    public Cursor getDownloadedCities() {
        Cursor dbCursor = null;
        
        try {
            // The inner join drops store groups whose cityId has no gsh_cities row. The remaining
            // groups are sorted by city name.
            String sqlQuery = "SELECT gsh_stores.cityId,COUNT(gsh_stores.cityId) AS numOfCities,gsh_cities.name,gsh_cities.image "
                    + "FROM gsh_stores JOIN gsh_cities ON gsh_stores.cityId = gsh_cities.cityId "
                    + "GROUP BY gsh_stores.cityId ORDER BY gsh_cities.name";
            dbCursor = database.rawQuery(sqlQuery, null);
        } catch (Exception e) { e.printStackTrace(); }
        
        return dbCursor;
    }
    
}
