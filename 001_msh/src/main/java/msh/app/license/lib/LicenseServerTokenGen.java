/*
 * Derives a short token bound to the host: proceed takes identifying bytes from the dbus
 * machine-id file, then the local interface's hardware address, then /etc/hostname, then a
 * built-in constant, hashes them with SHA-1, folds the digest and formats it as dash-grouped hex.
 * The token field stays null until proceed has run, so getToken must be called after it. Each
 * source method swallows its own exceptions and substitutes a constant, so a later source is
 * reached only when an earlier one yields null.
 */
package msh.app.license.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;

import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class LicenseServerTokenGen {
	private String token = null;
	
	/**
	 * The context argument is not kept; the generator has no other state to set up.
	 */
	public LicenseServerTokenGen(IContext context) {
		
	}
	
	public void proceed() {
		byte[] bytes = null;
		bytes = getMachineID();
		// getMachineID returns null only when getFileBytes rejects the file, so the hardware
		// address is tried mainly in that case.
		if( bytes == null ) bytes = getMAC();
		if( bytes == null ) bytes = getHostname();
		if( bytes == null ) bytes = "d64be602-0a94-455e-a9fd-a7176e744774".getBytes();
		// Fallback value used when SHA-1 is unavailable
		byte[] result = new byte[] { 0x35, 0x48, (byte) 0x8c, (byte) 0x87, 0x37, 0x10, (byte) 0x95, 0x70, (byte) 0xa6, 0x17, (byte) 0xfe, 0x04, (byte) 0xd5, 0x6d, (byte) 0xc1, 0x1d };
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			if( md != null ) {
				md.reset();
				// The bytes are copied into a buffer whose backing array is hashed; an empty
				// source still yields a full 20-byte digest.
				ByteBuffer input = ByteBuffer.allocate(bytes.length);
				if( input != null ) {
					input.put(bytes);
					md.update(input.array());
					result = md.digest();
				}
			}
		} catch(Exception e) {	}
		// Fold every 4 bytes of the digest into one byte
		byte[] reduced = new byte[result.length / 4];
		int reducedIndex = 0;
		for(int index=0; index<result.length; index += 4) {
			int value0 = result[index+0];
			int value1 = result[index+1];
			int value2 = result[index+2];
			int value3 = result[index+3];
			// Bytes are signed, so the sum lies in -512..508 and the cast keeps its low 8 bits:
			// 0x01,0x02,0x03,0x04 gives 0x0A, while 0xFF,0x01,0x00,0x00 gives -1+1, which is 0x00.
			int sum = value0 + value1 + value2 + value3;
			reduced[reducedIndex++] = (byte) sum;
		}
		token = byteToString(reduced);
	}
	
	private byte[] getHostname() {
		try {
			Path rpath = Paths.get("/etc/hostname");
			File file = rpath.toFile();
			if( file.exists() ) {
				return getFileBytes(rpath);
			}
		} catch(Exception e) {	}
		return "hostlocal.domainlocal".getBytes();
	}

	private String byteToString(byte[] value) {
		String result = "";
		if( value == null ) return result;
		for(int i=0; i<value.length; i++) {
			result += String.format("%02X", value[i]);
			// A dash follows each even index, so five bytes give XX-XXXX-XXXX once the trailing
			// dash is trimmed, the same shape as LICENSE_DEF_TOKEN.
			if( i % 2 == 0 ) result += "-";
		}
		return StringHelper.trimRight(result, "-");
	}

	private byte[] getMAC() {
		try {
			InetAddress inet = InetAddress.getLocalHost();
			if( inet != null ) {
				NetworkInterface ni = NetworkInterface.getByInetAddress(inet);
				// The platform returns a null hardware address for interfaces without one, which
				// lets proceed fall through to the hostname.
				if( ni != null ) return ni.getHardwareAddress();
			}
		} catch(Exception e) {	}
		return "08:00:27:4d:36:63".getBytes();
	}
	
	private byte[] getMachineID() {
		try {
			Path rpath = Paths.get("/var/lib/dbus/machine-id");
			File file = rpath.toFile();
			if( file.exists() ) {
				return getFileBytes(rpath);
			}
		} catch(Exception e) {	}
		return "ad94f322344ed963a954ad1200000304".getBytes();
	}
	
	private byte[] getFileBytes(Path filepath) throws IOException {
		byte[] bytes = null;
		InputStream stream = null;
		try {
			File file = filepath.toFile();
			stream = new FileInputStream(file);
			long lenght = file.length();
			// A file longer than an int can index is rejected with null rather than truncated.
			if (lenght > Integer.MAX_VALUE) return null;
			bytes = new byte[(int) lenght];
			int offset = 0;
			int num = 0;
			// read may return fewer bytes than asked, so the loop keeps filling from offset until
			// the buffer is full or read reports end of stream with -1.
			while (offset < bytes.length && (num = stream.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += num;
			}
			// A file that shrank while being read leaves a gap and is rejected.
			if(offset < bytes.length) return null;
		} finally {
			if (stream != null) stream.close();
		}
		return bytes;
	}

	public String getToken() {
		return token;
	}

}
