/*
 * Runs as a started service that fetches an XML list of events, then the details of one event, and
 * turns that event's title, date, notes and passages into rows of sermonArrayList. onStartCommand
 * clears the shared static lists and launches DoBackgroundTask. Its onPostExecute starts
 * DoBackgroundTask2 for the only event, or the last one listed, and retries the list fetch while
 * retryCount stays above zero. DoBackgroundTask2 starts a GetVerse for each passage row that holds
 * a lookup URL, and readJSONFeed writes the fetched text back into that row. Results reach other
 * components through broadcast intent actions and public static fields.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SermonServiceViaScript extends Service {
		/**
		 * Reset for each passage content element in DoBackgroundTask2 and set when the matching
		 * version abbreviation appears in its text. When several match, the first one in the fixed
		 * check order picks the label.
		 */
		boolean nivVerse,esvVerse,nasbVerse,netVerse,kjvVerse,hcsbVerse;

		DateFormat df1, df2;
		
		/**
		 * Set to true by DoBackgroundTask when a list fetch begins.
		 */
		public static boolean retrievingSermon = false;
		
        /**
         * Scratch values shared by the parsing steps of DoBackgroundTask2: title holds the last
         * header or title text until a row is built, and body and info hold the current row's
         * text.
         */
        String title="";
        String body="";
        String type="";
        String info="";
        
	    /**
	     * Number of GetVerse lookups still outstanding. DoBackgroundTask2 raises it while holding
	     * the service lock, and verseDone lowers it. When it reaches zero, SERMON_RETRIEVED is
	     * broadcast.
	     */
	    int verseCount=0;
	    /**
	     * Attempts left for a fetch that came back empty. It is reset to 3 on each command and
	     * whenever the list fetch returns events, and lowered by one on each empty list or on
	     * event details that produce fewer than two rows.
	     */
	    int retryCount=3;
        Context context = this;
	    
	    /**
	     * Stores one map per event from the list feed, holding "name" and "id". It is cleared
	     * when a command starts.
	     */
	    public static List<HashMap<String, String>> sermonListArray = new ArrayList<HashMap<String, String>>();
		/**
		 * Each row is an Object[4] of {type, title, body, info}, where type is "title", "item
		 * notes" or "item bible". For the title row, body is the date text. For a bible row, info
		 * is either a lookup URL or the passage text with a version label. readJSONFeed finds a
		 * row by comparing index 3 with the URL it fetched.
		 */
		public static List<Object[]> sermonArrayList = new ArrayList<Object[]>();
		public static JSONArray jsonArray;

		/**
		 * Clears both shared lists and resets retries and the no-sermon flag first, so a restarted
		 * command does not mix in rows from an earlier run. From API 11 on, the task goes to the
		 * thread pool executor so it is not queued behind other AsyncTasks on the serial default.
		 * START_STICKY asks the system to recreate the service if it is killed.
		 */
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			Log.v("Starting Via Script", "Starting Via Script");
			sermonArrayList.clear();
			sermonListArray.clear();
			
			retryCount=3;
			MainActivity.noSermonAvailable=false;
			
		    if(Build.VERSION.SDK_INT >=11)
		    {	 
		    	new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=listEvents&yv_group=overflow_dfw");
		    }
		    else
		    {
		    	new DoBackgroundTask().execute("http://feeds.example/yvl/youversion_live.php?mode=listEvents&yv_group=overflow_dfw");
		    }
			
			return START_STICKY;
		}
		
		/**
		 * Runs on a GetVerse background thread and makes a blocking GET. A request that fails, or
		 * returns anything but 200, gives an empty string. It then rewrites every row whose info
		 * equals this URL. The row keeps its first three values, and info becomes the reference
		 * with '+' turned back into spaces, a newline, and the fetched HTML rendered as text.
		 */
		public String readJSONFeed(String URL) {
		    StringBuilder stringBuilder = new StringBuilder();
		    HttpClient httpClient = new DefaultHttpClient();
		    HttpGet httpGet = new HttpGet(URL);
		    try {
		      HttpResponse response = httpClient.execute(httpGet);
		      StatusLine statusLine = response.getStatusLine();
		      int statusCode = statusLine.getStatusCode();
		      if (statusCode == 200) {
		        HttpEntity entity = response.getEntity();
		        InputStream inputStream = entity.getContent();
		        BufferedReader reader = new BufferedReader(
		            new InputStreamReader(inputStream));
		        String line;
		        // readLine drops line terminators, so the lines are joined with no separator.
		        while ((line = reader.readLine()) != null) {
		          stringBuilder.append(line);
		        }
		      }
		    } catch (ClientProtocolException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
		    
		    
		    
		    try {
		    	// Bold tags are stripped before rendering, and "(AV)" is removed from the text.
		    	String sermonVerse = stringBuilder.toString().replace("<b>", "");
		    	sermonVerse = sermonVerse.replace("</b>", "");
		    	
		    	// Matching is by URL, so two passage rows with the same reference are both filled
		    	// from one response.
		    	for(int xxx=0;xxx<sermonArrayList.size();xxx++){
				    	if(String.valueOf(sermonArrayList.get(xxx)[3]).equals(URL)){
				    		for(int yyy=0;yyy<3;yyy++){
				    			// Example: a row {"item bible", t, "John+3:16", url} becomes
				    			// {"item bible", t, "John+3:16", "John 3:16\n" + text}. If
				    			// anything in the rewrite throws, the exception is swallowed and
				    			// the row keeps its URL.
				    			Object sermonObject[] = {sermonArrayList.get(xxx)[0].toString(), sermonArrayList.get(xxx)[1].toString(), sermonArrayList.get(xxx)[2].toString(), sermonArrayList.get(xxx)[2].toString().replace("+", " ") +"\n"+Html.fromHtml(sermonVerse.replace("(AV)", ""))};
							    sermonArrayList.set(xxx, sermonObject);
				    		}
				    	}
			    }
		    } catch (Exception e) {
		    }
		    
		    
		    return stringBuilder.toString();
		  }
		
		/**
		 * Returns null instead of throwing when the connection or its stream cannot be opened.
		 */
		public InputStream getInputStream(URL url) {
		    try {
		      return url.openConnection().getInputStream();
		    } catch (IOException e) {
		      return null;
		    }
		} 
		
		/**
		 * Returns true only for the call that brings the outstanding count to zero. It is called
		 * from GetVerse.onPostExecute on the main thread.
		 */
		private synchronized boolean verseDone() {
			verseCount--;
			return verseCount==0;
		}
		
		/**
		 * Returning null means clients can only start this service, never bind to it.
		 */
		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}
		
	
		/**
		* Async task class to get json by making HTTP call
		* */
		private class GetVerse extends AsyncTask<String, Void, String> {
		 
		    
		     
		    @Override
		    protected String doInBackground(String... arg0) {
		        // Counted when the lookups are started and decremented under the same lock.
		        return readJSONFeed(arg0[0]); // running Background Task
		    }
		 
		    /**
		     * Only the lookup that finishes last broadcasts SERMON_RETRIEVED. stopSelf is
		     * requested after every lookup, whatever the count.
		     */
		    @Override
		    protected void onPostExecute(String result) {
		    	
			    	try {
						if(verseDone())
						{
							Intent intent = new Intent();
							intent.setAction("SERMON_RETRIEVED");
							SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent);
						}
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
			    
			    
			    SermonServiceViaScript.this.stopSelf();
			    
		    }
		    
		    
		       
		}
		
		/**
		 * Fetches the event list feed and adds a map of name and id to sermonListArray for each
		 * event tag it reads after an events start tag.
		 */
		public class DoBackgroundTask extends AsyncTask<String, Void, String> {
			protected String doInBackground(String... args) {
				retrievingSermon = true;
				// A fresh map is created for each event, so every list entry keeps its own name
				// and id.
				HashMap<String, String> sermonItem = new HashMap<String, String>();
				try {
					URL a = new URL(args[0]);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(false);
					XmlPullParser xpp = factory.newPullParser();

					// We will get the XML from an input stream
					xpp.setInput(a.openConnection().getInputStream(), "UTF-8");
					// Becomes true at an events start tag and is cleared only by an end tag named
					// item, so event tags before any events tag are ignored.
					boolean insideItem = false;
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							if (xpp.getName().equalsIgnoreCase("events")) {
								insideItem = true;
							}
							else if (xpp.getName().equalsIgnoreCase("event")) {
								if (insideItem){
									sermonItem = new HashMap<String, String>();
									try {
										// An empty name attribute is stored as "No Name Given". A
										// missing one makes getAttributeValue return null, so
										// length() throws, the catch swallows it, and the map is
										// added with no name key.
										if(xpp.getAttributeValue(null, "name").length()>0)
			                            {
											sermonItem.put("name", xpp.getAttributeValue(null, "name"));
			                            }
			                            else
			                            {
			                                sermonItem.put("name", "No Name Given");
			                            }
	        						} catch (Exception e) {
	        							
	        						}
									// The id is stored as read and is null if the attribute is
									// absent.
									sermonItem.put("id", xpp.getAttributeValue(null, "id"));
									sermonListArray.add(sermonItem);
								}
							}
						}
						else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
							insideItem = false;
						}

						eventType = xpp.next(); // move to next element
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
				}
				catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				// The result string is not used; onPostExecute reads the shared list instead.
				return "Filler";
			}

			/**
			 * An empty list counts as a failed attempt. Starting from 3, the first two empty
			 * results relaunch the fetch with 2 and then 1 attempts left. The third leaves 0 and
			 * sends CHOOSE_SERMON instead, so the list is fetched three times in all.
			 */
			protected void onPostExecute(String result) {
				if(sermonListArray.size()==0)
	        	{
	        		Log.v("Going for main Sermon","Getting Sermon Details Failed, load other stuff");
	        		Intent intent = new Intent();
	            	intent.setAction("START_SERVICES");
	            	SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent);
	            	retryCount--;
	            	Log.v("No Sermon Found", "Will try again " + retryCount + " more times");
	            	if(retryCount>0){
	            		MainActivity.noSermonAvailable=false;
	            		if(Build.VERSION.SDK_INT >=11)
	            		    {	 
	            		    	new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=listEvents&yv_group=overflow_dfw");
	            		    }
	            		    else
	            		    {
	            		    	new DoBackgroundTask().execute("http://feeds.example/yvl/youversion_live.php?mode=listEvents&yv_group=overflow_dfw");
	            		    }
	            		
	            	}
	            	if(retryCount==0)
	            	{
	            		// Both branches send CHOOSE_SERMON. The no-sermon flag is set only when
	            		// sermonArrayList holds fewer than two rows.
	            		if(sermonArrayList.size()>1)
	                    {
	            	      Intent intent1 = new Intent();
	            	      intent1.setAction("CHOOSE_SERMON");
		    		      SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent1);
	                    }
	            		else{
	            			MainActivity.noSermonAvailable=true;
	            			Intent intent1 = new Intent();
	            	      intent1.setAction("CHOOSE_SERMON");
		    		      SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent1);
	            		}
	            	}
	        	}
	            
				try { 
					// A non-empty list restores the retry budget for the detail fetch that
					// follows.
					if (sermonListArray.size()>0) {
						retryCount=3;
						// One event is fetched by index 0 and several by the last index. A null id
						// makes toString throw; the catch prints the stack trace, and no detail
						// fetch is started.
						if (sermonListArray.size()==1) {
							Log.v("Going for main Sermon Details","Getting Sermon Details");

							if (Build.VERSION.SDK_INT>=11) {
								new DoBackgroundTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(0).get("id").toString());
							}
							else {
								new DoBackgroundTask2().execute("http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(0).get("id").toString());
							}
						}
						else if (sermonListArray.size()>1) {
							if (Build.VERSION.SDK_INT>=11) {
								new DoBackgroundTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(sermonListArray.size()-1).get("id").toString());
							}
							else {
								new DoBackgroundTask2().execute("http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(sermonListArray.size()-1).get("id").toString());
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Fetches one event's details and parses them into sermonArrayList rows, then starts a
		 * verse lookup for each passage row that needs one.
		 */
		public class DoBackgroundTask2 extends AsyncTask<String, Void, String> {
			@Override
			protected String doInBackground(String... args) {
		        
		        
		         HashMap<String, String> sermonItem = new HashMap<String, String>();
			            try {
			    			URL a = new URL(args[0]);
			                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			                factory.setNamespaceAware(false);
			                XmlPullParser xpp = factory.newPullParser();
			     
			                // We will get the XML from an input stream
			                xpp.setInput(a.openConnection().getInputStream(), "UTF-8");
			                // insideEvent is set at the event start tag and cleared only by an end
			                // tag named item. insideNote decides whether a content tag is handled
			                // as notes or as a passage.
			                boolean insideEvent = false;
			                boolean insideNote = false;
			                int eventType = xpp.getEventType();
			                while (eventType != XmlPullParser.END_DOCUMENT) {
			                    if (eventType == XmlPullParser.START_TAG) {
			                        if (xpp.getName().equalsIgnoreCase("event")) {
			                        	insideEvent = true;
			                        }
			                        else if (xpp.getName().equalsIgnoreCase("title")) {
			                            if (insideEvent){
			                            	// The title is kept in the field until the date tag
			                            	// builds the title row from it.
			                            	title = xpp.nextText();
			                            }
			                        }
			                        else if (xpp.getName().equalsIgnoreCase("date")) {
			                            if (insideEvent){
			                            	Object[] sermonObject;
											body=xpp.nextText();
											// The date text is split on commas. With at least
											// three parts, a third part of more than five
											// space-separated pieces, and a fourth part of more
											// than one, body becomes parts 0 and 1 joined without
											// the comma. Example: "A,B,c d e f g h,i j" gives
											// "AB". Any other text is kept whole.
											String[] dateE = body.split(",");
											if (dateE.length>2) {
												String dateItem_ = dateE[0]+dateE[1];
						                        String[]timeSplit = dateE[2].split(" ");
						                        if (timeSplit.length>5 && dateE.length>3) {
						                        	String dateItem__ = "to "+timeSplit[5];
						                        	String[]timeSplit1 = dateE[3].split(" ");
						                        	if (timeSplit1.length>1) {
						                        		body = dateItem_;
						                        	}
						                        }
											}
											Log.v("Got Sermon Title", "Sermon NameNDate: "+body);
			                                // Title and body are cleared after the row is added,
			                                // so they do not carry into the next row.
			                                sermonObject = new Object[] {"title", title, body,""};
			                                sermonArrayList.add(sermonObject);
			                                
			                                title="";
			                                body = "";
			                            }
			                        }
			                        else if (xpp.getName().equalsIgnoreCase("note")) {
			                            // A note with no type attribute matches neither branch.
			                            if (insideEvent && "notes".equals(xpp.getAttributeValue(null, "type"))){
			                                // A note of type "notes" switches later content to
			                                // notes handling and one of type "bible" to passage
			                                // handling. Any other type leaves the previous mode in
			                                // place.
			                                insideNote=true;
			                            }
			                            else if (insideEvent && "bible".equals(xpp.getAttributeValue(null, "type"))){
			                                insideNote=false;
			                            }
			                        }
			                        else if (xpp.getName().equalsIgnoreCase("header")) {
			                            // Both note kinds store the header text as the title of
			                            // the content row that follows. Outside an event the
			                            // header is skipped.
			                            if (insideEvent && insideNote==true){
			                                title = xpp.nextText();
			                                
			                            }
			                            else if (insideEvent && insideNote==false){
			                                title = xpp.nextText();
			                                
			                            }
			                        }
			                        else if (xpp.getName().equalsIgnoreCase("content")) {
			                        	// When no event is open, neither branch runs, yet a row is
			                        	// still added with this default type and the current field
			                        	// values.
			                        	String itemType = "item notes";
			                            if (insideEvent && insideNote==true){
			                                body = xpp.nextText();
			                                itemType="item notes";
			                                // Notes rows carry no info, so the lookup loop never
			                                // picks them up.
			                                info="";
			                            }
			                            else if (insideEvent && insideNote==false){
			            	                body = xpp.nextText();
			            	                // The flags are cleared for each passage, so a version
			            	                // found in an earlier passage does not carry over.
			            	                nivVerse = false;
			            	                esvVerse = false;
			            	                nasbVerse = false;
			            	                netVerse = false;
			            	                kjvVerse = false;
			            	                hcsbVerse = false;
			            	                // Newlines are removed before matching, so an
			            	                // abbreviation broken across lines is still found.
			            	                if (body.replace("\n", "").contains("NIV")) {
			        	                	Log.v("We have NIV", "NIV VERSE");
			        	                	nivVerse = true;
			        	                	info=String.valueOf(body);
			        	                }
			        	                
			        	                if (body.replace("\n", "").contains("ESV")) {
			        	                	 Log.v("We have ESV", "ESV VERSE");
			        	                	esvVerse = true;
			        	                	info=String.valueOf(body);
			        	                }
			        	                
			        	                if (body.replace("\n", "").contains("NASB")) {
			        	                	 Log.v("We have NASB", "NASB VERSE");
			        	                	nasbVerse = true;
			        	                	info=String.valueOf(body);
			        	                }
			        	                
			        	                if (body.replace("\n", "").contains("HCSB")) {
			        	                	 Log.v("We have HCSB", "HCSB VERSE");
			        	                	hcsbVerse = true;
			        	                	info=String.valueOf(body);
			        	                }
			        	                
			        	                if (body.replace("\n", "").contains("KJV")) {
			        	                	 Log.v("We have KJV", "KJV VERSE");
			        	                	kjvVerse = true;
			        	                	info=String.valueOf(body);
			        	                }
			        	                
			        	                
			            	                // When no version label is present, the text is
			            	                // treated as a bare reference. Only the part before
			            	                // the first colon and the first word after it are
			            	                // kept. Example: "Romans 8:28 more" splits into
			            	                // "Romans 8" and "28 more" and gives "Romans+8:28".
			            	                // Info is then the lookup URL for that reference.
			            	                if(nivVerse == false && 
			            	                		esvVerse == false && 
			            	                		nasbVerse == false&& 
			            	                		kjvVerse == false&&
			            	                		hcsbVerse == false) {
			        	                		// Keep only the passage reference (book chapter:first verse)
												String[] verseSplit = body.split(":");
												for (int aa=0;aa<verseSplit.length;aa++) {
													if (aa==0) {
														body = verseSplit[0];
													}
													else if(aa==1) {
														String[] verseFull = verseSplit[1].split(" ");
														body = body+":"+verseFull[0];
													}
												}
												// Any "item" substring is dropped, and spaces become
												// '+' so the reference fits in the query string.
												body = body.replace("item", "");
			            	                	body = body.replace(" ","+");
			            	                	itemType = "item bible";
			            	                	info = "http://labs.bible.org/api/?passage="+(body.replace("item", "")).replace(" ","+");
			            	                }
			            	                else
			            	                {
			            	                	// When a version label is present, the passage text
			            	                	// is already in the body. Newlines are removed, and
			            	                	// the first matching label in check order is
			            	                	// replaced with a newline. Info becomes that text
			            	                	// followed by the label in parentheses.
			            	                	String ver = "";
			            	                	String newBody = body.replace("\n","");
			            	                	if (nivVerse) {
			            	                		newBody = newBody.replace("NIV","\n");
			            	                		ver = "NIV";
			            	                	}
			            	                	else if (esvVerse) {
			            	                		newBody = newBody.replace("ESV","\n");
			            	                		ver = "ESV";
			            	                	}
			            	                	else if (nasbVerse) {
			            	                		newBody = newBody.replace("NASB","\n");
			            	                		ver = "NASB";
			            	                	}
			            	                	else if (kjvVerse) {
			            	                		newBody = newBody.replace("KJV","\n");
			            	                		ver = "KJV";
			            	                	}
			            	                	else if (hcsbVerse) {
			            	                		newBody = newBody.replace("HCSB","\n");
			            	                		ver = "HCSB";
			            	                	}
			            	                	else {
			            	                		newBody = newBody.replace("NIV","\n");
			            	                		ver = "NIV";
			            	                	}
			            	                    
			        	                		info = newBody+" ("+ver+")";
			        	                		
			        	                		
			        	                		// Keep only the passage reference (book chapter:first verse)
												String[] verseSplit = newBody.split(":");
												for (int aa=0;aa<verseSplit.length;aa++) {
													if (aa==0) {
														newBody = verseSplit[0];
													}
													else if(aa==1) {
														String[] verseFull = verseSplit[1].split(" ");
														newBody = newBody+":"+verseFull[0];
													}
												}
												// The body keeps its spaces here. Info has no "http"
												// unless the passage text contains it, so this row
												// is not looked up.
												body = newBody;
			            	                	
			        	                		itemType = "item bible";
			            	                }
			                            }
			                            // A row is added for every content tag, in document order.
			                            Object[] sermonObject = new Object[] {itemType,title, body,info};
						                sermonArrayList.add(sermonObject);
			                        }
			                    }
			                    else if(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
			                        insideEvent = false;
			                    }
			                    eventType = xpp.next(); //move to next element
			                }
			            } catch (MalformedURLException e) {
			                e.printStackTrace();
			            } catch (XmlPullParserException e) {
			                e.printStackTrace();
			            } catch (IOException e) {
			                e.printStackTrace();
			            }
			            
		            	boolean gotVerse = false;
				        // Counting and launching happen under the service lock. A lookup that
				        // finishes early blocks in verseDone until every lookup has been counted,
				        // so the count cannot reach zero before the last one is started.
				        synchronized (SermonServiceViaScript.this) {
				        for(int x=0; x < sermonArrayList.size(); x++) {
				        	// START_SERVICES is broadcast once for every row, not only for rows
				        	// that start a lookup.
				        	Intent intent1 = new Intent();
			            	intent1.setAction("START_SERVICES");
			            	SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent1);
				        	if(String.valueOf(sermonArrayList.get(x)[0]).equals("item bible") && String.valueOf(sermonArrayList.get(x)[3]).contains("http")) 
				        	{
				        		Log.v("Going for main Sermon Details","Getting Sermon Details Verses");
				        		verseCount++;
				        		if(Build.VERSION.SDK_INT >=11)
				                {	 
			            			gotVerse=true;
				                    new GetVerse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sermonArrayList.get(x)[3].toString());
				                }
				                else
				                {
				            		gotVerse=true;
				                    new GetVerse().execute(sermonArrayList.get(x)[3].toString());
				                }
				        	}
			            	
			                
				        }
				        
				        }
				        // When nothing was sent for lookup, the outcome depends on the row count.
				        // Fewer than two rows means the event gave nothing usable, so the rows are
				        // cleared and the same detail fetch is retried while attempts remain. Two
				        // or more rows are already complete, so success is broadcast at once.
				        if(!gotVerse){
				        	if(sermonArrayList.size()<2)
		            		{
		            			if(retryCount>0){
		            				retryCount--;
		            				sermonArrayList.clear();
		            				MainActivity.noSermonAvailable=false;
		            				if(sermonListArray.size()==1){
				            			if(Build.VERSION.SDK_INT >=11)
							            {	 
							                    new DoBackgroundTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(0).get("id").toString());
							            }
							            else
							            {
							                 new DoBackgroundTask2().execute("http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(0).get("id").toString());
							            }
				            		}
				            		else if (sermonListArray.size()>1) {
				            			if(Build.VERSION.SDK_INT >=11)
							            {	 
							                 new DoBackgroundTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(sermonListArray.size()-1).get("id").toString());
							            }
							            else
							            {
							                 new DoBackgroundTask2().execute("http://feeds.example/yvl/youversion_live.php?mode=getEvent&yv_event="+sermonListArray.get(sermonListArray.size()-1).get("id").toString());
							            }
				            		}
		            			}
		            			// Once no attempts remain, the outcome is broadcast. With fewer
		            			// than two rows, noSermonAvailable is set and
		            			// NO_SERMON_TO_RETRIEVED is sent.
		            			if(retryCount==0){
		            				Intent intent1 = new Intent();
					            	intent1.setAction("START_SERVICES");
					            	SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent1);
				            		if(sermonArrayList.size()>1){
					            		Intent intent = new Intent();
						               	intent.setAction("FAILED_TO_RETRIEVE_SERMON");
						               	SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent);
				            		}
				            		else {
				            			MainActivity.noSermonAvailable=true;
				            			Intent intent = new Intent();
						              intent.setAction("NO_SERMON_TO_RETRIEVED");
						              SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent);
				            		}
				            		
				            		
				            	}
		            		}
		            		else{
		            			// Reached when the event has rows, such as notes or passages that
		            			// already carry their text, but needs no lookups.
		            			Intent intent1 = new Intent();
				            	intent1.setAction("START_SERVICES");
				            	SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent1);
				            	Intent intent = new Intent();
				               intent.setAction("SERMON_RETRIEVED");
				               SermonServiceViaScript.this.getBaseContext().sendBroadcast(intent);
		            		}
				        }
			                
				    return "Filler";
		        
			}

			/**
			 * Asks the service to stop once parsing ends. GetVerse tasks already started keep
			 * running on their own threads.
			 */
			@Override
			protected void onPostExecute(String result) {
				SermonServiceViaScript.this.stopSelf();
			}


		}
}
