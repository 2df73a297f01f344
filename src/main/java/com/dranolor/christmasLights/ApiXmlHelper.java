/*
 * Network and DOM helpers for the servers' XML replies. fetchUrl returns a body or the "error"
 * marker, and parseXml turns text into a Document that can always be queried. The two getters then
 * read child text and attributes, returning "" when absent. DetailLoader compares a fetch result
 * against "error" before parsing its photo list.
 */
package com.dranolor.christmasLights;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches the servers' XML replies and reads them.
 */
final class ApiXmlHelper {

	/**
	 * HTTP GET of the url; the body as text, or "error" on any failure, an HTTP status of 400 and
	 * over among them (getInputStream throws on those).
	 */
	static String fetchUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 4 KB at a time until read returns -1 at end of stream. The collected bytes are
			// then decoded as UTF-8 whatever charset the server declares.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			// Runs after the return value is computed on both the success and the failure path, so
			// the connection is released either way.
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * The XML as a DOM Document; text that does not parse gives an empty Document, in which no
	 * element is found.
	 */
	static Document parseXml(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				e.printStackTrace();
				return builder.newDocument();
			}
		} catch (Exception e) {
			// Only a parser configuration failure reaches this catch, because parse errors are
			// handled by the inner one. It is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of the first child element of parent named childTagName, or "" if there is none.
	 */
	static String getTextValue(Element parent, String childTagName) {
		NodeList nodes = parent.getElementsByTagName(childTagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// getElementsByTagName matches descendants at any depth, in document order. This
			// parent check skips same-named elements nested further down and returns the first
			// direct child.
			if (node.getParentNode() == parent) return node.getTextContent();
		}
		return "";
	}

	/**
	 * The value of the element's attribute name, or "" if it has none.
	 */
	static String getAttribute(Element e, String name) {
		return e.getAttribute(name);
	}
}
