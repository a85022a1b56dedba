package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

/**
 * Run external program action descriptor
 */
public class RunExecActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	private static final long serialVersionUID = 7514129500841808206L;
	
	/**
	 * Path to executable. 
	 */
	private String path = null;
        /**
         * Program arguments / directories, etc.
         */
        private String args = null;
        /**
         * Should this program run asynchronously?
         */
        private boolean async = true;

	public RunExecActionDesc () 
	{
		
	}
        
        /**
         * Async defaults to true only for the no-argument constructor; here the caller's value
         * always wins.
         */
        public RunExecActionDesc (String path, String args, boolean async)
        {
	    this.path = path;
	    this.args = args;
	    this.async = async;
        }
        
        /**
         * All three fields are copied; strings are immutable so nothing is shared mutably.
         */
        public RunExecActionDesc (RunExecActionDesc oth)
        {
	    path = oth.getPath();
	    args = oth.getArgs();
	    async = oth.isAsync();
        }
	
	@Override
	public RunExecActionDesc clone() throws CloneNotSupportedException 
	{
		return new RunExecActionDesc(this);
	}

	@Override
	public String getActionName() 
	{
		return "Run Executable";
	}

	/**
	 * Returns action path
	 * @return Path to executable
	 */
	public String getPath () 
	{
		return path;
	}
	
	/**
	 * Sets path / executable file
	 */
	public void setPath (String filePath)
	{
		path = filePath; 
	}
	
	@Override
	public String getDisplayName() 
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// Unset path or arguments print as "null", for example "/bin/true null" when no arguments
		// were given.
		return String.format("%s %s", getPath(), getArgs());
	}

        /**
         * Get program arguments
         * 
         * @return Program args
         */
        public String getArgs() 
        {
            return args;
        }

        public void setArgs(String args) 
        {
            this.args = args;
        }

        /**
         * Should it run asynchronously?
         * @return Yes/No
         */
        public boolean isAsync() 
        {
            return async;
        }
        
        /**
         * Sets if descriptor should run asynchronously
         * @param async Yes/no
         */
        public void setAsync(boolean async) 
        {
            this.async = async;
        }
}
