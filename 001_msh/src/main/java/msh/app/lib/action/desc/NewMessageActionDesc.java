/*
 * Describes a new message to send. It holds one recipient, a subject, attachments, extra headers,
 * an optional template ID and a body format that defaults to HTML. The copy constructor, which
 * clone uses, builds new attachment and header collection objects from the source's collections
 * and takes the other fields as they are. Only the recipient appears in the display value.
 */
package msh.app.lib.action.desc;

import msh.app.lib.FileCollection;
import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IFileCollection;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.iface.IServicesContainer;

public class NewMessageActionDesc extends ActionDescAdapter implements IDescDisplayable
{
    private static final long serialVersionUID = -5981622451133195276L;
    
    /**
     * Destination email. One recipient allowed in this case
     */
    private IEmailAddress to = null;
    /**
     * Subject of e-mail
     */
    private String subject = null;
    /**
     * List of attachments
     */
    private IFileCollection attachments = new FileCollection();
    /**
     * Headers to be added to the e-mail. Optional
     */
    private IMimeHeaderCollection headers = new MimeHeaderCollection();
    /**
     * Optional template ID. If specified template is used for that new email
     */
    private String templateId;
    /**
     * Format of the message body
     */
    private ContentFormat bodyFormat = ContentFormat.HTML;
    
    /**
     * Create descriptor of new message action
     */
    public NewMessageActionDesc ()
    {
	
    }
    
    /**
     * Copy new message descriptor
     * @param oth Descriptor to be copied
     * @throws CloneNotSupportedException
     */
    public NewMessageActionDesc (NewMessageActionDesc oth) throws CloneNotSupportedException
    {
	// The recipient object is shared with the source rather than rebuilt.
	to = oth.getTo();
	subject = oth.getSubject();
	// New collection instances are built from the source's collections, so the copy and the
	// original do not hold the same collection objects, unlike with the setters.
	attachments = new FileCollection(oth.getAttachments());
	headers = new MimeHeaderCollection(oth.getHeaders());
	templateId = oth.getTemplateId();
	bodyFormat = oth.getBodyFormat();
    }
    
    @Override
    public NewMessageActionDesc clone () throws CloneNotSupportedException 
    { 
	return new NewMessageActionDesc(this);
    }
    
    @Override
    public String getActionName() 
    {
	return "New Message";
    }

    @Override
    public String getDisplayName() 
    {
	return "New Message";
    }

    @Override
    public String getDisplayValue(IServicesContainer data) 
    {
	return String.format("TO: %s", to.getValue());
    }

    public String getSubject() 
    {
	return subject;
    }

    public void setSubject(String subject) 
    {
	this.subject = subject;
    }

    public IFileCollection getAttachments() 
    {
	return attachments;
    }

    /**
     * Stores the given collection object itself; no new collection is built, unlike in the copy
     * constructor.
     */
    public void setAttachments(IFileCollection attachments) 
    {
	this.attachments = attachments;
    }

    public IMimeHeaderCollection getHeaders() 
    {
	return headers;
    }

    public void setHeaders(IMimeHeaderCollection headers) 
    {
	// Keeps the caller's header collection, so later changes made through that reference are seen
	// here.
	this.headers = headers;
    }

    public IEmailAddress getTo() 
    {
	return to;
    }

    public void setTo(IEmailAddress to) 
    {
	this.to = to;
    }
    
    public void setTemplateId (String template_id)
    {
	templateId = template_id;
    }
    
    public String getTemplateId ()
    {
	return templateId;
    }

    public ContentFormat getBodyFormat() 
    {
        return bodyFormat;
    }

    public void setBodyFormat(ContentFormat bodyFormat) 
    {
        this.bodyFormat = bodyFormat;
    }
}
