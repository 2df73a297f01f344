/*
 * Turns a JSON reply holding a "businesses" array into a list of business names and a Bundle
 * mapping each name to "mobile_url#^#review_count#^#rating". Callers set the text with setJson,
 * run parse, then read the first business through the getFirst methods, which split that packed
 * string again. A missing key or array makes parse throw JSONException.
 */
package com.dranolor.christmasLights;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessListParser
{
	private String json;
	
	private Bundle businessData = new Bundle();
	private ArrayList<String> names;
	
	public BusinessListParser()
	{
		this.names = new ArrayList<String>();
	}
	
	public final void parse() throws JSONException
	{
		String curBusName;
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("businesses");		
		
		int i=0;
		// Runs until i reaches the array length; the finally block advances i on every pass,
		// including the one that breaks.
		while(true)
		{				
			try
			{
				if(jsonArray.length()>i)
				{
					// Derive the star rating from the rating image file name
					String testURL = jsonArray.getJSONObject(i).get("rating_img_url").toString();
					// Whole-star names are tested first. A half name such as "stars_4_half.png"
					// contains none of them and falls through to "4half". Any other name leaves
					// "0".
					String testRating = "0";
					if(testURL.contains("5.png"))
					{
						testRating = "5";
					}
					else if(testURL.contains("4.png"))
					{
						testRating = "4";
					}
					else if(testURL.contains("3.png"))
					{
						testRating = "3";
					}
					else if(testURL.contains("2.png"))
					{
						testRating = "2";
					}
					else if(testURL.contains("1.png"))
					{
						testRating = "1";
					}
					else if(testURL.contains("4_half.png"))
					{
						testRating = "4half";
					}
					else if(testURL.contains("3_half.png"))
					{
						testRating = "3half";
					}
					else if(testURL.contains("2_half.png"))
					{
						testRating = "2half";
					}
					else if(testURL.contains("1_half.png"))
					{
						testRating = "1half";
					}
					
					String entry = jsonArray.getJSONObject(i).get("mobile_url").toString()+"#^#";
					entry += jsonArray.getJSONObject(i).get("review_count").toString()+"#^#";
					entry += testRating;
					curBusName = jsonArray.getJSONObject(i).get("name").toString();
					this.names.add(curBusName);
					// names.get(i) is the name just added only while names started empty before
					// parse. A later business with the same name keeps the first one's data.
					if (!this.businessData.containsKey(names.get(i)))
						this.businessData.putString(names.get(i),entry);
				}
				else
				{
					break;
				}
			}
			finally
			{
				i++;
			}
		}
	}
	
	public final void setJson(String json)
	{
		this.json = json;
	}
	
	public final String getFirstMobileUrl()
	{
		// The separator is escaped because ^ is a regex anchor. Field 0 is the URL, 1 the review
		// count and 2 the rating. Every getFirst method needs at least one parsed business.
		return this.businessData.getString(this.names.get(0)).split("\\#\\^\\#")[0];
	}
	public final String getFirstReviewCount()
	{
		return this.businessData.getString(this.names.get(0)).split("\\#\\^\\#")[1];
	}
	public final String getFirstRating()
	{
		return this.businessData.getString(this.names.get(0)).split("\\#\\^\\#")[2];
	}
	
	public final int getBusinessCount()
	{
		return this.names.size();
	}
}
