package msh.lib.base;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("unused")
public class MshException extends Exception {

	private static final long serialVersionUID = -6270549239667990749L;

	private String message;
	private List<String> cause;
	private List<String> todo;
	private String moreHelpUrl;
	private String details;
	private int number;
	private Exception exception;

	public MshException() {
		this.message = null;
		this.cause = new Vector<String>();
		this.todo = new Vector<String>();
		this.moreHelpUrl = null;
		this.details = null;
		// The number stays -1 until setNumber is called.
		this.number = -1;
	}

	public MshException(Exception ex) {
		super(ex);
		this.exception = ex;
		this.message = null;
		this.cause = new Vector<String>();
		this.todo = new Vector<String>();
		this.moreHelpUrl = null;
		this.details = null;
		this.number = -1;
		if (ex == null) {
			return;
		}
		// Renders the wrapped exception's full stack trace into a string, which is kept as
		// details.
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		this.details = result.toString();
	}
	

	/**
	 * Overrides Throwable's message, so it stays null until setMessage is called, even when a
	 * cause was passed in.
	 */
	public String getMessage() {
		return this.message;
	}
	public void setMessage(String string) {
		this.message = string;
	}
	public String getDetails() {
		return this.details;
	}
	public List<String> getCauseList() {
		return this.cause;
	}
	public List<String> getTodoList() {
		return this.todo;
	}	
	public String getMoreHelpUrl() {
		return this.moreHelpUrl;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setMoreHelpUrl(String url) {
		this.moreHelpUrl = url;
	}

	@Override
	public String toString() {
		if (exception == null) {
			return super.toString();
		}
		return exception.toString();
	}
	
	/**
	 * Walks the cause chain recursively. An IOException wrapped in a RuntimeException gives true
	 * for IOException.class, while reaching a null cause ends the walk with false.
	 */
	public static boolean isCause(Throwable exc, Class<? extends Throwable> expected) {
	    return expected.isInstance(exc) ||
	        (exc != null && isCause(exc.getCause(), expected));
	}

}
