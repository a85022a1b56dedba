package msh.lib.base.helpers;

import java.util.UUID;

import javax.swing.JDialog;
import javax.xml.bind.DatatypeConverter;

/**
 * Helper static class.
 * */
public class MiscHelper {

    /**
     * Generate upper-case UUID without dashes.
     */
    public static String getGUID() {
        return UUID.randomUUID().toString().toUpperCase().replace("-","");
    }

    /**
     Generate guid that is short

     * 
     * @return guid
     */
    public static String getGUID(int max) {
        String guidLeft = UUID.randomUUID().toString().replaceAll("-", "");
        String guidRight = UUID.randomUUID().toString().replaceAll("-", "");

        byte[] a = guidLeft.getBytes();
        byte[] key = guidRight.getBytes();

        // XOR original with (repeating) key
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i % key.length]);
        }
        
        String result = DatatypeConverter.printBase64Binary(out);
        result = result.toUpperCase()
                       .replaceAll("", "");
        
        return result.substring(0, max);
    }

    // -== Environment helper methods ==-
    public enum OS
    {
        WINDOWS,
        LINUX
    }

    /**
     * Get current enviornment the JVM resides
     * */
    public static OS getOS(){

        String osName = (System.getProperty("os.name")).toUpperCase();

        if (osName.contains("WIN"))
        {
            return OS.WINDOWS;
        }

        return OS.LINUX;
    }


    /**
     * Safe dispose
     *
     * @param dlg
     * */
    public static void disposeQuietly(JDialog dlg)
    {
        try{
            if( dlg == null ) return;
            dlg.dispose();
        } catch(Exception e){
        }
    }

}
