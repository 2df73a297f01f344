/*
 * Copies a bundled SQLite database out of the app assets into LocatorDatabase.databaseDir and
 * opens it read-write into the shared static LocatorDatabase.database. copyDatabaseFromAssets
 * probes for an existing file first and copies only when none can be opened, so openDatabase must
 * be called after it. Because onCreate is empty and onUpgrade only logs, every table comes from
 * the asset file or from LocatorDatabase.createTables.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class DatabaseHelper extends SQLiteOpenHelper {
	Context context;
	
	DatabaseHelper(Context context) {		
        // Version 3 makes the helper call onUpgrade on an older stored file, but that only writes
        // a log line.
        super(context, "locatorMain.mp3", null, 3);
        this.context = context;
    }
	
    public static void openDatabase() {
    	LocatorDatabase.database = SQLiteDatabase.openDatabase(LocatorDatabase.databaseDir + "locatorMain.mp3", null, SQLiteDatabase.OPEN_READWRITE);
    }    
	
	/**
	 * Any SQLiteException, whether from a missing or an unreadable file, counts as no database,
	 * which sends the caller into a full copy.
	 */
	private static boolean databaseExists()	{
    	SQLiteDatabase checkDb = null;		 
    	try{ checkDb = SQLiteDatabase.openDatabase(LocatorDatabase.databaseDir + "locatorMain.mp3", null, SQLiteDatabase.OPEN_READONLY); }catch(SQLiteException ignored){/* Do nothing. */}		 
    	if (checkDb != null) checkDb.close();		 
    	return ((checkDb == null) ? false : true);
	}
	
	public final void copyDatabaseFromAssets() throws IOException {
		if (!databaseExists()) {
			// Lets the helper create its own database file, and its directory, before the asset
			// bytes are written over the path.
			getReadableDatabase();
		    try {
		    	InputStream databaseInputStream = this.context.getAssets().open("locatorMain.mp3");
		    	
	    		File customDir = new File(LocatorDatabase.databaseDir);		    	
	    		if (!customDir.exists()) {
	    			customDir.mkdir();	    		
	    		}		    	
	    		
		    	String outFileName = LocatorDatabase.databaseDir + "locatorMain.mp3";			    	
		    	OutputStream databaseOutputStream = new FileOutputStream(outFileName);

		    	
		    	// Reads 1024-byte chunks until read returns no more, then closes both streams; an
		    	// IOException becomes an unchecked Error.
		    	byte[] buff = new byte[1024]; int length = 0;
		    	while ((length = databaseInputStream.read(buff)) > 0) databaseOutputStream.write(buff, 0, length); databaseOutputStream.flush(); databaseOutputStream.close(); databaseInputStream.close();
			    
		    } catch (IOException e) {throw new Error("Error copying database");}
		}		 
	}	
	
    /**
     * Closes the shared handle first, then whatever handle the helper itself holds.
     */
    public final synchronized void close() {    
    	    if (LocatorDatabase.database != null) LocatorDatabase.database.close();    	    
    	    super.close();    
	}

	public final void onCreate(SQLiteDatabase db) { }

	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w("AnyDBAdapter", "Upgrading database!!!!!");
	}
}
