/*
 * Holds the logo bitmap, title and subtitle drawn by the recorder dialog, and refreshes them from
 * an advertisement JSON string. loadAd stores the caller's defaults until one parse succeeds. It
 * reads the string from InnerInterface first and falls back to a private file under the same key,
 * and every successful parse rewrites that file. Parsed values replace the current ones only when
 * they decode or fit, so the getters keep returning the last good values.
 */
package com.velvalia.hcicloudui.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.velvalia.hcicloudsdk.push.InnerInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdCache {
	
	public AdCache() {
		loaded = false;
		cacheKey = "asr";
	}
	
	private Bitmap logo;
    private String title;
    private String subtitle;
    /**
     * Set only after a full parse. From then on loadAd stops resetting the fields to the caller's
     * defaults, so a later failed load keeps the last advertised values.
     */
    private boolean loaded;
    /**
     * Serves as both the native lookup key and the private file name.
     */
    private String cacheKey;
    
	public final Bitmap getLogo() {
		return logo;
	}
	public final String getTitle() {
		return title;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * Reads the whole private file named fileName. Returns null when the file is missing or reading
	 * fails, and an empty string for an empty file.
	 */
	private static String loadCache(String fileName, Context context) {
		Log.v("AdvertisementUtil", "loadAdCache");
	    
		String result = null;
		InputStream in = null;
        try
        {
            in = context.openFileInput(fileName);
            // The buffer is sized once from available(). The loop ends at end of stream or once
            // the buffer is full, because a zero-length read returns 0. For a 120-byte file the
            // reads add up to pos = 120, and the next call returns 0.
            byte[] buffer = new byte[in.available()];
            int read = -1, pos = 0;
            //read data
            while( (read = in.read(buffer, pos, buffer.length - pos)) > 0 )
            {
                pos += read;
            }
            // Uses the platform default charset, the same one result.getBytes() uses when loadAd
            // writes the file.
            result = new String(buffer);
        }
        catch (FileNotFoundException e)
        {
        	return null;
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
        finally
        {
            if(in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
	}
	
	public final void loadAd(Bitmap logo, String title, String subtitle,
			Context context) {
		Log.v("AdvertisementUtil", "loadAd");
		
		if (!loaded) {
			this.logo = logo;
			this.title = title;
			this.subtitle = subtitle;
		}
		
		//尝试读取native缓存
		String result = InnerInterface.hciGetUiAdvertisementString(this.cacheKey);
		//若native缓存不存在，读取文件缓存
		if(result == null || result.equals("") || result.equals("[]")) {
			result = loadCache(this.cacheKey, context);
		}
		// With neither source, the fields keep what they held: the defaults just stored, or the
		// last parsed values.
		if (result == null || result.length() <= 0) {
			return;
		}
		Log.v("AdvertisementUtil", "resultJson:"+result);
		try {    		    	
	    	// Only the first element is read. An empty array or a missing content, stream or
	    	// message key throws JSONException, which skips the file write and leaves loaded
	    	// false.
	    	JSONArray jsonArray = new JSONArray(result);
	    	JSONObject jsonObject = jsonArray.getJSONObject(0);
	    	JSONObject content = jsonObject.getJSONObject("content");
	    	
	    	String stream = content.getString("stream");
	    	if(stream.length() > 0) {
	    		byte[] data = Utils.decode(stream);
	    		Bitmap tempLogo = BitmapFactory.decodeByteArray(data, 0, data.length);
		    	if (tempLogo != null)
		    		this.logo = tempLogo;
	    	}
	    	
	    	JSONArray message = content.getJSONArray("message");
	    	// Entries longer than 15 characters are ignored. A 20-character first entry keeps the
	    	// old title, while a 10-character second entry still sets the subtitle.
	    	if (message.length() > 0 && message.getString(0).length() <= 15) {
	    		this.title = message.getString(0);
	    	}
	    	if (message.length() > 1 && message.getString(1).length() <= 15) {
	    		this.subtitle = message.getString(1);
	    	}
	    	
	    	OutputStream out = null;
	    	try {
				// The accepted string is saved so a later loadAd can parse it even when the native
				// lookup comes back empty.
				out = context.openFileOutput(this.cacheKey, Context.MODE_PRIVATE);
				byte[] data = result.getBytes();
				out.write(data, 0, data.length);
	    	} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	    	
	    	loaded = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
