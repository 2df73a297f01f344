/*
 * Posts a file stream to a URL as a one-part multipart/form-data request. The constructor parses
 * the URL; upload then stores the stream and calls postFile. postFile writes the boundary, part
 * header, file bytes and closing boundary, reads the whole reply and returns true, or false on an
 * IO or URL error.
 */
package com.dranolor.christmasLights;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class MultipartUploader implements Runnable {
	FileInputStream fileStream;
	String fieldPrefix;
	String fileName;
	URL url;

	MultipartUploader(String urlString, String fieldName, String fileName) {
		fileStream = null;
		try {
			// A malformed address is swallowed here and leaves url null.
			url = new URL(urlString);
		} catch(Exception exception) {
		}
		fieldPrefix = fieldName + "=";
		this.fileName = fileName;
	}

	private Boolean postFile() {
		int i;
		int min;
		byte buffer[];
		Boolean result = Boolean.valueOf(true);
		try {
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			// The body's delimiter lines below must use this same boundary text, with a leading --
			// and, on the closing line, a trailing -- as well.
			String s = "multipart/form-data;boundary=" + "*****";
			connection.setRequestProperty("Content-Type", s);
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			s = "--" + "*****" + "\r\n";
			outputStream.writeBytes(s);
			s = "Content-Disposition: form-data; name=\"uploaded\"; filename=\"file.bin\"" + "\r\n";
			outputStream.writeBytes(s);
			outputStream.writeBytes("\r\n");
			// Sends chunks of at most 1024 bytes, sized from available(), until read returns 0 or
			// -1; for example, 2500 bytes go out as 1024, 1024 and 452. An empty stream sends an
			// empty part.
			min = Math.min(fileStream.available(), 1024);
			buffer = new byte[min];
			i = fileStream.read(buffer, 0, min);
			while(i > 0) {
				outputStream.write(buffer, 0, i);
				min = Math.min(fileStream.available(), 1024);
				i = fileStream.read(buffer, 0, min);
			}
			outputStream.writeBytes("\r\n");
			s = "--" + "*****" + "--" + "\r\n";
			outputStream.writeBytes(s);
			fileStream.close();
			outputStream.flush();
			// The reply must be read for the request to finish; on an error status,
			// HttpURLConnection throws IOException here, which yields false.
			InputStream inputstream = connection.getInputStream();
			StringBuffer stringbuffer = new StringBuffer();
			do {
				i = inputstream.read();
				if(i == -1)
					break;
				stringbuffer.append((char)i);
			} while(true);
			stringbuffer.toString();
			outputStream.close();
			inputstream.close();
			connection.disconnect();
		} catch(MalformedURLException malformedurlexception) {
			result = Boolean.valueOf(false);
		} catch(IOException ioexception) {
			result = Boolean.valueOf(false);
		}
		return result;
	}

	/**
	 * The stream must be set before postFile reads it; postFile closes it after sending.
	 */
	final Boolean upload(FileInputStream fileinputstream) {
		fileStream = fileinputstream;
		return postFile();
	}

	@Override
	public final void run() {
	}
}
