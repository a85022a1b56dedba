package msh.app.lib.action.desc;

import java.io.Serializable;

/**
 * Whether the siblings after an action still run, once it applied and once it did not.
 */
public class NextActionDesc implements Serializable
{
	private static final long serialVersionUID = -4930871167302145593L;

	private final boolean ifApplied;
	private final boolean ifNotApplied;

	public NextActionDesc(boolean ifApplied, boolean ifNotApplied)
	{
		this.ifApplied = ifApplied;
		this.ifNotApplied = ifNotApplied;
	}

	public boolean isIfApplied()
	{
		return ifApplied;
	}

	public boolean isIfNotApplied()
	{
		return ifNotApplied;
	}

	@Override
	public NextActionDesc clone()
	{
		return new NextActionDesc(ifApplied, ifNotApplied);
	}
}
