/*
 * Asks an ad server over HTTP for an ad and pulls an image URL, a click URL, an impression URL and
 * an ad type out of its XML reply. CheckAdAvailable builds the request from the app package,
 * location, IP, browser user agent and device id, fetches it with getXmlFromUrl, trims trailing
 * text, parses it with getDomElement, and then reads one of two layouts depending on whether the
 * root element is "ad" or "request". Inside each layout the embedded HTML is cut apart with
 * findNthIndexOf, lastIndexOf and small regexes rather than parsed. All intermediate and result
 * values live in instance fields that each call first resets and then overwrites, so one instance
 * carries the last call's results.
 */
package com.brariria.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AdManager{
	
	 Handler handler;
	 String TAG="AdNetwork Demo";
	 String xml;
	 String impstr_res;
	 private String apppacname;
	 private LocationManager locationManager;
	 private String provider;
	 Context ctx;
	 String userAgent;
	 String requesturl1;
	 String adtype;
	 /**
	  * Opened on each CheckAdAvailable call; its "res_devphone" entry fills the __mdn__
	  * placeholder in click URLs.
	  */
	 SharedPreferences pref_phoneres;
	
	String requesturl;
	String devid;
	String placeid;
	String adimgurl,clickadurl;
	String clickurl,clicktype,clickimgurl;
	private LocationListener myLocationListener;
	String wnamevalue;
	String xmlstr;
	String xmlclickstr,xmlclickstr1;
	String xmlimpstr;
	String clickimpurl;
	/**
	 * Result of the last successful call, always in the order image URL, click URL, impression
	 * URL, ad type.
	 */
	String[] getadurl;
	String type;
	String strentity;
	NodeList wnodelist1;
	String rootname;
	String newstr;
	String ipaddr;
	String dlat;
	String dlng;
	String phoneno;
	String ip;
	String[] getbannerurl;
	String xmlbanner;
	String clickfinalurl,clickfinalurl1,clickfinalurl2,clickfinalurl3;
	String ad_image,ad_check;
	NodeList clicktypenode,clickurlnode;
	/**
	 * Keeps the context for later SharedPreferences and WebView use; the package name is read
	 * again on every ad check.
	 */
	public AdManager(Context context) {
		
		ctx=context;
					
					apppacname=ctx.getPackageName();
					
	}
	
	/**
	 * Returns the four-element array, whose entries may each be null, or null when nothing was
	 * fetched or when parsing failed outside the inner try blocks (for example a null Document or
	 * a missing markup, clickurl or htmlString element). pid is sent as s= and sid as did=.
	 */
	public String[] CheckAdAvailable(String pid,String sid,String ip,String lng,String lat)
	{
		Log.i("AdNetwork Demo", "Inside Ad Availability Check");
		Log.i("AdNetwork Demo", "placementid"+pid+"Device id"+sid);
		devid=sid;		
		placeid=pid;
		// An empty type makes the request carry an empty sdk= parameter.
		type="";
		// Cleared so that a value found on an earlier call is never returned for this one when the
		// new reply lacks it.
		xmlstr=xmlclickstr=xmlclickstr1=xmlimpstr=adimgurl=clickadurl=impstr_res=adtype=null;
		dlat=lat;
		dlng=lng;
		
		ipaddr=ip;
		
		pref_phoneres=ctx.getSharedPreferences("AdPhonePref", Context.MODE_PRIVATE);
		// Falls back to an empty string when no phone number was ever stored.
		phoneno=pref_phoneres.getString("res_devphone", "");
		apppacname=ctx.getPackageName();
		Log.i(TAG, "ip "+ipaddr);
		// User agent of the device's default browser
		WebView webView = new WebView(ctx);
	    WebSettings webSettings = webView.getSettings();
	    userAgent = webSettings.getUserAgentString();
	    webView.destroy();
	    Log.i(TAG, "User Agent"+userAgent);
	    // Only the user agent is URL-encoded; package, coordinates, IP and device id are inserted
	    // as given.
	    requesturl="http://ads.adserver.example/md.request.php?rt=android_app"+"&p="+apppacname+"&longitude="+dlng+"&latitude="+dlat+"&"+"sdk="+type+"&s="+pid+"&i="+ipaddr+"&u="+URLEncoder.encode(userAgent)+"&did="+devid+"&k="+"test";
		Log.i("AdNetwork Demo", requesturl);
	     
	   	 // Null here means the request failed; see the null branch further down.
	   	 xml = getXmlFromUrl(requesturl);
	   	
	   	Log.i(TAG, "XML"+xml);
	   	
	   	// Cut off the trailing "Displaying..." text after the XML, if there
	   	newstr = xml;
	   	if (xml!=null && xml.length() > 0) 
			  {
			   
			  // lastIndexOf keeps everything before the final "Displaying", e.g.
			  // "<ad>...</ad>Displaying 1 ad" becomes "<ad>...</ad>", so the parser is not given
			  // trailing non-XML text.
			  int indexOfMatch = xml.lastIndexOf("Displaying");
			  if(indexOfMatch != -1){
				   newstr = xml.substring(0, indexOfMatch);
					  Log.i("DemoService", "String reterive after remove last part"+newstr);
					}
			  }
	   	
	   	Log.i("AdNetwork Demo", "XML Reterived Result"+xml);
	   	Log.i("AdNetwork Demo", "String reterive after remove last part"+newstr);
	   	
	   	
	if(newstr!=null)	
	{
	   	
	   	Document doc = getDomElement(newstr); // getting DOM element
	   	Log.i("AdNetwork Demo", "Document"+doc);
	   	  
		 try {
			 Element e = doc.getDocumentElement();
			  rootname=e.getTagName();
			  
			  Log.i(TAG, "Root Element Name:" +rootname);

			  // In the "ad" layout the creative is HTML text inside a markup element; in the
			  // "request" layout the click URL has its own element and the HTML sits in
			  // htmlString.
			  if(rootname.equalsIgnoreCase("ad"))
			   {
			  
	    NodeList nodeList = doc.getElementsByTagName("ad");
	     
	    
	    // Every matching element overwrites the same fields, so with several ads the last one
	    // wins.
	    for (int i = 0; i <  nodeList.getLength(); i++) 
	    {
	    
	     Node node = nodeList.item(i);  
	     
	     if (node.getNodeType() == Node.ELEMENT_NODE) 
	     { 
	     
	      Element element = (Element) node;
	      
	      // Get data type.
	      try
	      {
	      // A missing attribute yields an empty string from the DOM, not null.
	      adtype = element.getAttribute("type");

	      Log.i(TAG, "Ad_type"+ adtype);
	      }
	      catch(Exception e1){adtype=null;}
	      wnodelist1 = element.getElementsByTagName("markup");
	      
	      // With no markup element item(0) is null and the next line throws, which the outer catch
	      // turns into a null return.
	      Element element1 = (Element) wnodelist1.item(0);
	     
	      NodeList clicklist = element1.getChildNodes();
	      
	     
	   try
	   {
	      // Coalescing in getDomElement merges CDATA and text, so the whole HTML arrives as this
	      // first child's value.
	      wnamevalue  = clicklist.item(0).getNodeValue();

	     Log.i("AdNetwork Demo", "High value: " + wnamevalue);
	     
	     // Throws when the HTML has no "href"; the catch that closes this try then skips click,
	     // image and impression extraction for this ad.
	     int indexval =findNthIndexOf(wnamevalue,"href",1);
	     
	    
	     String nthclickval = wnamevalue.substring(indexval);
	    
	     
	   Log.i(TAG, "String Demo"+wnamevalue.substring(indexval));
	    

	   
	   if (nthclickval!=null && nthclickval.length() > 0) 
	   {
		   
	   int indexOfMatch = nthclickval.lastIndexOf("></a>");
	   if(indexOfMatch != -1){
	    xmlclickstr = nthclickval.substring(0, indexOfMatch);
	   Log.i("AdNetwork Demo", "Click String reterive after remove last part"+xmlclickstr);
	   }
	 
	   }
	   
	   
	   if (xmlclickstr!=null && xmlclickstr.length() > 0) 
	   {
		   
	   int indexOfMatch = xmlclickstr.lastIndexOf("><");
	   if(indexOfMatch != -1){
	    xmlclickstr1 = xmlclickstr.substring(0, indexOfMatch);
	   Log.i("AdNetwork Demo", "Click String"+xmlclickstr1);
	   }
	 
	   }
	   
	   
	   Pattern p=Pattern.compile("href=\\\"(.*?)\\\"");
	   
	   // If no "><" was found xmlclickstr1 is still null, the matcher throws, and the rest of this
	   // ad's extraction is skipped.
	   Matcher matcher1 =p.matcher(xmlclickstr1);
	   
	   
	   
	   if (matcher1.find())
	   {
	  	   
	  	   clickurl=  matcher1.group(1);
	  	   Log.i("AdNetwork Demo", "Click Url Interstitial: " + clickurl);
	  	 // Without placeholders the device parameters are appended, otherwise the placeholders are filled in
	  	 if(clickurl.indexOf("__ip__")==-1 && clickurl.indexOf("__ua__")==-1 && clickurl.indexOf("__imei__")==-1 && clickurl.indexOf("__mdn__")==-1)
	  	  {	 
	  	 clickadurl=clickurl +"&i="+ipaddr  +"&u="+URLEncoder.encode(userAgent)+"&did="+devid ;
	  	 Log.i("AdNetwork Demo", "Click ADUrl Final inside Elsepart: " + clickadurl);
	  	 }
	  	 else{
	  		 
	  		 clickfinalurl = clickurl.replace("__ip__",ipaddr);
	  		 clickfinalurl1 = clickfinalurl.replace("__ua__",URLEncoder.encode(userAgent));
	  		 clickfinalurl2 = clickfinalurl1.replace("__imei__",String.valueOf(devid));
	  		 clickfinalurl3 = clickfinalurl2.replace("__mdn__",phoneno);
	  		 Log.i("AdNetwork Demo", "Click Url Final inside IF: " + clickfinalurl);
	  		Log.i("AdNetwork Demo", "Click Url Final I inside IF: " + clickfinalurl1);
	  		Log.i("AdNetwork Demo", "Click Url Final II inside IF: " + clickfinalurl2);
	  		Log.i("AdNetwork Demo", "Click Url Final III inside IF: " + clickfinalurl3);
	  		clickadurl=clickfinalurl3;
	  		
	  		}

	  	 
	  	
	   Log.i(TAG, "Click URL Retrieved"+ clickadurl);
	  				   
	   }
	   else
	  	   {
	  		   Log.i(TAG, "src tag is not available");
	  		   clickurl=null;
	  		   clickadurl=null;
	  		   
	  	   }
	   
	   
	   try
	   {
			

		   clicktype  = clicklist.item(0).getNodeValue();
	     Log.i("AdNetwork Demo", "High value: " + clicktype);
	     // First "src" is taken as the creative image inside the anchor.
	     int indexval1 =findNthIndexOf(clicktype,"src",1);
	     
	     String nthval = clicktype.substring(indexval1);
	     
	   Log.i(TAG, "String Demo"+clicktype.substring(indexval1));
	    

	   
	   if (nthval!=null && nthval.length() > 0) 
	   {
		   
	   int indexOfMatch = nthval.lastIndexOf("></a>");
	   if(indexOfMatch != -1){
	    xmlstr = nthval.substring(0, indexOfMatch);
	   Log.i("AdNetwork Demo", "String reterive after remove last part"+xmlstr);
	   }
	 
	   }
	   
	   
	   Pattern p1=Pattern.compile("src=\\\"(.*?)\\\"");
	   
	   // A null xmlstr (no "></a>") throws here and is caught below, leaving adimgurl null while
	   // the click URL already found is kept.
	   Matcher matcher2 =p1.matcher(xmlstr);
	   
	   
	   
	   if (matcher2.find())
	  	   {
		  	   adimgurl=  matcher2.group(1);
		  	   Log.i(TAG, "Image URL Retrieved" + adimgurl);
		  	  			   
		   }
		   else
		  	   {
		  		   Log.i(TAG, "src tag is not available");
		  		   adimgurl=null;
		  		   
		  		   
		  	   }
	   
	  
	   }
	   catch(Exception e1){}
	   
	   
	   try
	   {
	   // Second "src" is taken as the impression pixel after the anchor; its tag is cut at the
	   // last "/>" before the quoted URL is read.
	   int indexval2 =findNthIndexOf(clicktype,"src",2);
	     
	     String nthvalue = clicktype.substring(indexval2);
	     
	   Log.i(TAG, "String Demo"+clicktype.substring(indexval2));
	    

	   
	   if (nthvalue!=null && nthvalue.length() > 0) 
	   {
		   
	   int indexOfMatch = nthvalue.lastIndexOf("/>");
	   if(indexOfMatch != -1){
	    xmlimpstr = nthvalue.substring(0, indexOfMatch);
	   Log.i("AdNetwork Demo", "Impression String reterive after remove last part"+xmlimpstr);
	   }
	 
	   }
	   
	   
	   Pattern p1=Pattern.compile("src=\\\"(.*?)\\\"");
	   
	   Matcher matcher2 =p1.matcher(xmlimpstr);
	   if (matcher2.find())
	  	   {
		  	   impstr_res=  matcher2.group(1);
		  	   Log.i(TAG, "Impression URL Retrieved" + impstr_res);
		  	  			   
		   }
		   else
		  	   {
		  		   Log.i(TAG, "src tag is not available");
		  		   impstr_res=null;
		  		   
		  		 
		  	   }
	   
	   
	   }
	   
	   catch(Exception e1)
		  {	   }
	  
	   }
		   catch(Exception e1){
			  }
	      
	    
	      }
			   }
			   
	    
			   }
			   else if(rootname.equalsIgnoreCase("request"))
			   {
			    	
			    	// Same per-element loop as the "ad" layout, with the same last-one-wins
			    	// overwriting.
			    	NodeList nodeList = doc.getElementsByTagName("request");
				     
				    
				    for (int i = 0; i <  nodeList.getLength(); i++) 
				    {
				    
				     Node node = nodeList.item(i);  
				     
				     if (node.getNodeType() == Node.ELEMENT_NODE) 
				     { 
				     
				      Element element = (Element) node;
				      
				      // Get data type.
				      try
				      {
				      adtype = element.getAttribute("type");
	
				      Log.i(TAG, "Ad_type"+ adtype);
				      }
				      catch(Exception e1){adtype=null;}
				    
				      
				      NodeList nodelist =  element.getElementsByTagName("clickurl");
				      Element element1 = (Element) nodelist.item(0);
				      // A missing clickurl element throws outside the inner try and ends the call
				      // with null.
				      NodeList symbol = element1.getChildNodes();
				      
				      // Failure reading the click URL only clears it; image and impression parsing
				      // still run.
				      try
					   {
					  clickurl = symbol.item(0).getNodeValue();
					  
					   Log.i("AdNetwork Demo", "Click Url overlay: " + clickurl);
					   
					   if(clickurl.indexOf("__ip__")==-1 && clickurl.indexOf("__ua__")==-1 && clickurl.indexOf("__imei__")==-1 && clickurl.indexOf("__mdn__")==-1)
				  	  {
						   clickadurl=clickurl +"&i="+ipaddr  +"&u="+URLEncoder.encode(userAgent)+"&did="+devid ;
					  	 Log.i("AdNetwork Demo", "Click ADUrl Final inside Elsepart: " + clickadurl);
					  	 }
					  	 else{
					  		 
					  		  clickfinalurl = clickurl.replace("__ip__",ipaddr);
						  		 clickfinalurl1 = clickfinalurl.replace("__ua__",URLEncoder.encode(userAgent));
						  		 clickfinalurl2 = clickfinalurl1.replace("__imei__",String.valueOf(devid));
						  		 clickfinalurl3 = clickfinalurl2.replace("__mdn__",phoneno);
						  		 Log.i("AdNetwork Demo", "Click Url Final inside IF: " + clickfinalurl);
						  		Log.i("AdNetwork Demo", "Click Url Final I inside IF: " + clickfinalurl1);
						  		Log.i("AdNetwork Demo", "Click Url Final II inside IF: " + clickfinalurl2);
						  		Log.i("AdNetwork Demo", "Click Url Final III inside IF: " + clickfinalurl3);
						  		clickadurl=clickfinalurl3;

					  	 }
					  	 Log.i("AdNetwork Demo", "Click Url Final: " + clickadurl);
					   }
				      catch(Exception e1)
					   {
				    	clickurl=null;
				    	clickadurl=null;
				    	
				    	   }
				      
				      //Use for First Overlay
				      
				      wnodelist1 = element.getElementsByTagName("htmlString");
				      Element element2 = (Element) wnodelist1.item(0);
				      NodeList childNodes = element2.getChildNodes();
					      
				      
					   try
					   {
					      wnamevalue  = childNodes.item(0).getNodeValue();

					     Log.i("AdNetwork Demo", "High value first overlay: " + wnamevalue);
					     
					     // First "src" in the htmlString HTML is the overlay image.
					     int indexval =findNthIndexOf(wnamevalue,"src",1);
					     
					    
					     String nthval = wnamevalue.substring(indexval);
					     
					   Log.i(TAG, "String Demo"+wnamevalue.substring(indexval));
					    

					    if (nthval!=null && nthval.length() > 0) 
					    {
						   
					    	int indexOfMatch = nthval.lastIndexOf("border");
					    	if(indexOfMatch != -1)
					    	{
					    		xmlstr= nthval.substring(0, indexOfMatch);
					    	}
					    }
	 
					   
					   Pattern p=Pattern.compile("src=\\\"(.*?)\\\"");
					   
					   Matcher matcher1 =p.matcher(xmlstr);
					   
					   
					   
					   if (matcher1.find())
					   {
					  	   
					  	   adimgurl=  matcher1.group(1);
					  	   Log.i(TAG, "Image URL Retrieved overlay" + adimgurl);
					  	  			   
					   }
					   else
					  	   {
					  		   Log.i(TAG, "src tag is not available");
					  		   adimgurl=null;
					  		   
					  		 
					  	   }
					   }
					   
					   catch(Exception e1){}
					   
					   try
					   {
						  		   
					   Log.i("AdNetwork Demo", "High value Second : " + wnamevalue);
					   // Second "src" gives the impression URL, cut at the last "/>" as in the
					   // "ad" layout.
					   int indexval2 =findNthIndexOf(wnamevalue,"src",2);
					     
					     String nthvalue = wnamevalue.substring(indexval2);
					     
					   Log.i(TAG, "String Demo impr overlay"+wnamevalue.substring(indexval2));
					    

					   
					   if (nthvalue!=null && nthvalue.length() > 0) 
					   {
						   
					   int indexOfMatch = nthvalue.lastIndexOf("/>");
					   if(indexOfMatch != -1){
					    xmlimpstr = nthvalue.substring(0, indexOfMatch);
					   Log.i("AdNetwork Demo", "Imp String reterive after remove last part overlay"+xmlimpstr);
					   }
					 
					   }
					   
					   
					   Pattern p=Pattern.compile("src=\\\"(.*?)\\\"");
					   
					   Matcher matcher1 =p.matcher(xmlimpstr);
					   
					   
					   
					   if (matcher1.find())
					   {
					  	   
					  	   impstr_res=  matcher1.group(1);
					  	   Log.i(TAG, "Imp URL Retrieved overlay" + impstr_res);
					  	  			   
					   }
					   else
					  	   {
					  		   Log.i(TAG, "src tag is not available");
					  		 impstr_res=null;
					  		 
					  		 
					  	   }
					   
					   }
					   catch(Exception e1){}
					   
					}
				
				      
				    }
				     }
			    
			    } catch (Exception ex)
			    {
			    	// Returns without refreshing getadurl, so the field keeps its previous value
			    	// while the caller gets null.
			    	return null;
			         }
	   
	
	// Built even when every extraction failed, giving four nulls or, for the type, possibly an
	// empty string.
	getadurl=new String[]{adimgurl,clickadurl,impstr_res,adtype};
	Log.i(TAG, "GetAd Url Size"+ getadurl.length);
	}
	else
	{
		// Fetch failure: all result fields are cleared and null is returned.
		clickurl=null;
   		clickadurl=null;
   		adimgurl=null;
		getadurl=null;
		impstr_res=null;
		adtype= null;
	}
	
	return getadurl;
	}
	
	/**
	 * Looks for one occurrence beyond n: the first indexOf finds occurrence zero and the loop
	 * advances n more times. Trace for "a.b.c", '.', 1: pos is 1, one loop step gives 3, the
	 * second dot; returns -1 when there are too few.
	 */
	public static int nthOccurrence(String str, char c, int n) {
	    int pos = str.indexOf(c, 0);
	   while (n-- > 0 && pos != -1)
	       pos = str.indexOf(c, pos+1);
	    return pos;
	}
	
	
	/**
	 * occurence is 1-based and needle is compiled as a regex, so metacharacters in it are not
	 * literal. Example: "src=a src=b", "src", 2 gives 6. Throws IndexOutOfBoundsException when
	 * there are fewer matches or when occurence is zero or negative, since the counter then never
	 * reaches zero.
	 */
	public static int findNthIndexOf (String str, String needle, int occurence)
		    throws IndexOutOfBoundsException {
		    int index = -1;
		    Pattern pattern = Pattern.compile(needle, Pattern.MULTILINE);
		    Matcher matcher = pattern.matcher( str );
		    while (matcher.find()) {
		        if (--occurence == 0) {
		            index = matcher.start();
		            break;
		        }
		    }

		    if (index < 0) {
		        throw new IndexOutOfBoundsException();
		    }

		    return index;
		} 
	
	/**
	 * Getting XML from URL making HTTP request
	 * @param url string
	 * */
	public String getXmlFromUrl(String url) {
        // Stays null when any listed exception occurs, which CheckAdAvailable treats as no ad.
        String xml = null;

        try {
        	Log.i(TAG, "Inside Get Xml");
              
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            // The body is read whatever the HTTP status code is.
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity);
            Log.i(TAG, "Xml Val"+xml);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // return XML
        return xml;
    }
	
	
	 /**
	  * Returns null on configuration or parse errors; on IOException it logs and falls through,
	  * returning the still-null doc.
	  */
	 public Document getDomElement(String xml){
		    Document doc = null;
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // Merges CDATA sections into adjacent text so markup and htmlString each arrive as a
		    // single child node.
		    dbf.setCoalescing(true);
		    // Do not resolve external entities from the server response
		    try {
		        // If the parser rejects these features the exception is swallowed and parsing
		        // continues with the factory defaults.
		        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (ParserConfigurationException e) {
		    }
		    try {

		            DocumentBuilder db = dbf.newDocumentBuilder();
		            InputSource is = new InputSource();
		            is.setCharacterStream(new StringReader(xml));
		            doc = db.parse(is); 

		        } catch (ParserConfigurationException e) {
		            Log.e("Error in Xml Parser: ", e.getMessage());
		            return null;
		        } catch (SAXException e) {
		            Log.e("Error in Sax Parser: ", e.getMessage());
		            return null;
		        } catch (IOException e) {
		            Log.e("Error in IO Parser: ", e.getMessage());
		        }
		        return doc;
		}
	 
	 /**
	  * Whole days between two millisecond timestamps; integer division truncates, so 36 hours
	  * gives 1 and a newer date earlier than the older one gives a negative or zero result.
	  */
	 protected long calculate_dateDifference(long newerDate, long olderDate) {
			final long MILLISECONDS_A_DAY = (24 * 60 * 60 * 1000);

			return (newerDate - olderDate) / MILLISECONDS_A_DAY;
		}
	 
	
}
