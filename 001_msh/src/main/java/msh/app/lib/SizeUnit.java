/*
 * Byte size units with display labels; fromString maps "kb", "mb" and "gb" to their units, and any
 * other value falls back to B.
 */
package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

public enum SizeUnit {
 B, 
 KB, 
 MB, 
 GB;
 
 @Override
public String toString() {
	switch(this){
	case KB:
		return "kB";
	case MB:
		return "MB";
	case GB:
		return "GB";
	default:
		return "B";
	}
}
public static SizeUnit fromString(String value){
	if(StringHelper.equal(value, "kb")){
		return KB;
	}
	if(StringHelper.equal(value, "mb")){
		return MB;
	}
	if(StringHelper.equal(value, "gb")){
		return GB;
	}
	return B;
}
}
