/*
 * Copies the decoded content of a JavaMail part into a file or byte array, and writes a multipart
 * out as bytes. The copy loops read in 2048-byte chunks until read returns no more data. Both
 * streams are closed afterwards, including the input stream passed in.
 */
package msh.app.lib.helpers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.mail.Multipart;
import javax.mail.Part;

import org.apache.commons.io.IOUtils;

public class MimeHelper {

	/**
	 * Closes is as well, so the caller must not reuse it. FileOutputStream creates the file or
	 * overwrites an existing one.
	 */
	public static void saveStreamToFile(File saveFile, InputStream is) throws Exception
	{
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
		
		try
		{
			byte[] buff = new byte[2048];
			int ret = 0;
			
	        while((ret = is.read(buff)) > 0){
	           bos.write(buff, 0, ret);
	        }			
		}
		finally
		{
			IOUtils.closeQuietly(bos);
			IOUtils.closeQuietly(is);
		}
	}
	
	public static void savePartToFile(File saveFile, Part part) throws Exception
	{
		InputStream is = null;
		
		is = part.getInputStream();
		saveStreamToFile(saveFile, is);
	}

	public static byte[] getByteArray(Part part) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		InputStream is = part.getInputStream();
		try
		{
			byte[] buff = new byte[2048];
			int ret = 0;
			
	        while((ret = is.read(buff)) > 0){
	           bos.write(buff, 0, ret);
	        }
	        
	        return bos.toByteArray();
		}
		finally
		{
			IOUtils.closeQuietly(bos);
			IOUtils.closeQuietly(is);		
		}
	}

	/**
	 * writeTo produces the multipart's encoded form with its boundaries, not the decoded content
	 * that the Part overload returns.
	 */
	public static byte[] getByteArray(Multipart part) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		part.writeTo(bos);
		try
		{
	        return bos.toByteArray();
		}
		finally
		{
			IOUtils.closeQuietly(bos);
		}
	}
}
