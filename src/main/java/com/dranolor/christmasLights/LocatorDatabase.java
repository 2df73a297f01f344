/*
 * Wraps one shared static SQLiteDatabase that holds one table per topic plus user tables for
 * favorites, visited places, the bucket list, reviews and settings. The instance method open must
 * run before any static method, because it copies and opens the file and sets the handle they all
 * use. Place queries walk LocatorApplication.topics, use only the visible ones, and filter rows by
 * an open latitude/longitude box. Rows become PlaceItem objects whose text goes through readText
 * and toUtf8. Reviews are stored locally and then posted to a web service whose XML reply decides
 * success.
 */
package com.dranolor.christmasLights;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class LocatorDatabase {
	/**
	 * Stays null until open() runs; every static query dereferences it directly.
	 */
	static SQLiteDatabase database;
	/**
	 * Must match the directory DatabaseHelper copies into and opens from.
	 */
	static String databaseDir = "/data/data/com.dranolor." + LocatorApplication.appTag + "/databases/"; 

	private final Context context;
	private DatabaseHelper helper;	
	/**
	 * Holds the dialog shown by checkForUpdates.
	 */
	public ProgressDialog progressDialog;
	
	public LocatorDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Sums COUNT(ID) over each visible topic table; the bounds are strict, so points on an edge
	 * are excluded. With three visible topics holding 10, 0 and 5 matches, the result is 15; with
	 * no visible topic it is 0.
	 */
	public static int countInBounds(Double lowerLatitude,	Double topLatitude, Double lowerLongitude, Double topLongitude) { 	
		Cursor cursor; String sql; int totalCount = 0;
		
    	for (Topic topic : LocatorApplication.topics) {
    	    if (topic.visible == true) {
	    		// The table name is concatenated rather than bound, so topic.key must be an exact
	    		// table name.
	    		sql = "SELECT COUNT(ID) FROM " + topic.key + " WHERE";
				sql += " LATITUDE > ? AND LATITUDE < ? AND LONGITUDE > ? AND LONGITUDE < ?";				
				cursor = database.rawQuery(sql, new String[] { lowerLatitude.toString(), topLatitude.toString(), lowerLongitude.toString(), topLongitude.toString() }); 
				if (cursor.moveToFirst()) {
					totalCount += cursor.getInt(0);
				}
				cursor.close();    	    	
    	    }    		
    	}
    	
    	return totalCount;		
	}
	
	/**
	 * A null id is replaced by an empty string because Android rejects null bind values. The
	 * caller owns and must close the returned cursor.
	 */
	public static Cursor queryById(String topic, String placePId) {
		String pId = placePId;
		if (pId == null) pId = "";
		
		String sql = "SELECT * FROM " + topic + " WHERE ID = ? LIMIT 1"; 
		
		return database.rawQuery(sql, new String[] { pId }); 
	}
	
    /**
     * Returns ID, LATITUDE, LONGITUDE, NAME, CITY, STATE and GEOCODE at indexes 0 to 6, the same
     * order loadPlaces reads.
     */
    public static Cursor queryInBounds(String topic, String lowerLatitude,	String topLatitude, String lowerLongitude, String topLongitude) {    	
		String sql;  

		sql = "SELECT ID, LATITUDE, LONGITUDE, NAME, CITY, STATE, GEOCODE FROM " + topic + " WHERE";
		sql += " LATITUDE > ? AND LATITUDE < ? AND LONGITUDE > ? AND LONGITUDE < ?";		
		
		return database.rawQuery(sql, new String[] { lowerLatitude, topLatitude, lowerLongitude, topLongitude });
    }
	
	/**
	 * Reads the column's raw bytes rather than a decoded string. It maps each byte to one
	 * character through Latin-1, lets toUtf8 reinterpret them as UTF-8 where they are valid, and
	 * trims the result. A null column yields "".
	 */
	public static String readText(Cursor cursor, int columnIndex) {
		String result = "";
		
		Boolean legitInt = true;
		try {
			columnIndex = Integer.valueOf(columnIndex);
		} catch (NumberFormatException ex) {
			legitInt = false;
		}
		
		if (legitInt) {
			byte[] blob = cursor.getBlob(columnIndex);
			
			if (blob != null) {
				// Latin-1 maps every byte 0 to 255 to exactly one character, so no byte is lost
				// before toUtf8 turns the characters back into bytes.
				String latin1Text = ""; try { latin1Text = new String(blob, "ISO_8859-1"); } catch (UnsupportedEncodingException e) {e.printStackTrace();}

				result = LocatorDatabase.toUtf8(latin1Text).trim();
				
			}		
		}
		
		return result;
	}
	
	/**
	 * Returns the VALUE of the first matching row, or null when the key has never been saved.
	 */
	public static String getSetting(String key) {
		Cursor results = database.rawQuery("SELECT VALUE FROM SETTINGSAVE WHERE KEY = ?", new String[] { key }); 
		String value = null;
		
		if (results.moveToFirst()) {
			value = results.getString(0);
		}
		
		results.close();
		
		return value;			
	}
	
	/**
	 * While itemCount is within maxListSize, each visible topic returns every row in the box.
	 * Otherwise each topic is capped at maxListSize / tCount rows, ordered by ADDRESS. For
	 * example, a maxListSize of 100 with 3 visible topics gives LIMIT 33, so at most 99 places.
	 * The division uses integers.
	 */
	public static List loadPlaces(Double lowerLatitude, Double topLatitude, Double lowerLongitude, Double topLongitude, int itemCount) {
		int tCount = 0;		
		Cursor cursor; 
		List newItems = new LinkedList();
				
		String searchString = "";
		searchString += " LATITUDE > ? AND LATITUDE < ?";
		searchString += " AND LONGITUDE > ? AND LONGITUDE < ?";		
		
    	// Visible topics are counted first so the per-topic limit is known before any query runs.
    	// The division only happens inside a visible topic's branch, where tCount is at least 1.
    	for (Topic topic : LocatorApplication.topics) {
    	    if (topic.visible == true) {
    	    	tCount += 1;
    	    }    		
    	}    	
		
    	String colStr = "";
    	for (Topic topic : LocatorApplication.topics) {
    	    if (topic.visible == true) {
    	    	colStr = "";
    	    	// The optional extra column becomes result index 7, which is read back below as
    	    	// the city text.
    	    	if (!topic.extraColumn.equals("")) colStr = ", " + topic.extraColumn;
				if (itemCount <= LocatorApplication.maxListSize) {
					String sql = "SELECT ID, LATITUDE, LONGITUDE, NAME, CITY, STATE, GEOCODE" + colStr + " FROM " + topic.key + " WHERE" + searchString;
					cursor = database.rawQuery(sql, new String[] { lowerLatitude.toString(), topLatitude.toString(), lowerLongitude.toString(), topLongitude.toString() });					
				} else {
					String sectionLimit = String.valueOf(LocatorApplication.maxListSize / tCount);
					String sql = "SELECT ID, LATITUDE, LONGITUDE, NAME, CITY, STATE, GEOCODE" + colStr + " FROM " + topic.key + " WHERE" + searchString +" ORDER BY ADDRESS LIMIT " + sectionLimit;					
					cursor = database.rawQuery(sql, new String[] { lowerLatitude.toString(), topLatitude.toString(), lowerLongitude.toString(), topLongitude.toString() });
				}
				
				if (cursor.moveToFirst()) {
					do {
						PlaceItem place = new PlaceItem();
						place.latitude = cursor.getDouble(1);
                    	place.longitude = cursor.getDouble(2);		                 
		                // Prefixing the topic key keeps ids unique across tables, for example
		                // "TREES|42"; rank is derived from that combined string.
		                place.placeId = topic.key + "|" + cursor.getString(0); 
		                place.rank = place.placeId.hashCode();
		                place.category = topic;                    
	                    place.name = LocatorDatabase.readText(cursor, 3);
	                    
	                    // City becomes the prefix plus the extra column, the prefix alone, or
	                    // stays unset when the topic has neither.
	                    if (!topic.extraColumn.equals("")) {
	                    	place.city = topic.extraPrefix + LocatorDatabase.readText(cursor, 7);	                    	
	                    } else if (!topic.extraPrefix.equals("")) {
	                    	place.city = topic.extraPrefix;
	                    }

	  				    // When GEOCODE is 1, the address joins CITY and STATE with ", ", or uses
	  				    // whichever one is non-empty. A CITY of "Salem" with an empty STATE gives
	  				    // "Salem". Any other GEOCODE value gets a fixed approximate-location note.
	  				    if (cursor.getInt(6) == 1) {
	  					    if (!LocatorDatabase.readText(cursor, 4).equals("") && !LocatorDatabase.readText(cursor, 5).equals("")) {
	  					    	place.address = LocatorDatabase.readText(cursor, 4) + ", " + LocatorDatabase.readText(cursor, 5);
	  					    } else {
	  					    	if (!LocatorDatabase.readText(cursor, 4).equals("")) {
	  					    		place.address = LocatorDatabase.readText(cursor, 4);
	  					        } else {
	  						        place.address = LocatorDatabase.readText(cursor, 5);
	  					    	}
	  					    }
	  					} else {
	  						place.address = "LOCATION MAY BE APPROXIMATE";
	  					}	                      
						
	  			        newItems.add(place);
					} while (cursor.moveToNext()); 
				}
				
				cursor.close();    	    	
    	    }    		
    	}
		
    	return newItems;		
	}	
	
	/**
	 * The caller owns and must close the returned cursor.
	 */
	public static Cursor getFavorites() {
		return database.rawQuery("SELECT * FROM FAVORITES ORDER BY NAME", null);		
	}
	
    /**
     * Turns the text back into bytes through Latin-1 and checks that they form well-formed UTF-8
     * lead and continuation sequences. If they do, it decodes them as UTF-8; otherwise it returns
     * the text unchanged. For example, bytes C3 A9 pass and decode to "é". A lone E9 byte looks
     * like a three-byte lead with nothing after it, so it fails and stays as Latin-1 "é".
     */
    private static String toUtf8(String text) {
        try {
			byte[] latin1 = text.getBytes("ISO-8859-1");
			// a UTF-8 byte order mark is skipped while validating
			int start = 0;
	        // The mark is skipped only while validating; the decode below starts at byte 0, so the
	        // mark stays in the result as U+FEFF.
	        if (latin1.length >= 3 && (latin1[0]&0xff) == 0xef && (latin1[1]&0xff) == 0xbb && (latin1[2]&0xff) == 0xbf) {
	            start = 3; 
	        }
	        
	        boolean b_utf8 = true;
	        for (int i = start, ie = latin1.length; i < ie; i++) {
	        	byte l1 = latin1[i];
	         
	            // ASCII bytes stand alone and need no continuation bytes.
	            if ((l1 & 0x80) == 0) {
		            continue; 
	            }
	            int n_oct = 0;
	            // Lead patterns 110xxxxx, 1110xxxx and 11110xxx expect 1, 2 and 3 continuation
	            // bytes. A stray 10xxxxxx byte, or anything from F8 upward, fails at once.
	            if ((l1&0xe0) == 0xc0) {
		            n_oct = 1; 
	            } else if ((l1&0xf0) == 0xe0) {
		            n_oct = 2; 
	            } else if ((l1&0xf8) == 0xf0) {
		            n_oct = 3; 
	            } else {
	                b_utf8 = false;
	                break;
	            }
	            for (int j = 0; j < n_oct; j++) {
	                // A multi-byte sequence cut off by the end of the data counts as invalid.
	                if (i + 1 >= ie) {
	                    b_utf8 = false;
	                    break;
	                }
	                i++;
	                if ((latin1[i]&0xc0) != 0x80) {
	                    b_utf8 = false;
	                    break;
	                } 
	            }
	            if (!b_utf8) break;
	        }
	        
	        if (b_utf8)
	            return  new String(latin1, "UTF-8");
	        return  text;
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("No Latin1 or UTF-8: " + ex.getMessage());        	
        }
    }
	
	/**
	 * Inserts without a duplicate check; repeated calls add more rows, which isFavorite still
	 * reports as one favourite and removeFavorite deletes together.
	 */
	public static void addFavorite(String topic, String pId, String name, String city, String state) {
		database.execSQL("INSERT INTO FAVORITES (TOPIC, ID, NAME, CITY, STATE) VALUES (?, ?, ?, ?, ?)", new String[] { topic, pId, name, city, state });
	}	
	
	/**
	 * True when at least one row matches both topic and id.
	 */
	public static boolean isFavorite(String topic, String pId) {
		Cursor results = database.rawQuery("SELECT COUNT(ID) AS CID FROM FAVORITES WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });
		boolean isFavorite = false;
		
		if (results.moveToFirst()) {
			if (results.getInt(0) > 0) isFavorite = true;
		}
		
		results.close();
		
		return isFavorite;
	}
	
	public static Cursor getVisited() {
		return database.rawQuery("SELECT * FROM VISITED ORDER BY NAME", null);		
	}	
	
	public static void removeFavorite(String topic, String pId) {
		database.execSQL("DELETE FROM FAVORITES WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });		
	}	
	
	public static void addVisited(String topic, String pId, String name, String city, String state) {
		database.execSQL("INSERT INTO VISITED (TOPIC, ID, NAME, CITY, STATE) VALUES (?, ?, ?, ?, ?)", new String[] { topic, pId, name, city, state });
	}	
	
	public static Cursor getBucket() {
		return database.rawQuery("SELECT * FROM BUCKET ORDER BY NAME", null);		
	}

	public static void addToBucket(String topic, String pId, String name, String city, String state) {
		database.execSQL("INSERT INTO BUCKET (TOPIC, ID, NAME, CITY, STATE) VALUES (?, ?, ?, ?, ?)", new String[] { topic, pId, name, city, state });
	}
	
	public static boolean isVisited(String topic, String pId) {
		Cursor results = database.rawQuery("SELECT COUNT(ID) AS CID FROM VISITED WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });
		boolean isVisited = false;
		
		if (results.moveToFirst()) {
			if (results.getInt(0) > 0) isVisited = true;
		}
		
		results.close();
		
		return isVisited;
	}
	
	/**
	 * IF NOT EXISTS keeps existing data across repeat calls. android_metadata is emptied and
	 * refilled, so it always ends with a single en_US row.
	 */
	public static void createTables() {
		database.execSQL("CREATE TABLE IF NOT EXISTS FAVORITES (ID TEXT, TOPIC TEXT, NAME TEXT, CITY TEXT, STATE TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS VISITED (ID TEXT, TOPIC TEXT, NAME TEXT, CITY TEXT, STATE TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS BUCKET (ID TEXT, TOPIC TEXT, NAME TEXT, CITY TEXT, STATE TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS REVIEWS (BRAND_ID TEXT, BRAND_PT TEXT, NAME TEXT, ALIAS TEXT, EMAIL TEXT, REVIEW TEXT, FLAG TEXT, ID INTEGER PRIMARY KEY, DATE TEXT, RATING TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS ADDTOPICS (TABLENAME TEXT, DISPLAYNAME TEXT, ICONCOLOR TEXT, ICONLETTER TEXT, CUSTOMICON TEXT, ISACTIVE TEXT, CANDELETE TEXT, CANADD TEXT, ADDCAT TEXT, ADDPRICE TEXT, ADDDESC TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS SETTINGSAVE (KEY TEXT, VALUE TEXT)", new String[] { });
		database.execSQL("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US')", new String[] { });
		database.execSQL("DELETE FROM android_metadata", new String[] { });
		database.execSQL("INSERT INTO android_metadata VALUES ('en_US')", new String[] { });				
	}

	public static void removeVisited(String topic, String pId) {
		database.execSQL("DELETE FROM VISITED WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });				
	}
	
	public static boolean isInBucket(String topic, String pId) {
		Cursor results = database.rawQuery("SELECT COUNT(ID) AS CID FROM BUCKET WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });
		boolean isInBucket = false;
		
		if (results.moveToFirst()) {
			if (results.getInt(0) > 0) isInBucket = true;
		}
		
		results.close();
		
		return isInBucket;
	}

	public static void removeFromBucket(String topic, String pId) {
		database.execSQL("DELETE FROM BUCKET WHERE TOPIC = ? AND ID = ?", new String[] { topic, pId });				
	}		
	
  /**
   * Deleting before inserting keeps one row per key, so getSetting sees only the latest value.
   */
  public static void saveSetting(String key, String value) {
	database.execSQL("DELETE FROM SETTINGSAVE WHERE KEY = ?", new String[] { key });		
	database.execSQL("INSERT INTO SETTINGSAVE (KEY, VALUE) VALUES (?, ?)", new String[] { key, value });				
  }

	/**
	 * Concatenates the topic as the table name, so it must name an existing table or the query
	 * throws.
	 */
	public static boolean existsInTable(String topic, String pId) {
		String sql = "SELECT COUNT(ID) AS CID FROM " + topic + " WHERE ID = ?";		
		Cursor results = database.rawQuery(sql, new String[] { pId });
		boolean existsInTable = false;
		
		if (results.moveToFirst()) {
			if (results.getInt(0) > 0) existsInTable = true;
		}
		
		results.close();
		
		return existsInTable;
	}
	
	public static Cursor getReviews(String topic, String pId) {
		return database.rawQuery("SELECT * FROM REVIEWS WHERE BRAND_ID = ? AND BRAND_PT = ?", new String[] { topic, pId });		
	}

    /**
     * The copy must run before openDatabase because opening read-write needs the file in place. A
     * copy failure becomes an Error, and the instance is returned for chaining.
     */
    public final LocatorDatabase open() {
		helper = new DatabaseHelper(context);
		
		try { helper.copyDatabaseFromAssets(); } catch (IOException e) { throw new Error("Unable to create database"); }
		
		try { DatabaseHelper.openDatabase(); } catch (SQLException sqle) { throw sqle; }
		
		return this;
	}
	
	
	/**
	 * Gathers the distance from the centre to every located row of each visible topic and sorts
	 * them in ascending order. The radius is 1.2 times the third nearest, falling back to the
	 * second and then the first nearest while it exceeds 10. For example, distances 0.5, 2 and 9
	 * give 10.8, which is over 10, so the radius is 2 × 1.2 = 2.4. With fewer than three rows it
	 * stays 0.0001.
	 */
	public final Double getSearchRadius(Double centerLatitude, Double centerLongitude) {
    	
		Cursor cursor; String sql;
		List<Double> radiusList = new ArrayList<Double>();
		Double radius = 0.0001;
    	for (Topic topic : LocatorApplication.topics) {
    	    if (topic.visible == true) {
	    		// The distance is the sum of the absolute latitude and longitude differences in
	    		// degrees, not a great-circle distance.
	    		sql = "SELECT abs(LATITUDE - ?) + abs(LONGITUDE - ?) AS distFromCenter FROM " + topic.key + " WHERE";
	    		sql += " (LATITUDE IS NOT NULL) AND (LONGITUDE IS NOT NULL)"; 
	    		cursor = database.rawQuery(sql, new String[] { centerLatitude.toString(), centerLongitude.toString() });
				
				if (cursor.moveToFirst()) {	
					do { radiusList.add(Double.valueOf(cursor.getDouble(0))); } while (cursor.moveToNext()); 
				}
				
				cursor.close();    	    	
    	    }    		
    	}
    	
    	if (radiusList.size() > 0) Collections.sort(radiusList, new DistanceComparator(this));
    	if (radiusList.size() > 2) {
    		radius = radiusList.get(2) * 1.2;
    		if (radius > 10d) radius = radiusList.get(1) * 1.2;
    		if (radius > 10d) radius = radiusList.get(0) * 1.2;
    	}  
    	
    	return radius;
	}
	
	public final void checkForUpdates(Context context) {
		// The fourth argument makes the progress indicator indeterminate.
		progressDialog = ProgressDialog.show(context, "", "Checking for new and updated places...", true);
		
		// The updater receives this instance and the caller's context, then is started.
		PlaceUpdater placeUpdater = new PlaceUpdater(this, (byte) 0);
		placeUpdater.context = context;
		placeUpdater.start();
	}	
	
    /**
     * Deletes any previous private file named tempdb and writes the bytes in one call. A
     * FileNotFoundException is only printed, while other IOExceptions propagate.
     */
    public final void saveTempDb(byte[] bytes) throws IOException {
    	this.context.deleteFile("tempdb");
    	
        try {
        	FileOutputStream fos = this.context.openFileOutput("tempdb", Context.MODE_PRIVATE);
        	fos.write(bytes); fos.close();
            
        } catch (FileNotFoundException e) {e.printStackTrace();}
    }

	/**
	 * Replaces any local review for this topic and id, dated with the full month name, day and
	 * year, and then posts it. Returns true on failure: an "error" reply, or XML with no MMReview
	 * element. The local row is kept either way.
	 */
	public final Boolean submitReview(String topic, String pId, String username, String review, String rating) {
	   LocatorDatabase.database.execSQL("DELETE FROM REVIEWS WHERE BRAND_ID = ? AND BRAND_PT = ?", new String[] { topic, pId });

	   SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy");
	   Date date = new Date();	
	   String newDate = formatter.format(date);    

	   LocatorDatabase.database.execSQL("INSERT INTO REVIEWS (BRAND_ID, BRAND_PT, ALIAS, REVIEW, RATING, DATE) VALUES (?, ?, ?, ?, ?, ?)", new String[] { topic, pId, username, review, rating, newDate });   

	   // Only alias and review are URL-encoded, using the one-argument encoder's platform default
	   // charset; topic, id and rating go in as they are.
	   String url = "http://apps.placefinder.example/iphone/locator/reviewPost.php?add=2&brandID=" + topic + "&brandPT=" + pId + "&alias=" + URLEncoder.encode(username) + "&review=" + URLEncoder.encode(review) + "&rating=" + rating;
	   String retval = ApiXmlHelper.fetchUrl(url);

	   Boolean failed = false;
	   if (retval.equals("error")) {
		failed = true;
	   } else {
	       Document doc = ApiXmlHelper.parseXml(retval);	       
		   NodeList aliasCode = doc.getElementsByTagName("MMReview");
		   if (aliasCode.getLength() == 0) failed = true;
	   }

	   // Runs on RatingSubmitThread, which reports the failure through its result handler.
	   return failed;
	}
}
