package msh.lib.base.dispatcher;

/**
 * Base of classes that handle each argument type in its own proceed(X) overload.
 */
public abstract class MultiMethodExDispatcher<T> {

	/**
	 * Calls the subclass's proceed overload that best fits the runtime type of arg; nothing
	 * happens when none fits.
	 */
	public void invoke(T arg) throws Exception {
		MultiMethodEx.getMultiMethod(getClass(), "proceed").invoke(this, arg);
	}
}
