/*
 * Computes MD5 digests of a string encoded as UTF-8, of a byte array, or of a file's contents, and
 * returns the digest bytes as text from HexDump.toHex. getStringMD5 hands the encoded bytes to
 * getMD5, while getStreamMD5 feeds the file through its own digest chunk by chunk. Errors in the
 * first two become a RuntimeException; the file method prints the error and returns null.
 */
package com.cyleren.hong.encode;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
	
	public static String getStringMD5(String str){
		String result=null;
		// Null, empty or whitespace-only input returns null without hashing; the trim only gates,
		// so " a" and "a" hash differently.
		if(str!=null&&str.trim().length()>=1){
			try {
				result=MD5.getMD5(str.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(),e);
			}
		}
		return result;
		
	}
	
	public static String getMD5 (byte [] source) { 
	    try { 
	        // A new MessageDigest per call keeps calls independent of each other.
	        MessageDigest digest = MessageDigest.getInstance("MD5"); 
	        byte [] b = digest.digest(source); 
	        String result = HexDump.toHex(b); 
	        return result; 
	    } catch (Exception e) { 
	    			throw new RuntimeException(e.getMessage(),e);
	    } 
	} 
	
	public static String getStreamMD5 (String path) { 
	
		String result = null;
		// Reads in 4096-byte chunks, so a 10000-byte file is digested as 4096, 4096 and 1808 bytes
		// before read returns -1.
		byte [] data = new byte[1024*4]; 
		int readLen = 0; 
		BufferedInputStream input = null; 
		
	    try { 
	        MessageDigest md5 = MessageDigest.getInstance("MD5"); 
	        
	        input = new BufferedInputStream(new FileInputStream (path)); 
	        while ((readLen = input.read(data)) > 0) { 
	            md5.update(data, 0, readLen); 
	        } 
	        input.close(); 
	        
	        result = HexDump.toHex(md5.digest()); 
	    } catch (Exception e) { 
	        // A missing or unreadable file ends here and result stays null.
	        e.printStackTrace(); 
	
	    } finally {
	        // Also closes the stream when an exception skipped the close above.
	        if (input != null) { 
	            try { 
	                input.close(); 
	            } catch (Exception e) { 
	                e.printStackTrace(); 
	            } 
	        } 
	    } 
	    
	    return result; 
	}
}
