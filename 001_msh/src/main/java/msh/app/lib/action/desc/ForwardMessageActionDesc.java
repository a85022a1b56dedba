/*
 * Immutable description: each field is final and set only by a constructor. clone builds a copy
 * through the copy constructor, which copies the base state and the four strings.
 */
package msh.app.lib.action.desc;

/**
 * Sends a copy of the message, from the given sender to the given recipient, with a subject and a
 * template.
 */
public class ForwardMessageActionDesc extends ActionDescAdapter
{
	private static final long serialVersionUID = 1630522479640254829L;

	private final String from;
	private final String to;
	private final String subject;
	private final String templateId;

	public ForwardMessageActionDesc(String from, String to, String subject, String templateId)
	{
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.templateId = templateId;
	}

	public ForwardMessageActionDesc(ForwardMessageActionDesc oth) throws CloneNotSupportedException
	{
		// The base state is copied first; a failure there propagates CloneNotSupportedException.
		super(oth);
		this.from = oth.getFrom();
		this.to = oth.getTo();
		this.subject = oth.getSubject();
		this.templateId = oth.getTemplateId();
	}

	@Override
	public ForwardMessageActionDesc clone() throws CloneNotSupportedException
	{
		return new ForwardMessageActionDesc(this);
	}

	public String getFrom()
	{
		return from;
	}

	public String getTo()
	{
		return to;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getTemplateId()
	{
		return templateId;
	}
}
