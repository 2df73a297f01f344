/*
 * Background thread that brings the local place tables in line with the server in two phases. The
 * full phase fetches an XML list for the saved total date and topic list, downloads one SQLite
 * file per listed table, attaches it and replaces the local table with a copy. Only if that phase
 * succeeds does the incremental phase fetch row changes since the saved incremental date and
 * delete, update or insert rows one at a time. Each phase saves the server's newest date as its
 * next start, and an empty message then hands the shared failed flag to UpdateResultHandler.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.database.SQLException;
import android.os.Handler;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PlaceUpdater extends Thread {
    /**
     * Shared with UpdateResultHandler, which reads it after run ends. The shown code only ever
     * sets it to true. Once it is true, totaldate is not advanced and the incremental phase is
     * skipped.
     */
    Boolean failed = false;
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this object,
     * so that thread must have a Looper. handleMessage then runs there, not on this worker thread.
     */
    private Handler handler = new UpdateResultHandler(this);
    /**
     * Must be assigned before start(). run needs it for fileList, getFilesDir and deleteFile, and
     * the result handler builds its alerts with it.
     */
    public Context context;
    /**
     * Receives each downloaded table file through saveTempDb. UpdateResultHandler reaches its
     * progressDialog through this field.
     */
    final LocatorDatabase store;
   
    // Pull data from the server, to update database.
    private PlaceUpdater (LocatorDatabase database) {
        store = database;
    }

    // Package-level entry point for the private constructor.
    PlaceUpdater (LocatorDatabase database, byte marker) {
        // The byte argument is ignored and serves only to tell this overload apart from the
        // private one.
        this(database);
    }

    // Quote a table name as an SQL identifier.
    private static String quoteIdentifier (String name) {
        // Wraps the name in double quotes and doubles any quote inside it, so my"tab becomes
        // "my""tab". A server-supplied table name then stays a single identifier in the built SQL.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public final void run () {
        // When a setting has never been saved, as on first run, the total date falls back to
        // LocatorApplication.endDate and the incremental date falls back to
        // LocatorApplication.startDate.
        String totalDate = LocatorDatabase.getSetting("totaldate");
        if (totalDate == null) {
            totalDate = LocatorApplication.endDate;
        }
        String incrementalDate = LocatorDatabase.getSetting("incrementaldate");
        if (incrementalDate == null) {
            incrementalDate = LocatorApplication.startDate;
        }
        // Joins the topic names with "|" and no leading separator, so topics A and B give A|B.
        String topicList = "";
        for(Topic topic : LocatorApplication.topics)
        {
            if(!topicList.equals(""))
            {
                topicList = topicList + "|";
            }
            topicList = topicList + topic.name;
        }
        String mmServer = "http://apps.placefinder.example/iphone/locator/";
        // Both query values are URL-encoded, so the topic list A|B is sent as A%7CB.
        String totalURL = mmServer +
                "tuCheckerV2.php?useDate=" +
                URLEncoder.encode(totalDate) +
                "&topList=" +
                URLEncoder.encode(topicList);
        // Fetch the URL and Parse the XML
        String xmlStr = ApiXmlHelper.fetchUrl(totalURL);
        // Stays null if the fetch fails or the XML has no MMPlace elements. A null here later
        // counts as failure, and totaldate is then left unchanged.
        String latestDateFromServer = null;
        // fetchUrl reports failure through the literal string "error" rather than by throwing, so
        // a failed fetch is caught by this comparison.
        if (xmlStr.equals("error"))
        {
            failed = true;
        }
        else
        {
            // Now let the fun begin - parse that XML!.
            // Updating empty table to be an exact copy of what the server already has.
            Document doc = ApiXmlHelper.parseXml(xmlStr);
            NodeList list = doc.getElementsByTagName("MMPlace");
            // The first MMPlace element carries the server's latest date in its id, and every
            // later element names one table to replace. With three elements, for example, the date
            // is taken from the first and two table files are downloaded.
            if (list.getLength() > 0)
            {
                Element dateElement = (Element) list.item(0);
                latestDateFromServer = ApiXmlHelper.getTextValue(dateElement, "id");
                if (list.getLength() > 1)
                {
                    for (int i = 1; i < list.getLength(); i++)
                    {
                        Element e = (Element) list.item(i);
                        String newDBName = ApiXmlHelper.getTextValue(e, "id");

                        // Get the new sqlite file from the server.
                        DefaultHttpClient httpclient = new DefaultHttpClient();
                        try {
                            httpclient.getCredentialsProvider().setCredentials(
                                    new AuthScope(AuthScope.ANY_HOST, -1),
                                    new UsernamePasswordCredentials("appdata", "APPDATA_PASSWORD"));
                            HttpGet httpget = new HttpGet("http://apps.placefinder.example/iphone/data/"+newDBName+".db");

                            System.out.println("executing request" + httpget.getRequestLine());
                            // Stays null when execute throws. The failure flag has already been
                            // set, and the table is skipped below.
                            HttpResponse response = null;
                            try {
                                response = httpclient.execute(httpget);
                            } catch (ClientProtocolException e1) {
                                failed = true;
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                failed = true;
                                e1.printStackTrace();
                            }
                            // Skipping here also skips the temp-file check and the copy, so the
                            // local table for this name is left as it was.
                            if (response == null) {
                                continue;
                            }
                            HttpEntity entity = response.getEntity();

                            System.out.println("----------------------------------------");
                            System.out.println(response.getStatusLine());
                            if (entity != null) {
                                System.out.println("Response content length: " + entity.getContentLength());
                            }
                            // An error status carries a message, not the table's file.
                            if (response.getStatusLine().getStatusCode() != 200) {
                                failed = true;
                                continue;
                            }
                            try {
                                // The whole response body is read into memory before it is handed
                                // to saveTempDb.
                                byte [] bytesFromResponse = EntityUtils.toByteArray(entity);
                                this.store.saveTempDb(bytesFromResponse);
                            } catch (IOException e1) {
                                failed = true;
                                e1.printStackTrace();
                            }
                        } finally {
                            httpclient.getConnectionManager().shutdown();
                        }
                        // Whether the copy runs depends only on whether a file named tempdb is in
                        // the app's files directory, not on the outcome of the steps above.
                        Boolean foundTempFile = false;
                        String[] listOfFiles = context.fileList();
                        if(listOfFiles.length > 0)
                        {
                            for (int z=0; z< listOfFiles.length; z++)
                            {
                                if(listOfFiles[z].equals("tempdb"))
                                {
                                    foundTempFile = true;
                                }
                            }
                        }
                        if(foundTempFile)
                        {
                            // Builds the absolute path of the tempdb file so that SQLite can
                            // attach it.
                            String pathToTempDb = context.getFilesDir().getAbsolutePath() + "/tempdb";
                            // Now attach the new db and copy to main db
                            String sql1 = "ATTACH DATABASE '"+pathToTempDb+"' AS tempdb";
                            // ATTACH runs before beginTransaction because SQLite rejects ATTACH
                            // inside an open transaction.
                            LocatorDatabase.database.execSQL(sql1);
                            // The old table is dropped only together with a copy that succeeds.
                            LocatorDatabase.database.beginTransaction();
                            // setTransactionSuccessful is reached only when both the DROP and the
                            // CREATE succeed. Without it, endTransaction rolls back both
                            // statements.
                            try {
                                String sql2 = "DROP TABLE IF EXISTS "+quoteIdentifier(newDBName);
                                LocatorDatabase.database.execSQL(sql2);
                                // CREATE TABLE ... AS SELECT copies the columns and rows of the
                                // attached table into a fresh local table under the same quoted
                                // name.
                                String sql3 = "CREATE TABLE "+quoteIdentifier(newDBName)+" AS SELECT * FROM tempdb."+quoteIdentifier(newDBName);
                                LocatorDatabase.database.execSQL(sql3);
                                LocatorDatabase.database.setTransactionSuccessful();
                            } catch (SQLException e1) {
                                failed = true;
                                e1.printStackTrace();
                            } finally {
                                LocatorDatabase.database.endTransaction();
                            }
                            // DETACH waits until the transaction has ended for the same SQLite
                            // reason as ATTACH. Deleting the file afterwards keeps the next
                            // table's file check from finding a stale tempdb.
                            String sql4 = "DETACH DATABASE tempdb";
                            LocatorDatabase.database.execSQL(sql4);
                            context.deleteFile("tempdb");
                        }
                        else
                        {
                            failed = true;
                        }
                    }
                }
            }

        }
        // A missing date or any earlier failure leaves totaldate unchanged, so the next run starts
        // the full phase again from the same date.
        if(latestDateFromServer == null || failed)
        {
            failed = true;
        }
        else
        {
            LocatorDatabase.saveSetting("totaldate", latestDateFromServer);
        }
        // The incremental phase runs only after a full phase with no failure, so row changes are
        // never applied on top of a partial table replacement.
        if(!failed)
        {
            String mmServer2 = "http://apps.placefinder.example/iphone/locator/";
            String incrementalDiffURL = mmServer2 +
                    "iuCheckerV2.php?useDate=" +
                    URLEncoder.encode(incrementalDate) +
                    "&topList=" +
                    URLEncoder.encode(topicList);

            // Fetch the URL and Parse the XML
            String xmlStr2 = ApiXmlHelper.fetchUrl(incrementalDiffURL);
            // Follows the same rule as the full phase: it stays null when the fetch returns
            // "error" or no MMPlace element arrives.
            String latestDateFromServer2 = null;
            if (xmlStr2.equals("error"))
            {
                failed = true;
            }
            else
            {

                // Now let the fun begin - parse that XML!.
                // Apply the incremental changes from the server.
                Document doc2 = ApiXmlHelper.parseXml(xmlStr2);
                NodeList list2 = doc2.getElementsByTagName("MMPlace");
                // Here too the first element holds the newest date. Each later element describes
                // one row change: stamptype selects the action, distDisplay names the table, and
                // id identifies the row.
                if (list2.getLength() > 0)
                {
                    Element dateElement = (Element) list2.item(0);
                    latestDateFromServer2 = ApiXmlHelper.getTextValue(dateElement, "id");
                    if (list2.getLength() > 1)
                    {
                        for (int i = 1; i < list2.getLength(); i++)
                        {
                            Element e = (Element) list2.item(i);
                            String stampType = ApiXmlHelper.getTextValue(e, "stamptype");
                            String table = ApiXmlHelper.getTextValue(e, "distDisplay");
                            String id = ApiXmlHelper.getTextValue(e, "id");
                            if(stampType.equals("DEL"))
                            {
                                // remove the favorite, this is a deleted entry.
                                String sql = "DELETE FROM "+quoteIdentifier(table)+" WHERE ID = ?";
                                LocatorDatabase.database.execSQL(sql, new String[] {id});
                                LocatorDatabase.removeFavorite(table, id);
                            }
                            else
                            {
                                // Decides between UPDATE and INSERT for this id in the named
                                // table.
                                Boolean exists = LocatorDatabase.existsInTable(table, id);
                                if(exists)
                                {
                                    // Update.
                                    // "NAME, LATITUDE, LONGITUDE, GEOCODE, RESULTCODE, ADDRESS, ADDRESS2, CITY, STATE
                                    // ZIP, COUNTRY, PHONE, TOLLFREE, FAX, EMAIL, CATEGORY_NAME, WEBSITE, PHOTO_URL, HOURS
                                    // AMENITIES, DESCRIPTION, HEADER1, DATA1, HEADER2, DATA2, HEADER3, DATA3,
                                    // STAMPDATE, STAMPTYPE, WEBSITE2, SPARE1, SPARE2, SPARE3, SPARE4, ID
                                    // also update FAVORITES aswell so if needed those will be updated. using topic.
                                    String sql = "UPDATE "+quoteIdentifier(table)+"  SET NAME = ?, LATITUDE = ?, LONGITUDE = ?, GEOCODE = ?, RESULTCODE = ?," +
                                            " ADDRESS = ?, ADDRESS2 = ?, CITY = ?, STATE = ?, ZIP = ?, COUNTRY = ?, PHONE = ?, TOLLFREE = ?," +
                                            " FAX = ?, EMAIL = ?, CATEGORY_NAME = ?, WEBSITE = ?, PHOTO_URL = ?, HOURS = ?, AMENITIES = ?," +
                                            " DESCRIPTION = ?, HEADER1 = ?, DATA1 = ?, HEADER2 = ?, DATA2 = ?, HEADER3 = ?, DATA3 = ?," +
                                            " STAMPDATE = ?, STAMPTYPE = ?, WEBSITE2 = ?, SPARE1 = ?, SPARE2 = ?, SPARE3 = ?, SPARE4 = ? WHERE ID = ?";
                                    // The 35 bound values follow the SET list in order, and id
                                    // comes last to fill WHERE ID = ?. Adding a column means
                                    // changing the SQL and this array at the same position.
                                    LocatorDatabase.database.execSQL(sql,
                                            new String[]{ApiXmlHelper.getTextValue(e, "name"),
                                                    ApiXmlHelper.getTextValue(e, "lat"),
                                                    ApiXmlHelper.getTextValue(e, "lng"),
                                                    ApiXmlHelper.getTextValue(e, "geocode"),
                                                    ApiXmlHelper.getTextValue(e, "resultcode"),
                                                    ApiXmlHelper.getTextValue(e, "address"),
                                                    ApiXmlHelper.getTextValue(e, "address2"),
                                                    ApiXmlHelper.getTextValue(e, "city"),
                                                    ApiXmlHelper.getTextValue(e, "state"),
                                                    ApiXmlHelper.getTextValue(e, "zip"),
                                                    ApiXmlHelper.getTextValue(e, "country"),
                                                    ApiXmlHelper.getTextValue(e, "phone"),
                                                    ApiXmlHelper.getTextValue(e, "tollfree"),
                                                    ApiXmlHelper.getTextValue(e, "fax"),
                                                    ApiXmlHelper.getTextValue(e, "email"),
                                                    ApiXmlHelper.getTextValue(e, "categoryName"),
                                                    ApiXmlHelper.getTextValue(e, "website"),
                                                    ApiXmlHelper.getTextValue(e, "photoUrl"),
                                                    ApiXmlHelper.getTextValue(e, "hours"),
                                                    ApiXmlHelper.getTextValue(e, "amenities"),
                                                    ApiXmlHelper.getTextValue(e, "description"),
                                                    ApiXmlHelper.getTextValue(e, "header1"),
                                                    ApiXmlHelper.getTextValue(e, "data1"),
                                                    ApiXmlHelper.getTextValue(e, "header2"),
                                                    ApiXmlHelper.getTextValue(e, "data2"),
                                                    ApiXmlHelper.getTextValue(e, "header3"),
                                                    ApiXmlHelper.getTextValue(e, "data3"),
                                                    ApiXmlHelper.getTextValue(e, "stampdate"),
                                                    ApiXmlHelper.getTextValue(e, "stamptype"),
                                                    ApiXmlHelper.getTextValue(e, "website2"),
                                                    ApiXmlHelper.getTextValue(e, "spare1"),
                                                    ApiXmlHelper.getTextValue(e, "spare2"),
                                                    ApiXmlHelper.getTextValue(e, "spare3"),
                                                    ApiXmlHelper.getTextValue(e, "spare4"),
                                                    id});
                                    // Update the name, city and state in FAVORITES
                                    String sql2 = "UPDATE FAVORITES SET NAME = ?, CITY = ?, STATE = ? WHERE ID = ? AND TOPIC = ?";
                                    // Refreshes only the favorite whose ID matches and whose TOPIC
                                    // equals the table name, so a favorite with the same id in
                                    // another table is left alone.
                                    LocatorDatabase.database.execSQL(sql2, new String[] {ApiXmlHelper.getTextValue(e, "name"),
                                            ApiXmlHelper.getTextValue(e, "city"),
                                            ApiXmlHelper.getTextValue(e, "state"), id, table});
                                }
                                else
                                {
                                    // The column order here matches the value array below, with ID
                                    // last, as in the UPDATE branch.
                                    String sql = "INSERT INTO "+quoteIdentifier(table)+"  (NAME, LATITUDE, LONGITUDE, GEOCODE, RESULTCODE," +
                                            " ADDRESS, ADDRESS2, CITY, STATE, ZIP, COUNTRY, PHONE, TOLLFREE," +
                                            " FAX, EMAIL, CATEGORY_NAME, WEBSITE, PHOTO_URL, HOURS, AMENITIES," +
                                            " DESCRIPTION, HEADER1, DATA1, HEADER2, DATA2, HEADER3, DATA3," +
                                            " STAMPDATE, STAMPTYPE, WEBSITE2, SPARE1, SPARE2, SPARE3, SPARE4, ID)" +
                                            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                                            " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                                    LocatorDatabase.database.execSQL(sql,
                                            new String[]{ApiXmlHelper.getTextValue(e, "name"),
                                                    ApiXmlHelper.getTextValue(e, "lat"),
                                                    ApiXmlHelper.getTextValue(e, "lng"),
                                                    ApiXmlHelper.getTextValue(e, "geocode"),
                                                    ApiXmlHelper.getTextValue(e, "resultcode"),
                                                    ApiXmlHelper.getTextValue(e, "address"),
                                                    ApiXmlHelper.getTextValue(e, "address2"),
                                                    ApiXmlHelper.getTextValue(e, "city"),
                                                    ApiXmlHelper.getTextValue(e, "state"),
                                                    ApiXmlHelper.getTextValue(e, "zip"),
                                                    ApiXmlHelper.getTextValue(e, "country"),
                                                    ApiXmlHelper.getTextValue(e, "phone"),
                                                    ApiXmlHelper.getTextValue(e, "tollfree"),
                                                    ApiXmlHelper.getTextValue(e, "fax"),
                                                    ApiXmlHelper.getTextValue(e, "email"),
                                                    ApiXmlHelper.getTextValue(e, "categoryName"),
                                                    ApiXmlHelper.getTextValue(e, "website"),
                                                    ApiXmlHelper.getTextValue(e, "photoUrl"),
                                                    ApiXmlHelper.getTextValue(e, "hours"),
                                                    ApiXmlHelper.getTextValue(e, "amenities"),
                                                    ApiXmlHelper.getTextValue(e, "description"),
                                                    ApiXmlHelper.getTextValue(e, "header1"),
                                                    ApiXmlHelper.getTextValue(e, "data1"),
                                                    ApiXmlHelper.getTextValue(e, "header2"),
                                                    ApiXmlHelper.getTextValue(e, "data2"),
                                                    ApiXmlHelper.getTextValue(e, "header3"),
                                                    ApiXmlHelper.getTextValue(e, "data3"),
                                                    ApiXmlHelper.getTextValue(e, "stampdate"),
                                                    ApiXmlHelper.getTextValue(e, "stamptype"),
                                                    ApiXmlHelper.getTextValue(e, "website2"),
                                                    ApiXmlHelper.getTextValue(e, "spare1"),
                                                    ApiXmlHelper.getTextValue(e, "spare2"),
                                                    ApiXmlHelper.getTextValue(e, "spare3"),
                                                    ApiXmlHelper.getTextValue(e, "spare4"),
                                                    id});
                                }
                            }
                        }
                    }
                }

            }
            // incrementaldate advances only when the server sent a date. Otherwise the next run
            // asks again from the previous date.
            if(latestDateFromServer2 == null)
            {
                failed = true;
            }
            else
            {
                LocatorDatabase.saveSetting("incrementaldate", latestDateFromServer2);
            }

             }
        // Done dismiss the dialog and show the alert dialog.
        handler.sendEmptyMessage(0);
    }
}
