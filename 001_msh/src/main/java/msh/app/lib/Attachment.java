/*
 * Holds the metadata of one mail attachment: file name, size, content type, transfer encoding and
 * a type string, each read and written through plain accessors. Copies are made field by field
 * from any IAttachment through the copy constructor, and clone reuses that constructor instead of
 * Object.clone, so it works from any implementation of the interface.
 */
package msh.app.lib;

import msh.app.lib.iface.IAttachment;

/**
 * The Attachment class
 */
public class Attachment implements IAttachment {

    private static final long serialVersionUID = -2665158291103807825L;
    private String fileName;
    private int size;
    private String contentType;
    private String contentTransferEncoding;
    private String type;

    public Attachment() {}

    public Attachment(IAttachment oth) {
        this.size = oth.getSize();
        this.fileName = oth.getFileName();
        this.contentType = oth.getContentType();
        this.contentTransferEncoding = oth.getContentTransferEncoding();
        this.type = oth.getType();
    }

    public int compareTo(IAttachment arg0) {
        throw new UnsupportedOperationException("[INTERNAL ERROR] provide Attachment::compareTo");
    }

    /**
     * Returns a new Attachment built from this one's getters; nothing here throws the declared
     * CloneNotSupportedException.
     */
    public IAttachment clone() throws CloneNotSupportedException {
        return new Attachment(this);
    }

    public int getSize() {
        return size;
    }
    
    public void setSize(int size) {
        this.size = size;
    }
    
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentTransferEncoding() {
        return contentTransferEncoding;
    }

    public void setContentTransferEncoding(String contentTransferEncoding) {
        this.contentTransferEncoding = contentTransferEncoding;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
